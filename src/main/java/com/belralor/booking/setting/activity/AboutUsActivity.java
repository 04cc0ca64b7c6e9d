/*
 * Drives the about screen: it binds views, lays the toolbar out below a transparent status bar,
 * fetches the latest app version in the background and sends the tapped rows through one click
 * handler. The version returned by the request callback is kept in latestVersion. It is read later
 * by the update row, the update dialog and onActivityResult, and the last two hand the same
 * REQUEST_CODE_UPDATE to AppUpgradeUtils. Two counters hide entry points: five taps on
 * layout_weixin reveal the system log row, and quick taps on the logo open a developer dialog
 * showing versionInfo.
 */
package com.belralor.booking.setting.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.ab.DDABTest;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.DeveloperDialog;
import com.belralor.booking.dialog.UpdateDialogFragment;
import com.belralor.booking.entity.AppVersion;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CommonToolBar;
import com.google.android.material.appbar.AppBarLayout;

import app.cydeza.CydeZaHelper;
import app.push.BusDispatcher;
import app.chat.model.AppUpdateEvent;
import app.analytics.events.ApiConfig;
import com.belralor.booking.util.DateTimeUtils;
import app.util2.ScreenUtil;
import app.util2.ResourceUtil;
import app.util2.AppUpgradeUtils;

import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关于我们界面
 */
@SuppressLint("NonConstantResourceId")
public final class AboutUsActivity extends BaseActivity {
    public static final String LOG_TAG = "AboutUsActivity";
    /**
     * Number of logo taps needed to open the developer dialog, all within one CLICK_INTERVAL_MS
     * window counted from the first tap.
     */
    public static final int DEVELOPER_CLICK_COUNT = 5;
    /**
     * A 3000 ms window measured from the first tap of a logo series, not from the previous tap.
     */
    public static final int CLICK_INTERVAL_MS = 3 * 1000;

    /**
     * Passed to installOrDownloadApk and again to onPermissionResult, so both ends of the upgrade
     * flow use one code.
     */
    public static final int REQUEST_CODE_UPDATE = 101;  // 更新版本跳转
    @BindView(R.id.root_view)
    public RelativeLayout root_view;//最外层布局

    @BindView(R.id.view_top)
    public View view_top;//头部布局
    @BindView(R.id.title_line)
    public View title_line;//头部布局底线
    @BindView(R.id.txt_version)
    public TextView txt_version;//版本号文字

    /**
     * 布局 - 微信
     */
    @BindView(R.id.layout_weixin)
    public View layout_weixin;

    /**
     * 布局 - 版本更新
     */
    @BindView(R.id.layout_update)
    public View layout_update;


    /**
     * 布局 - 隐私说明
     */
    @BindView(R.id.layout_privacy_instructions)
    public View layout_privacy_instructions;
    @BindView(R.id.layout_comment_on_appstore)
    public View layout_comment_on_appstore;

    @BindView(R.id.layout_certificate_info)
    public View layout_certificate_info;
    //经营许可证
    @BindView(R.id.layout_icp)
    public View layout_icp;

    @BindView(R.id.app_logo)
    public CustomRoundImageView appLogo;

    @BindView(R.id.layout_service)
    public View layout_service;
    // 客服电话号码
    @BindView(R.id.label_service_phone)
    public TextView label_service_phone;

    @BindView(R.id.layout_sys_log)
    public View layout_sys_log;

    @BindView(R.id.titleBar)
    public CommonToolBar titleBar;

    /**
     * 布局 - 自动下载
     */
    @BindView(R.id.sc_auto_download)
    public ToggleButton scAutoDown;

    @BindView(R.id.tvNewVersion)
    public TextView tvNewVersion;

    /**
     * Null until the upgrade request in initInputMethodManager answers; read by the update row,
     * the update dialog and onActivityResult.
     */
    @Nullable
    public AppVersion latestVersion;

    /**
     * Text shown in the developer dialog, built once in onPostInitView.
     */
    public String versionInfo = "";
    /**
     * Uptime of the first tap in the current logo series; 0 means no series is running.
     */
    public long lastLogoClickTime = 0;
    public int logoClickCount = 0;
    /**
     * Never reset, so the system log row appears on exactly the fifth tap and stays visible after
     * that.
     */
    public int weixinClickCount = 0;
    @BindView(R.id.bottomNavigationBar)
    public BottomNavigationBar bottomNavigationBar;
    @BindView(R.id.label_service)
    public TextView label_service;


    /**
     * 检查更新数据
     */
    private void initInputMethodManager() {
        // Asks AppUpgradeUtils for the latest version; the answer arrives later in onResponse, so
        // latestVersion can still be null when the update row is tapped.
        AppUpgradeUtils.requestUpgrade(true, new AppUpgradeUtils.AppVersionCallback<AppVersion>() {
            @Override
            public void onResponse(AppVersion appVersion) {
                latestVersion = appVersion;
                // The field can be null once the binding's unbind has cleared it, so the badge is
                // only touched while it is bound.
                if (tvNewVersion != null) {
                    if (AppUpgradeUtils.needsUpdate(appVersion)) {
                        tvNewVersion.setVisibility(View.VISIBLE);
                        // For a version string of 9.62.0 the badge reads v9.62.0; requireNonNull
                        // throws if needsUpdate accepted a null version.
                        tvNewVersion.setText(String.format(Locale.getDefault(), "v%s", Objects.requireNonNull(appVersion).getVersion()));
                    } else {
                        tvNewVersion.setVisibility(View.GONE);
                        tvNewVersion.setText(null);
                    }
                }
            }
        });
    }

