/*
 * Wires ItemExtraFeeListView's bound fields by looking up each view id in a source view and
 * casting it to the field's type. unbind reverses this by nulling every field. The one-argument
 * constructor uses the row itself as the source, matching how initView binds after inflating into
 * the row. The required lookups fail when an id is absent from the layout or has an unexpected
 * type, so the layout and the fields must stay in step.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.belralor.booking.widget.CircleImageNewView;

public class ItemExtraFeeListView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; while non-null it marks the bindings as live.
   */
  public ItemExtraFeeListView target;

  @UiThread
  public ItemExtraFeeListView_ViewBinding(ItemExtraFeeListView target) {
    this(target, target);
  }

  @UiThread
  public ItemExtraFeeListView_ViewBinding(ItemExtraFeeListView target, View source) {
    this.target = target;

    target.iv_psg_photo = Utils.findRequiredViewAsType(source, R.id.iv_psg_photo, "field 'iv_psg_photo'", CircleImageNewView.class);
    target.tv_psg_name = Utils.findRequiredViewAsType(source, R.id.tv_psg_name, "field 'tv_psg_name'", TextView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    target.img_next = Utils.findRequiredViewAsType(source, R.id.img_next, "field 'img_next'", ImageView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", ConstraintLayout.class);
    target.editFeeGroup = Utils.findRequiredViewAsType(source, R.id.group_fee_edit, "field 'editFeeGroup'", Group.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.tv_extra_child_fee_hint = Utils.findRequiredViewAsType(source, R.id.tv_extra_child_fee_hint, "field 'tv_extra_child_fee_hint'", TextView.class);
    target.edit_child_fee = Utils.findRequiredViewAsType(source, R.id.edit_child_fee, "field 'edit_child_fee'", EditText.class);
    // The divider needs no cast because its field is a plain View.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tv_high_way_fee_instant_payment_tip = Utils.findRequiredViewAsType(source, R.id.tv_high_way_fee_instant_payment_tip, "field 'tv_high_way_fee_instant_payment_tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemExtraFeeListView target = this.target;
    // A second unbind fails here because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the row's references to its child views.
    target.iv_psg_photo = null;
    target.tv_psg_name = null;
    target.tv_tip = null;
    target.img_next = null;
    target.rootView = null;
    target.editFeeGroup = null;
    target.tv_state = null;
    target.tv_extra_child_fee_hint = null;
    target.edit_child_fee = null;
    target.line = null;
    target.tv_high_way_fee_instant_payment_tip = null;
  }
}
