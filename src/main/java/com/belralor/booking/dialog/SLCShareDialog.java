/*
 * Shows a dialog fragment that shares either an image preview or plain text to WeChat chat, WeChat
 * timeline or DingTalk through ShareHelper. newInstance packs the share type, image URL, text,
 * title, subtitle and route id into arguments, and onCreate copies them into fields. onCreateView
 * binds the views, fills them through bindContent and, in image mode, starts an image download
 * once storage write permission is held. bindContent also registers the share listener that
 * reports the outcome and, on success, stores a 30-day flag keyed by route id. onDestroyView
 * clears that listener again.
 */
package com.belralor.booking.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.PackageUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.util.TimedPrefsUtils;
import com.belralor.booking.util.ImageSaveUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.ui.ShareHelper;

/**
 * 微信、钉钉分享弹窗，支持图片或纯文字分享
 */
public class SLCShareDialog extends BaseBottomDialogFragment {

    /**
     * 分享类型 1：图片分享，其他：纯文字分享
     */
    public int                         shareType;
    /**
     * 图片url
     */
    public String                      imageUrl              = "";

    /**
     * Text shown in the text layout and sent by the text shares; only used when shareType is not
     * 1.
     */
    public String                      shareText             = "";

    /**
     * Set on tvTitle in both image and text mode.
     */
    public String                      title                 = "";

    /**
     * Shown in tvContent, and only in image mode.
     */
    public String                      subTitle              = "";

    /**
     * Appended to the preference key written after a successful share, so each route gets its own
     * flag.
     */
    public String                      routeId               = "";