    /**
     * Handles a tap on the update row: opens the update dialog when the stored version needs an
     * update, otherwise shows a toast. Before the request answers, it works on a null
     * latestVersion.
     */
    private void initMapModule() {
        if (AppUpgradeUtils.needsUpdate(latestVersion)) {
            showUpdateDialog(Objects.requireNonNull(latestVersion));
        } else {
            ToastUtil.showToast("已是最新版本,无需更新");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.about_us;
    }

    @Override
    public void onPostInitView() {

        // Starts the version request first so its answer can come back while the rest of the
        // screen is set up.
        initInputMethodManager();
        //开发者弹窗中展示的版本信息
        versionInfo = DateTimeUtils.formatDateTime(1720091437492L)
                + " " + ApiConfig.getVersionName() + " " + DiDaApplicationLike.channel + " 1aa084a9";

        //自动下载操作
        scAutoDown.setChecked(AppUpgradeUtils.isAutoDownloadOnWifi());
        // The listener is attached after setChecked, so restoring the saved state does not write
        // it back.
        scAutoDown.setOnCheckedChangeListener((buttonView, isChecked) -> AppUpgradeUtils.setAutoDownloadOnWifi(isChecked));
    }

    @Override
    public boolean shouldApplyStatusBar() {
        // Applies the light status bar to root_view itself and then returns false.
        ScreenUtil.applyLightStatusBar(this, root_view);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded; the helper gets REQUEST_CODE_UPDATE alongside the actual
        // requestCode and resultCode, plus the stored version.
        AppUpgradeUtils.onPermissionResult(REQUEST_CODE_UPDATE, requestCode, resultCode, this, latestVersion);
    }

    @Override
    public void initView() {
        BusDispatcher.postLocal(this);
        // Must run before any bound field below is touched; until then those fields are null.
        ButterKnife.bind(this);

        // Lets content draw behind the status bar: on 5.0 and later the bar is made transparent,
        // and on 4.4 it is made translucent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = topActivity.getWindow();
                window.getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);

            } else {
                Window window = topActivity.getWindow();
                WindowManager.LayoutParams localLayoutParams = window.getAttributes();
                localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
                window.setAttributes(localLayoutParams);
            }

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces the flags set above, so from 6.0 on the layout keeps
            // the fullscreen flag, drops LAYOUT_STABLE and asks for dark status bar icons.
            topActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        titleBar.setToolBarColorDrawable(getResources().getDrawable(R.color.transparent));
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        // Because content is laid out behind the status bar, the toolbar is pushed down by the
        // status bar height.
        margin.setMargins(0, ScreenUtil.getStatusBarHeight((Context) this), 0, 0);
        titleBar.setLayoutParams(margin);

