/*
 * Connects a SplashAdFragment to the views of its inflated layout and later detaches them. The
 * constructor looks up each view by resource id in the given root view, checks its type and stores
 * it in a field of the fragment. unbind sets those same fields back to null. The two calls must be
 * paired: construct once the layout exists, then unbind once, because a second unbind throws.
 */
package com.belralor.booking.home.fragment;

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

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements Butter Knife's Unbinder, so the owner keeps this object and calls unbind when its
 * views go away.
 */
public class SplashAdFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled here. It becomes null after unbind, which is how a repeated
     * unbind is detected.
     */
    public SplashAdFragment target;

    @UiThread
    public SplashAdFragment_ViewBinding(SplashAdFragment target, View source) {
        this.target = target;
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
        // The only lookup without a type check: view_move_up is stored as a plain View, so any
        // view class in the layout is accepted.
        target.view_move_up = Utils.findRequiredView(source, R.id.view_move_up, "field 'view_move_up'");
        target.gif_img_move_up = Utils.findRequiredViewAsType(source, R.id.gif_img_move_up, "field 'gif_img_move_up'", GifImageView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // Copies the field into a local so the clearing below still has the fragment after
        // this.target is nulled.
        SplashAdFragment target = this.target;
        // A second call finds null here and fails fast instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so the binding itself no longer refers to the fragment, and so
        // the null check above trips on any later call.
        this.target = null;
        // Every field set by the constructor is nulled, releasing the fragment's references to the
        // views, and fragment code that reads these fields after unbind gets null. A field added
        // to the constructor needs a matching line here.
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
