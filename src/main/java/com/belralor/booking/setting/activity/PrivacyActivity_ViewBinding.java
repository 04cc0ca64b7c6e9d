/*
 * Wires PrivacyActivity's views and click handlers in ButterKnife's binding form. The constructor
 * looks up each required view by id inside the source view, assigns the activity's fields, and
 * gives five rows a debouncing click listener that calls CydeZaHelp.a and then target.onclick. The
 * clickable views are also kept here so that unbind can detach their listeners. unbind clears the
 * fields and listeners once, and a second call throws.
 */
package com.belralor.booking.setting.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.widget.CommonTopTitleBar;

public class PrivacyActivity_ViewBinding implements Unbinder {

  public PrivacyActivity target;

  public View viewDriverAuthorization;

  public View viewAdSettings;

  public View viewBlacklist;

  public View viewEmergencyContact;

  public View viewSystemPermission;

  @UiThread
  public PrivacyActivity_ViewBinding(PrivacyActivity target) {
    // With no source given, the whole window's decor view is searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, with a message naming the field, if the id is missing from the
    // layout or has a different view type.
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", RelativeLayout.class);
    target.commonTopTitle = Utils.findRequiredViewAsType(source, R.id.commonTopTitle, "field 'commonTopTitle'", CommonTopTitleBar.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    // This row is both a field and a click target, so the view is found once, cast for the field,
    // and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.rl_driver_authorization, "field 'rl_driver_authorization' and method 'onclick'");
    target.rl_driver_authorization = Utils.castView(view, R.id.rl_driver_authorization, "field 'rl_driver_authorization'", RelativeLayout.class);
    viewDriverAuthorization = view;
    // ButterKnife's debouncing listener drops clicks that arrive before the previous click has
    // been handled, so a quick double tap does not open the target screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view goes to CydeZaHelp.a first, and only then to the activity's handler,
        // which switches on its id.
        CydeZaHelp.a(p0);
        target.onclick(p0);
        
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ad_settings, "field 'rl_ad_settings' and method 'onclick'");
    target.rl_ad_settings = Utils.castView(view, R.id.rl_ad_settings, "field 'rl_ad_settings'", RelativeLayout.class);
    viewAdSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onclick(p0);
        
      }
    });
    // The blacklist, emergency contact and system permission rows are click targets only, with no
    // field in the activity.
    view = Utils.findRequiredView(source, R.id.rl_blacklist, "method 'onclick'");
    viewBlacklist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onclick(p0);
        
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_emergency_contact, "method 'onclick'");
    viewEmergencyContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onclick(p0);
        
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_system_permission, "method 'onclick'");
    viewSystemPermission = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onclick(p0);
        
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any repeat call hits the guard above.
    this.target = null;

    target.root_view = null;
    target.commonTopTitle = null;
    target.nestedScrollView = null;
    target.rl_driver_authorization = null;
    target.rl_ad_settings = null;

    // Listeners are removed so the views no longer hold listeners that reference the activity.
    viewDriverAuthorization.setOnClickListener(null);
    viewDriverAuthorization = null;
    viewAdSettings.setOnClickListener(null);
    viewAdSettings = null;
    viewBlacklist.setOnClickListener(null);
    viewBlacklist = null;
    viewEmergencyContact.setOnClickListener(null);
    viewEmergencyContact = null;
    viewSystemPermission.setOnClickListener(null);
    viewSystemPermission = null;
  }
}
