/*
 * Sends content straight to WeChat chats through the WeChat OpenSDK: a local file, an image loaded
 * with Glide, or a mini-program card built from ShareInfo. Each path builds a WXMediaMessage and
 * wraps it in a SendMessageToWX.Req with a time-based transaction id and the chat scene. It then
 * creates and registers an IWXAPI before sendReq, using one of two app ids chosen by
 * ProviderConfig.isReleaseChannel(). The mini-program path also reports status 0 through ShareInfo
 * once the request is sent, and shows a failure toast when it can't be.
 */
package com.belralor.booking.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belralor.booking.common.util.ToastUtil;
import app.net.NetClient;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.ProviderConfig;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * Stateless; each method creates and registers its own API instance per call.
 */
public class WeChatShareUtil {

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; only files above this get an explicit content length
     * limit.
     */
    public static final int FILE_SIZE_LIMIT = 10 * 1024 * 1024;

    /**
     * For files over FILE_SIZE_LIMIT, the limit is set to the file size plus 512 bytes; e.g. a
     * 12,000,000-byte file gets 12,000,512, while a 5,000,000-byte file leaves the limit unset. A
     * missing file has length 0 and is still sent. There is no installation check and no result
     * report.
     */
    public static void shareFile(Context context, String title, String filePath) {
        WXFileObject fileObject = new WXFileObject();
        File file = new File(filePath);
        int size = (int) file.length();
        if (size > FILE_SIZE_LIMIT) {
            size += 512;
            fileObject.setContentLengthLimit(size);
        }
        fileObject.setFilePath(filePath);
        WXMediaMessage msg = new WXMediaMessage(fileObject);
        msg.title = title;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        if (ProviderConfig.isReleaseChannel()) {
            IWXAPI iwxApi = WXAPIFactory.createWXAPI(context, "YOUR_DRIVER_WECHAT_APP_ID");
            iwxApi.registerApp("YOUR_DRIVER_WECHAT_APP_ID");
            iwxApi.sendReq(req);
        } else {
            IWXAPI iwxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            iwxApi.registerApp("YOUR_WECHAT_APP_ID");
            iwxApi.sendReq(req);
        }
    }

