/*
 * Shows consent dialogs before the app hands off to WeChat or Alipay, and reports the user's
 * choice through JumpCallback. Each method builds a message that ends in a bold destination label.
 * Its AlertDialog buttons first log the click with CydeZaHelper and then call onGranted or
 * onDenied. The dialog is shown on the current activity's fragment manager.
 */
package app.config.dynamic2

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.fragment.app.FragmentActivity
import app.cydeza.CydeZaHelper
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.dialog.AlertDialog

/**
 * 第三方跳转描述弹窗工具
 */

object ThirdPartyJumpDialogs {
    /** Java callers reach the object as ThirdPartyJumpDialogs.instance. */
    @JvmField
    val instance: ThirdPartyJumpDialogs = this

    /**
     * 调起跳转第三方的回调
     */
    interface JumpCallback {
        /*
         * 允许跳转
         */
        fun onGranted()
        /**
         * 禁止跳转
         */
        fun onDenied()
    }
    fun showWeChatJumpDialog(code: Int, callBack: JumpCallback){
        val stringBuilder = SpannableStringBuilder()
        stringBuilder.append("点击「同意并继续」即代表同意启动、跳转至")
        // The bold span below starts at length minus 11, which matches the 11 characters of this
        // label, so editing the label means changing that offset too.
        stringBuilder.append("「示例平台微信小程序」")//11 char
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold from spreading to text inserted at either edge
        // of the label.
        stringBuilder.setSpan(StyleSpan(Typeface.BOLD), stringBuilder.length-11, stringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val builder = AlertDialog.Builder()
            .setTitle("即将跳转至「微信App」")
            .setMessage(stringBuilder)
            .setConfirmText("同意并继续")
            .setCancelText("不同意")
            .setCancelable(true)
            .setConfirmClickListener { view ->
                CydeZaHelper.trackViewClick(view)
                // Click tracking runs before the callback, so the click is logged even if
                // onGranted throws.
                callBack.onGranted()
            }
            .setCancelClickListener { view ->
                CydeZaHelper.trackViewClick(view)
                callBack.onDenied()
            }
        // If the current activity is not a FragmentActivity, no dialog is shown and neither
        // callback runs; the fragment tag is this object's simple class name.
        if(DiDaApplicationLike.getCurrentActivity() is FragmentActivity)
            builder.build().show((DiDaApplicationLike.getCurrentActivity() as FragmentActivity).supportFragmentManager , this::class.java.getSimpleName())
    }
    fun showAlipayJumpDialog(code: Int, callBack: JumpCallback){
        val stringBuilder = SpannableStringBuilder()
        stringBuilder.append("点击「同意并继续」即代表同意启动、跳转至")
        stringBuilder.append("「支付宝App」")//8 char
        // Offset 8 equals the length of the Alipay label appended above, so the two must change
        // together.
        stringBuilder.setSpan(StyleSpan(Typeface.BOLD), stringBuilder.length-8, stringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val builder = AlertDialog.Builder()
            .setTitle("即将跳转至「支付宝App」")
            .setMessage(stringBuilder)
            .setConfirmText("同意并继续")
            .setCancelText("不同意")
            .setCancelable(true)
            .setConfirmClickListener { view ->
                CydeZaHelper.trackViewClick(view)
                callBack.onGranted()
            }
            .setCancelClickListener { view ->
                CydeZaHelper.trackViewClick(view)
                callBack.onDenied()
            }
        if(DiDaApplicationLike.getCurrentActivity() is FragmentActivity)
            builder.build().show((DiDaApplicationLike.getCurrentActivity() as FragmentActivity).supportFragmentManager , this::class.java.getSimpleName())
    }
}
