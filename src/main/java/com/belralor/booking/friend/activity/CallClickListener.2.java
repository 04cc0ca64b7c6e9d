package com.belralor.booking.friend.activity;

import android.view.View;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.friend.CallChoseDialog;
import com.belralor.booking.me.controller.UserManager;

import app.voicecall.VoiceCallHelper2;

/**
 * Call button handler. The outcome depends on the user role, the passenger count, and whether the
 * driver's cid is known.
 */
public class CallClickListener implements View.OnClickListener {
    public final FriendOrderChatActivity orderChat;
    public final CallChoseDialog dialog;

    public CallClickListener(FriendOrderChatActivity chat, CallChoseDialog dialog) {
        this.orderChat = chat;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.a(v);
        // Ride action 1 is dispatched on every click, before any branch.
        FriendOrderChatActivity.dispatchRideAction(orderChat, FriendOrderChatActivity.getFriendName(orderChat), 1);
        // Role 2: a passenger count of 2 only shows a toast; otherwise the call dialog opens
        // without certification.
        if (UserManager.getUserRole() == 2) {
            if (FriendOrderChatActivity.getPassengerCount(orderChat) == 2) {
                ToastUtil.showToastText("本订单仅支持使用「加密电话」进行沟通。");
            } else {
                FriendOrderChatActivity.forwardShowDialog(orderChat, dialog, FriendOrderChatActivity.getFriendName(orderChat), FriendOrderChatActivity.getCurrentStatus(orderChat));
            }
        } else {
            // Other roles check certification only when the passenger count isn't 2 and the
            // driver's cid is known. A missing ride, driver info or cid falls back to the toast or
            // the dialog.
            if (FriendOrderChatActivity.getPassengerCount(orderChat) != 2 && FriendOrderChatActivity.getRide(orderChat) != null && FriendOrderChatActivity.getRide(orderChat).getDriver_user_info() != null && FriendOrderChatActivity.getRide(orderChat).getDriver_user_info().getCid() != null) {
                VoiceCallHelper2.checkVirtualCertifyStatus(FriendOrderChatActivity.getRide(orderChat).getDriver_user_info().getCid(), new CallChoiceCallback(this));
            } else {
                if (FriendOrderChatActivity.getPassengerCount(orderChat) == 2) {
                    ToastUtil.showToastText("本订单仅支持使用「加密电话」进行沟通。");
                } else {
                    FriendOrderChatActivity.forwardShowDialog(orderChat, dialog, FriendOrderChatActivity.getFriendName(orderChat), FriendOrderChatActivity.getCurrentStatus(orderChat));
                }
            }
        }
    }
}
