/*
 * Builds and sends push and notice analytics events. buildPushParams turns the push fields and the
 * optional extra JSON into a parameter map. The track methods hand such maps to sendPushEvent,
 * which adds msg and level and sends them under the given event key through the application
 * context. trackNoticeClick also sends a separate ckd_getpush_click event when pushInfoType is
 * 174.
 */
package app.tracking

import android.text.TextUtils

import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.tinker.app.DiDaApplicationContext
import com.belralor.booking.util.AdTrackUtil

import java.util.HashMap

import org.json.JSONObject

/**
 * 推送相关埋点工具类，单例
 */
object PushTracker {

    fun buildPushParams(
        title: String,
        pushId: Long,
        pushInfoType: Int,
        pushClass: String,
        layoutTemplate: String,
        content: String,
        extra: JSONObject?
    ): Map<String, Any?> {
        val eventMap = HashMap<String, Any?>()
        eventMap["title"] = title
        eventMap["pushId"] = pushId
        eventMap["pushInfoType"] = pushInfoType // 推送类型
        eventMap["pushClass"] = pushClass // 消息类别
        eventMap["layoutTemplate"] = layoutTemplate
        // Empty content leaves the key out instead of sending a blank value.
        if (!TextUtils.isEmpty(content)) {
            eventMap["content"] = content
        }

        if (extra != null) {
            try {
                // optString and optInt return defaults instead of throwing when a field is
                // missing, so all three keys are set whenever extra is non-null.
                val pushReqId = extra.optString("pushReqId")
                eventMap["pushReqId"] = pushReqId
                eventMap["pushRole"] = extra.optInt("pushRole")
                eventMap["pushCheckSource"] = extra.optInt("pushCheckSource")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // landingPage is added only when extra actually has it, unlike the three keys above.
        if (extra != null && extra.has("landingPage")) {
            val landingPage = extra.optString("landingPage")
            eventMap["landingPage"] = landingPage
        }
        return eventMap
    }

    fun trackGetPushClick(params: Map<String, Any?>?) {
        try {
            // The cast throws when params is null or when pushInfoType is missing or not an Int.
            // The catch swallows that, so no event is sent in those cases.
            val pushInfoType = params?.get("pushInfoType") as Int
            if (pushInfoType == 174) {
                AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_getpush_click", HashMap<String, Any>())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 兴趣标签推送弹窗展示埋点
     */
    fun trackInterestPushShow(
        pushEntity: PushEntity?,
        isInterestTagShow: Boolean
    ) {
        if (pushEntity == null) return
        val pushClass: String = pushEntity.pushClass
        val pushType: Int = pushEntity.pushType
        // Null content and title are replaced before building, so buildPushParams always gets
        // non-null Strings and then drops the content when it is empty.
        val pushContent: String = pushEntity.content ?: ""
        val layoutTemplate: String = pushEntity.layoutTemplate
        val title: String = pushEntity.title ?: ""
        val params = buildPushParams(
            title,
            pushEntity.pushIdLong,
            pushType,
            pushClass,
            layoutTemplate,
            pushContent,
            pushEntity.extraData
        ).toMutableMap()
        if (isInterestTagShow) {
            params["is_interest_view"] = 1
        } else {
            params["is_interest_view"] = 0
        }

        // msg is the extra JSON in string form; when extraData is null this becomes the text
        // "null".
        val msg: String = pushEntity.extraData.toString()

        sendPushEvent(msg, "ddcx_sfc_user_push_pop_sw", params, pushEntity.pushLevel)
    }


    /**
     * Uses the same event key as trackNoticeReceivedWithParams, but this variant accepts null
     * params, which sendPushEvent then skips.
     */
    fun trackNoticeReceived(
        params: Map<String, Any?>?,
        msg: String,
        pushLevel: String
    ) {
        sendPushEvent(msg, "ckd_basic_app_getnotice", params, pushLevel)
    }

    /**
     * 上报行程消息点击的统计事件
     *
     * @param params 事件参数
     */
    fun trackRideNoticeClick(params: Map<String, Any?>) {
        AdTrackUtil.onEvent(
            DiDaApplicationContext.context,
            "ckd_basic_app_clicknotice_ride", params
        )
    }

    /**
     * 上报消息点击的统计事件
     *
     * @param params 事件参数
     * @param msg     消息
     * @param pushLevel PUSH消息级别
     */
    fun trackNoticeClick(params: Map<String, Any?>, msg: String, pushLevel: String) {
        sendPushEvent(msg, "ckd_basic_app_clicknotice", params, pushLevel)
        // Runs after the notice click event, so a push of type 174 reports two events in this
        // order.
        trackGetPushClick(params)
    }

    /**
     * 上报消息收到的统计事件
     * @param params 事件参数
     * @param msg 消息内容
     * @param pushLevel PUSH消息级别
     */
    fun trackNoticeReceivedWithParams(
        params: Map<String, Any?>,
        msg: String,
        pushLevel: String
    ) {
        sendPushEvent(msg, "ckd_basic_app_getnotice", params, pushLevel)
    }

    /**
     * 上报push点击的统计事件
     *
     * @param params 事件参数
     * @param msg     消息
     * @param pushLevel PUSH消息级别
     */
    fun trackPushClick(params: Map<String, Any?>, msg: String, pushLevel: String) {
        sendPushEvent(msg, "ckd_basic_app_clickpush", params, pushLevel)
    }

    /**
     * 上报push收到的统计事件
     *
     * @param params 事件参数
     * @param msg     消息
     * @param pushLevel PUSH消息级别
     */
    fun trackPushReceived(params: Map<String, Any?>, msg: String, pushLevel: String) {
        sendPushEvent(msg, "ckd_basic_app_getpush", params, pushLevel)
    }

    /*
     上报push的统计事件
     *@param params 事件参数集合
     *@param key 事件
     */
    fun sendPushEvent(
        msg: String,
        key: String,
        params: Map<String, Any?>?,
        pushLevel: String
    ) {
        // msg and level are put first, so a params entry keyed msg or level overwrites them.
        val map: MutableMap<String, Any?> = HashMap()
        map["msg"] = msg
        map["level"] = pushLevel
        if (params != null) {
            map.putAll(params)
        }
        AdTrackUtil.onEvent(DiDaApplicationContext.context, key, map)
    }

}
