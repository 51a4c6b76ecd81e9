// Stand-in for the 2D renderer, which is not part of this library and is not rebuilt here. It only
// gives what the atlas loader calls: a GL thread that runs posted actions in order on one
// background daemon thread, and the disposed flag.
package rs.lib.mp.pixi

import java.util.concurrent.Executors

class MpPixiRenderer {
    private val glThread = GlThread()
    private var disposed = false

    fun getGlThread(): GlThread {
        return this.glThread
    }

    fun isDisposed(): Boolean {
        return this.disposed
    }

    fun dispose() {
        this.disposed = true
    }

    class GlThread {
        private val executor = Executors.newSingleThreadExecutor { runnable ->
            val thread = Thread(runnable, "gl")
            thread.isDaemon = true
            thread
        }

        fun post(action: () -> Unit) {
            this.executor.execute(action)
        }
    }
}
