/*
 * Contract for an app-side push handler: it gives the current activity, a banner holder per style
 * id, and ring and vibration choices. It also decides whether a push shows as a popup or a
 * notification.
 */
package com.tortelix.imservice.logic.business.push

import android.app.Activity
import android.content.Context
import java.lang.ref.WeakReference

interface IPushClass {

    val currentActivity: Activity?

    val isActivity: Boolean

    fun getPushHolder(pushStyleId: Int): IPushHolder?

    fun isNearColdStart(): Boolean

    val mediaPlayerRing: Int?

    fun isPlayMediaAndVibrator(pushType: Int): Boolean

    fun tipUtilShow(context: Context, pushEntity: PushEntity?)

    fun receiveNotification(pushEntity: PushEntity) // 可以在这里实现系统通知栏的展示

    fun isClickNotification(pushEntity: PushEntity, msgType: Int, isInterestTagShow: Boolean?)

    fun isShowPopUI(pushEntity: PushEntity): Boolean

    /**
     * Takes a nullable weak reference, so implementations must cope with both null and a cleared
     * referent.
     */
    fun isParentShowing(mCurParent: WeakReference<*>?): Boolean

    fun isStartActivity(): Boolean

}
