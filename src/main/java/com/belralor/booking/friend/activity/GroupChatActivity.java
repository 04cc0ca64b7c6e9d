package com.belralor.booking.friend.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.friend.entity.GroupInfoResp;
import com.belralor.booking.me.controller.UserInfoApi;
import com.belralor.booking.util.NotificationUtils;
import com.belralor.booking.view.AvatarPendantView;
import com.belralor.booking.widget.CustomBubbleView;

import app.net.NetClient;
import app.voicecall.VoiceCallHelper2;
import butterknife.ButterKnife;

/**
 * The chat of a carpool group (the passengers sharing a ride and their driver), opened by its group
 * id from the one-to-one chats, a message push or a schema link. The title shows the group's name,
 * loaded from im/group/base.
 */
public class GroupChatActivity extends BaseActivity {

    public static final String KEY_GROUP_ID = "groupId";

    public ListView listChatMessage;
    public FrameLayout layout_input;
    public ConstraintLayout im_disable_layout;
    public TextView tvImName;
    public TextView tvPermissionNotice;
    public ConstraintLayout cl_permission_notice;
    public View bg_permission;
    public ImageView iv_im_setting;
    public CustomBubbleView bubbleDriverGuide;
    public ConstraintLayout rlInfo;
    public LinearLayout listContent;
    public LinearLayout llGroupNotice;
    public TextView tvGroupNotice;
    public TextView currentRideTitle;
    public TextView tvStartDistance;
    public TextView currentRideDistance;
    public ImageView imgChatTopBg;
    public ConstraintLayout flChatTitle;
    public ConstraintLayout rlRoot;
    public AvatarPendantView avatarPendantView;
    public TextView bt_peer;
    public TextView tv_peer;
    public ImageView iv_right_icon;

    public String groupId;

    // The ride the call buttons refer to, the user called, and the call mode (2: encrypted phone
    // call only). Unset until the group's ride is known.
    public String rideId;
    public String peerCid;
    public int callMode;
    public RideEntity rideEntity;

    public static String getRideId(GroupChatActivity activity) {
        return activity.rideId;
    }

    public static String getPeerCid(GroupChatActivity activity) {
        return activity.peerCid;
    }

    public static int getCallMode(GroupChatActivity activity) {
        return activity.callMode;
    }

    public static RideEntity getRideEntity(GroupChatActivity activity) {
        return activity.rideEntity;
    }

    /**
     * Reports a tap on the call type popup for the ride.
     */
    public static void trackCallClick(GroupChatActivity activity, String rideId, int type) {
        VoiceCallHelper2.logVoiceType(activity, rideId, type);
    }

    /**
     * Voice call to the peer; callType 0 is the plain voice call.
     */
    public static void startVoiceCall(GroupChatActivity activity, BaseBottomDialogFragment dialog, String rideId, String peerCid, int callType) {
        VoiceCallHelper2.startVoiceCall(activity, dialog, peerCid, rideId, callType);
    }

    /**
     * Phone call to the peer: the same call flow with call type 1.
     */
    public static void startPhoneCall(GroupChatActivity activity, BaseBottomDialogFragment dialog, String rideId, String peerCid) {
        VoiceCallHelper2.startVoiceCall(activity, dialog, peerCid, rideId, 1);
    }

    public static void start(Context context, String groupId) {
        Intent intent = new Intent(context, GroupChatActivity.class);
        intent.putExtra(KEY_GROUP_ID, groupId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_chat;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        groupId = getIntent().getStringExtra(KEY_GROUP_ID);
        cl_permission_notice.setVisibility(NotificationUtils.areNotificationsEnabled2(this) ? View.GONE : View.VISIBLE);
        loadGroupInfo();
    }

    private void loadGroupInfo() {
        UserInfoApi.getGroupInfo(groupId, new NetClient.ResultCallback<GroupInfoResp>() {
            @Override
            public void onResponse(GroupInfoResp groupInfoResp) {
                if (isFinishing() || groupInfoResp == null || !groupInfoResp.isSuccess() || groupInfoResp.getGroupInfo() == null) {
                    return;
                }
                tvImName.setText(groupInfoResp.getGroupInfo().getName());
            }
        });
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.im_disable_back) {
            finish();
        } else if (id == R.id.cl_permission_notice) {
            NotificationUtils.openNotificationSettings(this);
        } else if (id == R.id.iv_permission_close) {
            cl_permission_notice.setVisibility(View.GONE);
        } else if (id == R.id.iv_close_peer) {
            bt_peer.setVisibility(View.GONE);
            tv_peer.setVisibility(View.GONE);
        }
    }
}
