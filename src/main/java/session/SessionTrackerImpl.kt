/*
 * Singleton that keeps analytics session state and reports the sessionStart event. Session ids and
 * page session ids join a prefix, the current millis and a random number from 0 to 1000.
 * startSession sends at once. restartSession sends only when start params exist; until then it
 * parks its arguments for setStartParams. The page callbacks maintain the current page, the
 * previous page and a page index, and getSessionInfo snapshots all of these with a sequence number
 * that resets with each session.
 */
package session

import android.content.Context
import android.text.TextUtils
import com.evterix.tracker.entity.SessionInfo
import app.tracker.core.EventReporter
import device.DidaUUDID
import kotlin.random.Random

/**
 * 埋点会话跟踪, 包括sessionId 页面session id 页面切换等
 */
object SessionTrackerImpl : SessionTracker {
    const val EVENT_SESSION_START = "sessionStart"
    private var sessionId: String = ""
    private var currentPage: String = ""
    private var sourcePage: String = ""
    private var previousPage: String = ""
    private var startParams: HashMap<String, Any?>? = null

    private var roleType: Int = 0
    private var pageIndex: Int = 1
    private var pageSessionId: String = ""
    /**
     * Starts at 1 for every session and advances only when getSessionInfo is asked to prepare the
     * next number.
     */
    private var sequenceId: Long = 1L
    private var pendingOpenAppType: Int = 0
    private var pendingOpenUtm: String? = null
    private var pendingPushReqId: String? = null
    private var pendingIsFirstActivity: Boolean = false
    /**
     * Set once startOrDefer sends, and nothing in this object sets it back to false, so later
     * parked starts are not flushed by setStartParams.
     */
    private var startDeferred: Boolean = false
    private var startPending: Boolean = false
    private var previousPageSnapshot: String = "empty"

    override fun setRoleType(roleType: Int) {
        this.roleType = roleType
    }

    override fun onPageResume(context: Context?, pageName: String) {
        if (currentPage == pageName) {
            // Resuming the page that is already current sets the index to 0; onPageStop returns it
            // to 1, its starting value.
            pageIndex = 0
        }
        previousPageSnapshot = previousPage
    }

    override fun startSession(context: Context?, openAppType: Int, openUTM: String?, pushReqId: String?) {
        resetSession()
        startPending = false
        // Unlike restartSession, this sends at once, even with null start params, and reports
        // firstActivity as 0 when params exist.
        sendSessionStart(context, openAppType, openUTM, pushReqId, false)
    }

    override fun onPageStop(context: Context?, pageName: String) {
        pageIndex = 1
    }

    override fun getSessionInfo(prepareNext: Boolean): SessionInfo {
        val seqId = sequenceId
        if (prepareNext) {
            // The caller gets the current number, and the next call sees it plus one; for example,
            // with 3 stored, prepareNext returns 3 and leaves 4.
            sequenceId++
        }
        return SessionInfo(sessionId, currentPage, sourcePage, previousPage, pageIndex, pageSessionId, seqId, roleType)
    }

    override fun onPageChanged(context: Context?, pageName: String): Boolean {
        val samePage = currentPage == pageName
        // Both branches make previousPage the old current page; only the return value marks a
        // repeated page.
        if (samePage) {
            previousPage = currentPage
        } else {
            previousPage = currentPage
        }
        // The first change to "Application" records it as its own previous page instead of leaving
        // previousPage empty.
        if (TextUtils.isEmpty(previousPage) && !TextUtils.isEmpty(pageName) && TextUtils.equals(pageName, "Application")) {
            previousPage = "Application"
        }

        currentPage = pageName
        buildPageSessionId()
        return samePage
    }

    override fun restartSession(context: Context?, openAppType: Int, isFirstActivity: Boolean, openUTM: String?, pushReqId: String?) {
        resetSession()
        startOrDefer(context, openAppType, isFirstActivity, openUTM, pushReqId)
    }

    override fun setSourcePage(sourcePage: String) {
        this.sourcePage = sourcePage
    }

    override fun setStartParams(context: Context?, startParams: HashMap<String, Any?>) {
        this.startParams = startParams
        // Sends with the stored arguments only when restartSession deferred a start and
        // startOrDefer has not already sent one.
        if (!startDeferred && startPending) {
            startOrDefer(context, pendingOpenAppType, pendingIsFirstActivity, pendingOpenUtm, pendingPushReqId)
        }
    }

    private fun openTypeName(openAppType: Int): String = when (openAppType) {
        0 -> "SessionStartNormal"
        1 -> "SessionStartTypePush"
        2 -> "SessionStartLink"
        else -> ""
    }

    private fun resetSession() {
        generateSessionId()
        sequenceId = 1L
    }

    private fun startOrDefer(context: Context?, openAppType: Int, isFirstActivity: Boolean, openUTM: String?, pushReqId: String?) {
        if (startParams != null) {
            sendSessionStart(context, openAppType, openUTM, pushReqId, isFirstActivity)
            startDeferred = true
            return
        }
        startPending = true
        pendingOpenAppType = openAppType
        pendingOpenUtm = openUTM
        pendingPushReqId = pushReqId
        pendingIsFirstActivity = isFirstActivity
    }

    private fun sendSessionStart(context: Context?, openAppType: Int, openUTM: String?, pushReqId: String?, isFirstActivity: Boolean) {
        // The stored map is written in place, so the HashMap the caller gave to setStartParams
        // gains these keys. With no params, the event is sent with null.
        startParams?.apply {
            this["firstActivity"] = if (isFirstActivity) 1 else 0
            this["openAppType"] = openTypeName(openAppType)
            this["openUTM"] = openUTM
            this["pushReqId"] = pushReqId
        }
        EventReporter.onEvent(context, EVENT_SESSION_START, startParams, false)
    }

    private fun buildPageSessionId() {
        // For example, page "Home" gives "Home_<millis>_42"; nextInt excludes its upper bound, so
        // the suffix runs from 0 to 1000.
        pageSessionId = "${currentPage}_${System.currentTimeMillis()}_${Random.nextInt(0, 1001)}"
    }

    private fun generateSessionId() {
        val uuid = DidaUUDID.getInstance().uuid
        sessionId = "${uuid}_${System.currentTimeMillis()}_${Random.nextInt(0, 1001)}"
    }
}
