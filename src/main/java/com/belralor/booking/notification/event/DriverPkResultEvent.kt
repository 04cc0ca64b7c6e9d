/*
 * Turns a driver PK push's JSON extra data into an event and flattens the event back into a map
 * for a page. fromExtraData checks the push scene, ride id and result before it builds anything.
 * toPageData copies every field out under string keys.
 */
package com.belralor.booking.notification.event

import org.json.JSONObject

class DriverPkResultEvent(
    val rideId: String,
    val result: String,
    val planStartTime: String,
    val personNumber: String,
    val bidTypeContent: String,
    val startAddress: String,
    val endAddress: String,
    val driverReceivePrice: String
) {
    companion object {
        const val PUSH_SCENE = "driverPkNotigy"
        const val SUCCESS = "success"
        const val FAILURE = "failure"

        /**
         * Returns null when the scene does not match, when rideId is blank or "0", or when result
         * is neither "success" nor "fail". optString returns "" for a missing key, so absent
         * fields become empty strings.
         */
        fun fromExtraData(extraData: JSONObject): DriverPkResultEvent? {
            if (!isPkScene(extraData)) return null
            val id = extraData.optString("rideId").trim()
            if (id.isEmpty() || id == "0") return null

            val parsedResult = extraData.optString("result")
            // The push sends "fail", but the event stores FAILURE. For example, result "fail" with
            // rideId " 12 " yields rideId "12", result "failure" and an empty driverReceivePrice.
            val result = when (parsedResult) {
                SUCCESS -> SUCCESS
                "fail" -> FAILURE
                else -> return null
            }

            return DriverPkResultEvent(
                rideId = id,
                result = result,
                planStartTime = extraData.optString("planStartTime"),
                personNumber = extraData.optString("personNumber"),
                bidTypeContent = extraData.optString("bidTypeContent"),
                startAddress = extraData.optString("startAddress"),
                endAddress = extraData.optString("endAddress"),
                driverReceivePrice = if (result == SUCCESS) extraData.optString("driverReceivePrice") else ""
            )
        }

        fun isPkScene(extraData: JSONObject): Boolean {
            return extraData.optString("pushScene") == PUSH_SCENE
        }
    }

    /**
     * result goes under both "result" and "pkPushResult", so both keys carry the same value.
     */
    fun toPageData(): HashMap<String, Any> {
        return hashMapOf(
            "rideId" to rideId,
            "result" to result,
            "pkPushResult" to result,
            "planStartTime" to planStartTime,
            "personNumber" to personNumber,
            "bidTypeContent" to bidTypeContent,
            "startAddress" to startAddress,
            "endAddress" to endAddress,
            "driverReceivePrice" to driverReceivePrice
        )
    }
}
