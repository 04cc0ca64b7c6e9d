/*
 * Shows a full-screen share card for a LuckMoneyShareEntity passed in the intent by start(). The
 * card holds the signed-in user's avatar and name, a background image, a subtitle and a QR code
 * decoded from Base64. The card drawn in cl_save is captured as a bitmap to save it to the gallery
 * or to share it to WeChat Moments. The WeChat button instead shares a mini program built from the
 * entity's applet data. Closing, sharing and successful saves end the screen through finish(), and
 * the lifecycle overrides wrap their super calls in ActivityInfo trace calls.
 */
package com.belralor.booking.passenger.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivityWithVM;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.AppletShareEntity;
import com.belralor.booking.entity.LuckMoneyShareEntity;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.passenger.viewmodel.DailyWelfareShareVM;
import com.belralor.booking.share.ShareInfo;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.belralor.booking.widget.CircleImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.belralor.booking.common.util.BitmapUtils;
import app.util.GlideImageUtils;
import app.image.ImageUtils;
import app.util2.ScreenUtil;
import com.belralor.booking.me.controller.UserManager;
import app.config.dynamic2.ShareHelper;
import app.bitmap.WeChatShare;

import java.io.File;

@Instrumented
public class DailyWelfareShareActivity extends BaseActivityWithVM<DailyWelfareShareVM> {
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    @BindView(R.id.fr_view)
    public FrameLayout frView;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.iv_qrCode)
    public ImageView ivQrCode;
    @BindView(R.id.tv_scan)
    public TextView tvScan;
    @BindView(R.id.root_view)
    public ConstraintLayout rootView;

    public static final String SHARE_INFO_KEY = "share_info";

    @BindView(R.id.civ_share_bg)
    public CustomRoundImageView civShareBg;
    @BindView(R.id.civ_avatar)
    public CircleImageView civAvatar;
    @BindView(R.id.tv_subTitle)
    public TextView tvSubTitle;
    /**
     * The view captured as the saved and shared image.
     */
    @BindView(R.id.cl_save)
    public ConstraintLayout cl_save;
    @BindView(R.id.ll_save_picture)
    public LinearLayout llSavePicture;
    @BindView(R.id.ll_share)
    public LinearLayout llShare;
    @BindView(R.id.ll_share_weixin)
    public LinearLayout llShareWeixin;
    @BindView(R.id.ll_share_friends)
    public LinearLayout llShareFriends;

    /**
     * Read from the intent in initView. It stays null when the extra is missing, which leaves the
     * card on its placeholders and makes the WeChat button show a toast.
     */
    public LuckMoneyShareEntity shareInfo;

    public static void start(Context context, LuckMoneyShareEntity data) {
        // Being static, the PatchProxy call passes null in place of this.
        if (PatchProxy.proxy(new Object[]{context, data}, null, changeQuickRedirect, true, 24695, new Class[]{Context.class, LuckMoneyShareEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent i = new Intent(context, DailyWelfareShareActivity.class);
        Bundle bundle = new Bundle();
        // The entity travels in the bundle as a Serializable under SHARE_INFO_KEY, the same key
        // initView reads back.
        bundle.putSerializable(SHARE_INFO_KEY, data);
        i.putExtras(bundle);
        context.startActivity(i);
        // Only an Activity can override its transition, so other contexts open the screen with the
        // default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }
    }

    private void showQrCode(String base64) {
        if (PatchProxy.proxy(new Object[]{base64}, this, changeQuickRedirect, false, 24699, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty string leaves the QR view with its layout image.
        if (!TextUtils.isEmpty(base64)) {
            Bitmap bitmap = BitmapUtils.base64ToBitmap(base64);
            ivQrCode.setImageBitmap(bitmap);
        }
    }

    @Override
    public boolean shouldApplyStatusBar() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24697, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        ScreenUtil.setStatusBarStyle(this, rootView, true);
        return false;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24698, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Binding must come first: every @BindView field used below is null until this runs.
        ButterKnife.bind(this);
        // Both the extras and the entry are checked, so a missing bundle does not throw and an
        // absent entry leaves shareInfo unset.
        if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable(SHARE_INFO_KEY) != null) {
            shareInfo = (LuckMoneyShareEntity) getIntent().getExtras().getSerializable(SHARE_INFO_KEY);
        }
        V3UserInfoEntity userInfo = UserManager.getUserInfo();
        // Without a signed-in user, the avatar and name keep their layout defaults.
        if (userInfo != null) {
            GlideImageUtils.loadWithPlaceholder(userInfo.getLogoUrl(), civAvatar, R.drawable.public_default_avatar);
            tvName.setText(userInfo.getName());
        }
        if (shareInfo != null) {
            GlideImageUtils.loadWithPlaceholder(shareInfo.getBackground_url(), civShareBg, R.drawable.bg_welfare_centre_shell_red_envelopes_share);
            // A null subtitle clears the text.
            tvSubTitle.setText(shareInfo.getSubtitle() != null ? shareInfo.getSubtitle() : "");
            showQrCode(shareInfo.getShare_img());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The trace is opened before anything else and closed on both the early-return path and
        // the normal path, so each start has a matching end.
        ActivityInfo.startTraceActivity(DailyWelfareShareActivity.class.getName());
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 24696, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            ActivityInfo.endTraceActivity(DailyWelfareShareActivity.class.getName());
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // Integer.MIN_VALUE is 0x80000000,
            // WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which the window needs
            // for setStatusBarColor to take effect. Both are applied before super.onCreate.
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor((getResources().getColor(R.color.color_babec7)));
        }
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(DailyWelfareShareActivity.class.getName());
    }

    @OnClick({R.id.iv_close, R.id.ll_save_picture, R.id.ll_share_weixin, R.id.ll_share_friends, R.id.fr_view})
    public void onViewClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 24701, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (view.getId()) {
            // Tapping the outer frame and tapping the close icon both just close the screen.
            case R.id.fr_view:
            case R.id.iv_close:
                finish();
                break;
            case R.id.ll_save_picture:
                try {
                    // From Android 10 (API 29), the image goes through
                    // ImageUtils.saveImageToGallery and the screen closes once that call returns.
                    // Older versions write the file themselves.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                        ImageUtils.Companion.saveImageToGallery(context, ShareHelper.captureView(cl_save), null);
                        ToastUtil.showToast("图片已保存至图库");
                        finish();
                    } else {

                        // Older versions write share<current millis>.jpg under the public external
                        // "dida" directory, so each save gets a new name.
                        String fpath = Environment.getExternalStoragePublicDirectory("dida").getAbsolutePath() + File.separator + "share" + System.currentTimeMillis() + ".jpg";
                        // Saved at JPEG quality 80. The screen closes only when the helper reports
                        // success; otherwise it stays open with no message.
                        if (BitmapUtils.saveAndNotifyGallery(context,
                                ShareHelper.captureView(cl_save), new File(fpath), 80)) {
                            ToastUtil.showToast("图片已保存至图库");
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_share_weixin:
                // A mini program share needs the entity's applet_share block; its user name,
                // share-ticket flag, type, link, title and thumbnail fill the ShareInfo.
                if (shareInfo != null && shareInfo.getApplet_share() != null) {
                    AppletShareEntity appletShareInfo = shareInfo.getApplet_share();
                    ShareInfo.Builder builder = new ShareInfo.Builder(0);
                    builder.withMiniProgram(new ShareInfo.WXMiniProgramBean(appletShareInfo.getMinipg_user_name(),
                            appletShareInfo.isMinipg_with_share_ticket(), appletShareInfo.getMinipg_type(), appletShareInfo.getMinipg_link()));
                    builder.withTitle(appletShareInfo.getMinipg_title());
                    builder.withUrlImagePath(appletShareInfo.getMinipg_thumbnail());
                    WeChatShare.shareMiniProgram(context, builder.build());
                } else {
                    ToastUtil.showToast("不满足小程序分享条件");
                }
                // The screen closes whether or not the share was started.
                finish();
                break;
            case R.id.ll_share_friends:
                // Captures cl_save at click time, shares the bitmap to WeChat Moments and closes
                // right after the call returns.
                ShareHelper.shareBitmap(this, ShareHelper.captureView(cl_save), SHARE_MEDIA.WEIXIN_CIRCLE);
                finish();
                break;
        }
    }

    @Override
    public void onViewModelObserved() {
    }

    @Override
    public DailyWelfareShareVM createViewModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24700, new Class[0], DailyWelfareShareVM.class);
        // ViewModelProviders.of(this) scopes the view model to this activity, so the same instance
        // survives configuration changes.
        return result.isSupported ? (DailyWelfareShareVM) result.result : ViewModelProviders.of(this).get(DailyWelfareShareVM.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_daily_welfare_share;
    }

    @Override
    public void finish() {
        super.finish();
        // The finish trace is reported after the platform finish call.
        ActivityInfo.finishActivity(DailyWelfareShareActivity.class.getName());
    }

    @Override
    public void onPause() {
        // Each lifecycle override brackets its super call with a begin and an end trace, so the
        // recorded time covers the platform work. onStop only reports after super.
        ActivityInfo.pauseActivity(DailyWelfareShareActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(DailyWelfareShareActivity.class.getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(DailyWelfareShareActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(DailyWelfareShareActivity.class.getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(DailyWelfareShareActivity.class.getName());
        super.onResume();
        ActivityInfo.endResumeTrace(DailyWelfareShareActivity.class.getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(DailyWelfareShareActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(DailyWelfareShareActivity.class.getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
