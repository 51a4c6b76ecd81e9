package rs.lib.mp.pixi

import resource.ResourceLocator
import rs.lib.mp.task.Task
import java.io.ByteArrayInputStream
import java.io.IOException
import javax.imageio.ImageIO

/**
 * Reads and decodes the image and sizes the texture; a missing or undecodable image finishes the
 * task with that error. The texture exists from construction on.
 */
class TextureLoadTask(private val locator: ResourceLocator) : Task() {
    private val texture = Texture()
    private var filter = 1
    private var anisotropy = -1
    private var mipmaps = false

    override fun doStart() {
        try {
            val image = ImageIO.read(ByteArrayInputStream(this.locator.getBytes()))
                ?: throw IOException("not an image, locator=" + this.locator)
            this.texture.setSize(image.width, image.height)
        } catch (e: IOException) {
            finish(e)
            return
        }
        finish()
    }

    fun getTexture(): Texture {
        return this.texture
    }

    fun setFilter(value: Int) {
        this.filter = value
    }

    fun setAnisotropy(value: Int) {
        this.anisotropy = value
    }

    fun setMipmaps(value: Boolean) {
        this.mipmaps = value
    }
}
