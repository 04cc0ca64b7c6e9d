package app.priority

import okhttp3.Request
import java.util.Collections
import java.util.WeakHashMap

// Stock OkHttp's Request has no priority field, so each request's value is kept here by identity;
// a request never given one reads as RequestPriority.DEFAULT_PRIORITY.
private val priorities: MutableMap<Request, Int> = Collections.synchronizedMap(WeakHashMap())

var Request.okone_priority: Int
    get() = priorities[this] ?: RequestPriority.DEFAULT_PRIORITY
    set(value) {
        priorities[this] = value
    }
