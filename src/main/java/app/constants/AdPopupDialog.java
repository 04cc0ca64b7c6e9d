/*
 * Shows an ad as a full-screen dialog whose layout is chosen by a style code in the ad's
 * rich-content JSON: a single image, two images, a bottom panel, or a share panel. The constructor
 * parses the entity, builds the chosen layout, wires its click handlers and reports the ad as
 * presented; onCreate then makes the window transparent and full-size. show starts an enter
 * animation. dismiss plays a matching exit animation whose end posts dismissDialog, which closes
 * at once. Clicks that navigate or share call dismissDialog directly. Share clicks build a
 * mini-program share or have the server render an image to share, and can also send a coupon-share
 * request.
 */
package app.constants;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tortelix.imservice.util.UiHandler;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.jupiter.HostType;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.common.widget.LoadingView;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.AdStyleEntity;
import com.belralor.booking.entity.AppletShareEntity;
import com.belralor.booking.entity.PicEntity;
import com.belralor.booking.entity.ShareAppletVO;
import com.belralor.booking.entity.ShareCouponParam;
import com.belralor.booking.entity.ShareImageVO;
import com.belralor.booking.share.ShareInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.hostconfig.HostConfigManager;
import app.util.TextHelper;
import app.util.GlideImageUtils;
import app.bitmap.WeChatShare;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util2.AdReporter;
import app.util2.StatusBarUtil;
import app.util2.JsonUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class AdPopupDialog extends Dialog implements Animation.AnimationListener{

    /**
     * Redirect slot passed to the PatchProxy guards. When a patch reports a call as supported, the
     * guarded method returns at once and its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single ad image of the default layout. When set, it wins in show, dismiss and
     * setImageClickListener as the view to animate or rewire.
     */
    public ImageView addImage;
    public ImageView closeImage;
    /**
     * Ad given to the constructor. Styles 2, 3 and 4 are reached only after setupStyle has seen it
     * non-null, so their handlers read it directly.
     */
    public AdEntity adEntity;
    /**
     * Both animations are loaded by whichever setup ran. If no layout was built they stay null, so
     * show animates nothing and dismiss closes at once.
     */
    public Animation enterAnimation;
    public Animation exitAnimation;
    public ImageView adImage1;
    public ImageView adImage2;
    /**
     * Holds the two images of styles 2 and 4. It is animated when addImage is null.
     */
    public ViewGroup imageLayout;
    /**
     * Panel of style 3, animated only when addImage and imageLayout are both null.
     */
    public ViewGroup bottomLayout;
    public ImageView topImage;
    public TextView msgText;
    public TextView linkText;
    public TextView titleText;
    public TextView confirmButton;
    /**
     * Spinner of the default layout, hidden by the image-load listener.
     */
    public LoadingView loadingView;

    /**
     * Uses the NewCommonDialog theme.
     */
    public AdPopupDialog(Context context, AdEntity entity) {
        this(context, R.style.NewCommonDialog,entity);

    }

    /**
     * The layout is built inside the constructor, so adEntity must be stored before setupStyle
     * runs.
     */
    public AdPopupDialog(Context context, int theme, AdEntity adEntity) {
        super(context, theme);
        this.adEntity = adEntity;
        setupStyle(context);
    }

    /**
     * Builds the layout here as well, so the views exist before show or the listener setters are
     * called.
     */
    public AdPopupDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, AdEntity adEntity) {
        super(context, cancelable, cancelListener);
        this.adEntity = adEntity;
        setupStyle(context);
    }

    /**
     * Picks the layout from the ad's rich content. For example, a pop-up type of "3" goes to
     * setupBottomDialog. A null entity, blank rich content, JSON that parses to null, or a blank
     * type all fall back to setupDefaultLayout.
     */
    private void setupStyle(Context context){
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 35788, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if(adEntity == null || TextUtils.isEmpty(adEntity.getRich_content())){
            setupDefaultLayout(context);
            return;
        }
        try {
            AdStyleEntity adStyleEntity = JsonUtils.fromJsonLogged(adEntity.getRich_content(), AdStyleEntity.class);
            if(adStyleEntity == null){
                setupDefaultLayout(context);
                return;
            }
            String popupType = adStyleEntity.getPop_up_window_style_type();
            if(TextUtils.isEmpty(popupType)){
                setupDefaultLayout(context);
                return;
            }
            // "0" and "1" share the default layout. Any other non-blank value matches no case, so
            // no content view, views or animations are set. An exception in a setup is swallowed
            // by the catch below, such as a context that is not an Activity in styles 2 and 4. The
            // dialog then keeps whatever was set before the throw.
            switch (popupType) {
                case "1":
                case "0":
                    setupDefaultLayout(context);
                    break;
                case "2":
                    setupTwoImageDialog(context,adStyleEntity);
                    break;
                case "3":
                    setupBottomDialog(context,adStyleEntity);
                    break;
                case "4":
                    setupShareDialog(context, adStyleEntity);
                    break;
            }
        }catch (Exception ignore){
        }
    }

    /**设置对话框风格 4*/
    private void setupShareDialog(Context context, AdStyleEntity adStyleEntity) {
        if (PatchProxy.proxy(new Object[]{context, adStyleEntity}, this, changeQuickRedirect, false, 35792, new Class[]{Context.class, AdStyleEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Style 4 reuses the grow and gone animations of the default and two-image styles.
        enterAnimation = AnimationUtils.loadAnimation(context, R.anim.popup_grow_from_topright);
        exitAnimation = AnimationUtils.loadAnimation(context, R.anim.popup_gone_from_topright);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView;
        if (!(inflater instanceof LayoutInflater)) {
            dialogView = inflater.inflate(R.layout.strong_dialog_two_img, null);
        }else {
            dialogView = XMLParseInstrumentation.inflate(inflater, R.layout.strong_dialog_two_img, null);
        }
        closeImage = dialogView.findViewById(R.id.image_close);
        imageLayout = dialogView.findViewById(R.id.imageLayout);
        adImage1 = dialogView.findViewById(R.id.ivAd1);
        adImage2 = dialogView.findViewById(R.id.ivAd2);
        // The context must be an Activity. The image row is sized to 71.2% of the display width:
        // 1080 px gives 1080 × 0.712 = 768.96, which the cast truncates to 768 px.
        Activity activity = (Activity)context;
        float winWidth = activity.getWindowManager().getDefaultDisplay().getWidth()*0.712f;
        ViewGroup.LayoutParams layoutParams = imageLayout.getLayoutParams();
        layoutParams.width = (int)winWidth;
        imageLayout.setLayoutParams(layoutParams);

        // Full-size params on the root let it fill the window, which onCreate later sets to
        // MATCH_PARENT.
        dialogView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(dialogView);
        // The button image starts the share named by share_type. "applet" builds a mini-program
        // share from the ad's applet params. "image" has the server render the image params and
        // shares the result. Any other type shares nothing but still logs the event and closes.
        adImage2.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{adStyleEntity,context,v}, this, changeQuickRedirect, false, 35805, new Class[]{AdStyleEntity.class,Context.class,View.class}, Void.TYPE).isSupported) {
                return;
            }
            if(TextHelper.isEqual(adStyleEntity.getShare_type(),"applet")){
                if(adEntity!=null && adEntity.getShare_applet() !=null){
                    ShareAppletVO shareAppletVO = adEntity.getShare_applet();
                    if(shareAppletVO.getAppletParam() != null){
                        AppletShareEntity shareEntity = shareAppletVO.getAppletParam();
                        // Builder fields come from the applet params, while the link is always the
                        // configured H5 host.
                        ShareInfo.ShareInfoBuilder builder = new ShareInfo.ShareInfoBuilder(0);
                        builder.setMiniProgram(new ShareInfo.WXMiniProgramBean(shareEntity.getMinipg_user_name(), shareEntity.isMinipg_with_share_ticket(),shareEntity.getMinipg_type(),shareEntity.getMinipg_link()));
                        builder.setTitle(shareEntity.getMinipg_title());
                        builder.setUrlImage(shareEntity.getMinipg_thumbnail());
                        builder.setLinkUrl(HostConfigManager.getInstance().getHost(HostType.H5));
                        WeChatShare.shareMiniProgram(this.getContext(), builder.build());
                    }else{
                        ToastUtil.show("不满足小程序分享条件");
                    }
                    // With activity type "shareTemplate", the coupon-share request is also sent,
                    // even when the applet params were missing and the toast was shown.
                    if(TextHelper.isEqual(adStyleEntity.getActivity_type(),"shareTemplate")){
                        ShareCouponParam shareCouponParam = shareAppletVO.getShareCouponParam();
                        if(shareCouponParam != null)
                            shareCoupon(shareCouponParam.getTemplate_cid(),shareCouponParam.getPid(),shareCouponParam.getUser_cid());
                    }
                }else{
                    ToastUtil.show("不满足小程序分享条件");
                }

            } else if(TextHelper.isEqual(adStyleEntity.getShare_type(),"image")){
                if(adEntity !=null && adEntity.getShare_image() != null){
                    ShareImageVO shareImageVO = adEntity.getShare_image();
                    // The image params' toString is the payload sent for server rendering. The
                    // share itself happens later in shareImage's callback.
                    if (shareImageVO.getImageParam() != null)
                        shareImage(shareImageVO.getImageParam().toString());
                    if(TextHelper.isEqual(adStyleEntity.getActivity_type(),"shareTemplate")){
                        ShareCouponParam shareCouponParam = shareImageVO.getShareCouponParam();
                        if(shareCouponParam != null)
                            shareCoupon(shareCouponParam.getTemplate_cid(),shareCouponParam.getPid(),shareCouponParam.getUser_cid());
                    }
                }

            }
            // Whichever branch ran, the event is logged and the dialog closes at once without the
            // exit animation.
            AdReporter.onEvent(context,"ckd_basic_pop_ad_share");
            dismissDialog();

        });
        // A load failure is swallowed here, so the click wiring below still runs. The second image
        // shows the style's button_image.
        try {
            if (adEntity != null) {
                GlideImageUtils.loadSmallIfAlive(context, adEntity.getImage_url(), adImage1);
                GlideImageUtils.loadSmallIfAlive(context, adStyleEntity.getButton_image(), adImage2);
            }
        }catch (Exception ignore){}
        // Opens ad_url through SchemaActivity. With an empty URL the tap does nothing and the
        // dialog stays open.
        adImage1.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{context ,v}, this, changeQuickRedirect, false, 35804, new Class[]{Context.class ,View.class}, Void.TYPE).isSupported) {
                return;
            }
            String imgUrl = adEntity.getAd_url();
            if(!TextHelper.isEmpty(imgUrl)) {
                SchemaActivity.start(context, imgUrl);
                dismissDialog();
            }
        });
        // The close button animates out through dismiss. setCloseListener can replace this handler
        // after construction.
        closeImage.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 35803, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            dismiss();
        });
        // Reported after setContentView, passing the inflated root that is now the dialog's
        // content.
        AdReporter.reportAdPresent(context, dialogView, adEntity);
    }

    /**设置对话框风格 1*/
    private void setupDefaultLayout(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 35789, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        enterAnimation = AnimationUtils.loadAnimation(context, R.anim.popup_grow_from_topright);
        exitAnimation = AnimationUtils.loadAnimation(context, R.anim.popup_gone_from_topright);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView;
        if (!(inflater instanceof LayoutInflater)) {
            dialogView = inflater.inflate(R.layout.force_add_layout, null);
        }else {
            dialogView = XMLParseInstrumentation.inflate(inflater, R.layout.force_add_layout, null);
        }

        addImage = dialogView.findViewById(R.id.image_add);
        closeImage = dialogView.findViewById(R.id.image_close);
        loadingView = dialogView.findViewById(com.megvii.lv5.sdk.R.id.loadingView);
        dialogView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(dialogView);
        // Without an image URL no load starts, so the listener that hides the spinner never runs.
        if(adEntity != null && !TextHelper.isEmpty(adEntity.getImage_url())){
            // The spinner is hidden when the image arrives or the load fails. Returning false from
            // both callbacks lets Glide go on to update the target as usual.
            GlideImageUtils.loadDownsampledIfAlive(context, adEntity.getImage_url(), addImage,new RequestListener<Drawable>(){
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    loadingView.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // The boolean argument travels in the patch argument array as a Byte of 1 or
                    // 0.
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35814, new Class[]{Drawable.class, Object.class, Target.class, DataSource.class, boolean.class}, boolean.class);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    loadingView.setVisibility(View.GONE);
                    return false;
                }
            });
        }
        closeImage.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 35813, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            dismiss();
        });
        // The tap is handed to AdReporter with the current activity instead of the dialog's
        // context and with no view, then the dialog closes without animation.
        addImage.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 35812, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            AdReporter.handleAdClickNoView(DiDaApplicationLike.getCurrentActivity(), adEntity);
            dismissDialog();
        });
        AdReporter.reportAdPresent(context, dialogView, adEntity);
    }
    /**设置对话框风格 2*/
    private void setupTwoImageDialog(Context context,AdStyleEntity adStyleEntity){
        if (PatchProxy.proxy(new Object[]{context, adStyleEntity}, this, changeQuickRedirect, false, 35790, new Class[]{Context.class, AdStyleEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        enterAnimation = AnimationUtils.loadAnimation(context, R.anim.popup_grow_from_topright);
        exitAnimation = AnimationUtils.loadAnimation(context, R.anim.popup_gone_from_topright);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView;
        if (!(inflater instanceof LayoutInflater)) {
            dialogView = inflater.inflate(R.layout.strong_dialog_two_img, null);
        }else {
            dialogView = XMLParseInstrumentation.inflate(inflater, R.layout.strong_dialog_two_img, null);
        }
        closeImage = dialogView.findViewById(R.id.image_close);
        imageLayout = dialogView.findViewById(R.id.imageLayout);
        adImage1 = dialogView.findViewById(R.id.ivAd1);
        adImage2 = dialogView.findViewById(R.id.ivAd2);
        Activity activity = (Activity)context;
        float winWidth = activity.getWindowManager().getDefaultDisplay().getWidth()*0.712f;
        ViewGroup.LayoutParams layoutParams = imageLayout.getLayoutParams();
        layoutParams.width = (int)winWidth;
        imageLayout.setLayoutParams(layoutParams);
        dialogView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(dialogView);
        // Both nested JSON strings are parsed separately. A null button entity leaves the second
        // image without a click handler.
        AdStyleEntity.ButtonEntity buttonEntity = JsonUtils.fromJsonLogged(adStyleEntity.getButton_content(), AdStyleEntity.ButtonEntity.class);
        AdStyleEntity.WindowContent content = JsonUtils.fromJsonLogged(adStyleEntity.getPop_up_window_style_content(), AdStyleEntity.WindowContent.class);

        if(buttonEntity != null){
            adImage2.setOnClickListener(v -> {
                if (PatchProxy.proxy(new Object[]{buttonEntity,context,v}, this, changeQuickRedirect, false, 35811, new Class[]{AdStyleEntity.ButtonEntity.class,Context.class,View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if(!TextHelper.isEmpty(buttonEntity.getUrl())){
                    SchemaActivity.start(context, buttonEntity.getUrl());
                    // Closes only when a URL was opened; with an empty URL the tap is ignored.
                    dismissDialog();
                }
            });
        }

        // If the window content failed to parse, the second call throws after the first image has
        // started loading, and the catch lets setup go on.
        try {
            if (adEntity != null) {
                GlideImageUtils.loadSmallIfAlive(context, adEntity.getImage_url(), adImage1);
                GlideImageUtils.loadSmallIfAlive(context, content.getButtonUrl(), adImage2);
            }
        }catch (Exception ignore){}
        // A URL whose scheme equals the one compared below opens through SchemaActivity. Any other
        // scheme, or none, goes to AdReporter.handleAdClick with the clicked view.
        adImage1.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{context ,v}, this, changeQuickRedirect, false, 35810, new Class[]{Context.class ,View.class}, Void.TYPE).isSupported) {
                return;
            }
            if(!TextHelper.isEmpty(adEntity.getAd_url())) {
                try {
                    Uri uri = Uri.parse(adEntity.getAd_url());
                    String scheme = uri.getScheme();
                    if (TextHelper.isEqual(scheme, "belralor")) {
                        SchemaActivity.start(context, adEntity.getAd_url());
                    } else {
                        AdReporter.handleAdClick(DiDaApplicationLike.getCurrentActivity(), v, adEntity);
                    }
                }catch (Exception ignore){}
                // Parse or routing errors are swallowed, and the dialog still closes without
                // animation whenever ad_url is non-empty.
                dismissDialog();
            }

        });
        closeImage.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 35809, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            dismiss();
        });

        AdReporter.reportAdPresent(context, dialogView, adEntity);

    }
    /**设置对话框风格 3*/
    private void setupBottomDialog(Context context,AdStyleEntity adStyleEntity){
        if (PatchProxy.proxy(new Object[]{context, adStyleEntity}, this, changeQuickRedirect, false, 35791, new Class[]{Context.class, AdStyleEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        enterAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_dialog_enter);
        exitAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_dialog_exit);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView;
        if (!(inflater instanceof LayoutInflater)) {
            dialogView = inflater.inflate(R.layout.strong_dialog_bottom, null);
        }else {
            dialogView = XMLParseInstrumentation.inflate(inflater, R.layout.strong_dialog_bottom, null);
        }

        dialogView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(dialogView);
        topImage = dialogView.findViewById(R.id.ivTop);
        bottomLayout = dialogView.findViewById(R.id.llBottom);
        titleText = dialogView.findViewById(R.id.tvTitle);
        msgText = dialogView.findViewById(R.id.tvMsg);
        linkText = dialogView.findViewById(R.id.tvLink);
        confirmButton = dialogView.findViewById(R.id.btConfirm);
        AdStyleEntity.ButtonEntity buttonEntity = JsonUtils.fromJsonLogged(adStyleEntity.getButton_content(), AdStyleEntity.ButtonEntity.class);
        AdStyleEntity.WindowContent content = JsonUtils.fromJsonLogged(adStyleEntity.getPop_up_window_style_content(), AdStyleEntity.WindowContent.class);
        // Button type "1" always animates out. Otherwise a non-empty button URL opens through
        // SchemaActivity and closes at once, and anything else animates out.
        confirmButton.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{adStyleEntity,buttonEntity,context,v}, this, changeQuickRedirect, false, 35808, new Class[]{AdStyleEntity.class,AdStyleEntity.ButtonEntity.class,Context.class,View.class}, Void.TYPE).isSupported) {
                return;
            }
            if("1".equals(adStyleEntity.getButton_type())){
                // Animated close, unlike the URL branch below, which closes at once after
                // navigating.
                dismiss();
            }else if(buttonEntity != null && !TextHelper.isEmpty(buttonEntity.getUrl())){
                SchemaActivity.start(context, buttonEntity.getUrl());
                dismissDialog();
            }else {
                dismiss();
            }
        });
        if(buttonEntity != null){
            // A null button entity keeps the layout's own button text.
            confirmButton.setText(buttonEntity.getText());
        }
        // adEntity is non-null here, because setupStyle reaches this style only after its null
        // check.
        titleText.setText(adEntity.getDescription());
        msgText.setText(adEntity.getDescriptionv2());
        // The link row shows only for non-blank url_text. Its tap routes ad_url by scheme, just
        // like the style-2 main image.
        if(TextUtils.isEmpty(adStyleEntity.getUrl_text())){
            linkText.setVisibility(View.GONE);
        }else {
            linkText.setVisibility(View.VISIBLE);
            linkText.setText(adStyleEntity.getUrl_text());
            linkText.setOnClickListener(v -> {
                if (PatchProxy.proxy(new Object[]{context,v}, this, changeQuickRedirect, false, 35807, new Class[]{Context.class,View.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    Uri uri = Uri.parse(adEntity.getAd_url());
                    String scheme = uri.getScheme();
                    if (TextHelper.isEqual(scheme, "belralor")) {
                        SchemaActivity.start(context, adEntity.getAd_url());
                    } else {
                        AdReporter.handleAdClick(DiDaApplicationLike.getCurrentActivity(), v, adEntity);
                    }
                }catch (Exception ignore){}
                dismissDialog();
            });
        }
        // A tap on the root that no clickable child consumes animates the dialog away.
        dialogView.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 35806, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            dismiss();
        });
        // Without an image URL, a bundled drawable fills the top image.
        if(adEntity != null && !TextHelper.isEmpty(adEntity.getImage_url())) {
            GlideImageUtils.loadSmallIfAlive(context, adEntity.getImage_url(), topImage);
        }else{
            topImage.setImageResource(R.drawable.pop_up_window_bottom_pic);
        }

        // Unlike the other styles, presence is reported against the current activity instead of
        // the given context.
        AdReporter.reportAdPresent(DiDaApplicationLike.getCurrentActivity(), dialogView, adEntity);

    }

    /**
     * Replaces the close handler set during construction, so the default animated close no longer
     * runs unless the new listener triggers it. Style 3 never sets closeImage, so it is a no-op
     * there. Returns this for chaining.
     */
    public AdPopupDialog setCloseListener(View.OnClickListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 35798, new Class[]{View.OnClickListener.class}, AdPopupDialog.class);
        if (result.isSupported) {
            return (AdPopupDialog) result.result;
        }
        if (closeImage != null) closeImage.setOnClickListener(listener);
        return this;
    }

    /**
     * Rewires the main image: addImage in the default layout, otherwise adImage1 in styles 2 and
     * 4. Style 3 has neither, so nothing changes.
     */
    public AdPopupDialog setImageClickListener(View.OnClickListener listener){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 35799, new Class[]{View.OnClickListener.class}, AdPopupDialog.class);
        if (result.isSupported) {
            return (AdPopupDialog) result.result;
        }
        if (addImage != null) {
            addImage.setOnClickListener(listener);
        }else if(adImage1 != null){
            adImage1.setOnClickListener(listener);
        }
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 35793, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Transparent window background
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.0f);
            window.setGravity(Gravity.BOTTOM);
            // On API 19 and 20 the translucent-status flag added there stays, because the block
            // below runs only from API 21. On 21 and later that block repeats the flag changes.
            setupWindow(window);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND |WindowManager.LayoutParams.FLAG_FULLSCREEN);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }

            // The full-size layout is applied last, after all flag changes.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35795, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.show();
        if(enterAnimation != null){
            if (addImage != null) {
                addImage.startAnimation(enterAnimation);
            } else if (imageLayout != null) {
                imageLayout.startAnimation(enterAnimation);
            } else if (bottomLayout != null) {
                bottomLayout.startAnimation(enterAnimation);
            }
        }
    }

    /**
     * On API 19 and 20 the status bar is made translucent. From 21 the window draws bar
     * backgrounds with a stable layout. It turns on StatusBarUtil's light mode with a fixed colour
     * when the util reports support, and otherwise uses the util's default colour.
     */
    private void setupWindow(Window window){
        if (PatchProxy.proxy(new Object[]{window}, this, changeQuickRedirect, false, 35794, new Class[]{Window.class}, Void.TYPE).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // set status bar color
            if (StatusBarUtil.isStatusBarDarkModeSupported()) {
                StatusBarUtil.setStatusBarLightMode(window, true);
                window.setStatusBarColor(Color.parseColor("#971C1F21"));
            } else {
                // otherwise default color
                window.setStatusBarColor(StatusBarUtil.DEFAULT_COLOR);
            }
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35796, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if(exitAnimation != null) {
            exitAnimation.setAnimationListener(this);
            if(addImage != null) {
                addImage.startAnimation(exitAnimation);
            } else if(imageLayout != null){
                imageLayout.startAnimation(exitAnimation);
            } else if(bottomLayout != null){
                bottomLayout.startAnimation(exitAnimation);
            } else {
                super.dismiss();
            }
        }else {
            super.dismiss();
        }

    }

    /**
     * Closes immediately through Dialog.dismiss, skipping the animated override. It is used after
     * navigation or sharing and at the end of the exit animation.
     */
    public void dismissDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35797, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.dismiss();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 35800, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        // The real close is posted through UiHandler rather than run inside the animation
        // callback.
        UiHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35815, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                dismissDialog();
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
    /**
     * Sends the three coupon ids as parameters of the share request. All three callbacks are
     * empty, so the outcome never affects the dialog, which the share click has already closed.
     */
    private void shareCoupon(String template_cid,String pid,String user_cid){
        if (PatchProxy.proxy(new Object[]{template_cid,pid,user_cid}, this, changeQuickRedirect, false, 35801, new Class[]{String.class,String.class,String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("user_cid",user_cid);
        map.put("template_cid",template_cid);
        map.put("pid",pid);
        RestNetClient.getInstance().getAsync("active/couponTemplate/share", map, new NetClient.ApiCallback<BaseEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(BaseEntity response) {

            }

            @Override
            public void onFail(BaseEntity response) {

            }

            @Override
            public void onNetError(Exception error) {

            }
        });
    }

    /**
     * Posts the image data for server rendering. The reply arrives after the share click has
     * closed the dialog, so the share uses the dialog's context rather than any of its views.
     */
    private void shareImage(String imageData) {
        if (PatchProxy.proxy(new Object[]{imageData}, this, changeQuickRedirect, false, 35802, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        RestNetClient.getInstance().postHtmlToImage(imageData, new NetClient.ApiCallback<PicEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(PicEntity response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 35816, new Class[]{PicEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The data's toString is parsed as JSON and its imgUrl read. Malformed JSON or an
                // empty URL means nothing is shared.
                if (response.getData() != null) {
                   try {
                       JSONObject jsonObject = new JSONObject(response.getData().toString());
                       String imgurl = jsonObject.optString("imgUrl");
                       if(!TextHelper.isEmpty(imgurl)){
                           WeChatShare.shareImage(AdPopupDialog.this.getContext(),imgurl);
                       }
                   }catch (JSONException ignore){}

                }
            }

            @Override
            public void onFail(BaseEntity response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 35818, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Failures go to ApiCallback's own default handling.
                super.onFail(response);
            }

            @Override
            public void onNetError(Exception error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 35817, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetError(error);
            }
        });
    }
}
