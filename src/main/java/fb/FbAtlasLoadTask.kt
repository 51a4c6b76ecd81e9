package fb

import resource.ResourceLocator
import rs.lib.mp.task.Task
import java.nio.ByteBuffer

/**
 * Reads the locator's bytes and parses the root table of the named type; a missing or unreadable
 * file finishes the task with that error.
 */
class FbAtlasLoadTask(private val locator: ResourceLocator, private val type: String) : Task() {
    private var result: Any? = null

    override fun doStart() {
        // Any exception, including an unknown type, ends the task with that error instead of
        // escaping start.
        try {
            val bb = ByteBuffer.wrap(this.locator.getBytes())
            this.result = when (this.type) {
                "FbTextureAtlas" -> FbTextureAtlas.getRootAsFbTextureAtlas(bb)
                else -> throw IllegalArgumentException("unknown type=" + this.type)
            }
        } catch (e: Exception) {
            finish(e)
            return
        }
        // Outside the try, so an exception from a finish callback reaches the caller instead of
        // being swallowed.
        finish()
    }

    fun getResult(): Any? {
        return this.result
    }
}
