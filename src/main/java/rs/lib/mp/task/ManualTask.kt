package rs.lib.mp.task

/**
 * Finishes only when done() is called.
 */
class ManualTask : Task() {
    /**
     * Ends with no error; calls after the first do nothing.
     */
    fun done() {
        finish()
    }
}
