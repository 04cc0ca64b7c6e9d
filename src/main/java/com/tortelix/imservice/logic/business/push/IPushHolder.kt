/*
 * Contract for one push banner: it takes a PushEntity and click, close and touch listeners, then
 * hands back its view, a pair of animations and an optional margin view.
 */
package com.tortelix.imservice.logic.business.push

import android.view.View
import android.view.animation.Animation

interface IPushHolder {


    fun setData(itemEntity: PushEntity?)

    fun setOnclickListener(listener: View.OnClickListener)

    fun setCloseListener(closeListener: View.OnClickListener)

    fun setTouchListener(touchListener: View.OnTouchListener)

    fun trackPushShow()

    fun getPushView(): View

    fun getAnimation(): Pair<Animation, Animation>

    fun getMarginTopView(): View?

    fun showTips()

    fun clear()

    fun isInterestTagShow(): Boolean
}
