/*
 * Renders the bottom sheet for a completed taxi ride and fills its ad rows as ad answers arrive.
 * bindRide resets the placeholder indices, builds the collapsed and expanded rows, and then
 * requests the end-of-ride ads. The LiveData observers registered in initView either fill the rows
 * directly or replace the empty placeholders whose child index the build step recorded. After
 * layout, showEvaluateIfNeeded either requests a ride-done popup ad, whose answer decides between
 * that popup and the evaluate prompt, or goes straight to the prompt. Gas and charge station
 * answers attach their data to the first ad or the tail ads before those ads are rebound, and
 * EventBus events refresh unread counts and chain the evaluation dialogs.
 */
package com.belralor.booking.taxi.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.belralor.booking.R;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.driver.entity.DriverEleChargeStationEntity;
import com.belralor.booking.driver.entity.DriverRecommendGasStationEntity;
import com.belralor.booking.entity.AdCustom;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.NewUnreadMessageEvent;
import com.belralor.booking.notification.event.TaxiDetailEvent;
import com.belralor.booking.notification.event.TaxiEvaluateEvent;
import com.belralor.booking.notification.event.TaxiEvaluatedEvent;
import com.belralor.booking.notification.event.TaxiGotoEvaluateEvent;
import com.belralor.booking.taxi.activity.TaxiEvaluateActivity;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.taxi.activity.TaxiOrderVM;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.taxi.entity.TaxiVirtualNumResp;
import com.belralor.booking.taxi.widget.TaxiEvaluatedDialog;
import com.belralor.booking.taxi.widget.TaxiGotoEvaluateDialog;
import com.belralor.booking.taxi.widget.TaxiOrderBottomAdsItem;
import com.belralor.booking.taxi.widget.TaxiOrderComplaintItem;
import com.belralor.booking.taxi.widget.TaxiOrderDriverInfoItem;
import com.belralor.booking.taxi.widget.TaxiOrderEvaluateItem;
import com.belralor.booking.taxi.widget.TaxiOrderTitleItem;
import app.util2.ScreenUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 出租车订单完成页。
 *
 * <p>支持加油站、充电站等广告行的渲染。</p>
 */
public class TaxiOrderCompleteFragment extends TaxiOrderBaseFragment implements TaxiOrderDriverInfoItem.DriverInfoCallback {

    /**
     * Both driver rows are kept so that phone-number answers and unread-message events can reach
     * them. When dialing, the collapsed row is used first and the expanded row is the fallback.
     */
    public TaxiOrderDriverInfoItem collapsedDriverInfoItem;
    public TaxiOrderDriverInfoItem expandedDriverInfoItem;
    /**
     * Created lazily, either by the end-ad observer or by buildExpandedViews, and then reused by
     * every rebuild rather than recreated.
     */
    public TaxiOrderBottomAdsItem middleAdItem; // 中部广告
    public TaxiOrderBottomAdsItem bottomAdsItem; // 底部广告
    /**
     * The latest end-of-ride ad list from getEndMutableAd. It stays null until the first answer
     * arrives, and buildExpandedViews and both station observers read it.
     */
    public List<AdEntityVO> adList;
    /**
     * Runs only the delayed evaluate dialog. onDestroyView clears it so that no queued dialog runs
     * after the view is gone.
     */
    public Handler handler3 = new Handler();

