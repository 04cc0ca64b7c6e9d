/*
 * Bottom dialog shown to a passenger with an unpaid order, offering cancel, confirm and,
 * optionally, a link to follow a WeChat account. newInstance stores the flag in the arguments and
 * onCreate reads it back. onViewCreated then finds the views, shows or hides the WeChat group, and
 * wires the three click handlers. Every handler dismisses first; cancel and confirm then notify
 * the optional callback, while the WeChat link reports tracking events and either opens the follow
 * flow or sends the user to login.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.RideNavigationHelper;

import java.util.HashMap;
import java.util.Map;

import app.report.AppLogger;

/**
 * Description: 乘客未支付弹窗
 */
public class PassengerUnPaidDialog extends BaseBottomDialogFragment {

    /**
     * All four view fields are null until initViews runs from onViewCreated.
     */
    public TextView btCancel;
    public TextView btConfirm;
    public TextView tvWechatOpen;
    public Group groupOpenWechat;
    /**
     * Taken from the arguments in onCreate. It stays false when the dialog was created without
     * arguments.
     */
    public boolean showOpenWechat = false;
    /**
     * Optional and set through setCallback. It is held only in memory, not in the arguments, so a
     * fragment the system recreates starts with it null, and both handlers check for that.
     */
    public ActionCallback callback;

    public interface ActionCallback{
        void onCancel();
        void onConfirm();
    }

    /**
     * Sends a generic click event and then a confirm-click event with source 6, and dismisses
     * before navigating. A logged-in user gets the follow flow for their role and cid; anyone else
     * is redirected to login.
     */
    private void onOpenWechatClicked(View v){
        AdTrackUtil.onEvent(getContext(), "ckd_prepayment_sfc_passenger_click", new HashMap<>());
        reportWechatConfirmClick(6);
        dismiss();
        if(UserManager.isLoggedIn()) {
          String cid = UserManager.getCid();
          AppLogger.INSTANCE.info("get cid for wechat:" + cid);
          RideNavigationHelper.followOfficialAccountByType(getContext(), UserManager.getUserRole(), cid);
        }else {
            ActivityJumpUtil.redirectToLoginDefault(getActivity());
        }
    }

    private void onCancelClicked(View v){
        // Dismissing before the callback means onCancel runs while the dialog is already going
        // away.
        dismiss();
        if (callback != null){
            callback.onCancel();
        }
    }

    private void onConfirmClicked(View v){
        // Same order as cancel: dismiss first, then onConfirm if a callback is set.
        dismiss();
        if (callback != null){
            callback.onConfirm();
        }
    }

    /**
     * The flag is put in the arguments Bundle rather than a field, so onCreate can read it again
     * when the fragment is recreated.
     */
    public static PassengerUnPaidDialog newInstance(boolean showOpenWechat){
        PassengerUnPaidDialog dialog = new PassengerUnPaidDialog();
        Bundle args = new Bundle();
        args.putBoolean("showOpenWechat", showOpenWechat);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            showOpenWechat = getArguments().getBoolean("showOpenWechat");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_passenger_unpaid;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Relies on onCreate having already set showOpenWechat. The ids must exist in
     * dialog_passenger_unpaid, or the findViewById results are null and the calls below fail.
     */
    public final void initViews(View rootView) {
        groupOpenWechat = rootView.findViewById(R.id.groupOpenWechat);
        tvWechatOpen = rootView.findViewById(R.id.tvWechatOpen);
        btCancel = rootView.findViewById(R.id.btCancel);
        btConfirm = rootView.findViewById(R.id.btConfirm);

        // The show event is reported only when the WeChat group is actually made visible, with
        // source 6 as in the click report.
        if (showOpenWechat){
            groupOpenWechat.setVisibility(View.VISIBLE);
            reportWechatPopupShow(6);
        }else {
            groupOpenWechat.setVisibility(View.GONE);
        }

        tvWechatOpen.setOnClickListener(this::onOpenWechatClicked);
        btCancel.setOnClickListener(this::onCancelClicked);
        btConfirm.setOnClickListener(this::onConfirmClicked);
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    /**
     * 上报关注微信弹窗点击事件
     */
    public final void reportWechatConfirmClick(int source){
        // Source is sent under the key "source"; for example, onOpenWechatClicked passes 6. This
        // uses getContext, whereas the show report uses getActivity.
        Map<String, Object> map = new HashMap<>();
        map.put("source", source);
        AdTrackUtil.onEvent(getContext(), "qckd_open_wechat_notification_popup_confirm_click", map);
    }

    public final void reportWechatPopupShow(int source){
        Map<String, Object> map = new HashMap<>();
        map.put("source", source);
        AdTrackUtil.onEvent(getActivity(), "qckd_open_wechat_notification_popup_show", map);
    }
}
