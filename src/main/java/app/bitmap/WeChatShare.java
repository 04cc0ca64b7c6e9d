/*
 * Sends content into a WeChat chat session through the WeChat open SDK: a local file, a
 * mini-program card whose thumbnail comes from a URL, a file or a drawable resource, or an image
 * loaded by Glide. Each path builds a WXMediaMessage, wraps it in a SendMessageToWX.Req with scene
 * WXSceneSession and a millisecond timestamp as transaction, then picks one of two app IDs by
 * FeatureSupport.isSupported(), registers that ID and sends. The class keeps no state between
 * calls. The URL thumbnail and Glide paths finish in callbacks, so their send happens after the
 * public method has returned.
 */
package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bonree.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.share.ShareInfo;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.bumptech.glide.request.target.SimpleTarget;
import app.net.NetClient;
import app.util2.FeatureSupport;

import java.io.File;

@Instrumented
public class WeChatShare {
    /**
     * Threshold in bytes (10,485,760); files at or below it leave the file object's content length
     * limit unset.
     */
    public static final int maxFileSize = 10 * 1024 * 1024;// 10M

    /**
     * Sends synchronously on the calling thread and does not check whether WeChat is installed.
     * File.length() gives 0 for a missing file, so such a path still goes out with no length limit
     * set.
     */
    public static void shareFile(Context context,String title,String filePath){
        WXFileObject fileObject = new WXFileObject();
        File file = new File(filePath);
        int fileLength = (int) file.length();
        // Example: a 15 MiB file has length 15,728,640, which exceeds 10,485,760, so the limit
        // becomes 15,729,152.
        if (fileLength > maxFileSize){
            fileLength += 512;
            fileObject.setContentLengthLimit(fileLength);
        }
        fileObject.setFilePath(filePath);
        WXMediaMessage message = new WXMediaMessage(fileObject);
        message.title = title;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Millisecond timestamp, so two shares started in the same millisecond carry the same
        // transaction.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        // The same two-way app ID choice is repeated in every share method, and the ID passed to
        // createWXAPI must match the one registered.
        if (FeatureSupport.isSupported()) {
            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID_A");
            api.registerApp("YOUR_WX_APP_ID_A");
            api.sendReq(req);
        } else {
            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID_B");
            api.registerApp("YOUR_WX_APP_ID_B");
            api.sendReq(req);
        }
    }

