/*
 * Shows a full-screen app-upgrade prompt for both optional and forced upgrades, built from an
 * AppVersion passed in the fragment arguments. newInstance packs the version, force flag and
 * source into a Bundle, and onCreate reads them back, saves today's date and logs a show event.
 * onCreateView fills the texts, styles the upgrade button from CMS config and binds the clicks.
 * onStart queues a bounce animation for when the main thread is idle. User choices go out through
 * the UpdateActionListener given to setListener, and forceUpdate decides which buttons appear and
 * whether a tap outside the card closes the dialog.
 */
package com.belralor.booking.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.entity.AppVersion;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateUtil2;
import com.belralor.booking.util.AppUpgradeUtils;
import com.belralor.booking.util.StatusBarUtils;
import com.belralor.booking.util.UpgradeManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import app.log2.Logger2;

import app.ui.CmsConfigCache;

/**
 * 展示升级弹窗, 包括普通升级和强制升级弹窗
 */
public final class UpdateDialogFragment extends AppCompatDialogFragment {
    /**
     * With SOURCE retention the annotation only restricts, at compile time, which strings are
     * passed as source; nothing of it remains at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Source {
        String APP_LAUNCH = "app_launch";
        String USER_CHECK = "user_check";
    }

    public static final String TAG = "UpdateDialog";
    public static final String KEY_APP_VERSION = "app_version";
    public static final String KEY_IS_FORCE_UPDATE = "isForceUpdate";
    public static final String KEY_SOURCE = "source";

    public View rootView; //根View: 用于点击空白处隐藏
    public View contentView;
    public ViewGroup llGotoWx;
    public TextView tvUpgrade;
    public TextView tvCancelUpgrade;
    public NestedScrollView nestScroll;
    public ImageView updateLogo;

    @Nullable
    public AppVersion appVersion; // 新版本信息
    public UpdateActionListener listener; // 用户升级操作监听回调
    @Source
    public String source = Source.APP_LAUNCH; // 升级弹窗来源
    /**
     * Pixel offset that the entrance animation last applied to contentView. offsetTopAndBottom
     * moves a view relative to where it is, so each frame applies only the difference from this
     * value.
     */
    public int lastOffset = 0;

    /**
     * When true, the cancel button and placeholder are hidden, the mini-program entry is shown,
     * and taps outside the card do nothing.
     */
    public boolean forceUpdate = false;

    /**
     * 配置弹窗窗口: 透明背景, 全屏.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Without a dialog window there is nothing to configure, so the method returns before any
        // setup.
        final Window window;
        final Dialog dialog = getDialog();
        if (dialog != null) {
            window = dialog.getWindow();
        } else {
            window = null;
        }
        if (window == null) {
            return;
        }

        super.onActivityCreated(savedInstanceState);
        // The transparent background and zero dim let the layout's own root act as the full-screen
        // backdrop. setLayout runs last so the window fills the screen once the flags are set.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0);
        setupWindow(window);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Worked example with fraction running 0 to 12 and maxOffset 60 px: at 0 the offset is 60; at
     * π it is -1/1.772×60, which truncates to -33; at 12 it is about 0.844/8.916×60, which
     * truncates to 5.
     */
    private void animateOffset(int maxOffset, ValueAnimator animation) {
        // The value is a Float because startEntranceAnimation sets float values.
        final Float fraction = (Float) animation.getAnimatedValue();
        // 衰减振荡偏移
        final int scrollTo = (int) (Math.cos(fraction) / Math.pow(1.2, fraction) * maxOffset);
        ViewCompat.offsetTopAndBottom(contentView, scrollTo - lastOffset);
        lastOffset = scrollTo;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The date is stored on every creation, before the arguments are read, in yyyyMMdd form.
        AppUpgradeUtils.saveLastNotifyDate(DateUtil2.format("yyyyMMdd"));
        final Bundle arguments = getArguments();
        if (arguments != null) {
            appVersion = (AppVersion) arguments.getSerializable(KEY_APP_VERSION);
            // getString returns null when the key is absent, which would replace the APP_LAUNCH
            // default; newInstance always puts the key.
            source = arguments.getString(KEY_SOURCE);
            forceUpdate = arguments.getBoolean(KEY_IS_FORCE_UPDATE);
        }
        // Tracking runs after the arguments are read, so is_forced_upgrade reflects the real flag.
        trackShowEvent();
        UpgradeManager.getInstance().handleCompletedDownload();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog gets content.
        final Dialog dialog = new Dialog(getContext(), R.style.NewCommonDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_update, container, false);
        llGotoWx = rootView.findViewById(R.id.ll_goto_wx);
        contentView = rootView.findViewById(R.id.dialog_content);
        final TextView upgradeDescription = rootView.findViewById(R.id.upgrade_description);
        tvUpgrade = rootView.findViewById(R.id.tv_upgrade);
        tvCancelUpgrade = rootView.findViewById(R.id.cancel_upgrade);
        nestScroll = rootView.findViewById(R.id.nest_scroll);
        updateLogo = rootView.findViewById(R.id.update_logo);
        final View placeHolderView = rootView.findViewById(R.id.plcaeHolderView);
        final TextView tvUpgradeVersion = rootView.findViewById(R.id.tv_upgrade_version);
        // The fragment must be created through newInstance; with no version in the arguments this
        // throws NullPointerException.
        final String updateDes = Objects.requireNonNull(appVersion).getDescription();
        upgradeDescription.setText(TextUtils.isEmpty(updateDes) ? "新版本发布啦！马上更新吧！" : updateDes);
        if (appVersion != null) {
            tvUpgradeVersion.setText("v" + appVersion.getVersion());
        }

        // If the APK for this version already exists in the download directory, the button offers
        // an immediate upgrade; otherwise it offers download and update.
        final boolean downloaded = new File(UpgradeManager.getApkDownloadDir(), UpgradeManager
                .getApkFileName(appVersion.getVersion())).exists();
        tvUpgrade.setText(downloaded ? "立即升级" : "下载并更新");

        applyStyle();
        // In a forced upgrade the mini-program entry replaces the cancel button and its
        // placeholder.
        llGotoWx.setVisibility(forceUpdate ? View.VISIBLE : View.GONE);
        tvCancelUpgrade.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
        placeHolderView.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);

