package com.belralor.booking.driverstation.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.belralor.booking.R;
import com.belralor.booking.common.data.StationOrderStatus;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driverstation.fragment.BaseStationOrderDetailFragment;
import com.belralor.booking.driverstation.viewmodel.DStationOrderBaseViewModel;
import com.belralor.booking.me.controller.UserManager;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationPassengerRide;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.driver.DriverRideDetailCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.StationCancelOrderCase;
import com.tortelix.order.service.logic.modle.station.DriverStationDetailModel;
import com.tortelix.order.service.logic.param.carpool.driverstation.CancelStationOrderParams;
import com.tortelix.order.service.logic.param.carpool.driverstation.DriverStationRideDetailParams;

import java.util.List;

/**
 * 车主车站订单详情页：按 DRIVER_STATION_ROUTE_ID 加载班次详情，推进或取消乘客行程。
 */
public class DStationOrderDetailActivity extends BaseStationOrderDetailActivity {

    public static final String EXTRA_ROUTE_ID = "DRIVER_STATION_ROUTE_ID";
    /** 车主角色 */
    public static final int ROLE_DRIVER = 2;

    public String routeId;
    public DriverStationDetailModel detailModel;
    public DStationOrderBaseViewModel viewModel;
    public final DriverRideDetailCase detailCase = new DriverRideDetailCase();
    public final StationCancelOrderCase cancelCase = new StationCancelOrderCase();

    @Override
    public int getLayoutId() {
        return R.layout.activity_station_order_detail;
    }

    @Override
    public void initView() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        routeId = getIntent().getStringExtra(EXTRA_ROUTE_ID);
        viewModel = ViewModelProviders.of(this).get(DStationOrderBaseViewModel.class);
        viewModel.getResultEvent().observe(this, result -> {
            if (result == null || !result.isSuccess()) {
                ToastUtil.showToastRes(R.string.net_error_message);
            }
            loadDetail();
        });
        detailFragment = new BaseStationOrderDetailFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.flStationDetail, detailFragment).commitNowAllowingStateLoss();
        loadDetail();
    }

    public void loadDetail() {
        detailCase.execute(new DriverStationRideDetailParams(UserManager.getCid(), routeId), new DefaultCallBack<DriverStationDetailModel>() {
            @Override
            public void success(DriverStationDetailModel model) {
                detailModel = model;
                showOrderDetail();
            }

            @Override
            public void failure() {
                ToastUtil.showToastRes(R.string.net_error_message);
            }
        });
    }

    @Override
    public boolean initInputMethodManager() {
        return false;
    }

    /**
     * 给当前选中的乘客打电话
     */
    @Override
    public void showCallView() {
        StationPassengerRide ride = detailFragment.selectedRide;
        if (ride != null) {
            dialPassengerPhone(ride.getStation_ride_id(), ride, 2, false);
        }
    }

    @Override
    public void showOrderDetail() {
        if (detailModel == null) {
            return;
        }
        detailFragment.showDetail(detailModel);
        int finished = 0;
        List<StationPassengerRide> rides = detailModel.getPassengerRides();
        if (rides != null) {
            for (StationPassengerRide ride : rides) {
                if (ride.getStatus() >= StationOrderStatus.STATION_STATUS_50) {
                    finished++;
                }
            }
        }
        updateCounts(detailModel.getPickedIndex(), finished);
    }

    @Override
    public boolean reportPictureInPictureSupport() {
        return false;
    }

    @Override
    public void reportPendingPermissionGrants() {
    }

    @Override
    public void showRide(StationPassengerRide ride) {
        List<StationPassengerRide> rides = detailModel == null ? null : detailModel.getPassengerRides();
        showRideAt(ride, rides == null ? -1 : rides.indexOf(ride));
    }

    @Override
    public void showRideAt(StationPassengerRide ride, int position) {
        detailFragment.selectRide(ride, position);
    }

    @Override
    public void updateCounts(int upCount, int downCount) {
        detailFragment.showCounts(upCount, downCount);
    }

    /**
     * 行程推进到下一个状态
     */
    @Override
    public void completeRide(StationPassengerRide ride) {
        viewModel.changeOrderStatus(ride.getStation_ride_id(), routeId, nextStatus(ride.getStatus()));
    }

    @Override
    public void cancelRide(StationPassengerRide ride) {
        cancelCase.execute(new CancelStationOrderParams(UserManager.getCid(), ROLE_DRIVER, ride.getStation_ride_id()), new DefaultCallBack<BaseEntity>() {
            @Override
            public void success(BaseEntity result) {
                loadDetail();
            }

            @Override
            public void failure() {
                ToastUtil.showToastRes(R.string.net_error_message);
            }
        });
    }

    @Override
    public void onDestroy() {
        detailCase.dispose();
        cancelCase.dispose();
        super.onDestroy();
    }
}
