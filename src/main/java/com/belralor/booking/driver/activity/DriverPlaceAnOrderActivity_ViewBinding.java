/*
 * Assigns twenty-nine views from DriverPlaceAnOrderActivity's layout to fields on the activity.
 * Typed lookups check each view's class, and untyped lookups are used for the fields held as plain
 * View. No listeners are installed, so the binding holds nothing besides its target reference.
 * unbind runs once, nulls all twenty-nine fields in the order they were bound, and throws on any
 * later call. Because of @CallSuper, any subclass that overrides unbind must call super.
 */
package com.belralor.booking.driver.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.belralor.booking.home.widget.IndexInterCardAdView;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.belralor.booking.widget.CustomBubbleView;
import com.belralor.booking.widget.SpringScrollView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DriverPlaceAnOrderActivity_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;

  public DriverPlaceAnOrderActivity target;

  @UiThread
  public DriverPlaceAnOrderActivity_ViewBinding(DriverPlaceAnOrderActivity target) {
    // The decor view is the search root, so setContentView must have run before this constructor
    // or the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverPlaceAnOrderActivity_ViewBinding(DriverPlaceAnOrderActivity target, View source) {
    this.target = target;

    // The id and the field name differ here (taxi_place_map_container for map_container), as they
    // do for iv_location and ivLocation below. Renaming the id in the layout breaks this lookup
    // when the binding is constructed.
    target.map_container = Utils.findRequiredViewAsType(source, R.id.taxi_place_map_container, "field 'map_container'", FrameLayout.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", ConstraintLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    target.clPublishRoute = Utils.findRequiredViewAsType(source, R.id.clPublishRoute, "field 'clPublishRoute'", ConstraintLayout.class);
    // This is an untyped lookup: the field is a plain View, so any widget with this id passes
    // without a cast.
    target.viewSelectSetOutTime = Utils.findRequiredView(source, R.id.viewSelectSetOutTime, "field 'viewSelectSetOutTime'");
    target.tvSelectSetOutTime = Utils.findRequiredViewAsType(source, R.id.tvSelectSetOutTime, "field 'tvSelectSetOutTime'", TextView.class);
    target.viewMain = Utils.findRequiredView(source, R.id.viewMain, "field 'viewMain'");
    target.llSeatsNumber = Utils.findRequiredViewAsType(source, R.id.llSeatsNumber, "field 'llSeatsNumber'", LinearLayout.class);
    target.llInsurance = Utils.findRequiredViewAsType(source, R.id.llInsurance, "field 'llInsurance'", LinearLayout.class);
    target.tvSeatsNumber = Utils.findRequiredViewAsType(source, R.id.tvSeatsNumber, "field 'tvSeatsNumber'", TextView.class);
    target.tvAutoSubtitle = Utils.findRequiredViewAsType(source, R.id.tvAutoSubtitle, "field 'tvAutoSubtitle'", TextView.class);
    target.ivAutoOrderDes = Utils.findRequiredViewAsType(source, R.id.ivAutoOrderDes, "field 'ivAutoOrderDes'", ImageView.class);
    target.ivOpenAutoBidding = Utils.findRequiredViewAsType(source, R.id.ivOpenAutoBidding, "field 'ivOpenAutoBidding'", ImageView.class);
    target.tvPlaceOrder = Utils.findRequiredViewAsType(source, R.id.tvPlaceOrder, "field 'tvPlaceOrder'", TextView.class);
    target.tvAutoTitle = Utils.findRequiredViewAsType(source, R.id.tvAutoTitle, "field 'tvAutoTitle'", TextView.class);
    target.viewTipInfo = Utils.findRequiredView(source, R.id.viewTipInfo, "field 'viewTipInfo'");
    // groupTipInfo is a ConstraintLayout Group, found like any other view; if its id is missing,
    // construction throws in the same way.
    target.groupTipInfo = Utils.findRequiredViewAsType(source, R.id.groupTipInfo, "field 'groupTipInfo'", Group.class);
    target.tvGrabRange = Utils.findRequiredViewAsType(source, R.id.tvGrabRange, "field 'tvGrabRange'", TextView.class);
    target.tvInPassingLevel = Utils.findRequiredViewAsType(source, R.id.tvInPassingLevel, "field 'tvInPassingLevel'", TextView.class);
    target.tvOrderPreference = Utils.findRequiredViewAsType(source, R.id.tvOrderPreference, "field 'tvOrderPreference'", TextView.class);
    target.tvChangePreference = Utils.findRequiredViewAsType(source, R.id.tvChangePreference, "field 'tvChangePreference'", TextView.class);
    target.ivChangePreferenceBottom = Utils.findRequiredViewAsType(source, R.id.ivChangePreferenceBottom, "field 'ivChangePreferenceBottom'", ImageView.class);
    target.viewChangePreference = Utils.findRequiredView(source, R.id.viewChangePreference, "field 'viewChangePreference'");
    // Custom classes are checked as well. If the layout inflates a different class for
    // springScrollView, cardTopAd, buttonBgView or bubbleAutoBidding, the cast fails and the
    // constructor throws IllegalStateException.
    target.springScrollView = Utils.findRequiredViewAsType(source, R.id.springScrollView, "field 'springScrollView'", SpringScrollView.class);
    target.cardTopAd = Utils.findRequiredViewAsType(source, R.id.cardTopAd, "field 'cardTopAd'", IndexInterCardAdView.class);
    target.buttonBgView = Utils.findRequiredViewAsType(source, R.id.buttonBgView, "field 'buttonBgView'", CustomRoundImageView.class);
    target.groupAutoBiding = Utils.findRequiredViewAsType(source, R.id.groupAutoBiding, "field 'groupAutoBiding'", Group.class);
    target.bubbleAutoBidding = Utils.findRequiredViewAsType(source, R.id.bubbleAutoBidding, "field 'bubbleAutoBidding'", CustomBubbleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // When an installed patch reports it handled unbind, none of the fields below are cleared and
    // target stays set.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5637, new Class[0], void.class).isSupported) return;

    DriverPlaceAnOrderActivity target = this.target;
    // target is cleared before the fields, so a second call fails here instead of running the
    // nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is reset here, so the activity keeps no view references
    // after unbind. A binding added above needs a matching line in this list.
    target.map_container = null;
    target.relativeLayout = null;
    target.ivBack = null;
    target.ivLocation = null;
    target.clPublishRoute = null;
    target.viewSelectSetOutTime = null;
    target.tvSelectSetOutTime = null;
    target.viewMain = null;
    target.llSeatsNumber = null;
    target.llInsurance = null;
    target.tvSeatsNumber = null;
    target.tvAutoSubtitle = null;
    target.ivAutoOrderDes = null;
    target.ivOpenAutoBidding = null;
    target.tvPlaceOrder = null;
    target.tvAutoTitle = null;
    target.viewTipInfo = null;
    target.groupTipInfo = null;
    target.tvGrabRange = null;
    target.tvInPassingLevel = null;
    target.tvOrderPreference = null;
    target.tvChangePreference = null;
    target.ivChangePreferenceBottom = null;
    target.viewChangePreference = null;
    target.springScrollView = null;
    target.cardTopAd = null;
    target.buttonBgView = null;
    target.groupAutoBiding = null;
    target.bubbleAutoBidding = null;
  }
}
