package com.valsazo.okone.priority

/**
 * Request priority for a Retrofit API method; a larger value runs earlier.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class Priority(val value: Int)
