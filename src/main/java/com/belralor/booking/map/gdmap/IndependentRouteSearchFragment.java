/*
 * Shows route cards for up to three routes and lets the driver pick one of them or place a bid on
 * the ride. Public setters fill the cards and switch between the single-route and multi-route
 * layouts. selectRoute highlights a row and calls back into IndependentRouteSearchActivity to
 * redraw that route. The arguments written by newInstance are read in onCreate into bidAble,
 * orderId, matchPercent, fromSource and preBidActionParams, and the click handler, the
 * TakeOrderEvent subscriber and tracking all read these fields. Bids leave through doBidRequest as
 * a DBidAction dispatched by the activity, and results return as state through
 * onDriverStateUpdate.
 */
package com.belralor.booking.map.gdmap;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.DriverBidOtherParams;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.logic.param.carpool.driver.DriverBidParams;
import com.tortelix.order.state.driver.action.DBidAction;
import com.tortelix.order.state.driver.state.DBidState;
import com.tortelix.order.state.driver.state.DOrderState;
import com.belralor.booking.R;
import com.belralor.booking.driver.entity.BidSuccessInfo;
import com.belralor.booking.driver.event.IndependentRouteSearchRefreshEvent;
import com.belralor.booking.driver.event.TakeOrderEvent;
import com.belralor.booking.driver.viewmodel.DriverPreBidVM;
import com.belralor.booking.entity.PreBidActionParams;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.CandidateLinesIdInvalidEvent;
import com.belralor.booking.passenger.fragment.BidAbleFragment;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateUtils2;
import com.belralor.booking.util.ResourceUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 独立路线规划Fragment
 */
public class IndependentRouteSearchFragment extends BidAbleFragment {

    /**
     * These keys are shared by newInstance and onCreate. Renaming a key on only one side leaves
     * the matching field at its default.
     */
    public static final String EXTRA_ORDER_ID = "extra_order_id";
    public static final String EXTRA_MATCH_PERCENT = "extra_match_percent";
    public static final String EXTRA_FROM_SOURCE = "extra_from_source";
    public static final String EXTRA_PRE_BID_ACTION_PARAMS = "extra_pre_bid_action_params";
    public static final String EXTRA_BID_ABLE = "extra_bid_able";

    @BindView(R.id.single_layout)
    ConstraintLayout singleLayout;
    @BindView(R.id.tv_single_time)
    TextView tvSingleTime;
    @BindView(R.id.tv_single_distance)
    TextView tvSingleDistance;
    @BindView(R.id.tv_single_traffic)
    TextView tvSingleTraffic;
    @BindView(R.id.multi_layout)
    ConstraintLayout multiLayout;
    @BindView(R.id.iv_first_route_traffic)
    ImageView ivFirstTraffic;
    @BindView(R.id.iv_second_route_traffic)
    ImageView ivSecondTraffic;
    @BindView(R.id.iv_third_route_traffic)
    ImageView ivThirdTraffic;
    @BindView(R.id.tv_first_route_label)
    TextView firstRouteLabel;
    @BindView(R.id.tv_first_route_time)
    TextView firstRouteTime;
    @BindView(R.id.tv_first_route_length)
    TextView firstRouteLength;
    @BindView(R.id.tv_first_route_traffic_number)
    TextView firstRouteTraffic;
    @BindView(R.id.tv_second_route_label)
    TextView secondRouteLabel;
    @BindView(R.id.tv_second_route_time)
    TextView secondRouteTime;
    @BindView(R.id.tv_second_route_length)
    TextView secondRouteLength;
    @BindView(R.id.tv_second_route_traffic_number)
    TextView secondRouteTraffic;
    @BindView(R.id.tv_third_route_label)
    TextView thirdRouteLabel;
    @BindView(R.id.tv_third_route_time)
    TextView thirdRouteTime;
    @BindView(R.id.tv_third_route_length)
    TextView thirdRouteLength;
    @BindView(R.id.tv_third_route_traffic_number)
    TextView thirdRouteTraffic;
    @BindView(R.id.btn_gd_submit)
    LoadingButton btnSubmit;
    @BindView(R.id.rl_three)
    LinearLayout llMultiThree;

