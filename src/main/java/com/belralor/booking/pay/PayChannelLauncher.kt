/*
 * Starts pay-after-use authorization in WeChat, Douyin or Alipay and reports the outcome as 0 or
 * -1 through PayResultCallback. startFreepay checks its input, posts the user cid and channel to
 * the server, and passes the returned protocol URL and sign info to launch. launch picks one
 * channel method by matching the channel constant. Each channel method checks its input and the
 * needed app or version first, and on failure reports -1 and returns early. A 0 means only that
 * the request was handed to the other app, not that the user finished authorizing.
 */
package com.belralor.booking.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.tortelix.order.service.data.api.response.BaseEntity
import com.belralor.booking.R
import com.belralor.booking.common.util.PackageUtil
import com.belralor.booking.common.util.ToastUtil
import app.net.NetClient
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.me.entity.FreepayResult
import com.ss.android.dypay.api.DyPay
import com.ss.android.dypay.api.IDyPayResultCallback
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject

/**
 * 支付渠道拉起工具（微信、抖音、芝麻信用 PAU）
 */
object PayChannelLauncher {

    @JvmStatic
    fun launch(
        context: Context,
        channel: String,
        protocolUrl: String,
        signInfo: String,
        payResultCallback: PayResultCallback?
    ) {
        // Channel strings must match the constants at the bottom exactly; any other value,
        // including an empty one, yields -1 without calling any channel.
        when (channel) {
            weixinChannel -> launchWeixin(context, protocolUrl, payResultCallback)
            douyinChannel -> launchDouyin(context, signInfo, payResultCallback)
            zhimaChannel -> launchAlipay(context, protocolUrl, payResultCallback)
            zhimaChannel2 -> launchAlipaySecondary(context, protocolUrl, payResultCallback)
            else -> payResultCallback?.onResult(-1)
        }
    }

    @JvmStatic
    fun launchDouyin(
        context: Context,
        signInfo: String,
        callBack: PayResultCallback?
    ) {
        // Douyin reads only signInfo and ignores protocolUrl; the WeChat and Alipay paths do the
        // reverse.
        if (TextUtils.isEmpty(signInfo)) {
            // 支付签名信息为空
            callBack?.onResult(-1)
            return
        }
        // 检查是否安装抖音
        if (!PackageUtil.isPackageInstalled(context, "com.ss.android.ugc.aweme")
            && !PackageUtil.isPackageInstalled(context, "com.ss.android.ugc.aweme.lite")
        ) {
            // 未安装抖音
            ToastUtil.showToastText("请先安装最新版本抖音客户端")
            // Either the full or the lite Douyin package is enough to pass this check.
            callBack?.onResult(-1)
            return
        }

        // 如果入参非Activity，则直接认为发起支付失败
        if (context !is Activity) {
            // DyPay is constructed with the Activity, so a non-Activity context fails here, before
            // any parsing.
            callBack?.onResult(-1)
            return
        }
        try {
            val map = HashMap<String, String>()
            val jsonObject = JSONObject(signInfo)
            val keyIter = jsonObject.keys()
            while (keyIter.hasNext()) {
                val key = keyIter.next()
                // The sign info must be a flat JSON object whose values are all strings; e.g.
                // {"a":"1"} becomes map a=1, while a numeric value makes this cast throw and the
                // catch reports -1.
                val value = jsonObject[key] as String
                map[key] = value
            }
            val dyPay = DyPay(context)
            dyPay.pay(map, object : IDyPayResultCallback {
                override fun onResult(map: Map<String, String>) {}
            }, true)
            // 0 is reported as soon as pay returns without throwing.
            callBack?.onResult(0)
        } catch (e: java.lang.Exception) {
            callBack?.onResult(-1)
        }
    }

    @JvmStatic
    fun launchWeixin(context: Context, protocolUrl: String, callBack: PayResultCallback?) {
        if (TextUtils.isEmpty(protocolUrl)) {
            // 支付签名信息为空
            callBack?.onResult(-1)
            return
        }
        val api = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID_PLACEHOLDER")
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER")
        // WeChat installs whose supported API level is below this threshold are rejected with -1
        // before any request is built.
        if (api.getWXAppSupportAPI() < 620889344) {
            // 微信版本不支持
            callBack?.onResult(-1)
            ToastUtil.showToastText("当前版本微信不支持，请升级微信App")
            return
        }
        val req = WXOpenBusinessView.Req()
        req.businessType = "wxpayScoreEnable"

        val query = StringBuilder()
        // protocolUrl is placed verbatim as the apply_permissions_token value, with no URL
        // encoding.
        query.append("apply_permissions_token=$protocolUrl")
        req.query = query.toString()
        // 这里固定0
        req.extInfo = "{\"miniProgramType\": 0}"
        api.sendReq(req)
        callBack?.onResult(0)
    }

