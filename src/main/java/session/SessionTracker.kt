package session

import android.content.Context
import com.evterix.tracker.entity.SessionInfo

interface SessionTracker {
    fun setRoleType(roleType: Int)
    fun onPageResume(context: Context?, page: String)
    fun startSession(context: Context?, openAppType: Int, openUTM: String?, pushReqId: String?)
    fun onPageStop(context: Context?, page: String)
    /**
     * With prepareNext true, the returned sequence number is used up, so the next call gets one
     * higher.
     */
    fun getSessionInfo(prepareNext: Boolean = false): SessionInfo
    /**
     * Returns true when pageName equals the page that was current before the call.
     */
    fun onPageChanged(context: Context?, page: String): Boolean
    fun restartSession(context: Context?, openAppType: Int, isFirstActivity: Boolean, openUTM: String?, pushReqId: String?)
    fun setSourcePage(sourcePage: String)
    fun setStartParams(context: Context?, startParams: HashMap<String, Any?>)
}
