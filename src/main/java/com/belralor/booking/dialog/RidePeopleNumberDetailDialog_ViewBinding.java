/*
 * Looks up each child view of the dialog's layout by resource id and stores it in the matching
 * field of RidePeopleNumberDetailDialog. It also gives nine clickable views (six sub/add icons,
 * cancel, confirm and the share switch) one debounced click path that calls CydeZaHelp.a with the
 * view and then target.onViewClicked. All lookups happen in the constructor, so a missing id or
 * wrong view type fails when binding, not later on a click. The binder keeps its own reference to
 * every clickable view so that unbind, allowed once per binding, can clear the dialog's fields and
 * still detach each listener afterwards.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class RidePeopleNumberDetailDialog_ViewBinding implements Unbinder {
  /**
   * Dialog whose fields are filled; set to null by unbind, which is how a second unbind call is
   * detected.
   */
  public RidePeopleNumberDetailDialog target;

  /**
   * Clickable views are held here as well as on the target so unbind can still reach them to
   * remove listeners after it has nulled the target's fields.
   */
  public View adultSubNumView;

  public View adultAddNumView;

  public View juniorSubNumView;

  public View juniorAddNumView;

  public View babySubNumView;

  public View babyAddNumView;

  public View selectCancelView;

  public View selectConfirmView;

  public View shareSwitchView;

  /**
   * Must run on the UI thread with source as the inflated dialog root. Each lookup throws
   * IllegalStateException naming the field, and the method for clickable views, if the id is
   * absent or the view has another type; e.g. iv_adult_sub_num laid out as a TextView fails here,
   * not on its first click.
   */
  @UiThread
  public RidePeopleNumberDetailDialog_ViewBinding(final RidePeopleNumberDetailDialog target, View
      source) {
    this.target = target;

    target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", TextView.class);
    target.tv_people_number = Utils.findRequiredViewAsType(source, R.id.tv_people_number, "field 'tv_people_number'", TextView.class);
    // Reused for each clickable view: found as a plain View, cast for the dialog field, saved for
    // unbind, then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_adult_sub_num, "field 'iv_adult_sub_num' and method 'onViewClicked'");
    target.iv_adult_sub_num = Utils.castView(view, R.id.iv_adult_sub_num, "field 'iv_adult_sub_num'", ImageView.class);
    adultSubNumView = view;
    // DebouncingOnClickListener drops a click that arrives before it has re-enabled clicks on the
    // main thread, so a fast double tap on an icon reaches onViewClicked once. All nine listeners
    // share one handler, so onViewClicked has to tell the buttons apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Runs first on every one of these clicks, with the same view the dialog's handler gets
        // next.
        CydeZaHelp.a(p0);

        // target is the final constructor parameter captured by this listener, so the view keeps
        // the dialog reachable until unbind removes the listener.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_adult_add_num, "field 'iv_adult_add_num' and method 'onViewClicked'");
    target.iv_adult_add_num = Utils.castView(view, R.id.iv_adult_add_num, "field 'iv_adult_add_num'", ImageView.class);
    adultAddNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);

        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_junior_sub_num, "field 'iv_junior_sub_num' and method 'onViewClicked'");
    target.iv_junior_sub_num = Utils.castView(view, R.id.iv_junior_sub_num, "field 'iv_junior_sub_num'", ImageView.class);
    juniorSubNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_junior_add_num, "field 'iv_junior_add_num' and method 'onViewClicked'");
    target.iv_junior_add_num = Utils.castView(view, R.id.iv_junior_add_num, "field 'iv_junior_add_num'", ImageView.class);
    juniorAddNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_baby_sub_num, "field 'iv_baby_sub_num' and method 'onViewClicked'");
    target.iv_baby_sub_num = Utils.castView(view, R.id.iv_baby_sub_num, "field 'iv_baby_sub_num'", ImageView.class);
    babySubNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_baby_add_num, "field 'iv_baby_add_num' and method 'onViewClicked'");
    target.iv_baby_add_num = Utils.castView(view, R.id.iv_baby_add_num, "field 'iv_baby_add_num'", ImageView.class);
    babyAddNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        
        target.onViewClicked(p0);
      }
    });
    // Cancel and confirm are TextViews but use the same onViewClicked handler as the image icons.
    view = Utils.findRequiredView(source, R.id.btSelectCancel, "field 'btSelectCancel' and method 'onViewClicked'");
    target.btSelectCancel = Utils.castView(view, R.id.btSelectCancel, "field 'btSelectCancel'", TextView.class);
    selectCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btSelectConfirm, "field 'btSelectConfirm' and method 'onViewClicked'");
    target.btSelectConfirm = Utils.castView(view, R.id.btSelectConfirm, "field 'btSelectConfirm'", TextView.class);
    selectConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_switch, "field 'iv_share_switch' and method 'onViewClicked'");
    target.iv_share_switch = Utils.castView(view, R.id.iv_share_switch, "field 'iv_share_switch'", ImageView.class);
    shareSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        
        target.onViewClicked(p0);
      }
    });
    // Display-only views: found and cast in one step with no listener, so unbind only has to null
    // them.
    target.tv_adult_num = Utils.findRequiredViewAsType(source, R.id.tv_adult_num, "field 'tv_adult_num'", TextView.class);
    target.tv_junior_num = Utils.findRequiredViewAsType(source, R.id.tv_junior_num, "field 'tv_junior_num'", TextView.class);
    target.tv_junior_alert = Utils.findRequiredViewAsType(source, R.id.tv_junior_alert, "field 'tv_junior_alert'", TextView.class);
    target.tv_baby_num = Utils.findRequiredViewAsType(source, R.id.tv_baby_num, "field 'tv_baby_num'", TextView.class);
    target.tv_baby_alert = Utils.findRequiredViewAsType(source, R.id.tv_baby_alert, "field 'tv_baby_alert'", TextView.class);
    target.re_share = Utils.findRequiredViewAsType(source, R.id.re_share, "field 're_share'", RelativeLayout.class);
  }

  /**
   * A subclass overriding unbind must call this version so the target is cleared and the listeners
   * are still removed.
   */
  @Override
  @CallSuper
  public void unbind() {
    RidePeopleNumberDetailDialog target = this.target;
    // A second call fails fast because target is cleared just below; this keeps listeners from
    // being detached twice on views already dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the dialog's fields lets the views be collected even if the dialog object outlives
    // its layout.
    target.tv_sub_title = null;
    target.tv_people_number = null;
    target.iv_adult_sub_num = null;
    target.iv_adult_add_num = null;
    target.iv_junior_sub_num = null;
    target.iv_junior_add_num = null;
    target.iv_baby_sub_num = null;
    target.iv_baby_add_num = null;
    target.btSelectCancel = null;
    target.btSelectConfirm = null;
    target.iv_share_switch = null;
    target.tv_adult_num = null;
    target.tv_junior_num = null;
    target.tv_junior_alert = null;
    target.tv_baby_num = null;
    target.tv_baby_alert = null;
    target.re_share = null;

    // Removing each listener breaks the view-to-listener-to-dialog link made in the constructor;
    // the binder's own reference is dropped right after.
    adultSubNumView.setOnClickListener(null);
    adultSubNumView = null;
    adultAddNumView.setOnClickListener(null);
    adultAddNumView = null;
    juniorSubNumView.setOnClickListener(null);
    juniorSubNumView = null;
    juniorAddNumView.setOnClickListener(null);
    juniorAddNumView = null;
    babySubNumView.setOnClickListener(null);
    babySubNumView = null;
    babyAddNumView.setOnClickListener(null);
    babyAddNumView = null;
    selectCancelView.setOnClickListener(null);
    selectCancelView = null;
    selectConfirmView.setOnClickListener(null);
    selectConfirmView = null;
    shareSwitchView.setOnClickListener(null);
    shareSwitchView = null;
  }
}
