/*
 * Shows a full-screen, bottom-anchored ad popup for an ad entity. It picks one of four layouts
 * from a style type read out of the entity's rich-content JSON. The constructor runs the chosen
 * layout method, which fills the view fields, loads images with Glide, wires the click handlers
 * and reports one exposure. show() plays the enter animation on whichever container field that
 * layout set. dismiss() plays the exit animation and closes when it ends. Clicks that open a link,
 * share or handle the ad close at once through dismissNow(), skipping the exit animation.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tortelix.imservice.util.UiHandler;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.jupiter.HostType;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.SchemaActivity;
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
import com.belralor.booking.share.ShareInfo;

import app.hostconfig.HostConfigManager;
import app.util.TextHelper;
import app.util.GlideImageUtils;
import app.bitmap.WeChatShare;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util2.JsonUtils;
import app.util2.AdReporter;
import app.util2.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  强弹窗广告dialog类
 */
public class AdPopupDialog extends Dialog implements Animation.AnimationListener {

    /**
     * View references are filled by whichever layout method ran; fields that layout does not use
     * stay null, so every public method null-checks before touching them.
     */
    public ImageView addImage;
    public ImageView closeImage;
    public ImageView ivTop;
    public ImageView ivAd1;
    public ImageView ivAd2;
    public LoadingView loadingView;
    /**
     * imageLayout is set by the plain image layout, imageLayout2 by the link and share layouts,
     * and llBottom by the bottom layout. show() and dismiss() test them in that same order to
     * choose the animated container.
     */
    public ViewGroup imageLayout;
    public ViewGroup llBottom;
    public ViewGroup imageLayout2;
    public TextView title;
    public TextView msg;
    public TextView link;
    public TextView confirm;
    /**
     * Both animations are loaded by every layout method. They stay null only if no layout method
     * got that far, and then dismiss() closes the window directly.
     */
    public Animation enter;
    public Animation exit;
    /**
     * May be null (for example from the data constructor with null data); every read below checks
     * it and its information block first.
     */
    public AdEntityVO adEntity;
    /**
     * Set only after the delegated constructor has already built the layout, so the layout methods
     * never see it; only show() reads it, to record a display event.
     */
    public StrongPopupWindowData data;

    /**
     * Delegates with the dialog theme used by the data constructor as well.
     */
    public AdPopupDialog(@NonNull Context context, AdEntityVO vo) {
        this(context, R.style.NewCommonDialog, vo);
    }

    public AdPopupDialog(@NonNull Context context, int themeResId, AdEntityVO vo) {
        super(context, themeResId);
        // The entity must be stored before initByStyle, since every layout method reads it while
        // building views.
        this.adEntity = vo;
        initByStyle(context);
    }

    /**
     * This platform constructor takes no theme resource, so the dialog gets the default dialog
     * theme.
     */
    public AdPopupDialog(@NonNull Context context, boolean cancelable,
                         @Nullable OnCancelListener cancelListener, AdEntityVO vo) {
        super(context, cancelable, cancelListener);
        this.adEntity = vo;
        initByStyle(context);
    }

    public AdPopupDialog(@NonNull Context context, StrongPopupWindowData data) {
        // Null data becomes a null entity, which initByStyle turns into the plain image layout.
        this(context, R.style.NewCommonDialog, data == null ? null : data.getAdEntity());
        this.data = data;
    }

