/*
 * Holds one process-wide debug switch, which stays off until some code sets it.
 */
package rs.lib.mp.pixi

object PixiDebug {
    var enabled = false
}
