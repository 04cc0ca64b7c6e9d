/*
 * Mutable holder for one ride's order-card fields; @JvmOverloads lets Java callers omit trailing
 * defaulted arguments.
 */
package imservice

import com.belralor.booking.common.data.NewOrderStatus

class OrderCardInfo @JvmOverloads constructor(
  var rideId: String? = null,
  @NewOrderStatus var orderStatus: Int = 0,
  var title: String? = null,
  var durationStr: String? = null,
  var durationSecond: Int = 0,
  var suggestStartTime: String? = null,
  var lateRisk: Boolean = false
)
