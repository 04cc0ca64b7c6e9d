package com.tortelix.task.exception

/**
 * Thrown when tasks are added for a fragment that has no activity.
 */
class TaskProviderException(message: String) : RuntimeException(message)
