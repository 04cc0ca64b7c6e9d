/*
 * Immutable pair of an identity card number and a name.
 */
package com.tortelix.order.service.logic.param.carpool.common

class FindBackAccountCheckParams(val idCardNo: String, val name: String) {
}
