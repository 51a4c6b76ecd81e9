/*
 * Pairs a texture with the rectangle of it to draw: either a given atlas frame or a frame that
 * always spans the whole texture.
 */
package rs.lib.mp.pixi

class TextureRegion {
    private val texture: Texture
    private val frame: TextureFrame

    constructor(texture: Texture) {
        this.texture = texture
        this.frame = WholeTextureFrame(texture)
    }

    /**
     * The frame is kept as given. Regions from TextureAtlas share the same frame object that
     * TextureAtlas.getFrame returns.
     */
    constructor(texture: Texture, frame: TextureFrame) {
        this.texture = texture
        this.frame = frame
    }

    fun getFrame(): TextureFrame {
        return this.frame
    }

    fun getTexture(): Texture {
        return this.texture
    }

    // Frame covering the whole texture; its size follows the texture and setters are ignored
    private class WholeTextureFrame(private val texture: Texture) : TextureFrame() {
        override fun getWidth(): Float {
            return texture.getWidth().toFloat()
        }

        override fun getHeight(): Float {
            return texture.getHeight().toFloat()
        }

        override fun setWidth(value: Float) {
        }

        override fun setHeight(value: Float) {
        }
    }
}