    /**
     * Controls whether the submit button row is shown, and picks the bottom and multi-route
     * heights in updateLayoutHeights. It stays false when no arguments were set.
     */
    public boolean bidAble = false;
    public String orderId;
    @BindView(R.id.constraint_btn)
    ConstraintLayout constraintSubmitBtn;
    /**
     * Obtained in onCreate through a ViewModelProvider scoped to this fragment, so the same
     * instance lasts as long as the fragment's ViewModelStore.
     */
    public DriverPreBidVM viewModel;
    @BindView(R.id.tv_feature_time)
    TextView tvFeatureView;
    /**
     * Read with a default of 1. A value of 2 switches the departure text to the passenger wording,
     * and any positive value picks the shorter bottom height in showDepartureTime.
     */
    public int fromSource;
    public int matchPercent;
    /**
     * Null when no arguments or no params were passed. In that case both the submit click and the
     * TakeOrderEvent subscriber do nothing.
     */
    public PreBidActionParams preBidActionParams;
    @BindView(R.id.ll_bottom)
    FrameLayout llBottom;

    /**
     * Packs all five values into the argument bundle so they survive fragment recreation.
     * preBidActionParams travels as a Serializable and comes back as a deserialized object.
     */
    public static IndependentRouteSearchFragment newInstance(boolean isBidAble, String orderId, int matchPercent,
            int fromSource, PreBidActionParams preBidActionParams) {
        IndependentRouteSearchFragment fragment = new IndependentRouteSearchFragment();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_BID_ABLE, isBidAble);
        args.putString(EXTRA_ORDER_ID, orderId);
        args.putInt(EXTRA_MATCH_PERCENT, matchPercent);
        args.putInt(EXTRA_FROM_SOURCE, fromSource);
        args.putSerializable(EXTRA_PRE_BID_ACTION_PARAMS, preBidActionParams);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes this fragment to the event bus, so onEventMainThread starts receiving
        // TakeOrderEvent posts from here on, before any view exists.
        EventBusHelper.register(this);
        if (getArguments() != null) {
            bidAble = getArguments().getBoolean(EXTRA_BID_ABLE, false);
            // When a key is absent, the fields fall back to an empty order ID, a match percent of
            // 0 and a source of 1.
            orderId = getArguments().getString(EXTRA_ORDER_ID, "");
            matchPercent = getArguments().getInt(EXTRA_MATCH_PERCENT, 0);
            fromSource = getArguments().getInt(EXTRA_FROM_SOURCE, 1);
            preBidActionParams = (PreBidActionParams) getArguments().getSerializable(EXTRA_PRE_BID_ACTION_PARAMS);
        }
        // 初始化ViewModel
        viewModel = new ViewModelProvider(this).get(DriverPreBidVM.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Binding has to follow inflation, because onViewCreated calls updateLayoutHeights, which
        // reads the bound views. Each @BindView field is required, so bind throws if
        // fragment_route_search lacks one of the IDs.
        View view = inflater.inflate(com.belralor.booking.R.layout.fragment_route_search, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The layout is inflated directly in onCreateView, so no content layout ID is supplied here.
     */
    @Override
    public int getContentLayoutId() {
        return 0;
    }

    @Override
    public int getOrderTopOffset() {
        return 0;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateLayoutHeights();
    }

    /**
     * For example, with bidAble true the button row shows, the bottom frame becomes 110dp and the
     * multi-route block 119dp. With bidAble false the row is gone, and the two heights become
     * 132dp and 110dp. The views must already be bound.
     */
    public final void updateLayoutHeights() {
        constraintSubmitBtn.setVisibility(bidAble ? View.VISIBLE : View.GONE);
        ViewGroup.LayoutParams params = llBottom.getLayoutParams();
        params.height = ScreenUtil.dip2px(mActivity, bidAble ? 110 : 132);
        llBottom.setLayoutParams(params);
        ViewGroup.LayoutParams bigParams = multiLayout.getLayoutParams();
        bigParams.height = ScreenUtil.dip2px(mActivity, bidAble ? 119 : 110);
        multiLayout.setLayoutParams(bigParams);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    /**
     * The three route rows map to indices 0, 1 and 2 for selectRoute. The submit button starts a
     * bid only when preBidActionParams is present.
     */
    @OnClick({
            R.id.rl_one,
            R.id.rl_two,
            R.id.rl_three,
            R.id.btn_gd_submit
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_one:
                selectRoute(0);
                break;
            case R.id.rl_two:
                selectRoute(1);
                break;
            case R.id.rl_three:
                selectRoute(2);
                break;
            case R.id.btn_gd_submit:
                if (preBidActionParams != null) {
                    // Passes 1 in the seventh position, the same value the TakeOrderEvent
                    // subscriber checks getFromTypeChild against. The match percent is passed a
                    // second time, converted to a string, near the end.
                    onDriverBidClick(
                            preBidActionParams.getmRideEntity(),
                            preBidActionParams.getLastRideEntities(),
                            preBidActionParams.isFromMultiList(),
                            preBidActionParams.getLastRideId(),
                            preBidActionParams.getMatchPercent(),
                            preBidActionParams.getFromType(),
                            1,
                            preBidActionParams.getPushType(),
                            preBidActionParams.getSortOrder(),
                            preBidActionParams.getTempRouteId(),
                            preBidActionParams.getUsualRouteId(),
                            preBidActionParams.getAutoBiddingType(),
                            preBidActionParams.getPriceText(),
                            preBidActionParams.getRideIndex(),
                            preBidActionParams.getDriverFromPoint(),
                            preBidActionParams.getDriverToPoint(),
                            preBidActionParams.getAiTracker(),
                            null,
                            null,
                            false,
                            null,
                            preBidActionParams.getMatchPercent()+"",
                            "");
                    // Tracking runs straight after the bid call, before any result arrives, so it
                    // is logged whether or not the bid later succeeds.
                    trackPickUpClick();
                }
                break;
        }
    }

    /**
     * Runs on the main thread. Only events whose child from-type is 1 lead to bidRide, which
     * combines the stored ride, route and point data with the last ride ID, index, time, ETA, late
     * risk, AI check, recommended point and match percent carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TakeOrderEvent takeOrderEvent) {
        if (preBidActionParams == null) {
            return;
        }
        if (takeOrderEvent != null && takeOrderEvent.getFromTypeChild() == 1) {
            bidRide(preBidActionParams.getmRideEntity(), preBidActionParams.getFromType(),
                    1,
                    preBidActionParams.getDriverFromPoint(), preBidActionParams.getDriverToPoint(),
                    takeOrderEvent.getLastRideId(),
                    takeOrderEvent.getRideIndex(), preBidActionParams.getTempRouteId(),
                    preBidActionParams.getUsualRouteId(),
                    preBidActionParams.getPriceText(), preBidActionParams.getAiTracker(),
                    takeOrderEvent.getmTimeStr(),
                    takeOrderEvent.getEtaDistance(), takeOrderEvent.getEtaDuration(),
                    takeOrderEvent.getLateRisk(), takeOrderEvent.isAiCheck(),
                    takeOrderEvent.getRecommendPointEntity(), takeOrderEvent.getMatch_percent());
        }
    }

    @Override
    public boolean isOrderInProgress() {
        return false;
    }

    @Override
    public void doBidWithTypes(String mixRuleJson, String time, int etaDistance, int etaDuration, int isLate) {

    }

    /**
     * Bids reach the state machine only through IndependentRouteSearchActivity. When the fragment
     * is hosted by any other activity, the request is silently dropped.
     */
    @Override
    public void doBidRequest(DriverBidParams bidParam, DriverBidOtherParams bidLocalParam) {
        // 通过Activity分发抢单Action
        if (mActivity instanceof IndependentRouteSearchActivity) {
            ((IndependentRouteSearchActivity) mActivity).dispatchAction(new DBidAction(bidParam, bidLocalParam));
        }
    }

    @Override
    public void refreshRideInfo(RideEntity updatedRide) {
    }

    /**
     * Mirrors the base class's loading flag onto the submit button. The null check covers calls
     * made before the views are bound.
     */
    @Override
    public void onBidLoadingChanged(boolean isBidButtonLoading, boolean isBidSucceed, BidSuccessInfo bidSuccessInfo) {
        super.onBidLoadingChanged(isBidButtonLoading, isBidSucceed, bidSuccessInfo);
        if (btnSubmit != null) {
            btnSubmit.setLoading(isBidButtonLoading);
        }
    }

    /**
     * After the base class has handled the cancelled bid, posts a CandidateLinesIdInvalidEvent
     * with true, so other subscribers can react.
     */
    @Override
    public void onBidCancelled() {
        super.onBidCancelled();
        EventBusHelper.post(new CandidateLinesIdInvalidEvent(true));
    }

    // ==================== 状态机结果订阅 ====================

    /**
     * 状态机状态变化时的回调
     */
    public void onDriverStateUpdate(DOrderState newState) {
        // Any other DOrderState type is ignored. The refresh event needs the bid params, local
        // params, response and the ride inside the local params to be non-null, and fires on
        // success or on code 114071. onBidResult runs for every DBidState either way, after any
        // refresh post.
        if (newState instanceof DBidState) {
            DBidState bidState = (DBidState) newState;
            DriverBidParams bidParam = bidState.getBidParam();
            DriverBidOtherParams bidLocalParam = bidState.getBidLocalParam();
            BaseEntity bidResp = bidState.getBidResp();
            if (bidParam != null && bidLocalParam != null && bidResp != null
                    && bidLocalParam.getRideEntity() != null) {
                // 抢单成功或返回码为114071时，通知刷新独立路线页面
                if (bidResp.isSuccess() || bidResp.getCode() == 114071) {
                    EventBusHelper.post(new IndependentRouteSearchRefreshEvent());
                }
            }
            onBidResult(bidState); // 交给父类处理抢单结果
        }
    }

    @Override
    public void onBidRejected() {
        super.onBidRejected();
        // isAdded guards getResources, which throws when the fragment is detached. The button is
        // greyed, disabled and relabelled before the activity finishes with cancel and the
        // invalid-order dialog is shown.
        if (btnSubmit != null && isAdded()) {
            btnSubmit.setBackgroundResource(R.drawable.public_btn_new_unenable);
            btnSubmit.setTextColor(getResources().getColor(R.color.btn_unenable_text_color));
            btnSubmit.setEnabled(false);
            btnSubmit.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_driver_order_invalid_btn));
            if (mActivity instanceof IndependentRouteSearchActivity) {
                ((IndependentRouteSearchActivity) mActivity).finishWithCancel();
            }
            showInvalidOrderDialog();
        }
    }

    /**
     * 选择路线
     */
    public final void selectRoute(int position) {
        // Resetting first leaves exactly one row highlighted. An index outside 0 to 2 clears every
        // highlight but still asks the activity to redraw for that index.
        resetRouteColors();

        switch (position) {
            case 0:
                firstRouteLabel.setTextColor(Color.parseColor("#FF7700"));
                firstRouteTime.setTextColor(Color.parseColor("#FF7700"));
                firstRouteLength.setTextColor(Color.parseColor("#FF7700"));
                firstRouteTraffic.setTextColor(Color.parseColor("#FF7700"));
                ivFirstTraffic.setImageResource(R.drawable.icon_route_traffic_lights_1);
                break;
            case 1:
                secondRouteLabel.setTextColor(Color.parseColor("#FF7700"));
                secondRouteLength.setTextColor(Color.parseColor("#FF7700"));
                secondRouteTime.setTextColor(Color.parseColor("#FF7700"));
                secondRouteTraffic.setTextColor(Color.parseColor("#FF7700"));
                ivSecondTraffic.setImageResource(R.drawable.icon_route_traffic_lights_1);
                break;
            case 2:
                thirdRouteLabel.setTextColor(Color.parseColor("#FF7700"));
                thirdRouteLength.setTextColor(Color.parseColor("#FF7700"));
                thirdRouteTime.setTextColor(Color.parseColor("#FF7700"));
                thirdRouteTraffic.setTextColor(Color.parseColor("#FF7700"));
                ivThirdTraffic.setImageResource(R.drawable.icon_route_traffic_lights_1);
                break;
        }

        // 通知Activity重新绘制路线
        if (mActivity instanceof IndependentRouteSearchActivity) {
            ((IndependentRouteSearchActivity) mActivity).drawRoutesForIndex(position);
        }
    }

    /**
     * 重置所有路线颜色
     */
    public final void resetRouteColors() {
        // Returns all three rows, including a hidden third row, to the base text colour and the
        // second traffic-light icon. selectRoute relies on this to clear the previous choice.
        firstRouteLabel.setTextColor(Color.parseColor("#1C1F21"));
        firstRouteTime.setTextColor(Color.parseColor("#1C1F21"));
        firstRouteLength.setTextColor(Color.parseColor("#1C1F21"));
        firstRouteTraffic.setTextColor(Color.parseColor("#1C1F21"));
        ivFirstTraffic.setImageResource(R.drawable.icon_route_traffic_lights_2);

        secondRouteLabel.setTextColor(Color.parseColor("#1C1F21"));
        secondRouteLength.setTextColor(Color.parseColor("#1C1F21"));
        secondRouteTime.setTextColor(Color.parseColor("#1C1F21"));
        secondRouteTraffic.setTextColor(Color.parseColor("#1C1F21"));
        ivSecondTraffic.setImageResource(R.drawable.icon_route_traffic_lights_2);

        thirdRouteLabel.setTextColor(Color.parseColor("#1C1F21"));
        thirdRouteLength.setTextColor(Color.parseColor("#1C1F21"));
        thirdRouteTime.setTextColor(Color.parseColor("#1C1F21"));
        thirdRouteTraffic.setTextColor(Color.parseColor("#1C1F21"));
        ivThirdTraffic.setImageResource(R.drawable.icon_route_traffic_lights_2);
    }

    /**
     * 显示建议出发时间
     */
    public void showDepartureTime(long departureTimeLong) {
        // A value of zero or less means there is no suggested time, so the label keeps whatever
        // state it had.
        if (departureTimeLong <= 0) {
            return;
        }
        // The argument is in seconds and is multiplied by 1000 to get milliseconds. For example,
        // 1,700,000,000 becomes 1,700,000,000,000 ms before formatting.
        String suggestedLeaveTimetemp = DateUtils2.formatMillisRelativeTime(departureTimeLong * 1000);
        if (tvFeatureView != null && !TextUtils.isEmpty(suggestedLeaveTimetemp)) {
            tvFeatureView.setVisibility(View.VISIBLE);
            // Source 2 shows when the passenger expects to leave, and any other source shows a
            // suggested departure. Both are built around the same formatted relative time.
            if (fromSource == 2) {
                tvFeatureView.setText("乘客预计" + suggestedLeaveTimetemp + "出发");
            } else {
                tvFeatureView.setText("建议" + suggestedLeaveTimetemp + "出发");
            }
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) llBottom.getLayoutParams();
            // With the default source of 1 this gives 153dp; only a source of 0 or below gives
            // 163dp. This method, updateLayoutHeights and updateRouteLayout(1) all set llBottom's
            // height, so the last one to run decides it.
            layoutParams.height = ScreenUtil.dip2px(mActivity,
                    fromSource > 0 ? 153 : 163);
            llBottom.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置路线信息
     */
    public void setRouteInfo(int position, String label, SpannableStringBuilder time,
            SpannableStringBuilder length, int trafficLightCount) {
        // Positions outside 0 to 2 are ignored. The traffic-light count appears as a bare number
        // here, unlike the wording in showSingleRouteInfo.
        switch (position) {
            case 0:
                firstRouteLabel.setText(label);
                firstRouteTime.setText(time);
                firstRouteLength.setText(length);
                firstRouteTraffic.setText(String.valueOf(trafficLightCount));
                break;
            case 1:
                secondRouteLabel.setText(label);
                secondRouteTime.setText(time);
                secondRouteLength.setText(length);
                secondRouteTraffic.setText(String.valueOf(trafficLightCount));
                break;
            case 2:
                thirdRouteLabel.setText(label);
                thirdRouteTime.setText(time);
                thirdRouteLength.setText(length);
                thirdRouteTraffic.setText(String.valueOf(trafficLightCount));
                break;
        }
    }

    /**
     * 更新布局显示
     */
    public void updateRouteLayout(int routeCount) {
        // Only a count of 1 resizes the bottom area, to 113dp. A count of 2 hides the third
        // row. Counts other than 1–3 change nothing.
        if (routeCount == 1) {
            singleLayout.setVisibility(View.VISIBLE);
            multiLayout.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) llBottom.getLayoutParams();
            layoutParams.height = ScreenUtil.dip2px(mActivity, 113);
            llBottom.setLayoutParams(layoutParams);
        } else if (routeCount == 2) {
            // The multi-route block keeps the height that updateLayoutHeights gave it, because
            // this branch changes only visibility.
            singleLayout.setVisibility(View.GONE);
            multiLayout.setVisibility(View.VISIBLE);
            llMultiThree.setVisibility(View.GONE);
        } else if (routeCount == 3) {
            singleLayout.setVisibility(View.GONE);
            multiLayout.setVisibility(View.VISIBLE);
            llMultiThree.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示单路线信息
     */
    public void showSingleRouteInfo(SpannableStringBuilder time,
            SpannableStringBuilder length, int trafficLightCount) {
        // Fills only the single-route card's text. Whether the card is shown is left to
        // updateRouteLayout.
        tvSingleTime.setText(time);
        tvSingleDistance.setText(length);
        // For example, a count of 3 reads 红绿灯3个.
        tvSingleTraffic.setText("红绿灯" + trafficLightCount + "个");
    }

    /**
     * 接单埋点
     */
    public final void trackPickUpClick() {
        // ride_id comes from the orderId argument, not from preBidActionParams. search_type
        // records whether the departure-time label is visible at the moment of the click.
        HashMap<String, Object> param = new HashMap<>();
        param.put("ride_id", orderId);
        param.put("similar_degree", matchPercent);
        param.put("w_addr", fromSource);
        param.put("search_type", (tvFeatureView != null && tvFeatureView.getVisibility() == View.VISIBLE) ? 1 : 0);
        AdTrackUtil.onEvent(mActivity, "ckd_driver_passengerRouteParticulars_pickUpPassenger_click", param);
    }
}
