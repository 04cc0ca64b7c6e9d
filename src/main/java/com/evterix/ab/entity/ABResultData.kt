/*
 * Wraps an optional A/B test payload in the shared BaseEntity response type.
 */
package com.evterix.ab.entity

import com.tortelix.order.service.data.api.response.BaseEntity

data class ABResultData(
        var data: ABTestData?
) : BaseEntity()
