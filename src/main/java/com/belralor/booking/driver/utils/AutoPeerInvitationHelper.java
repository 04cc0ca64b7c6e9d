/*
 * Asks the server for auto-invitation popup data for a ride and, when the answer is usable, shows
 * it as a dialog on the given activity. The async request sends the current user's cid, the ride
 * id and the role. The callback stamps the role onto the model before display.
 */
package com.belralor.booking.driver.utils;

import androidx.fragment.app.FragmentActivity;

import com.belralor.booking.driver.entity.AutoPeerInvitationPopupModel;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.tortelix.dialogprovider.DialogProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 自动同行助手
 */
public class AutoPeerInvitationHelper {

    public static void showAutoPeerInvitation(final FragmentActivity fragmentActivity,
                                              String rideId, final int role) {
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getCid());
        map.put("rideId", rideId);
        map.put("role", String.valueOf(role));
        ChannelHelper.getInstance().getAsync("carpoolroute/autoInvite/popInfo", map, new NetClient.ResultCallback<AutoPeerInvitationPopupModel>() {
            @Override
            public void onResponse(AutoPeerInvitationPopupModel autoInvitationPopInfoResp) {
                // Success and both same-ride fields are required, and the activity may have
                // finished while the request was in flight, so the dialog is shown only on a live
                // one; otherwise the response is dropped silently.
                if (autoInvitationPopInfoResp != null && autoInvitationPopInfoResp.isSuccess()
                        && autoInvitationPopInfoResp.getSameRide() != null
                        && autoInvitationPopInfoResp.getSameRideUser() != null
                        && fragmentActivity != null
                        && !fragmentActivity.isFinishing()
                        && !fragmentActivity.isDestroyed()) {
                    autoInvitationPopInfoResp.setRole(role);
                    DialogProvider.forActivity(fragmentActivity).show(autoInvitationPopInfoResp);
                }
            }
        });
    }
}
