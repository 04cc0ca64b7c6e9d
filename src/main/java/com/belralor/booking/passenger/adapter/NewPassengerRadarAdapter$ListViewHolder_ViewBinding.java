/*
 * Wires the views of one radar list row into a NewPassengerRadarAdapter.ListViewHolder and later
 * releases them. The constructor, which ButterKnife.bind reaches from the holder's constructor,
 * looks up each required view by id in the row view and stores it in the matching public field of
 * the holder. unbind reverses this by nulling every field and dropping the holder reference.
 * Because the binding holds the holder only between these two calls, unbind can succeed once; a
 * second call throws.
 */
package com.belralor.booking.passenger.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.belralor.booking.R;
import com.belralor.booking.widget.CircleImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Holds the holder between construction and unbind; the holder's fields are public, so the lookups
 * below assign them directly.
 */
public class NewPassengerRadarAdapter$ListViewHolder_ViewBinding implements Unbinder {
  /**
   * Read by PatchProxy.proxy in unbind; when the proxy result reports the call as supported,
   * unbind returns before touching the holder.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Set by the constructor and cleared by unbind; null afterwards, which is how a repeated unbind
   * is detected.
   */
  public NewPassengerRadarAdapter.ListViewHolder target;

  /**
   * source is the inflated row view. Each lookup fails, naming the field in its message, when the
   * id is absent from source or the view found is not of the given class. The row layout must
   * therefore hold all 24 ids with these types, and the holder must call this before it uses any
   * of the fields.
   */
  @UiThread
  public NewPassengerRadarAdapter$ListViewHolder_ViewBinding(NewPassengerRadarAdapter.ListViewHolder target,
      View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvStartAddress = Utils.findRequiredViewAsType(source, R.id.tvStartAddress, "field 'tvStartAddress'", TextView.class);
    target.tvStartDistance = Utils.findRequiredViewAsType(source, R.id.tvStartDistance, "field 'tvStartDistance'", TextView.class);
    target.tvEndAddress = Utils.findRequiredViewAsType(source, R.id.tvEndAddress, "field 'tvEndAddress'", TextView.class);
    target.tvEndDistance = Utils.findRequiredViewAsType(source, R.id.tvEndDistance, "field 'tvEndDistance'", TextView.class);
    target.groupMatchDegree = Utils.findRequiredViewAsType(source, R.id.groupMatchDegree, "field 'groupMatchDegree'", Group.class);
    target.tvMatchDegreeBelow = Utils.findRequiredViewAsType(source, R.id.tvMatchDegreeBelow, "field 'tvMatchDegreeBelow'", TextView.class);
    target.tvMatchDegreePercent = Utils.findRequiredViewAsType(source, R.id.tvMatchDegreePercent, "field 'tvMatchDegreePercent'", TextView.class);
    target.tvMatchDegree = Utils.findRequiredViewAsType(source, R.id.tvMatchDegree, "field 'tvMatchDegree'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    target.tvStartTimeOur = Utils.findRequiredViewAsType(source, R.id.tvStartTimeOur, "field 'tvStartTimeOur'", TextView.class);
    target.tvSeekPassenger = Utils.findRequiredViewAsType(source, R.id.tvSeekPassenger, "field 'tvSeekPassenger'", TextView.class);
    target.ll_online = Utils.findRequiredViewAsType(source, R.id.ll_online, "field 'll_online'", LinearLayout.class);
    target.iv_online = Utils.findRequiredViewAsType(source, R.id.iv_online, "field 'iv_online'", LottieAnimationView.class);
    target.tv_driver_online_state = Utils.findRequiredViewAsType(source, R.id.tv_driver_online_state, "field 'tv_driver_online_state'", TextView.class);
    target.ivRequestOrder = Utils.findRequiredViewAsType(source, R.id.ivRequestOrder, "field 'ivRequestOrder'", ImageView.class);
    target.tvUnreadCount = Utils.findRequiredViewAsType(source, R.id.tvUnreadCount, "field 'tvUnreadCount'", TextView.class);
    target.tvDriverBaseInfo = Utils.findRequiredViewAsType(source, R.id.tvDriverBaseInfo, "field 'tvDriverBaseInfo'", TextView.class);
    target.rvSortType = Utils.findRequiredViewAsType(source, R.id.rvSortType, "field 'rvSortType'", RecyclerView.class);
    // The id and field names differ here and on the next two lines: invitation_view fills
    // invitationLayout, bg_invitation fills bgInvitation and invitation_gif fills gifInvitation.
    target.invitationLayout = Utils.findRequiredViewAsType(source, R.id.invitation_view, "field 'invitationLayout'", ConstraintLayout.class);
    target.bgInvitation = Utils.findRequiredViewAsType(source, R.id.bg_invitation, "field 'bgInvitation'", ImageView.class);
    target.gifInvitation = Utils.findRequiredViewAsType(source, R.id.invitation_gif, "field 'gifInvitation'", ImageView.class);
    target.iv_new = Utils.findRequiredViewAsType(source, R.id.iv_new, "field 'iv_new'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25547, new Class[0], Void.TYPE).isSupported) {
      return;
    }

    NewPassengerRadarAdapter.ListViewHolder target = this.target;
    // The reference is read and cleared before any field is nulled, so a second call finds null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this every view field of the holder is null, so any bind on this holder afterwards
    // would dereference null fields.
    target.ivAvatar = null;
    target.tvName = null;
    target.tvStartAddress = null;
    target.tvStartDistance = null;
    target.tvEndAddress = null;
    target.tvEndDistance = null;
    target.groupMatchDegree = null;
    target.tvMatchDegreeBelow = null;
    target.tvMatchDegreePercent = null;
    target.tvMatchDegree = null;
    target.tvStartTime = null;
    target.tvStartTimeOur = null;
    target.tvSeekPassenger = null;
    target.ll_online = null;
    target.iv_online = null;
    target.tv_driver_online_state = null;
    target.ivRequestOrder = null;
    target.tvUnreadCount = null;
    target.tvDriverBaseInfo = null;
    target.rvSortType = null;
    target.invitationLayout = null;
    target.bgInvitation = null;
    target.gifInvitation = null;
    target.iv_new = null;
  }
}
