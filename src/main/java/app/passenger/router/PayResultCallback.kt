/*
 * Reacts to payment outcomes from CommonPayFragment by showing toasts and toggling the host's
 * progress dialog. The loading calls take effect only when the activity is a DidaThreshActivity;
 * other activities ignore them.
 */
package app.passenger.router

import androidx.fragment.app.FragmentActivity
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.pay.CommonPayFragment
import com.belralor.booking.passenger.entity.PayResultEntity
import com.belralor.booking.thresh.DidaThreshActivity

/**
 * 支付结果回调处理
 */
class PayResultCallback(
    private val tag: String,
    private val router: DeepLinkRouter,
    private val params: Map<*, *>,
    private val activity: FragmentActivity
) : CommonPayFragment.PayCallBack {
    
    override fun onPayFinish(code: Int, payResultEntity: PayResultEntity?) {
        // No toast is shown once the activity is destroyed.
        if (activity.isDestroyed) {
            return
        }
        
        // Only codes 1 and -1 show a toast; any other code does nothing.
        when (code) {
            1 -> {
                ToastUtil.showToast("购买成功，补贴金额已加上")
            }
            -1 -> {
                // A failed payment with status 40 or 50 is reported as auto-refunded; a null
                // entity counts as a plain failure.
                if (payResultEntity != null && (payResultEntity.payStatus == 40 || payResultEntity.payStatus == 50)) {
                    ToastUtil.showToast("商品订单异常，已为您自动退款")
                } else {
                    ToastUtil.showToast("支付失败")
                }
            }
        }
    }
    
    override fun requestVerifyCode() {
    }
    
    override fun hideLoading() {
        if (activity is DidaThreshActivity) {
            activity.dismissProgressDialog()
        }
    }
    
    override fun showLoading(msg: String?) {
        if (activity is DidaThreshActivity) {
            activity.showProgressDialog("")
        }
    }
}
