/*
 * Looks up the twelve views that BidConfirmDialog declares with @BindView, casts each to its
 * field's type and assigns it; unbind sets them all back to null. ButterKnife.bind in the dialog's
 * onCreateView creates this object, so the fields are filled before onViewCreated and bindRideInfo
 * touch them.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

/**
 * Keeps the dialog until unbind runs, and also marks whether the bindings are still live.
 */
public class BidConfirmDialog_ViewBinding implements Unbinder {
  public BidConfirmDialog target;

  /**
   * An ID missing from source, or bound to a view of another type, makes findRequiredViewAsType
   * throw IllegalStateException naming the field. The dialog's layout must therefore contain all
   * twelve IDs.
   */
  @UiThread
  public BidConfirmDialog_ViewBinding(BidConfirmDialog target, View source) {
    this.target = target;

    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvEtaDistanceAndTime = Utils.findRequiredViewAsType(source, R.id.tvEtaDistanceAndTime, "field 'tvEtaDistanceAndTime'", TextView.class);
    target.rvRemarks = Utils.findRequiredViewAsType(source, R.id.rvRemarks, "field 'rvRemarks'", RecyclerView.class);
    target.ivFriendsSelect = Utils.findRequiredViewAsType(source, R.id.ivFriendsSelect, "field 'ivFriendsSelect'", ImageView.class);
    target.groupFriends = Utils.findRequiredViewAsType(source, R.id.groupFriends, "field 'groupFriends'", Group.class);
    target.tvFriendsOne = Utils.findRequiredViewAsType(source, R.id.tvFriendsOne, "field 'tvFriendsOne'", TextView.class);
    target.tvFriendsTwo = Utils.findRequiredViewAsType(source, R.id.tvFriendsTwo, "field 'tvFriendsTwo'", TextView.class);
    target.groupFriendsSelect = Utils.findRequiredViewAsType(source, R.id.groupFriendsSelect, "field 'groupFriendsSelect'", Group.class);
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.btConfirm, "field 'btConfirm'", TextView.class);
    target.clStationInfo = Utils.findRequiredViewAsType(source, R.id.clStationInfo, "field 'clStationInfo'", ConstraintLayout.class);
    target.tvStationDate = Utils.findRequiredViewAsType(source, R.id.tvStationDate, "field 'tvStationDate'", TextView.class);
    target.tvStationTime = Utils.findRequiredViewAsType(source, R.id.tvStationTime, "field 'tvStationTime'", TextView.class);
  }

  /**
   * Nulls the stored target first and then each view field. Calling unbind a second time throws,
   * because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    BidConfirmDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddress = null;
    target.tvEtaDistanceAndTime = null;
    target.rvRemarks = null;
    target.ivFriendsSelect = null;
    target.groupFriends = null;
    target.tvFriendsOne = null;
    target.tvFriendsTwo = null;
    target.groupFriendsSelect = null;
    target.btConfirm = null;
    target.clStationInfo = null;
    target.tvStationDate = null;
    target.tvStationTime = null;
  }
}
