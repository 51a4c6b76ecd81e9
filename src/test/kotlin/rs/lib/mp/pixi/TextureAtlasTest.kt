/*
 * Checks TextureAtlas lookups against an atlas of eight regions that is reloaded before each test.
 * The cases cover field parsing with bad and missing values, duplicate names, and missing names
 * with and without the beta flag. They also cover sprite creation, the order of region names and
 * prefix search.
 */
package rs.lib.mp.pixi

import base.BuildFlags
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import kotlin.test.assertSame

class TextureAtlasTest {
    @TempDir
    lateinit var dir: File
    private lateinit var atlas: TextureAtlas

    @BeforeEach
    fun load() {
        // The walk regions sit side by side at x 0, 16 and 32 in a 48x16 texture. bad has
        // unparsable x and y, dup appears twice, and lone has a leftTrim but no topTrim.
        writeAtlas(File(dir, "atlas"), 48, 16,
            listOf("walk10", "32", "0", "16", "16"),
            listOf("walk2", "16", "0", "16", "16"),
            listOf("walk1", "0", "0", "16", "16"),
            listOf("idle", "1", "2", "3", "4", "5", "6"),
            listOf("lone", "1", "1", "1", "1", "5", null),
            listOf("bad", "", "x", "1", "1"),
            listOf("dup", "1", "1", "1", "1"),
            listOf("dup", "2", "2", "2", "2"))
        atlas = TextureAtlasLoadTask(MpPixiRenderer(), "$dir/atlas", 1).startAndWait().getAtlas()
    }

    @Test
    fun findsRegions() {
        val idle = atlas.getRegion("idle")!!.getFrame()
        assertEquals(listOf<Any>(1, 2, 3f, 4f, 5, 6), listOf(idle.getX(), idle.getY(), idle.getWidth(), idle.getHeight(), idle.getLeftTrim(), idle.getTopTrim()))
        // Expects leftTrim to read as 0 when topTrim is absent, even though lone sets it to 5.
        assertEquals(0, atlas.getFrame("lone")?.getLeftTrim())
        // For a duplicate name, the later region wins, giving x 2.
        assertEquals(2, atlas.getFrame("dup")?.getX())
        // Unparsable x and y values read as 0.
        assertEquals(listOf(0, 0), listOf(atlas.getFrame("bad")?.getX(), atlas.getFrame("bad")?.getY()))
        assertNull(atlas.getRegion("none"))
        assertFailsWith<IllegalStateException> { atlas.requireRegion("none") }
        // With isBeta set, a missing name throws instead of returning null. The finally block
        // resets the global flag so other tests see false.
        BuildFlags.isBeta = true
        try {
            assertFailsWith<RuntimeException> { atlas.getRegion("none") }
        } finally {
            BuildFlags.isBeta = false
        }
    }

    @Test
    fun createsSprites() {
        assertEquals("walk1", atlas.createSprite("walk1")?.name)
        assertNull(atlas.createSprite("none"))
    }

    @Test
    fun listsByPrefix() {
        // Names come in RegionNameComparator order, so walk10 follows walk2, and dup is listed
        // only once.
        assertEquals(listOf("bad", "dup", "idle", "lone", "walk1", "walk2", "walk10"), atlas.getRegionNames(""))
        val own = TextureRegion(atlas.getTexture())
        // Matching regions are appended to the given list, so own stays first and the walk frames
        // follow in name order.
        val regions = atlas.getRegions("walk", arrayListOf(own))
        assertSame(own, regions[0])
        assertEquals(listOf(0, 16, 32), regions.drop(1).map { it.getFrame().getX() })
    }

    @Test
    fun wholeTextureRegionFollowsTexture() {
        val texture = Texture()
        // A region built from a bare texture ties its frame size to the texture. A size set on the
        // texture afterwards shows through, and the frame's own setters have no effect.
        val frame = TextureRegion(texture).getFrame()
        texture.setSize(8, 4)
        frame.setWidth(1f)
        frame.setHeight(1f)
        assertEquals(listOf(8f, 4f), listOf(frame.getWidth(), frame.getHeight()))
    }
}
