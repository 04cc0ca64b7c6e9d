/*
 * Gson type token for List<String>, so the element type survives erasure when parsing.
 */
package com.belralor.booking.app.thresh

import com.google.gson.reflect.TypeToken

class ImagesTypeToken : TypeToken<List<String>>()
