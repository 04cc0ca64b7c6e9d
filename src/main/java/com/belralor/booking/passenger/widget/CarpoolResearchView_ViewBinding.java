/*
 * Wires a CarpoolResearchView to its layout: the constructor looks up each required view under
 * source and stores it in the target's fields. It also attaches debounced click listeners to four
 * views, and each of them forwards to target.onClick. unbind reverses this by nulling the target's
 * fields and removing those four listeners, and it may run only once. The four View fields exist
 * so unbind can still reach the clickable views after the target's fields are nulled.
 */
package com.belralor.booking.passenger.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class CarpoolResearchView_ViewBinding implements Unbinder {
 /**
  * Shared by every instance. When PatchProxy reports a call as supported through it, the guarded
  * method returns at once without running its own body.
  */
 public static ChangeQuickRedirect changeQuickRedirect;

 public CarpoolResearchView target;

 public View researchExplainView;

 public View centerView;

 public View leftView;

 public View rightView;

 @UiThread
 public CarpoolResearchView_ViewBinding(CarpoolResearchView target) {
  // Uses the view itself as the root to search, so every id must sit inside the
  // CarpoolResearchView's own hierarchy.
  this(target, target);
 }

 @UiThread
 public CarpoolResearchView_ViewBinding(final CarpoolResearchView target, View source) {
  this.target = target;

  // findRequiredView throws if the id is absent under source, and the AsType and castView forms
  // also throw if the view is not the stated class. A layout edit that drops or retypes one of
  // these ids therefore fails here, at construction.
  target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ViewGroup.class);
  target.tv_research_title = Utils.findRequiredViewAsType(source, R.id.tv_research_title, "field 'tv_research_title'", TextView.class);
  View view;
  view = Utils.findRequiredView(source, R.id.iv_research_explain, "field 'iv_research_explain' and method 'onClick'");
  target.iv_research_explain = Utils.castView(view, R.id.iv_research_explain, "field 'iv_research_explain'", ImageView.class);
  researchExplainView = view;
  view.setOnClickListener(new DebouncingOnClickListener() {
   @Override
   public void doClick(View p0) {
    // All four click handlers run the same steps: the patch check, then
    // CydeZaHelper.trackViewOnClick, then target.onClick with the same view. onClick must tell the
    // views apart by the view it receives.
    if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect,false, 28273, new Class[]{View.class}, Void.TYPE).isSupported) return;
    CydeZaHelper.trackViewOnClick(p0);
    target.onClick(p0);
   }
  });
  target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btnLeft, "field 'btnLeft'", TextView.class);
  view = Utils.findRequiredView(source, R.id.viewCenter, "field 'viewCenter' and method 'onClick'");
  target.viewCenter = view;
  centerView = view;
  view.setOnClickListener(new DebouncingOnClickListener() {
   @Override
   public void doClick(View p0) {
    if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect,false, 28274, new Class[]{View.class}, Void.TYPE).isSupported) return;
    CydeZaHelper.trackViewOnClick(p0);
    target.onClick(p0);
   }
  });
  target.viewPlace = Utils.findRequiredView(source, R.id.viewPlace, "field 'viewPlace'");
  target.viewPlaceLeft = Utils.findRequiredView(source, R.id.viewPlaceLeft, "field 'viewPlaceLeft'");
  target.viewPlaceRight = Utils.findRequiredView(source, R.id.viewPlaceRight, "field 'viewPlaceRight'");
  target.btnCenter = Utils.findRequiredViewAsType(source, R.id.btnCenter, "field 'btnCenter'", TextView.class);
  target.btnRight = Utils.findRequiredViewAsType(source, R.id.btnRight, "field 'btnRight'", TextView.class);
  target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  target.btnGroup = Utils.findRequiredViewAsType(source, R.id.btnGroup, "field 'btnGroup'", Group.class);
  target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
  target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
  target.tv_anonymous_tag = Utils.findRequiredViewAsType(source, R.id.tv_anonymous_tag, "field 'tv_anonymous_tag'", ImageView.class);
  // viewLeft and viewRight are bound only for clicks and have no field on the target. leftView and
  // rightView are the only references kept to them.
  view = Utils.findRequiredView(source, R.id.viewLeft, "method 'onClick'");
  leftView = view;
  view.setOnClickListener(new DebouncingOnClickListener() {
   @Override
   public void doClick(View p0) {
    if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect,false, 28275, new Class[]{View.class}, Void.TYPE).isSupported) return;
    CydeZaHelper.trackViewOnClick(p0);
    target.onClick(p0);
   }
  });
  view = Utils.findRequiredView(source, R.id.viewRight, "method 'onClick'");
  rightView = view;
  view.setOnClickListener(new DebouncingOnClickListener() {
   @Override
   public void doClick(View p0) {
    if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect,false, 28276, new Class[]{View.class}, Void.TYPE).isSupported) return;
    CydeZaHelper.trackViewOnClick(p0);
    target.onClick(p0);
   }
  });
 }

 @Override
 @CallSuper
 public void unbind() {
  if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28272, new Class[0], Void.TYPE).isSupported) return;
  CarpoolResearchView target = this.target;
  // A second unbind throws here, because the first call cleared target.
  if (target == null) throw new IllegalStateException("Bindings already cleared.");
  this.target = null;

  target.root_view = null;
  target.tv_research_title = null;
  target.iv_research_explain = null;
  target.btnLeft = null;
  target.viewCenter = null;
  target.viewPlace = null;
  target.viewPlaceLeft = null;
  target.viewPlaceRight = null;
  target.btnCenter = null;
  target.btnRight = null;
  target.tvTitle = null;
  target.btnGroup = null;
  target.tvSubmit = null;
  target.iv_right = null;
  target.tv_anonymous_tag = null;

  // Listeners are removed through the saved views because the target's matching fields were
  // already nulled above. Without this step the views would keep the anonymous listeners, and
  // those listeners hold the target.
  researchExplainView.setOnClickListener(null);
  researchExplainView = null;
  centerView.setOnClickListener(null);
  centerView = null;
  leftView.setOnClickListener(null);
  leftView = null;
  rightView.setOnClickListener(null);
  rightView = null;
 }
}
