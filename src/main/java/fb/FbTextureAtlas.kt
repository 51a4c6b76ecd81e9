/*
 * Reads a flatbuffer atlas whose root table's first field is a vector of region tables.
 * getRootAsFbTextureAtlas must be called first to position the reader on the buffer.
 */
package fb

import com.google.flatbuffers.Table
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Reader of the root table in FbTextureAtlas.fbs.
 */
class FbTextureAtlas : Table() {
    fun regions(j: Int): FbTextureRegion {
        val region = FbTextureRegion()
        // Each vector slot holds a 4-byte offset, so slot j starts j*4 bytes into the vector.
        region.reset(__indirect(__vector(__offset(4)) + j * 4), this.bb)
        return region
    }

    fun regionsLength(): Int {
        val o = __offset(4)
        // An absent regions field reads as an empty list.
        return if (o != 0) __vector_len(o) else 0
    }

    companion object {
        fun getRootAsFbTextureAtlas(bb: ByteBuffer): FbTextureAtlas {
            bb.order(ByteOrder.LITTLE_ENDIAN)
            val atlas = FbTextureAtlas()
            // The buffer's first int is the root table's offset, relative to the buffer's current
            // position.
            atlas.__reset(bb.getInt(bb.position()) + bb.position(), bb)
            return atlas
        }
    }
}
