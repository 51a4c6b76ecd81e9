package rs.lib.mp.task

open class Task {
    private var name: String? = null
    private var error: Exception? = null
    private var started = false
    private var finished = false
    private var cancelled = false
    private var disposed = false
    internal var parent: CompositeTask? = null
    var onFinishCallback: Callback? = null

    fun start() {
        // doInit runs before started is set, so add() during doInit leaves children for
        // CompositeTask.doStart to start.
        doInit()
        this.started = true
        // A task finished in doInit, or cancelled before start, never runs doStart.
        if (!this.finished) {
            doStart()
        }
    }

    fun cancel() {
        // Finishes with no error; after a normal finish it still sets the flag, turning isSuccess
        // false.
        this.cancelled = true
        finish()
    }

    fun dispose() {
        this.disposed = true
        doDispose()
    }

    protected open fun doInit() {
    }

    /**
     * Called after doInit unless the task already finished there; the task ends by calling finish.
     */
    protected open fun doStart() {
    }

    protected open fun doFinish(e: TaskEvent) {
    }

    protected open fun doDispose() {
    }

    /**
     * Runs doFinish and onFinishCallback before the parent checks its children, so the callback
     * may still add a child that keeps the parent unfinished. A second call is ignored.
     */
    @Synchronized
    protected fun finish(error: Exception? = null) {
        if (this.finished) {
            return
        }
        this.error = error
        // Set before doFinish and the callback, so a finish called again from either returns
        // early.
        this.finished = true
        val e = TaskEvent()
        doFinish(e)
        this.onFinishCallback?.onFinish(e)
        this.parent?.checkChildren()
    }

    fun getName(): String? {
        return this.name
    }

    fun setName(value: String?) {
        this.name = value
    }

    fun getError(): Exception? {
        return this.error
    }

    fun isStarted(): Boolean {
        return this.started
    }

    fun isFinished(): Boolean {
        return this.finished
    }

    fun isCancelled(): Boolean {
        return this.cancelled
    }

    fun isDisposed(): Boolean {
        return this.disposed
    }

    fun isSuccess(): Boolean {
        // A cancelled task fails even without an error.
        return this.finished && !this.cancelled && this.error == null
    }

    interface Callback {
        fun onFinish(event: TaskEvent)
    }
}
