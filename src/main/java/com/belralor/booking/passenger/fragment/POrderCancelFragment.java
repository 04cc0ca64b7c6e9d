/*
 * Shows a passenger's cancelled ride order on the order detail screen, built on the shared order
 * fragment base. newInstance packs a PCancelFinishState into the arguments, and onCreate unpacks
 * it and takes the ride from its order detail response. onViewCreated then sets up the views,
 * shows either a group-rebook dialog or an ad, and passes the feedback and ride state to
 * requestedOther. The base class reads layout sizes, the header view and the list entries from the
 * overrides here. updateState lets the host rebind a newer ride later.
 */
package com.belralor.booking.passenger.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.state.passenger.state.PCancelFinishState;
import com.belralor.booking.R;
import com.belralor.booking.passenger.activity.POrderDetailActivity;
import com.belralor.booking.passenger.entity.RideMenuEntity;
import com.belralor.booking.passenger.entity.RideMultiViewEntity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.MKUtils;

import com.belralor.booking.util.DensityUtil;
import app.push.BusDispatcher;
import app.order.passenger.state.PassengerRideState;
import app.util2.AdReporter;
import app.util.ScreenUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已取消订单
 */
public class POrderCancelFragment extends NewBaseOrderFragment {

    /**
     * Argument key written by newInstance and read back in onCreate, so the two must stay in step.
     */
    public static final String CANCEL_FINISH_STATE_KEY = "P_CANCEL_FINISH_STATE";
    public PCancelFinishState cancelFinishState;

    public View headerView;

