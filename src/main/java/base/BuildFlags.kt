/*
 * Holds one process-wide mutable flag, isBeta, which stays false until some code sets it.
 */
package base

object BuildFlags {
    var isBeta = false
}