    /**
     * The ride, the comma-separated row list, the amount and the flag travel in the arguments
     * Bundle, so they survive the system recreating the fragment.
     */
    public static TaxiOrderCompleteFragment newInstance(
            TaxiRideEntity taxiRideEntity,
            String funcList,
            int review_beike_amount,
            boolean extra_is_trans_to_finish) {
        TaxiOrderCompleteFragment fragment = new TaxiOrderCompleteFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("taxiRideEntity", taxiRideEntity);
        bundle.putString("funcList", funcList);
        bundle.putInt("review_beike_amount", review_beike_amount);
        bundle.putBoolean("extra_is_trans_to_finish", extra_is_trans_to_finish);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentHeight() {
        // The fixed 320 dp converted to pixels for the current screen density. bindRide uses the
        // same value for peekHeight.
        return ScreenUtil.dpToPxInt(getContext(), 320);
    }

    @Override
    public void initView() {
        super.initView();

        // The observers below use the activity as their lifecycle owner, so none of them is
        // registered when there is no activity.
        if (getActivity() == null) {
            return;
        }

        ((TaxiOrderVM) viewModel).getRequestVirtualPhoneLive().observe(getActivity(), new Observer<TaxiVirtualNumResp>() {
            @Override
            public void onChanged(TaxiVirtualNumResp phoneResp) {
                // An observer owned by the activity keeps firing while the activity lives, even
                // after this fragment is removed, so isAdded drops these late answers.
                if (!isAdded()) {
                    return;
                }
                if (collapsedDriverInfoItem != null) {
                    collapsedDriverInfoItem.callDriverPhone(phoneResp);
                } else if (expandedDriverInfoItem != null) {
                    expandedDriverInfoItem.callDriverPhone(phoneResp);
                }
            }
        });

        // The activity's ad answer may still hold an earlier page's (the aboard page's pick-up popup), which observe would
        // hand over at once, before this page's view and sheet exist: this page reads only the answer to its own request
        // (showEvaluateIfNeeded's "ride_done").
        ((TaxiOrderVM) viewModel).setRequestAdLive(new MutableLiveData<>());
        ((TaxiOrderVM) viewModel).getRequestAdLive().observe(getActivity(), new Observer<AdNewEntity>() {
            @Override
            public void onChanged(AdNewEntity adNewEntity) {
                if (!isAdded()) {
                    return;
                }
                if (getActivity() == null || rideEntity == null) {
                    return;
                }

                // A non-empty ad list shows the popup. A null or empty list falls back to the
                // evaluate prompt, but only while review_closed is 0; for example, an empty list
                // with review_closed 1 shows nothing.
                if (adNewEntity != null && !ListUtils.isEmpty(adNewEntity.getList())) {
                    showAdPopup(adNewEntity);
                } else if (rideEntity.getReview_closed() == 0) {
                    // beikeAmount is passed as the click type, the same value showEvaluateIfNeeded
                    // passes.
                    final int clickType = beikeAmount;
                    showEvaluateDialog(clickType);
                }
            }
        });

        ((TaxiOrderVM) viewModel).getEndMutableAd().observe(getActivity(), new Observer<List<AdEntityVO>>() {
            @Override
            public void onChanged(List<AdEntityVO> adData) {
                // Both ad items are created here if needed, so bindAdItems has targets even when
                // buildExpandedViews has not yet made them. The three pending indices are the
                // placeholder positions recorded during the last build, or -1 when that row needed
                // no placeholder.
                adList = adData;
                if (middleAdItem == null) {
                    middleAdItem = new TaxiOrderBottomAdsItem(getActivity());
                }
                if (bottomAdsItem == null) {
                    bottomAdsItem = new TaxiOrderBottomAdsItem(getActivity());
                }
                // Before the expanded container exists, the list is only stored, and the next
                // buildExpandedViews uses it directly.
                if (ll_expanded != null) {
                    bindAdItems(adData, pendingPeekState, pendingActionCode, ll_expanded, middleAdItem, bottomAdsItem);
                }
            }
        });

        ((TaxiOrderVM) viewModel).getEndCarouseAdLive().observe(this, new Observer<List<AdEntityVO>>() {
            @Override
            public void onChanged(List<AdEntityVO> adList) {
                // Stored so that a later rebuild's loopBulletAd row can use the carousel list at
                // once.
                floatAdList = adList;
                // -1 means the last build needed no carousel placeholder. Otherwise this is the
                // placeholder's child index; for funcList "titleInfo,loopBulletAd" with no
                // carousel yet loaded, it is 1. The placeholder's contents are then swapped for
                // the built container.
                if (pendingSlideState != -1) {
                    if (ll_expanded.getChildAt(pendingSlideState) instanceof LinearLayout) {
                        ViewGroup parent = (LinearLayout) ll_expanded.getChildAt(pendingSlideState);
                        ViewGroup view = buildAdContainer(floatAdList);
                        if (view != null) {
                            parent.removeAllViews();
                            parent.addView(view);
                            ll_expanded.requestLayout();
                        }
                    }
                }
            }
        });

        // Without detailViewModel, gas and charge station answers are never observed, and the ad
        // rows keep their plain data.
        if (detailViewModel != null) {
            detailViewModel.getDriverRecommendGasStationLive().observe(this, new Observer<DriverRecommendGasStationEntity>() {
                @Override
                public void onChanged(DriverRecommendGasStationEntity entity) {
                    // Any answer with a non-zero code is ignored and leaves the ad rows untouched.
                    if (entity == null || entity.getCode() != 0) {
                        return;
                    }

                    // adType 1 attaches the station entity to the first ad from adList and rebinds
                    // the middle item. adType 2, below, updates the tail ads and rebinds the
                    // bottom item.
                    if (entity.getAdType() == 1) {
                        List<AdEntityVO> adList = takeFirstAd(getAdList(TaxiOrderCompleteFragment.this));
                        if (adList != null) {
                            AdEntityVO ad = adList.get(0);
                            // An existing AdCustom is reused so that fields set on it earlier are
                            // kept; a new one is made only when the ad has none.
                            AdCustom custom = ad.getCustom() != null ? ad.getCustom() : new AdCustom();
                            custom.setCarPool(false);
                            custom.setPage_name(4);
                            custom.setOtherEntity(entity);
                            ad.setCustom(custom);
                        }
                        if (middleAdItem != null) {
                            middleAdItem.setAdData(adList);
                        }
                    }

                    if (entity.getAdType() == 2) {
                        List<AdEntityVO> adList = takeTailAds(getAdList(TaxiOrderCompleteFragment.this));
                        if (adList != null) {
                            // Ads that are null or have no personal part are skipped. Style 15
                            // gets only a coupon type and style 17 gets the station entity; ads of
                            // any other style are left unchanged.
                            for (AdEntityVO ad : adList) {
                                if (ad != null && ad.getPersonal() != null) {
                                    AdCustom custom = ad.getCustom() != null ? ad.getCustom() : new AdCustom();
                                    if (ad.getPersonal().getMultiStyleType() == 15) {
                                        custom.setCouponType(2);
                                        ad.setCustom(custom);
                                    }
                                    if (ad.getPersonal().getMultiStyleType() == 17) {
                                        custom.setOtherEntity(entity);
                                        custom.setPage_name(4);
                                        custom.setCarPool(false);
                                        ad.setCustom(custom);
                                    }
                                }
                            }
                            if (bottomAdsItem != null) {
                                bottomAdsItem.setAdData(adList);
                            }
                        }
                    }
                }
            });

            // Handles charge-station answers with the same adType 1 and 2 routing as the
            // gas-station observer above, attaching the charge-station entity instead.
            detailViewModel.getDriverEleChargeStationLive().observe(this, new Observer<DriverEleChargeStationEntity>() {
                @Override
                public void onChanged(DriverEleChargeStationEntity entity) {
                    if (entity == null || entity.getCode() != 0) {
                        return;
                    }

                    if (entity.getAdType() == 1) {
                        List<AdEntityVO> adList = takeFirstAd(getAdList(TaxiOrderCompleteFragment.this));
                        if (adList != null) {
                            AdEntityVO ad = adList.get(0);
                            AdCustom custom = ad.getCustom() != null ? ad.getCustom() : new AdCustom();
                            custom.setCarPool(false);
                            custom.setPage_name(4);
                            custom.setOtherEntity(entity);
                            ad.setCustom(custom);
                        }
                        if (middleAdItem != null) {
                            middleAdItem.setAdData(adList);
                        }
                    }

                    if (entity.getAdType() == 2) {
                        List<AdEntityVO> adList = takeTailAds(getAdList(TaxiOrderCompleteFragment.this));
                        if (adList != null) {
                            for (AdEntityVO ad : adList) {
                                if (ad != null && ad.getPersonal() != null) {
                                    AdCustom custom = ad.getCustom() != null ? ad.getCustom() : new AdCustom();
                                    if (ad.getPersonal().getMultiStyleType() == 15) {
                                        custom.setCouponType(2);
                                        ad.setCustom(custom);
                                    }
                                    if (ad.getPersonal().getMultiStyleType() == 17) {
                                        custom.setOtherEntity(entity);
                                        custom.setPage_name(4);
                                        custom.setCarPool(false);
                                        ad.setCustom(custom);
                                    }
                                }
                            }
                            if (bottomAdsItem != null) {
                                bottomAdsItem.setAdData(adList);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Static accessors that read instance fields, called from the anonymous observer and runnable
     * classes with TaxiOrderCompleteFragment.this.
     */
    private static String getFragmentTag(TaxiOrderCompleteFragment fragment) {
        return fragment.TAG;
    }

    private static List<AdEntityVO> getAdList(TaxiOrderCompleteFragment fragment) {
        return fragment.adList;
    }

    /**
     * Starts both end-of-ride ad loads, keyed by the ride id. Their answers come back through the
     * getEndMutableAd and getEndCarouseAdLive observers set up in initView. Nothing is requested
     * without an activity or a ride.
     */
    public final void requestRideInfo() {
        if (getActivity() != null && rideEntity != null) {
            viewModel.loadEndMutableAd(rideEntity.getTaxi_ride_id());
            viewModel.loadEndCarouselAd(rideEntity.getTaxi_ride_id());
        }
    }

    /**
     * Clears the collapsed container and refills it with title, driver and evaluate rows, each in
     * mode 0. It relies on rideEntity being non-null, which bindRide checks before calling it.
     */
    public final void buildCollapsedViews() {
        ll_collapsed.removeAllViews();

        // 标题
        TaxiOrderTitleItem titleItem = new TaxiOrderTitleItem(getActivity());
        titleItem.setTitles(rideEntity, false);
        titleItem.setExpandStatus(0);
        ll_collapsed.addView(titleItem);

        // 司机信息
        collapsedDriverInfoItem = new TaxiOrderDriverInfoItem(getActivity());
        collapsedDriverInfoItem.setDriverInfo(rideEntity, false, 0);
        collapsedDriverInfoItem.setCallback(this);
        ll_collapsed.addView(collapsedDriverInfoItem);

        // 评价信息
        TaxiOrderEvaluateItem evaluateItem = new TaxiOrderEvaluateItem(getActivity());
        evaluateItem.setData(rideEntity, beikeAmount,  0);
        ll_collapsed.addView(evaluateItem);
    }

    @Override
    public void initBottomSheet() {
        super.initBottomSheet();
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        if (taxiActivity == null && getActivity() != null && isAdded() && getActivity() instanceof TaxiOrderActivity) {
            taxiActivity = (TaxiOrderActivity) getActivity();
        }
        if (taxiActivity != null) {
            taxiActivity.onSlideOffset(1);
            taxiActivity.onSlideOffset(2);
        }
        ivBack.setVisibility(View.GONE);
        ivUp.setVisibility(View.VISIBLE);
        ivUp.setAlpha(1.0f);

        cl_bottom.setVisibility(View.VISIBLE);             // 默认显示底部布局
    }

    /**
     * Rows follow funcList order. Names are matched exactly after splitting on commas with no
     * trimming, so "titleInfo, driverInfo" skips the driver row, and unknown names add nothing.
     */
    public final void buildExpandedViews() {
        ll_expanded.removeAllViews();
        ll_expanded.setAlpha(0f);

        String[] funcs = funcList.split(",");
        for (int i = 0; i < funcs.length; i++) {
            switch (funcs[i]) {
                case "titleInfo":
                    TaxiOrderTitleItem titleItem = new TaxiOrderTitleItem(getActivity());
                    titleItem.setTitles(rideEntity, true);
                    titleItem.setExpandStatus(1);
                    ll_expanded.addView(titleItem);
                    break;
                case "driverInfo":
                    expandedDriverInfoItem = new TaxiOrderDriverInfoItem(getActivity());
                    expandedDriverInfoItem.setDriverInfo(rideEntity, false, 1);
                    expandedDriverInfoItem.setCallback(this);
                    ll_expanded.addView(expandedDriverInfoItem);
                    break;

                case "evaluateInfo":
                    TaxiOrderEvaluateItem evaluateItem = new TaxiOrderEvaluateItem(getActivity());
                    evaluateItem.setData(rideEntity, beikeAmount,  1);
                    ll_expanded.addView(evaluateItem);
                    break;

                case "questionInfo":
                    TaxiOrderComplaintItem complaintItem = new TaxiOrderComplaintItem(getActivity());
                    complaintItem.setData(rideEntity, 1);
                    ll_expanded.addView(complaintItem);
                    break;
                //loopBulletAd
                case "loopBulletAd":
                    // When no carousel container can be built yet, an empty placeholder is added
                    // and its index is kept in pendingSlideState for the carousel observer to
                    // fill.
                    ViewGroup view = buildAdContainer(floatAdList);
                    if (view != null) ll_expanded.addView(view);
                    else {
                        pendingSlideState = ll_expanded.getChildCount();
                        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_taxi_order_empty, null);
                        ll_expanded.addView(emptyView);
                    }
                    break;
                
                case "middleAd":
                    // A null result from takeFirstAd means there is nothing to show yet. In that
                    // case the placeholder's index goes to pendingPeekState, for the end-ad
                    // observer's bindAdItems.
                    if (takeFirstAd(adList) != null) {
                        // The item is created only once per fragment and is added again on each
                        // rebuild.
                        if (middleAdItem == null) {
                            middleAdItem = new TaxiOrderBottomAdsItem(getActivity());
                        }
                        // The reused item may still belong to the container from a previous build,
                        // and addView throws IllegalStateException for a child that already has a
                        // parent, so the item is detached first.
                        if (middleAdItem.getParent() instanceof ViewGroup) {
                            ((ViewGroup) middleAdItem.getParent()).removeView(middleAdItem);
                        }
                        middleAdItem.setAdData(takeFirstAd(adList)); ll_expanded.addView(middleAdItem);
                    } else {
                        pendingPeekState = ll_expanded.getChildCount();
                        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_taxi_order_empty, null);
                        ll_expanded.addView(emptyView);
                    }
                    break;
                case "bottomAds":
                    // Mirrors the middleAd branch for the tail ads; the placeholder index goes to
                    // pendingActionCode. For example, funcList "titleInfo,middleAd,bottomAds" with
                    // no ads loaded records 1 and 2.
                    if (takeTailAds(adList) != null) {
                        if (bottomAdsItem == null) {
                            bottomAdsItem = new TaxiOrderBottomAdsItem(getActivity());
                        }
                        if (bottomAdsItem.getParent() instanceof ViewGroup) {
                            ((ViewGroup) bottomAdsItem.getParent()).removeView(bottomAdsItem);
                        }
                        bottomAdsItem.setAdData(takeTailAds(adList)); ll_expanded.addView(bottomAdsItem);
                    } else {
                        pendingActionCode = ll_expanded.getChildCount();
                        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_taxi_order_empty, null);
                        ll_expanded.addView(emptyView);
                    }
                    break;
            }
        }
    }

    @Override
    public void setupLayout() {
        super.setupLayout();
        if (rideEntity == null) {
            return;
        }
        // The sheet is built before the prompt check because showEvaluateDialog reads the sheet's
        // state to choose its mode.
        bindRide(rideEntity);
        showEvaluateIfNeeded();
    }

    /**
     * The indices are reset to -1 before rebuilding, so indices from an earlier layout cannot
     * point observers at the wrong children. The requests come last, so the placeholders their
     * answers may fill already exist.
     */
    public void bindRide(TaxiRideEntity taxiRideEntity) {
        rideEntity = taxiRideEntity;
        if (rideEntity == null) {
            return;
        }
        pendingPeekState = -1;
        pendingSlideState = -1;
        pendingActionCode = -1;

        // Matches getContentHeight, 320 dp in pixels.
        peekHeight = ScreenUtil.dpToPxInt(getContext(), 320);

        initBottomSheet();
        buildCollapsedViews();
        buildExpandedViews();
        updateSheetOffset(bottomSheet, 1.0f);
        refreshCardController();
        requestRideInfo();
    }

    public final void showEvaluateIfNeeded() {
        if (getActivity() == null || rideEntity == null) {
            return;
        }

        // Until the activity reports that the finish ad was shown, a ride_done popup ad is
        // requested and the request-ad observer makes the decision. This cast assumes the host is
        // a TaxiOrderActivity.
        if (!((TaxiOrderActivity) getActivity()).getFinishAdShowed()) {
            viewModel.loadAd("ride_done", "taxi_boot", rideEntity.getTaxi_ride_id());
            return;
        }

        // Once the finish ad has been shown, the prompt appears directly, but only while reviews
        // are open.
        if (rideEntity.getReview_closed() == 0) {
            showEvaluateDialog(beikeAmount);
        }
    }

    public final void showEvaluateDialog(int clickType) {
        if (!isAdded() || getActivity() == null || rideEntity == null) {
            return;
        }
        // 1 when the sheet is fully expanded and 0 otherwise. initBottomSheet expands the sheet,
        // so right after bindRide the value is 1.
        final int choiceType = bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED ? 1 : 0;
        final TaxiGotoEvaluateDialog dialog = new TaxiGotoEvaluateDialog();
        dialog.showWithClickType(getActivity(), rideEntity, choiceType);
        dialog.setCallback(new TaxiGotoEvaluateDialog.EvaluateCallback() {
            @Override
            public void onEvaluated(boolean isGood) {
                // A good rating launches with 3 and a bad rating with 2, and the original click
                // type is forwarded unchanged.
                TaxiEvaluateActivity.launch(
                        getActivity(),
                        rideEntity,
                        isGood ? 3 : 2,
                        clickType);
            }
        });

        // The dialog is shown 500 ms later, and only if the fragment is still attached then.
        // onDestroyView removes any run that is still pending.
        handler3.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && getActivity() != null) {
                    dialog.show(getActivity().getSupportFragmentManager(), getFragmentTag(TaxiOrderCompleteFragment.this));
                }

            }
        }, 500L);
    }

    @Override
    public void onCallPhone(String virtualNum) {
        // The tap is reported whenever a driver is present. With contact_enable 1 a virtual number
        // is requested, and the answer reaches callDriverPhone through the
        // getRequestVirtualPhoneLive observer; any other value shows the call-disabled dialog.
        if (rideEntity == null || rideEntity.getDriver_info() == null) {
            return;
        }
        reportPhoneButton();
        if (rideEntity.getDriver_info().getContact_enable() == 1) {
            viewModel.loadVirtualNum(rideEntity.getTaxi_ride_id());
        } else {
            showCallDisableDialog();
        }
    }


    @Override
    public void onDestroyView() {
        // Drops any queued evaluate-dialog run, so it cannot fire after the view is destroyed.
        super.onDestroyView();
        if (handler3 != null) {
            handler3.removeCallbacksAndMessages(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewUnreadMessageEvent event) {
        if (event == null || isDetached()) {
            return;
        }
        if (collapsedDriverInfoItem != null) {
            collapsedDriverInfoItem.setMsgCount();
        }
        if (expandedDriverInfoItem != null) {
            expandedDriverInfoItem.setMsgCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaxiEvaluatedEvent event) {
        if (event == null || isDetached() || getActivity() == null) {
            return;
        }
        TaxiEvaluatedDialog dialog = new TaxiEvaluatedDialog(getActivity(), event.getTaxiRideEntity());
        dialog.show(getActivity().getSupportFragmentManager(), TAG);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaxiEvaluateEvent event) {
        if (event == null || isDetached() || getActivity() == null) {
            return;
        }
        if (rideEntity != null) {
            EventBusHelper.post(new TaxiDetailEvent(rideEntity.getTaxi_ride_id(), 0, 0));
            showCommentDialog(event.isGood());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaxiGotoEvaluateEvent event) {
        if (event == null || isDetached() || getActivity() == null) {
            return;
        }
        if (rideEntity != null && rideEntity.getReview_closed() == 0) {
            showEvaluateDialog(beikeAmount);
        }
    }
}