        // This stops the Dialog from closing on back or an outside touch; outside taps are handled
        // by rootView's own listener instead.
        setCancelable(false);
        bindClickListeners();
        // Posting waits for layout so that the line count and height are measured. The scroll area
        // is capped at 142dp only when the description wraps past one line and is already taller
        // than that.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (upgradeDescription.getLineCount() > 1) {
                    if (nestScroll.getHeight() > ScreenUtil.dpToPxInt(rootView.getContext(), 142)) {
                        final ViewGroup.LayoutParams layoutParams = nestScroll.getLayoutParams();
                        layoutParams.height = ScreenUtil.dpToPxInt(rootView.getContext(), 142);
                        nestScroll.setLayoutParams(layoutParams);
                    }
                }
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The idle handler fires when the main message queue next runs empty, so the animation
        // starts after the pending layout work.
        Looper.myQueue().addIdleHandler(this::startEntranceAnimation);
    }

    private boolean startEntranceAnimation() {
        // The animation runs over 300 ms with fraction values 0 to 12, and the peak offset of 20dp
        // is converted to pixels.
        final int maxOffset = (int) ScreenUtil.dpToPxDefault(20);
        final ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(300)
                .addUpdateListener(animation -> animateOffset(maxOffset, animation));
        valueAnimator.setFloatValues(0, 12);
        valueAnimator.start();
        // Returning false removes the idle handler, so the animation plays once for each onStart.
        return false;
    }

    public final void setupWindow(Window window) {
        //view全屏显示, 不被全面屏虚拟键遮挡
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams
                .FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (StatusBarUtils.isTransparentSupported()) {
            StatusBarUtils.setWindowStatusBarDark(window, true);
            // An eight-digit hex string is parsed as ARGB, which gives the status bar a
            // semi-transparent dark colour.
            window.setStatusBarColor(Color.parseColor("#971C1F21"));
        } else {
            window.setStatusBarColor(StatusBarUtils.DEFAULT_STATUS_BAR_COLOR);
        }
    }

    /**
     * Needs tvUpgrade and updateLogo to be found already, so it is called from onCreateView after
     * the findViewById calls.
     */
    public final void applyStyle() {
        final CmsConfigCache configCache = CmsConfigCache.INSTANCE;
        final String buttonColors = configCache.getConfigText().getupdateDialogButtonColors();

        //底色渐变
        final GradientDrawable gradientDrawable = new GradientDrawable();

        String endColor, startColor;
        // The expected format is "start_end", such as "#ff7700_#ffa400". An empty value or one
        // without two colours uses these defaults.
        if (TextUtils.isEmpty(buttonColors) || buttonColors.split("_").length < 2) {
            endColor = "#ffa400";
            startColor = "#ff7700";
        } else {
            // Parts after the second are ignored; for example "#ff7700_#ffa400_#000000" gives
            // start #ff7700 and end #ffa400.
            final String[] split = buttonColors.split("_");
            startColor = split[0];
            endColor = split[1];
        }
        if (isValidColor(startColor) && isValidColor(endColor)) {
            // The end colour comes first in the array, so with LEFT_RIGHT orientation it is drawn
            // at the left edge.
            gradientDrawable.setColors(new int[]{Color.parseColor(endColor), Color.parseColor(startColor)});//颜色
            // The eight values are x/y radius pairs for each corner in turn, each 28dp.
            gradientDrawable.setCornerRadii(new float[]{
                    ScreenUtil.dpToPxInt(getContext(), 28), ScreenUtil.dpToPxInt(getContext(), 28),//左上
                    ScreenUtil.dpToPxInt(getContext(), 28), ScreenUtil.dpToPxInt(getContext(), 28),//右上
                    ScreenUtil.dpToPxInt(getContext(), 28), ScreenUtil.dpToPxInt(getContext(), 28),//右下
                    ScreenUtil.dpToPxInt(getContext(), 28), ScreenUtil.dpToPxInt(getContext(), 28) //左下
            });
            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            tvUpgrade.setBackground(gradientDrawable);
        } else {
            // When either colour fails the check, the bundled gradient drawable is used instead.
            tvUpgrade.setBackgroundResource(R.drawable.rect_gradient_solid_ff7700_ffa400_r20);
        }
        // The logo is loaded from the CMS image URL, with the bundled upgrade image as
        // placeholder.
        GlideImageUtil.loadPlaceholder(configCache.getConfigImage().getUpdate_DialogBgImg().getimageUrl(), updateLogo, R.drawable.public_upgrade_page_new);
    }

    /**
     * Only checks for a '#' and a length of 7; "#ff7700" passes, while "ff7700" and "#ff77000"
     * fail.
     */
    public final boolean isValidColor(final String color) {
        return !TextUtils.isEmpty(color) && color.length() == 7 && color.contains("#");
    }

    public final void bindClickListeners() {
        // rootView fills the screen, so its listener catches taps outside the card. contentView
        // gets its own listener so that taps on the card are consumed there and never reach
        // rootView.
        rootView.setOnClickListener(this::onCancelClick);
        contentView.setOnClickListener(UpdateDialogFragment::onContentClick);
        tvUpgrade.setOnClickListener(this::onUpgradeClick);
        tvCancelUpgrade.setOnClickListener(this::onCancelUpgradeClick);
        llGotoWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                if (listener != null) {
                    listener.onOpenMiniProgram();
                }
                trackButtonClick("星途出行小程序");
            }
        });
    }

    /**
     * 点击虚拟空白处. 强制更新的时候不能点击外面事件.
     */
    private void onCancelClick(View unused) {
        // A forced upgrade ignores outside taps entirely.
        if (!forceUpdate) {
            if (listener != null) {
                listener.onCancelUpgrade();
            }
            dismiss();
        }
    }

    public static void onContentClick(View unused) {
        Logger2.tag(TAG).log("UpdateDialog content点击");
    }

    /**
     * 点击 升级按钮. 强制更新的时候只有立即升级按钮.
     */
    private void onUpgradeClick(View unused) {
        // Without a listener the tap is reported to analytics as an error. The dialog stays open
        // on this path, as it does when a listener exists.
        if (listener != null) {
            listener.onUpgrade();
        } else {
            final Context context = DiDaApplicationLike.context;
            if (context != null) {
                MobclickAgent.reportError(context, new RuntimeException("升级按钮点击监听为空"));
            }
        }
        // The click is tracked whether or not a listener handled it.
        trackButtonClick("立即升级");
    }

    private void onCancelUpgradeClick(View unused) {
        if (listener != null) {
            listener.onCancelUpgrade();
        }
        // The cancel button both notifies the listener and closes the dialog.
        dismiss();
    }

    /**
     * 工厂方法, 创建DialogFragment.
     */
    public static UpdateDialogFragment newInstance(@NonNull AppVersion appVersion,
                                                   final boolean isForceUpdate,
                                                   final @Source String source) {
        // The arguments are restored when the fragment is recreated. The listener is a plain
        // field, so it has to be set again on a recreated instance.
        final UpdateDialogFragment fragment = new UpdateDialogFragment();
        final Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_APP_VERSION, appVersion);
        bundle.putBoolean(KEY_IS_FORCE_UPDATE, isForceUpdate);
        bundle.putString(KEY_SOURCE, source);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public UpdateDialogFragment setListener(UpdateActionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 升级监听回调
     */
    public interface UpdateActionListener {
        /**
         * 用户选择不升级.
         */
        void onCancelUpgrade();

        /**
         * 用户选择升级.
         */
        void onUpgrade();

        /**
         * 用户选择拉起小程序
         */
        void onOpenMiniProgram();
    }

    public final void trackShowEvent() {
        final Map<String, Object> map = new HashMap<>();
        // sw_type 1 marks this prompt; the progress dialog sends 2 under the same event names.
        map.put("sw_type", 1);
        map.put("is_forced_upgrade", forceUpdate ? 1 : 0);
        AdTrackUtil.onEvent(DiDaApplicationContext.context, "ddcx_user_default_page_upgrade_app_version_pop_sw", map);
    }

    public final void trackButtonClick(String name) {
        final Map<String, Object> map = new HashMap<>();
        map.put("sw_type", 1);
        map.put("btn_name", name);
        map.put("is_forced_upgrade", forceUpdate ? 1 : 0);
        AdTrackUtil.onEvent(DiDaApplicationContext.context, "ddcx_user_upgrade_app_version_btn_ck", map);
    }
}
