package tracker.session

import android.content.Context
import com.evterix.tracker.entity.SessionInfo

/**
 * Contract for session and page tracking. Overrides cannot redeclare the default of
 * getSessionInfo, so callers omitting the argument always pass false. startSessionExtended differs
 * from startSession only by the firstActivity flag.
 */
interface SessionTracker {
    /**
     * 开始session
     *
     * @param context 上下文
     * @param openAppType 应用封装的open app类型，如：normal, push, link
     * @param openAppUTM 应用封装的open app的utm_source
     * @param pushId 与open type push相关的push id
     */
    fun startSession(context: Context?, openAppType: Int, openAppUTM: String?, pushId: String?)

    /**
     * 开始session
     *
     * @param context 上下文
     * @param openAppType 应用封装的open app类型，如：normal, push, link
     * @param openAppUTM 应用封装的open app的utm_source
     * @param pushId 与open type push相关的push id
     */
    fun startSessionExtended(context: Context?, openAppType: Int, firstActivity: Boolean, openAppUTM: String?, pushId: String?)

    /**
     * 获取session info
     *
     * @return SessionInfo#class
     */
    fun getSessionInfo(increaseSessionCounter: Boolean = false): SessionInfo

    /**
     * 开始session with params
     *
     * @param context 上下文
     * @param startParam sessionStart的参数
     */
    fun startWithParams(context: Context?, startParam: HashMap<String, Any?>)

    /**
     * 触发当前页面onResume
     *
     * @param context 上下文
     * @param pageName 页面名或其他能够唯一标示的名字
     */
    fun onPageResume(context: Context?, pageName: String)

    /**
     * 触发当前页面onPause
     *
     * @param context 上下文
     * @param pageName 页面名或其他能够唯一标示的名字
     */
    fun onPageEnd(context: Context?, pageName: String)

    /**
     * 触发当前页面onStart
     *
     * @param context 上下文
     * @param pageName 页面名或其他能够唯一标示的名字
     */
    fun onPageStart(context: Context?, pageName: String)

    /**
     * 设置来源页面
     *
     * @param pageName 页面名或其他能够唯一标示的名字
     */
    fun setSourcePage(pageName: String)
}
