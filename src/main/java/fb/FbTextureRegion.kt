package fb

import com.google.flatbuffers.Table
import java.nio.ByteBuffer

/**
 * Reader of a region table in FbTextureAtlas.fbs; all fields but the required name may be absent.
 */
class FbTextureRegion : Table() {
    internal fun reset(i: Int, bb: ByteBuffer) {
        __reset(i, bb)
    }

    /**
     * checkNotNull throws IllegalStateException for a region without a name.
     */
    fun name(): String = checkNotNull(string(4))

    fun x(): String? = string(6)

    fun y(): String? = string(8)

    fun width(): String? = string(10)

    fun height(): String? = string(12)

    fun leftTrim(): String? = string(14)

    fun topTrim(): String? = string(16)

    /**
     * Field n sits at vtable offset 4 + 2n, so x (n = 1) is 6; offset 0 means absent.
     */
    private fun string(vtableOffset: Int): String? {
        val o = __offset(vtableOffset)
        return if (o != 0) __string(o + this.bb_pos) else null
    }
}
