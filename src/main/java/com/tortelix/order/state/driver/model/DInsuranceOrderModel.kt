/*
 * Immutable serializable insurance order summary: titles, status text and link URL.
 */
package com.tortelix.order.state.driver.model

import java.io.Serializable

class DInsuranceOrderModel(
    val title: String,// 标题
    val subTitle: String ,// 副标题
    val status: String,// 状态文案
    val url: String): Serializable// 跳转Url
