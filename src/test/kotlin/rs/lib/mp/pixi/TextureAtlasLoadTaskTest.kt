/*
 * Tests TextureAtlasLoadTask end to end, against files written to a temporary folder. The tests
 * cover loading by base path, through explicit locators and from a wrap folder, and requesting the
 * atlas before and after the task finishes. They also check the error reported for each broken
 * file and what disposal does. Tasks run through startAndWait, so a task that never finishes fails
 * an assertion instead of hanging.
 */
package rs.lib.mp.pixi

import org.junit.jupiter.api.io.TempDir
import resource.PathResourceLocator
import java.io.File
import java.util.concurrent.CountDownLatch
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue

class TextureAtlasLoadTaskTest {
    @TempDir
    lateinit var dir: File
    /**
     * JUnit makes a new instance for each test, so each test gets its own renderer, and disposes()
     * disposes only its own.
     */
    private val renderer = MpPixiRenderer()

    /**
     * Writes an 8x4 atlas with one region a at x 1, y 2, width 3, height 4, and returns the base
     * path without an extension.
     */
    private fun writeBase(): String {
        writeAtlas(File(dir, "atlas"), 8, 4, listOf("a", "1", "2", "3", "4"))
        return "$dir/atlas"
    }

    /**
     * Returns whatever the callback set before requestAtlas returned; this is null if the callback
     * did not run or was given null.
     */
    private fun request(task: TextureAtlasLoadTask): TextureAtlas? {
        var result: TextureAtlas? = null
        task.requestAtlas(object : TextureAtlasLoadTask.AtlasCallback {
            override fun onLoaded(atlas: TextureAtlas?) {
                result = atlas
            }
        })
        return result
    }

    @Test
    fun loadsByBasePath() {
        val task = TextureAtlasLoadTask(renderer, writeBase(), 1).startAndWait()
        assertTrue(task.isSuccess())
        assertEquals(listOf(8, 4), listOf(task.getAtlas().getTexture().getWidth(), task.getAtlas().getTexture().getHeight()))
        assertEquals(listOf("a"), task.getAtlas().getRegionNames(""))
    }

    @Test
    fun loadsThroughLocators() {
        val base = writeBase()
        val task = TextureAtlasLoadTask(renderer, PathResourceLocator("$base.png"), PathResourceLocator("$base.bin"), 1)
        // Region a's width of 3 comes back as 3f because frames store sizes as floats.
        assertEquals(3f, task.startAndWait().getAtlas().getFrame("a")?.getWidth())
    }

    @Test
    fun loadsVariantFolder() {
        // Only the folder at index 1 holds an atlas here, so with wrap 1 the task must load from
        // that folder instead of the base path.
        writeAtlas(File(dir, TextureFolders.getFolderNames()[1] + "/atlas"), 2, 2, listOf("repeated"))
        val task = TextureAtlasLoadTask(renderer, "$dir/atlas", 1)
        task.wrap = 1
        assertEquals(listOf("repeated"), task.startAndWait().getAtlas().getRegionNames(""))
    }

    @Test
    fun requestsAtlas() {
        val base = writeBase()
        val loaded = TextureAtlasLoadTask(renderer, base, 1).startAndWait()
        assertSame(loaded.getAtlas(), request(loaded))

        // Keeps the single GL thread busy until released, so the next task cannot finish after
        // start, as the next assert checks.
        val glThreadHeld = CountDownLatch(1)
        renderer.getGlThread().post { glThreadHeld.await() }
        val waiting = TextureAtlasLoadTask(renderer, base, 1)
        waiting.start()
        assertFalse(waiting.isFinished())
        // Expects requestAtlas to deliver the loaded atlas before it returns, even though the task
        // has not finished.
        assertEquals(listOf("a"), request(waiting)!!.getRegionNames(""))
        // Releases the GL thread so the pending task can finish.
        glThreadHeld.countDown()

        // Without the image the load fails, and the callback is expected to receive null.
        File("$base.png").delete()
        assertNull(request(TextureAtlasLoadTask(renderer, base, 1).startAndWait()))
    }

    @Test
    fun failsWithTheLoadError() {
        fun assertLoadFails(base: String, text: String) {
            val task = TextureAtlasLoadTask(renderer, base, 1).startAndWait()
            assertFalse(task.isSuccess())
            assertContains(task.getError().toString(), text)
        }
        // Each case rewrites a whole atlas and then breaks one file; the error text must name the
        // missing file or say the image is not an image.
        File(writeBase() + ".bin").delete()
        assertLoadFails("$dir/atlas", "atlas.bin")
        // Overwrites the image with text, so decoding yields no image and TextureLoadTask reports
        // "not an image".
        File(writeBase() + ".png").writeText("not a png")
        assertLoadFails("$dir/atlas", "not an image")
        File(writeBase() + ".png").delete()
        assertLoadFails("$dir/atlas", "atlas.png")
    }

    @Test
    fun disposes() {
        val task = TextureAtlasLoadTask(renderer, writeBase(), 1).startAndWait()
        task.dispose()
        // Disposing the task is expected to dispose its atlas texture as well.
        assertTrue(task.getAtlas().getTexture().isDisposed())

        // Once the renderer is disposed, a new task is expected to end cancelled, and requestAtlas
        // then receives null.
        renderer.dispose()
        val cancelled = TextureAtlasLoadTask(renderer, writeBase(), 1).startAndWait()
        assertTrue(cancelled.isCancelled())
        assertNull(request(cancelled))
        cancelled.dispose()
        // A task whose path is null must still finish and dispose without throwing.
        TextureAtlasLoadTask(renderer, "", 1).apply { setPath(null) }.startAndWait().dispose()
    }
}
