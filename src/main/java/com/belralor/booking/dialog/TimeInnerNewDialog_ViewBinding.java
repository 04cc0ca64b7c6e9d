/*
 * Binds a TimeInnerNewDialog to its layout by fetching each required view by id into the dialog's
 * fields. The confirm button, the cancel button and the notice image are all wired to the dialog's
 * onViewClicked(View), each through a debouncing listener. unbind, allowed once, nulls every field
 * the constructor filled and then detaches those listeners through the references this binder
 * kept.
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

public class TimeInnerNewDialog_ViewBinding implements Unbinder {
  public TimeInnerNewDialog target;

  /**
   * Each clickable view also gets its own binder field, because unbind nulls the dialog's copies
   * before it removes the listeners.
   */
  public View viewBtConfirm;

  public View viewBtCancel;

  public View viewIvNotice;

  /**
   * Runs on the main thread; a missing id or wrong view type makes the lookup throw
   * IllegalStateException naming the field, leaving earlier fields already assigned.
   */
  @UiThread
  public TimeInnerNewDialog_ViewBinding(final TimeInnerNewDialog target, View source) {
    this.target = target;

    View view;
    target.wheelDay = Utils.findRequiredViewAsType(source, R.id.wheelDay, "field 'wheelDay'", DidaWheelView.class);
    target.wheelHour = Utils.findRequiredViewAsType(source, R.id.wheel_hour, "field 'wheelHour'", DidaWheelView.class);
    target.wheelMin = Utils.findRequiredViewAsType(source, R.id.wheel_min, "field 'wheelMin'", DidaWheelView.class);
    view = Utils.findRequiredView(source, R.id.btConfirm, "field 'btConfirm' and method 'onViewClicked'");
    target.btConfirm = Utils.castView(view, R.id.btConfirm, "field 'btConfirm'", TextView.class);
    viewBtConfirm = view;
    // Taps that land before the listener's posted re-enable step runs are ignored, and that
    // enabled flag is shared by all such listeners, so a confirm tap briefly blocks cancel too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so the one onViewClicked handler serves confirm, cancel
        // and notice and must tell them apart from its argument.
        CydeZaHelp.trackViewClick(p0);target.onViewClicked(p0);
      }
    });
    target.ckOnTime = Utils.findRequiredViewAsType(source, R.id.ck_start_on_time, "field 'ckOnTime'", CheckBox.class);
    target.llOnTime = Utils.findRequiredViewAsType(source, R.id.ll_start_on_time, "field 'llOnTime'", RelativeLayout.class);
    target.tvOnTime = Utils.findRequiredViewAsType(source, R.id.tv_start_on_time, "field 'tvOnTime'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_select_time = Utils.findRequiredViewAsType(source, R.id.tv_select_time, "field 'tv_select_time'", TextView.class);
    // Reusing the local view is harmless because the confirm button is already saved in
    // viewBtConfirm.
    view = Utils.findRequiredView(source, R.id.btCancel, "field 'btCancel' and method 'onViewClicked'");
    target.btCancel = Utils.castView(view, R.id.btCancel, "field 'btCancel'", TextView.class);
    viewBtCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);target.onViewClicked(p0);
      }
    });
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
  @CallSuper
  public void unbind() {
    TimeInnerNewDialog target = this.target;
    // Throws on a second call because the first one nulled this.target.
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
    target.btCancel = null;
    target.iv_notice = null;
    target.imgTimeRecommend = null;

    // Each listener captured the dialog, so clearing all of them releases it and stops clicks from
    // reaching an unbound dialog.
    viewBtConfirm.setOnClickListener(null);
    viewBtConfirm = null;
    viewBtCancel.setOnClickListener(null);
    viewBtCancel = null;
    viewIvNotice.setOnClickListener(null);
    viewIvNotice = null;
  }
}
