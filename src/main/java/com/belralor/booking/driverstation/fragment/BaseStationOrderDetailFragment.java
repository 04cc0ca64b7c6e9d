package com.belralor.booking.driverstation.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belralor.booking.R;
import com.belralor.booking.driverstation.activity.BaseStationOrderDetailActivity;
import com.belralor.booking.entity.GetPhoneNum;
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationLocationEntity;
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationPassengerRide;
import com.tortelix.order.service.logic.modle.station.DriverStationDetailModel;

import java.util.List;

/**
 * 车站订单详情的下半部分：班次标题、乘客行程列表，以及对所选行程的拨号、完成、取消操作。
 * 操作都交给宿主 BaseStationOrderDetailActivity。
 */
public class BaseStationOrderDetailFragment extends Fragment {

    public TextView tvTitle;
    public TextView tvSubTitle;
    public TextView tvCounts;
    public LinearLayout llRides;
    public DriverStationDetailModel detail;
    public StationPassengerRide selectedRide;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_station_order_detail, container, false);
        tvTitle = root.findViewById(R.id.tvStationTitle);
        tvSubTitle = root.findViewById(R.id.tvStationSubTitle);
        tvCounts = root.findViewById(R.id.tvStationCounts);
        llRides = root.findViewById(R.id.llStationRides);
        root.findViewById(R.id.tvStationCall).setOnClickListener(v -> host().showCallView());
        root.findViewById(R.id.tvStationComplete).setOnClickListener(v -> {
            if (selectedRide != null) {
                host().completeRide(selectedRide);
            }
        });
        root.findViewById(R.id.tvStationCancel).setOnClickListener(v -> {
            if (selectedRide != null) {
                host().cancelRide(selectedRide);
            }
        });
        if (detail != null) {
            showDetail(detail);
        }
        return root;
    }

    public BaseStationOrderDetailActivity host() {
        return (BaseStationOrderDetailActivity) requireActivity();
    }

    /**
     * 展示班次详情，默认选中主行程
     */
    public void showDetail(DriverStationDetailModel model) {
        detail = model;
        if (model == null || tvTitle == null) {
            return;
        }
        tvTitle.setText(model.getTitle());
        tvSubTitle.setText(model.getSubTitle());
        llRides.removeAllViews();
        List<StationPassengerRide> rides = model.getPassengerRides();
        if (rides == null) {
            return;
        }
        for (int i = 0; i < rides.size(); i++) {
            StationPassengerRide ride = rides.get(i);
            int position = i;
            TextView row = new TextView(getContext());
            row.setPadding(0, 16, 0, 16);
            row.setText(rideText(ride));
            row.setOnClickListener(v -> host().showRideAt(ride, position));
            llRides.addView(row);
        }
        selectedRide = model.getMainPassengerRide() != null ? model.getMainPassengerRide() : (rides.isEmpty() ? null : rides.get(0));
    }

    public void selectRide(StationPassengerRide ride, int position) {
        selectedRide = ride;
        if (llRides == null) {
            return;
        }
        for (int i = 0; i < llRides.getChildCount(); i++) {
            llRides.getChildAt(i).setSelected(i == position);
        }
    }

    public void showCounts(int upCount, int downCount) {
        if (tvCounts != null) {
            tvCounts.setText("上车" + upCount + "人  下车" + downCount + "人");
        }
    }

    public static String rideText(StationPassengerRide ride) {
        return address(ride.getPick_up_location_info()) + " → " + address(ride.getDrop_off_location_info()) + "  " + ride.getPerson_num() + "人";
    }

    public static String address(StationLocationEntity location) {
        return location == null || TextUtils.isEmpty(location.getShortAddress()) ? "" : location.getShortAddress();
    }

    /**
     * 号码返回后拨号：优先虚拟号
     */
    public void showPhoneNumber(GetPhoneNum phoneNum, String rideId, StationPassengerRide ride, int callType) {
        String number = !TextUtils.isEmpty(phoneNum.getPhone_num()) ? phoneNum.getPhone_num() : phoneNum.getOther_phone_num();
        host().dialNumber(number);
    }
}
