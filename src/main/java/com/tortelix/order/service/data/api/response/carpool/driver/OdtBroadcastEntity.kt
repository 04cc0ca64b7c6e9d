/*
 * Response entity with a subtitle and highlight content, both non-null strings.
 */
package com.tortelix.order.service.data.api.response.carpool.driver

import com.tortelix.order.service.data.api.response.BaseEntity

class OdtBroadcastEntity(
	var sub_title: String,
    var highlight_content: String
)
    : BaseEntity()
