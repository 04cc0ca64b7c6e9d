/*
 * Shares one ShareInfo to WeChat chats, WeChat Moments, DingTalk or SMS through a UMeng
 * ShareAction bound to the activity, and also saves images to the media store and copies text to
 * the clipboard. Each share method checks for the target app first, then buildMediaObject turns
 * the ShareInfo link and image into a UMWeb or UMImage, or null when nothing can be shared.
 * Outcomes reach the optional ShareCallback two ways: notifyResult, which the SMS and WeChat
 * methods call as soon as the share is handed off, and the UMShareListener methods this class
 * implements, which UMeng calls back. Each non-constructor method first asks PatchProxy whether a
 * patch takes over the call and returns early if so.
 */
package app.bitmap;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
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
import com.tortelix.track.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.share.ShareDialogFragment;
import com.belralor.booking.share.ShareImageUtil;
import com.belralor.booking.share.ShareInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import com.belralor.booking.common.util.BitmapUtils;
import app.util2.FeatureSupport;
import app.util2.ResourceUtil;

import java.io.File;

/**
 * 分享辅助类，集成UMengAPI
 */
public class ShareHelper implements UMShareListener {
    /**
     * Static hook passed to every PatchProxy.proxy call in this class, so a patch installed here
     * can take over any of its methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used only for the WeChat install checks; DingTalk is checked through its own API.
     */
    public UMShareAPI shareApi;
    /**
     * One ShareAction bound to the activity is reconfigured with media, listener and platform on
     * every share, so repeated shares on the same helper reuse it.
     */
    public ShareAction shareAction;
    /**
     * May be null; every use is guarded, so a helper without a callback still shares and reports
     * status.
     */
    public ShareCallback callback;
    public ShareInfo shareInfo;
    public Activity activity;

    /**
     * Sets every field the share methods read; the activity must be a FragmentActivity if
     * openShareDialog will be called.
     */
    public ShareHelper(Activity activity, ShareInfo shareInfo, ShareCallback callback) {
        shareAction = new ShareAction(activity);
        this.shareInfo = shareInfo;
        this.callback = callback;
        this.activity = activity;
        shareApi = UMShareAPI.get(activity);
    }

    /**
     * Leaves all fields null, so only saveImage and copyToClipboard, which read no fields, work on
     * such an instance; the other methods dereference shareInfo, shareAction, shareApi or
     * activity.
     */
    public ShareHelper() {
    }

    /**
     * 创建分享媒体对象
     */
    private BaseMediaObject buildMediaObject() {
        // A patch can supply the media object, replacing everything below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31221, new Class[0], BaseMediaObject.class);
        if (result.isSupported) {
            return (BaseMediaObject) result.result;
        }
        BaseMediaObject mediaObject = null;
        if (shareInfo == null) {
            return null;
        }
        // A non-empty link wins over the image: the link is shared as a web page and the image
        // only supplies its thumbnail, so a ComposeImage with a link gives a page with no
        // thumbnail.
        if (!TextUtils.isEmpty(shareInfo.linkUrl)) {
            UMWeb web = new UMWeb(shareInfo.linkUrl);
            web.setTitle(shareInfo.title);
            web.setDescription(shareInfo.description);
            if (shareInfo.image instanceof ShareInfo.FileImagePath) {
                File file = new File(((ShareInfo.FileImagePath) shareInfo.image).getPath());
                // A missing file only leaves the page without a thumbnail; the link is still
                // shared.
                if (file.exists()) {
                    web.setThumb(new UMImage(DiDaApplicationLike.context, file));
                }
            } else if (shareInfo.image instanceof ShareInfo.UrlImagePath) {
                web.setThumb(new UMImage(DiDaApplicationLike.context, ((ShareInfo.UrlImagePath) shareInfo.image).getUrl()));
            } else if (shareInfo.image instanceof ShareInfo.ComposeImage) {
                // 组合图片不设置缩略图
            } else if (shareInfo.image instanceof ShareInfo.ResImage) {
                web.setThumb(new UMImage(DiDaApplicationLike.context, ((ShareInfo.ResImage) shareInfo.image).getResId()));
            }
            mediaObject = web;
        } else if (shareInfo.image != null) {
            // Without a link the image itself is shared. A ComposeImage, or a file path whose file
            // no longer exists, matches no branch and leaves mediaObject null; for example an
            // empty linkUrl with a missing file returns null and the caller takes its failure
            // path.
            if (shareInfo.image instanceof ShareInfo.FileImagePath) {
                File file = new File(((ShareInfo.FileImagePath) shareInfo.image).getPath());
                if (file.exists()) {
                    UMImage image = new UMImage(DiDaApplicationLike.context, file);
                    // The thumbnail is a sampled decode of the same file rather than the full
                    // image.
                    image.setThumb(new UMImage(DiDaApplicationLike.context, BitmapUtils.decodeSampledBitmap(((ShareInfo.FileImagePath) shareInfo.image).getPath())));
                    image.setTitle(shareInfo.title);
                    image.setDescription(shareInfo.description);
                    mediaObject = image;
                }
            } else if (shareInfo.image instanceof ShareInfo.UrlImagePath) {
                UMImage umImage = new UMImage(DiDaApplicationLike.context, ((ShareInfo.UrlImagePath) shareInfo.image).getUrl());
                // URL images reuse the same URL for their thumbnail.
                umImage.setThumb(new UMImage(DiDaApplicationLike.context, ((ShareInfo.UrlImagePath) shareInfo.image).getUrl()));
                umImage.setTitle(shareInfo.title);
                umImage.setDescription(shareInfo.description);
                mediaObject = umImage;
            } else if (shareInfo.image instanceof ShareInfo.ResImage) {
                UMImage image = new UMImage(DiDaApplicationLike.context, ((ShareInfo.ResImage) shareInfo.image).getResId());
                // Resource images get the launcher icon as thumbnail, not a scaled copy of
                // themselves.
                image.setThumb(new UMImage(DiDaApplicationLike.context, R.drawable.dida_ic_launcher));
                image.setTitle(shareInfo.title);
                image.setDescription(shareInfo.description);
                mediaObject = image;
            }
        }
        return mediaObject;
    }

