/*
 * Shows a confirmation dialog before jumping to another app. The message marks the target app's
 * name in bold, and a ConfirmCallback receives onGranted or onDenied. Every dialog is built with
 * AlertDialog.Builder and shown through the current activity's supportFragmentManager, but only
 * when that activity is a FragmentActivity; otherwise nothing appears and the callback is never
 * invoked. The first two variants send an AdTrackUtil event with click_type 1 for confirm, 2 for
 * cancel and -1 for a dismissal with no button press. The other two report nothing. The role
 * parameter is never read.
 */
package app.ui

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.fragment.app.FragmentActivity
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.util.AdTrackUtil

/**
 * 第三方APP二次跳转确认弹窗
 */
object JumpConfirmDialog {

    /**
     * 跳转确认结果回调
     */
    interface ConfirmCallback {
        // 允许
        fun onGranted()
        // 禁止
        fun onDenied()
    }

    /**
     * 微信默认二次跳转提醒弹窗
     */
    fun showWechatDialog(role: Int, callBack: ConfirmCallback){
        // Captured by all three listeners. The dismiss listener reports -1 only when neither
        // button listener has set this flag.
        var userClick = false
        // One map is shared by every listener, so click_type is overwritten rather than
        // accumulated.
        val analyseArgs = HashMap<String, Any>()
        //配置弹窗内容
        val subStr = "点击「同意并继续」即代表同意启动、跳转至"
        val spannableString = SpannableStringBuilder()
        spannableString.append(subStr)
        spannableString.append("「示例平台微信小程序」")
        // The span starts at total length minus the appended name's length, so only the name is
        // bold. Here the prefix is 20 characters and the name 11, giving the range [20,31).
        spannableString.setSpan(StyleSpan(Typeface.BOLD), spannableString.length
                - "「示例平台微信小程序」".length,spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val disClick = AlertDialog.Builder()
            .setTitle("即将跳转至「微信App」")
            .setMessage(spannableString)
            .setConfirmText("同意并继续")
            .setCancelText("不同意")
            .setAutoCancel(true)
            .setConfirmClickListener{
                // The callback runs before the flag is set and the event is sent.
                callBack.onGranted()
                userClick = true
                analyseArgs["click_type"] = 1
                AdTrackUtil.onEvent(DiDaApplicationLike.getCurrentActivity(),
                        "ddcx_passenger_default_page_jump_to_wechat_confirm_ck", analyseArgs)
            }
            .setCancelClickListener{
                callBack.onDenied()
                userClick = true
                analyseArgs["click_type"] = 2
                AdTrackUtil.onEvent(DiDaApplicationLike.getCurrentActivity(),
                        "ddcx_passenger_default_page_jump_to_wechat_confirm_ck", analyseArgs)
            }

        disClick.setDismissListener {
            if (!userClick) {
                analyseArgs["click_type"] = -1
                AdTrackUtil.onEvent(DiDaApplicationLike.getCurrentActivity(),
                        "ddcx_passenger_default_page_jump_to_wechat_confirm_ck", analyseArgs)
            }
        }
        // Both the type check and the cast call getCurrentActivity separately. The fragment tag is
        // this object's simple class name, shared by all four dialogs.
        if (DiDaApplicationLike.getCurrentActivity() is FragmentActivity) {
            disClick.create().show((DiDaApplicationLike.getCurrentActivity() as FragmentActivity).supportFragmentManager, this::class.java.simpleName)
        }
    }

    /**
     * 微信二次跳转确认弹窗
     */
    fun showWechatHighlightDialog(role: Int, callBack: ConfirmCallback, subStr: String, highlightStr: String){
        var userClick = false
        val analyseArgs = HashMap<String, Any>()
        val spannableString = SpannableStringBuilder()
        // The caller's text is used only when both strings are non-empty. Otherwise the message
        // falls back to the same default as showWechatDialog.
        if(!StringUtils.isEmpty(subStr) && !StringUtils.isEmpty(highlightStr)){
            spannableString.append(subStr)
            // Every non-overlapping occurrence is bolded, and the search resumes after each match.
            // "ABAB" with "AB" gives [0,2) and [2,4), while "AAA" with "AA" gives only [0,2). No
            // match leaves the text plain. An empty highlightStr was excluded above, so each step
            // advances and the loop ends.
            var indexOfRend = subStr.indexOf(highlightStr)
            while (indexOfRend >= 0){
                spannableString.setSpan(StyleSpan(Typeface.BOLD), indexOfRend,
                        indexOfRend + highlightStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                indexOfRend = subStr.indexOf(highlightStr, indexOfRend + highlightStr.length)
            }
        }else{
            spannableString.append("点击「同意并继续」即代表同意启动、跳转至")
            spannableString.append("「示例平台微信小程序」")
            spannableString.setSpan(StyleSpan(Typeface.BOLD), spannableString.length
                    - "「示例平台微信小程序」".length,spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }


        val disClick = AlertDialog.Builder()
            .setTitle("即将跳转至「微信App」")
            .setMessage(spannableString)
            .setConfirmText("同意并继续")
            .setCancelText("不同意")
            .setAutoCancel(true)
            .setConfirmClickListener{
                callBack.onGranted()
                userClick = true
                analyseArgs["click_type"] = 1
                AdTrackUtil.onEvent(DiDaApplicationLike.getCurrentActivity(),
                        "ddcx_passenger_default_page_jump_to_wechat_confirm_ck", analyseArgs)
            }
            .setCancelClickListener{
                callBack.onDenied()
                userClick = true
                analyseArgs["click_type"] = 2
                AdTrackUtil.onEvent(DiDaApplicationLike.getCurrentActivity(),
                        "ddcx_passenger_default_page_jump_to_wechat_confirm_ck", analyseArgs)
            }

        disClick.setDismissListener {
            if (!userClick) {
                analyseArgs["click_type"] = -1
                AdTrackUtil.onEvent(DiDaApplicationLike.getCurrentActivity(),
                        "ddcx_passenger_default_page_jump_to_wechat_confirm_ck", analyseArgs)
            }
        }

        if (DiDaApplicationLike.getCurrentActivity() is FragmentActivity) {
            disClick.create().show((DiDaApplicationLike.getCurrentActivity() as FragmentActivity).supportFragmentManager, this::class.java.simpleName)
        }
    }

    /**
     * 支付宝跳转提醒弹窗
     */
    fun showAlipayDialog(role: Int, callBack: ConfirmCallback) {
        //配置弹窗内容
        val subStr = "点击「同意并继续」即代表同意启动、跳转至"
        val spannableString = SpannableStringBuilder()
        spannableString.append(subStr)
        spannableString.append("「支付宝App」")
        spannableString.setSpan(StyleSpan(Typeface.BOLD), spannableString.length
                - "「支付宝App」".length,spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // There is no analytics and no dismiss listener here. A dismissal without a button press
        // reaches neither callback method.
        var disClick = AlertDialog.Builder()
                .setTitle("即将跳转至「支付宝App」")
                .setMessage(spannableString)
                .setConfirmText("同意并继续")
                .setCancelText("不同意")
                .setAutoCancel(true)
                .setConfirmClickListener{
                    callBack.onGranted()
                }
                .setCancelClickListener{
                    callBack.onDenied()
                }
        if (DiDaApplicationLike.getCurrentActivity() is FragmentActivity) {
            disClick.create().show((DiDaApplicationLike.getCurrentActivity() as FragmentActivity).supportFragmentManager, this::class.java.simpleName)
        }
    }

    /**
     * 抖音跳转提醒弹窗
     */
    fun showDouyinDialog(callBack: ConfirmCallback) {
        //配置弹窗内容
        val subStr = "点击「同意并继续」即代表同意启动、跳转至"
        val spannableString = SpannableStringBuilder()
        spannableString.append(subStr)
        spannableString.append("「抖音APP」")
        spannableString.setSpan(StyleSpan(Typeface.BOLD), spannableString.length - "「抖音APP」".length
                ,spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Same flow as the dialog above, with no analytics and no dismiss handling. A dismissal
        // without a button press calls neither callback method.
        val disClick = AlertDialog.Builder()
            .setTitle("即将跳转至「抖音APP」")
            .setMessage(spannableString)
            .setConfirmText("同意并继续")
            .setCancelText("不同意")
            .setAutoCancel(true)
            .setConfirmClickListener{
                callBack.onGranted()
            }
            .setCancelClickListener{
                callBack.onDenied()
            }

        if (DiDaApplicationLike.getCurrentActivity() is FragmentActivity) {
            disClick.create().show((DiDaApplicationLike.getCurrentActivity() as FragmentActivity).supportFragmentManager, this::class.java.simpleName)
        }
    }
}