    /**
     * Argument keys: newInstance writes them and onCreate reads them, so a key renamed on one side
     * only loses that value.
     */
    public static final String         KEY_SHARE_TYPE        = "extra_share_type";
    public static final String         KEY_SHARE_PICTURE     = "extra_share_picture";
    public static final String         KEY_SHARE_TEXT        = "extra_share_text";
    public static final String         KEY_SHARE_TITLE        = "extra_share_title";
    public static final String         KEY_SHARE_SUB_TITLE    = "extra_share_sub_title";
    public static final String         KEY_SHARE_ROUTE_ID    = "extra_share_route_id";
    /**
     * The views below are assigned by the generated binding when ButterKnife.bind runs, so they
     * are null before onCreateView.
     */
    @BindView(R.id.share_friends)
    View shareFriends;
    @BindView(R.id.share_dingtalk)
    View shareDingtalk;
    @BindView(R.id.share_timeline)
    View shareTimeline;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_preview)
    ImageView ivPreview;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.gp_pic)
    Group gpPic;
    @BindView(R.id.tv_share_content)
    TextView tvShareContent;

    /**
     * Kept public and empty so the framework can recreate the fragment; its state travels in the
     * arguments bundle.
     */
    public SLCShareDialog() {
    }

    /**
     * For example, newInstance(1, url, "", "T", "S", "42") gives an image-mode dialog whose
     * success flag key ends in "42".
     */
    public static SLCShareDialog newInstance(int shareType, String imageUrl, String content, String title, String subtitle, String routeId) {
        SLCShareDialog fragment = new SLCShareDialog();
        Bundle         bundle   = new Bundle();
        bundle.putInt(KEY_SHARE_TYPE, shareType);
        bundle.putString(KEY_SHARE_PICTURE, imageUrl);
        bundle.putString(KEY_SHARE_TEXT, content);
        bundle.putString(KEY_SHARE_TITLE, title);
        bundle.putString(KEY_SHARE_SUB_TITLE, subtitle);
        bundle.putString(KEY_SHARE_ROUTE_ID, routeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: type 0, which selects text mode, and
        // empty strings.
        if (null != getArguments()) {
            shareType = getArguments().getInt(KEY_SHARE_TYPE);
            imageUrl = getArguments().getString(KEY_SHARE_PICTURE);
            shareText = getArguments().getString(KEY_SHARE_TEXT);
            title = getArguments().getString(KEY_SHARE_TITLE);
            subTitle = getArguments().getString(KEY_SHARE_SUB_TITLE);
            routeId = getArguments().getString(KEY_SHARE_ROUTE_ID);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share_slc;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View       view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before bindContent, which writes straight into the bound views.
        ButterKnife.bind(this, view);
        bindContent();
        // The download starts when the dialog opens, not when a share button is pressed, and only
        // in image mode.
        if (shareType == 1) {
            //检测SD卡写入权限
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                // Request code 300 is matched in onRequestPermissionsResult, which starts the
                // download once permission is granted.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 300);
            } else {
                // The name is the current time in milliseconds with "da" appended, for example
                // "1234da", so two downloads get different names.
                ImageSaveUtil.downloadImageAsync(getActivity(),imageUrl,System.currentTimeMillis()+"da");
            }
        }
        return view;
    }

    public final void bindContent() {
        tvTitle.setText(title);
        if (shareType == 1) {
            if (!imageUrl.isEmpty()){
                // A non-empty URL loads at original size, centre-cropped with 24-pixel rounded
                // corners, and falls back to the icon_slc_share drawable on error.
                Glide.with(DiDaApplicationLike.context).load(imageUrl)
                        .error(getContext().getResources().getDrawable(R.drawable.icon_slc_share))
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .centerCrop()
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(24)))
                        .into(ivPreview);
            }else{
                // With no URL the same fallback drawable is shown directly, with the same rounded
                // corners.
                Glide.with(DiDaApplicationLike.context)
                        .load(getContext().getResources().getDrawable(R.drawable.icon_slc_share))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(24)))
                        .into(ivPreview);
            }
            // The picture group and the text view are toggled opposite each other, so only one
            // mode's content is ever visible.
            gpPic.setVisibility(View.VISIBLE);
            tvShareContent.setVisibility(View.GONE);
            tvContent.setText(subTitle);
        } else {
            gpPic.setVisibility(View.GONE);
            tvShareContent.setVisibility(View.VISIBLE);
            tvShareContent.setText(shareText);
        }
        // The listener lives in ShareHelper and captures this dialog; each bindContent call
        // replaces it, and onDestroyView clears it.
        ShareHelper.setShareListener(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                ToastUtil.showToastText("分享成功");
                // Expiry is 1000L*3600*24*30 = 2,592,000,000 ms, which is 30 days. The L keeps the
                // product a long, because the value exceeds the int maximum of 2,147,483,647.
                TimedPrefsUtils.putBooleanWithExpiry(getActivity(),
                        "theDriverInvitedPassenger",
                        "",
                        "DriverInvitePassger" + getRouteId(SLCShareDialog.this),
                        true ,
                        1000L * 3600 * 24 * 30);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                ToastUtil.showToastText("分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                // A cancelled share shows the same failure toast as an error and writes no flag.
                ToastUtil.showToastText("分享失败");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener so a later share result cannot reach a dialog whose views are gone.
        ShareHelper.setShareListener(null);
    }

    @OnClick({R.id.share_friends, R.id.share_dingtalk, R.id.share_timeline})
    public void onViewClicked(View view) {
        // Each button first checks that its client package is installed; the chat and timeline
        // buttons both need the WeChat package.
        switch (view.getId()) {
            case R.id.share_friends:
                if (!PackageUtil.isPackageInstalled(getActivity(), "com.tencent.mm")) {
                    ToastUtil.showToastText("未安装微信客户端");
                    return;
                }
                if (shareType == 1) {
                    // The image share sends a capture of the preview view as it is rendered,
                    // rounded corners included, not the downloaded file.
                    ShareHelper.shareImage(getActivity(), ShareHelper.captureView(ivPreview), SHARE_MEDIA.WEIXIN);
                } else {
                    ShareHelper.shareText(getActivity(), shareText, SHARE_MEDIA.WEIXIN);
                }

                break;
            case R.id.share_dingtalk:
                if (!PackageUtil.isPackageInstalled(getActivity(), "com.alibaba.android.rimet")) {
                    ToastUtil.showToastText("未安装钉钉客户端");
                    return;
                }
                if (shareType == 1) {
                    ShareHelper.shareImage(getActivity(), ShareHelper.captureView(ivPreview), SHARE_MEDIA.DINGTALK);
                } else {
                    ShareHelper.shareText(getActivity(), shareText, SHARE_MEDIA.DINGTALK);
                }
                break;
            case R.id.share_timeline:
                if (!PackageUtil.isPackageInstalled(getActivity(), "com.tencent.mm")) {
                    ToastUtil.showToastText("未安装微信客户端");
                    return;
                }
                if (shareType == 1) {
                    ShareHelper.shareImage(getActivity(), ShareHelper.captureView(ivPreview), SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    ShareHelper.shareText(getActivity(), shareText, SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked; a denial starts no download and shows no message.
        if (requestCode == 300 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            ImageSaveUtil.downloadImageAsync(getActivity(),imageUrl,System.currentTimeMillis()+"da");

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Static accessor used by the anonymous share listener to read this dialog's route id.
     */
    public static String getRouteId(SLCShareDialog dialog) {
        return dialog.routeId;
    }
}
