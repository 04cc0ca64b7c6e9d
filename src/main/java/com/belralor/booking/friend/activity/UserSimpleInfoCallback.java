/*
 * Fills the chat header with the peer's display name and interest tag from the user-simple-info
 * reply requested by ImEnableStateCallback.
 */
package com.belralor.booking.friend.activity;

import android.text.TextUtils;
import android.view.View;

import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.belralor.booking.entity.jsonentity.GetUserSimpleInfo;
import app.net.NetClient;

public class UserSimpleInfoCallback extends NetClient.ResultCallback<GetUserSimpleInfo> {
    public final int currentRole;
    public final ImEnableStateCallback enableCallback;

    public UserSimpleInfoCallback(ImEnableStateCallback cb, int role) {
        this.enableCallback = cb;
        this.currentRole = role;
    }

    @Override
    public void onResponse(GetUserSimpleInfo Response) {
        // A null or unsuccessful reply, or one without userinfo, leaves the header as it was.
        if (Response == null || !Response.isSuccess()) return;
        V3UserSimpleInfoEntity userinfo = Response.getUserinfo();
        if (userinfo == null) return;
        // Name precedence is remark, then IM name, then a role label: with both empty, currentRole
        // 1 shows "车主" (driver) and any other role shows "乘客" (passenger).
        if (TextUtils.isEmpty(userinfo.getRemark())) {
            if (TextUtils.isEmpty(userinfo.getImName())) {
                String i = currentRole == 1 ? "车主" : "乘客";
                enableCallback.orderChat.tvImName.setText(i);
            } else {
                enableCallback.orderChat.tvImName.setText(userinfo.getImName());
            }
        } else {
            enableCallback.orderChat.tvImName.setText(userinfo.getRemark());
        }
        // The interest tag view is hidden when the tag is empty, and shown with its text
        // otherwise.
        if (TextUtils.isEmpty(userinfo.getInterestTagName())) {
            enableCallback.orderChat.tvFriendInterestTag.setVisibility(View.GONE);
        } else {
            enableCallback.orderChat.tvFriendInterestTag.setVisibility(View.VISIBLE);
            enableCallback.orderChat.tvFriendInterestTag.setText(userinfo.getInterestTagName());
        }
    }
}
