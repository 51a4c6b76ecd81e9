/*
 * Reads the whole file at the path on each getBytes call; toString returns the path.
 */
package resource

import java.io.File

class PathResourceLocator(private val path: String) : ResourceLocator {
    override fun getBytes(): ByteArray {
        return File(this.path).readBytes()
    }

    override fun toString(): String {
        return this.path
    }
}
