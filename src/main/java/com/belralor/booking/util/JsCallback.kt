/*
 * Keeps a shared map from non-blank point names to integer types; blank, null or unknown names
 * always read as 0.
 */
package com.belralor.booking.util

object JsCallback {

    var pointTypes: MutableMap<String, Int> = mutableMapOf()

    fun clear() {
        pointTypes.clear()
    }

    fun takeType(pointName: String? = ""): Int = pointName
        ?.takeIf { it.isNotBlank() }
        ?.let {
            // The value is read before the clear, but afterwards every name reads 0 until setType
            // stores it again.
            getType(it).apply { pointTypes.clear() }
        }
        ?: 0

    fun getType(pointName: String?): Int = pointName
        ?.takeIf { it.isNotBlank() }
        ?.let { name -> if (pointTypes.containsKey(name)) pointTypes[name] ?: 0 else 0 }
        ?: 0

    fun setType(addressDescribeType: Int, pointName: String?) {
        pointName
            ?.takeIf { it.isNotBlank() }
            ?.let { pointTypes[it] = addressDescribeType }
    }

}