    /**
     * Returns silently when the info, its mini-program bean or the thumbnail is null, or when the
     * thumbnail's URL, path or resource id is empty or zero. Unreadable files, failed downloads
     * and a missing WeChat app show the "分享失败" (share failed) toast instead. A thumbnail of any
     * other type sends nothing.
     */
    public static void shareMiniProgram(Context context, ShareInfo shareInfo) {
        if (shareInfo == null) {
            return;
        }
        ShareInfo.WXMiniProgramBean miniProgram = shareInfo.getMiniProgramBean();
        if (miniProgram == null || miniProgram.getThumbnail() == null) {
            return;
        }
        // The URL branch is asynchronous: the message is built and sent later in the callback. It
        // checks isWXAppInstalled before sending, and it shows a toast when WeChat is absent.
        if (miniProgram.getThumbnail() instanceof ShareInfo.UrlImagePath) {
            String url = ((ShareInfo.UrlImagePath) miniProgram.getThumbnail()).getUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // The anonymous callback captures context, miniProgram and shareInfo, so they stay
            // referenced until the download completes or fails.
            NetClient.getInstance().getBytesAsync(url, new NetClient.BytesCallback() {
                @Override
                public void onSuccess(byte[] thumbData) {
                    // A null or zero-length body is treated like a network failure and only shows
                    // the toast.
                    if (thumbData != null && thumbData.length > 0) {
                        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                        // Falls back to the mini-program path when no link is set; for example,
                        // link "" and path "pages/index" gives webpageUrl "pages/index".
                        miniProgramObj.webpageUrl =
                                TextUtils.isEmpty(miniProgram.getLink()) ? miniProgram.getPath() : miniProgram.getLink(); // 兼容低版本的网页链接
                        miniProgramObj.miniprogramType = miniProgram.getType(); // 正式版:0，测试版:1，体验版:2
                        miniProgramObj.userName = miniProgram.getUserName(); // 小程序原始id
                        miniProgramObj.path = miniProgram.getPath(); // 小程序页面路径
                        miniProgramObj.withShareTicket = miniProgram.isWithShareTicket();  // 是否分享门票
                        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                        msg.title = miniProgram.getTitle(); // 小程序消息title
                        msg.description = miniProgram.getDescription(); // 小程序消息desc
                        msg.thumbData = thumbData; // 图片数据
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction =
                                "miniProgram-" + String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        IWXAPI api;
                        if (FeatureSupport.isSupported()) {
                            // The third argument turns on the SDK's signature check.
                            api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID_A", true);
                            api.registerApp("YOUR_WX_APP_ID_A");
                        } else {
                            api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID_B", true);
                            api.registerApp("YOUR_WX_APP_ID_B");
                        }
                        // Share status is reported with value 0 only after sendReq is issued. When
                        // WeChat is missing, nothing is reported.
                        if (api.isWXAppInstalled()) {
                            api.sendReq(req);
                            shareInfo.reportShareStatus(shareInfo.channel, 0);
                        } else {
                            ToastUtil.showToast("分享失败");
                        }
                    } else {
                        ToastUtil.showToast("分享失败");
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    ToastUtil.showToast("分享失败");
                }
            });
        } else if (miniProgram.getThumbnail() instanceof ShareInfo.FileImagePath) {
            String filePath = ((ShareInfo.FileImagePath) miniProgram.getThumbnail()).getPath();
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            File file = new File(filePath);
            // Checked before decoding, so a missing or unreadable file gives the toast and no
            // request is built.
            if (!file.exists() || !file.canRead()) {
                ToastUtil.showToast("分享失败");
                return;
            }
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl =
                    TextUtils.isEmpty(miniProgram.getLink()) ? miniProgram.getPath() : miniProgram.getLink(); // 兼容低版本的网页链接
            miniProgramObj.miniprogramType = miniProgram.getType(); // 正式版:0，测试版:1，体验版:2
            miniProgramObj.userName = miniProgram.getUserName(); // 小程序原始id
            miniProgramObj.path = miniProgram.getPath(); // 小程序页面路径
            miniProgramObj.withShareTicket = miniProgram.isWithShareTicket();  // 是否分享门票
            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            msg.title = miniProgram.getTitle(); // 小程序消息title
            msg.description = miniProgram.getDescription(); // 小程序消息desc
            // Decodes the file at full size through the instrumented BitmapFactory wrapper and
            // hands the bitmap to the SDK to store as thumbnail data.
            msg.setThumbImage(BitmapFactoryInstrumentation.decodeFile(filePath)); // 图片数据
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "miniProgram-" + String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            IWXAPI api;
            if (FeatureSupport.isSupported()) {
                api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID_A", true);
                api.registerApp("YOUR_WX_APP_ID_A");
            } else {
                api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID_B", true);
                api.registerApp("YOUR_WX_APP_ID_B");
            }
            if (api.isWXAppInstalled()) {
                api.sendReq(req);
                shareInfo.reportShareStatus(shareInfo.channel, 0);
            } else {
                ToastUtil.showToast("分享失败");
            }
        } else if (miniProgram.getThumbnail() instanceof ShareInfo.ResImage) {
            int resId = ((ShareInfo.ResImage) miniProgram.getThumbnail()).getResId();
            // 0 is never a valid Android resource id, so it is treated as "no thumbnail".
            if (resId == 0) {
                return;
            }
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl =
                    TextUtils.isEmpty(miniProgram.getLink()) ? miniProgram.getPath() : miniProgram.getLink(); // 兼容低版本的网页链接
            miniProgramObj.miniprogramType = miniProgram.getType(); // 正式版:0，测试版:1，体验版:2
            miniProgramObj.userName = miniProgram.getUserName(); // 小程序原始id
            miniProgramObj.path = miniProgram.getPath(); // 小程序页面路径
            miniProgramObj.withShareTicket = miniProgram.isWithShareTicket();  // 是否分享门票
            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            msg.title = miniProgram.getTitle(); // 小程序消息title
            msg.description = miniProgram.getDescription(); // 小程序消息desc
            // Resources come from the application context held by DiDaApplicationContext, not from
            // the context passed in, which is used only to create the API.
            msg.setThumbImage(BitmapFactoryInstrumentation.decodeResource(DiDaApplicationContext.application.getResources(), resId)); // 图片数据
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "miniProgram-" + String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            IWXAPI api;
            if (FeatureSupport.isSupported()) {
                api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID_A", true);
                api.registerApp("YOUR_WX_APP_ID_A");
            } else {
                api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID_B", true);
                api.registerApp("YOUR_WX_APP_ID_B");
            }
            if (api.isWXAppInstalled()) {
                api.sendReq(req);
                shareInfo.reportShareStatus(shareInfo.channel, 0);
            } else {
                ToastUtil.showToast("分享失败");
            }
        }
    }

    /**
     * Glide loads the URL as a Bitmap tied to the given context's lifecycle. Only onResourceReady
     * is overridden, so a failed load sends nothing and shows no message.
     */
    public static void shareImage(Context context,String imgUrl){
        com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .load(imgUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        // The loaded bitmap itself is the message body. The request is sent
                        // without the installed-app check that the mini-program path performs.
                        WXImageObject mediaObject = new WXImageObject(resource);
                        WXMediaMessage mediaMessage = new WXMediaMessage();
                        mediaMessage.mediaObject = mediaObject;
                        final SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = mediaMessage;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        IWXAPI api;
                        if(FeatureSupport.isSupported()){
                            api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID_A", true);
                            api.registerApp("YOUR_WX_APP_ID_A");
                        }else{
                            api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID_B", true);
                            api.registerApp("YOUR_WX_APP_ID_B");
                        }
                        api.sendReq(req);
                    }
                });
    }
}
