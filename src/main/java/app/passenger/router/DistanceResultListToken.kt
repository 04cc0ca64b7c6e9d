package app.passenger.router

import com.belralor.booking.driver.entity.DistanceResultVO
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

/**
 * DistanceResultList的TypeToken
 */
class DistanceResultListToken : TypeToken<ArrayList<DistanceResultVO>>()
