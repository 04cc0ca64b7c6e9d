/*
 * Finds the views of a PassengerRadarCancelDialog layout, stores them in the dialog's fields, and
 * routes clicks on the message box to the dialog's onViewClicked. The constructor must run after
 * the layout is inflated. Every listed id must be present in the source view, because each
 * required lookup throws if its view is missing. unbind clears the same fields and the listener,
 * and it works only once.
 */
package com.belralor.booking.dialog;

import android.view.View;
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
import com.google.android.flexbox.FlexboxLayout;

public class PassengerRadarCancelDialog_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live. unbind sets it to null, and that marks the bindings as
   * cleared.
   */
  public PassengerRadarCancelDialog target;

  /**
   * Kept apart from the dialog's fields so that unbind can still detach the click listener after
   * it has nulled target.tvMsgBox.
   */
  public View msgBoxView;

  @UiThread
  public PassengerRadarCancelDialog_ViewBinding(final PassengerRadarCancelDialog target,
      View source) {
    this.target = target;

    View view;
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.tvCancelOrder = Utils.findRequiredViewAsType(source, R.id.tv_cancel_order, "field 'tvCancelOrder'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.tvFeedBack = Utils.findRequiredViewAsType(source, R.id.tvFeedBack, "field 'tvFeedBack'", TextView.class);
    target.tvGoPay = Utils.findRequiredViewAsType(source, R.id.tvGoPay, "field 'tvGoPay'", TextView.class);
    target.tvAlterOrder = Utils.findRequiredViewAsType(source, R.id.tvAlterOrder, "field 'tvAlterOrder'", TextView.class);
    // Looked up once as a plain View so that the same instance is both cast into tvMsgBox and
    // given the click listener. The description names both uses for the error message if the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.tv_msg_box, "field 'tvMsgBox' and method 'onViewClicked'");
    target.tvMsgBox = Utils.castView(view, R.id.tv_msg_box, "field 'tvMsgBox'", TextView.class);
    msgBoxView = view;
    // The debouncing listener filters out rapid repeated clicks before doClick runs. The anonymous
    // class captures target, which is why unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked();
      }
    });
    target.ivMsgRedDot = Utils.findRequiredViewAsType(source, R.id.iv_msg_red_dot, "field 'ivMsgRedDot'", ImageView.class);
    target.tvMsgNumCount = Utils.findRequiredViewAsType(source, R.id.tv_msg_num_count, "field 'tvMsgNumCount'", TextView.class);
    target.tvAddThanksFee = Utils.findRequiredViewAsType(source, R.id.tvThanksFee, "field 'tvAddThanksFee'", TextView.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.flContent, "field 'flContent'", FlexboxLayout.class);
    target.msgLayout = Utils.findRequiredViewAsType(source, R.id.msg_layout, "field 'msgLayout'", ConstraintLayout.class);
    target.travel_security_layout = Utils.findRequiredViewAsType(source, R.id.travel_security_layout, "field 'travel_security_layout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PassengerRadarCancelDialog target = this.target;
    // A second unbind reaches this line with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRemark = null;
    target.tvCancelOrder = null;
    target.tvShare = null;
    target.tvFeedBack = null;
    target.tvGoPay = null;
    target.tvAlterOrder = null;
    target.tvMsgBox = null;
    target.ivMsgRedDot = null;
    target.tvMsgNumCount = null;
    target.tvAddThanksFee = null;
    target.flContent = null;
    target.msgLayout = null;
    target.travel_security_layout = null;

    // Removing the listener drops the anonymous class's reference to the dialog.
    msgBoxView.setOnClickListener(null);
    msgBoxView = null;
  }
}