        ViewGroup.LayoutParams view_top_params = view_top.getLayoutParams();
        view_top_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // view_top covers exactly the status bar area; its alpha follows the scroll in
        // setListener.
        view_top_params.height = ScreenUtil.getStatusBarHeight((Context) this);
        view_top.setLayoutParams(view_top_params);
        // If neither experiment group is active, the label keeps the text from the layout.
        if (DDABTest.Companion.getInstance().isExperimentActive("ABPlatformChangeCopywritingDemo:__test")) {
            label_service.setText("联系客服");
        } else if (DDABTest.Companion.getInstance().isExperimentActive("ABPlatformChangeCopywritingDemo:__control")) {
            label_service.setText("客服电话");
        }
        titleBar.setLeftIconGone();
        bottomNavigationBar.setOnBackImageViewClickListener(() -> {
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        });
        // Shows a fixed version string that does not depend on ApiConfig.getVersionName, which
        // versionInfo uses.
        txt_version.setText(String.format(Locale.getDefault(), "版本号 v%s", "9.61.0"));
    }

    @Override
    public void finishAnimation() {
        // Uses the same exit transition as the back button handler in initView.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusDispatcher.postSubscribed(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the progress dialog can be
     * dismissed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AppUpdateEvent event) {
        AppUpgradeUtils.dismissProgressDialog(this);
    }

    @Override
    public void setListener() {
        // The rows and the logo are all handled by onClick in this activity.
        layout_weixin.setOnClickListener(this);
        layout_update.setOnClickListener(this);
        appLogo.setOnClickListener(this);
        layout_privacy_instructions.setOnClickListener(this);
        layout_comment_on_appstore.setOnClickListener(this);
        layout_certificate_info.setOnClickListener(this);
        layout_icp.setOnClickListener(this);
        layout_service.setOnClickListener(this);
        layout_sys_log.setOnClickListener(this);

        titleBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when expanded and negative when scrolled, so the absolute
                // ratio runs from 0 to 1. Example: an offset of -150 with a scroll range of 300
                // gives 0.5, alpha 127 or 7f, colour #7fFFFFFF, and view_top and title_line at
                // half opacity.
                float ff = (float) verticalOffset * 1.0f;
                float percentage = ff * 1.0f / appBarLayout.getTotalScrollRange();
                percentage = Math.abs(percentage);
                // Builds an ARGB string with white RGB; %02x turns the 0..255 alpha into two hex
                // digits.
                String c = "#" + String.format("%02x", (int) (Math.abs(percentage) * 255)) + "FFFFFF";
                titleBar.setContentScrim(Color.parseColor(c));
                view_top.setAlpha(percentage);
                title_line.setAlpha(percentage);
            }
        });
    }

    private void showUpdateDialog(@NonNull AppVersion appVersion) {
        // Only onUpgrade acts; onCancelUpgrade and onOpenMiniProgram do nothing here.
        AppUpgradeUtils.showUpdateDialog(this, appVersion, new UpdateDialogFragment.UpdateActionListener() {
            @Override
            public void onUpgrade() {
                // Uses the same request code that onActivityResult forwards to AppUpgradeUtils.
                AppUpgradeUtils.installOrDownloadApk(AboutUsActivity.this, appVersion, REQUEST_CODE_UPDATE);
            }

            @Override
            public void onCancelUpgrade() {

            }

            @Override
            public void onOpenMiniProgram() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each click is reported before it is dispatched on the view id.
        CydeZaHelper.trackClick(v);//上报
        switch (v.getId()) {
            case R.id.layout_weixin:
                Object myClipboard = getSystemService(Context.CLIPBOARD_SERVICE);
                // The instanceof check guards the cast to the android.text ClipboardManager type;
                // the toast appears only when the text was set.
                if (myClipboard instanceof ClipboardManager) {
                    ((ClipboardManager) myClipboard).setText("carpoolofficial");
                    ToastUtil.showToast("复制成功");
                }
                // 点击满5次显示系统日志入口
                weixinClickCount++;
                if (weixinClickCount == 5) {
                    layout_sys_log.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.layout_update:
                initMapModule();
                break;
            case R.id.layout_certificate_info:
                WebviewActivity.openWebview((Context) this, ApiConfig.buildWebUrl("web/baseh5/go/code/MHVWe"), "", false, false, false);
                break;
            case R.id.layout_icp:
                WebviewActivity.openUrl(this, "https://web.carpool.example/web-10cccek");
                break;
            case R.id.layout_privacy_instructions:
                String url = ApiConfig.buildWebUrl("static/h5/zhuanche/privacy.html");
                WebviewActivity.openWebview((Context) this, url, "", false, false, false);
                break;
            case R.id.layout_comment_on_appstore:
                // Opens this app's own store page through a market URI; if no app can handle it, a
                // toast is shown instead.
                String url2 = "market://details?id=" + getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url2));

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast("未发现应用市场");
                }
                break;
            case R.id.layout_sys_log:
                startActivity(new Intent(this, LogTypeActivity.class));
                break;
            case R.id.layout_service:
                AlertDialog dialog = new AlertDialog.Builder()
                        .setTitle(ResourceUtil.getInstance().getString(R.string.about_call_title))
                        .setMessage(ResourceUtil.getInstance().getString(R.string.about_call_phone))
                        .setHideCancel(true)
                        .setConfirmText(ResourceUtil.getInstance().getString(R.string.about_call_button))
                        .setConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CydeZaHelper.trackClick(view);
                                // ACTION_VIEW on a tel URI built from the number resource opens
                                // the dialer rather than placing the call.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + ResourceUtil.getInstance().getString(R.string.about_call_phoneNum)));
                                try {
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    ToastUtil.showToast("暂时无法拨打电话");
                                }
                            }
                        })
                        .build();
                dialog.setCancelable(true);
                // LOG_TAG doubles as the fragment tag.
                dialog.show(getSupportFragmentManager(), LOG_TAG);
                break;
            case R.id.app_logo:
                // 短时间内连续点击图标打开开发者弹窗
                if (lastLogoClickTime == 0) {
                    lastLogoClickTime = SystemClock.uptimeMillis();
                    logoClickCount = 1;
                    return;
                }
                // The window is measured from the first tap, whose time is only updated when a
                // series restarts.
                if ((SystemClock.uptimeMillis() - lastLogoClickTime) > CLICK_INTERVAL_MS) {
                    lastLogoClickTime = SystemClock.uptimeMillis();
                    logoClickCount = 1;
                    return;
                }
                logoClickCount++;
                if (logoClickCount >= DEVELOPER_CLICK_COUNT) {
                    DeveloperDialog developerDialog = new DeveloperDialog(AboutUsActivity.this);
                    developerDialog.setSysInfo(versionInfo);
                    developerDialog.show();

                    // Resetting both fields makes the next tap start a fresh series.
                    logoClickCount = 0;
                    lastLogoClickTime = 0;
                }
                break;
            default:
                break;
        }
    }
}