    /**
     * 分享到短信
     */
    public void shareViaSms() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31225, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // An empty smsto: address opens the messaging app with no recipient filled in.
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
        // Description and link are joined with no separator, and null fields become the text null;
        // for title A, description B and link u the body is A, a newline, then Bu.
        String body = shareInfo.title + "\n" + shareInfo.description + shareInfo.linkUrl;
        intent.putExtra("sms_body", body);
        // Needed because the activity is started from the application context rather than from an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Resolving first avoids ActivityNotFoundException when no app handles SMS; result 1 is
        // then reported instead.
        ComponentName dealActivity = intent.resolveActivity(DiDaApplicationLike.context.getPackageManager());
        if (dealActivity != null) {
            DiDaApplicationLike.context.startActivity(intent);
            // Success here only means the messaging app was opened, not that a message was sent.
            notifyResult(0, "分享成功");
        } else {
            notifyResult(1, "分享失败");
        }
    }

    /**
     * 分享到微信
     */
    public void shareToWeixin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31222, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When WeChat is missing only a toast is shown; no status is reported and the callback is
        // not called.
        if (!shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            ToastUtil.showToast("未安装微信客户端");
            return;
        }
        BaseMediaObject mediaObject = buildMediaObject();
        if (mediaObject instanceof UMWeb) {
            shareAction.withMedia((UMWeb) mediaObject).setCallback(this).setPlatform(SHARE_MEDIA.WEIXIN).share();
            // Result 0 is reported as soon as share() is called, before UMeng's listener methods
            // run, so the callback can get onShareFinished twice: once here with an empty message
            // and again from onResult, onError or onCancel.
            notifyResult(0, "");
        } else if (mediaObject instanceof UMImage) {
            shareAction.withMedia((UMImage) mediaObject).setCallback(this).setPlatform(SHARE_MEDIA.WEIXIN).share();
            notifyResult(0, "");
        } else {
            // With no media this path only shows a dialog; unlike the Moments method it neither
            // reports status nor calls the callback.
            DialogManager.showSimpleDialog("分享失败", 3500);
        }
    }

    /**
     * 分享到微信朋友圈
     */
    public void shareToWeixinCircle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31223, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Moments is part of the WeChat client, so the same WEIXIN install check applies.
        if (!shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            ToastUtil.showToast("未安装微信客户端");
            return;
        }
        BaseMediaObject mediaObject = buildMediaObject();
        if (mediaObject instanceof UMWeb) {
            shareAction.withMedia((UMWeb) mediaObject).setCallback(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
            notifyResult(0, "");
        } else if (mediaObject instanceof UMImage) {
            shareAction.withMedia((UMImage) mediaObject).setCallback(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
            notifyResult(0, "");
        } else {
            // Here a missing media object is reported as result 1 through notifyResult.
            notifyResult(1, "分享失败");
        }
    }

    /**
     * 打开分享弹出框
     */
    public void openShareDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31228, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The cast throws ClassCastException unless the helper was built with a FragmentActivity;
        // the class's simple name serves as the fragment tag.
        ShareDialogFragment.newInstance(shareInfo).show(((FragmentActivity) activity).getSupportFragmentManager(), ShareDialogFragment.class.getSimpleName());
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        if (PatchProxy.proxy(new Object[]{share_media}, this, changeQuickRedirect, false, 31232, new Class[]{SHARE_MEDIA.class}, Void.TYPE).isSupported) {
            return;
        }
        if (callback != null) {
            // Only the start hook passes the platform name on; the finish hooks below send a fixed
            // message instead.
            callback.onShareStart(share_media.getName());
        }
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        if (PatchProxy.proxy(new Object[]{share_media}, this, changeQuickRedirect, false, 31233, new Class[]{SHARE_MEDIA.class}, Void.TYPE).isSupported) {
            return;
        }
        if (callback != null) {
            callback.onShareFinished("分享成功", true);
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{share_media, throwable}, this, changeQuickRedirect, false, 31234, new Class[]{SHARE_MEDIA.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (callback != null) {
            callback.onShareFinished("分享失败", false);
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        if (PatchProxy.proxy(new Object[]{share_media}, this, changeQuickRedirect, false, 31235, new Class[]{SHARE_MEDIA.class}, Void.TYPE).isSupported) {
            return;
        }
        if (callback != null) {
            // Cancellation is reported the same way as an error, with the failure message and
            // success false.
            callback.onShareFinished("分享失败", false);
        }
    }

    /**
     * 分享回调接口
     */
    public interface ShareCallback {
        /**
         * 开始分享
         *
         * @param platformName 分享平台名称
         */
        void onShareStart(String platformName);

        /**
         * 分享结束
         *
         * @param message 分享提示信息
         * @param success 分享是否成功
         */
        void onShareFinished(String message, boolean success);
    }

    /**
     * Reports status for the ShareInfo's channel before notifying the callback; 0 means success
     * and any other value failure, so result 1 gives onShareFinished(message, false). shareInfo
     * must be non-null.
     */
    private void notifyResult(int result, String message) {
        if (PatchProxy.proxy(new Object[]{new Integer(result), message}, this, changeQuickRedirect, false, 31224, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        shareInfo.reportShareStatus(shareInfo.channel, result);
        if (callback != null) {
            callback.onShareFinished(message, result == 0);
        }
    }

    /**
     * 发送短信
     */
    public void sendSms() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31226, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Builds the same intent and body as shareViaSms, but reports nothing; with no SMS app it
        // silently does nothing.
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
        String body = shareInfo.title + "\n" + shareInfo.description + shareInfo.linkUrl;
        intent.putExtra("sms_body", body);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName dealActivity = intent.resolveActivity(DiDaApplicationLike.context.getPackageManager());
        if (dealActivity != null) {
            DiDaApplicationLike.context.startActivity(intent);
        }
    }

    /**
     * 分享到钉钉
     */
    public void shareToDingtalk() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31227, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IDDShareApi api;
        String appId;
        // FeatureSupport picks which DingTalk app id registers the API: the driver id when
        // supported, otherwise the default id.
        if (FeatureSupport.isSupported()) {
            appId = ResourceUtil.getInstance().getString(com.belralor.booking.R.string.DINGTALK_DRIVER_APPID);
            api = DDShareApiFactory.createDDShareApi(activity, appId, true);
        } else {
            appId = ResourceUtil.getInstance().getString(com.belralor.booking.R.string.DINGTALK_APPID);
            api = DDShareApiFactory.createDDShareApi(activity, appId, true);
        }
        boolean installed = api.isDDAppInstalled();
        // Both the installed app and its API support are required; either one missing is shown to
        // the user as not installed.
        if (!(installed && api.isDDSupportAPI())) {
            ToastUtil.showToast("未安装钉钉客户端");
            return;
        }
        BaseMediaObject mediaObject = buildMediaObject();
        if (mediaObject instanceof UMWeb) {
            shareAction.withMedia((UMWeb) mediaObject).setCallback(this).setPlatform(SHARE_MEDIA.DINGTALK).share();
            // DingTalk results bypass notifyResult: status is reported directly, and the callback
            // hears only through the UMShareListener methods.
            shareInfo.reportShareStatus(shareInfo.channel, 0);
        } else if (mediaObject instanceof UMImage) {
            shareAction.withMedia((UMImage) mediaObject).setCallback(this).setPlatform(SHARE_MEDIA.DINGTALK).share();
            shareInfo.reportShareStatus(shareInfo.channel, 0);
        } else {
            // With no media, status 1 is reported, but no toast is shown and the callback is not
            // called.
            shareInfo.reportShareStatus(shareInfo.channel, 1);
        }
    }

    public void saveImage(String picturePath, String compressFormat) {
        if (PatchProxy.proxy(new Object[]{picturePath, compressFormat}, this, changeQuickRedirect, false, 31229, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty path does nothing, not even a toast.
        if (!TextUtils.isEmpty(picturePath)) {
            try {
                ContentValues values = new ContentValues();
                // Registers the existing file path through the DATA column; the file is neither
                // copied nor checked for existence.
                values.put(MediaStore.Images.ImageColumns.DATA, picturePath);
                // compressFormat becomes the MIME subtype, so png gives image/png.
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/" + compressFormat);
                DiDaApplicationLike.context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // Asks the media scanner to index the file so it shows up in galleries.
                DiDaApplicationLike.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(picturePath))));
                ToastUtil.showToast("保存成功");
            } catch (Exception e) {
                // Any exception from the insert or the broadcast ends in the save-failed toast
                // instead of propagating.
                ToastUtil.showToast("保存失败");
            }
        }
    }

    public boolean copyToClipboard(String content, Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{content, context}, this, changeQuickRedirect, false, 31230, new Class[]{String.class, Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Replaces the current primary clip under the fixed label Label; the method returns true
        // whenever no patch intervenes.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", content);
        clipboardManager.setPrimaryClip(clipData);
        return true;
    }

    /**
     * 将组合的图像分享到微信
     */
    public void shareComposedImage(final BitmapComposer.Callback2 callback, final String shareType) {
        if (PatchProxy.proxy(new Object[]{callback, shareType}, this, changeQuickRedirect, false, 31231, new Class[]{BitmapComposer.Callback2.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only a ComposeImage is handled; for any other image nothing happens and neither method
        // of the callback is called.
        if (shareInfo.image instanceof ShareInfo.ComposeImage) {
            // Passes the image list and target size stored in the ComposeImage to ShareImageUtil;
            // the share itself waits for its callback.
            ShareImageUtil.composeInBackground(((ShareInfo.ComposeImage) shareInfo.image).imageList, ((ShareInfo.ComposeImage) shareInfo.image).width, ((ShareInfo.ComposeImage) shareInfo.image).height, new ShareImageUtil.ComposeCallback<Bitmap>() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 31236, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A copy from BitmapComposer.scaleBitmap serves as thumbnail while the full
                    // composed bitmap is the shared image, both with QUALITY compression.
                    UMImage thumbImage = new UMImage(DiDaApplicationLike.context, BitmapComposer.scaleBitmap(bitmap));
                    UMImage image = new UMImage(DiDaApplicationLike.context, bitmap);
                    image.compressStyle = thumbImage.compressStyle = UMImage.CompressStyle.QUALITY;
                    image.setThumb(thumbImage);
                    image.setTitle(shareInfo.title);
                    // Only the exact string message targets a WeChat chat; any other value, null
                    // included, shares to Moments.
                    if ("message".equals(shareType)) {
                        // ShareHelper.this is needed because plain this would be the anonymous
                        // compose callback, not the UMShareListener.
                        shareAction.withMedia(image).setCallback(ShareHelper.this).setPlatform(SHARE_MEDIA.WEIXIN).share();
                    } else {
                        shareAction.withMedia(image).setCallback(ShareHelper.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                    }
                    // Status goes out with an empty channel rather than shareInfo.channel, and the
                    // callback receives null rather than the bitmap.
                    shareInfo.reportShareStatus("", 0);
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }

                @Override
                public void onFail(Bitmap reason) {
                    if (PatchProxy.proxy(new Object[]{reason}, this, changeQuickRedirect, false, 31237, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A failed composition only shows a toast; no share status is reported.
                    ToastUtil.showToast("分享失败");
                    if (callback != null) {
                        callback.onFail(null);
                    }
                }
            });
        }
    }
}
