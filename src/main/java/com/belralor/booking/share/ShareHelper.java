/*
 * Turns a ShareInfo into a share for WeChat, WeChat Moments, DingTalk or SMS, and reports how each
 * attempt went. The constructor binds an activity, the content, a result callback, a ShareAction
 * and the UMShareAPI instance, and the share methods read these fields. buildMediaObject picks a
 * web-link or image payload from the ShareInfo. The per-platform methods check that the client is
 * installed and hand that payload to the ShareAction, with this object as its listener. Results
 * reach the ShareCallback both through notifyResult and through the listener methods, while
 * reportShareStatus records a status code with the ShareInfo.
 */
package com.belralor.booking.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.BitmapUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.util.ProviderConfig;
import com.belralor.booking.util.ResourceUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

/**
 * 分享帮助类
 * 1、分享链接（链接、封面图、标题、简介）
 * 2、分享图片（链接、封面图、标题、简介）
 * 3、分享图片（File对象）
 */
public class ShareHelper implements UMShareListener {

    /**
     * Host activity: passed to the ShareAction and the DingTalk API, and cast to FragmentActivity
     * by show.
     */
    public Activity activity;
    public ShareInfo shareInfo;
    /**
     * Built once per helper and reused by every share method; each call sets media, listener and
     * platform again before share().
     */
    public ShareAction shareAction;
    /**
     * May be null; every notification path checks it first.
     */
    public ShareCallback callback;
    /**
     * Used only for the WeChat installation checks; shareToDingTalk declares its own local API of
     * the same name.
     */
    public UMShareAPI shareApi;

    /**
     * Leaves every field null; the share methods dereference shareInfo and shareAction, so callers
     * must assign them before use.
     */
    public ShareHelper() {
    }

    /**
     * @param shareInfo 分享内容
     * @param callback  分享结果回调
     */
    public ShareHelper(Activity activity, ShareInfo shareInfo, ShareCallback callback) {
        shareAction = new ShareAction(activity);
        this.shareInfo = shareInfo;
        this.callback = callback;
        this.activity = activity;
        this.shareApi = UMShareAPI.get(activity);
    }

    /**
     * A non-empty linkUrl wins: the result is a UMWeb with title, description and an optional
     * thumbnail taken from the image kind. Without a link, the image itself becomes a UMImage: a
     * file gets a thumbnail from BitmapUtils.toThumbData, a URL is reused as its own thumbnail,
     * and a resource id gets the launcher icon. Returns null when shareInfo is null, when neither
     * link nor image is set, when a file path does not exist, or for a composed image without a
     * link.
     */
    public final BaseMediaObject buildMediaObject() {
        if (shareInfo == null) {
            return null;
        }
        if (!TextUtils.isEmpty(shareInfo.linkUrl)) {
            //链接
            UMWeb web = new UMWeb(shareInfo.linkUrl);
            web.setTitle(shareInfo.title);
            web.setDescription(shareInfo.description);
            if (shareInfo.image instanceof ShareInfo.FileImagePath) {
                File file = new File(((ShareInfo.FileImagePath)shareInfo.image).getPath());
                // A missing file only drops the thumbnail; the link is still shared.
                if (file.exists()) {
                    UMImage thumb = new UMImage(DiDaApplicationLike.context, file);
                    web.setThumb(thumb);
                }
            } else if (shareInfo.image instanceof ShareInfo.UrlImagePath) {
                UMImage thumb = new UMImage(DiDaApplicationLike.context, ((ShareInfo.UrlImagePath)shareInfo.image).getUrl());
                web.setThumb(thumb);
            } else if (shareInfo.image instanceof ShareInfo.ComposeImage) {
                //合成图片不设置缩略图
            } else if (shareInfo.image instanceof ShareInfo.ResImage) {
                UMImage thumb = new UMImage(DiDaApplicationLike.context, ((ShareInfo.ResImage)shareInfo.image).getResId());
                web.setThumb(thumb);
            }
            return web;
        } else if (shareInfo.image != null) {
            if (shareInfo.image instanceof ShareInfo.FileImagePath) {
                File file = new File(((ShareInfo.FileImagePath)shareInfo.image).getPath());
                // Unlike the link case, a missing file here leaves the method returning null,
                // which the callers treat as a failure.
                if (file.exists()) {
                    UMImage image = new UMImage(DiDaApplicationLike.context, file);
                    UMImage thumb = new UMImage(DiDaApplicationLike.context, BitmapUtils.toThumbData(((ShareInfo.FileImagePath)shareInfo.image).getPath()));
                    image.setThumb(thumb);
                    image.setTitle(shareInfo.title);
                    image.setDescription(shareInfo.description);
                    return image;
                }

            } else if (shareInfo.image instanceof ShareInfo.UrlImagePath) {
                //网络图片
                UMImage image = new UMImage(DiDaApplicationLike.context, ((ShareInfo.UrlImagePath)shareInfo.image).getUrl());
                UMImage thumb = new UMImage(DiDaApplicationLike.context, ((ShareInfo.UrlImagePath)shareInfo.image).getUrl());
                image.setThumb(thumb);
                image.setTitle(shareInfo.title);
                image.setDescription(shareInfo.description);
                return image;
            } else if (shareInfo.image instanceof ShareInfo.ResImage) {
                //图片资源Id
                UMImage image = new UMImage(DiDaApplicationLike.context, ((ShareInfo.ResImage)shareInfo .image).getResId());
                image.setThumb(new UMImage(DiDaApplicationLike.context, ProviderConfig.getLauncherIconRes()));
                image.setTitle(shareInfo.title);
                image.setDescription(shareInfo.description);
                return image;
            }
        }
        return null;
    }

