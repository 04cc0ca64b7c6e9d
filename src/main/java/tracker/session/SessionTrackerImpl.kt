/*
 * Keeps one process-wide tracking session: session and page ids, page navigation state and a
 * counter, and sends a sessionStart event through EventReporter. startSession reports at once.
 * startSessionExtended needs the parameter map from startWithParams, so if that map is absent its
 * arguments are stored and replayed when startWithParams arrives. Page callbacks update the fields
 * that getSessionInfo snapshots.
 */
package tracker.session

import android.content.Context
import android.text.TextUtils
import com.evterix.tracker.entity.SessionInfo
import device.DidaUUDID
import app.tracker.core.EventReporter
import kotlin.random.Random

object SessionTrackerImpl : SessionTracker {

    private const val EVENT_SESSION_START = "sessionStart"
    /**
     * Set once trySendSessionStart sends with params and never cleared here, so later
     * startWithParams calls stop replaying stored arguments.
     */
    private var started: Boolean = false

    /**
     * The map is kept by reference and filled in place by reportSessionStart, so the caller's map
     * also receives firstActivity, openAppType, openUTM and pushReqId.
     */
    private var startParams: HashMap<String, Any?>? = null
    private var openUtm: String? = null
    private var openAppType: Int = 0
    private var pushReqId: String? = null
    private var firstActivity: Boolean = false
    private var pendingStart: Boolean = false

    private var sessionId: String = ""
    private var referrerPage: String = ""
    private var currentPage: String = ""
    private var previousPage: String = ""
    private var pageStatus: Int = 1
    private var pageId: String = ""
    private var sessionCounter = 1L

    /**
     * 开始session
     *
     * @param context 上下文
     * @param openAppType 应用封装的open app类型，如：normal, push, link
     * @param openAppUTM 应用封装的open app的utm_source
     * @param pushId 与open type push相关的push id
     */
    override fun startSession(
        context: Context?,
        openAppType: Int,
        openAppUTM: String?,
        pushId: String?
    ) {
        resetSession()
        // Clears any deferred start so a later startWithParams does not send a second
        // sessionStart. The event goes out even when no params are set, with a null map.
        pendingStart = false
        reportSessionStart(context, openAppType, openAppUTM, pushId, false)
    }

    /**
     * 开始session
     *
     * @param context 上下文
     * @param openAppType 应用封装的open app类型，如：normal, push, link
     * @param openAppUTM 应用封装的open app的utm_source
     * @param pushId 与open type push相关的push id
     */
    override fun startSessionExtended(
        context: Context?,
        openAppType: Int,
        firstActivity: Boolean,
        openAppUTM: String?,
        pushId: String?
    ) {
        resetSession()
        trySendSessionStart(context, openAppType, firstActivity, openAppUTM, pushId)
    }

    /**
     * 获取session info
     *
     * @return SessionInfo#class
     */
    override fun getSessionInfo(increaseSessionCounter: Boolean): SessionInfo {
        val sessionInfo = SessionInfo(
            sessionId,
                currentPage,
                referrerPage,
                previousPage,
                pageStatus,
                pageId,
                sessionCounter,
                0)
        // The snapshot is built before the increment. After a reset, the first call with true
        // returns counter 1 and leaves 2 for the next call.
        if (increaseSessionCounter) sessionCounter++
        return sessionInfo
    }

    /**
     * 开始session with params
     *
     * @param context 上下文
     * @param startParam sessionStart的参数
     */
    override fun startWithParams(context: Context?, startParam: HashMap<String, Any?>) {
        this.startParams = startParam
        if (!started && pendingStart) {
            trySendSessionStart(context, openAppType, firstActivity, openUtm, pushReqId)
        }
    }

    /**
     * 触发当前页面onResume
     *
     * @param context 上下文
     * @param pageName 页面名或其他能够唯一标示的名字
     */
    override fun onPageResume(context: Context?, pageName: String) {
        pageStatus = 1
    }

    /**
     * 触发当前页面onPause
     *
     * @param context 上下文
     * @param pageName 页面名或其他能够唯一标示的名字
     */
    override fun onPageEnd(context: Context?, pageName: String) {
        // Only the current page can be marked paused, so a late pause from a page already replaced
        // by onPageStart leaves the status unchanged.
        if (currentPage == pageName) pageStatus = 0
    }

    /**
     * 触发当前页面onStart
     *
     * @param context 上下文
     * @param pageName 页面名或其他能够唯一标示的名字
     */
    override fun onPageStart(context: Context?, pageName: String) {
        previousPage = currentPage
        // When there is no prior page and the new page is "Application", previousPage also becomes
        // "Application".
        if (TextUtils.isEmpty(previousPage) && !TextUtils.isEmpty(pageName)) {
            if (TextUtils.equals(pageName, "Application")) {
                previousPage = "Application"
            }
        }
        currentPage = pageName
        // This must run after currentPage is assigned, because the page id embeds the new page
        // name.
        generatePageId()
    }

    override fun setSourcePage(pageName: String) {
        referrerPage = pageName
    }

    private fun resetSession() {
        generateSessionId()
        sessionCounter = 1L
    }

    private fun trySendSessionStart(context: Context?, openAppType: Int,
                                    firstActivity: Boolean, openAppUTM: String?, pushId: String?) {
        // Without params, the arguments are stored and pendingStart is set, so startWithParams can
        // replay them later.
        if (startParams != null) {
            reportSessionStart(context, openAppType, openAppUTM, pushId, firstActivity)
            started = true
        } else {
            pendingStart = true
            this.openAppType = openAppType
            this.firstActivity = firstActivity
            openUtm = openAppUTM
            pushReqId = pushId
        }
    }


    private fun reportSessionStart(
        context: Context?,
        openAppType: Int,
        openAppUTM: String?,
        pushId: String?,
        firstActivity: Boolean
    ) {
        // apply mutates the stored map, so values from an earlier start are overwritten. When
        // startParams is null, the event is sent with a null map.
        val param = startParams?.apply {
            put("firstActivity", if (firstActivity) 1 else 0)
            put("openAppType", openTypeName(openAppType))
            put("openUTM", openAppUTM)
            put("pushReqId", pushId)
        }
        EventReporter.onEvent(context, EVENT_SESSION_START, param, true)
    }

    private fun generateSessionId() {
        // The format is uuid_millis_random, with the random part in 0..1000 because the upper
        // bound of nextInt is exclusive.
        sessionId = "${DidaUUDID.getInstance().uuid}_${System.currentTimeMillis()}_${Random.nextInt(0, 1001)}"
    }

    private fun generatePageId() {
        pageId = "${currentPage}_${System.currentTimeMillis()}_${Random.nextInt(0, 1001)}"
    }

    private fun openTypeName(openType: Int): String {
        return when (openType) {
            0 -> "SessionStartNormal"
            1 -> "SessionStartTypePush"
            // Any other open type maps to an empty string.
            2 -> "SessionStartLink"
            else -> ""
        }
    }

}
