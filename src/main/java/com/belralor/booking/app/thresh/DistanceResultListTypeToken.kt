package com.belralor.booking.app.thresh

import com.belralor.booking.driver.entity.DistanceResultVO
import com.google.gson.reflect.TypeToken

/**
 * TypeToken for DistanceResultVO list parsing
 */
internal class DistanceResultListTypeToken : TypeToken<java.util.ArrayList<DistanceResultVO>>()