    private void initByStyle(Context context) {
        // A null entity, no personal block or empty rich content skips parsing and uses the plain
        // image layout.
        if (adEntity == null || adEntity.getPersonal() == null
                || TextUtils.isEmpty(adEntity.getPersonal().getRichContent())) {
            initAddLayout(context);
        } else {
            // An exception from parsing or from any init method is caught and logged here, and the
            // plain image layout is used instead, so the constructor still completes.
            try {
                AdStyleEntity advs = JsonUtils.fromJsonLogged(adEntity.getPersonal().getRichContent(), AdStyleEntity.class);
                if (advs != null) {
                    // Example: rich content whose pop_up_window_style_type is "3" reaches
                    // initBottomLayout; an empty or missing type takes the plain image layout.
                    String styleType = advs.getPop_up_window_style_type();
                    if (TextUtils.isEmpty(styleType)) {
                        initAddLayout(context);
                    } else {
                        switch (styleType) {
                            case "0":
                            case "1":
                                // 普通图片
                                initAddLayout(context); //适合纯图片
                                break;
                            case "2":
                                // 图片外挂链接按钮
                                initLinkLayout(context, advs);
                                break;
                            case "3":
                                // 普通弹窗
                                initBottomLayout(context, advs);
                                break;
                            case "4":
                                // 左挂载图中分享-小程序
                                initShareLayout(context, advs);
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    initAddLayout(context); //兼容jsonEntity 当解析json为空时走此
                }
            } catch (Exception e) {
                String message = "init:" + e.toString();
                Log.e("AdPopupDialog", message, e);
                // The fallback is guarded separately so that a second failure is also only logged
                // and never escapes the constructor.
                try {
                    initAddLayout(context);
                } catch (Exception fallbackError) {
                    Log.e("AdPopupDialog", "init fallback:" + fallbackError.toString(), fallbackError);
                }
            }
        }
    }
    /**
     * Builds the plain full-image layout: a loading view shows until Glide finishes, a tap on the
     * image runs handleAdClick and the close button runs the animated dismiss().
     */
    private void initAddLayout(Context context) {
        enter = AnimationUtils.loadAnimation(context, R.anim.bottom_dialog_enter);
        exit = AnimationUtils.loadAnimation(context, R.anim.bottom_dialog_exit);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent drops the root's layout attributes, which is why explicit
        // MATCH_PARENT params are set on the root before it becomes the content view.
        View view = XMLParseInstrumentation.inflate(inflater,R.layout.force_add_layout, null);
        addImage = view.findViewById(R.id.image_add);
        closeImage = view.findViewById(R.id.image_close);
        loadingView = view.findViewById(R.id.loadingView);
        imageLayout = view.findViewById(R.id.ll_img_layout);
        view.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        );
        setContentView(view);
        // With no image URL no load starts and neither Glide callback runs.
        if (adEntity != null && adEntity.getInformation() != null && !TextHelper.isEmpty(adEntity.getInformation().getImageUrl())) {
            GlideImageUtils.loadImageWithListener(context, adEntity.getInformation().getImageUrl(), addImage, new RequestListener<Drawable>() {
                // Returning false lets Glide go on and apply the error drawable. The loading view
                // is hidden on either outcome.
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
        closeImage.setOnClickListener(v->  dismiss());
        addImage.setOnClickListener(v -> handleAdClick(context));
        // Exposure is reported with the inflated root view as soon as the layout is built, not
        // when show() is called.
        AdReporter.reportAdVoExposure(context, view, adEntity);
    }

    /**
     * 图片外挂链接按钮弹窗
     * @param advs 弹窗配置属性
     */
    private void initLinkLayout(Context context, AdStyleEntity advs){
        // Builds the two-image layout: the ad image on ivAd1 and a separate button image on ivAd2,
        // each with its own click target.
        enter = AnimationUtils.loadAnimation(context, R.anim.bottom_dialog_enter);
        exit = AnimationUtils.loadAnimation(context, R.anim.bottom_dialog_exit);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = XMLParseInstrumentation.inflate(inflater,R.layout.strong_dialog_two_img, null);

        closeImage = view.findViewById(R.id.image_close);
        imageLayout2 = view.findViewById(R.id.imageLayout); //用于动画
        ivAd1 = view.findViewById(R.id.ivAd1);
        ivAd2 = view.findViewById(R.id.ivAd2);

        // The cast requires the context to be an Activity; any other context throws here, and
        // initByStyle's catch then falls back to the plain image layout.
        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        // The container width is 71.2% of the display width; for a 1080 px display, 1080 × 0.712 =
        // 768.96, truncated to 768 px by the cast.
        float imgWidth = width * 0.712f;
        ViewGroup.LayoutParams layoutParams = imageLayout2.getLayoutParams();
        layoutParams.width = (int) imgWidth;
        imageLayout2.setLayoutParams(layoutParams);

        view.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        );
        setContentView(view);
        // The button and window-content JSON are parsed once here. Both results may be null, and
        // the click listener below captures them.
        AdStyleEntity.ButtonEntity buttonEntity = JsonUtils.fromJsonLogged(
                advs.getButton_content(), AdStyleEntity.ButtonEntity.class);
        AdStyleEntity.WindowContent content = JsonUtils.fromJsonLogged(advs.getPop_up_window_style_content(), AdStyleEntity.WindowContent.class);

        // With no button URL the tap does nothing and the dialog stays open; otherwise the URL
        // opens and the dialog closes without animation.
        ivAd2.setOnClickListener(v -> {
            if (buttonEntity != null && !TextHelper.isEmpty(buttonEntity.getUrl())) {
                SchemaActivity.start(context, buttonEntity.getUrl());
                dismissNow();
            }
        });

        if (adEntity != null && adEntity.getInformation() != null && !TextUtils.isEmpty(adEntity.getInformation().getImageUrl())) {
            GlideImageUtils.loadImage(context, adEntity.getInformation().getImageUrl(), ivAd1);
        }

        // The button picture comes from the window content's button URL, not from the button
        // entity that holds the link.
        if (content != null && !TextUtils.isEmpty(content.getButtonUrl())) {
            GlideImageUtils.loadImage(context, content.getButtonUrl(), ivAd2);
        }

        ivAd1.setOnClickListener(v -> handleAdClick(context));

        closeImage.setOnClickListener(v-> dismiss());
        AdReporter.reportAdVoExposure(context, view, adEntity);
    }

    /**
     * 底部推广弹窗
     * @param advs 弹窗配置属性
     */
    private void initBottomLayout(Context context, AdStyleEntity advs){
        // Builds the bottom promotion layout: a top image, title and message from the ad
        // information, an optional text link, and a confirm button driven by the button JSON.
        enter = AnimationUtils.loadAnimation(context, R.anim.bottom_dialog_enter);
        exit = AnimationUtils.loadAnimation(context, R.anim.bottom_dialog_exit);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = XMLParseInstrumentation.inflate(inflater,R.layout.strong_dialog_bottom, null);
        view.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        );
        setContentView(view);

        ivTop = view.findViewById(R.id.ivTop);
        llBottom = view.findViewById(R.id.llBottom);
        title = view.findViewById(R.id.tvTitle);
        msg = view.findViewById(R.id.tvMsg);
        link = view.findViewById(R.id.tvLink);
        confirm = view.findViewById(R.id.btConfirm);
        AdStyleEntity.ButtonEntity buttonEntity = JsonUtils.fromJsonLogged(
                advs.getButton_content(), AdStyleEntity.ButtonEntity.class);

        confirm.setOnClickListener(v -> {
            // Button type "1", a missing button entity or an empty URL all make confirm a plain
            // animated close; only a usable URL opens a page and closes at once.
            if ("1".equals(advs.getButton_type()) || buttonEntity == null || TextUtils.isEmpty(buttonEntity.getUrl())) {
                dismiss();
            } else {
                SchemaActivity.start(context, buttonEntity.getUrl());
                dismissNow();
            }
        });

        // Without a parsed button entity the confirm text keeps whatever the layout defines.
        if (buttonEntity != null) {
            confirm.setText(buttonEntity.getText());
        }

        if (adEntity != null && adEntity.getInformation() != null) {
            title.setText(adEntity.getInformation().getDescription());
            msg.setText(adEntity.getInformation().getDescriptionv2());
        }

        // The text link appears only when the style config carries link text, and tapping it goes
        // through the same handleAdClick path as the ad image.
        if (TextUtils.isEmpty(advs.getUrl_text())) {
            link.setVisibility(View.GONE);
        } else {
            link.setVisibility(View.VISIBLE);
            link.setText(advs.getUrl_text());
            link.setOnClickListener(v -> handleAdClick(context));
        }
        // A tap on the root that no child consumes closes the dialog with the exit animation.
        view.setOnClickListener(v-> dismiss());

        // Without an image URL a bundled default picture is shown, so the top area is never left
        // empty.
        if (adEntity != null && adEntity.getInformation() != null && !TextHelper.isEmpty(adEntity.getInformation().getImageUrl())) {
            GlideImageUtils.loadImage(context, adEntity.getInformation().getImageUrl(), ivTop);
        } else {
            ivTop.setImageResource(R.drawable.pop_up_window_bottom_pic);// 无图片时展示默认图
        }

        AdReporter.reportAdVoExposure(context, view, adEntity);
    }

    /**
     * 左挂载分享弹窗
     * @param advs 弹窗配置属性
     */
    private void initShareLayout(Context context, AdStyleEntity advs){
        // Builds the share layout: the same two-image frame as the link layout, but ivAd2 starts a
        // share whose kind comes from the style config's share_type.
        enter = AnimationUtils.loadAnimation(context, R.anim.bottom_dialog_enter);
        exit = AnimationUtils.loadAnimation(context, R.anim.bottom_dialog_exit);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = XMLParseInstrumentation.inflate(inflater,R.layout.strong_dialog_two_img, null);

        closeImage = view.findViewById(R.id.image_close);
        imageLayout2 = view.findViewById(R.id.imageLayout); //用于动画
        ivAd1 = view.findViewById(R.id.ivAd1);
        ivAd2 = view.findViewById(R.id.ivAd2);

        // Same Activity requirement and 71.2% width rule as the link layout, e.g. 720 px gives 512
        // px.
        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        float imgWidth = width * 0.712f;
        ViewGroup.LayoutParams layoutParams = imageLayout2.getLayoutParams();
        layoutParams.width = (int) imgWidth;
        imageLayout2.setLayoutParams(layoutParams);

        view.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        );
        setContentView(view);

        // share_type "applet" shares a mini program and "image" shares a server-rendered picture.
        // Any other value shares nothing, but the event below is still reported and the dialog
        // still closes.
        ivAd2.setOnClickListener(v -> {
            if (TextHelper.isEqual(advs.getShare_type(), "applet")) {//分享类型按钮获取分享内容
                if (adEntity != null && adEntity.getOther() != null && adEntity.getOther().getShareApplet() != null) {
                    ShareAppletVO shareApplet = adEntity.getOther().getShareApplet();
                    if (shareApplet.getAppletParam() != null) {
                        AppletShareEntity entity = shareApplet.getAppletParam();
                        //分享小程序
                        ShareInfo.ShareInfoBuilder builder = new ShareInfo.ShareInfoBuilder(0);
                        builder.setMiniProgram(new ShareInfo.WXMiniProgramBean(
                                entity.getMinipg_user_name(),
                                entity.isMinipg_with_share_ticket(),
                                entity.getMinipg_type(),
                                entity.getMinipg_link()));
                        builder.setTitle(entity.getMinipg_title());
                        builder.setUrlImage(entity.getMinipg_thumbnail());
                        // The share's fallback link URL is the H5 host read from the host
                        // configuration at click time.
                        builder.setLinkUrl(HostConfigManager.getInstance().getHost(HostType.H5));
                        WeChatShare.shareMiniProgram(getContext(), builder.build());
                    } else {
                        ToastUtil.showToast( "不满足小程序分享条件");
                    }
                    // With activity type "shareTemplate" the coupon share request is sent even
                    // when the applet parameters were missing and only the toast was shown.
                    if (TextHelper.isEqual(advs.getActivity_type(), "shareTemplate")) {
                        ShareCouponParam shareCouponParam = shareApplet.getShareCouponParam();
                        if (shareCouponParam != null) {
                            shareCoupon(shareCouponParam.getTemplate_cid(), shareCouponParam.getPid(), shareCouponParam.getUser_cid());
                        }
                    }
                } else {
                    ToastUtil.showToast("不满足小程序分享条件");
                }
            } else if (TextHelper.isEqual(advs.getShare_type(), "image")) {//分享类型按钮获取分享内容
                if (adEntity != null && adEntity.getOther() != null && adEntity.getOther().getShareImage() != null) {
                    ShareImageVO shareImage = adEntity.getOther().getShareImage();
                    if (shareImage.getImageParam() != null) {
                        // The image parameters are sent as a string to be rendered into a picture;
                        // the share itself happens later in loadShareImage's callback.
                        loadShareImage(shareImage.getImageParam().toString());
                    }
                    if (TextHelper.isEqual(advs.getActivity_type(), "shareTemplate")) {
                        ShareCouponParam shareCouponParam = shareImage.getShareCouponParam();
                        if (shareCouponParam != null) {
                            shareCoupon(shareCouponParam.getTemplate_cid(), shareCouponParam.getPid(), shareCouponParam.getUser_cid());
                        }
                    }
                }
            }
            // This event and the immediate close run on every tap of the share button, whichever
            // branch ran above.
            AdReporter.onEvent(context, "ckd_basic_pop_ad_share");
            dismissNow();
        });

        if (adEntity != null && adEntity.getInformation() != null && !TextUtils.isEmpty(adEntity.getInformation().getImageUrl())) {
            GlideImageUtils.loadImage(context, adEntity.getInformation().getImageUrl(), ivAd1);
        }
        if (!TextUtils.isEmpty(advs.getButton_image())) {
            GlideImageUtils.loadImage(context, advs.getButton_image(), ivAd2);
        }
        ivAd1.setOnClickListener(v -> handleAdClick(context));

        closeImage.setOnClickListener(v-> dismiss());

        AdReporter.reportAdVoExposure(context, view, adEntity);
    }

    /*
      分享优惠券
     */
    private void shareCoupon(String user_cid, String template_cid, String pid) {

        // The three IDs go into a form map posted to the coupon-template share endpoint.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", pid);
        params.put("template_cid", user_cid);
        params.put("pid", template_cid);
        // All three callbacks are empty, so success, a server failure and a network error look the
        // same to this dialog.
        RestNetClient.getInstance().postRequest("active/couponTemplate/share",
                params, new NetClient.RequestCallback2<BaseEntity>() {
                    @Override
                    public void onResponse(BaseEntity response) {
                    }

                    @Override
                    public void onFail(BaseEntity errorResponse) {
                    }

                    @Override
                    public void onNetError(Exception e) {
                    }
                });
    }

    /*
     分享图片
     */
    private void loadShareImage(String param) {
        // The request starts just before the click handler calls dismissNow, so the response
        // handler uses only the dialog's context and never its views.
        RestNetClient.getInstance().postHtmlToImage(param, new NetClient.RequestCallback2<PicEntity>() {
            @Override
            public void onResponse(PicEntity response) {
                // The response data is turned back into text and parsed as JSON to read imgUrl;
                // missing data, an empty imgUrl or unparsable text share nothing.
                String imgUrl = null;
                if (response.getData() != null) {
                    try {
                        JSONObject object = new JSONObject(response.getData().toString());
                        imgUrl = object.optString("imgUrl");
                        if (!TextHelper.isEmpty(imgUrl)) {
                            WeChatShare.shareImage(getContext(), imgUrl);
                        }
                    } catch (JSONException e) {
                        // A parse failure is only printed, with no message for the user.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(BaseEntity errorResponse) {
                super.onFail(errorResponse);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }
        });
    }

    /**
     * An empty ad URL makes the click do nothing and leaves the dialog open. URLs with the
     * "belralor" scheme go through SchemaActivity with this dialog's context. Any other URL is
     * handed to AdReporter with the current activity. Both paths close without animation.
     */
    private void handleAdClick(Context context) {
        if (adEntity != null && adEntity.getInformation() != null) {
            if (!TextHelper.isEmpty(adEntity.getInformation().getAdUrl())) {
                if (TextHelper.isEqual(Uri.parse(adEntity.getInformation().getAdUrl()).getScheme(), "belralor")) {
                    SchemaActivity.start(context, adEntity.getInformation().getAdUrl());
                } else {
                    AdReporter.handleAdVoAction(DiDaApplicationLike.getCurrentActivity(), adEntity);
                }
                dismissNow();
            }
        }
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        // Replaces the built-in animated close, so the caller's listener must close the dialog
        // itself. It has an effect only after a layout that has a close button was built.
        if (closeImage != null){
            closeImage.setOnClickListener(listener);
        }
    }

    public void setAddClickListener(View.OnClickListener listener) {
        // addImage exists only in the plain image layout and ivAd1 only in the link and share
        // layouts; the bottom layout has neither, so the call does nothing there. Either way it
        // replaces handleAdClick on that view.
        if (addImage != null) {
            addImage.setOnClickListener(listener);
        } else if (ivAd1 != null) {
            ivAd1.setOnClickListener(listener);
        }
    }

    @Override
    public void dismiss() {
        if (exit == null) {
            super.dismiss();
            return;
        }
        // The listener is set on each call so onAnimationEnd closes the window once the exit
        // animation ends.
        exit.setAnimationListener(this);
        if (imageLayout != null) {
            imageLayout.startAnimation(exit);
        } else if (imageLayout2 != null) {
            imageLayout2.startAnimation(exit);
        } else if (llBottom != null) {
            // In the bottom layout both image containers are null, so llBottom animates out and
            // onAnimationEnd then closes the window.
            llBottom.startAnimation(exit);
        } else {
            super.dismiss();
        }
    }

    @Override
    public void show() {
        // The window is shown first so the container is attached before its enter animation
        // starts.
        super.show();
        if (enter != null){
            if (imageLayout != null){
                imageLayout.startAnimation(enter);
            }else if(imageLayout2 != null){
                imageLayout2.startAnimation(enter);
            }else if(llBottom != null){
                llBottom.startAnimation(enter);
            }
        }
        // Only the data constructor sets data, so only those dialogs record a display event, once
        // per call to show().
        if (data != null) {
            trackPopupShow(data.getAdEntity(), data.getRideEntity(), data.getRole());
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posting moves the close out of the animation callback. It calls dismissNow rather than
        // dismiss, since dismiss would start the exit animation again instead of closing.
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissNow();
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public void dismissNow() {
        // Skips this class's animated dismiss and closes the window right away; each click path
        // that opens a page or shares uses it.
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the window a transparent, undimmed, full-size sheet pinned to the bottom, so only
        // the inflated layout is visible over the activity.
        Window window = this.getWindow();
        if (window != null) {
            // A ColorDrawable of 0 is fully transparent, which hides the theme's window
            // background.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setDimAmount(0);
            window.setGravity(Gravity.BOTTOM);
            applyStatusBar(window);
            window.clearFlags(1026);
            if (Build.VERSION.SDK_INT >= 21) {
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                window.clearFlags(0x04000000);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            // The size is set last so the window fills the screen whatever the theme's dialog size
            // is.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    private void applyStatusBar(Window window) {
        // Below KitKat neither branch runs and the status bar keeps the theme's look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Android 4.4-5.0透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android 5.0+状态栏适配
            window.clearFlags(0x04000000); // 清除透明状态栏flag
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // When dark status-bar mode is supported the bar switches to light mode with a fixed
            // translucent color; otherwise StatusBarUtil's default color is used.
            if (StatusBarUtil.isStatusBarDarkModeSupported()) {
                StatusBarUtil.setStatusBarLightMode(window, true);
                window.setStatusBarColor(Color.parseColor("#971C1F21"));
            } else {
                window.setStatusBarColor(StatusBarUtil.DEFAULT_COLOR);
            }
        }
    }

    /**
     * 弹窗数据打点埋点 ckd_base_app_popup
     */
    public void trackPopupShow(AdEntityVO entity, RideEntity order, int passengerStatus) {
        // Builds the properties for the popup display event. Title and URL are added only with an
        // ad information block, and order ID and status only with a ride.
        Map<String, Object> map = new HashMap<>();
        if (entity != null && entity.getInformation() != null) {
            map.put("title", entity.getInformation().getTitle());
            map.put("url", entity.getInformation().getAdUrl());
        }
        map.put("type", passengerStatus);
        if (order != null) {
            map.put("order_id", order.getId());
            // The role picks which ride status is sent: 1 sends the passenger status, any other
            // value the driver status. The role is also sent as "type", and "business" is always
            // 2.
            map.put("status", passengerStatus == 1 ? order.getPassenger_status() : order.getDriver_status());
        }
        map.put("business", 2);
        AdReporter.onEvent(getContext(), "ckd_base_app_popup",map);
    }
}
