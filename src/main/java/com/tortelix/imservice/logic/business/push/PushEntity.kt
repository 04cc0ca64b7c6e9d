/*
 * Wraps one push's JSON payload and its id. Most fields are getters that read extraData on each
 * access through opt calls, so absent keys give defaults instead of throwing, and edits to
 * extraData show up at once. pushIdLong, pushType and trackerMsg are instead computed once at
 * construction. readMappingId turns the loosely typed mappingId into a normalized string.
 */
package com.tortelix.imservice.logic.business.push

import android.text.TextUtils
import org.json.JSONObject

data class PushEntity(var extraData: JSONObject, var pushId: String) {
    var pushStyleId: Int = 0
    var title: String? = ""
    var content: String? = ""
    var timeStamp: Long? = 0L
    /**
     * Non-numeric ids fall back to 0, e.g. "123" gives 123 but "abc" or "" gives 0.
     */
    var pushIdLong: Long = pushId.toLongOrNull() ?: 0L
    /**
     * Not refreshed if extraData is later reassigned; the same holds for trackerMsg.
     */
    var pushType: Int = extraData.optInt("pushInfoType", 0)
    var trackerMsg: String = extraData.toString()

    val icon: String?
        get() {
            // A missing or empty image key falls back to imgUrl; optString yields an empty string
            // when neither is present.
            val image = extraData.optString("image")
            return if (TextUtils.isEmpty(image)) {
                extraData.optString("imgUrl")
            } else {
                image
            }
        }

    val pushClass: String
        get() = extraData.optString("pushClass")

    val pushLevel: String
        get() = extraData.optString("pushLevel")

    val msgUrl: String
        get() = extraData.optString("url", "")

    val senderCid: String
        get() = extraData.optString("sender", "")

    val repliedRideId: String
        get() = extraData.optString("repliedRideId", "")

    val repliedRideIdTwoId: String
        get() = extraData.optString("repliedRideId2", "")


    val thirdRideId: String
        get() = extraData.optString("rideId3", "")

    val insertRideId: String
        get() = extraData.optString("i", "")

    val otherRideId: String
        get() = extraData.optString("rideId", "")

    val tempRouteId: Long
        get() = extraData.optString("temporaryRouteId").toLongOrNull() ?: 0

    val usualRouteId: Long
        get() = extraData.optString("usualRouteId").toLongOrNull() ?: 0

    val mappingId: String
        get() = readMappingId(extraData)

    val bgUrl: String?
        get() = extraData.optString("bgUrl")

    val bgColor: String?
        get() = extraData.optString("bgColor")

    val titleColor: String?
        get() = extraData.optString("titleColor")

    val subTitleColor: String?
        get() = extraData.optString("subTitleColor")

    val startTime: String
        get() = extraData.optString("startTime")

    val interContent: String
        get() = extraData.optString("interContent")

    val btnImgUrl: String?
        get() = extraData.optString("btnImgUrl")

    val btnBgColor: String?
        get() = extraData.optString("btnBgColor")

    val hasBtn: Int
        get() = extraData.optInt("hasBtn")

    val btnTitle: String?
        get() = extraData.optString("btnTitle")

    val btnTitleColor: String?
        get() = extraData.optString("btnTitleColor")

    val btnUrl: String?
        get() = extraData.optString("btnUrl")

    val btnIntent: Int
        get() = extraData.optInt("btnIntent")

    val layoutTemplate: String
        get() = extraData.optString("layoutTemplate")

    val layoutImage: String
        get() = extraData.optString("layoutImage")

    val channel: String
        get() = extraData.optString("channel", "")

    val pushSubType: String
        get() = extraData.optString("push_sub_type")

    val bidType: Int
        get() = try {
            extraData.optString("bidType", "0").toInt()
        } catch (e: NumberFormatException) {
            0
        }

    val ecoRideType: Int
        get() = extraData.optInt("ecoRideType", 0)

    val packageType: String
        get() = extraData.optString("packageType", "0")

    val pushSilent: Boolean
        get() = "true" == extraData.optString("pushSilent", "false")

    val hasUrlBtn: Int
        get() = extraData.optInt("hasUrlBtn")

    val urlBtnImgUrl: String?
        get() = extraData.optString("urlBtnImgUrl")

    val urlBtnColor: String?
        get() = extraData.optString("urlBtnColor")

    val urlBtnTitle: String?
        get() = extraData.optString("urlBtnTitle")

    val urlBtnUrl: String?
        get() = extraData.optString("urlBtnUrl")

    val candidateRideID: String
        get() = extraData.optString("candidateRideID", "")

    val pushInBox: String
        get() = extraData.optString("pushInBox")


    val rideFollowId: Int
        get() = extraData.optInt("ride_follow_id", 0)

    val rideJoinId: Long
        get() = extraData.optLong("ride_join_id", 0)

    companion object {
        // Returns "" when the object is null, the key is missing or JSON null, or the result is
        // empty, "null" or "undefined" (strings are trimmed first). Whole numbers print without a
        // fraction, so 12345.0 becomes "12345", while 3.5 stays "3.5".
        @JvmStatic
        fun readMappingId(extraData: JSONObject?): String {
            if (extraData == null)
                return ""
            val rawMappingId = extraData.opt("mappingId")
            if (rawMappingId == null || rawMappingId == JSONObject.NULL)
                return ""

            val normalizedMappingId: String
            if (rawMappingId is Number) {
                val rawLong = rawMappingId.toLong()
                // A value beyond the Long range, such as 1e30, clamps in toLong and fails this
                // check, so its raw text "1.0E30" is kept.
                val mappingIdAsLong: Long? = if (rawMappingId.toDouble() == rawLong.toDouble()) {
                    rawLong
                } else null
                val mappingId = mappingIdAsLong?.toString()
                        ?: rawMappingId.toString()
                normalizedMappingId = mappingId
            } else {
                normalizedMappingId = rawMappingId.toString().trim()
            }
            if (normalizedMappingId.isEmpty() || normalizedMappingId == "null" || normalizedMappingId == "undefined") {
                return ""
            }
            return normalizedMappingId
        }
    }

    override fun hashCode(): Int {
        // Built from the same two fields equals checks, so equal entities hash alike. Both are
        // var, so changing them while the entity is a hash set element or map key breaks lookup.
        return extraData.hashCode() * 31 + pushId.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PushEntity) return false
        return when {
            // Only extraData and pushId count; title, content, pushStyleId and the other body
            // fields are ignored.
            this.extraData != other.extraData -> false
            this.pushId != other.pushId -> false
            else -> true
        }
    }


}
