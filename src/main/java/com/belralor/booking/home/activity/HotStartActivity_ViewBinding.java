/*
 * Finds the views of a HotStartActivity and assigns them to its fields, one field per view id,
 * then clears those fields again on unbind. Each lookup is required: a view that is absent or of
 * the wrong type makes the lookup throw, naming the field from the description string. So the
 * layout must contain every listed id before binding. The activity may only use these fields
 * between construction and unbind, and unbind works only once.
 */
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

import pl.droidsonroids.gif.GifImageView;

/**
 * Holds the activity being bound. It is set in the constructor and set to null by unbind, which is
 * also how a second unbind is detected.
 */
public class HotStartActivity_ViewBinding implements Unbinder {
  public HotStartActivity target;

  @UiThread
  public HotStartActivity_ViewBinding(HotStartActivity target) {
    // With no source view given, the window's decor view is searched, so every id must be present
    // in the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotStartActivity_ViewBinding(HotStartActivity target, View source) {
    // The target is stored before the lookups so that unbind can later clear the same instance.
    this.target = target;

    target.full_skip = Utils.findRequiredViewAsType(source, R.id.tv_full_skip, "field 'full_skip'", TextView.class);
    target.fl_full_skip = Utils.findRequiredViewAsType(source, R.id.fl_full_skip, "field 'fl_full_skip'", FrameLayout.class);
    target.skip = Utils.findRequiredViewAsType(source, R.id.skip, "field 'skip'", TextView.class);
    target.ll_skip = Utils.findRequiredViewAsType(source, R.id.ll_skip, "field 'll_skip'", LinearLayout.class);
    target.videoAdVoice = Utils.findRequiredViewAsType(source, R.id.video_ad_voice, "field 'videoAdVoice'", ImageView.class);
    target.imageAd = Utils.findRequiredViewAsType(source, R.id.image_ad, "field 'imageAd'", ImageView.class);
    target.gifAd = Utils.findRequiredViewAsType(source, R.id.gif_ad, "field 'gifAd'", GifImageView.class);
    target.videoAd = Utils.findRequiredViewAsType(source, R.id.video_ad, "field 'videoAd'", SurfaceView.class);
    target.splashCustomLogoLayout = Utils.findRequiredViewAsType(source, R.id.splash_custom_logo_layout, "field 'splashCustomLogoLayout'", RelativeLayout.class);
    // The field getSplashCustomLogoLayout is bound to splash_full_screen_logo_layout, not to
    // splash_custom_logo_layout, which goes to splashCustomLogoLayout just above.
    target.getSplashCustomLogoLayout = Utils.findRequiredViewAsType(source, R.id.splash_full_screen_logo_layout, "field 'getSplashCustomLogoLayout'", RelativeLayout.class);
    target.gdtAdsLayout = Utils.findRequiredViewAsType(source, R.id.gdt_ads_layout, "field 'gdtAdsLayout'", LinearLayout.class);
    target.gdtAdsContainer = Utils.findRequiredViewAsType(source, R.id.gdt_ads_container, "field 'gdtAdsContainer'", FrameLayout.class);
    target.splashGdtLogoLayout = Utils.findRequiredViewAsType(source, R.id.splash_gdt_logo, "field 'splashGdtLogoLayout'", RelativeLayout.class);
    target.ivSplashGdtLogo = Utils.findRequiredViewAsType(source, R.id.iv_splash_gdt_logo, "field 'ivSplashGdtLogo'", ImageView.class);
    target.flOtherAdContainer = Utils.findRequiredViewAsType(source, R.id.flOtherAdContainer, "field 'flOtherAdContainer'", FrameLayout.class);
    target.reImageLayout = Utils.findRequiredViewAsType(source, R.id.re_image_layout, "field 'reImageLayout'", RelativeLayout.class);
    target.flCSJAdContainer = Utils.findRequiredViewAsType(source, R.id.flCSJAdContainer, "field 'flCSJAdContainer'", FrameLayout.class);
    target.tv_text_ad = Utils.findRequiredViewAsType(source, R.id.tv_text_ad, "field 'tv_text_ad'", TextView.class);
    target.tv_jumpToThirdApp = Utils.findRequiredViewAsType(source, R.id.tv_jumpToThirdApp, "field 'tv_jumpToThirdApp'", TextView.class);
    target.ll_adContainer = Utils.findRequiredViewAsType(source, R.id.ll_adContainer, "field 'll_adContainer'", LinearLayout.class);
    // view_root is typed as AdMonitorTouchRelativeLayout. If the layout declares a different class
    // for that id, the cast check throws.
    target.view_root = Utils.findRequiredViewAsType(source, R.id.view_root, "field 'view_root'", AdMonitorTouchRelativeLayout.class);
    target.fl_gif_and_video = Utils.findRequiredViewAsType(source, R.id.fl_gif_and_video, "field 'fl_gif_and_video'", FrameLayout.class);
    target.tv_text_shake = Utils.findRequiredViewAsType(source, R.id.tv_text_shake, "field 'tv_text_shake'", TextView.class);
    target.gif_img_shake = Utils.findRequiredViewAsType(source, R.id.gif_img_shake, "field 'gif_img_shake'", GifImageView.class);
    target.ll_move_up = Utils.findRequiredViewAsType(source, R.id.ll_move_up, "field 'll_move_up'", LinearLayout.class);
    // This one is found without a type check, because the field is a plain View.
    target.view_move_up = Utils.findRequiredView(source, R.id.view_move_up, "field 'view_move_up'");
    target.gif_img_move_up = Utils.findRequiredViewAsType(source, R.id.gif_img_move_up, "field 'gif_img_move_up'", GifImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotStartActivity target = this.target;
    // A second unbind finds target already null and throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer keeps the
    // activity alive.
    this.target = null;

    // Every field set in the constructor is set to null here, so the activity keeps no view
    // references after unbind.
    target.full_skip = null;
    target.fl_full_skip = null;
    target.skip = null;
    target.ll_skip = null;
    target.videoAdVoice = null;
    target.imageAd = null;
    target.gifAd = null;
    target.videoAd = null;
    target.splashCustomLogoLayout = null;
    target.getSplashCustomLogoLayout = null;
    target.gdtAdsLayout = null;
    target.gdtAdsContainer = null;
    target.splashGdtLogoLayout = null;
    target.ivSplashGdtLogo = null;
    target.flOtherAdContainer = null;
    target.reImageLayout = null;
    target.flCSJAdContainer = null;
    target.tv_text_ad = null;
    target.tv_jumpToThirdApp = null;
    target.ll_adContainer = null;
    target.view_root = null;
    target.fl_gif_and_video = null;
    target.tv_text_shake = null;
    target.gif_img_shake = null;
    target.ll_move_up = null;
    target.view_move_up = null;
    target.gif_img_move_up = null;
  }
}
