/*
 * Binds a TimeInnerV950Dialog to its layout, filling its wheel, checkbox, title and button fields
 * from required views looked up by id. The confirm button and the notice image both route clicks,
 * debounced, to the dialog's onViewClicked(View) after CydeZaHelp.trackViewClick sees the view.
 * unbind, allowed once, nulls those fields and removes both listeners through the references kept
 * here.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.widget.DidaWheelView;

public final class TimeInnerV950Dialog_ViewBinding implements Unbinder {
  public TimeInnerV950Dialog target;

  public View viewBtConfirm;

  /**
   * Kept for unbind, which clears target.iv_notice before it detaches this view's listener.
   */
  public View viewIvNotice;

  /**
   * Main thread only; an absent id or mismatched view type throws IllegalStateException naming the
   * field, and the fields already bound stay assigned.
   */
  @UiThread
  public TimeInnerV950Dialog_ViewBinding(final TimeInnerV950Dialog target, View source) {
    this.target = target;

    View view;
    target.wheelDay = Utils.findRequiredViewAsType(source, R.id.wheelDay, "field 'wheelDay'", DidaWheelView.class);
    target.wheelHour = Utils.findRequiredViewAsType(source, R.id.wheel_hour, "field 'wheelHour'", DidaWheelView.class);
    target.wheelMin = Utils.findRequiredViewAsType(source, R.id.wheel_min, "field 'wheelMin'", DidaWheelView.class);
    view = Utils.findRequiredView(source, R.id.btConfirm, "field 'btConfirm' and method 'onViewClicked'");
    target.btConfirm = Utils.castView(view, R.id.btConfirm, "field 'btConfirm'", TextView.class);
    viewBtConfirm = view;
    // Repeat taps arriving before the listener's posted re-enable step are discarded, so one quick
    // double tap yields a single onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners hand over the clicked view, which is how onViewClicked separates confirm
        // from notice.
        CydeZaHelp.trackViewClick(p0);target.onViewClicked(p0);
      }
    });
    target.ckOnTime = Utils.findRequiredViewAsType(source, R.id.ck_start_on_time, "field 'ckOnTime'", CheckBox.class);
    target.llOnTime = Utils.findRequiredViewAsType(source, R.id.ll_start_on_time, "field 'llOnTime'", RelativeLayout.class);
    target.tvOnTime = Utils.findRequiredViewAsType(source, R.id.tv_start_on_time, "field 'tvOnTime'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_select_time = Utils.findRequiredViewAsType(source, R.id.tv_select_time, "field 'tv_select_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_notice, "field 'iv_notice' and method 'onViewClicked'");
    target.iv_notice = Utils.castView(view, R.id.iv_notice, "field 'iv_notice'", ImageView.class);
    viewIvNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);target.onViewClicked(p0);
      }
    });
    target.imgTimeRecommend = Utils.findRequiredViewAsType(source, R.id.img_time_recommend, "field 'imgTimeRecommend'", ImageView.class);
  }

  @Override
  public void unbind() {
    TimeInnerV950Dialog target = this.target;
    // A repeat call throws, since the first call already nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Clearing both listeners releases the dialog they captured and stops late clicks from calling
    // into it.
    viewBtConfirm.setOnClickListener(null);
    viewBtConfirm = null;
    viewIvNotice.setOnClickListener(null);
    viewIvNotice = null;
  }
}
