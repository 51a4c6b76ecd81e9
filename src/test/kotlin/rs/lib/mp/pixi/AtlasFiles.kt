package rs.lib.mp.pixi

import com.google.flatbuffers.FlatBufferBuilder
import rs.lib.mp.task.Task
import rs.lib.mp.task.TaskEvent
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import kotlin.test.assertTrue

/**
 * Writes base.png of the given size and base.bin with one region for each list of fields: name,
 * x, y, width, height, leftTrim, topTrim; a null or missing field is left out.
 */
fun writeAtlas(base: File, width: Int, height: Int, vararg regions: List<String?>) {
    base.parentFile.mkdirs()
    ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", File("$base.png"))
    val builder = FlatBufferBuilder()
    val tables = regions.map { fields ->
        val strings = fields.map { if (it == null) 0 else builder.createString(it) }
        // Seven slots for the fields in order; addOffset skips an offset equal to its default 0,
        // so nulls stay absent.
        builder.startTable(7)
        strings.forEachIndexed { i, offset -> builder.addOffset(i, offset, 0) }
        builder.endTable()
    }
    val vector = builder.createVectorOfTables(tables.toIntArray())
    builder.startTable(1)
    builder.addOffset(0, vector, 0)
    builder.finish(builder.endTable())
    // sizedByteArray holds only the finished bytes, not the builder's spare space.
    File("$base.bin").writeBytes(builder.sizedByteArray())
}

fun <T : Task> T.startAndWait(): T {
    val finished = CountDownLatch(1)
    onFinishCallback = object : Task.Callback {
        override fun onFinish(event: TaskEvent) {
            finished.countDown()
        }
    }
    start()
    // Fails instead of hanging when the task does not finish within 5 seconds; replaces any
    // earlier onFinishCallback.
    assertTrue(finished.await(5, TimeUnit.SECONDS))
    return this
}
