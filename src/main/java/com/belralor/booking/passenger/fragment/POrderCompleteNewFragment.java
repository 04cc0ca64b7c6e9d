/*
 * Shows a passenger's finished ride as a fragment with a header and a bottom sheet: a title block
 * with a red emergency-call button, a red-flower widget, an evaluation prompt, a research survey
 * and a highway-fee pay button. A PFinishState placed in the arguments by newInstance is read in
 * onCreate, and refreshHeaderViews pushes it into the header widgets and the inherited
 * requestedOther panel. bindFinishState later replaces that state and reruns the same refresh.
 * Event-bus handlers and the support-review request ask the host POrderDetailActivity to reload
 * the order detail. Every method first offers its call to PatchProxy and returns that result
 * instead when it reports isSupported.
 */
package com.belralor.booking.passenger.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.state.passenger.state.PFinishState;
import com.tortelix.order.state.passenger.state.model.PDriverModel;
import com.tortelix.order.state.passenger.state.model.PHighWayModel;
import com.belralor.booking.R;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.jsonentity.ResearchEntity;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.belralor.booking.passenger.activity.CarpoolEvaluateActivity;
import com.belralor.booking.passenger.activity.POrderDetailActivity;
import com.belralor.booking.passenger.entity.RideMenuEntity;
import com.belralor.booking.passenger.entity.RideMultiViewEntity;
import com.belralor.booking.passenger.widget.CarpoolResearchView;
import com.belralor.booking.passenger.widget.NewCarpoolEvaluateView;
import com.belralor.booking.passenger.widget.RidePassengerRedFlower;
import com.belralor.booking.passenger.widget.RideTitleView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.push.BusDispatcher;
import app.chat.model.OrderStatusEvent2;
import app.order.passenger.state.PassengerRideState;
import app.carpool.model.TimeMillisHolder;
import app.util.TextHelper;
import app.util.ScreenUtil;
import app.util2.NumberFormatUtil;
import app.util2.ResourceUtil;
import app.util2.NumberUtils;
import app.util2.AdReporter;
import app.net.NetClient;
import app.net.RestNetClient;
import com.belralor.booking.me.controller.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class POrderCompleteNewFragment extends NewBaseOrderFragment {
    /**
     * Passed to every PatchProxy.proxy call in this class; the proxy result's isSupported flag
     * decides whether the method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bundle key for the serializable PFinishState; newInstance writes it and onCreate reads it
     * back.
     */
    public static final String FINISH_STATE_KEY = "P_FINISH_STATE";
    /**
     * Bundle key for the boolean read into showRecordCloseTip; onCreate defaults it to false when
     * the key is absent.
     */
    public static final String SHOW_RECORD_CLOSE_TIP_KEY = "extra_is_show_record_close_tip";
    public RideTitleView rideTitleView;
    public RidePassengerRedFlower passengerRedFlower;
    public NewCarpoolEvaluateView carpoolEvaluateView;
    public CarpoolResearchView carpoolResearchView;
    public PFinishState finishState;
    public boolean showRecordCloseTip = false;
    /**
     * Set by hideMoreRedDot to the entity built with arguments 110, 110, so bindFinishState can
     * later pass that same instance to requestedOther.refreshEntity.
     */
    public RideMultiViewEntity rideMultiViewEntity;

    public POrderCompleteNewFragment() {
    }

    /**
     * Only supported way to build this fragment: onCreate reads FINISH_STATE_KEY from the
     * arguments without a null check, so a fragment built without them would fail there.
     */
    public static POrderCompleteNewFragment newInstance(PFinishState finishState, boolean  showRecordCloseTip) {
        PatchProxyResult result = PatchProxy.proxy(
                new Object[] {finishState, new Byte(showRecordCloseTip ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 26582, new Class[] {PFinishState.class, boolean.class},
                POrderCompleteNewFragment.class);
        if (result.isSupported) {
            return (POrderCompleteNewFragment) result.result;
        }
        POrderCompleteNewFragment fragment = new POrderCompleteNewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(FINISH_STATE_KEY, finishState);
        bundle.putBoolean(SHOW_RECORD_CLOSE_TIP_KEY, showRecordCloseTip);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[] {savedInstanceState}, this,
                changeQuickRedirect, false, 26583,
                new Class[] {Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Arguments come from newInstance; finishState and its order detail response must be
        // non-null for the following lines.
        finishState = (PFinishState) getArguments().getSerializable(FINISH_STATE_KEY);
        // rideEntity has to be assigned before trackEvaluateTipsView, which reads
        // rideEntity.getId().
        rideEntity = finishState.getOrderDetailResp.getRide();
        showRecordCloseTip = getArguments().getBoolean(SHOW_RECORD_CLOSE_TIP_KEY, false);
        // The tips-view event is reported only when the score model says review is not enabled.
        if (!finishState.getScoreModel().getReviewEnable()) {
            trackEvaluateTipsView();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {inflater, container, savedInstanceState}, this,
                changeQuickRedirect, false, 26584,
                new Class[] {LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Paired with the BusDispatcher.postSubscribed call in onDestroyView.
        BusDispatcher.postLocal(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[] {view, savedInstanceState}, this, changeQuickRedirect,
                false, 26585,
                new Class[] {View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // post queues the runnable on the view's message queue, so the loading view changes state
        // only after the current layout pass rather than during onViewCreated.
        recycleView.post(() -> {
            if (PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 26610,
                    new Class[] {}, Void.TYPE).isSupported) {
                return;
            }
            interLoading.setState(3);
        });
        if (activity instanceof POrderDetailActivity) {
            ((POrderDetailActivity) activity).updateTitleBar(true, false);
        }
        //设置头部view
        rideTitleView.setBtOperateVisible(View.VISIBLE);
        // The red button's label is the emergency number text; its click goes to callPolice on the
        // host activity.
        rideTitleView.setButtonStr("拨打110", getResources().getColor(R.color.color_FA3131), R.drawable.public_button_red_style_r22);
        rideTitleView.setOnOperateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, POrderCompleteNewFragment.class);
                if (PatchProxy.proxy(new Object[] {v}, this, changeQuickRedirect, false,
                        26611,
                        new Class[] {View.class}, Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(v);
                // On hosts that are not a BaseOrderDetailActivity the click is only tracked and
                // nothing else happens.
                if (activity instanceof BaseOrderDetailActivity) {
                    ((BaseOrderDetailActivity) activity).callPolice(rideEntity, true);
                }
                MethodInfo.onClickEventEnd();
            }
        });
        rideTitleView.setUpSubTitleAbout(View.VISIBLE, v -> {
            if (PatchProxy.proxy(new Object[] {v}, this,
                    changeQuickRedirect, false, 26609,
                    new Class[] {View.class}, Void.TYPE).isSupported) {
                return;
            }
            onSubTitleAboutClick();
        });
        rideTitleView.setRideTitleSize();
        setupBottomView();
        setupSheetView();
        setBackIcon(R.drawable.icon_bottom_back_72);
        recycleView.setPadding(recycleView.getPaddingLeft(), recycleView.getPaddingTop(), recycleView.getPaddingRight(), 0);

        // num selects the evaluation path: 0 opens the experience dialog, and any other value
        // opens CarpoolEvaluateActivity with its boolean flag set from num == -1. For example, -1
        // passes true and 1 passes false.
        carpoolEvaluateView.setOnEvaluateClickListener(num -> {
            if (PatchProxy.proxy(new Object[] {num}, this, changeQuickRedirect,
                    false, 26608,
                    new Class[] {int.class}, Void.TYPE).isSupported) {
                return;
            }
            PDriverModel driverModel = finishState.driverModel;
            // Clicks are ignored, and not tracked, while the inherited pendingRefresh flag is
            // false.
            if (!pendingRefresh) {
                return;
            }
            trackEvaluateTipClick(num);
            if (num == 0) {
                showExperienceDialog();
            } else {
                CarpoolEvaluateActivity.start(activity, num == -1, finishState.getRideId(), driverModel.getAvatar(), driverModel.getGender(), 2, driverModel.getDriverCid());
            }
        });
        // Header widgets are filled from finishState before initData runs.
        refreshHeaderViews();
        initData();
    }

    @Override
    public void handleBackPressed() {
        if (PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 26606,
                new Class[] {}, Void.TYPE).isSupported) {
            return;
        }
        // Back is forwarded only to a POrderDetailActivity host; with any other host the press is
        // swallowed here.
        if (activity instanceof POrderDetailActivity) {
            ((POrderDetailActivity) activity).onBackPressed();
        }
    }

    @Override
    public int getDefaultPeekHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 26599,
                new Class[] {}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return app.util.ScreenUtil.dpToPx(115f);
    }

    @Override
    public int getDetailOffset() {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 26597,
                new Class[] {}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // When the ad-close view is visible the offset is 454 - 100 = 354 dp. Otherwise it is 424
        // - 100 = 324 dp, the same value that getBottomSheetPeekHeight returns.
        if (rideAdCloseNewView != null && rideAdCloseNewView.getVisibility() == View.VISIBLE) {
            return ScreenUtil.dpToPx(454-100);
        }
        return ScreenUtil.dpToPx(424-100);
    }

    @Override
    public int getBottomSheetPeekHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 26598,
                new Class[] {}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Fixed at 324 dp, independent of the ad view that changes getDetailOffset.
        return ScreenUtil.dpToPx(324);
    }

    /**
     * 讲字符串解析成long 返回0 表示失败
     */
    public long parseLongSafely(String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {value}, this, changeQuickRedirect, false, 26601,
                new Class[] {String.class}, Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Long.parseLong throws NumberFormatException for null, empty or non-numeric input, so
        // "12345" gives 12345 while "abc" or null gives 0. A real "0" also gives 0, so a zero
        // result cannot tell failure apart from a zero value.
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Pushes the current finishState into every header widget. It runs from onViewCreated and
     * again from bindFinishState, so it relies on the header fields assigned in createHeaderView
     * being non-null.
     */
    private void refreshHeaderViews() {
        if (PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 26600,
                new Class[] {}, Void.TYPE).isSupported) {
            return;
        }
        // The ride id string goes through parseLongSafely, so an unparsable id reaches the
        // red-flower widget as 0.
        passengerRedFlower.setData(parseLongSafely(finishState.getRideId()), "1");
        carpoolEvaluateView.setData(finishState.scoreModel);
        rideTitleView.setTitleAndSubTitle(finishState.getTitle(), finishState.getSubTitle());
        // Builds a fresh PassengerRideState from the finish state on each call instead of mutating
        // the previous one.
        requestedOther.setStateModel(new PassengerRideState(
                finishState.getRideId(),
                finishState.getStatus(),
                finishState.getPassengerStatus(),
                finishState.getDriverModel(),
                finishState.getRideModel(),
                finishState.getCarModel()));

        // finishState.rideModel.highWayModel must be non-null, because refreshHighwayFee
        // dereferences it without a check.
        refreshHighwayFee(finishState.rideModel.highWayModel); //刷新费用
    }

    /**
     * Reached when the evaluate view reports 0. Only the confirm button gets a listener here, so
     * cancelling just dismisses the dialog without a request.
     */
    public void showExperienceDialog() {
        if (PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 26592,
                new Class[] {}, Void.TYPE).isSupported) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle(ResourceUtil.getInstance().getString(R.string.travel_experience_title))
                .setContent("虽然没有给你留下深刻的印象，但整体还算满意。")
                .setCancelText("稍后再说")
                .setConfirmText(ResourceUtil.getInstance().getString(R.string.travel_experience_btn_right))
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, POrderCompleteNewFragment.class);
                        if (PatchProxy.proxy(new Object[] {v}, this, changeQuickRedirect,
                                false, 26612,
                                new Class[] {View.class}, Void.TYPE).isSupported) {
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                        CydeZaHelper.trackClick(v);
                        submitSupportReview();
                        MethodInfo.onClickEventEnd();
                    }
                });
        // Shown through getFragmentManager, tagged with the dialog class's simple name.
        builder.build().show(getFragmentManager(), AlertDialog.class.getSimpleName());
    }

    /**
     * 请求接口，提交评价内容
     */
    private void submitSupportReview() {
        if (PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 26593,
                new Class[] {}, Void.TYPE).isSupported) {
            return;
        }
        // The evaluate value is always the fixed string "3"; the ride id comes from rideEntity,
        // which onCreate set from the finish state.
        Map<String, String> map = new HashMap<>();
        map.put("evaluate", "3");
        map.put("user_cid", UserManager.getCid());
        map.put("ride_id", rideEntity.getId());
        // Only onResponse is overridden in this callback.
        RestNetClient.getInstance().postRequest("carpool/support/base/review", map, new NetClient.ApiCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity responseBean) {
                if (PatchProxy.proxy(new Object[] {responseBean}, this,
                        changeQuickRedirect, false, 26613,
                        new Class[] {BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The order-detail reload and the success toast happen only when the host is a
                // POrderDetailActivity.
                if (activity instanceof POrderDetailActivity) {
                    ((POrderDetailActivity) activity).requestOrderDetail();
                    ToastUtil.showToast(POrderCompleteNewFragment.this.getResources().getString(R.string.carpool_evaluate_success));
                }
            }
        });
    }


    /**
     * Called once from onCreate when review is not enabled. It reports the ride id and
     * getOrderType() under the evaluate-tips view event.
     */
    private void trackEvaluateTipsView(){
        if (PatchProxy.proxy(new Object[] {}, this,
                changeQuickRedirect, false, 26602,
                new Class[] {}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("order_id", rideEntity.getId());
        attributes.put("type", getOrderType());
        AdReporter.onEvent(activity, "ckd_service_sfc_passenger_evaluate_tips_view", attributes);
    }
    /**
     * Reports the same attributes as trackEvaluateTipsView plus click_type, which carries the num
     * value from the evaluate listener (for example 0 or -1).
     */
    private void trackEvaluateTipClick(int clickType){
        if (PatchProxy.proxy(new Object[] {clickType}, this,
                changeQuickRedirect, false, 26603,
                new Class[] {int.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("order_id", rideEntity.getId());
        attributes.put("type", getOrderType());
        attributes.put("click_type", clickType);
        AdReporter.onEvent(activity, "ckd_service_sfc_passenger_click_evaluate_tips", attributes);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TimeMillisHolder timeMillisHolder) {
        if (PatchProxy.proxy(new Object[] {timeMillisHolder}, this,
                changeQuickRedirect, false, 26604,
                new Class[] {TimeMillisHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null holder or a zero time is ignored. Otherwise setRefresh runs before setData, so
        // the widget is reset before it gets the new time value.
        if (timeMillisHolder != null && timeMillisHolder.getTimeMillis() != 0) {
            passengerRedFlower.setRefresh();
            passengerRedFlower.setData(timeMillisHolder.getTimeMillis(), "1");
        }
    }

    /**
     * Builds the multi-view list in a fixed order: four typed entities, then the menu entity, then
     * the optional insurance and appeal entries.
     */
    @Override
    public List<RideMultiViewEntity> hideMoreRedDot() {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 26591,
                new Class[] {}, List.class);
        if (result.isSupported) {
            return (List<RideMultiViewEntity>) result.result;
        }
        List<RideMultiViewEntity> rideMultiViewEntities = new ArrayList<>();
        rideMultiViewEntities.add(new RideMultiViewEntity(111, 111));
        // The task schedule is handed to requestedOther before the list is returned, matching what
        // bindFinishState does on later updates.
        requestedOther.setTaskProcess(finishState.getTaskSchedule());
        // Keeps this instance in rideMultiViewEntity so bindFinishState can refresh it in place.
        rideMultiViewEntities.add(rideMultiViewEntity = new RideMultiViewEntity(110, 110));
        rideMultiViewEntities.add(new RideMultiViewEntity(102, 102));
        rideMultiViewEntities.add(new RideMultiViewEntity(112, 101));
        rideMultiViewEntities.add(getMenuEntity());
        RideMenuEntity insuranceEntity = getInsuranceMenuEntity(finishState.getInsuranceOrderModel());
        // Insurance and appeal menus are appended only when their builders return non-null, so the
        // list has five, six or seven entries.
        if (insuranceEntity != null) {
            rideMultiViewEntities.add(insuranceEntity);
        }
        RideMenuEntity appealEntity = getAppealMenuEntity();
        if (appealEntity != null) {
            rideMultiViewEntities.add(appealEntity);
        }
        return rideMultiViewEntities;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderStatusEvent2 orderStatusEvent) {
        if (PatchProxy.proxy(new Object[] {orderStatusEvent}, this,
                changeQuickRedirect, false, 26605,
                new Class[] {OrderStatusEvent2.class}, Void.TYPE).isSupported) {
            return;
        }
        // Guards are applied in order: null event, no bound ride, then any message type other than
        // 178 are all ignored.
        if (orderStatusEvent == null) {
            return;
        }
        if (rideEntity == null) {
            return;
        }
        if (orderStatusEvent.getMsgType() != 178) {
            return;
        }
        // The event's ride id is turned into a string before comparison; for example a ride id of
        // 42 must match the string "42" from rideEntity.getId().
        if (TextHelper.isEqual(rideEntity.getId(), String.valueOf(orderStatusEvent.getRideId()))
                && activity instanceof POrderDetailActivity) {
            ((POrderDetailActivity) activity).requestOrderDetail();
        }
    }

    @Override
    public void onOrderDetailLoaded(@Nullable GetOrderDetailResp getOrderDetailResp) {
        if (PatchProxy.proxy(new Object[] {getOrderDetailResp}, this,
                changeQuickRedirect, false, 26595,
                new Class[] {GetOrderDetailResp.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onOrderDetailLoaded(getOrderDetailResp);
    }

    @Override
    public void onSlideOffsetChanged(float slideOffset) {
        if (PatchProxy.proxy(new Object[] {slideOffset}, this,
                changeQuickRedirect, false, 26590,
                new Class[] {float.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSlideOffsetChanged(slideOffset);
        // Negative offsets reach only the superclass; the header is updated just for offsets of 0
        // and above.
        if (slideOffset >= 0) {
            // 修改头部效果
            rideTitleView.setSlideOffset(slideOffset);
            // The 10 dp top margin applies only above 0.9: an offset of 0.95 gets 10 dp, while
            // exactly 0.9 gets 0.
            if(slideOffset > 0.9f){
                rideTitleView.setMarginTop(ScreenUtil.dpToPx(10));
            }else {
                rideTitleView.setMarginTop(ScreenUtil.dpToPx(0));
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 26588,
                new Class[] {}, Void.TYPE).isSupported) {
            return;
        }
        // Counterpart to the BusDispatcher.postLocal call in onCreateView, made before the
        // superclass tears down the view.
        BusDispatcher.postSubscribed(this);
        super.onDestroyView();
    }

    /**
     * Inflates the complete-order header and assigns the four header widget fields. Until this
     * runs those fields are null, and onViewCreated and refreshHeaderViews both dereference them.
     */
    @Override
    public View createHeaderView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, 26589,
                new Class[] {}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view;
        // LayoutInflater.from returns a LayoutInflater, so the XMLParseInstrumentation.inflate
        // branch is the one that runs.
        if (!(inflater instanceof LayoutInflater)) {
            view = inflater.inflate(R.layout.item_psg_complete_header, recycleView, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.item_psg_complete_header, recycleView, false);
        }
        rideTitleView = view.findViewById(R.id.rideTitleView);
        passengerRedFlower = view.findViewById(R.id.passengerRedFlower);
        carpoolEvaluateView = view.findViewById(R.id.carpoolEvaluateView);
        carpoolResearchView = view.findViewById(R.id.carpoolResearchView);
        carpoolResearchView.setOnClickListener((researchEntity, position) -> {
            if (PatchProxy.proxy(new Object[] {researchEntity, position}, this,
                    changeQuickRedirect, false, 26607,
                    new Class[] {ResearchEntity.class, int.class}, Void.TYPE).isSupported) {
                return;
            }
            // Survey clicks are sent with the bound ride's id, the chosen research entity and its
            // position.
            innerBusinessStats.submitResearch(rideEntity.getId(), researchEntity, position);
        });
        return view;
    }

    /**
     * Chooses between hiding the pay button and showing it with a price, and also sets the
     * optional subsidy tip. highWayFeeResp must be non-null.
     */
    public void refreshHighwayFee(PHighWayModel highWayFeeResp) {
        if (PatchProxy.proxy(new Object[] {highWayFeeResp}, this,
                changeQuickRedirect, false, 26586,
                new Class[] {PHighWayModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // A fee status of 2, or a price that parses to 0 or less, hides both views. For example a
        // price of "0", or one that parseIntOrZero cannot parse, takes this branch.
        if (highWayFeeResp.getHighwayFeeStatus() == 2
                || NumberUtils.parseIntOrZero(highWayFeeResp.getHighwayPrice()) <= 0) {
            btPayHighwayFee.setVisibility(View.GONE);
            tv_highway_subsidy.setVisibility(View.GONE);
        } else if (highWayFeeResp.getHighwayFeeAutoDeduct()
                && (rideEntity == null || rideEntity.getPassenger_status() >= 80)) {
            btPayHighwayFee.setVisibility(View.GONE);
            tv_highway_subsidy.setVisibility(View.GONE);
        } else {
            // The price is parsed to an int and then formatted, so for example "35" becomes the
            // formatted 35 inserted into the pay-now label.
            String price = NumberFormatUtil.formatDoubleSafe(NumberUtils.parseIntOrZero(highWayFeeResp.getHighwayPrice()));
            btPayHighwayFee.setText(String.format("立即支付%s元高速费", price));
            btPayHighwayFee.setVisibility(View.VISIBLE);
            // The subsidy tip is shown only when the tip text is non-empty; otherwise it is hidden
            // even though the pay button is visible.
            if (!TextUtils.isEmpty(highWayFeeResp.getHighwaySubsidyButtonTip())) {
                tv_highway_subsidy.setVisibility(View.VISIBLE);
                tv_highway_subsidy.setText(highWayFeeResp.getHighwaySubsidyButtonTip());
            }else {
                tv_highway_subsidy.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void bindRide(RideEntity rideEntity) {
        if (PatchProxy.proxy(new Object[] {rideEntity}, this,
                changeQuickRedirect, false, 26594,
                new Class[] {RideEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        super.bindRide(rideEntity);
    }

    @Override
    public void updateResearchData(ResearchEntity researchEntity, int index, boolean isLoading) {
        if (PatchProxy.proxy(new Object[] {researchEntity, index, new Byte(isLoading ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 26587,
                new Class[] {ResearchEntity.class, int.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The survey view exists only after createHeaderView, so updates arriving earlier are
        // dropped.
        if (carpoolResearchView != null)
            carpoolResearchView.setData(1, researchEntity, index, isLoading);
    }

    /**
     * Swaps in a new finish state and redraws everything that depends on it.
     */
    public void bindFinishState(PFinishState finishState) {
        if (PatchProxy.proxy(new Object[] {finishState}, this,
                changeQuickRedirect, false, 26596,
                new Class[] {PFinishState.class}, Void.TYPE).isSupported) {
            return;
        }
        // The new state's order detail is handed to onOrderDetailLoaded before this.finishState is
        // replaced.
        onOrderDetailLoaded(finishState.getOrderDetailResp);
        this.finishState = finishState;
        currentRide = finishState.getTaskSchedule();
        // requestedOther may not exist yet; in that case only the header refresh below runs.
        if (requestedOther != null) {
            requestedOther.setTaskProcess(currentRide);
            // Refreshes the entity saved by hideMoreRedDot rather than rebuilding the whole list.
            requestedOther.refreshEntity(rideMultiViewEntity);
        }
        // Header widgets are redrawn last, after finishState and currentRide have both been
        // updated.
        refreshHeaderViews();
    }

    @Override
    public boolean isCarpoolOrder() {
        // Always false for this fragment.
        return false;
    }

}
