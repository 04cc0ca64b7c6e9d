/*
 * Looks up each of PassengerHomeFragment's views by id in the given root view and assigns it to
 * the matching field. The security-center icon and the location-city text are both wired to
 * onTitleIconClick through debounced listeners. The two clicked views are kept in fields of their
 * own, so unbind can still remove their listeners after it has nulled the fragment's fields.
 * unbind clears every bound field and can run only once; a second call throws
 * IllegalStateException.
 */
package com.belralor.booking.tab.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.communal.view.VisibleImageView;
import com.belralor.booking.newpassengerhome.widget.BackgroundColorAnimatedTabLayout;
import com.belralor.booking.newpassengerhome.widget.PassengerAddressView;
import com.belralor.booking.newpassengerhome.widget.PassengerHomeScrollView;
import com.belralor.booking.newpassengerhome.widget.PassengerTopStatusView;
import com.belralor.booking.newpassengerhome.widget.TaxiHelperViewNew;
import com.belralor.booking.widget.RollView;

public class PassengerHomeFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  public PassengerHomeFragment target;

  /**
   * Stored because unbind nulls target.ivSecurityCenter before the listener is removed, so it
   * needs its own reference to this view.
   */
  public View ivSecurityCenterView;

  public View tvLocationCityView;

  @UiThread
  public PassengerHomeFragment_ViewBinding(final PassengerHomeFragment target, View source) {
    this.target = target;

    // Reused as a temporary for both clickable views, which need the raw view as well as the typed
    // field.
    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view has the
    // wrong type; the string names the field in that message.
    target.clPassengerHome = Utils.findRequiredViewAsType(source, R.id.clPassengerHome, "field 'clPassengerHome'", ConstraintLayout.class);
    target.clTopAll = Utils.findRequiredViewAsType(source, R.id.clTopAll, "field 'clTopAll'", ConstraintLayout.class);
    target.ivTopAtmosphere = Utils.findRequiredViewAsType(source, R.id.ivTopAtmosphere, "field 'ivTopAtmosphere'", ImageView.class);
    target.passengerTopStatus = Utils.findRequiredViewAsType(source, R.id.passengerTopStatus, "field 'passengerTopStatus'", PassengerTopStatusView.class);
    target.rightFloatAd = Utils.findRequiredViewAsType(source, R.id.rightFloatAd, "field 'rightFloatAd'", VisibleImageView.class);
    target.clCardTop = Utils.findRequiredViewAsType(source, R.id.clCardTop, "field 'clCardTop'", ConstraintLayout.class);
    // Looked up and cast in two steps because the uncast view is also kept for the listener; the
    // description mentions the method so an error names both uses.
    view = Utils.findRequiredView(source, R.id.ivSecurityCenter, "field 'ivSecurityCenter' and method 'onTitleIconClick'");
    target.ivSecurityCenter = Utils.castView(view, R.id.ivSecurityCenter, "field 'ivSecurityCenter'", ImageView.class);
    ivSecurityCenterView = view;
    // The debouncing listener drops repeat clicks that arrive before the main thread re-enables it
    // after the previous click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {

        // CydeZaHelp.a receives the view before the fragment's own handler runs.
        CydeZaHelp.a(p0);
        // target here is the final constructor parameter captured by the listener, not
        // this.target, so it stays set after unbind; that is why unbind removes the listener
        // itself.
        target.onTitleIconClick(p0);
      }
    });
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.ivLocation, "field 'ivLocation'", ImageView.class);
    target.svPassengerHome = Utils.findRequiredViewAsType(source, R.id.svPassengerHome, "field 'svPassengerHome'", PassengerHomeScrollView.class);
    target.clTopCollapse = Utils.findRequiredViewAsType(source, R.id.clTopCollapse, "field 'clTopCollapse'", ConstraintLayout.class);
    // Plain View lookups are used where no specific subtype is needed.
    target.viewTopCollapse = Utils.findRequiredView(source, R.id.viewTopCollapse, "field 'viewTopCollapse'");
    target.gradientView = Utils.findRequiredView(source, R.id.gradientView, "field 'gradientView'");
    target.cardBg = Utils.findRequiredView(source, R.id.cardBg, "field 'cardBg'");
    target.carpoolAddressView = Utils.findRequiredViewAsType(source, R.id.carpoolAddressView, "field 'carpoolAddressView'", PassengerAddressView.class);
    target.taxiAddressView = Utils.findRequiredViewAsType(source, R.id.taxiAddressView, "field 'taxiAddressView'", PassengerAddressView.class);
    target.taxiHelper = Utils.findRequiredViewAsType(source, R.id.taxiHelper, "field 'taxiHelper'", TaxiHelperViewNew.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    target.homeTop = Utils.findRequiredView(source, R.id.homeTop, "field 'homeTop'");
    target.spaceTabBottom = Utils.findRequiredView(source, R.id.spaceTabBottom, "field 'spaceTabBottom'");
    target.spaceTabBottomCollapse = Utils.findRequiredView(source, R.id.spaceTabBottomCollapse, "field 'spaceTabBottomCollapse'");
    target.viewContentBg = Utils.findRequiredView(source, R.id.viewContentBg, "field 'viewContentBg'");
    target.llSubmit = Utils.findRequiredView(source, R.id.ll_submit, "field 'llSubmit'");
    target.ivSubmitClose = Utils.findRequiredViewAsType(source, R.id.iv_submit_close, "field 'ivSubmitClose'", ImageView.class);
    target.rlSubmitRollView = Utils.findRequiredView(source, R.id.rl_submit_rollView, "field 'rlSubmitRollView'");
    target.rvSubmitRollView = Utils.findRequiredViewAsType(source, R.id.rv_submit_rollView, "field 'rvSubmitRollView'", RollView.class);
    // Binds the ViewStub itself, not the layout it may inflate later.
    target.newSubmitInfoViewStub = Utils.findRequiredViewAsType(source, R.id.newSubmitInfoView, "field 'newSubmitInfoViewStub'", ViewStub.class);
    target.clCard = Utils.findRequiredViewAsType(source, R.id.clCard, "field 'clCard'", ViewGroup.class);
    target.img_submit_sequential_layout = Utils.findRequiredViewAsType(source, R.id.img_submit_sequential_layout, "field 'img_submit_sequential_layout'", ImageView.class);
    target.img_submit_sequential_layout_bg = Utils.findRequiredViewAsType(source, R.id.img_submit_sequential_layout_bg, "field 'img_submit_sequential_layout_bg'", ImageView.class);
    // Binding follows the id passenger_home_map_container, not the field name.
    target.mapFragmentContainer = Utils.findRequiredViewAsType(source, R.id.passenger_home_map_container, "field 'mapFragmentContainer'", FrameLayout.class);
    // Uses the same handler as the security icon, so onTitleIconClick has to tell the two apart by
    // the view it is passed.
    view = Utils.findRequiredView(source, R.id.tv_location_city, "field 'tv_location_city' and method 'onTitleIconClick'");
    target.tv_location_city = Utils.castView(view, R.id.tv_location_city, "field 'tv_location_city'", TextView.class);
    tvLocationCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {

        CydeZaHelp.a(p0);
        target.onTitleIconClick(p0);
      }
    });
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    // Two tab layouts, one for the expanded header and one for the collapsed header, are bound
    // separately.
    target.animatedTabLayout = Utils.findRequiredViewAsType(source, R.id.background_animated_tab_layout, "field 'animatedTabLayout'", BackgroundColorAnimatedTabLayout.class);
    target.collapseAnimatedTabLayout = Utils.findRequiredViewAsType(source, R.id.background_animated_tab_layout_collapse, "field 'collapseAnimatedTabLayout'", BackgroundColorAnimatedTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PassengerHomeFragment target = this.target;
    // Guards against a second unbind once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field means the fragment no longer references the old view hierarchy.
    target.clPassengerHome = null;
    target.clTopAll = null;
    target.ivTopAtmosphere = null;
    target.passengerTopStatus = null;
    target.rightFloatAd = null;
    target.clCardTop = null;
    target.ivSecurityCenter = null;
    target.ivLocation = null;
    target.svPassengerHome = null;
    target.clTopCollapse = null;
    target.viewTopCollapse = null;
    target.gradientView = null;
    target.cardBg = null;
    target.carpoolAddressView = null;
    target.taxiAddressView = null;
    target.taxiHelper = null;
    target.content = null;
    target.homeTop = null;
    target.spaceTabBottom = null;
    target.spaceTabBottomCollapse = null;
    target.viewContentBg = null;
    target.llSubmit = null;
    target.ivSubmitClose = null;
    target.rlSubmitRollView = null;
    target.rvSubmitRollView = null;
    target.newSubmitInfoViewStub = null;
    target.clCard = null;
    target.img_submit_sequential_layout = null;
    target.img_submit_sequential_layout_bg = null;
    target.mapFragmentContainer = null;
    target.tv_location_city = null;
    target.viewLine = null;
    target.animatedTabLayout = null;
    target.collapseAnimatedTabLayout = null;

    // Listeners are removed last through the stored views, because the fragment's fields are
    // already null; after this the views no longer call the captured target.
    ivSecurityCenterView.setOnClickListener(null);
    ivSecurityCenterView = null;
    tvLocationCityView.setOnClickListener(null);
    tvLocationCityView = null;
  }
}