    /**
     * Always returns true; a plain-text clip labelled "Label" replaces the current primary clip.
     */
    public boolean copyToClipboard(String s, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", s);
        clipboard.setPrimaryClip(clipData);
        return true;
    }

    /**
     * Registers the file path with the MediaStore under MIME type image/<imageType> (e.g. "png"
     * gives image/png), then broadcasts a media-scan request for the same file. An empty path does
     * nothing, and any exception shows a save-failed toast instead of propagating.
     */
    public void saveImage(String imagePath, String imageType) {
        if (!TextUtils.isEmpty(imagePath)) {
            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + imageType);
                DiDaApplicationLike.context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                //发送保存图片后的广播
                DiDaApplicationLike.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imagePath))));
                ToastUtil.showToastText("保存成功");
            } catch (Exception e) {
                ToastUtil.showToastText("保存失败");
            }
        }
    }

    /**
     * Acts only when the image is a ComposeImage; otherwise neither callback fires. On success the
     * full bitmap is shared with a scaled copy as its thumbnail. A platform of "message" sends to
     * a WeChat chat and any other value sends to Moments. It then reports status 0 with an empty
     * channel and calls composeCallback.onSuccess(null). On failure it shows a toast and calls
     * onFail(null).
     */
    public void shareComposedImage(ShareImageUtil.ComposeCallback composeCallback, final String platform) {
        if (shareInfo.image instanceof ShareInfo.ComposeImage) {
            ShareInfo.ComposeImage composeImage = (ShareInfo.ComposeImage) shareInfo.image;
            ShareImageUtil.composeInBackground(composeImage.imageList, composeImage.width, composeImage.height, new ShareImageUtil.ComposeCallback<Bitmap>() {
                @Override
                public void onSuccess(Bitmap result) {
                    //缩略图使用压缩后的图片
                    UMImage thumb = new UMImage(DiDaApplicationLike.context, ShareImageUtil.scaleBitmap(result));
                    //分享使用原图
                    UMImage image = new UMImage(DiDaApplicationLike.context, result);
                    image.compressStyle = UMImage.CompressStyle.QUALITY;
                    thumb.compressStyle = UMImage.CompressStyle.QUALITY;
                    image.setThumb(thumb);
                    image.setTitle(shareInfo.title);
                    if ("message".equals(platform)) {
                        shareAction.withMedia(image).setCallback(ShareHelper.this).setPlatform(SHARE_MEDIA.WEIXIN).share();
                    } else {
                        shareAction.withMedia(image).setCallback(ShareHelper.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                    }
                    shareInfo.reportShareStatus("", 0);
                    if (composeCallback != null) {
                        composeCallback.onSuccess(null);
                    }
                }

                @Override
                public void onFail(Bitmap failMsg) {
                    ToastUtil.showToastText("分享失败");
                    if (composeCallback != null) {
                        composeCallback.onFail(null);
                    }
                }
            });
        }
    }

    /**
     * The DingTalk app id comes from one of two string resources, chosen by
     * ProviderConfig.isReleaseChannel(). Status 0 is reported right after share() is called, and 1
     * when the payload is null. This path skips notifyResult, so the ShareCallback hears only from
     * the listener methods.
     */
    public void shareToDingTalk() {
        IDDShareApi shareApi;
        if (ProviderConfig.isReleaseChannel()) {
            //司机端的钉钉AppId
            shareApi = DDShareApiFactory.createDDShareApi(activity, ResourceUtil.getInstance().getStringById(R.string.DINGTALK_DRIVER_APPID), true);
        } else {
            //钉钉AppId
            shareApi = DDShareApiFactory.createDDShareApi(activity, ResourceUtil.getInstance().getStringById(R.string.DINGTALK_APPID), true);
        }
        boolean isInstall = shareApi.isDDAppInstalled() && shareApi.isDDSupportAPI();
        if (!isInstall) {
            ToastUtil.showToastText("未安装钉钉客户端");
            return;
        }

        BaseMediaObject mediaObject = buildMediaObject();
        if (mediaObject instanceof UMWeb) {
            shareAction.withMedia((UMWeb) mediaObject).setCallback(ShareHelper.this).setPlatform(SHARE_MEDIA.DINGTALK).share();
            shareInfo.reportShareStatus(shareInfo.channel, 0);
        } else if (mediaObject instanceof UMImage) {
            shareAction.withMedia((UMImage) mediaObject).setCallback(ShareHelper.this).setPlatform(SHARE_MEDIA.DINGTALK).share();
            shareInfo.reportShareStatus(shareInfo.channel, 0);
        } else {
            shareInfo.reportShareStatus(shareInfo.channel, 1);
        }

    }

    /**
     * Opens the SMS composer with no recipient. The body is the title, a newline, then the
     * description immediately followed by linkUrl; a null field appears as "null". Nothing happens
     * when no app handles smsto:, and no result is reported.
     */
    public void sendSms() {
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
        intent.putExtra("sms_body", shareInfo.title + "\n" + shareInfo.description + shareInfo.linkUrl);
        //使用Application的Context启动Activity，需要FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(DiDaApplicationLike.context.getPackageManager()) != null) {
            DiDaApplicationLike.context.startActivity(intent);
        }
    }

    /**
     * Reports code 0 once the composer is started and 1 when no app can handle the intent; success
     * means only that the composer opened.
     */
    public void sendSmsWithResult() {
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
        intent.putExtra("sms_body", shareInfo.title + "\n" + shareInfo.description + shareInfo.linkUrl);
        //使用Application的Context启动Activity，需要FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(DiDaApplicationLike.context.getPackageManager()) != null) {
            DiDaApplicationLike.context.startActivity(intent);
            notifyResult(0, "分享成功");
        } else {
            notifyResult(1, "分享失败");
        }
    }

    /**
     * notifyResult(0) fires right after share(), before the SDK calls the listener methods, which
     * then deliver another result for the same share. A null payload shows a failure dialog for
     * 3500 ms without notifying the callback or reporting status.
     */
    public void shareToWeixin() {
        //检测是否安装微信客户端
        if (!shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            ToastUtil.showToastText("未安装微信客户端");
            return;
        }

        BaseMediaObject mediaObject = buildMediaObject();
        if (mediaObject instanceof UMWeb) {
            shareAction.withMedia((UMWeb) mediaObject).setCallback(ShareHelper.this).setPlatform(SHARE_MEDIA.WEIXIN).share();
            notifyResult(0, "");
        } else if (mediaObject instanceof UMImage) {
            shareAction.withMedia((UMImage) mediaObject).setCallback(ShareHelper.this).setPlatform(SHARE_MEDIA.WEIXIN).share();
            notifyResult(0, "");
        } else {
            DialogManager.showSimpleDialog("分享失败", 3500);
        }
    }

    /**
     * Same flow as shareToWeixin with WEIXIN_CIRCLE as the target, but a null payload goes through
     * notifyResult with code 1.
     */
    public void shareToWeixinCircle() {
        //检测是否安装微信客户端
        if (!shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            ToastUtil.showToastText("未安装微信客户端");
            return;
        }

        BaseMediaObject mediaObject = buildMediaObject();
        if (mediaObject instanceof UMWeb) {
            shareAction.withMedia((UMWeb) mediaObject).setCallback(ShareHelper.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
            notifyResult(0, "");
        } else if (mediaObject instanceof UMImage) {
            shareAction.withMedia((UMImage) mediaObject).setCallback(ShareHelper.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
            notifyResult(0, "");
        } else {
            notifyResult(1, "分享失败");
        }
    }

    /**
     * Delegates to WeChatShareUtil with the application context; any status reporting happens
     * there.
     */
    public void shareMiniProgram() {
        WeChatShareUtil.shareMiniProgram(DiDaApplicationLike.context, shareInfo);
    }

    /**
     * Opens the share panel for this share over the activity (which must be a FragmentActivity).
     */
    public void show() {
        // A non-FragmentActivity fails this cast with a ClassCastException.
        ShareDialogFragment.newInstance(shareInfo).show(((FragmentActivity) activity).getSupportFragmentManager(), ShareDialogFragment.class.getSimpleName());
    }

    /**
     * Code 0 means success: the status is recorded under shareInfo.channel and the callback gets
     * msg with success = (code == 0). For example, notifyResult(1, "分享失败") reports a failure with
     * that message. Requires a non-null shareInfo.
     */
    public final void notifyResult(int code, String msg) {
        shareInfo.reportShareStatus(shareInfo.channel, code);
        if (callback != null) {
            callback.onShareResult(msg, code == 0);
        }
    }

    /**
     * Called by the share SDK for shares started with setCallback(this); the platform name is
     * passed on as the channel.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {
        if (callback != null) {
            callback.onShareStart(share_media.getName());
        }
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        if (callback != null) {
            callback.onShareResult("分享成功", true);
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        if (callback != null) {
            callback.onShareResult("分享失败", false);
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        if (callback != null) {
            callback.onShareResult("分享失败", false);
        }
    }

    /**
     * onShareStart receives the SDK platform name, and onShareResult receives a user-facing
     * message plus a success flag.
     */
    public interface ShareCallback {
        void onShareStart(String channel);

        void onShareResult(String msg, boolean success);
    }
}
