package com.tortelix.order.state.passenger.state

/**
 * 行程接口调用失败状态
 */
class PRefreshFailState(var rideId: String) : POrderState()