    @JvmStatic
    @SuppressLint("UnsafeImplicitIntentLaunch")
    fun launchAlipay(context: Context, protocolUrl: String, callBack: PayResultCallback?) {

        if (TextUtils.isEmpty(protocolUrl)) {
            // 支付签名信息为空
            callBack?.onResult(-1)
            return
        }

        //判断是否安装支付宝
        if (!PackageUtil.isPackageInstalled(
                context,
                "com.eg.android.AlipayGphone"
            )
        ) {
            ToastUtil.showToastText(context.getString(R.string.plase_install_alipay))
            callBack?.onResult(-1)
            return
        }
        val sbuilder = StringBuilder()
        // The link is encoded twice: protocolUrl is encoded as the signStr value, then the whole
        // https URL is encoded again to fit as the url parameter of the alipays link; e.g. "a=b"
        // becomes a%3Db in the page URL and a%253Db in the final link.
        sbuilder.append("https://render.alipay.com/p/yuyan/180020010000706007/index.html?")
            .append("signStr=").append(
                Uri.encode(protocolUrl)
            )
        val alipayUrl = sbuilder.toString()
        val encodeUrl = Uri.encode(alipayUrl)
        val str = "alipays://platformapi/startapp?appId=20000067&url=$encodeUrl"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(str))
        // The implicit VIEW intent targets the alipays scheme, which relies on the Alipay package
        // checked above.
        context.startActivity(intent)
        callBack?.onResult(0)
    }

    @JvmStatic
    @SuppressLint("UnsafeImplicitIntentLaunch")
    fun launchAlipaySecondary(context: Context, protocolUrl: String, callBack: PayResultCallback?) {

        if (TextUtils.isEmpty(protocolUrl)) {
            // 支付签名信息为空
            callBack?.onResult(-1)
            return
        }

        //判断是否安装支付宝
        if (!PackageUtil.isPackageInstalled(
                context,
                "com.eg.android.AlipayGphone"
            )
        ) {
            ToastUtil.showToastText(context.getString(R.string.plase_install_alipay))
            callBack?.onResult(-1)
            return
        }
        val sbuilder = StringBuilder()
        // Builds the same signStr link as launchAlipay, with the same two rounds of encoding.
        sbuilder.append("https://render.alipay.com/p/yuyan/180020010000706007/index.html?")
            .append("signStr=").append(
                Uri.encode(protocolUrl)
            )
        val alipayUrl = sbuilder.toString()
        val encodeUrl = Uri.encode(alipayUrl)
        val str = "alipays://platformapi/startapp?appId=20000067&url=$encodeUrl"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(str))
        context.startActivity(intent)
        callBack?.onResult(0)
    }

    @JvmStatic
    fun startFreepay(
        context: Context?,
        payment_channel: String?,
        payResultCallback: PayResultCallback?
    ) {
        // A null context, a null channel or an empty channel fails at once, before any network
        // call.
        if (context == null || payment_channel == null || TextUtils.isEmpty(payment_channel)) {
            payResultCallback?.onResult(-1)
            return
        }

        // 如果选择的支付渠道是芝麻PAU
        if (zhimaChannel == payment_channel || zhimaChannel2 == payment_channel) {
            // 检查手机是否安装支付宝，没有安装支付宝，渠道不可用，提示要安装支付宝
            if (!PackageUtil.isPackageInstalled(context, "com.eg.android.AlipayGphone")) {
                // Only the two zhima channels are checked for Alipay here; the weixin and douyin
                // requirements are checked later inside launch.
                ToastUtil.showToastText(context.getString(R.string.plase_install_alipay))
                payResultCallback?.onResult(-1)
                return
            }
        }
        val map: HashMap<String, String> = HashMap()
        // The request body pairs the current user's cid with the chosen channel.
        map["user_cid"] = UserManager.getCid()
        map["channel"] = payment_channel

        ChannelHelper.getInstance().postAsync("payment/user/userprofile/freepay", map, object : NetClient.ResultCallback<FreepayResult?>() {
            override fun onResponse(freepayResult: FreepayResult?) {
                if (freepayResult == null) {
                    payResultCallback?.onResult(-1)
                    return
                }
                // Missing protocol or sign fields become empty strings, which each channel method
                // treats as failure and reports as -1.
                launch(context, payment_channel, freepayResult.getProtocol_url() ?: "", freepayResult.getSign_info() ?: "", payResultCallback)
            }

            override fun onFail(errInfo: BaseEntity?) {
                super.onFail(errInfo)
                // Server errors and network errors both map to -1, after the base class handling
                // runs.
                payResultCallback?.onResult(-1)
            }

            override fun onNetError(e: Exception?) {
                super.onNetError(e)
                payResultCallback?.onResult(-1)
            }
        })
    }

    /**
     * Every parameter of this type is nullable, so callers may pass null to ignore the result.
     */
    interface PayResultCallback {

        /**
         * 0---调用支付的按钮发起的支付这一操作完成
         * -1---调用支付的按钮发起的支付这一操作失败
         */
        fun onResult(code: Int)

    }

    /**
     * These values are sent to the server by startFreepay and matched by launch, so changing one
     * affects both sides.
     */
    const val weixinChannel: String = "weixin_pau"
    const val douyinChannel: String = "douyinpay_pau"
    const val zhimaChannel: String = "zhima_pau"
    const val zhimaChannel2: String = "zhima_pau2"
    const val openAction: String = "open"
    const val requestOpenAction: String = "requestOpen"
}
