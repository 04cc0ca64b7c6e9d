/*
 * Binds the dialog's annotated fields and click handler: the constructor looks up each required
 * view in source and assigns it to the dialog. It also gives the three buttons debounced listeners
 * that forward to the dialog's onClick. unbind reverses all of this. ButterKnife.bind in the
 * dialog finds this class by its name.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.driver.R;
import com.belralor.booking.widget.CircleImageView;

public class AutoPeerInvitationDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are gone.
   */
  public AutoPeerInvitationDialog target;

  public View cancelButton;
  public View confirmButton;
  public View modifyView;

  @UiThread
  public AutoPeerInvitationDialog_ViewBinding(final AutoPeerInvitationDialog target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or of the wrong type. The description string names
    // the field in that error.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", CircleImageView.class);
    target.iv_online = Utils.findRequiredViewAsType(source, R.id.iv_online, "field 'iv_online'", ImageView.class);
    target.niceName = Utils.findRequiredViewAsType(source, R.id.niceName, "field 'niceName'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_startAddress = Utils.findRequiredViewAsType(source, R.id.tv_startAddress, "field 'tv_startAddress'", TextView.class);
    target.tv_endAddress = Utils.findRequiredViewAsType(source, R.id.tv_endAddress, "field 'tv_endAddress'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'");
    cancelButton = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'onClick'");
    confirmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);

        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clModify, "method 'onClick'");
    modifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoPeerInvitationDialog target = this.target;
    // A second unbind throws; target is cleared before the fields so the state is marked gone
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.iv_online = null;
    target.niceName = null;
    target.tvDescription = null;
    target.tv_time = null;
    target.tv_startAddress = null;
    target.tv_endAddress = null;
    target.tv_date = null;

    // Removing the listeners stops the views from holding the dialog through these callbacks.
    cancelButton.setOnClickListener(null);
    cancelButton = null;
    confirmButton.setOnClickListener(null);
    confirmButton = null;
    modifyView.setOnClickListener(null);
    modifyView = null;
  }
}
