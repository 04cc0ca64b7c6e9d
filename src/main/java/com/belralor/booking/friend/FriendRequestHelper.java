/*
 * Shows an editable add-friend dialog over a screen and sends the friend request when the user
 * confirms. showAddFriendDialog checks the host activity and picks a dialog style from the
 * interfaces it implements. It then builds a response callback that toasts the outcome and posts
 * EventBus events, and wires the dialog's done button to FriendRelationApi.addFriend.
 */
package com.belralor.booking.friend;

import android.app.Activity;
import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.MeEditDialog;
import app.net.NetClient;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.FriendRequestSendedEvent;
import com.belralor.booking.notification.event.FriendsChangedEvent;
import com.belralor.booking.passenger.activity.PageDescriptor;
import com.belralor.booking.util.ResourceUtil;

import carpool.ride.DriverBidCallback;

public class FriendRequestHelper {

    public static void showAddFriendDialog(final Activity activity, String friendCid) {
        // Nothing is shown, and no error is reported, when the activity is missing, the friend id
        // is empty or the host is not a BaseActivity, whose fragment manager the dialog needs.
        if (activity == null || TextUtils.isEmpty(friendCid)) {
            return;
        }
        if (!(activity instanceof BaseActivity)) {
            return;
        }

        int dialogStyle;
        BaseActivity baseActivity = (BaseActivity) activity;
        // PageDescriptor is tested first, so a host that implements both interfaces gets style 0;
        // a host implementing neither gets no dialog.
        if (baseActivity instanceof PageDescriptor) {
            dialogStyle = 0;
        } else if (baseActivity instanceof DriverBidCallback) {
            dialogStyle = 1;
        } else {
            return;
        }

        final String invitedCid = friendCid;

        NetClient.ResultCallback<BaseEntity> callback = new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
            }

            @Override
            public void onNetError(Exception exception) {
                super.onNetError(exception);
            }

            @Override
            public void onResponse(BaseEntity baseEntity) {
                if (baseEntity == null) {
                    return;
                }
                // Code 0 and code 212 both post FriendRequestSendedEvent; 212 also posts
                // FriendsChangedEvent and shows the server's message instead of the local success
                // text. Other codes only show the server message.
                if (baseEntity.getCode() == 0) {
                    ToastUtil.showToast(ResourceUtil.getInstance().getStringById(R.string.send_friend_apply_success));
                    EventBusHelper.post(new FriendRequestSendedEvent(invitedCid));
                } else if (baseEntity.getCode() == 212) {
                    ToastUtil.showToast(baseEntity.getMessage());
                    EventBusHelper.post(new FriendRequestSendedEvent(invitedCid));
                    EventBusHelper.post(new FriendsChangedEvent());
                } else {
                    ToastUtil.showToast(baseEntity.getMessage());
                }
            }
        };

        // Input is limited to 1 through 200 characters with a live count, and starts prefilled
        // with the add_friend_content string as the request note.
        final MeEditDialog dialog = MeEditDialog.newInstance(false);
        dialog.setTitle(ResourceUtil.getInstance().getStringById(R.string.add_friend_title));
        dialog.setMaxLength(200);
        dialog.setMinLength(1);
        dialog.setDialogStyle(dialogStyle);
        dialog.setDoneText(ResourceUtil.getInstance().getStringById(R.string.add_friend_btn));
        dialog.setHideCloseBtn(true);
        dialog.setCanCancelOnTouchOutside(true);
        dialog.setShowCount(true);
        dialog.setHint("");
        dialog.setText(ResourceUtil.getInstance().getStringById(R.string.add_friend_content));
        dialog.setDoneListener(new MeEditDialog.DoneListener() {
            @Override
            public void onDone(String inputStr) {
                // Empty input leaves the dialog open and sends nothing.
                if (TextUtils.isEmpty(inputStr) || inputStr.length() < 1) {
                    return;
                }
                FriendRelationApi.addFriend(invitedCid, inputStr, callback);
                if (dialog != null) {
                    // The dialog closes right after the request is sent, before the response
                    // arrives; the outcome then shows only as a toast.
                    dialog.dismiss();
                }
            }
        });
        dialog.show(baseActivity.getSupportFragmentManager(), MeEditDialog.class.getSimpleName());
    }
}
