/*
 * Connects the layout views of SafeInfoDialogForThresh to its fields and routes clicks on fourteen
 * views to its single onViewClicked method, then undoes both in unbind. The constructor resolves
 * each id in the inflated view, assigns the dialog field, and keeps every clickable view in a
 * field of its own. unbind clears the dialog's fields first and then detaches the listeners
 * through those kept views. Any id missing from the layout, or bound to the wrong view class,
 * makes construction throw.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class SafeInfoDialogForThresh_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks it to reject a second call.
   */
  public SafeInfoDialogForThresh target;

  /**
   * Each of these fields holds a clickable view so unbind can detach its listener even after the
   * dialog's fields are cleared.
   */
  public View viewTvMore;

  public View viewTvTitle;

  public View viewTvSubTitle;

  public View viewLlSecurityProtect;

  public View viewLlSecurityCard;

  public View viewLlSecurityNumber;

  public View viewLlSecurityPerson;

  public View viewLlSecurityRecord;

  public View viewTvDetour;

  public View viewBtnShareRoute;

  public View viewBtnSafetyShareRoute;

  public View viewTvTitleTag;

  public View viewBtnCall110;

  public View viewBtnSafetyCall110;

  @UiThread
  public SafeInfoDialogForThresh_ViewBinding(final SafeInfoDialogForThresh target, View source) {
    this.target = target;

    View view;
    // Typed lookup: the view must be an ImageView or binding throws.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_bg_header, "field 'ivHeader'", ImageView.class);
    // Bound as a plain View with no type check, so any view class at this id is accepted.
    target.ivBgFloor = Utils.findRequiredView(source, R.id.iv_bg_floor, "field 'ivBgFloor'");
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    // Clickable views are found untyped first so the listener can be attached; castView then
    // checks the type before the field is set.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    viewTvMore = view;
    // Every listener here has the same body: trackClick, then onViewClicked with the clicked view,
    // so that method must tell the fourteen views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    viewTvTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sub_title, "field 'tvSubTitle' and method 'onViewClicked'");
    target.tvSubTitle = Utils.castView(view, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    viewTvSubTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_security_protect, "field 'llSecurityProtect' and method 'onViewClicked'");
    // The row containers are stored as plain View fields, while their text labels below are bound
    // separately and get no listener.
    target.llSecurityProtect = view;
    viewLlSecurityProtect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    target.tvSecurityProtect = Utils.findRequiredViewAsType(source, R.id.tv_security_protect, "field 'tvSecurityProtect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_security_card, "field 'llSecurityCard' and method 'onViewClicked'");
    target.llSecurityCard = view;
    viewLlSecurityCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    target.tvSecurityCard = Utils.findRequiredViewAsType(source, R.id.tv_security_card, "field 'tvSecurityCard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_security_number, "field 'llSecurityNumber' and method 'onViewClicked'");
    target.llSecurityNumber = view;
    viewLlSecurityNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    target.tvSecurityNumber = Utils.findRequiredViewAsType(source, R.id.tv_security_number, "field 'tvSecurityNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_security_person, "field 'llSecurityPerson' and method 'onViewClicked'");
    target.llSecurityPerson = view;
    viewLlSecurityPerson = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    target.tvSecurityPerson = Utils.findRequiredViewAsType(source, R.id.tv_security_person, "field 'tvSecurityPerson'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_security_record, "field 'llSecurityRecord' and method 'onViewClicked'");
    target.llSecurityRecord = view;
    viewLlSecurityRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    target.tvSecurityRecord = Utils.findRequiredViewAsType(source, R.id.tv_security_record, "field 'tvSecurityRecord'", TextView.class);
    // Two plain views bound without a type check or click handling.
    target.line111 = Utils.findRequiredView(source, R.id.line_111, "field 'line111'");
    target.line222 = Utils.findRequiredView(source, R.id.line_222, "field 'line222'");
    view = Utils.findRequiredView(source, R.id.tv_detour, "field 'tvDetour' and method 'onViewClicked'");
    target.tvDetour = Utils.castView(view, R.id.tv_detour, "field 'tvDetour'", TextView.class);
    viewTvDetour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_route, "field 'btnShareRoute' and method 'onViewClicked'");
    // Both share-route buttons map to separate fields and separate listeners, but both reach the
    // same onViewClicked.
    target.btnShareRoute = Utils.castView(view, R.id.btn_share_route, "field 'btnShareRoute'", TextView.class);
    viewBtnShareRoute = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_safety_share_route, "field 'btnSafetyShareRoute' and method 'onViewClicked'");
    target.btnSafetyShareRoute = Utils.castView(view, R.id.btn_safety_share_route, "field 'btnSafetyShareRoute'", TextView.class);
    viewBtnSafetyShareRoute = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    // The id tv_title_tag is bound to the field ivTitleTag and the holder viewTvTitleTag, as a
    // plain View with no cast.
    view = Utils.findRequiredView(source, R.id.tv_title_tag, "field 'ivTitleTag' and method 'onViewClicked'");
    target.ivTitleTag = view;
    viewTvTitleTag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    target.ivRecordIcon = Utils.findRequiredViewAsType(source, R.id.iv_record_icon, "field 'ivRecordIcon'", ImageView.class);
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
    // Typed lookups for the content container, list, group and root layout, which are bound
    // without click handling.
    target.content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'content'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.group_safety = Utils.findRequiredViewAsType(source, R.id.group_safety, "field 'group_safety'", Group.class);
    target.ct_parent = Utils.findRequiredViewAsType(source, R.id.ct_parent, "field 'ct_parent'", ConstraintLayout.class);
    // The two call buttons get only a listener and no dialog field, so the dialog can reach them
    // only through the view passed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_call_110, "method 'onViewClicked'");
    viewBtnCall110 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_safety_call_110, "method 'onViewClicked'");
    viewBtnSafetyCall110 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeInfoDialogForThresh target = this.target;
    // Guard against a second unbind, which would otherwise call setOnClickListener on nulled
    // holders.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all twenty-eight dialog fields so the dialog holds no references to the views after
    // unbinding.
    target.ivHeader = null;
    target.ivBgFloor = null;
    target.ivIcon = null;
    target.tvMore = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.llSecurityProtect = null;
    target.tvSecurityProtect = null;
    target.llSecurityCard = null;
    target.tvSecurityCard = null;
    target.llSecurityNumber = null;
    target.tvSecurityNumber = null;
    target.llSecurityPerson = null;
    target.tvSecurityPerson = null;
    target.llSecurityRecord = null;
    target.tvSecurityRecord = null;
    target.line111 = null;
    target.line222 = null;
    target.tvDetour = null;
    target.btnShareRoute = null;
    target.btnSafetyShareRoute = null;
    target.ivTitleTag = null;
    target.ivRecordIcon = null;
    target.tvRecordTime = null;
    target.content = null;
    target.recyclerView = null;
    target.group_safety = null;
    target.ct_parent = null;

    // Detaches each of the fourteen listeners and drops the holder, so no later click reaches the
    // dialog.
    viewTvMore.setOnClickListener(null);
    viewTvMore = null;
    viewTvTitle.setOnClickListener(null);
    viewTvTitle = null;
    viewTvSubTitle.setOnClickListener(null);
    viewTvSubTitle = null;
    viewLlSecurityProtect.setOnClickListener(null);
    viewLlSecurityProtect = null;
    viewLlSecurityCard.setOnClickListener(null);
    viewLlSecurityCard = null;
    viewLlSecurityNumber.setOnClickListener(null);
    viewLlSecurityNumber = null;
    viewLlSecurityPerson.setOnClickListener(null);
    viewLlSecurityPerson = null;
    viewLlSecurityRecord.setOnClickListener(null);
    viewLlSecurityRecord = null;
    viewTvDetour.setOnClickListener(null);
    viewTvDetour = null;
    viewBtnShareRoute.setOnClickListener(null);
    viewBtnShareRoute = null;
    viewBtnSafetyShareRoute.setOnClickListener(null);
    viewBtnSafetyShareRoute = null;
    viewTvTitleTag.setOnClickListener(null);
    viewTvTitleTag = null;
    viewBtnCall110.setOnClickListener(null);
    viewBtnCall110 = null;
    viewBtnSafetyCall110.setOnClickListener(null);
    viewBtnSafetyCall110 = null;
  }
}
