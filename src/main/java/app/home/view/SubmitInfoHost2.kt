/*
 * Declares what a submit-info host exposes: its part-order type and part-order flag, whether
 * submitting is allowed, an optional passenger submit-info view and back view, and hooks to
 * refresh, reset and receive a LoadingToggle.
 */
package app.home.view

import android.view.View
import com.belralor.booking.passenger.widget.IPassengerSubmitInfoView

/**
 * 数据输入记录层级
 */
interface SubmitInfoHost2 {
    fun getPartOrderType(): Int

    fun isPartOrder(): Boolean

    fun canSubmit(): Boolean

    fun getPassengerSubmitInfoView(): IPassengerSubmitInfoView?

    fun getOnBackView(): View?

    /**
     * 刷新自己或子View的提交信息按钮
     */
    fun refreshSubmitInfo()

    /**子View是否需要弹toast*/
    fun setShowOtherCallBack(loadingToggle: LoadingToggle)

    /**
     * 子View选择完毕后自己刷新
     */
    fun reset()
}