    /**
     * Build the fragment only through this factory, because onCreate expects the state in the
     * arguments and fails without it.
     */
    public static POrderCancelFragment newInstance(PCancelFinishState cancelFinishState) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(CANCEL_FINISH_STATE_KEY, cancelFinishState);
        POrderCancelFragment fragment = new POrderCancelFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        cancelFinishState = (PCancelFinishState) bundle.getSerializable(CANCEL_FINISH_STATE_KEY);
        // Sets the inherited rideEntity before any view setup, because setupView and
        // hideMoreRedDot read ride and state data.
        rideEntity = cancelFinishState.getOrderDetailResp.getRide();
        // trackEvent drops the event when the ride is null or the host is not on page index 1.
        trackEvent(activity, "qckd_sfc_passenger_before_reply_cancel_completed_show", rideEntity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Called with this fragment when the view is created, and paired with the call in
        // onDestroyView.
        BusDispatcher.postLocal(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        BusDispatcher.postSubscribed(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView();
    }

    private void setupView() {
        initBaseViews();
        initBaseState();

        setBackIcon(R.drawable.icon_bottom_back_72);
        // Posted so the loading state is set after the current setup work has run on the UI
        // thread.
        recycleView.post(new Runnable() {
            @Override
            public void run() {
                interLoading.setState(3);
            }
        });
        // Keeps the list's other paddings and clears only the bottom one.
        recycleView.setPadding(recycleView.getPaddingLeft(), recycleView.getPaddingTop(), recycleView.getPaddingRight(), 0);

        if (rideEntity != null && "group".equals(rideEntity.getRide_sub_type())) {
            // The per-ride flag key is "group_rebook" plus the ride id, for example
            // "group_rebook42". The flag is set after a dialog is shown, so the dialog is skipped
            // once getBoolean returns true for that id.
            boolean isShownDialog = MKUtils.INSTANCE.getBoolean("group_rebook" + rideEntity.getId(), false);
            if (activity != null && activity instanceof POrderDetailActivity && !isShownDialog) {
                // A cancel role of 3 uses the passenger-cancel texts and 2 uses the driver-cancel
                // title with an empty subtitle. Any other role shows no dialog and leaves the flag
                // unset.
                if (rideEntity.getCancel_role() == 3) {
                    ((POrderDetailActivity) activity).showCancelDialog(getString(R.string.group_passenger_cancel_order_main_title),
                            getString(R.string.group_passenger_cancel_order_sub_title), getString(R.string.group_passenger_cancel_order_cancel_bt),
                            getString(R.string.group_passenger_cancel_order_confirm_bt));
                    MKUtils.INSTANCE.putValue("group_rebook" + rideEntity.getId(), true);
                } else if (rideEntity.getCancel_role() == 2) {
                    ((POrderDetailActivity) activity).showCancelDialog(getString(R.string.group_driver_cancel_order_main_title), "",
                            getString(R.string.group_passenger_cancel_order_cancel_bt), getString(R.string.group_passenger_cancel_order_confirm_bt));
                    MKUtils.INSTANCE.putValue("group_rebook" + rideEntity.getId(), true);
                }
            }
        } else {
            // Rides that are not group rides get an ad request instead of a dialog.
            if (activity instanceof POrderDetailActivity) {
                ((POrderDetailActivity) activity).loadAd("strong_popup", "carpool_cancel_page", false);
            }
        }
        requestedOther.setFeedBackModel(cancelFinishState.feedBackModel);
        requestedOther.setStateModel(new PassengerRideState(cancelFinishState.getRideId(), cancelFinishState.getStatus(), cancelFinishState.getPassengerStatus(),
                cancelFinishState.getDriverModel(), cancelFinishState.getRideModel(), cancelFinishState.getCarModel()));
    }

    @Override
    public int getDetailOffset() {
        // The offset is 30 dp larger (354 instead of 324) while the ad close view is visible.
        if (rideAdCloseNewView != null && rideAdCloseNewView.getVisibility() == View.VISIBLE) {
            return ScreenUtil.dpToPx(354);
        } else {
            return ScreenUtil.dpToPx(324);
        }
    }

    @Override
    public boolean isCarpoolOrder() {
        return false;
    }

    /**
     * Builds the list entries in a fixed order, adding the driver entry only when a driver model
     * exists and the insurance entry only when createInsuranceEntity returns one.
     */
    @Override
    public List<RideMultiViewEntity> hideMoreRedDot() {
        List<RideMultiViewEntity> list = new ArrayList<>();
        list.add(new RideMultiViewEntity(109, 109));
        list.add(new RideMultiViewEntity(105, 105));
        list.add(new RideMultiViewEntity(102, 102));
        // 如果有车辆
        if (cancelFinishState.getDriverModel() != null) {
            list.add(new RideMultiViewEntity(112, 101));
        }

        list.add(createBaseViewEntity());

        RideMenuEntity rideMenuEntity = createInsuranceEntity(cancelFinishState.getInsuranceOrderModel());
        if (rideMenuEntity != null) {
            list.add(rideMenuEntity);
        }
        return list;
    }

    @Override
    public void bindRide(RideEntity ride) {
        super.bindRide(ride);
    }

    public void updateState(PCancelFinishState cancelFinishState) {
        // Calls the base bindRide directly with the ride from the new state, then shows the
        // overview view.
        super.bindRide(cancelFinishState.getOrderDetailResp.getRide());
        ivOverView.setVisibility(View.VISIBLE);
    }

    @Override
    public View createHeaderView() {
        // Inflated against recycleView without attaching it, so the base class can add the header
        // itself. The view is also kept in headerView.
        headerView = LayoutInflater.from(activity).inflate(R.layout.item_psg_cancel_header, recycleView, false);
        return headerView;
    }

    @Override
    public void handleBack() {
        // Back is handled only when the host is POrderDetailActivity; otherwise nothing happens.
        if (activity instanceof POrderDetailActivity) {
            ((POrderDetailActivity) activity).onBackPressed();
        }
    }

    @Override
    public int getBottomSheetPeekHeight() {
        return ScreenUtil.dpToPx(378);
    }

    @Override
    public int getDefaultPeekHeight() {
        return DensityUtil.dpToPx(169);
    }

    public static void trackEvent(@Nullable Activity activity, @NonNull String eventName, @Nullable RideEntity rideEntity) {
        if (null == rideEntity) {
            return;
        }
        if (activity instanceof POrderDetailActivity && ((POrderDetailActivity) activity).getPageIndex() == 1) {
            Map<String, Object> map = new HashMap<>();
            map.put("ride_id", rideEntity.getId());
            AdReporter.onEvent(DiDaApplicationContext.context, eventName, map);
        }
    }

    /**
     * Source retention means these constants exist only at compile time as int markers, with
     * passenger side 0 and driver side 1.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CancelFrom {
        int PASSENGER_SIDE = 0;
        int DRIVER_SIDE = 1;
    }
}
