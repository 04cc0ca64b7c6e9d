package com.tortelix.order.state.core

import java.io.Serializable

/**
 * 网络异常
 */
class ServiceException(val exceptionType: Int, val exceptionCode: Int, val exceptionMsg: String,val solmeVan: Int) : Serializable {
}
