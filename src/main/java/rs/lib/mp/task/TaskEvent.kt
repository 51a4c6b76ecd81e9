package rs.lib.mp.task

class TaskEvent(val task: Task)
