/*
 * Receives thumbnail bytes from a NetClient download and uses them to share a mini program card to
 * a WeChat chat through the WeChat Open SDK. The card fields come from the WXMiniProgramBean, and
 * the app ID depends on the release channel. A sent request is reported through ShareInfo. A
 * download failure, empty bytes or a missing WeChat client show a toast instead.
 */
package com.belralor.booking.app.thresh

import android.content.Context
import android.text.TextUtils
import com.belralor.booking.common.util.ToastUtil
import app.net.NetClient
import com.belralor.booking.share.ShareInfo
import com.belralor.booking.util.ProviderConfig
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WxMiniProgramShareCallback(
    private val bean: ShareInfo.WXMiniProgramBean,
    private val context: Context,
    private val info: ShareInfo
) : NetClient.BytesCallback {

    override fun onFailure3(failInfo: String) {
        ToastUtil.showToastText("分享失败")
    }

    override fun onSuccess(data: ByteArray) {
        if (data.isEmpty()) {
            ToastUtil.showToastText("分享失败")
            return
        }
        // 初始化 WXMiniProgramObject 对象
        val miniProgram = WXMiniProgramObject()
        // 兼容低版本的网页链接
        miniProgram.webpageUrl = if (TextUtils.isEmpty(bean.link)) bean.path else bean.link
        // 小程序类型
        miniProgram.miniprogramType = bean.type
        // 小程序原始 ID
        miniProgram.userName = bean.userName
        // 小程序页面路径
        miniProgram.path = bean.path
        miniProgram.withShareTicket = bean.isWithShareTicket

        // 用 WXMiniProgramObject 对象初始化一个 WXMediaMessage 对象
        val wxMiniProgramMediaMessage = WXMediaMessage(miniProgram)
        // 微信小程序标题
        wxMiniProgramMediaMessage.title = bean.title
        // 微信小程序描述
        wxMiniProgramMediaMessage.description = bean.description
        // The downloaded bytes are used unchanged as the card thumbnail.
        wxMiniProgramMediaMessage.thumbData = data

        // 构造一个 Req 对象
        val req = SendMessageToWX.Req()
        // 唯一标识
        req.transaction = "miniProgram-" + System.currentTimeMillis()
        req.message = wxMiniProgramMediaMessage
        // WXSceneSession sends the card to a single chat session.
        req.scene = SendMessageToWX.Req.WXSceneSession

        // 通过 WXAPIFactory 位 App 指定一个 AppID 获取 WXAPI 的 IWXAPI 实例
        val iwxapi: IWXAPI
        // Release builds and other builds use different app IDs. The same choice is repeated at
        // registration below, so both branches must stay in step.
        if (ProviderConfig.isReleaseChannel()) {
            iwxapi = WXAPIFactory.createWXAPI(context, "WX_RELEASE_APP_ID_PLACEHOLDER", true)
        } else {
            iwxapi = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER", true)
        }
        //检测是否安装微信
        if (iwxapi.isWXAppInstalled) {
            // 将 App 注册到微信
            if (ProviderConfig.isReleaseChannel()) {
                iwxapi.registerApp("WX_RELEASE_APP_ID_PLACEHOLDER")
            } else {
                iwxapi.registerApp("WX_APP_ID_PLACEHOLDER")
            }
            iwxapi.sendReq(req)

            // Status 0 is reported right after sendReq, without checking its return value.
            info.reportShareStatus(info.channel, 0)
        } else {
            ToastUtil.showToastText("未安装微信客户端")
        }
    }
}
