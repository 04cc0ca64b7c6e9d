/*
 * Captures Map<String, Any> as a Gson TypeToken for deserializing JSON objects.
 */
package com.belralor.booking.passenger.activity

import com.google.gson.reflect.TypeToken

class ParseMoreExtraMapType : TypeToken<Map<String, Any>>() {
}
