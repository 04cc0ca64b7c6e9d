package com.tortelix.task.task

/**
 * Where a task is: waiting in its queue, running, or finished.
 */
enum class TaskStatus {
    STATE_IDLE,
    STATE_RUNNING,
    STATE_FINISHED
}
