/*
 * Builds Douyin open-SDK share requests and sends them, starting either from local files or from
 * remote URLs that must be downloaded first. Each media builder starts from buildShareRequest,
 * which fills in the caption, an optional hashtag marker, an optional mention marker, an
 * official-topic list and a pass-through state. It then attaches an image, video or mix object
 * whose paths come from toShareUris. share picks the builder by ShareMediaType, may flag the
 * publish page, and hands the request to DouYinOpenApi. shareFromParams turns a JSON object into
 * these arguments and calls shareFromUrls, which refreshes the MediaDownloader cache and calls
 * share only after the download succeeds.
 */
package com.belralor.booking.share.douyin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.MixObject;
import com.bytedance.sdk.open.aweme.base.ShareParam;
import com.bytedance.sdk.open.aweme.base.TitleObject;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.base.openentity.HashtagTitleMarker;
import com.bytedance.sdk.open.aweme.base.openentity.MentionTitleMarker;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.share.douyin.view.DouYinEntryActivity;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抖音开放能力分享工具
 */
public final class DouYinShareUtils {

    public static final String EMPTY_STRING = "";
    /**
     * Separator for hashTagListString in buildShareRequest, so "a,b" becomes the list [a, b].
     */
    public static final String COMMA = ",";

    /**
     * The IntDef limits callers of share and shareFromUrls to these three values at lint time
     * only; with SOURCE retention nothing is checked at runtime, so shareFromParams can pass any
     * int it reads from JSON.
     */
    @IntDef({ShareMediaType.IMAGE, ShareMediaType.VIDEO, ShareMediaType.MIX})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareMediaType {
        // These are also the values expected under share_media_type_only_for_dou_yin; a missing
        // key is read as 0, which is IMAGE.
        int IMAGE = 0;
        int VIDEO = 1;
        int MIX = 2;
    }

    /**
     * @param title：              分享的内容
     * @param tagName：            话题
     * @param tagPosition:         话题的位置
     * @param mentionOpenId：      @好友的openId
     * @param mentionPosition：    @好友的位置，在文案中的位置
     * @param hashTagListString：  添加抖音官方话题名称列表，多个用逗号隔开，可选参数
     * @param shareId：            开发者自定义字段，原样返回，透传使用。可选参数
     */
    public static Share.Request buildShareRequest(@Nullable String title, @Nullable String tagName,
                                                  int tagPosition, @Nullable String mentionOpenId,
                                                  int mentionPosition, @Nullable String hashTagListString,
                                                  @Nullable String shareId) {
        // Builds the parts common to every media type; the caller must still set mMediaContent
        // before sending. Each optional argument is applied only when it is non-empty, so null and
        // "" both leave the SDK field unset, and each position int is used only together with its
        // tag name or openId.
        Share.Request request = new Share.Request();
        //传入调用端的activity类名，在分享结束后，抖音会调用该activity
        request.callerLocalEntry = DouYinEntryActivity.class.getCanonicalName();
        request.newShare = true;
        ShareParam shareParam = new ShareParam();
        TitleObject titleObject = new TitleObject();
        // An empty title leaves titleObject.title unset, but the hashtag and mention markers below
        // are still added.
        if (!TextUtils.isEmpty(title)) {
            titleObject.title = title;
        }
        if (!TextUtils.isEmpty(tagName)) {
            HashtagTitleMarker hash = new HashtagTitleMarker();
            hash.name = tagName;
            hash.start = tagPosition;
            titleObject.addMarker(hash);
        }
        if (!TextUtils.isEmpty(mentionOpenId)) {
            MentionTitleMarker mentionTitleMarker = new MentionTitleMarker();
            mentionTitleMarker.openId = mentionOpenId;
            mentionTitleMarker.start = mentionPosition;
            titleObject.addMarker(mentionTitleMarker);
        }
        shareParam.titleObject = titleObject;
        request.shareParam = shareParam;


        // TextUtils.split keeps empty entries and does not trim, so "a,,b" gives three items with
        // an empty middle one, and "a, b" keeps the leading space of " b".
        if (!TextUtils.isEmpty(hashTagListString)) {
            request.mHashTagList = new ArrayList<>(Arrays.asList(TextUtils.split(hashTagListString, COMMA)));
        }
        if (!TextUtils.isEmpty(shareId)) {
            request.mState = shareId;
        }

        return request;
    }

