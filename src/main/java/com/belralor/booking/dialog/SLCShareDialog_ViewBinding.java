/*
 * Wires the share dialog's views to its fields and its three share buttons to onViewClicked, and
 * undoes that wiring in unbind. The constructor looks up each view by id in the inflated layout,
 * so every id must exist there. The three clickable views are also kept here, so that unbind can
 * detach their listeners after it has cleared the dialog's fields.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class SLCShareDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  public SLCShareDialog target;

  public View viewShareFriends;

  public View viewShareDingtalk;

  public View viewShareTimeline;

  @UiThread
  public SLCShareDialog_ViewBinding(final SLCShareDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.share_friends, "field 'shareFriends' and method 'onViewClicked'");
    target.shareFriends = view;
    viewShareFriends = view;
    // ButterKnife's debouncing listener drops a click that follows another too closely. Each
    // accepted click is passed to CydeZaHelp.trackClick and then to onViewClicked, which tells the
    // buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_dingtalk, "field 'shareDingtalk' and method 'onViewClicked'");
    target.shareDingtalk = view;
    viewShareDingtalk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_timeline, "field 'shareTimeline' and method 'onViewClicked'");
    target.shareTimeline = view;
    viewShareTimeline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    // These lookups also check the view's class and throw on a mismatch, so a layout change of
    // view type fails at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'ivPreview'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.gpPic = Utils.findRequiredViewAsType(source, R.id.gp_pic, "field 'gpPic'", Group.class);
    target.tvShareContent = Utils.findRequiredViewAsType(source, R.id.tv_share_content, "field 'tvShareContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SLCShareDialog target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareFriends = null;
    target.shareDingtalk = null;
    target.shareTimeline = null;
    target.tvTitle = null;
    target.ivPreview = null;
    target.tvContent = null;
    target.gpPic = null;
    target.tvShareContent = null;

    // Listeners are removed through the views saved in this object, because the dialog's own
    // fields were nulled just above.
    viewShareFriends.setOnClickListener(null);
    viewShareFriends = null;
    viewShareDingtalk.setOnClickListener(null);
    viewShareDingtalk = null;
    viewShareTimeline.setOnClickListener(null);
    viewShareTimeline = null;
  }
}
