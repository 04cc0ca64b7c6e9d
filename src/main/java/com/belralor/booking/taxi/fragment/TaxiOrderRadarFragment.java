/*
 * Runs the bottom-sheet screen of a taxi order: a collapsing header whose subtitle shows either a
 * live countdown or a car count, and a scrolling list of cards built from the comma-separated
 * funcList. onCreateView binds views and builds the header, then setupLayout wires the clicks,
 * creates the sheet behavior, fills the card list and asks the view model for ads. LiveData
 * observers registered in initView fill the empty placeholders that setupItemList left behind, and
 * react to the dispatch-fee and meter requests that the dialogs and cards start. Sheet slide and
 * state callbacks fan out to the margin, toolbar, title-card and icon updates. The sheet must
 * exist before setupItemList runs, because the cards read its state, and setupHeader must have
 * created the subtitle views before any title refresh.
 */
package com.belralor.booking.taxi.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.entity.ReqWayPoint;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.map.routeplan.RoutePlanner2;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.TaxiRadarGotoDialog;
import com.belralor.booking.driver.entity.DriverEleChargeStationEntity;
import com.belralor.booking.driver.entity.DriverRecommendGasStationEntity;
import com.belralor.booking.entity.AdCustom;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.entity.jsonentity.CarTraceListEntity;
import com.belralor.booking.home.controller.AdExposureTracker;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.ShowGuideThanksFeeEvent;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.taxi.activity.TaxiOrderVM;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.taxi.widget.TaxiOrderBottomAdsItem;
import com.belralor.booking.taxi.widget.TaxiOrderOtherItem;
import com.belralor.booking.taxi.widget.TaxiOrderRadarTitleItem;
import com.belralor.booking.taxi.widget.TaxiRadarAddThanksFeeItem;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.NotificationUtils;
import com.belralor.booking.util.NumberUtils;
import app.util.ScreenUtil;
import com.belralor.booking.widget.BottomSheetBehaviorPro;
import com.belralor.booking.widget.TaxiOrderRadarToolBar;

