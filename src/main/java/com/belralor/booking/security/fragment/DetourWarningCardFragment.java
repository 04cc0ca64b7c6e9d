/*
 * Warning card shown inside YawSelectRouteActivity, offering two buttons. One opens the ride call
 * screen for YawSelectRouteActivity.selectedRide. The other clears
 * GeoSecurityManagerService.yawActive and asks the host to show card type 0. The generated binding
 * class sends both buttons to onViewClicked, which branches on the clicked view's id; each branch
 * also sends a tracking event carrying the ride's order id.
 */
package com.belralor.booking.security.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.me.activity.CallPoliceActivity;
import com.belralor.booking.security.YawSelectRouteActivity;
import com.belralor.booking.security.geo.GeoSecurityManagerService;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 路线偏移警告卡片
 */
public class DetourWarningCardFragment extends BaseFragment {

    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detour_warning_card, container, false);
        ButterKnife.bind(this, view);
        // The subtitle string resource is parsed as HTML, so any markup inside it is rendered as
        // styling rather than shown as literal text.
        tvSubTitle.setText(Html.fromHtml(getResources().getString(R.string.NavigationWarn_35078_routeDidOffsetSubTitle)));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.bt110, R.id.btReSelect})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.bt110) {
            CallPoliceActivity.launchRideCall(mActivity, YawSelectRouteActivity.selectedRide, false);
            // Exceptions while reading the order id or sending the event are caught and dropped,
            // so tracking cannot interrupt the click after the call screen has been launched.
            try {

                Map<String,Object> map = new HashMap<>();
                map.put("order_id",YawSelectRouteActivity.selectedRide.getId());
                AdTrackUtil.onEvent(getContext(), "ckd_service_click_110_detour", map);
            }catch (Exception e){}

        } else if (view.getId() == R.id.btReSelect) {
            // When the host is not YawSelectRouteActivity, the reselect click does nothing at all,
            // not even tracking.
            if (mActivity instanceof YawSelectRouteActivity) {
                GeoSecurityManagerService.yawActive = false;
                ((YawSelectRouteActivity) mActivity).showCardForPageType(0);
                try {

                    Map<String,Object> map = new HashMap<>();
                    map.put("order_id",YawSelectRouteActivity.selectedRide.getId());
                    AdTrackUtil.onEvent(getContext(), "ckd_service_click_set_detour",map);
                }catch (Exception e){}

            }
        }
    }
}