    /**
     * Loads url as a bitmap with Glide and sends it to a chat once it is ready. Only
     * onResourceReady is overridden, so a failed load sends nothing and shows nothing.
     */
    public static void shareImage(final Context context, String url) {
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                WXImageObject wxImageObject = new WXImageObject(resource);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = wxImageObject;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                IWXAPI api;
                if (ProviderConfig.isReleaseChannel()) {
                    api = WXAPIFactory.createWXAPI(context, "YOUR_DRIVER_WECHAT_APP_ID", true);
                    api.registerApp("YOUR_DRIVER_WECHAT_APP_ID");
                } else {
                    api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
                    api.registerApp("YOUR_WECHAT_APP_ID");
                }
                api.sendReq(req);
            }
        });
    }

    /**
     * Returns silently when shareInfo, its mini-program bean or its thumbnail is null. The
     * thumbnail kind decides how the card image is supplied: a readable file is decoded into a
     * bitmap, a URL is fetched asynchronously as bytes, and a resource id is decoded from
     * application resources. All three build the same WXMiniProgramObject and request, send it
     * only if WeChat is installed, and then report status 0 with shareInfo.channel.
     */
    public static void shareMiniProgram(final Context context, ShareInfo shareInfo) {
        if (shareInfo == null) {
            return;
        }
        ShareInfo.WXMiniProgramBean miniProgramBean = shareInfo.getMiniProgramBean();
        if (miniProgramBean == null) {
            return;
        }
        if (miniProgramBean.getThumbnail() != null) {
            if (miniProgramBean.getThumbnail() instanceof ShareInfo.FileImagePath) {
                String path = ((ShareInfo.FileImagePath) miniProgramBean.getThumbnail()).getPath();
                // An empty path ends silently, while a missing or unreadable file shows a failure
                // toast.
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                File file = new File(path);
                if (!file.exists() || !file.canRead()) {
                    ToastUtil.showToastText("分享失败");
                    return;
                }
                IWXAPI iwxapi;
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                // webpageUrl falls back to the mini-program path when no link is set; e.g. an
                // empty link and path "pages/a" give webpageUrl "pages/a".
                miniProgramObj.webpageUrl = TextUtils.isEmpty(miniProgramBean.getLink()) ? miniProgramBean.getPath() : miniProgramBean.getLink();
                miniProgramObj.miniprogramType = miniProgramBean.getType();
                miniProgramObj.userName = miniProgramBean.getUserName();
                miniProgramObj.path = miniProgramBean.getPath();
                miniProgramObj.withShareTicket = miniProgramBean.isWithShareTicket();
                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = miniProgramBean.getTitle();
                msg.description = miniProgramBean.getDescription();
                msg.setThumbImage(BitmapFactory.decodeFile(path));
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "miniProgram-" + String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                if (ProviderConfig.isReleaseChannel()) {
                    iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_DRIVER_WECHAT_APP_ID", true);
                    iwxapi.registerApp("YOUR_DRIVER_WECHAT_APP_ID");
                } else {
                    iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
                    iwxapi.registerApp("YOUR_WECHAT_APP_ID");
                }
                // Installation is checked only after registration; without WeChat the request is
                // dropped with a toast and no status is reported.
                if (iwxapi.isWXAppInstalled()) {
                    iwxapi.sendReq(req);
                    shareInfo.reportShareStatus(shareInfo.channel, 0);
                } else {
                    ToastUtil.showToastText("分享失败");
                }
            } else if (miniProgramBean.getThumbnail() instanceof ShareInfo.UrlImagePath) {
                final String thumbnail = ((ShareInfo.UrlImagePath) miniProgramBean.getThumbnail()).getUrl();
                if (TextUtils.isEmpty(thumbnail)) {
                    return;
                }
                // The fetch is asynchronous, so this method returns before anything is sent; the
                // callback uses the context, miniProgramBean and shareInfo captured from the
                // enclosing call.
                NetClient.getInstance().fetchBytesAsync(thumbnail, new NetClient.BytesCallback() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        // A null or empty byte array is treated the same as a network failure.
                        if (bytes != null && bytes.length > 0) {
                            IWXAPI iwxapi;
                            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                            miniProgramObj.webpageUrl = TextUtils.isEmpty(miniProgramBean.getLink()) ? miniProgramBean.getPath() : miniProgramBean.getLink();
                            miniProgramObj.miniprogramType = miniProgramBean.getType();
                            miniProgramObj.userName = miniProgramBean.getUserName();
                            miniProgramObj.path = miniProgramBean.getPath();
                            miniProgramObj.withShareTicket = miniProgramBean.isWithShareTicket();
                            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                            msg.title = miniProgramBean.getTitle();
                            msg.description = miniProgramBean.getDescription();
                            // The downloaded bytes go into thumbData as they are, while the file
                            // and resource branches pass a decoded bitmap to setThumbImage.
                            msg.thumbData = bytes;
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = "miniProgram-" + String.valueOf(System.currentTimeMillis());
                            req.message = msg;
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            if (ProviderConfig.isReleaseChannel()) {
                                iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_DRIVER_WECHAT_APP_ID", true);
                                iwxapi.registerApp("YOUR_DRIVER_WECHAT_APP_ID");
                            } else {
                                iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
                                iwxapi.registerApp("YOUR_WECHAT_APP_ID");
                            }
                            if (iwxapi.isWXAppInstalled()) {
                                iwxapi.sendReq(req);
                                shareInfo.reportShareStatus(shareInfo.channel, 0);
                            } else {
                                ToastUtil.showToastText("分享失败");
                            }
                        } else {
                            ToastUtil.showToastText("分享失败");
                        }
                    }

                    @Override
                    public void onFailure(String failInfo) {
                        ToastUtil.showToastText("分享失败");
                    }
                });
            } else if (miniProgramBean.getThumbnail() instanceof ShareInfo.ResImage) {
                int thumbnail = ((ShareInfo.ResImage) miniProgramBean.getThumbnail()).getResId();
                // Resource id 0 ends silently, with no toast.
                if (thumbnail == 0) {
                    return;
                }
                IWXAPI iwxapi;
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                miniProgramObj.webpageUrl = TextUtils.isEmpty(miniProgramBean.getLink()) ? miniProgramBean.getPath() : miniProgramBean.getLink();
                miniProgramObj.miniprogramType = miniProgramBean.getType();
                miniProgramObj.userName = miniProgramBean.getUserName();
                miniProgramObj.path = miniProgramBean.getPath();
                miniProgramObj.withShareTicket = miniProgramBean.isWithShareTicket();
                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = miniProgramBean.getTitle();
                msg.description = miniProgramBean.getDescription();
                // Decoded from the application's resources, not from the context passed in.
                msg.setThumbImage(BitmapFactory.decodeResource(DiDaApplicationContext.application.getResources(), thumbnail));
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "miniProgram-" + String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                if (ProviderConfig.isReleaseChannel()) {
                    iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_DRIVER_WECHAT_APP_ID", true);
                    iwxapi.registerApp("YOUR_DRIVER_WECHAT_APP_ID");
                } else {
                    iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
                    iwxapi.registerApp("YOUR_WECHAT_APP_ID");
                }
                if (iwxapi.isWXAppInstalled()) {
                    iwxapi.sendReq(req);
                    shareInfo.reportShareStatus(shareInfo.channel, 0);
                } else {
                    ToastUtil.showToastText("分享失败");
                }
            }
        }
    }

}
