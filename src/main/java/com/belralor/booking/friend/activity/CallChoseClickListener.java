/*
 * Records a click and then picks how to reach the other party: a phone call, a fixed toast when
 * the call mode is 2, or an asynchronous certification check whose callback decides between a
 * voice call and a phone call. Users with role 2 skip the check entirely. Others reach it only
 * when the call mode is not 2 and the ride entity has a driver cid.
 */
package com.belralor.booking.friend.activity;

import android.view.View;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.friend.CallChoseDialog;
import com.belralor.booking.me.controller.UserManager;

import app.voicecall.VoiceCallHelper2;

public class CallChoseClickListener implements View.OnClickListener {

    public final GroupChatActivity groupChatActivity;

    public final CallChoseDialog dialog;

    public CallChoseClickListener(GroupChatActivity groupChatActivity, CallChoseDialog dialog) {
        this.groupChatActivity = groupChatActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        CydeZaHelp.trackViewOnClick(view);

        GroupChatActivity.trackCallClick(groupChatActivity, GroupChatActivity.getRideId(groupChatActivity), 1);
        // Role 2 returns here, so only other roles can get the certification check.
        if (UserManager.getUserRole() == 2) {
            if (GroupChatActivity.getCallMode(groupChatActivity) == 2) {
                ToastUtil.showToast("本订单仅支持使用「加密电话」进行沟通。");
            } else {
                GroupChatActivity.startPhoneCall(groupChatActivity, dialog, GroupChatActivity.getRideId(groupChatActivity), GroupChatActivity.getPeerCid(groupChatActivity));
            }
            return;
        }

        // Each level from ride entity to cid is null-checked in turn. A missing link falls through
        // to the branches below, which end in a phone call unless the mode is 2.
        if (GroupChatActivity.getCallMode(groupChatActivity) != 2 && null != GroupChatActivity.getRideEntity(groupChatActivity) && null != GroupChatActivity.getRideEntity(groupChatActivity).getDriver_user_info() && null != GroupChatActivity.getRideEntity(groupChatActivity).getDriver_user_info().getCid()) {
            VoiceCallHelper2.checkVirtualCertifyStatus(GroupChatActivity.getRideEntity(groupChatActivity).getDriver_user_info().getCid(), new CallChoseResultListener(this));
        } else if (GroupChatActivity.getCallMode(groupChatActivity) == 2) {
            ToastUtil.showToast("本订单仅支持使用「加密电话」进行沟通。");
        } else {
            GroupChatActivity.startPhoneCall(groupChatActivity, dialog, GroupChatActivity.getRideId(groupChatActivity), GroupChatActivity.getPeerCid(groupChatActivity));
        }
    }
}
