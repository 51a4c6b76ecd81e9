/*
 * Records a loaded image's size along with wrap, scale and path settings. Only the size and the
 * disposed flag can be read back, and dispose only marks the texture.
 */
package rs.lib.mp.pixi

class Texture {
    /**
     * Stays 0 until setSize, which TextureLoadTask calls after decoding the image.
     */
    private var width = 0
    private var height = 0
    private var wrap = -1
    private var scale = 1.0f
    private var path: String? = null
    private var disposed = false

    fun getWidth(): Int {
        return this.width
    }

    fun getHeight(): Int {
        return this.height
    }

    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    fun setWrap(value: Int) {
        this.wrap = value
    }

    fun setScale(value: Float) {
        this.scale = value
    }

    fun setPath(value: String?) {
        this.path = value
    }

    fun isDisposed(): Boolean {
        return this.disposed
    }

    fun dispose() {
        this.disposed = true
    }
}
