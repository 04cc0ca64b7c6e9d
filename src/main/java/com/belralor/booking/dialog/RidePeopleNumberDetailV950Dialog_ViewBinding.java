/*
 * Binds the layout of RidePeopleNumberDetailV950Dialog to its fields, filling display views that
 * include a top image and a RecyclerView. Eight clickable views (six sub/add icons, confirm and
 * the share switch) go through debounced listeners that call CydeZaHelp.a and then
 * target.onViewClicked. Unlike the other dialog binding it binds no cancel button, so this layout
 * needs no btSelectCancel id. Constructor lookups fail at once on a missing or wrongly typed view,
 * and unbind undoes them a single time: it clears the dialog's fields before detaching listeners
 * through references the binder kept itself.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public final class RidePeopleNumberDetailV950Dialog_ViewBinding implements Unbinder {
  /**
   * Dialog being bound; null after unbind, which makes a repeated unbind throw.
   */
  public RidePeopleNumberDetailV950Dialog target;

  /**
   * Held so unbind can detach listeners after the dialog's own fields are already null.
   */
  public View adultSubNumView;

  public View adultAddNumView;

  public View juniorSubNumView;

  public View juniorAddNumView;

  public View babySubNumView;

  public View babyAddNumView;

  public View selectConfirmView;

  public View shareSwitchView;

  /**
   * Call on the UI thread with the dialog's root view; any required id missing from source, or
   * bound to the wrong widget type, throws IllegalStateException whose message names the field.
   */
  @UiThread
  public RidePeopleNumberDetailV950Dialog_ViewBinding(
      final RidePeopleNumberDetailV950Dialog target, View source) {
    this.target = target;

    target.iv_top_bg = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'iv_top_bg'", ImageView.class);
    target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", TextView.class);
    target.tv_people_number = Utils.findRequiredViewAsType(source, R.id.tv_people_number, "field 'tv_people_number'", TextView.class);
    // One local serves every clickable view in turn; each is cast, saved on the binder, then given
    // its listener before the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_adult_sub_num, "field 'iv_adult_sub_num' and method 'onViewClicked'");
    target.iv_adult_sub_num = Utils.castView(view, R.id.iv_adult_sub_num, "field 'iv_adult_sub_num'", ImageView.class);
    adultSubNumView = view;
    // The debouncing base class swallows a click that comes before clicks are re-enabled on the
    // main thread, so rapid taps on add or sub count once. The shared handler means onViewClicked
    // must branch on the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Runs ahead of the dialog's handler on each of the eight clicks and receives the same
        // view.
        CydeZaHelp.a(p0);

        // Calls through the captured final target, so the listener keeps the dialog alive until
        // unbind clears it.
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
    // Confirm is the only dialog button bound here, a TextView dispatched to the same handler as
    // the icons.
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
    // Display-only views get no listener, so unbind only nulls them on the dialog.
    target.tv_adult_num = Utils.findRequiredViewAsType(source, R.id.tv_adult_num, "field 'tv_adult_num'", TextView.class);
    target.tv_junior_num = Utils.findRequiredViewAsType(source, R.id.tv_junior_num, "field 'tv_junior_num'", TextView.class);
    target.tv_junior_alert = Utils.findRequiredViewAsType(source, R.id.tv_junior_alert, "field 'tv_junior_alert'", TextView.class);
    target.tv_baby_num = Utils.findRequiredViewAsType(source, R.id.tv_baby_num, "field 'tv_baby_num'", TextView.class);
    target.tv_baby_alert = Utils.findRequiredViewAsType(source, R.id.tv_baby_alert, "field 'tv_baby_alert'", TextView.class);
    target.re_share = Utils.findRequiredViewAsType(source, R.id.re_share, "field 're_share'", RelativeLayout.class);
    // Only found and stored; nothing here sets an adapter or layout manager on the list.
    target.rv_type = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rv_type'", RecyclerView.class);
  }

  /**
   * Clears the binding once; calling it again, or before construction finished, is not supported
   * by the shown code.
   */
  @Override
    public void unbind() {
    RidePeopleNumberDetailV950Dialog target = this.target;
    // target doubles as the bound flag: after this check it is nulled, so a second call throws
    // instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is nulled, including iv_top_bg and rv_type, so the dialog
    // holds no views from this layout.
    target.iv_top_bg = null;
    target.tv_sub_title = null;
    target.tv_people_number = null;
    target.iv_adult_sub_num = null;
    target.iv_adult_add_num = null;
    target.iv_junior_sub_num = null;
    target.iv_junior_add_num = null;
    target.iv_baby_sub_num = null;
    target.iv_baby_add_num = null;
    target.btSelectConfirm = null;
    target.iv_share_switch = null;
    target.tv_adult_num = null;
    target.tv_junior_num = null;
    target.tv_junior_alert = null;
    target.tv_baby_num = null;
    target.tv_baby_alert = null;
    target.re_share = null;
    target.rv_type = null;

    // Each of the eight held views loses its listener, which drops the listener's captured dialog
    // reference, and then the binder lets go of the view.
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
    selectConfirmView.setOnClickListener(null);
    selectConfirmView = null;
    shareSwitchView.setOnClickListener(null);
    shareSwitchView = null;
  }
}
