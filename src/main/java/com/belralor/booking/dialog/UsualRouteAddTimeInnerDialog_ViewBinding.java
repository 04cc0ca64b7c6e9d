/*
 * ButterKnife binding for the inner add-time dialog. The constructor looks up each required view
 * in source by id and assigns it to a field of the target. It also wires the confirm button and
 * the notice icon to the target's onViewClicked through debouncing listeners. unbind reverses all
 * of this and throws on a second call. source must already hold the full layout, because a missing
 * or wrongly typed view makes the constructor throw.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.CheckBox;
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
import com.belralor.booking.widget.DidaWheelView;

public class UsualRouteAddTimeInnerDialog_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind. unbind nulls it first so that a repeated call can be
   * detected.
   */
  public UsualRouteAddTimeInnerDialog target;

  /**
   * Kept only so unbind can detach the listener; target.btConfirm is cleared separately.
   */
  public View btConfirmView;

  public View ivNoticeView;

  @UiThread
  public UsualRouteAddTimeInnerDialog_ViewBinding(final UsualRouteAddTimeInnerDialog target,
                                                  View source) {
    this.target = target;

    // Reused for the two views that need both a field and a click listener.
    View view;
    target.wheelDay = Utils.findRequiredViewAsType(source, R.id.wheelDay, "field 'wheelDay'", DidaWheelView.class);
    target.wheelHour = Utils.findRequiredViewAsType(source, R.id.wheel_hour, "field 'wheelHour'", DidaWheelView.class);
    target.wheelMin = Utils.findRequiredViewAsType(source, R.id.wheel_min, "field 'wheelMin'", DidaWheelView.class);
    // Looked up as a plain View first, so one reference can be cast for the field and also kept
    // for the listener.
    view = Utils.findRequiredView(source, R.id.btConfirm, "field 'btConfirm' and method 'onViewClicked'");
    target.btConfirm = Utils.castView(view, R.id.btConfirm, "field 'btConfirm'", TextView.class);
    btConfirmView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks. The clicked view is passed on
    // so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    // The id and the field name may differ, for example ck_start_on_time and ckOnTime. The quoted
    // text only appears in the error thrown when the lookup fails.
    target.ckOnTime = Utils.findRequiredViewAsType(source, R.id.ck_start_on_time, "field 'ckOnTime'", CheckBox.class);
    target.llOnTime = Utils.findRequiredViewAsType(source, R.id.ll_start_on_time, "field 'llOnTime'", RelativeLayout.class);
    target.tvOnTime = Utils.findRequiredViewAsType(source, R.id.tv_start_on_time, "field 'tvOnTime'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_select_time = Utils.findRequiredViewAsType(source, R.id.tv_select_time, "field 'tv_select_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_notice, "field 'iv_notice' and method 'onViewClicked'");
    target.iv_notice = Utils.castView(view, R.id.iv_notice, "field 'iv_notice'", ImageView.class);
    ivNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.imgTimeRecommend = Utils.findRequiredViewAsType(source, R.id.img_time_recommend, "field 'imgTimeRecommend'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UsualRouteAddTimeInnerDialog target = this.target;
    // Makes unbind single-use. The state is checked before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the dialog holds no view
    // references after unbind.
    target.wheelDay = null;
    target.wheelHour = null;
    target.wheelMin = null;
    target.btConfirm = null;
    target.ckOnTime = null;
    target.llOnTime = null;
    target.tvOnTime = null;
    target.subTitle = null;
    target.tv_title = null;
    target.tv_select_time = null;
    target.iv_notice = null;
    target.imgTimeRecommend = null;

    // Listeners are removed through the kept views, because the matching target fields were nulled
    // above.
    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
    ivNoticeView.setOnClickListener(null);
    ivNoticeView = null;
  }
}