import app.map.listener.RouteResultCallback;
import app.taxi.map.RadarHelper;
import app.ui.CmsConfigCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import storage2.UserPrefs;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaxiOrderRadarFragment extends TaxiOrderBaseFragment implements TaxiOrderOtherItem.TaxiOrderCancelCallback, TaxiRadarAddThanksFeeItem.ThanksFeeCallback, TaxiOrderRadarTitleItem.TaxiRadarTitleChangeCallback {
    /**
     * Cached layout params of the sheet container; setupHeader fills them and updateSheetOffset
     * rewrites their side margins on every slide.
     */
    public CoordinatorLayout.LayoutParams containerParams;
    /**
     * Full side margin of the sheet in pixels (15dp, set in setupHeader); the margin shrinks to
     * zero as the sheet is pulled up to half its range.
     */
    public int horizontalMargin;

    public TaxiOrderRadarTitleItem radarTitleItem;
    public TaxiOrderOtherItem cancelOrderItem;
    public TaxiRadarAddThanksFeeItem addThanksFeeItem;
    public TaxiOrderBottomAdsItem bottomAdsItem;
    public TaxiOrderBottomAdsItem middleAdsItem;
    public TaxiRadarGotoDialog gotoDialog;
    public AlertDialog alertDialog;
    /**
     * Layout params and measured height of the title card; updateTitleItemAlpha scales the height
     * from these, and they are read again 100 ms after the list is built so the measured height is
     * real.
     */
    public LinearLayout.LayoutParams titleLayoutParams;
    public int titleHeight;
    public TextView subTitleView;
    public TextView subTitleTimeView;
    public TextView subTitleMeterView;
    @BindView(R.id.cl_bottom)
    ConstraintLayout cl_bottom;
    @BindView(R.id.cl_root)
    CoordinatorLayout cl_root;
    @BindView(R.id.ll_container)
    LinearLayout ll_container;
    @BindView(R.id.flToolBar)
    FrameLayout flToolBar;
    @BindView(R.id.toolBar)
    TaxiOrderRadarToolBar toolBar;
    @BindView(R.id.ivUp)
    ImageView ivUp;
    @BindView(R.id.cl_permission_notice)
    ConstraintLayout cl_permission_notice;
    @BindView(R.id.tv_permission)
    TextView tv_permission;
    @BindView(R.id.iv_permission_close)
    ImageView iv_permission_close;

    /**
     * Car-count text for the type-8 header; onCarNumChanged replaces it and updateRadarOrderTitle
     * shows it.
     */
    public String subTitleText = "0辆";
    /**
     * Lets onCarTrace push one car count to the title card; onRadarRefresh sets it again, so each
     * refresh gives exactly one count update.
     */
    public boolean refreshCarNum = true;
    /**
     * When false, the thanks-fee guide event no longer opens the goto dialog.
     */
    public boolean guideEnabled = true;
    public int statusBarHeight;
    public TaxiOrderActivity taxiOrderActivity;
    public List<AdEntityVO> adList;
    public List<AdEntityVO> mCarouseAdList;
    /**
     * Deadline in epoch milliseconds parsed from prior_dead_line; the countdown handler measures
     * the remaining time against it on every tick.
     */
    public long deadlineMillis;
    /**
     * Main-thread handler that drives the header countdown with message 0, posting itself again
     * every second until the deadline passes.
     */
    public Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Each tick recomputes the remaining time from the wall clock rather than
            // decrementing, so delayed ticks do not drift.
            if (msg.what == 0) {
                long countdownMs = deadlineMillis - System.currentTimeMillis();
                if (countdownMs > 0) {
                    // Truncates to whole seconds, e.g. 45,678 ms left gives 45 and the text "45秒";
                    // anything under 1000 ms gives 0.
                    int seconds = (int) (countdownMs * .001);
                    String timeText = seconds + "秒";
                    subTitleTimeView.setText(timeText);
                    // Schedules the next tick before notifying the activity; this branch only runs
                    // while time remains, so the chain ends on the first tick that finds the
                    // deadline passed.
                    countdownHandler.sendEmptyMessageDelayed(0, 1000);

                    if (taxiOrderActivity != null) {
                        // A remaining time between 0 and 999 ms rounds to zero seconds, so the
                        // activity is told the countdown is off even though one more tick is still
                        // queued.
                        if (seconds > 0) {
                            taxiOrderActivity.updateRadarTime(true, seconds);
                        } else {
                            taxiOrderActivity.updateRadarTime(false, 0);
                        }
                    }
                } else {
                    // Deadline reached: hides the seconds view and switches the subtitle to the
                    // configured post-deadline text, the same text updateNormalOrderTitle uses
                    // when the deadline is already past.
                    countdownHandler.removeMessages(0);
                    subTitleTimeView.setVisibility(View.GONE);
                    subTitleView.setText(ConfigDynamic.getInstance().getTextm().getTaxiOrderDetail_NewOrder_realTimeSub_meterNot_2());

                    if (taxiOrderActivity != null) {
                        taxiOrderActivity.updateRadarTime(false, 0);
                    }
                }
            }
        }
    };
    /**
     * Behavior of the sheet container, created in initBottomSheet; getBottomSheet returns it to
     * the cards and dialogs.
     */
    public BottomSheetBehaviorPro bottomSheetBehavior;
    public int screenWidth;
    /**
     * Child index of the placeholder that the highway-toll card replaces once the async route
     * query finds a toll; -1 means no placeholder.
     */
    public int highWayTollFeeIndex;
    /**
     * Stays true until the user picks an option in the goto dialog, so the dismiss listener can
     * tell a plain dismissal from a choice.
     */
    public boolean gotoDialogShown = true;
    public AlertDialog thanksFeeSuccessDialog;
    public AlertDialog meterOnDialog;
    /**
     * Set by the route callback in queryHighWayToll; because that query is async, setupItemList
     * reads the value from an earlier query, not from the one it has just started.
     */
    public boolean hasHighWayToll = false;
    public TaxiOrderOtherItem highWayTollItem;

    @Override
    public void onConfirm() {
    }

    /**
     * Reports the content height as a fixed 140dp converted to pixels for the current display.
     */
    @Override
    public int getContentHeight() {
        return app.util2.ScreenUtil.dpToPxInt(getContext(), 140);
    }

    /**
     * Moves the sheet margins and status-bar style with the slide; at offset 0.25 and a 45 px
     * margin the side margins become 45 × (1 − 0.5) = 22 px, and above 0.5 they are 0.
     */
    @Override
    public void updateSheetOffset(BottomSheetBehaviorPro bottomSheetBehavior, float slideOffset) {
        int finalMargin = 0;

        // Up to the halfway point the status bar is set to the black style; past it the
        // translucent style is used.
        if (slideOffset <= 0.5) {
            finalMargin = (int) (horizontalMargin * (1 - 2 * slideOffset));
            if (taxiOrderActivity != null) {
                app.util2.ScreenUtil.setStatusBarBlack(taxiOrderActivity, cl_root);
            }
        } else {
            if (taxiOrderActivity != null) {
                app.util2.ScreenUtil.setStatusBarTranslucent(taxiOrderActivity, cl_root);
            }
        }
        containerParams.leftMargin = finalMargin;
        containerParams.rightMargin = finalMargin;
        container.setLayoutParams(containerParams);

        // The top card fades three times faster than the slide, reaching alpha 0 at offset 1/3.
        llCardTop.setAlpha(1 - slideOffset * 3);
        // Restarting exposure tracking after each move lets the tracker re-check which list items
        // are on screen.
        if (expandedPanelHelper != null) {
            expandedPanelHelper.startTracking();
        }
    }

    /**
     * Sends the click event for the meter dialog, with tab 1 for its cancel button and 2 for its
     * confirm button; nothing is sent without a ride.
     */
    public final void trackWatchOrderTips(int tab) {
        if (rideEntity == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("order_id", rideEntity.getTaxi_ride_id());
        params.put("tab", tab);
        AdTrackUtil.onEvent(getActivity(), "ckd_service_czc_click_watchOrder_tips", params);
    }

    /**
     * Sends the "got it" click event of the meter-enabled dialog, keyed by the ride id.
     */
    public final void trackWatchOrderTipsKnown() {
        if (rideEntity == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("order_id", rideEntity.getTaxi_ride_id());
        AdTrackUtil.onEvent(getActivity(), "ckd_service_czc_click_watchOrder_tips_knows", params);
    }

    /**
     * Asks whether to dispatch drivers by meter. Confirming calls setPickByMeter, and the result
     * arrives through the getAddBymeterLive observer registered in initView, which updates the UI
     * and shows the follow-up dialog.
     */
    @Override
    public void onMeterClicked() {
        alertDialog = new AlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle("调度更多司机来接你");
        builder.setMessage("我们将调度6公里范围内的司机打表来接你。");
        builder.setCancelText("不用了");
        builder.setConfirmText("立即打表来接");
        builder.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.trackViewOnClick(view);
                // Clicks can arrive after the fragment has been detached, so nothing is done then.
                if (getActivity() == null || !isAdded() || rideEntity == null) {
                    return;
                }

                // Requests meter pickup with flag 1 for this ride together with its joinable
                // value.
                alertDialog.dismiss();
                ((TaxiOrderVM) viewModel).setPickByMeter(rideEntity.getTaxi_ride_id(), 1, rideEntity.getJoinable());
                trackWatchOrderTips(2);
            }
        });
        builder.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.trackViewOnClick(view);
                if (getActivity() == null || !isAdded()) {
                    return;
                }

                alertDialog.dismiss();
                trackWatchOrderTips(1);
            }
        });
        // The dialog is kept in a field so dismissDialogs can close it when the view is destroyed.
        alertDialog.setCancelable(true);
        alertDialog.setBuilder(builder);
        if (getActivity() != null) {
            alertDialog.show(getActivity().getSupportFragmentManager(), TAG);
        }
    }

    /**
     * Registers the view-model observers after the base setup. Everything is skipped when no
     * activity is attached. The first two observers use the activity as lifecycle owner, so they
     * can fire while this fragment is not added, which is why each one checks isAdded first.
     */
    @Override
    public void initView() {
        super.initView();

        if (getActivity() != null) {
            ((TaxiOrderVM) viewModel).getAddThankfeeLive().observe(getActivity(), new Observer<ResultGatherTpl<BaseEntity, Integer>>() {
                @Override
                public void onChanged(ResultGatherTpl<BaseEntity, Integer> tpl) {
                    // Guards against results that arrive after this fragment has been removed
                    // while the activity is still alive.
                    if (!isAdded() || getActivity() == null) {
                        return;
                    }

                    if (tpl.t1 == null && rideEntity != null) {
                        ((TaxiOrderActivity) getActivity()).refreshRideDetail();
                        return;
                    } else if (tpl.t1 != null && tpl.t1.getCode() == 0) {
                        // A result code of 0 shows the success dialog; any other code skips the
                        // dialog but still updates the fee below.
                        showThanksFeeSuccessDialog();
                    }

                    // A null response body with a ride makes the activity reload the ride detail
                    // and returns above; otherwise the local ride takes tpl.t2 as its extra fee,
                    // e.g. 5 becomes "5", and the fee card and title card are refreshed from it.
                    if (rideEntity != null) {
                        rideEntity.setExtra_fee(tpl.t2 + "");
                        if (addThanksFeeItem != null) {
                            addThanksFeeItem.confirmAddedFee();
                        }
                        if (radarTitleItem != null) {
                            radarTitleItem.setData(rideEntity, true);
                        }
                    }
                }
            });

            ((TaxiOrderVM) viewModel).getAddBymeterLive().observe(getActivity(), new Observer<BaseEntity>() {
                // Result of the meter request started in onMeterClicked: marks the ride as picked
                // by meter, rebuilds the cancel card, title card and header, then shows a
                // confirmation whose button sends the "got it" event.
                @Override
                public void onChanged(BaseEntity toolTipListEntity) {
                    if (!isAdded() || getActivity() == null) {
                        return;
                    }

                    if (rideEntity != null) {
                        rideEntity.setPick_by_meter(1);
                        updateCancelOrderItem();
                        if (radarTitleItem != null) {
                            radarTitleItem.setData(rideEntity, true);
                        }

                        refreshTitle();
                    }

                    meterOnDialog = new AlertDialog();
                    AlertDialog.Builder builder = new AlertDialog.Builder();
                    builder.setTitle("打表来接已开启");
                    builder.setMessage("正在为你通知更多出租车司机。");
                    builder.setHide(true);
                    builder.setConfirmText("我知道了");
                    builder.setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CydeZaHelp.trackViewOnClick(view);
                            if (getActivity() == null || !isAdded()) {
                                return;
                            }

                            meterOnDialog.dismiss();
                            trackWatchOrderTipsKnown();
                        }
                    });
                    meterOnDialog.setCancelable(true);
                    meterOnDialog.setBuilder(builder);
                    if (getActivity() != null) {
                        meterOnDialog.show(getActivity().getSupportFragmentManager(), TAG);
                    }
                }
            });

            ((TaxiOrderVM) viewModel).getRadarAd().observe(this, new Observer<List<AdEntityVO>>() {
                // Keeps the radar ad list for later use, creates the two ad items if needed, and
                // hands both, with the middle and bottom placeholder indices, to bindAdItems so
                // ads that arrive after setupItemList can fill the placeholders.
                @Override
                public void onChanged(List<AdEntityVO> adEntityVOList) {
                    adList = adEntityVOList;
                    if (middleAdsItem == null) {
                        middleAdsItem = new TaxiOrderBottomAdsItem(getActivity());
                    }
                    if (bottomAdsItem == null) {
                        bottomAdsItem = new TaxiOrderBottomAdsItem(getActivity());
                    }
                    bindAdItems(adEntityVOList, pendingPeekState, pendingActionCode, ll_container, middleAdsItem, bottomAdsItem);
                }
            });

            ((TaxiOrderVM) viewModel).getRadarCarouseAd().observe(this, new Observer<List<AdEntityVO>>() {
                // Carousel ads that arrive after the list was built replace the children of the
                // placeholder recorded in pendingSlideState; nothing happens without a
                // placeholder, when that child is not a LinearLayout, or when buildAdContainer
                // returns null.
                @Override
                public void onChanged(List<AdEntityVO> adEntityVOList) {
                    mCarouseAdList = adEntityVOList;
                    if (pendingSlideState != -1) {
                        if (ll_container.getChildAt(pendingSlideState) instanceof LinearLayout) {
                            LinearLayout linearLayout = (LinearLayout) ll_container.getChildAt(pendingSlideState);
                            ViewGroup layout = buildAdContainer(adEntityVOList);
                            if (layout != null) {
                                linearLayout.removeAllViews();
                                linearLayout.addView(layout);
                            }
                        }
                    }
                }
            });

            // The gas-station and charge-station observers differ only in the style type they
            // attach the entity to: 17 for gas and 18 for charge.
            if (detailViewModel != null) {
                detailViewModel.getDriverRecommendGasStationLive().observe(this, new Observer<DriverRecommendGasStationEntity>() {
                    @Override
                    public void onChanged(DriverRecommendGasStationEntity entity) {
                        // Responses that are null or have a non-zero code are ignored.
                        if (entity == null || entity.getCode() != 0) {
                            return;
                        }
                        // adType 1 decorates the first ad from takeFirstAd with this entity,
                        // page_name 4 and carPool false, creating the AdCustom if the ad has none,
                        // and feeds the middle ad item.
                        if (entity.getAdType() == 1) {
                            List<AdEntityVO> list = takeFirstAd(adList);
                            if (list != null) {
                                AdEntityVO adEntityVO = list.get(0);
                                AdCustom adCustom = adEntityVO.getCustom();
                                if (adCustom == null) {
                                    adCustom = new AdCustom();
                                }
                                adCustom.setCarPool(false);
                                adCustom.setPage_name(4);
                                adCustom.setOtherEntity(entity);
                                adEntityVO.setCustom(adCustom);
                            }
                            if (middleAdsItem != null) {
                                middleAdsItem.setAdData(list);
                            }
                        }
                        // adType 2 walks the tail ads from takeTailAds; only ads with personal
                        // data are changed and passed on to the bottom ad item.
                        if (entity.getAdType() == 2) {
                            List<AdEntityVO> list = takeTailAds(adList);
                            if (list != null) {
                                for (AdEntityVO adEntityVO : list) {
                                    if (adEntityVO != null && adEntityVO.getPersonal() != null) {
                                        AdCustom adCustom = adEntityVO.getCustom();
                                        if (adCustom == null) {
                                            adCustom = new AdCustom();
                                        }
                                        // Style type 15 gets coupon type 2, and style type 17 gets
                                        // the gas-station entity; other style types keep their
                                        // custom data unchanged.
                                        if (adEntityVO.getPersonal().getMultiStyleType() == 15) {
                                            adCustom.setCouponType(2);
                                            adEntityVO.setCustom(adCustom);
                                        }
                                        if (adEntityVO.getPersonal().getMultiStyleType() == 17) {
                                            adCustom.setOtherEntity(entity);
                                            adCustom.setPage_name(4);
                                            adCustom.setCarPool(false);
                                            adEntityVO.setCustom(adCustom);
                                        }
                                    }

                                }
                                if (bottomAdsItem != null) {
                                    bottomAdsItem.setAdData(list);
                                }
                            }
                        }
                    }
                });
                // Same flow as the gas-station observer, but the entity is attached to tail ads of
                // style type 18.
                detailViewModel.getDriverEleChargeStationLive().observe(this, new Observer<DriverEleChargeStationEntity>() {
                    @Override
                    public void onChanged(DriverEleChargeStationEntity entity) {
                        if (entity == null || entity.getCode() != 0) {
                            return;
                        }
                        if (entity.getAdType() == 1) {
                            List<AdEntityVO> list = takeFirstAd(adList);
                            if (list != null) {
                                AdEntityVO adEntityVO = list.get(0);
                                AdCustom adCustom = adEntityVO.getCustom();
                                if (adCustom == null) {
                                    adCustom = new AdCustom();
                                }
                                adCustom.setCarPool(false);
                                adCustom.setPage_name(4);
                                adCustom.setOtherEntity(entity);
                                adEntityVO.setCustom(adCustom);
                            }
                            if (middleAdsItem != null) {
                                middleAdsItem.setAdData(list);
                            }
                        }
                        if (entity.getAdType() == 2) {
                            List<AdEntityVO> list = takeTailAds(adList);
                            if (list != null) {
                                for (AdEntityVO adEntityVO : list) {
                                    if (adEntityVO != null && adEntityVO.getPersonal() != null) {
                                        AdCustom adCustom = adEntityVO.getCustom();
                                        if (adCustom == null) {
                                            adCustom = new AdCustom();
                                        }
                                        if (adEntityVO.getPersonal().getMultiStyleType() == 15) {
                                            adCustom.setCouponType(2);
                                            adEntityVO.setCustom(adCustom);
                                        }
                                        if (adEntityVO.getPersonal().getMultiStyleType() == 18) {
                                            adCustom.setOtherEntity(entity);
                                            adCustom.setPage_name(4);
                                            adCustom.setCarPool(false);
                                            adEntityVO.setCustom(adCustom);
                                        }
                                    }
                                }
                                if (bottomAdsItem != null) {
                                    bottomAdsItem.setAdData(list);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends the goto-dialog result event: type 1 for its first option, 2 for the meter option, 3
     * for a dismissal without a choice.
     */
    public final void trackAddFeesTips(int which) {
        if (rideEntity == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("order_id", rideEntity.getTaxi_ride_id());
        params.put("type", which);
        AdTrackUtil.onEvent(getActivity(), "ckd_service_czc_click_watchOrder_addFees_tips", params);
    }

    /**
     * Sends the view event when the goto dialog is shown, keyed by the ride id.
     */
    public final void trackAddFeesTipsView() {
        if (rideEntity == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("order_id", rideEntity.getTaxi_ride_id());
        AdTrackUtil.onEvent(getActivity(), "ckd_service_czc_watchOrder_addFees_tips_view", params);
    }

    /**
     * Header for rides of type 8: fixed main title, the car-count text in the time view and a
     * notified label that is prefixed with the meter mark when pick_by_meter is 1.
     */
    public final void updateRadarOrderTitle() {
        boolean pickByMeter = rideEntity.getPick_by_meter() == 1;

        toolBar.setTitle(CmsConfigCache.INSTANCE.getConfigText().getTaxiOrderDetail_NewOrder_realTimeMain());

        if (pickByMeter) {
            subTitleMeterView.setText(ConfigDynamic.getInstance().getTextm().getTaxiOrderDetail_NewOrder_realTimeSubMarkMeter() + "已通知");
        } else {
            subTitleMeterView.setText("已通知");
        }

        // subTitleText starts as a zero count and is replaced through onCarNumChanged.
        subTitleTimeView.setText(subTitleText);
        subTitleView.setText("空车");
    }

    /**
     * Sizes the sheet from the parent height. The toolbar is measured fully expanded to get its
     * height, then its collapse state is restored. With parentH 2000, a 300 px toolbar, a 180 px
     * scroll range and a 60 px status bar, the peek height is 1640 and the container height 2000 −
     * 60 − 120 = 1820.
     */
    public final void adjustContainerHeight(BottomSheetBehaviorPro bottomSheetBehavior, int parentH) {
        boolean isCollapse = toolBar.isCollapsed();
        int screenWidth = ScreenUtil.getScreenWidthPixels(getContext());
        // The toolbar must be expanded while it is measured, or the measured height would be the
        // collapsed one.
        toolBar.setCollapseNoAnimator(false);
        // The height bound Integer.MAX_VALUE >> 2 is the largest that fits in MeasureSpec's 30
        // size bits, so in practice the height is unbounded.
        toolBar.measure(
                View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST)
        );
        int toolBarHeight = toolBar.getMeasuredHeight();

        int peekHeight = parentH - toolBarHeight - statusBarHeight;
        bottomSheetBehavior.setHalfExpandedPeekHeight(peekHeight);

        ViewGroup.LayoutParams lp = container.getLayoutParams();
        // The container height leaves room only for the part of the toolbar that cannot scroll
        // away.
        lp.height = parentH - statusBarHeight - (toolBarHeight - toolBar.getScrollRange());
        container.setLayoutParams(lp);
        // Restores the saved state without animation, so the measurement leaves no visible trace.
        toolBar.setCollapseNoAnimator(isCollapse);
    }

    /**
     * Links the toolbar to the slide. Past the half-expanded ratio, the toolbar is scrolled in
     * proportion; with ratio 0.5 and offset 0.75 the fraction is 0.5 of (child height −
     * half-expanded peek height). The fade runs from offset 0.5 to 0.75, e.g. 0.6 gives (0.6 −
     * 0.5) × 4 = 0.4.
     */
    public final void updateFlToolBarAlpha(BottomSheetBehaviorPro bottomSheetBehavior, float slideOffset) {
        if (slideOffset >= bottomSheetBehavior.getHalfExpandedRatio()) {
            float ratio = bottomSheetBehavior.getHalfExpandedRatio();
            int collapseHeight = bottomSheetBehavior.getChildHeight() - bottomSheetBehavior.getHalfExpandedPeekHeight();
            float fraction = (slideOffset - ratio) / (1 - ratio);
            toolBar.setScrollOffset(fraction * collapseHeight);
        }
        flToolBar.setVisibility(View.VISIBLE);
        if (slideOffset < 0.5f) {
            flToolBar.setAlpha(0);
        } else if (slideOffset > 0.75) {
            flToolBar.setAlpha(1);
        } else {
            flToolBar.setAlpha((slideOffset - 0.5f) * 4);
        }
    }

    /**
     * Shrinks and fades the title card over the first half of the slide; at offset 0.25 both alpha
     * and height factor are 0.5, and past 0.5 the card is 0 px high and invisible.
     */
    public final void updateTitleItemAlpha(float slideOffset) {
        // Skipped until setupItemList has stored the params and a measured height, so the card is
        // never resized from a zero height.
        if (titleLayoutParams == null || titleHeight == 0) {
            return;
        }
        if (slideOffset > 0.5f) {
            titleLayoutParams.height = 0;
            radarTitleItem.setAlpha(0);
        } else {
            float alpha = 1 - slideOffset * 2;
            titleLayoutParams.height = (int) (titleHeight * alpha);
            radarTitleItem.setAlpha(alpha);
        }
        radarTitleItem.setLayoutParams(titleLayoutParams);
    }

    @Override
    public void initBottomSheet() {
        // The sheet cannot be hidden, starts in state 4 (the state onStateChanged handles as
        // offset 0) and peeks at 261dp.
        bottomSheetBehavior = BottomSheetBehaviorPro.from(container);
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.setState(4);
        int peekHeight = app.util2.ScreenUtil.dpToPxInt(getContext(), 261);
        bottomSheetBehavior.setPeekHeight(peekHeight);
        ivBack.setVisibility(View.VISIBLE);
        // Each slide updates margins, toolbar, title card and icons, and tells the activity the
        // offset; the activity is fetched lazily in case it was not attached when the sheet was
        // created.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehaviorPro.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                updateSheetOffset(bottomSheetBehavior, slideOffset);
                updateFlToolBarAlpha(bottomSheetBehavior, slideOffset);
                updateTitleItemAlpha(slideOffset);
                if (taxiActivity == null && getActivity() != null && isAdded() && getActivity() instanceof TaxiOrderActivity) {
                    taxiActivity = (TaxiOrderActivity) getActivity();
                }
                if (taxiActivity != null) {
                    taxiActivity.onRadarSlide(slideOffset);
                }
                // A slide that reaches exactly 1.0 reports that the order details were opened
                // fully.
                if (slideOffset == 1.0f) {
                    reportUpOrderDetails();
                }
                // Below offset 0.8 the dispatch-fee card's title is refreshed on every slide
                // event.
                if (slideOffset < 0.8) {
                    updateBottomSheetState();
                }
                ivUp.setVisibility(View.VISIBLE);
                ivBack.setVisibility(View.VISIBLE);
                // The up arrow fades in and the back arrow fades out over the first half of the
                // slide, e.g. offset 0.25 gives 0.5 to each.
                if (slideOffset <= 1.0f) {
                    ivUp.setAlpha(2 * slideOffset);
                    ivBack.setAlpha(1 - 2 * slideOffset);
                }
            }

            // State 4 settles the sheet at offset 0 and state 3 at offset 1; the cards' expand
            // status follows as 0 or 1, matching the value the cards receive when they are built.
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == 4) {
                    updateSheetOffset(bottomSheetBehavior, 0);
                    ivUp.setVisibility(View.GONE);
                    ivBack.setVisibility(View.VISIBLE);

                    // 同步收起状态
                    if (cancelOrderItem != null) {
                        cancelOrderItem.setExpandStatus(0);
                    }
                    if (highWayTollItem != null) {
                        highWayTollItem.setExpandStatus(0);
                    }
                } else if (newState == 3) {
                    updateSheetOffset(bottomSheetBehavior, 1);
                    ivUp.setVisibility(View.VISIBLE);
                    ivBack.setVisibility(View.GONE);


                    // 同步展开状态
                    if (cancelOrderItem != null) {
                        cancelOrderItem.setExpandStatus(1);
                    }
                    if (highWayTollItem != null) {
                        highWayTollItem.setExpandStatus(1);
                    }
                }
            }

            // Called when the sheet's parent is laid out, so the peek and container heights follow
            // the real parent height.
            @Override
            public void onLayoutChanged(int parentH, int childH) {
                adjustContainerHeight(bottomSheetBehavior, parentH);
            }
        });
    }

    /**
     * Rebuilds the page for the current ride; it runs from onCreateView and again from setRide.
     * With no ride only the base setup runs. The order matters: the sheet must exist before the
     * cards read its state, and the ads are requested last so their observers find the
     * placeholders already in place.
     */
    @Override
    public void setupLayout() {
        super.setupLayout();
        if (rideEntity == null) {
            return;
        }
        // The refuse-complaint row is shown only for ride type 8.
        if (rideEntity.getRide_type() == 8) {
            rl_refuse_complaint.setVisibility(View.VISIBLE);
        } else {
            rl_refuse_complaint.setVisibility(View.GONE);
        }
        // On the first run the title params are not stored yet, so this returns at once; on a
        // rebuild it resets the title card to full height.
        updateTitleItemAlpha(0);
        taxiOrderActivity = (TaxiOrderActivity) getActivity();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                if (getActivity() != null && isAdded()) {
                    // Back click hands control to the activity, then refreshes the fee card title.
                    taxiActivity.onBackPressed();
                    updateBottomSheetState();
                }
            }
        });
        ivUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                if (getActivity() != null && isAdded()) {
                    // The up arrow returns the sheet to state 4.
                    bottomSheetBehavior.setState(4);
                    updateBottomSheetState();
                }
            }
        });
        tv_permission.setText(Html.fromHtml("开启通知权限及时获取接单通知，<font color=\"#FF7700\">去开启</font>。"));
        tv_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                NotificationUtils.openNotificationSettings(getContext());
            }
        });
        iv_permission_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                cl_permission_notice.setVisibility(View.GONE);
                // Stores the dismissal time for this user so onResume keeps the notification
                // banner hidden for seven days.
                UserPrefs.getInstance().cacheLongForUser("sp_last_ignore_notice_permission", System.currentTimeMillis());
            }
        });
        initBottomSheet();
        setupItemList();
        updateSheetOffset(bottomSheetBehavior, 0);
        loadRideData();
    }


    /**
     * Binds the views, creates the exposure tracker on the card list and registers for EventBus,
     * then hides the base-layout views this page does not use. It builds the header and resets
     * every placeholder index to -1 before setupLayout, so the ad observers never use a stale
     * index.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_taxi_order_radar, container, false);
        ButterKnife.bind(this, rootView);
        expandedPanelHelper = new AdExposureTracker(getContext(), ll_container, "taxi_order", true);
        EventBusHelper.registerIfNotRegistered(this);
        ivOverView.setVisibility(View.GONE);
        llBt.setVisibility(View.GONE);
        view_blank.setVisibility(View.GONE);
        rideAdCloseNewView.setVisibility(View.GONE);
        secureFlagView.setVisibility(View.GONE);

        // Screen width in pixels; the ad items and placeholders are given this width.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        setupHeader();
        pendingPeekState = -1;
        pendingSlideState = -1;
        highWayTollFeeIndex = -1;
        pendingActionCode = -1;
        this.setupLayout();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Releases the radar helper before the view hierarchy is torn down.
        RadarHelper.release(getContext());
        super.onDestroyView();
        // Drops every queued countdown tick so the handler stops writing to the subtitle views
        // after they are gone.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        // The activity is told the countdown is off, since no further ticks will report it.
        if (taxiOrderActivity != null) {
            taxiOrderActivity.updateRadarTime(false, 0);
        }

        dismissDialogs();
    }

    /**
     * Opens the fee guide only while guideEnabled is set and the ride has no extra fee yet; the
     * fee string is parsed with parseFloatSafe, so "0" and "0.0" both count as no fee.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowGuideThanksFeeEvent event) {
        if (isDetached()) {
            return;
        }
        if (guideEnabled && NumberUtils.parseFloatSafe(rideEntity.getExtra_fee()) == 0) {
            showGotoDialog();
        }
    }

    /**
     * Two-option guide dialog. Option 0 opens the sheet from state 4 to state 6 to reach the fee
     * card; option 1 opens the meter dialog. Both send their event and close the dialog. A
     * dismissal without a choice sends event type 3.
     */
    public final void showGotoDialog() {
        gotoDialog = new TaxiRadarGotoDialog();
        gotoDialog.setOnGotoClickListener(new TaxiRadarGotoDialog.OnGotoClickListener() {
            @Override
            public void onGoto(int which) {
                if (getActivity() == null || !isAdded()) {
                    return;
                }

                // Clearing the flag before the dialog is dismissed keeps the dismiss listener from
                // also reporting event type 3.
                gotoDialogShown = false;

                switch (which) {
                    case 0:
                        if (getBottomSheet().getState() == 4) {
                            getBottomSheet().setState(6);
                        }
                        trackAddFeesTips(1);
                        gotoDialog.dismiss();
                        break;
                    case 1:
                        onMeterClicked();
                        trackAddFeesTips(2);
                        gotoDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        gotoDialog.setOnDismissListener(new BaseDialogFragment.DismissListener() {
            @Override
            public void onDismissed() {
                if (gotoDialogShown) {
                    trackAddFeesTips(3);
                }
            }
        });
        if (getActivity() != null) {
            // The view event is sent only when the dialog is actually shown.
            gotoDialog.show(getActivity().getSupportFragmentManager(), TAG);
            trackAddFeesTipsView();
        }
    }

    /**
     * Shows the notification-permission banner only when notifications are off and the last
     * dismissal is more than 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms ago; with no stored
     * dismissal the default 0 shows the banner at once.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (NotificationUtils.areNotificationsEnabled2(getContext())) {
            cl_permission_notice.setVisibility(View.GONE);
        } else {
            long beforeTime = UserPrefs.getInstance().getLongForUser(
                    "sp_last_ignore_notice_permission", 0);
            if (System.currentTimeMillis() - beforeTime > 7 * 24 * 60 * 60 * 1000) {
                cl_permission_notice.setVisibility(View.VISIBLE);
            } else {
                cl_permission_notice.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets up the header once a ride is known: 15dp side margins for the sheet, the toolbar's
     * title color, its company badge for pay channel 2, and a toolbar pushed below the status bar.
     * It then inflates the subtitle row whose three views every title refresh writes to, and fills
     * it.
     */
    public final void setupHeader() {
        if (rideEntity == null) {
            return;
        }

        containerParams = (CoordinatorLayout.LayoutParams) container.getLayoutParams();
        horizontalMargin = (int) app.util2.ScreenUtil.dpToPxDefault(15.0f);
        containerParams.leftMargin = horizontalMargin;
        containerParams.rightMargin = horizontalMargin;
        container.setLayoutParams(containerParams);

        toolBar.setTitleTextColor(getResources().getColor(R.color.white));
        if (rideEntity.getPay_channel() == 2) {
            toolBar.setCompanyVisible(true);
        } else {
            toolBar.setCompanyVisible(false);
        }
        // The status-bar height is stored here because adjustContainerHeight later subtracts it.
        statusBarHeight = app.util2.ScreenUtil.getStatusBarHeightRes(mActivity);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) toolBar.getLayoutParams();
        lp.setMargins(0, statusBarHeight, 0, 0);
        toolBar.setLayoutParams(lp);

        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.taxi_radar_header, toolBar, false);
        subTitleTimeView = headerView.findViewById(R.id.radar_sub_title_time);
        subTitleMeterView = headerView.findViewById(R.id.radar_sub_title_meter);
        subTitleView = headerView.findViewById(R.id.radar_sub_title);
        // The subtitle row sits under the toolbar title, and the toolbar starts expanded.
        toolBar.addUnderTitleView(headerView);
        toolBar.setCollapse(false);

        refreshTitle();
    }

    /**
     * Picks the header layout by ride type: type 8 shows car count and notified text, every other
     * type shows the schedule or countdown.
     */
    public final void refreshTitle() {
        if (rideEntity.getRide_type() == 8) {
            updateRadarOrderTitle();
        } else {
            updateNormalOrderTitle();
        }
    }

    /**
     * Non-real-time rides, or rides without a deadline, show the planned start time. Real-time
     * rides with a deadline show the remaining seconds and start the handler's ticks; once the
     * deadline has passed they show the post-deadline text. In both real-time branches the meter
     * mark is visible only when pick_by_meter is 1.
     */
    public final void updateNormalOrderTitle() {
        boolean usingMeter = rideEntity.getPick_by_meter() == 1;
        // real_time must equal 1 and prior_dead_line must be non-empty for the countdown branch.
        if (rideEntity.getReal_time() != 1 || TextUtils.isEmpty(rideEntity.getPrior_dead_line())) {
            toolBar.setTitle(CmsConfigCache.INSTANCE.getConfigText().getTaxiOrderDetail_NewOrder_realNotTimeMain());
            if (!StringUtils.isEmpty(rideEntity.getPlan_start_time())) {
                subTitleTimeView.setText(DateTimeUtils.formatDayTimeParen(rideEntity.getPlan_start_time()));
                subTitleView.setText(" 出发，司机接单后将会通知你");
            }
        } else {
            toolBar.setTitle(CmsConfigCache.INSTANCE.getConfigText().getTaxiOrderDetail_NewOrder_realTimeMain());

            // Deadline and remaining time use the same arithmetic as the handler, so the first
            // text and later ticks agree, e.g. 30,500 ms left shows 30.
            deadlineMillis = DateTimeUtils.parseTimestampMillis(rideEntity.getPrior_dead_line());
            long countdownMs = deadlineMillis - System.currentTimeMillis();
            if (countdownMs > 0) {
                int seconds = (int) (countdownMs * .001);
                String timeText = seconds + "秒";
                subTitleTimeView.setText(timeText);
                subTitleView.setText(CmsConfigCache.INSTANCE.getConfigText().getTaxiOrderDetail_NewOrder_realTimeSub_meterNot_1());

                if (usingMeter) {
                    subTitleMeterView.setVisibility(View.VISIBLE);
                    subTitleMeterView.setText(ConfigDynamic.getInstance().getTextm().getTaxiOrderDetail_NewOrder_realTimeSubMarkMeter());
                } else {
                    subTitleMeterView.setVisibility(View.INVISIBLE);
                }
                // Only the first tick is queued here; the handler queues the following ones
                // itself.
                if (countdownHandler != null) {
                    countdownHandler.sendEmptyMessageDelayed(0, 1000);
                }
            } else {
                if (usingMeter) {
                    subTitleMeterView.setVisibility(View.VISIBLE);
                    subTitleMeterView.setText(ConfigDynamic.getInstance().getTextm().getTaxiOrderDetail_NewOrder_realTimeSubMarkMeter());
                } else {
                    subTitleMeterView.setVisibility(View.INVISIBLE);
                }
                // The seconds view is hidden in place of showing a zero or negative count.
                subTitleTimeView.setVisibility(View.GONE);
                subTitleView.setText(ConfigDynamic.getInstance().getTextm().getTaxiOrderDetail_NewOrder_realTimeSub_meterNot_2());
            }
        }
    }

    /**
     * Lets onCarTrace push the next car count, and asks the activity to refresh its map.
     */
    @Override
    public void onRadarRefresh() {
        refreshCarNum = true;
        TaxiOrderActivity activity = (TaxiOrderActivity) getActivity();
        if (activity != null) {
            activity.refreshMapView();
        }
    }

    /**
     * Cancel-card callback; the cancellation flow runs through the base class verification.
     */
    @Override
    public void cancel() {
        requestCancelVerification(getActivity());
    }

    /**
     * The new car count is stored first, because refreshTitle reads it for type-8 rides.
     */
    @Override
    public void onCarNumChanged(String carNumText) {
        subTitleText = carNumText;
        refreshTitle();
    }

    /**
     * Starts an async route query between the ride's origin and destination; if any route has a
     * fee above 0, the toll card is put into the placeholder at highWayTollFeeIndex. Missing ride,
     * activity or points clear hasHighWayToll and return at once.
     */
    public final void queryHighWayToll() {
        if (rideEntity == null || getActivity() == null) {
            hasHighWayToll = false;
            return;
        }

        if (rideEntity.getFrom_poi() == null || rideEntity.getTo_poi() == null) {
            hasHighWayToll = false;
            return;
        }

        RouteResultCallback callBack = new RouteResultCallback() {

            // A failed query leaves hasHighWayToll and the layout unchanged.
            @Override
            public void failed(int i, String s) {
            }

            @Override
            public void success(ArrayList<RouteEntity> arrayList) {
                if (arrayList == null || arrayList.isEmpty()) {
                    return;
                }

                if (getActivity() == null) {
                    return;
                }

                // The loop stops at the first route with a positive fee, so at most one toll card
                // is added per query.
                for (int i = 0; i < arrayList.size(); i++) {
                    if (arrayList.get(i).getFee() > 0) {
                        hasHighWayToll = true;
                        if (highWayTollFeeIndex != -1) {
                            // The card is added inside the placeholder only when that child is a
                            // LinearLayout; the card starts expanded when the sheet is in state 3.
                            if (ll_container.getChildAt(highWayTollFeeIndex) instanceof LinearLayout) {
                                LinearLayout linearLayout = (LinearLayout) ll_container.getChildAt(highWayTollFeeIndex);
                                highWayTollItem = new TaxiOrderOtherItem(getActivity());
                                highWayTollItem.setLineVisible(highWayTollFeeIndex);
                                highWayTollItem.setData(rideEntity,
                                        getString(R.string.taxi_high_way_tool_fee_title),
                                        getString(R.string.taxi_high_way_tool_fee_sub_title),
                                        getString(R.string.taxi_high_way_tool_fee_button_text),
                                        3, getBottomSheet().getState() == 3 ? 1 : 0);

                                if (highWayTollItem != null) {
                                    linearLayout.addView(highWayTollItem);
                                    ll_container.requestLayout();
                                }
                            }
                        }
                        break;
                    }
                }
            }
        };
        if (getContext() == null || rideEntity == null) {
            return;
        }
        // The route is requested through the shared map view of RoutePlanner2, with a departure
        // time in whole epoch seconds.
        DiDaMapView mapView = RoutePlanner2.getInstance().getMapView();
        ReqWayPoint reqPoint1 = new ReqWayPoint(rideEntity.getFrom_poi().newGetDDLatLng().getBD().lat, rideEntity.getFrom_poi().newGetDDLatLng().getBDLatLng().lng, 0, 2);
        ReqWayPoint reqPoint2 = new ReqWayPoint(rideEntity.getTo_poi().newGetDDLatLng().getBD().lat, rideEntity.getTo_poi().newGetDDLatLng().getBD().lng, 0, 3);
        Long carDepartureTime = System.currentTimeMillis() / 1000;

        mapView.getDdMap().requestRouteBetween(false, reqPoint1, reqPoint2, "taxiToll", carDepartureTime, callBack);
    }

    /**
     * Fee card callback; the result comes back through the getAddThankfeeLive observer in
     * initView.
     */
    @Override
    public void onFeeConfirmed(int fee) {
        if (getActivity() == null || rideEntity == null) {
            return;
        }

        viewModel.submitThankfee(rideEntity.getTaxi_ride_id(), fee, rideEntity.getJoinable());
    }

    /**
     * Success dialog for an added dispatch fee; it cannot be cancelled by tapping outside, only by
     * its button.
     */
    public void showThanksFeeSuccessDialog() {
        thanksFeeSuccessDialog = new AlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle("调度费添加成功");
        builder.setMessage("正在为你重新通知出租车司机。");
        builder.setConfirmText("我知道了");
        builder.setHide(true);
        builder.setShowBottomClose(false);
        builder.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.trackViewOnClick(view);
                if (getActivity() == null || !isAdded()) {
                    return;
                }

                thanksFeeSuccessDialog.dismiss();
            }
        });
        thanksFeeSuccessDialog.setCancelable(false);
        thanksFeeSuccessDialog.setBuilder(builder);
        if (getActivity() != null) {
            thanksFeeSuccessDialog.show(getActivity().getSupportFragmentManager(), getTag());
        }
    }

    /**
     * Applies the predicted car count once after each refresh, then ignores traces until
     * onRadarRefresh re-enables updates.
     */
    public void onCarTrace(CarTraceListEntity carTraceListEntity) {
        if (radarTitleItem != null && carTraceListEntity != null && refreshCarNum) {
            radarTitleItem.setCarNum(carTraceListEntity.getPredictCarNum());
            refreshCarNum = false;
        }
    }

    /**
     * Requests carousel ads and radar ads for this ride; their observers fill the placeholders
     * left by setupItemList.
     */
    public final void loadRideData() {
        if (getActivity() != null && rideEntity != null) {
            viewModel.loadRadarCarouselAd(rideEntity.getTaxi_ride_id());
            viewModel.loadRadarAd(rideEntity.getTaxi_ride_id());
        }
    }

    /**
     * Fills the cancel card. Without a destination it shows a prompt to set one; otherwise it
     * shows the destination's short address and the start day and origin. It does nothing when the
     * ride has a destination but no origin. The card starts expanded when the sheet is in state 3.
     */
    public final void updateCancelOrderItem() {
        if (cancelOrderItem == null) {
            return;
        }

        if (rideEntity.isWithOutDest()) {
            cancelOrderItem.setData(rideEntity,
                    "尚未设置目的地",
                    "有目的地的订单，司机接单意愿更强哦！",
                    getString(R.string.taxi_cancel_order_button_text),
                    1, getBottomSheet().getState() == 3 ? 1 : 0);
        } else {
            if (rideEntity.getFrom_poi() == null) {
                return;
            }

            cancelOrderItem.setData(rideEntity,
                    "到「" + rideEntity.getTo_poi().getShort_address() + "」",
                    DateTimeUtils.formatDayLabelSpaced(rideEntity.getPlan_start_time()) + "，从「" + rideEntity.getFrom_poi().getShort_address() + "」出发",
                    getString(R.string.taxi_cancel_order_button_text),
                    1, getBottomSheet().getState() == 3 ? 1 : 0);
        }
    }

    /**
     * Rebuilds the card list: the title card is always child 0, then one entry per funcList token
     * in order. For "cancelOrder,middleAd" with no ads loaded, the cancel card is child 1 and an
     * empty placeholder is child 2, with 2 stored in pendingPeekState. Unknown tokens add nothing.
     */
    public final void setupItemList() {
        // Clearing first lets setRide rebuild the list without duplicate cards.
        ll_container.removeAllViews();
        radarTitleItem = new TaxiOrderRadarTitleItem(getActivity());
        radarTitleItem.setData(rideEntity, false);
        radarTitleItem.setCallback(this);
        ll_container.addView(radarTitleItem);
        // Read right after addView, before layout, so this may be 0; the delayed runnable below
        // reads it again.
        titleHeight = radarTitleItem.getMeasuredHeight();
        titleLayoutParams = (LinearLayout.LayoutParams) radarTitleItem.getLayoutParams();
        String[] list = funcList.split(",");
        for (int i = 0; i < list.length; i++) {
            String listItem = list[i];
            View child;
            switch (listItem) {
                case "cancelOrder":
                    cancelOrderItem = new TaxiOrderOtherItem(getActivity());
                    // setLineVisible gets the token's position in funcList, which can differ from
                    // the child index when earlier tokens added nothing.
                    cancelOrderItem.setLineVisible(i);
                    updateCancelOrderItem();
                    cancelOrderItem.setCallback(this);
                    ll_container.addView(cancelOrderItem);
                    break;
                case "addDispatchFee":
                    addThanksFeeItem = new TaxiRadarAddThanksFeeItem(getActivity());
                    addThanksFeeItem.setLineVisible(i);
                    addThanksFeeItem.setData(rideEntity);
                    addThanksFeeItem.setCallback(this);
                    ll_container.addView(addThanksFeeItem);
                    break;
                case "middleAd":

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The middle ad item is created and added only when ads are available and no
                    // item exists yet; with no ads, an empty placeholder is added and its child
                    // index recorded for the radar-ad observer.
                    if (takeFirstAd(adList) != null) {
                        if (middleAdsItem == null) {
                            middleAdsItem = new TaxiOrderBottomAdsItem(getActivity());
                            middleAdsItem.setAdData(takeFirstAd(adList));
                            middleAdsItem.setLayoutParams(params);
                            ll_container.addView(middleAdsItem);
                        }
                    } else {
                        // getChildCount before addView equals the index the placeholder receives.
                        pendingPeekState = ll_container.getChildCount();
                        child = LayoutInflater.from(getActivity()).inflate(R.layout.layout_taxi_order_empty, null);
                        child.setLayoutParams(params);
                        ll_container.addView(child);
                    }
                    break;
                case "bottomAds":
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Same rule as the middle ad, using the tail ads and recording the placeholder
                    // index in pendingActionCode.
                    if (takeTailAds(adList) != null) {
                        if (bottomAdsItem == null) {
                            bottomAdsItem = new TaxiOrderBottomAdsItem(getActivity());
                            bottomAdsItem.setAdData(takeTailAds(adList));
                            bottomAdsItem.setLayoutParams(lp);
                            ll_container.addView(bottomAdsItem);
                        }
                    } else {
                        pendingActionCode = ll_container.getChildCount();
                        child = LayoutInflater.from(getActivity()).inflate(R.layout.layout_taxi_order_empty, null);
                        child.setLayoutParams(lp);
                        ll_container.addView(child);
                    }
                    break;
                case "highWayTollFee":
                    // hasHighWayToll still holds the previous query's result here; when it is
                    // false, a placeholder is recorded for the async callback to fill.
                    queryHighWayToll();
                    if (hasHighWayToll) {
                        highWayTollItem = new TaxiOrderOtherItem(getActivity());
                        highWayTollItem.setLineVisible(i);
                        highWayTollItem.setData(rideEntity,
                                getString(R.string.taxi_high_way_tool_fee_title),
                                getString(R.string.taxi_high_way_tool_fee_sub_title),
                                getString(R.string.taxi_high_way_tool_fee_button_text),
                                3, getBottomSheet().getState() == 3 ? 1 : 0);
                        ll_container.addView(highWayTollItem);
                    } else {
                        highWayTollFeeIndex = ll_container.getChildCount();
                        child = LayoutInflater.from(getActivity()).inflate(R.layout.layout_taxi_order_empty, null);
                        ll_container.addView(child);
                    }
                    break;
                case "loopBulletAd":
                    // Carousel ads already loaded are built straight into the list; otherwise a
                    // placeholder is recorded in pendingSlideState for the carousel observer.
                    ViewGroup bulletAdView = buildAdContainer(mCarouseAdList);
                    if (bulletAdView != null) {
                        ll_container.addView(bulletAdView);
                    } else {
                        pendingSlideState = ll_container.getChildCount();
                        child = LayoutInflater.from(getActivity()).inflate(R.layout.layout_taxi_order_empty, null);
                        ll_container.addView(child);
                    }
                    break;
            }
        }
        // After 100 ms the title card has been laid out, so its real height and params are stored
        // for the slide animation and exposure tracking restarts.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                titleHeight = radarTitleItem.getMeasuredHeight();
                titleLayoutParams = (LinearLayout.LayoutParams) radarTitleItem.getLayoutParams();
                if (expandedPanelHelper != null) {
                    expandedPanelHelper.startTracking();
                }
            }
        }, 100);
    }

    /**
     * Refreshes the dispatch-fee card's title; it expects setupItemList to have created that card.
     */
    public void updateBottomSheetState() {
        addThanksFeeItem.refreshFeeTitle();
    }

    /**
     * Closes the toll card's coupon dialog and any of the four dialogs that is currently added and
     * showing; it does nothing once the fragment is detached.
     */
    public void dismissDialogs() {
        if (!isAdded() || getActivity() == null) {
            return;
        }

        if (highWayTollItem != null) {
            highWayTollItem.dismissCouponDialog();
        }

        if (gotoDialog != null && gotoDialog.isAdded() && gotoDialog.isShowing()) {
            gotoDialog.dismiss();
        }

        if (thanksFeeSuccessDialog != null && thanksFeeSuccessDialog.isAdded() && thanksFeeSuccessDialog.isShowing()) {
            thanksFeeSuccessDialog.dismiss();
        }

        if (alertDialog != null && alertDialog.isAdded() && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        if (meterOnDialog != null && meterOnDialog.isAdded() && meterOnDialog.isShowing()) {
            meterOnDialog.dismiss();
        }
    }

    public BottomSheetBehaviorPro getBottomSheet() {
        return bottomSheetBehavior;
    }

    /**
     * Swaps in a new ride and rebuilds the page: onRadarRefresh re-enables the car count and
     * refreshes the map, setupLayout rebuilds the sheet and cards, then the base card controller
     * is refreshed.
     */
    public void setRide(TaxiRideEntity taxiRideEntity) {
        this.rideEntity = taxiRideEntity;
        onRadarRefresh();
        this.setupLayout();
        refreshCardController();
    }

    /**
     * Stores the ride under "taxiRideEntity" and the comma-separated card list under "funcList" in
     * the fragment arguments.
     */
    public static TaxiOrderRadarFragment newInstance(TaxiRideEntity rideEntity, String funcList) {
        TaxiOrderRadarFragment taxiOrderRadarFragment = new TaxiOrderRadarFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("taxiRideEntity", rideEntity);
        bundle.putString("funcList", funcList);
        taxiOrderRadarFragment.setArguments(bundle);
        return taxiOrderRadarFragment;
    }
}
