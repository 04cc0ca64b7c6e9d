/*
 * Card that lets the user turn off the detour warning for the current ride or leave the screen.
 * The binding class sends the confirm button to onViewClicked, which sends a close-click event and
 * opens a confirmation dialog. Only that dialog's confirm button calls closeDetour on the host.
 * The back icon finishes the host.
 */
package com.belralor.booking.security.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.security.YawSelectRouteActivity;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 路线偏移警告卡片
 */
public class StopDetourWarningCardFragment extends BaseFragment {

    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stop_detour_warning_card, container, false);
        ButterKnife.bind(this, view);
        // Sent each time the view is created.
        AdTrackUtil.onEvent(mActivity, "ckd_service_show_protect_route");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.btConfirm})
    public void onViewClicked() {
        // The close event reads the static YawSelectRouteActivity.selectedRide; any exception
        // there is dropped so the dialog is still shown.
        try{
            Map<String,Object> map = new HashMap<>();
            map.put("order_id",YawSelectRouteActivity.selectedRide.getId());
            AdTrackUtil.onEvent(getContext(), "ckd_service_click_close_detour",map);
        }catch (Exception e){}

        // The title comes from the ConfigDynamic text config and the message from a string
        // resource; no cancel listener is set here, so cancelling only dismisses as the dialog
        // class decides.
        new AlertDialog.Builder()
                .setTitle(ConfigDynamic.getInstance().getTextm().getNavigationWarn_35078_routeOffsetOffMainTitle())//titleLabel
                .setMessage(ResourceUtil.getInstance().getStringById(R.string.NavigationWarn_35078_routeOffsetOffSubTitle)).setConfirmText("确认关闭")
                .setCancelText("再想想").setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CydeZaHelp.trackViewClick(view);

                        // The toast and closeDetour both run only when the host is
                        // YawSelectRouteActivity.
                        if (mActivity instanceof YawSelectRouteActivity) {
                            ToastUtil.showToastText("路线偏移预警已关闭");
                            ((YawSelectRouteActivity) mActivity).closeDetour();
                        }
                    }
                }).create().show(getFragmentManager(), AlertDialog.class.getSimpleName());

    }

    @OnClick(R.id.iv_back)
    public void onBackPress() {
        // Finishes the host only when it is YawSelectRouteActivity.
        if (getActivity() != null && getActivity() instanceof YawSelectRouteActivity) {
            getActivity().finish();
        }
    }
}
