/*
 * Subclassing TypeToken keeps the full ArrayList<DistanceResultVO> type, so Gson can deserialize
 * JSON arrays into it despite erasure.
 */
package com.belralor.booking.app.thresh

import com.belralor.booking.driver.entity.DistanceResultVO
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class DistanceResultListTypeToken : TypeToken<ArrayList<DistanceResultVO>>() {

}
