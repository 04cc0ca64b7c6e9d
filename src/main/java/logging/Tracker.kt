/*
 * Declares tracking methods for parameters, events, keyed events and leveled log messages.
 */
package logging

interface Tracker {
  fun trackParams(params: MutableMap<String, Any?>)

  fun trackEvent(params: Map<String, Any?>)

  fun log(level: Int, tag: String, message: String?, throwable: Throwable?)

  fun trackEventWithKey(key: String, params: Map<String, Any?>)
}
