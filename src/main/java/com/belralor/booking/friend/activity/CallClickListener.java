/*
 * Handles a tap on the chat phone button for either of two chat screens. Each constructor sets
 * exactly one screen, and onClick branches on which one is set. For each screen the tap is first
 * reported. Then the user role and a count of 2 decide between a toast, an immediate call, or an
 * asynchronous driver certification check that finishes in a callback holding this listener.
 */
package com.belralor.booking.friend.activity;

import android.view.View;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.friend.CallChoseDialog;
import com.belralor.booking.me.controller.UserManager;

import app.voicecall.VoiceCallHelper2;

public class CallClickListener implements View.OnClickListener {

    /**
     * Exactly one of activity and orderChat is set: the chat screen that owns the phone button.
     */
    public final FriendChatActivity activity;
    public final FriendOrderChatActivity orderChat;
    public final CallChoseDialog dialog;

    public CallClickListener(FriendChatActivity activity, CallChoseDialog dialog) {
        this.activity = activity;
        this.orderChat = null;
        this.dialog = dialog;
    }

    public CallClickListener(FriendOrderChatActivity chat, CallChoseDialog dialog) {
        this.activity = null;
        this.orderChat = chat;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.a(v);
        // A non-null orderChat means the second constructor ran and activity is null. The return
        // keeps the rest of onClick from dereferencing it.
        if (orderChat != null) {
            onOrderChatClick();
            return;
        }
        // This runs before any branch, so the tap is recorded even when the toast blocks the call.
        activity.trackVoiceTypePopup(FriendChatActivity.getRideId(activity), 1);
        // 按用户角色与订单类型决定拨打方式
        if (UserManager.getUserRole() == 2) {
            if (FriendChatActivity.getPendingRideCount(activity) == 2) {
                ToastUtil.showToastText("本订单仅支持使用「加密电话」进行沟通。");
            } else {
                FriendChatActivity.callStartVoiceCall(activity, dialog, FriendChatActivity.getRideId(activity), FriendChatActivity.getChatType(activity));
            }
        } else {
            // Other roles need the driver's cid, so each link from ride to driver info to cid is
            // null-checked first. For example, a count of 1 with a cid starts the check, a count
            // of 1 without a ride calls directly, and a count of 2 always shows the toast.
            if (FriendChatActivity.getPendingRideCount(activity) != 2
                    && FriendChatActivity.getRideEntity(activity) != null
                    && FriendChatActivity.getRideEntity(activity).getDriver_user_info() != null
                    && FriendChatActivity.getRideEntity(activity).getDriver_user_info().getCid() != null) {
                VoiceCallHelper2.checkVirtualCertifyStatus(FriendChatActivity.getRideEntity(activity).getDriver_user_info().getCid(), new CallCheckCallback(CallClickListener.this));
            } else {
                // This branch is reached either because the count is 2 or because driver data is
                // missing, so the count is tested again.
                if (FriendChatActivity.getPendingRideCount(activity) == 2) {
                    ToastUtil.showToastText("本订单仅支持使用「加密电话」进行沟通。");
                } else {
                    FriendChatActivity.callStartVoiceCall(activity, dialog, FriendChatActivity.getRideId(activity), FriendChatActivity.getChatType(activity));
                }
            }
        }
    }

    /**
     * The order chat's phone button. The outcome depends on the user role, the passenger count,
     * and whether the driver's cid is known.
     */
    private void onOrderChatClick() {
        FriendOrderChatActivity.dispatchRideAction(orderChat, orderChat.friendName, 1);
        if (UserManager.getUserRole() == 2) {
            if (FriendOrderChatActivity.getPassengerCount(orderChat) == 2) {
                ToastUtil.showToastText("本订单仅支持使用「加密电话」进行沟通。");
            } else {
                FriendOrderChatActivity.forwardShowDialog(orderChat, dialog, orderChat.friendName, FriendOrderChatActivity.getCurrentStatus(orderChat));
            }
        } else {
            if (FriendOrderChatActivity.getPassengerCount(orderChat) != 2 && orderChat.ride != null && orderChat.ride.getDriver_user_info() != null && orderChat.ride.getDriver_user_info().getCid() != null) {
                // The order-chat path hands its result to CallChoiceCallback, not to
                // CallCheckCallback.
                VoiceCallHelper2.checkVirtualCertifyStatus(orderChat.ride.getDriver_user_info().getCid(), new CallChoiceCallback(this));
            } else {
                if (FriendOrderChatActivity.getPassengerCount(orderChat) == 2) {
                    ToastUtil.showToastText("本订单仅支持使用「加密电话」进行沟通。");
                } else {
                    FriendOrderChatActivity.forwardShowDialog(orderChat, dialog, orderChat.friendName, FriendOrderChatActivity.getCurrentStatus(orderChat));
                }
            }
        }
    }
}
