/*
 * Carries no data; it only marks a finish and is passed to doFinish and callbacks.
 */
package rs.lib.mp.task

class TaskEvent
