package com.belralor.booking.friend.activity;

import android.view.View;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.friend.CallChoseDialog;
import com.belralor.booking.me.controller.UserManager;

import app.voicecall.VoiceCallHelper2;

/**
 * Handles the phone button in chat. It either runs a call check, shows the choice dialog, or only
 * shows a toast.
 */
public class CallClickListener implements View.OnClickListener {

    public final FriendChatActivity activity;
    public final CallChoseDialog dialog;

    public CallClickListener(FriendChatActivity activity, CallChoseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.a(v);
        // This runs before the role check, so the ride card opens on every click.
        FriendChatActivity.openRideCard(activity, FriendChatActivity.getRideId2(activity), 1);
        // 按用户角色与订单类型决定拨打方式
        if (UserManager.getUserRole() == 2) {
            // In both branches, a pending count of 2 blocks the dialog and shows only the
            // encrypted-call toast.
            if (FriendChatActivity.getPendingRideCount(activity) == 2) {
                ToastUtil.showToastText("本订单仅支持使用「加密电话」进行沟通。");
            } else {
                FriendChatActivity.showBottomDialog(activity, dialog, FriendChatActivity.getRideId2(activity), FriendChatActivity.getSendMode(activity));
            }
        } else {
            // The certification check needs the driver's cid, so each link of the chain is
            // null-checked first. If any link is missing, it falls back to the same
            // toast-or-dialog choice as role 2.
            if (FriendChatActivity.getPendingRideCount(activity) != 2
                    && FriendChatActivity.getRideEntity(activity) != null
                    && FriendChatActivity.getRideEntity(activity).getDriver_user_info() != null
                    && FriendChatActivity.getRideEntity(activity).getDriver_user_info().getCid() != null) {
                // The result is handled in CallCheckCallback, not here.
                VoiceCallHelper2.checkVirtualCertifyStatus(FriendChatActivity.getRideEntity(activity).getDriver_user_info().getCid(), new CallCheckCallback(CallClickListener.this));
            } else {
                if (FriendChatActivity.getPendingRideCount(activity) == 2) {
                    ToastUtil.showToastText("本订单仅支持使用「加密电话」进行沟通。");
                } else {
                    FriendChatActivity.showBottomDialog(activity, dialog, FriendChatActivity.getRideId2(activity), FriendChatActivity.getSendMode(activity));
                }
            }
        }
    }
}
