/*
 * Lets the user send a friend request to the person with a given cid. It opens an editable message
 * dialog on the current activity, and once the user confirms a non-empty text, sends it through
 * FriendRelationApi.addFriend. The response callback shows a toast and posts bus events so other
 * screens can update their friend state. Nothing is shown unless the activity is a BaseActivity
 * that is also a FragmentHost or a DriverRideView, and that type picks the dialog's button style.
 */
package app.chat.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.MeEditDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.push.BusDispatcher;
import app.chat.model.FriendApplyHandledEvent;
import app.chat.model.FriendApplySentEvent;
import app.net.NetClient;
import app.carpool.activity.FragmentHost;
import app.util2.ResourceHelper;
import app.ride.driver.DriverRideView;

public class FriendRequestHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void sendFriendRequest(Activity activity, String cid) {
        if(PatchProxy.proxy(new Object[]{activity,cid}, null,changeQuickRedirect,true, 11583, new Class[]{Activity.class,String.class}, Void.TYPE).isSupported){
            return;
        }
        // With a null activity or an empty cid the method returns without showing anything.
        if (activity == null || TextUtils.isEmpty(cid))
            return;
        if (!(activity instanceof com.belralor.booking.common.activity.BaseActivity)) {
            return;
        }
        BaseActivity context = (BaseActivity) activity;
        int buttonStyle;
        // FragmentHost gets style 0 and DriverRideView gets style 1; any other screen returns with
        // no dialog.
        if (context instanceof FragmentHost) {
            buttonStyle = 0;
        } else if (context instanceof DriverRideView) {
            buttonStyle = 1;
        } else {
            return;
        }

        // Built before the dialog so the done listener can reuse it; it captures cid for the
        // events it posts.
        final NetClient.ApiCallback<BaseEntity> apiCallback = new NetClient.ApiCallback<BaseEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(BaseEntity response) {
                if(PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect,false,11584, new Class[]{BaseEntity.class}, Void.TYPE).isSupported){
                    return;
                }
                if (response == null) {
                    return;
                }
                // Code 0 means the request was sent, and a fixed success message is shown instead
                // of the server's text.
                if (response.getCode() == 0) {
                    ToastUtil.showToast(ResourceHelper.getInstance().getString(R.string.send_friend_apply_success));
                    BusDispatcher.postToBus(new FriendApplySentEvent(cid));
                } else if (response.getCode() == 212) {
                    ToastUtil.showToast(response.getMessage());
                    BusDispatcher.postToBus(new FriendApplySentEvent(cid));
                    BusDispatcher.postToBus(new FriendApplyHandledEvent());
                } else {
                    // Any other code only shows the server's message, and no events are posted.
                    ToastUtil.showToast(response.getMessage());
                }
            }

            @Override
            public void onFail(BaseEntity response) {
                if(PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect,false,11586, new Class[]{BaseEntity.class}, Void.TYPE).isSupported){
                    return;
                }
                // Failures are passed to the base ApiCallback handling unchanged.
                super.onFail(response);
            }

            @Override
            public void onNetError(Exception e) {
                if(PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect,false,11585, new Class[]{Exception.class}, Void.TYPE).isSupported){
                    return;
                }
                super.onNetError(e);
            }
        };
        MeEditDialog dialog = MeEditDialog.newInstance(false);
        dialog.setTitle(ResourceHelper.getInstance().getString(R.string.add_friend_title));
        // The dialog accepts between 1 and 200 characters, and setShowCount displays the current
        // count.
        dialog.setMaxLength(200);
        dialog.setMinLength(1);
        dialog.setDialogStyle(buttonStyle);
        dialog.setDoneText(ResourceHelper.getInstance().getString(R.string.add_friend_btn));
        dialog.setHideCloseBtn(true);
        dialog.setCanCancelOnTouchOutside(true);
        dialog.setShowCount(true);
        dialog.setHint("");
        // Pre-fills the field with a default message, so the user can send it without typing.
        dialog.setText(ResourceHelper.getInstance().getString(R.string.add_friend_content));
        dialog.setDoneListener(new MeEditDialog.DoneListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDone(String text) {
                if(PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect,false,11587, new Class[]{String.class}, Void.TYPE).isSupported){
                    return;
                }
                // An empty text is ignored and the dialog stays open.
                if (!TextUtils.isEmpty(text) && text.length() >= 1) {
                    FriendRelationApi.addFriend(cid, text, apiCallback);
                    // The dialog closes right after the request is sent; the result arrives later
                    // on apiCallback.
                    BaseBottomDialogFragment frag = dialog;
                    if (null != frag) {
                        frag.dismiss();
                    }
                }
            }
        });
        // Shown in the activity's support fragment manager, tagged with the dialog's simple class
        // name.
        dialog.show(context.getSupportFragmentManager(), MeEditDialog.class.getSimpleName());
    }
}
