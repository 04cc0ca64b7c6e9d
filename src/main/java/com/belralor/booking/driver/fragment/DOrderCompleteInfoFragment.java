package com.belralor.booking.driver.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.state.driver.model.DBaseCommonModel;
import com.tortelix.order.state.driver.state.DArrivedEndState;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.adapter.DriverRideAdapter;
import com.belralor.booking.driver.widget.DriverTopTitle;
import com.belralor.booking.me.widget.MonitorMeasureFrameLayout;
import com.belralor.booking.passenger.fragment.BaseOrderDetailFragment;
import com.belralor.booking.widget.NoFocusNestedScrollView;
import com.belralor.booking.widget.PublicPageAndCardGradientColorBackground;

/**
 * 司机端订单详情 - 行程已完成（到达终点）
 * Shows the title of the arrived-end state over the ride card list; the back area closes the page.
 */
public class DOrderCompleteInfoFragment extends BaseOrderDetailFragment {
    public static final String BASIC_ROUTE_KEY = "BASIC_ROUTE";
    public static final String FROM_TYPE_KEY = "FROM_TYPE";
    public static final String START_TRIP_ID_KEY = "IS_START_TRIP_ID";

    public MonitorMeasureFrameLayout flRoot;
    public CoordinatorLayout clCard;
    public NoFocusNestedScrollView flCard;
    public RecyclerView recycleView;
    public DriverTopTitle topTitleView;
    public ViewGroup llBottom;
    public ViewGroup llBottomBg;
    public ViewGroup flBack;
    public PublicPageAndCardGradientColorBackground bgGradient;

    public DArrivedEndState state;
    public BasicRouteEntity basicRoute;
    public String fromType;
    /** True when the page reached the end state from an earlier order page of the same trip. */
    public boolean isStartTripId;
    public DriverRideAdapter rideAdapter;

    public static DOrderCompleteInfoFragment newInstance(DArrivedEndState state, BasicRouteEntity basicRoute, String fromType, boolean isStartTripId) {
        DOrderCompleteInfoFragment fragment = new DOrderCompleteInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable(DRIVER_ORDER_STATE_KEY, state);
        args.putSerializable(BASIC_ROUTE_KEY, basicRoute);
        args.putString(FROM_TYPE_KEY, fromType);
        args.putBoolean(START_TRIP_ID_KEY, isStartTripId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            if (args.getSerializable(DRIVER_ORDER_STATE_KEY) instanceof DArrivedEndState) {
                state = (DArrivedEndState) args.getSerializable(DRIVER_ORDER_STATE_KEY);
                ride = state.getRideEntity(0);
            }
            if (args.getSerializable(BASIC_ROUTE_KEY) instanceof BasicRouteEntity) {
                basicRoute = (BasicRouteEntity) args.getSerializable(BASIC_ROUTE_KEY);
            }
            fromType = args.getString(FROM_TYPE_KEY);
            isStartTripId = args.getBoolean(START_TRIP_ID_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getContentLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        rideAdapter = new DriverRideAdapter(ride);
        recycleView.setAdapter(rideAdapter);
        flBack.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
        bindTitle();
    }

    private void bindTitle() {
        if (state == null || topTitleView == null) {
            return;
        }
        DBaseCommonModel model = state.getBaseCommonModel();
        topTitleView.setTitle(model.getTitle(), model.getExpandTitle(), model.getSubTitle());
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_d_order_complete_info;
    }

    @Override
    public int getOrderTopOffset() {
        return 0;
    }

    @Override
    public void refreshRideInfo(RideEntity ride) {
        this.ride = ride;
        if (rideAdapter != null) {
            rideAdapter.setRide(ride);
        }
    }

    @Override
    public boolean isOrderInProgress() {
        // The trip has reached its end.
        return false;
    }
}
