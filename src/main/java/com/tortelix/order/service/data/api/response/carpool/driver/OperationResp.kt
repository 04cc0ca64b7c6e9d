/*
 * Response entity wrapping a list of UserWelcomeInfo operation items.
 */
package com.tortelix.order.service.data.api.response.carpool.driver

import com.tortelix.order.service.data.api.response.BaseEntity

class OperationResp(
	var operationList: List<UserWelcomeInfo>)
	: BaseEntity()
