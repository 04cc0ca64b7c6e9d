/*
 * Bottom dialog whose only bound button opens a chat with the passenger of the ride given to
 * newInstance, and then closes. newInstance stores the RideEntity as a Serializable argument, and
 * onCreate reads it back into rideEntity. onCreateView binds the button through ButterKnife, and
 * onClick uses rideEntity to open the chat before dismissing.
 */
package com.belralor.booking.driver.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.driver.R;
import com.belralor.booking.util.AdTrackUtil;
import im.bridge2.IMServiceUtil;

/**
 * 提醒支付成功的弹窗
 */
public class RemindPaySuccessDialog extends BaseBottomDialogFragment {

    /**
     * Key under which newInstance stores the ride and onCreate reads it back.
     */
    public static final String RIDE_INFO_KEY = "ride_info";

    public RideEntity rideEntity;

    public static RemindPaySuccessDialog newInstance(RideEntity rideEntity) {
        RemindPaySuccessDialog dialog = new RemindPaySuccessDialog();
        Bundle bundle = new Bundle();
        // Passing the ride as an argument keeps it available after the fragment is recreated,
        // because the framework restores fragment arguments.
        bundle.putSerializable(RIDE_INFO_KEY, rideEntity);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_remind_pay_success;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWidth( 0.8f);

        if (getArguments() != null) {
            // rideEntity stays null when no arguments are set, and onClick checks for that case.
            rideEntity = (RideEntity) getArguments().getSerializable(RIDE_INFO_KEY);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A back press or an outside touch cannot close this dialog, so it has to be closed by a
        // dismiss call such as the one in onClick.
        setCancelable(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding after the base class has inflated the layout is what connects btn_contact_psg to
        // onClick.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    public final void initView() {

    }

    public final void initData() {

    }

    @OnClick(R.id.btn_contact_psg)
    public void onClick(View view) {
        CydeZaHelp.trackViewOnClick(view);
        if (rideEntity != null) {
            // 联系乘客
            IMServiceUtil.INSTANCE.openRideChatWithScene(
                    getContext(), rideEntity.getCidForPassenger(), rideEntity.getNameForPassenger(),
                    rideEntity, "", "", "","session");
            AdTrackUtil.onEvent(getContext(), "ckd_sendremind_sfc_driver_click");
        }
        // The dialog is dismissed even when rideEntity is null, so the button always closes it.
        dismiss();
    }
}
