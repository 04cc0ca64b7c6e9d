/*
 * Binds the views of a DriverConfirmMixOrderTypeDialog layout to that dialog's fields and clears
 * them again. The constructor looks up each id inside the given source view and assigns it to the
 * matching field on target. ButterKnife's findRequiredView calls throw when a view is missing, and
 * the AsType variants also throw when it has the wrong class, so the layout must contain every id
 * listed. unbind() nulls every field it set and throws if called a second time.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class DriverConfirmMixOrderTypeDialog_ViewBinding implements Unbinder {
  /**
   * Held until unbind() sets it to null; a null value is how a second unbind is detected.
   */
  public DriverConfirmMixOrderTypeDialog target;

  @UiThread
  public DriverConfirmMixOrderTypeDialog_ViewBinding(DriverConfirmMixOrderTypeDialog target,
      View source) {
    this.target = target;

    // ll_order_type is the outer container. The three groups after it, suffixed dx, pc and th,
    // each bind a row root, a selection image, price texts and an icon. The th group also binds a
    // tips area and a detail text.
    target.ll_order_type = Utils.findRequiredViewAsType(source, R.id.ll_order_type, "field 'll_order_type'", LinearLayout.class);


    target.root_dx = Utils.findRequiredViewAsType(source, R.id.root_dx, "field 'root_dx'", ViewGroup.class);
    target.iv_select_dx = Utils.findRequiredViewAsType(source, R.id.iv_select_dx, "field 'iv_select_dx'", ImageView.class);
    target.tv_price_prefix_dx = Utils.findRequiredViewAsType(source, R.id.tv_price_prefix_dx, "field 'tv_price_prefix_dx'", TextView.class);
    target.tv_price_dx = Utils.findRequiredViewAsType(source, R.id.tv_price_dx, "field 'tv_price_dx'", TextView.class);
    target.iv_i_icon_dx = Utils.findRequiredViewAsType(source, R.id.iv_i_icon_dx, "field 'iv_i_icon_dx'", ImageView.class);
    target.tv_price_dx_coupon = Utils.findRequiredViewAsType(source, R.id.tv_price_dx_coupon, "field 'tv_price_dx_coupon'", TextView.class);


    target.root_pc = Utils.findRequiredViewAsType(source, R.id.root_pc, "field 'root_pc'", ViewGroup.class);
    target.iv_select_pc = Utils.findRequiredViewAsType(source, R.id.iv_select_pc, "field 'iv_select_pc'", ImageView.class);
    target.tv_price_pc = Utils.findRequiredViewAsType(source, R.id.tv_price_pc, "field 'tv_price_pc'", TextView.class);
    target.tv_price_pc_coupon = Utils.findRequiredViewAsType(source, R.id.tv_price_pc_coupon, "field 'tv_price_pc_coupon'", TextView.class);
    target.tv_price_prefix_pc = Utils.findRequiredViewAsType(source, R.id.tv_price_prefix_pc, "field 'tv_price_prefix_pc'", TextView.class);
    target.iv_i_icon_pc = Utils.findRequiredViewAsType(source, R.id.iv_i_icon_pc, "field 'iv_i_icon_pc'", ImageView.class);


    target.root_th = Utils.findRequiredViewAsType(source, R.id.root_th, "field 'root_th'", ViewGroup.class);
    target.rl_tips_th = Utils.findRequiredViewAsType(source, R.id.rl_tips_th, "field 'rl_tips_th'", ViewGroup.class);
    target.tv_tips_th = Utils.findRequiredViewAsType(source, R.id.tv_tips_th, "field 'tv_tips_th'", TextView.class);
    target.iv_select_th = Utils.findRequiredViewAsType(source, R.id.iv_select_th, "field 'iv_select_th'", ImageView.class);
    target.tv_price_prefix_th = Utils.findRequiredViewAsType(source, R.id.tv_price_prefix_th, "field 'tv_price_prefix_th'", TextView.class);
    target.tv_price_th = Utils.findRequiredViewAsType(source, R.id.tv_price_th, "field 'tv_price_th'", TextView.class);
    target.iv_i_icon_th = Utils.findRequiredViewAsType(source, R.id.iv_i_icon_th, "field 'iv_i_icon_th'", ImageView.class);
    target.tv_detail_th = Utils.findRequiredViewAsType(source, R.id.tv_detail_th, "field 'tv_detail_th'", TextView.class);
    target.tv_price_th_coupon = Utils.findRequiredViewAsType(source, R.id.tv_price_th_coupon, "field 'tv_price_th_coupon'", TextView.class);


    // The coupon area and the two buttons belong to none of the three rows.
    target.ll_coupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'll_coupon'", LinearLayout.class);
    target.tv_coupon_text = Utils.findRequiredViewAsType(source, R.id.tv_coupon_text, "field 'tv_coupon_text'", TextView.class);
    target.iv_coupon_triangle = Utils.findRequiredViewAsType(source, R.id.iv_coupon_triangle, "field 'iv_coupon_triangle'", ImageView.class);

    target.btCancel = Utils.findRequiredViewAsType(source, R.id.btCancel, "field 'btCancel'", TextView.class);
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.btConfirm, "field 'btConfirm'", TextView.class);

    // view1 and view2 are bound as plain View, so only their presence is checked, not their class.
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverConfirmMixOrderTypeDialog target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor must be nulled here. A binding added to one method has to
    // be added to the other, or the view stays referenced after unbind.
    target.ll_order_type = null;

    target.root_dx = null;
    target.iv_select_dx = null;
    target.tv_price_prefix_dx = null;
    target.tv_price_dx = null;
    target.iv_i_icon_dx = null;
    target.tv_price_dx_coupon = null;


    target.root_pc = null;
    target.iv_select_pc = null;
    target.tv_price_pc = null;
    target.tv_price_pc_coupon = null;
    target.tv_price_prefix_pc = null;
    target.iv_i_icon_pc = null;


    target.root_th = null;
    target.rl_tips_th = null;
    target.tv_tips_th = null;
    target.iv_select_th = null;
    target.tv_price_prefix_th = null;
    target.tv_price_th = null;
    target.iv_i_icon_th = null;
    target.tv_detail_th = null;
    target.tv_price_th_coupon = null;

    target.ll_coupon = null;
    target.tv_coupon_text = null;
    target.iv_coupon_triangle = null;

    target.btCancel = null;
    target.btConfirm = null;

    target.view1 = null;
    target.view2 = null;
  }
}
