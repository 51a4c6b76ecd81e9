import rs.lib.mp.pixi.MpPixiRenderer
import rs.lib.mp.pixi.TextureAtlasLoadTask
import rs.lib.mp.task.Task
import rs.lib.mp.task.TaskEvent
import java.util.concurrent.CountDownLatch

/**
 * Loads the atlas at the base path args[0] (args[1], if given, is the wrap folder index) and
 * prints its texture size and regions.
 */
fun main(args: Array<String>) {
    val task = TextureAtlasLoadTask(MpPixiRenderer(), args[0], 1)
    if (args.size > 1) {
        task.wrap = args[1].toInt()
    }
    val finished = CountDownLatch(1)
    // Set before start, since finish can run inside start and would then reach no callback; it
    // fires on failure too, so await returns either way.
    task.onFinishCallback = object : Task.Callback {
        override fun onFinish(event: TaskEvent) {
            finished.countDown()
        }
    }
    task.start()
    finished.await()
    // Also false for a cancelled task, whose error may be null.
    if (!task.isSuccess()) {
        println("error=" + task.getError())
        return
    }
    val atlas = task.getAtlas()
    println("texture " + atlas.getTexture().getWidth() + "x" + atlas.getTexture().getHeight())
    for (name in atlas.getRegionNames("")) {
        val frame = atlas.requireRegion(name).getFrame()
        println(name + " x=" + frame.getX() + " y=" + frame.getY() + " width=" + frame.getWidth() + " height=" + frame.getHeight()
                + " leftTrim=" + frame.getLeftTrim() + " topTrim=" + frame.getTopTrim())
    }
}