    public static Share.Request buildImageShareRequest(@NonNull Activity activity, @Nullable String title,
                                                       @Nullable String tagName, int tagPosition,
                                                       @Nullable String mentionOpenId, int mentionPosition,
                                                       @Nullable String hashTagListString, @Nullable String shareId,
                                                       @NonNull List<String> imageFilePathList) {

        Share.Request request = buildShareRequest(title, tagName, tagPosition, mentionOpenId, mentionPosition,
                hashTagListString, shareId);

        // ImageObject receives content URI strings from toShareUris, not raw file paths, so every
        // file must lie under a root configured for the FileProvider.
        ImageObject imageObject = new ImageObject();
        imageObject.mImagePaths = toShareUris(activity, imageFilePathList);

        MediaContent mediaContent = new MediaContent();
        mediaContent.mMediaObject = imageObject;

        request.mMediaContent = mediaContent;
        return request;
    }

    public static Share.Request buildMixShareRequest(@NonNull Activity activity, @Nullable String title,
                                                     @Nullable String tagName, int tagPosition,
                                                     @Nullable String mentionOpenId, int mentionPosition,
                                                     @Nullable String hashTagListString, @Nullable String shareId,
                                                     @NonNull List<String> videoFilePathList) {
        Share.Request request = buildShareRequest(title, tagName, tagPosition, mentionOpenId, mentionPosition,
                hashTagListString, shareId);
        MixObject mixObject = new MixObject();
        // The three builders differ only in the media object and the field that receives the URI
        // list; the list goes in unchanged and in the same order.
        mixObject.mMediaPaths = toShareUris(activity, videoFilePathList);
        MediaContent mediaContent = new MediaContent();
        mediaContent.mMediaObject = mixObject;
        request.mMediaContent = mediaContent;
        return request;
    }

    public static Share.Request buildVideoShareRequest(@NonNull Activity activity, @Nullable String title,
                                                       @Nullable String tagName, int tagPosition,
                                                       @Nullable String mentionOpenId, int mentionPosition,
                                                       @Nullable String hashTagListString, @Nullable String shareId,
                                                       @NonNull List<String> videoFilePathList) {
        Share.Request request = buildShareRequest(title, tagName, tagPosition, mentionOpenId, mentionPosition,
                hashTagListString, shareId);
        VideoObject videoObject = new VideoObject();
        // Video paths are converted in the same way as images, so the same FileProvider rules
        // apply.
        videoObject.mVideoPaths = toShareUris(activity, videoFilePathList);
        MediaContent mediaContent = new MediaContent();
        mediaContent.mMediaObject = videoObject;
        request.mMediaContent = mediaContent;
        return request;
    }

