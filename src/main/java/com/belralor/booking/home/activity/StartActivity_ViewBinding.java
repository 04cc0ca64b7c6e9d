package com.belralor.booking.home.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.AdMonitorTouchRelativeLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds StartActivity fields to layout views. Each lookup is required, so a missing id or a view
 * of the wrong type throws at bind time instead of leaving a null field.
 */
public class StartActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public StartActivity target;

    @UiThread
    public StartActivity_ViewBinding(StartActivity target) {
        // With no explicit root, lookups search the window's decor view. The activity's content
        // view must therefore already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StartActivity_ViewBinding(StartActivity target, View source) {
        this.target = target;

        // The quoted name only labels the field in the exception thrown when the view is missing
        // or mistyped.
        target.skip = Utils.findRequiredViewAsType(source, R.id.skip, "field 'skip'", TextView.class);
        target.fullSkip = Utils.findRequiredViewAsType(source, R.id.tv_full_skip, "field 'fullSkip'", TextView.class);
        target.fl_full_skip = Utils.findRequiredViewAsType(source, R.id.fl_full_skip, "field 'fl_full_skip'", FrameLayout.class);
        target.videoAdVoice = Utils.findRequiredViewAsType(source, R.id.video_ad_voice, "field 'videoAdVoice'", ImageView.class);
        target.imageAd = Utils.findRequiredViewAsType(source, R.id.image_ad, "field 'imageAd'", ImageView.class);
        target.gifAd = Utils.findRequiredViewAsType(source, R.id.gif_ad, "field 'gifAd'", GifImageView.class);
        target.videoAd = Utils.findRequiredViewAsType(source, R.id.video_ad, "field 'videoAd'", SurfaceView.class);
        target.splashCustomLogoLayout = Utils.findRequiredViewAsType(source, R.id.splash_custom_logo_layout, "field 'splashCustomLogoLayout'", RelativeLayout.class);
        target.ivSplashCustomLogo = Utils.findRequiredViewAsType(source, R.id.iv_splash_custom_logo, "field 'ivSplashCustomLogo'", ImageView.class);
        target.splashFullScreenLogoLayout = Utils.findRequiredViewAsType(source, R.id.splash_full_screen_logo_layout, "field 'splashFullScreenLogoLayout'", RelativeLayout.class);
        target.gdtAdsLayout = Utils.findRequiredViewAsType(source, R.id.gdt_ads_layout, "field 'gdtAdsLayout'", LinearLayout.class);
        target.gdtAdsContainer = Utils.findRequiredViewAsType(source, R.id.gdt_ads_container, "field 'gdtAdsContainer'", FrameLayout.class);
        target.splashGdtLogoLayout = Utils.findRequiredViewAsType(source, R.id.splash_gdt_logo, "field 'splashGdtLogoLayout'", RelativeLayout.class);
        target.ivSplashGdtLogo = Utils.findRequiredViewAsType(source, R.id.iv_splash_gdt_logo, "field 'ivSplashGdtLogo'", ImageView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", AdMonitorTouchRelativeLayout.class);
        target.ll_skip = Utils.findRequiredViewAsType(source, R.id.ll_skip, "field 'll_skip'", LinearLayout.class);
        target.flOtherAdContainer = Utils.findRequiredViewAsType(source, R.id.flOtherAdContainer, "field 'flOtherAdContainer'", FrameLayout.class);
        target.reImageLayout = Utils.findRequiredViewAsType(source, R.id.re_image_layout, "field 'reImageLayout'", RelativeLayout.class);
        target.flCSJAdContainer = Utils.findRequiredViewAsType(source, R.id.flCSJAdContainer, "field 'flCSJAdContainer'", FrameLayout.class);
        target.tv_text_ad = Utils.findRequiredViewAsType(source, R.id.tv_text_ad, "field 'tv_text_ad'", TextView.class);
        target.tv_jumpToThirdApp = Utils.findRequiredViewAsType(source, R.id.tv_jumpToThirdApp, "field 'tv_jumpToThirdApp'", TextView.class);
        target.ll_adContainer = Utils.findRequiredViewAsType(source, R.id.ll_adContainer, "field 'll_adContainer'", LinearLayout.class);
        target.iv_icon_top_left = Utils.findRequiredViewAsType(source, R.id.iv_icon_top_left, "field 'iv_icon_top_left'", ImageView.class);
        target.fl_gif_and_video = Utils.findRequiredViewAsType(source, R.id.fl_gif_and_video, "field 'fl_gif_and_video'", FrameLayout.class);
        target.tv_text_shake = Utils.findRequiredViewAsType(source, R.id.tv_text_shake, "field 'tv_text_shake'", TextView.class);
        target.gif_img_shake = Utils.findRequiredViewAsType(source, R.id.gif_img_shake, "field 'gif_img_shake'", GifImageView.class);
        target.ll_move_up = Utils.findRequiredViewAsType(source, R.id.ll_move_up, "field 'll_move_up'", LinearLayout.class);
        // view_move_up is bound as a plain View, so no type check applies to it.
        target.view_move_up = Utils.findRequiredView(source, R.id.view_move_up, "field 'view_move_up'");
        target.gif_img_move_up = Utils.findRequiredViewAsType(source, R.id.gif_img_move_up, "field 'gif_img_move_up'", GifImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When a redirect is installed and reports the call as handled, the body below is skipped
        // and the bindings stay in place.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13419, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        StartActivity target = this.target;
        // Unbinding is allowed once. A second call throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The activity reference is dropped first, so any later unbind call hits the check above.
        this.target = null;

        // Every field bound in the constructor is nulled so the activity no longer holds its
        // views. A field added there must also be cleared here.
        target.skip = null;
        target.fullSkip = null;
        target.fl_full_skip = null;
        target.videoAdVoice = null;
        target.imageAd = null;
        target.gifAd = null;
        target.videoAd = null;
        target.splashCustomLogoLayout = null;
        target.ivSplashCustomLogo = null;
        target.splashFullScreenLogoLayout = null;
        target.gdtAdsLayout = null;
        target.gdtAdsContainer = null;
        target.splashGdtLogoLayout = null;
        target.ivSplashGdtLogo = null;
        target.content = null;
        target.ll_skip = null;
        target.flOtherAdContainer = null;
        target.reImageLayout = null;
        target.flCSJAdContainer = null;
        target.tv_text_ad = null;
        target.tv_jumpToThirdApp = null;
        target.ll_adContainer = null;
        target.iv_icon_top_left = null;
        target.fl_gif_and_video = null;
        target.tv_text_shake = null;
        target.gif_img_shake = null;
        target.ll_move_up = null;
        target.view_move_up = null;
        target.gif_img_move_up = null;
    }
}
