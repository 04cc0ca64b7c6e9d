/*
 * Keeps Map<String, String> as a runtime type so Gson can parse string maps.
 */
package com.belralor.booking.app.thresh

import com.google.gson.reflect.TypeToken

internal class StringMapTypeToken : TypeToken<Map<String, String>>()