    @NonNull
    public static ArrayList<String> toShareUris(@NonNull Activity activity, @NonNull List<String> filePathList) {
        // Output order matches input order, and an empty input list gives an empty result.
        ArrayList<String> uriPathList = new ArrayList<>();
        File file;
        Uri contentUri;
        for (String imgPath : filePathList) {
            file = new File(imgPath);
            // 给目标应用一个临时授权
            contentUri = FileProvider.getUriForFile(
                    activity,
                    activity.getPackageName() + ".didaprovider",
                    file);
            // A FileProvider URI can be read by another app only after a grant, so read access is
            // granted to each of the three listed packages. Such grants last until revoked or
            // until the device restarts.
            activity.grantUriPermission("com.ss.android.ugc.aweme", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.grantUriPermission("com.ss.android.ugc.aweme.lite", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.grantUriPermission("com.ss.android.ugc.live", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

            uriPathList.add(contentUri.toString());
        }
        return uriPathList;
    }

    /**
     * 分享入口
     *
     * @param activity            Activity
     * @param shareToPublish      是否分享到发布页（需抖音版本支持）
     * @param shareMediaType      分享类型：图片 视频 图集
     * @param shareMediaFileList  分享文件
     */
    @SuppressLint("SwitchIntDef")
    public static void share(@NonNull Activity activity, boolean shareToPublish, @Nullable String title,
                             @Nullable String tagName, int tagPosition, @Nullable String mentionOpenId,
                             int mentionPosition, @Nullable String hashTagListString, @Nullable String shareId,
                             @ShareMediaType int shareMediaType, @NonNull List<String> shareMediaFileList) {

        DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create(activity);
        if (!douYinOpenApi.isAppInstalled()) {
            ToastUtil.showToast("");
        }

        Share.Request request;
        // Any value other than VIDEO or MIX, including values outside ShareMediaType, falls
        // through to the image builder.
        switch (shareMediaType) {
            case ShareMediaType.VIDEO:
                request = buildVideoShareRequest(activity, title, tagName, tagPosition, mentionOpenId, mentionPosition,
                        hashTagListString, shareId, shareMediaFileList);
                break;
            case ShareMediaType.MIX:
                request = buildMixShareRequest(activity, title, tagName, tagPosition, mentionOpenId, mentionPosition,
                        hashTagListString, shareId, shareMediaFileList);
                break;
            case ShareMediaType.IMAGE:
            default:
                request = buildImageShareRequest(activity, title, tagName, tagPosition, mentionOpenId, mentionPosition,
                        hashTagListString, shareId, shareMediaFileList);
                break;
        }

        // The publish flag is set only when the caller asks for it and the installed app reports
        // support; otherwise the request keeps the SDK default.
        if (shareToPublish && douYinOpenApi.isAppSupportShareToPublish()) {
            request.shareToPublish = true;
        }

        // The result is not returned here; the SDK reports back to DouYinEntryActivity, which
        // buildShareRequest sets as callerLocalEntry.
        douYinOpenApi.share(request);
    }


    /**
     * 文件地址均为网络地址，需要先下载，请保证exportParams参数结构与这里对齐
     *
     * @param activity     BaseActivity
     * @param exportParams 分享参数
     */
    public static void shareFromParams(@NonNull BaseActivity activity, @NonNull JSONObject exportParams) {
        // org.json opt getters fall back to false, "" and 0 for missing keys. So a missing media
        // type means IMAGE, and a missing title becomes "", which buildShareRequest treats as
        // unset.
        boolean shareToPublish = exportParams.optBoolean("share_to_publish_only_for_dou_yin");
        String title = exportParams.optString("title");
        String tagName = exportParams.optString("tag_only_for_dou_yin");
        int tagPosition = exportParams.optInt("tag_position_only_for_dou_yin");
        String mentionOpenId = exportParams.optString("mention_open_id_only_for_dou_yin", "");
        int mentionPosition = exportParams.optInt("mention_position_only_for_dou_yin");
        String shareId = exportParams.optString("share_id_only_for_dou_yin");
        int shareMediaType = exportParams.optInt("share_media_type_only_for_dou_yin");
        JSONArray shareMediaFileUrls = exportParams.optJSONArray("file_urls_only_for_dou_yin");
        // Without the file_urls array nothing happens: no download, no callback and no toast.
        if (shareMediaFileUrls == null) {
            return;
        }
        ArrayList<String> shareMediaFileUrlList = new ArrayList<>();
        // A JSONException ends the loop but keeps the URLs read so far, so a partial list can
        // still be shared.
        try {
            for (int i = 0; i < shareMediaFileUrls.length(); i++) {
                shareMediaFileUrlList.add(shareMediaFileUrls.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ListUtils.isEmpty(shareMediaFileUrlList)) {
            return;
        }

        // This path always passes null for the official-topic list, so mHashTagList is never set
        // from JSON.
        shareFromUrls(activity, shareToPublish, title, tagName, tagPosition, mentionOpenId, mentionPosition,
                null, shareId, shareMediaType, shareMediaFileUrlList);
    }

    public static void shareFromUrls(@NonNull final BaseActivity activity, final boolean shareToPublish,
                                     @Nullable final String title, @Nullable final String tagName,
                                     final int tagPosition, @Nullable final String mentionOpenId,
                                     final int mentionPosition, @Nullable final String hashTagListString,
                                     @Nullable final String shareId, @ShareMediaType final int shareMediaType,
                                     @NonNull List<String> shareMediaFileUrlList) {
        // Removes files left by an earlier share so the cache holds only the new batch.
        MediaDownloader.clearCache(activity); //清掉之前可能遗留的视频
        MediaDownloader.download(activity, shareMediaFileUrlList, new MediaDownloader.DownloadCallback() {
            @Override
            public void onStart() {
                // onSuccess and onFailure both dismiss the dialog shown here. If download declines
                // because another download is running, none of these callbacks run and no dialog
                // appears.
                activity.showWaitDialog(null);
            }

            @Override
            public void onSuccess(List<String> filePathList) {
                activity.dismissWaitDialog();
                // filePathList holds absolute paths inside the app cache folder; share passes them
                // through toShareUris, so that folder must be covered by the FileProvider paths.
                share(activity, shareToPublish, title, tagName, tagPosition, mentionOpenId, mentionPosition,
                        hashTagListString, shareId, shareMediaType, filePathList);
            }

            @Override
            public void onFailure() {
                activity.dismissWaitDialog();
            }
        });
    }


    public DouYinShareUtils() {
        // Throwing in the constructor prevents instances even though it is public; every member is
        // static.
        throw new RuntimeException("utils class should not been init!");
    }
}
