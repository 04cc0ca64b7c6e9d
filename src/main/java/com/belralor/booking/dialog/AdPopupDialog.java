/*
 * Shows an advertising popup as a full-window dialog, picking its layout from a style code in the
 * ad entity's rich-content JSON. Each constructor stores the ad entity and calls initByStyle. That
 * method inflates one of five layouts (none for the ATF_CX sdk type), binds the click handlers and
 * reports exposure; onCreate configures the window later, on first show. Whichever container field
 * the chosen layout sets (imageLayout, twoImageLayout or bottomLayout) is the view that show()
 * animates in and dismiss() animates out, and the end of the exit animation performs the real
 * dismissal. Clicks lead to handleAdClick, to a schema launch from the style's button content, or
 * to share flows that request a poster or report a coupon share over the network.
 */
package com.belralor.booking.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tortelix.imservice.util.UiHandler;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.common.widget.LoadingView;
import com.belralor.booking.driver.entity.StrongPopupWindowData;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdStyleEntity;
import com.belralor.booking.entity.AppletShareEntity;
import com.belralor.booking.entity.PicEntity;
import com.belralor.booking.entity.ShareAppletVO;
import com.belralor.booking.entity.ShareCouponParam;
import com.belralor.booking.entity.ShareImageVO;
import com.belralor.booking.http.HostConfig;
import com.belralor.booking.http.HostType;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.share.ShareInfo;
import com.belralor.booking.share.WeChatShareUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.LottieResourceManager;
import com.belralor.booking.util.StatusBarUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdPopupDialog extends Dialog implements Animation.AnimationListener {

    /**
     * Set only by the StrongPopupWindowData constructor, after the chained constructor has already
     * run initByStyle; show() reads it to send the popup tracking event.
     */
    public StrongPopupWindowData popupData;
    /**
     * Main ad image in the default and Lottie layouts; setAddClickListener prefers it over
     * adImage1.
     */
    public ImageView addImage;
    public ImageView closeImage;
    /**
     * Assigned only by setupDefaultLayout; show() and dismiss() test it first when choosing which
     * view to animate.
     */
    public ViewGroup imageLayout;
    public ImageView adImage1;
    public ImageView adImage2;
    /**
     * Container for styles 2 and 4, resized to a fraction of the display width; it is the animated
     * view for those styles.
     */
    public ViewGroup twoImageLayout;
    /**
     * Assigned only by the style-5 layout, which sets none of the three animated containers.
     */
    public LottieAnimationView lottieView;
    public LoadingView loadingView;
    /**
     * 动画
     */
    public Animation enterAnimation;
    /**
     * Every setup method loads both animations, so on the ATF_CX path they stay null and dismiss()
     * closes immediately.
     */
    public Animation exitAnimation;
    public ImageView topImage;
    /**
     * Container of the style-3 panel, third in the animation lookup order.
     */
    public ViewGroup bottomLayout;
    public TextView titleText;
    public TextView msgText;
    public TextView linkText;
    public TextView confirmButton;
    /**
     * Ad data every layout reads; it may be null when built from popup data that is itself null.
     */
    public AdEntityVO adEntity;


    /**
     * Delegates with the dialog theme R.style.NewCommonDialog, so the layout is built during
     * construction.
     */
    public AdPopupDialog(Context context, AdEntityVO adEntity) {
        this(context, R.style.NewCommonDialog, adEntity);
    }

    /**
     * Uses the platform's cancelable-dialog constructor with its default theme; the layout is
     * still built here, before onCreate.
     */
    public AdPopupDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, AdEntityVO adEntity) {
        super(context, cancelable, cancelListener);
        this.adEntity = adEntity;
        initByStyle(context);
    }

    public AdPopupDialog(Context context, int themeResId, AdEntityVO adEntity) {
        super(context, themeResId);
        this.adEntity = adEntity;
        initByStyle(context);
    }

    public AdPopupDialog(Context context, StrongPopupWindowData popupWindowData) {
        // The ad entity is pulled out before the chained constructor runs initByStyle, so
        // popupData is still null during layout setup.
        this(context, R.style.NewCommonDialog, popupWindowData != null ? popupWindowData.getAdEntity() : null);
        this.popupData = popupWindowData;
    }

    /**
     * 根据强弹气泡弹窗样式，区分展示
     */
    public final void initByStyle(Context context) {
        // For the ATF_CX sdk type no view is inflated and no animation is loaded; onCreate gives
        // this case a transparent status bar instead.
        if (adEntity != null && adEntity.getInformation() != null) {
            String channel = adEntity.getInformation().getSdkType();
            if ("ATF_CX".equals(channel)) {
                return;
            }
        }

        // Null or empty rich content falls back to the default layout. A parse or setup exception
        // falls back to the default layout as well.
        if (adEntity != null && adEntity.getPersonal() != null && !TextUtils.isEmpty(adEntity.getPersonal().getRichContent())) {
            try {
                //解析样式
                AdStyleEntity adStyleEntity = GsonUtil.fromJson(adEntity.getPersonal().getRichContent(), AdStyleEntity.class);
                if (adStyleEntity != null) {
                    String styleType = adStyleEntity.getPop_up_window_style_type();
                    if (TextUtils.isEmpty(styleType)) {
                        //默认为原广告弹窗样式
                        setupDefaultLayout(context);
                    } else {
                        // Codes "0" and "1" share the default layout. A code outside 0–5, such as
                        // "6", matches no case, and no content view is set.
                        switch (styleType) {
                            case "0":
                            case "1":
                                //默认为原广告弹窗样式
                                setupDefaultLayout(context);
                                break;
                            case "2":
                                //2是图文弹窗
                                setupTwoImageLayout(context, adStyleEntity);
                                break;
                            case "3":
                                //3是底部浮层弹窗
                                setupBottomLayout(context, adStyleEntity);
                                break;
                            case "4":
                                setupTwoImageShareLayout(context, adStyleEntity);
                                break;
                            case "5":
                                setupLottieLayout(context, adStyleEntity);
                                break;
                        }
                    }
                } else {
                    //默认为原广告弹窗样式
                    setupDefaultLayout(context);
                }
            } catch (Exception e) {
                // 样式解析失败时使用原广告弹窗样式
                try {
                    setupDefaultLayout(context);
                } catch (Exception fallbackError) {
                }
            }
        } else {
            //默认为原广告弹窗样式
            setupDefaultLayout(context);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs on first show, after the constructor has already set the content view. The window
        // gets a transparent background, no dim and bottom gravity, and is finally stretched to
        // match the parent on both axes.
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Repeats the sdk-type test from initByStyle, because the window styling here depends
            // on it too.
            boolean isCXChannel = false;
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.setDimAmount(0f);
            window.setGravity(Gravity.BOTTOM);
            if (adEntity != null && adEntity.getInformation() != null) {
                String channel = adEntity.getInformation().getSdkType();
                if ("ATF_CX".equals(channel)) {
                    isCXChannel = true;
                }
            }
            if (!isCXChannel) {
                // 非CX渠道设置状态栏样式
                applyWindowStyle(window);
            } else {
                // CX渠道：透明状态栏，内容延伸至状态栏
                window.setStatusBarColor(Color.TRANSPARENT);
                // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw under the now transparent
                // status bar.
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                );
            }
            // 清除全屏与背景变暗标志
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // 开启硬件加速
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            // Flag state needed for the window to paint its own status bar colour;
            // applyWindowStyle sets the same flags for this path.
            if (!isCXChannel) {
                // 由窗口绘制系统栏背景
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            // 宽高铺满
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    public final void applyWindowStyle(Window window) {
        // Clear translucent status flag
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        
        // LAYOUT_STABLE alone, without LAYOUT_FULLSCREEN, keeps content below the status bar,
        // unlike the ATF_CX branch.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // When StatusBarUtils reports transparency support, the bar gets a dark-style setting and
        // a fixed ARGB colour; otherwise it falls back to DEFAULT_STATUS_BAR_COLOR.
        if (StatusBarUtils.isTransparentSupported()) {
            StatusBarUtils.setWindowStatusBarDark(window, true);
            window.setStatusBarColor(Color.parseColor("#971C1F21"));
        } else {
            window.setStatusBarColor(StatusBarUtils.DEFAULT_STATUS_BAR_COLOR);
        }
    }



    /**********===================样式0和1，原广告弹窗====================****/
    /**
     * 样式0和1，原广告弹窗
     */
    public final void setupDefaultLayout(Context context){
        //获取动画
        enterAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_dialog_enter);
        exitAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_dialog_exit);
        // Inflated with a null parent, so the explicit match-parent LayoutParams set below are
        // what size the root inside the dialog's content frame.
        View rootView = LayoutInflater.from(context).inflate(R.layout.force_add_layout, null);
        addImage = rootView.findViewById(R.id.image_add);
        closeImage = rootView.findViewById(R.id.image_close);
        loadingView = rootView.findViewById(R.id.loadingView);
        imageLayout = rootView.findViewById(R.id.ll_img_layout);

        rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(rootView);

        // The loading view is hidden only from Glide's callbacks, so it stays visible while the
        // downsampled image loads.
        if (adEntity != null &&
                adEntity.getInformation() != null && !StringUtils.isEmpty(adEntity.getInformation().getImageUrl())) {
            // Returning false from both callbacks lets Glide still deliver the result to the
            // target. The loading view is hidden on either outcome.
            GlideImageUtil.loadDownsampled(context, adEntity.getInformation().getImageUrl(), addImage, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    loadingView.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    loadingView.setVisibility(View.GONE);
                    return false;
                }
            });
        }

        // Close animates out through the overridden dismiss(); an ad click instead goes through
        // handleAdClick.
        closeImage.setOnClickListener(v -> {
            onCloseClicked(v);
        });

        addImage.setOnClickListener(v -> {
            onAddClicked(context, v);
        });

        if (adEntity != null) {
            // Exposure URLs are reported here during construction, before show() is called.
            AdTrackUtil.reportClickUrlsVo(context, null, false, adEntity.getMonitor().getExposureUrlList(), adEntity);
        }
    }

    /**
     * 点击关闭
     */
    private void onCloseClicked(View view) {
        // Goes through the overridden dismiss(), so the exit animation plays on imageLayout first.
        dismiss();
    }

    /**
     * 点击广告
     */
    private void onAddClicked(Context context, View view) {
        // Only URL-bearing ads react to this click; handleAdClick does nothing when the ad URL is
        // empty.
        handleAdClick(context);
    }


    /**********===================样式2，图文弹窗(二级页样式)====================****/
    /**
     * 样式2，图文弹窗(二级页样式)
     */
    public final void setupTwoImageLayout(Context context,AdStyleEntity adStyleEntity){
        //获取动画
        enterAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_dialog_enter);
        exitAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_dialog_exit);
        View rootView = LayoutInflater.from(context).inflate(R.layout.strong_dialog_two_img, null);
        closeImage = rootView.findViewById(R.id.image_close);
        twoImageLayout = rootView.findViewById(R.id.imageLayout);
        adImage1 = rootView.findViewById(R.id.ivAd1);
        adImage2 = rootView.findViewById(R.id.ivAd2);
        // Requires an Activity context; any other context throws ClassCastException, which
        // initByStyle catches and answers with the default layout.
        WindowManager windowManager = ((Activity)context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // The container takes 0.712 of the display width: a 1080-pixel display gives 768.96, which
        // the int cast truncates to 768.
        float width = display.getWidth() * 0.712f;
        ViewGroup.LayoutParams layoutParams = twoImageLayout.getLayoutParams();
        layoutParams.width = (int) width;
        twoImageLayout.setLayoutParams(layoutParams);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(rootView);

        // Button content and window style content are separate JSON strings inside the style
        // entity, each parsed again here; null results are checked at click time and before
        // loading.
        AdStyleEntity.ButtonEntity buttonEntity = GsonUtil.fromJson(adStyleEntity.getButton_content(), AdStyleEntity.ButtonEntity.class);
        AdStyleEntity.WindowContent windowContent = GsonUtil.fromJson(adStyleEntity.getPop_up_window_style_content(), AdStyleEntity.WindowContent.class);
        // The lower image acts as the button and opens the URL from the parsed button content.
        adImage2.setOnClickListener(v -> {
            onButtonClicked(buttonEntity, context, v);
        });


        if (adEntity != null
                && adEntity.getInformation() != null
                && !TextUtils.isEmpty(adEntity.getInformation().getImageUrl())) {
            // The upper image is the ad image itself; with no URL the view keeps whatever the
            // layout supplies.
            GlideImageUtil.loadLimitedSize(context, adEntity.getInformation().getImageUrl(), adImage1);
        }

        // The button image URL comes from the window style content, not from the ad entity.
        if (windowContent != null&&!TextUtils.isEmpty(windowContent.getButtonUrl())) {
            GlideImageUtil.loadLimitedSize(context, windowContent.getButtonUrl(), adImage2);
        }
        adImage1.setOnClickListener(v -> {
            onTopImageClicked(context, v);
        });

        closeImage.setOnClickListener(v -> {
            onTwoImageCloseClicked(v);
        });

        // Exposure is reported during construction, as in the other layouts.
        AdTrackUtil.reportClickUrlsVo(context, null, false, adEntity.getMonitor().getExposureUrlList(), adEntity);
    }

    /**
     * 点击按钮
     */
    private void onButtonClicked(AdStyleEntity.ButtonEntity buttonEntity, Context context, View view) {
        // A click without a button URL does nothing and leaves the dialog open; with a URL it
        // launches the schema and closes without the exit animation.
        if (buttonEntity != null && !StringUtils.isEmpty(buttonEntity.getUrl())) {
            SchemaActivity.launchFromContext(context, buttonEntity.getUrl());
            dismissDirectly();
        }
    }

    /**
     * 点击广告
     */
    private void onTopImageClicked(Context context, View view) {
        handleAdClick(context);
    }

    /**
     * 点击关闭
     */
    private void onTwoImageCloseClicked(View view) {
        // Shared by styles 2 and 4; it animates twoImageLayout out through dismiss().
        dismiss();
    }


    /**********===================样式3，浮层弹窗(底部样式)====================****/
    /**
     * 样式3，浮层弹窗(底部样式)
     *
     * @param context
     */
    public final void setupBottomLayout(Context context, AdStyleEntity adStyleEntity) {
        //获取动画
        enterAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_dialog_enter);
        exitAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_dialog_exit);
        // The root is inflated without a parent, so the explicit match-parent params define its
        // size in the dialog.
        View rootView = LayoutInflater.from(context).inflate(R.layout.strong_dialog_bottom, null);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(rootView);

        topImage = rootView.findViewById(R.id.ivTop);
        bottomLayout = rootView.findViewById(R.id.llBottom);
        titleText = rootView.findViewById(R.id.tvTitle);
        msgText = rootView.findViewById(R.id.tvMsg);
        linkText = rootView.findViewById(R.id.tvLink);
        confirmButton = rootView.findViewById(R.id.btConfirm);

        // Button content is a nested JSON string, parsed here once and shared by the label and the
        // click handler.
        AdStyleEntity.ButtonEntity buttonEntity = GsonUtil.fromJson(adStyleEntity.getButton_content(), AdStyleEntity.ButtonEntity.class);
        confirmButton.setOnClickListener(v -> {
            onConfirmClicked(adStyleEntity, buttonEntity, context, v);
        });

        // With no parsed button entity, the confirm button keeps the label from the layout.
        if (buttonEntity!=null){
            confirmButton.setText(buttonEntity.getText());
        }



        // The title and message come from the ad's two description fields.
        if (adEntity != null && adEntity.getInformation() != null) {
            titleText.setText(adEntity.getInformation().getDescription());
            msgText.setText(adEntity.getInformation().getDescriptionv2());
        }

        // The link row appears only for non-empty url_text, and only then does it get a listener
        // leading to handleAdClick.
        if (TextUtils.isEmpty(adStyleEntity.getUrl_text())) {
            linkText.setVisibility(View.GONE);
        } else {
            linkText.setVisibility(View.VISIBLE);
            linkText.setText(adStyleEntity.getUrl_text());
            linkText.setOnClickListener(v -> {
                onLinkClicked(context, v);
            });
        }

        // Taps on the root that no clickable child handles close the dialog with the exit
        // animation.
        rootView.setOnClickListener(v -> {
            onRootClicked(v);
        });

        //加载图片
        if (adEntity != null &&
                adEntity.getInformation() != null && !StringUtils.isEmpty(adEntity.getInformation().getImageUrl())) {
            // Without an ad image URL, a bundled drawable fills the top image.
            GlideImageUtil.loadLimitedSize(context, adEntity.getInformation().getImageUrl(), topImage);
        } else {
            topImage.setImageResource(R.drawable.pop_up_window_bottom_pic);
        }

        AdTrackUtil.reportClickUrlsVo(context, null, false, adEntity.getMonitor().getExposureUrlList(), adEntity);
    }

    /**
     * 点击确定
     */
    private void onConfirmClicked(AdStyleEntity adStyleEntity, AdStyleEntity.ButtonEntity buttonEntity, Context context, View view) {
        // Button type "1" always just closes, even when a URL exists. Any other type with a URL,
        // for example "2", launches the schema and closes immediately; a missing entity or URL
        // falls back to the animated close.
        if ("1".equals(adStyleEntity.getButton_type()) || buttonEntity == null || TextUtils.isEmpty(buttonEntity.getUrl())) {
            dismiss();
        } else {
            SchemaActivity.launchFromContext(context, buttonEntity.getUrl());
            dismissDirectly();
        }
    }
    /**
     * 点击更多
     */
    private void onLinkClicked(Context context, View view) {
        // The "more" link opens the same target as the ad image in the other styles.
        handleAdClick(context);
    }

    /**
     * 点击弹窗区域
     */
    private void onRootClicked(View view) {
        // The root-area close path, separate from the confirm button's logic.
        dismiss();
    }

    /**********===================样式4，图片分享(二级页样式)====================****/
    /**
     * 样式4，图片分享(二级页样式)
     */
    public final void setupTwoImageShareLayout(Context context,AdStyleEntity adStyleEntity){
        //获取动画
        enterAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_dialog_enter);
        exitAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_dialog_exit);
        // Reuses the style-2 layout and width rule; here the lower image triggers a share and its
        // picture comes from button_image.
        View rootView = LayoutInflater.from(context).inflate(R.layout.strong_dialog_two_img, null);
        closeImage = rootView.findViewById(R.id.image_close);
        twoImageLayout = rootView.findViewById(R.id.imageLayout);
        adImage1 = rootView.findViewById(R.id.ivAd1);
        adImage2 = rootView.findViewById(R.id.ivAd2);
        WindowManager windowManager = ((Activity)context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        float width = display.getWidth() * 0.712f;
        ViewGroup.LayoutParams layoutParams = twoImageLayout.getLayoutParams();
        layoutParams.width = (int) width;
        twoImageLayout.setLayoutParams(layoutParams);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(rootView);

        // Sharing reads the share_type and activity_type from the style entity captured here.
        adImage2.setOnClickListener(v ->
                onShareClicked(adStyleEntity, context, v)
        );


        if (adEntity != null
                && adEntity.getInformation() != null
                && !TextUtils.isEmpty(adEntity.getInformation().getImageUrl())) {
            GlideImageUtil.loadLimitedSize(context, adEntity.getInformation().getImageUrl(), adImage1);
        }

        // Without a button_image, the lower image keeps the layout's own drawable.
        if (!TextUtils.isEmpty(adStyleEntity.getButton_image())) {
            GlideImageUtil.loadLimitedSize(context, adStyleEntity.getButton_image(), adImage2);
        }

        adImage1.setOnClickListener(v -> {
            onAdImageClicked(context, v);
        });

        closeImage.setOnClickListener(v -> {
            onTwoImageCloseClicked(v);
        });

        AdTrackUtil.reportClickUrlsVo(context, null, false, adEntity.getMonitor().getExposureUrlList(), adEntity);
    }

    private void onShareClicked(AdStyleEntity adStyleEntity, Context context, View view) {
        // Only share types "applet" and "image" do anything; any other value skips both branches
        // but still logs the event and closes the dialog.
        if (StringUtils.equalsText(adStyleEntity.getShare_type(), "applet")) {
            if (adEntity != null && adEntity.getOther() != null && adEntity.getOther().getShareApplet() != null) {
                ShareAppletVO shareAppletVO = adEntity.getOther().getShareApplet();
                if (shareAppletVO.getAppletParam() != null) {
                    AppletShareEntity appletShareEntity = shareAppletVO.getAppletParam();
                    // Builds a mini-program share from the applet parameters, with the H5 host as
                    // its link URL.
                    ShareInfo.ShareInfoBuilder builder1 = new ShareInfo.ShareInfoBuilder(0);
                    ShareInfo.WXMiniProgramBean miniProgramBean =
                            new ShareInfo.WXMiniProgramBean(appletShareEntity.getMinipg_user_name(), appletShareEntity.isMinipg_with_share_ticket(),
                                    appletShareEntity.getMinipg_type(), appletShareEntity.getMinipg_link());
                    builder1.setMiniProgram(miniProgramBean);
                    builder1.setTitle(appletShareEntity.getMinipg_title());
                    builder1.setUrlImage(appletShareEntity.getMinipg_thumbnail());
                    builder1.setLinkUrl(HostConfig.getInstance().getHostUrl(HostType.H5));
                    WeChatShareUtil.shareMiniProgram(getContext(), builder1.build());
                } else {
                    // When the applet parameters are missing, a toast is shown, but the coupon
                    // report below can still run.
                    ToastUtil.showToastText("不满足小程序分享条件");
                }
                //优惠券
                if (StringUtils.equalsText(adStyleEntity.getActivity_type(), "shareTemplate")) {
                    ShareCouponParam shareCouponParam = shareAppletVO.getShareCouponParam();
                    if (shareCouponParam != null) {
                        shareCoupon(shareCouponParam.getTemplate_cid(), shareCouponParam.getPid(), shareCouponParam.getUser_cid());
                    }
                }

            } else {
                ToastUtil.showToastText("不满足小程序分享条件");
            }
        } else if (StringUtils.equalsText(adStyleEntity.getShare_type(), "image")) {
            if (adEntity != null && adEntity.getOther() != null && adEntity.getOther().getShareImage() != null) {
                ShareImageVO shareImageVO = adEntity.getOther().getShareImage();
                if (shareImageVO.getImageParam() != null) {
                    // The image parameters' toString() is the request body; the poster is shared
                    // when the asynchronous response arrives.
                    fetchShareImage(shareImageVO.getImageParam().toString());
                }
                //优惠券
                if (StringUtils.equalsText(adStyleEntity.getActivity_type(), "shareTemplate")) {
                    ShareCouponParam shareCouponParam = shareImageVO.getShareCouponParam();
                    if (shareCouponParam != null) {
                        shareCoupon(shareCouponParam.getTemplate_cid(), shareCouponParam.getPid(), shareCouponParam.getUser_cid());
                    }
                }
            }
        }

        // The event and the immediate close happen on every path, so async callbacks started above
        // run after the dialog is gone and use getContext().
        AdTrackUtil.onEvent(context, "ckd_basic_pop_ad_share");
        dismissDirectly();
    }

    /**
     * 点击广告
     */
    private void onAdImageClicked(Context context, View view) {
        // Style 4's ad image opens the ad target, while the button image shares.
        handleAdClick(context);
    }

    /**********===================样式5，动效弹窗====================****/
    /**
     * 样式5，动效弹窗
     */
    public final void setupLottieLayout(Context context, AdStyleEntity adStyleEntity){
        //获取动画
        enterAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_dialog_enter);
        exitAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_dialog_exit);
        // This layout sets no animated container, so show() skips the enter animation and
        // dismiss() closes at once.
        View rootView = LayoutInflater.from(context).inflate(R.layout.force_ad_layout_style5, null);
        lottieView = rootView.findViewById(R.id.iv_lottie);
        closeImage = rootView.findViewById(R.id.image_close);
        addImage = rootView.findViewById(R.id.image_add);
        loadingView = rootView.findViewById(R.id.loadingView);

        rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(rootView);

        //加载lottie图片
        if (adStyleEntity != null && !StringUtils.isEmpty(adStyleEntity.getDynamic_resource_url())) {
            LottieResourceManager lottieResourceManager = new LottieResourceManager();
            lottieResourceManager.loadResource(adStyleEntity, path -> onDynamicResourceReady(path));
        } else {
            // Without a URL, the bundled animation plays at once.
            loadingView.setVisibility(View.GONE);
            loadDefaultAnimation(lottieView);
        }

        closeImage.setOnClickListener(v -> {
            onLottieCloseClicked(v);
        });

        addImage.setOnClickListener(v -> {
            onLottieAddClicked(context, v);
        });

        // Exposure is reported during construction, like the other styles.
        AdTrackUtil.reportClickUrlsVo(context, null, false, adEntity.getMonitor().getExposureUrlList(), adEntity);
    }

    /**
     * 点击广告
     */
    private void onLottieAddClicked(Context context, View v) {
        handleAdClick(context);
    }

    /**
     * 处理普通广告的点击事件
     */
    public final void handleAdClick(Context context) {
        // An empty or missing ad URL makes the click a no-op, and the dialog stays open.
        if (adEntity != null &&  adEntity.getInformation() != null && !StringUtils.isEmpty(adEntity.getInformation().getAdUrl())) {
            // The scheme decides the route; for a URL with scheme "https", equalsText fails and
            // the target opens through AdTrackUtil.
            String scheme = Uri.parse(adEntity.getInformation().getAdUrl()).getScheme();
            // Only the "belralor" scheme is routed in-app. Every other scheme, including http,
            // goes through AdTrackUtil with the current activity rather than the dialog's context.
            if (StringUtils.equalsText(scheme, "belralor")) {
                //内部页面
                SchemaActivity.launchFromContext(context, adEntity.getInformation().getAdUrl());
            } else {
                //外部URL
                AdTrackUtil.openAdTarget(DiDaApplicationLike.getCurrentActivity(), adEntity);
            }
            // Both routes close without the exit animation, since the user is leaving for the
            // target.
            dismissDirectly();
        }
    }

    /**
     * 点击关闭
     */
    private void onLottieCloseClicked(View v) {
        // A running animation is stopped before the dialog closes.
        if (lottieView != null) {
            if (lottieView.isAnimating()) {
                lottieView.cancelAnimation();
            }
        }
        dismiss();
    }

    private void onDynamicResourceReady(String path) {
        // Called back by the resource manager with a local path that may be empty;
        // loadAnimationFromPath falls back to the bundled animation then.
        loadingView.setVisibility(View.GONE);
        loadAnimationFromPath(path);
    }

    /**
     * 加载本地的默认动效
     */
    public final void loadDefaultAnimation(LottieAnimationView iv_lottie) {
        // Composition and images are read from the app's bundled assets.
        iv_lottie.setAnimation("lottie/newYearAd/2025Year.json");
        iv_lottie.setImageAssetsFolder("lottie/newYearAd/images");
        // Cancelling before playAnimation restarts playback with the newly set composition.
        if (iv_lottie.isAnimating()) {
            iv_lottie.cancelAnimation();
        }
        iv_lottie.playAnimation();
    }

    /**
     * The JSON is read from a file stream under the cache key "lottie", and its images are decoded
     * from disk by the delegate rather than from assets.
     */
    public final void loadAnimationFromFile(LottieAnimationView iv_lottie, String lottieFilePath, final String imageFolder) {
        iv_lottie.setImageAssetsFolder(imageFolder);
        File file = new File(lottieFilePath);
        // For a missing file nothing is loaded and nothing plays.
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                iv_lottie.setAnimation(fis, "lottie");
                iv_lottie.setImageAssetDelegate(new ImageAssetDelegate() {
                    @Override
                    public Bitmap fetchBitmap(LottieImageAsset asset) {
                        // Each image path is the folder joined with the asset's file name; for
                        // example, folder ".../lottie/images" and asset "img_0.png" give
                        // ".../lottie/images/img_0.png".
                        String imageLoadName = imageFolder + File.separator + asset.getFileName();
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        // With inScaled false, bitmaps keep their pixel size instead of being
                        // scaled for screen density.
                        opt.inScaled = false;
                        return BitmapFactory.decodeFile(imageLoadName, opt);
                    }
                });
                if (iv_lottie.isAnimating()) {
                    iv_lottie.cancelAnimation();
                }
                iv_lottie.playAnimation();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The path should be a directory holding lottie/DHTC.json and a lottie/images folder; an empty
     * path, a non-directory, or a missing JSON falls back to the bundled animation.
     */
    public final void loadAnimationFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            loadDefaultAnimation(lottieView);
            return;
        }
        File file = new File(path);
        try {
            if (file.isDirectory()) {
                // For a path "/data/x", the JSON is "/data/x/lottie/DHTC.json" and the images sit
                // in "/data/x/lottie/images".
                String url = path + File.separator + "lottie" + File.separator + "DHTC.json";
                String folderPath = path + File.separator + "lottie" + File.separator + "images";
                if (new File(url).exists()) {
                    loadAnimationFromFile(lottieView, url, folderPath);
                } else {
                    loadDefaultAnimation(lottieView);
                }
            } else {
                loadDefaultAnimation(lottieView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 手动设置广告图的点击监听事件
     */
    public void setAddClickListener(View.OnClickListener addClickListener) {
        // Replaces the listener bound during setup, so handleAdClick no longer runs for that
        // image. Style 3 has neither image, and the call has no effect there.
        if (addImage != null) {
            //默认的弹窗样式
            addImage.setOnClickListener(addClickListener);
        } else if (adImage1 != null) {
            //样式2（包括分享样式）
            adImage1.setOnClickListener(addClickListener);
        }
    }

    /**
     * 手动设置关闭按钮的点击监听事件
     */
    public void setCloseClickListener(View.OnClickListener closeClickListener) {
        // Replaces the close handler, which also skips the cancel in the Lottie close handler.
        if (closeImage != null) {
            closeImage.setOnClickListener(closeClickListener);
        }
    }

    /**
     * 强弹气泡曝光
     */
    public void trackPopupEvent(AdEntityVO adEntityVO, RideEntity rideEntity, int popType) {
        // Title and URL are added only when the ad information exists; type and business are
        // always sent.
        Map<String, Object> map = new HashMap<>();
        if (adEntityVO != null && adEntityVO.getInformation() != null) {
            map.put("title", adEntityVO.getInformation().getTitle());
            map.put("url", adEntityVO.getInformation().getAdUrl());
        }
        map.put("type", popType);
        if (rideEntity != null) {
            map.put("order_id", rideEntity.getId());
            // Pop type 1 reports the passenger status; any other value reports the driver status.
            if (popType == 1) {
                map.put("status", rideEntity.getPassenger_status());
            } else {
                map.put("status", rideEntity.getDriver_status());
            }
        }
        map.put("business", 2);
        AdTrackUtil.onEvent(getContext(), "ckd_base_app_popup", map);
    }

    @Override
    public void dismiss() {
        // The first non-null container among imageLayout, twoImageLayout and bottomLayout animates
        // out; this dialog listens for the animation's end and only then performs the real
        // dismissal.
        if (exitAnimation != null) {
            exitAnimation.setAnimationListener(this);
            if (imageLayout != null) {
                imageLayout.startAnimation(exitAnimation);
            } else if (twoImageLayout != null) {
                twoImageLayout.startAnimation(exitAnimation);
            } else if (bottomLayout != null) {
                bottomLayout.startAnimation(exitAnimation);
            } else {
                // With no container, as in style 5, the dialog closes at once.
                super.dismiss();
            }
        } else {
            super.dismiss();
        }
    }

    public void dismissDirectly() {
        // Calls the platform dismiss directly and skips the overridden animated close.
        super.dismiss();
    }

    @Override
    public void show() {
        // super.show() runs first, so onCreate has set up the window and the views are attached
        // before the enter animation starts.
        super.show();
        if (enterAnimation != null) {
            if (imageLayout != null) {
                imageLayout.startAnimation(enterAnimation);
            } else if (twoImageLayout != null) {
                twoImageLayout.startAnimation(enterAnimation);
            } else if (bottomLayout != null) {
                bottomLayout.startAnimation(enterAnimation);
            }
        }
        // Tracking happens only for dialogs built from popup data.
        if (popupData != null) {
            trackPopupEvent(popupData.getAdEntity(), popupData.getRideEntity(), popupData.getRole());
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posted rather than called inline, so the dismissal runs after the animation framework
        // has returned from this callback.
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissDirectly();
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // 不需要重复动画
    }

    //=====================分享海报/优惠券优惠券==================
    //分享海报
    public final void fetchShareImage(String param) {
        // The response data is converted to a string and parsed as JSON for "imgUrl"; an empty URL
        // or a parse error shares nothing.
        ChannelHelper.getInstance().postPosterImage(param, new NetClient.ResultCallback<PicEntity>() {
            @Override
            public void onResponse(PicEntity response) {
                if (response.getData() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.getData().toString());
                        String imgUrl = jsonObject.optString("imgUrl");
                        if (!StringUtils.isEmpty(imgUrl)) {
                            WeChatShareUtil.shareImage(getContext(), imgUrl);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(BaseEntity entity) {
                // Failure and network errors fall through to the base callback; no share takes
                // place.
                super.onFail(entity);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }
        });
    }

    /*
     * 上报优惠券模板分享
     * */
    public final void shareCoupon(String template_cid, String pid, String user_cid) {
        // Null ids go into the map unchanged; every callback is empty, so the result of the report
        // is ignored.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", user_cid);
        params.put("template_cid", template_cid);
        params.put("pid", pid);
        ChannelHelper.getInstance().getAsync("active/couponTemplate/share", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {

            }

            @Override
            public void onFail(BaseEntity entity) {

            }

            @Override
            public void onNetError(Exception exception) {

            }

        });
    }
}
