/*
 * Writes each log message as one line to standard output.
 */
package base

object Logger {
    fun log(message: String) {
        println(message)
    }
}
