package rs.lib.mp.task

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Finishes when all its children have finished, with the first error among them.
 */
open class CompositeTask : Task() {
    /**
     * Copy-on-write, so a child finishing during the doStart loop may add children without
     * breaking iteration.
     */
    private val children = CopyOnWriteArrayList<Task>()

    /**
     * Children added in doInit start with the composite; one added after that starts at once.
     */
    fun add(task: Task) {
        this.children.add(task)
        task.parent = this
        if (isStarted()) {
            task.start()
        }
    }

    fun remove(task: Task) {
        this.children.remove(task)
    }

    override fun doStart() {
        for (task in this.children) {
            if (!task.isStarted()) {
                task.start()
            }
        }
        // Finishes at once when no children exist or all finished already, since all() is true on
        // an empty list.
        checkChildren()
    }

    internal fun checkChildren() {
        if (this.children.all { it.isFinished() }) {
            // The error is the first one in add order; a cancelled child without error counts as
            // none.
            finish(this.children.firstNotNullOfOrNull { it.getError() })
        }
    }
}
