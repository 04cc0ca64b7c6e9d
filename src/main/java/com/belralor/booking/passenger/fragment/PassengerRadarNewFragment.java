package com.belralor.booking.passenger.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.home.widget.DragViewLayout;
import com.belralor.booking.home.widget.ImageDragView;
import com.belralor.booking.passenger.widget.CarpoolRadarToolBar;
import com.belralor.booking.passenger.widget.MultiOrderRadarBottomView;
import com.belralor.booking.passenger.widget.PassengerRadarWeChatView;
import com.belralor.booking.widget.CommonTriangleBubbleView;
import com.belralor.booking.widget.MultiLevelScrollView;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;
import com.tortelix.order.service.data.api.response.carpool.item.CarpoolBindTaxiInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.state.passenger.state.PNewState;
import com.tortelix.order.state.passenger.state.model.PRideModel;

/**
 * 乘客待接单（雷达）卡片：展示起终点与价格，随 PNewState 刷新。
 */
public class PassengerRadarNewFragment extends BaseOrderDetailFragment {

    public static final String ARG_STATE = "P_NEW_STATE";
    public static final String ARG_FROM_TAKE_ORDER = "is_from_take_order";
    public static final String ARG_TAKE_ORDER_FLAG = "is_take_order_flag";
    public static final String ARG_CANCEL_SENT = "cancel_sent";

    public RecyclerView recyclerView;
    public ImageDragView preTip;
    public SwipeRefreshPlus swipeRefreshPlus;
    public MultiLevelScrollView flForTouch;
    public ImageView ivBack;
    public ImageView ivMore;
    public TextView tvUnreadCount;
    public ImageView ivRedDot;
    public FrameLayout flBottom;
    public TextView tvPrice;
    public TextView tvPayState;
    public TextView tvPayState2;
    public TextView tvEndAddress;
    public TextView tvStartAddress;
    public TextView tvOtherInfo;
    public TextView remarksRecycleView;
    public ViewGroup flCard;
    public ViewGroup clBottomCard;
    public ImageView ivHeadBg;
    public View cardMask;
    public ImageView ivOverView;
    public ViewGroup llPrice;
    public TextView tvPrice2;
    public ViewGroup llPrice2;
    public CarpoolRadarToolBar carpoolToolBar;
    public View topWhiteHead;
    public DragViewLayout dragViewLayout;
    public CommonTriangleBubbleView alterRemarksTips;
    public PassengerRadarWeChatView weChatView;
    public View viewBg;
    public MultiOrderRadarBottomView multiOrderRadarBottomView;
    public ConstraintLayout normalBottomCl;

    public PNewState newState;
    public boolean isFromTakeOrder;
    public boolean isTakeOrderFlag;
    public boolean cancelSent;

    public static PassengerRadarNewFragment newInstance(PNewState state, boolean isFromTakeOrder, boolean isTakeOrderFlag, boolean cancelSent) {
        PassengerRadarNewFragment fragment = new PassengerRadarNewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_STATE, state);
        bundle.putBoolean(ARG_FROM_TAKE_ORDER, isFromTakeOrder);
        bundle.putBoolean(ARG_TAKE_ORDER_FLAG, isTakeOrderFlag);
        bundle.putBoolean(ARG_CANCEL_SENT, cancelSent);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            newState = (PNewState) args.getSerializable(ARG_STATE);
            isFromTakeOrder = args.getBoolean(ARG_FROM_TAKE_ORDER);
            isTakeOrderFlag = args.getBoolean(ARG_TAKE_ORDER_FLAG);
            cancelSent = args.getBoolean(ARG_CANCEL_SENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_passenger_radar_new, container, false);
        ButterKnife.bind(this, v);
        bindState(newState);
        return v;
    }

    /**
     * 新状态到达时刷新卡片；视图未创建时只保存状态，onCreateView 再绑定。
     */
    public void bindState(PNewState state) {
        if (state == null) {
            return;
        }
        newState = state;
        if (state.getGetOrderDetailResp() != null && state.getGetOrderDetailResp().getRide() != null) {
            ride = state.getGetOrderDetailResp().getRide();
        }
        if (tvStartAddress == null) {
            return;
        }
        PRideModel rideModel = state.getRideModel();
        tvStartAddress.setText(rideModel.getStartAddress());
        tvEndAddress.setText(rideModel.getEndAddress());
        tvPrice.setText(rideModel.getPrice());
        tvPrice2.setText(rideModel.getPrice());
    }

    /**
     * 该雷达单是否已绑定了这张出租车订单
     */
    public boolean matchesTaxiOrder(long taxiRideId) {
        if (newState == null || newState.getGetOrderDetailResp() == null) {
            return false;
        }
        CarpoolBindTaxiInfoEntity taxiInfo = newState.getGetOrderDetailResp().getBind_taxi_info();
        return taxiInfo != null && taxiInfo.getTaxi_ride_id() == taxiRideId;
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.pretip) {
            preTip.setVisibility(View.GONE);
        }
    }

    @Override
    public int getContentLayoutId() {
        return 0;
    }

    @Override
    public int getOrderTopOffset() {
        return getDetailOffset();
    }

    @Override
    public void refreshRideInfo(RideEntity ride) {
        this.ride = ride;
    }

    @Override
    public boolean isOrderInProgress() {
        // Waiting for a driver, so the ride has not started.
        return false;
    }
}
