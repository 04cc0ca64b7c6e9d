/*
 * Connects the safe tips dialog's six view fields and sends clicks from tvOk, and from
 * tvLookDetail when it exists, to onViewClicked. groupRecord and tvLookDetail may be missing from
 * the layout: the first is then null, and the second just gets no listener. Every other id must
 * exist, or binding throws. unbind clears the fields and listeners once and throws if called
 * again.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public final class DSafeTipsDialogFragment_ViewBinding implements Unbinder {
  public DSafeTipsDialogFragment target;

  public View okView;

  public View lookDetailView;

  @UiThread
  public DSafeTipsDialogFragment_ViewBinding(final DSafeTipsDialogFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // This lookup returns null instead of throwing when the id is absent, which is what lets
    // bindContent's groupRecord null check take effect.
    target.groupRecord = Utils.findOptionalViewAsType(source, R.id.groupRecord, "field 'groupRecord'", Group.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.groupTips = Utils.findRequiredViewAsType(source, R.id.groupTips, "field 'groupTips'", Group.class);
    view = Utils.findRequiredView(source, R.id.tvOk, "field 'tvOk'");
    target.tvOk = Utils.castView(view, R.id.tvOk, "field 'tvOk'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.cl_tips = Utils.findRequiredViewAsType(source, R.id.cl_tips, "field 'cl_tips'", LinearLayout.class);
    // Uses plain findViewById, so a layout without the details link binds without error, and
    // lookDetailView then stays null.
    view = source.findViewById(R.id.tvLookDetail);
    if (view != null) {
      lookDetailView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          CydeZaHelp.a(p0);
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    DSafeTipsDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.groupRecord = null;
    target.tvSubTitle = null;
    target.groupTips = null;
    target.tvOk = null;
    target.cl_tips = null;

    okView.setOnClickListener(null);
    okView = null;
    // Guarded because the details view may never have been found.
    if (lookDetailView != null) {
      lookDetailView.setOnClickListener(null);
      lookDetailView = null;
    }
  }
}
