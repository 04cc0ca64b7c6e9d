/*
 * Extends BaseEntity with a mutable, nullable data field of any type.
 */
package com.belralor.booking.entity

import com.tortelix.order.service.data.api.response.BaseEntity

class DriverUploadProtocolResp(var data: Any?) : BaseEntity()
