/*
 * Drives the bottom sheet shown for a taxi ride at the payment stage. setupLayout builds a fresh
 * pay item, opens the sheet expanded with a 320 dp peek height, and fills the expanded list from
 * the comma-separated funcList in the order its tokens appear. Ad slots whose data is not there
 * yet get an empty placeholder, and that placeholder's child index is saved in pendingPeekState,
 * pendingActionCode or pendingSlideState. resetRideState then asks the view model for ads. The
 * LiveData observers registered in initView put the results into those slots, and the gas-station
 * and charging-station feeds attach their entity to the stored ads.
 */
package com.belralor.booking.taxi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.driver.entity.DriverEleChargeStationEntity;
import com.belralor.booking.driver.entity.DriverRecommendGasStationEntity;
import com.belralor.booking.entity.AdCustom;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.NewUnreadMessageEvent;
import com.belralor.booking.notification.event.TaxiDetailEvent;
import com.belralor.booking.notification.event.TaxiEvaluateEvent;
import com.belralor.booking.notification.event.TaxiEvaluatedEvent;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.taxi.activity.TaxiOrderVM;
import com.belralor.booking.taxi.entity.GetRideGetonInfo;
import com.belralor.booking.taxi.entity.TaxiDetailViewModel;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.taxi.entity.TaxiVirtualNumResp;
import com.belralor.booking.taxi.helper.OverviewHelper;
import com.belralor.booking.taxi.widget.TaxiEvaluatedDialog;
import com.belralor.booking.taxi.widget.TaxiOrderBottomAdsItem;
import com.belralor.booking.taxi.widget.TaxiOrderComplaintItem;
import com.belralor.booking.taxi.widget.TaxiOrderDriverInfoItem;
import com.belralor.booking.taxi.widget.TaxiOrderEvaluateItem;
import com.belralor.booking.taxi.widget.TaxiOrderPayItem;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.BottomSheetBehaviorPro;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as the callback on the driver info item and the complaint item built in
 * rebuildExpandedViews, so their taps come back to onCallPhone and onOptionSelected.
 */
public class TaxiOrderPayFragment extends TaxiOrderBaseFragment implements TaxiOrderDriverInfoItem.DriverInfoCallback, TaxiOrderComplaintItem.ReasonCallback {
    /**
     * Set only when funcList contains the driverInfo token and otherwise stays null, which is why
     * the phone observer and the unread-message handler check it before use.
     */
    public TaxiOrderDriverInfoItem driverInfoItem;
    public TaxiOrderPayItem payItem;

    public TaxiOrderBottomAdsItem bottomAdsItem;

    /**
     * Holds the latest list from the end mutable ad feed. takeFirstAd and takeTailAds read it both
     * while rebuilding and when station data arrives, so station ads are applied to the most
     * recently delivered list.
     */
    public List<AdEntityVO> adEntities;
    /**
     * Created lazily, either in rebuildExpandedViews or in the ad observer, and then kept and
     * reattached on later rebuilds instead of being recreated.
     */
    public TaxiOrderBottomAdsItem middleAdsItem;

    /**
     * Stores the ride as a Parcelable, the feature list and the amount under the keys shown here,
     * so the fragment can be rebuilt from its arguments.
     */
    public static TaxiOrderPayFragment newInstance(TaxiRideEntity taxiRideEntity, String funcList, int beikeAmount) {
        TaxiOrderPayFragment orderFragment = new TaxiOrderPayFragment();
        Bundle args = new Bundle();
        args.putParcelable("taxiRideEntity", taxiRideEntity);
        args.putString("funcList", funcList);
        args.putInt("review_beike_amount", beikeAmount);
        orderFragment.setArguments(args);
        return orderFragment;
    }

    @Override
    public int getContentHeight() {
        // Matches the 320 dp peek height that setupLayout applies to the sheet.
        return ScreenUtil.dip2px(getContext(), 320);
    }

    @Override
    public void updateSheetOffset(BottomSheetBehaviorPro bottomSheetBehavior, float slideOffset) {
        // The top card fades three times faster than the sheet moves. For example, an offset of
        // 0.2 gives alpha 0.4, and the card is fully transparent from an offset of one third
        // upward.
        llCardTop.setAlpha(1 - slideOffset * 3);
        ll_expanded.setVisibility(View.VISIBLE);
        ll_collapsed.setVisibility(View.INVISIBLE);
        // Halfway is the switch point: offsets up to 0.5 use the collapsed screen adjustment and
        // anything higher uses the expanded one.
        if (slideOffset <= 0.5) {
            if (taxiActivity != null) {
                ScreenUtil.adjustForCollapsed(taxiActivity, cl_root);
            }
        } else {
            if (taxiActivity != null) {
                ScreenUtil.adjustForExpanded(taxiActivity, cl_root);
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        // The observers below are bound to this fragment's lifecycle and are registered only while
        // it is attached to an activity. Each one casts the shared viewModel to TaxiOrderVM.
        if (getActivity() != null) {
            ((TaxiOrderVM) viewModel).getRequestVirtualPhoneLive().observe(this, new Observer<TaxiVirtualNumResp>() {
                @Override
                public void onChanged(TaxiVirtualNumResp resp) {
                    // Receives the result of loadVirtualNum, which onCallPhone starts, and hands
                    // the number to the driver item for dialing.
                    if (isAdded() && driverInfoItem != null) {
                        driverInfoItem.callDriverPhone(resp);
                    }
                }
            });
            ((TaxiOrderVM) viewModel).getNotGetOnLive().observe(this, new Observer<GetRideGetonInfo>() {
                @Override
                public void onChanged(GetRideGetonInfo info) {
                    // Receives the result of loadRideGetonInfo, which onOptionSelected starts.
                    if (isAdded() && info != null) {
                        handleGetonInfo(info);
                    }
                }
            });
            ((TaxiOrderVM) viewModel).getEndMutableAd().observe(this, new Observer<List<AdEntityVO>>() {
                @Override
                public void onChanged(List<AdEntityVO> adEntityVOS) {
                    // The list is stored before binding so that the station observers and later
                    // rebuilds can pick slot data from it. Both ad items are created here if no
                    // rebuild has made them yet, so bindAdItems always gets non-null views to
                    // place at the pending indices.
                    adEntities = adEntityVOS;
                    if(middleAdsItem == null){
                        middleAdsItem = new TaxiOrderBottomAdsItem(getActivity());
                    }
                    if(bottomAdsItem == null){
                        bottomAdsItem = new TaxiOrderBottomAdsItem(getActivity());
                    }
                    bindAdItems(adEntityVOS, pendingPeekState, pendingActionCode, ll_expanded, middleAdsItem, bottomAdsItem);
                }
            });
            ((TaxiOrderVM) viewModel).getEndCarouseAdLive().observe(this, new Observer<List<AdEntityVO>>() {
                @Override
                public void onChanged(List<AdEntityVO> floatAdEntities) {
                    floatAdList = floatAdEntities;
                    // A value of -1 means the last rebuild already placed a real carousel.
                    // Otherwise this is the index of the empty placeholder left for it.
                    if (pendingSlideState != -1) {
                        View child = ll_expanded.getChildAt(pendingSlideState);
                        // Only a LinearLayout at that index has its contents swapped. If the child
                        // is anything else, or buildAdContainer returns null, the new list is just
                        // kept in floatAdList for the next rebuild.
                        if (child instanceof LinearLayout) {
                            LinearLayout ad = (LinearLayout) ll_expanded.getChildAt(pendingSlideState);
                            ViewGroup view = buildAdContainer(floatAdEntities);
                            if (view != null) {
                                ad.removeAllViews();
                                ad.addView(view);
                                ll_expanded.requestLayout();
                            }
                        }
                    }
                }
            });

            // Both station feeds change only the ads' custom data and the data handed to the
            // existing middle and bottom items. They never add or remove children of ll_expanded.
            if (detailViewModel != null) {
                detailViewModel.getDriverRecommendGasStationLive().observe(this, new Observer<DriverRecommendGasStationEntity>() {
                    @Override
                    public void onChanged(DriverRecommendGasStationEntity driverRecommendGasStationEntity) {
                        if (driverRecommendGasStationEntity != null && driverRecommendGasStationEntity.getCode() == 0) {
                            // Type 1 targets the middle slot with the first ad from adEntities.
                            // Type 2 targets the bottom slot with the tail ads. A code other than
                            // 0 leaves both slots unchanged.
                            if (driverRecommendGasStationEntity.getAdType() == 1) {
                                //展示推荐加油站广告
                                List<AdEntityVO> adEntity = takeFirstAd(adEntities);
                                if(adEntity != null){
                                    // Any custom object already on the ad is reused, so its
                                    // existing fields are kept and only car pool, page name and
                                    // the station entity are overwritten.
                                    AdEntityVO adEntityVO = adEntity.get(0);
                                    AdCustom adCustom = adEntityVO.getCustom();
                                    if(adCustom == null){
                                        adCustom = new AdCustom();
                                    }
                                    adCustom.setCarPool(false);
                                    adCustom.setPage_name(4);
                                    adCustom.setOtherEntity(driverRecommendGasStationEntity);
                                    adEntityVO.setCustom(adCustom);
                                    // Rebinding the middle item with the changed list makes the
                                    // station entity visible in that slot.
                                    middleAdsItem.setAdData(adEntity);
                                }
                            }

                            if (driverRecommendGasStationEntity.getAdType() == 2) {
                                //展示推荐加油站广告
                                List<AdEntityVO> adEntity =  takeTailAds(adEntities);
                                if(adEntity != null){
                                    // Entries that are null or have no personal data are skipped,
                                    // and style types other than 15 and 17 pass through unchanged.
                                    for(AdEntityVO ad : adEntity){
                                        if(ad != null && ad.getPersonal() != null){
                                            AdCustom adCustom = ad.getCustom();
                                            if(adCustom == null){
                                                adCustom = new AdCustom();
                                            }
                                            // Inside the tail ads, only multi style 17 gets the
                                            // station entity and style 15 gets couponType 2; both
                                            // have their custom object set back on the ad.
                                            if(ad.getPersonal().getMultiStyleType() == 15){
                                                adCustom.setCouponType(2);
                                                ad.setCustom(adCustom);
                                            }
                                            if(ad.getPersonal().getMultiStyleType() == 17){
                                                adCustom.setOtherEntity(driverRecommendGasStationEntity);
                                                adCustom.setPage_name(4);
                                                adCustom.setCarPool(false);
                                                ad.setCustom(adCustom);
                                            }
                                        }
                                    }
                                    // The bottom item gets the whole tail list, including the
                                    // entries that were left unchanged.
                                    bottomAdsItem.setAdData(adEntity);
                                }
                            }
                        }
                    }
                });
                detailViewModel.getDriverEleChargeStationLive().observe(this, new Observer<DriverEleChargeStationEntity>() {
                    @Override
                    public void onChanged(DriverEleChargeStationEntity driverEleChargeStationEntity) {
                        // Follows the same slot rules as the gas-station observer above, but
                        // attaches the charging-station entity instead.
                        if (driverEleChargeStationEntity != null && driverEleChargeStationEntity.getCode() == 0) {
                            if (driverEleChargeStationEntity.getAdType() == 1) {
                                //展示充电站广告
                                List<AdEntityVO> adEntityVOS = takeFirstAd(adEntities);
                                if(adEntityVOS != null){
                                    AdEntityVO adEntityVO = adEntityVOS.get(0);
                                    AdCustom adCustom = adEntityVO.getCustom();
                                    if(adCustom == null){
                                        adCustom = new AdCustom();
                                    }
                                    adCustom.setCarPool(false);
                                    adCustom.setPage_name(4);
                                    adCustom.setOtherEntity(driverEleChargeStationEntity);
                                    adEntityVO.setCustom(adCustom);
                                    middleAdsItem.setAdData(adEntityVOS);
                                }
                            }

                            if (driverEleChargeStationEntity.getAdType() == 2) {
                                //展示充电站广告
                                List<AdEntityVO> adEntity = takeTailAds(adEntities);
                                if(adEntity != null){
                                    for(AdEntityVO ad : adEntity){
                                        if(ad != null && ad.getPersonal() != null){
                                            AdCustom adCustom = ad.getCustom();
                                            if(adCustom == null){
                                                adCustom = new AdCustom();
                                            }
                                            if(ad.getPersonal().getMultiStyleType() == 15){
                                                adCustom.setCouponType(2);
                                                ad.setCustom(adCustom);
                                            }
                                            if(ad.getPersonal().getMultiStyleType() == 17){
                                                adCustom.setOtherEntity(driverEleChargeStationEntity);
                                                adCustom.setPage_name(4);
                                                adCustom.setCarPool(false);
                                                ad.setCustom(adCustom);
                                            }
                                        }
                                    }
                                    bottomAdsItem.setAdData(adEntity);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Requests both ad feeds for the current ride. Their results come back through the observers
     * registered in initView, which fill any placeholders left by rebuildExpandedViews. Nothing is
     * requested while detached or before a ride is set.
     */
    public final void resetRideState() {
        if (getActivity() != null) {
            if (rideEntity != null) {
                viewModel.loadEndMutableAd(rideEntity.getTaxi_ride_id());
                viewModel.loadEndCarouselAd(rideEntity.getTaxi_ride_id());

                if (getActivity() instanceof TaxiOrderActivity) {
                    ((TaxiOrderActivity) getActivity()).showJdAd(null);
                }
            }
        }
    }

    /**
     * 重建Expand View
     */
    public final void rebuildExpandedViews() {
        // Every rebuild starts from an empty list, so child indices depend only on the token order
        // of this pass.
        ll_expanded.removeAllViews();
        // Tokens must match a case exactly and unknown tokens are skipped. For example,
        // "driverInfo,middleAd,payInfo" with no first ad puts the driver item at 0, a placeholder
        // at 1 (so pendingPeekState is 1) and the pay item at 2.
        String[] funcListArr = funcList.split(",");
        for (int i = 0; i < funcListArr.length; i++) {
            switch (funcListArr[i]) {
                case "driverInfo":
                    driverInfoItem = new TaxiOrderDriverInfoItem(getActivity());
                    driverInfoItem.setDriverInfo(rideEntity, false, 1);   // 司机信息和联系方式
                    driverInfoItem.setCallback(this);
                    ll_expanded.addView(driverInfoItem);
                    break;
                case "evaluateInfo": {
                    TaxiOrderEvaluateItem evaluateItem = new TaxiOrderEvaluateItem(getActivity());
                    evaluateItem.setData(rideEntity, beikeAmount, 1);    // 评价
                    ll_expanded.addView(evaluateItem);
                    break;
                }
                case "questionInfo": {
                    TaxiOrderComplaintItem complaintItem = new TaxiOrderComplaintItem(getActivity());
                    complaintItem.setData(rideEntity, 1);    // 订单投诉
                    complaintItem.setCallback(this);
                    ll_expanded.addView(complaintItem);
                    break;
                }
                case "payInfo":
                    //支付信息
                    ll_expanded.addView(payItem);
                    break;
                case "bottomAds": {
                    //底部广告位
                    if(takeTailAds(adEntities) != null){
                        if(bottomAdsItem == null){
                            bottomAdsItem = new TaxiOrderBottomAdsItem(getActivity());
                            bottomAdsItem.setAdData(takeTailAds(adEntities));
                        }
                        // A View can have only one parent, so the reused item is detached from the
                        // previous list before it is added again.
                        if (bottomAdsItem.getParent() instanceof ViewGroup) {
                            ((ViewGroup) bottomAdsItem.getParent()).removeView(bottomAdsItem);
                        }
                        ll_expanded.addView(bottomAdsItem);
                    }else {
                        // The index is read before adding, so it equals the position the
                        // placeholder takes. The ad observer later uses it to put the real item
                        // there.
                        pendingActionCode = ll_expanded.getChildCount();
                        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_taxi_order_empty, null);
                        ll_expanded.addView(emptyView);
                    }
                    break;
                }
                case "middleAd": {
                    //中间广告位
                    if(takeFirstAd(adEntities) != null){
                        if(middleAdsItem == null){
                            middleAdsItem = new TaxiOrderBottomAdsItem(getActivity());
                            middleAdsItem.setAdData(takeFirstAd(adEntities));
                        }
                        if (middleAdsItem.getParent() instanceof ViewGroup) {
                            ((ViewGroup) middleAdsItem.getParent()).removeView(middleAdsItem);
                        }
                        ll_expanded.addView(middleAdsItem);
                    }else {
                        pendingPeekState = ll_expanded.getChildCount();
                        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_taxi_order_empty, null);
                        ll_expanded.addView(emptyView);
                    }
                    break;
                }
                // The carousel does not reuse a kept view. A new container is built from
                // floatAdList on every rebuild, with a placeholder index recorded when nothing can
                // be built.
                case "loopBulletAd": {
                    ViewGroup view = buildAdContainer(floatAdList);
                    if (view != null) {
                        ll_expanded.addView(view);
                    } else {
                        pendingSlideState = ll_expanded.getChildCount();
                        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_taxi_order_empty, null);
                        ll_expanded.addView(emptyView);
                    }
                    break;
                }
            }
        }
    }

    /**
     * The listener is set only on the pay item present at call time, and nothing happens before
     * setupLayout has created one.
     */
    public void setRequestListener(TaxiOrderPayItem.RequestResultListener listener) {
        if (payItem != null) {
            payItem.setRequestResultListener(listener);
        }
    }

    @Override
    public void onOptionSelected() {
        // Answered through the not-get-on observer in initView, which passes the info to
        // handleGetonInfo.
        if (rideEntity == null) return;
        viewModel.loadRideGetonInfo(rideEntity.getTaxi_ride_id());
    }


    public void setTaxiRideDetail(TaxiRideEntity taxiRideEntity) {
        if (payItem != null) {
            payItem.setTaxiRideDetail(taxiRideEntity);
        }
    }

    public void setTaxiRideDetailWithPrice(TaxiRideEntity taxiRideEntity, float singlePrice, float tollsFee) {
        if (payItem != null) {
            payItem.setTaxiRideDetail(taxiRideEntity, singlePrice, tollsFee);
        }
    }


    @Override
    public void initBottomSheet() {
        // Called from setupLayout on every layout pass, so the behavior, helper and callback are
        // replaced each time the ride is updated.
        bottomSheet = BottomSheetBehaviorPro.from(container);

        scrollHelper = new OverviewHelper(getContext(), bottomSheet);
        bottomSheet.setHideable(false);
        // 3: 展开状态
        bottomSheet.setState(3);
        // peekHeight must already be set, and setupLayout assigns it just before calling here.
        bottomSheet.setPeekHeight(peekHeight);
        ivUp.setVisibility(View.GONE);
        bottomSheet.setBottomSheetCallback(new BottomSheetBehaviorPro.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                updateSheetOffset(TaxiOrderPayFragment.this.bottomSheet, slideOffset);

                // For rides whose sctx_sdk is 3, slide updates are deferred by 800 ms. The flag
                // stops further slide events from posting again while it is set; other rides
                // update the slide-up layout on every frame.
                if (rideEntity != null && rideEntity.getSctx_sdk() == 3) {
                    if (!sctxDelayPending) {
                        sctxDelayPending = true;
                        mainHandler.postDelayed(sctxRunnable, 800);
                    }
                } else {
                    updateSlideUpLayout();
                }

                // The activity reference is filled in lazily, because the sheet can move before
                // setupLayout has cached it.
                if (taxiActivity == null && getActivity() != null && isAdded()) {
                    if (getActivity() instanceof TaxiOrderActivity) {
                        taxiActivity = (TaxiOrderActivity) getActivity();
                    }
                }
                if (taxiActivity != null) {
                    taxiActivity.onSlideOffset(slideOffset);
                }
                // Reporting happens only when the offset is exactly 1, which is the fully expanded
                // position.
                if (slideOffset == 1) {
                    reportUpOrderDetails();
                }
                ivBack.setVisibility(View.VISIBLE);
                cl_bottom.setVisibility(View.VISIBLE);
                // Back button and bottom bar alpha follow the offset, so they are invisible at 0
                // and opaque at 1.
                if (slideOffset <= 1) {
                    ivBack.setAlpha(slideOffset);
                    cl_bottom.setAlpha(slideOffset);
                }
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // 4: 折叠状态，3: 展开状态
                if (newState == 4) {
                    updateSheetOffset(TaxiOrderPayFragment.this.bottomSheet, 0);
                    ivBack.setVisibility(View.GONE);
                    cl_bottom.setVisibility(View.GONE);
                } else if (newState == 3) {
                    updateSheetOffset(TaxiOrderPayFragment.this.bottomSheet, 1);
                    if (taxiActivity != null) {
                        // Once settled expanded, the activity is sent 2 rather than 1, a value the
                        // slide callback never produces.
                        taxiActivity.onSlideOffset(2f);
                    }
                    ivBack.setVisibility(View.VISIBLE);
                    cl_bottom.setVisibility(View.VISIBLE);
                }
                // Runs after every state change, including the sctx_sdk 3 case, so the slide-up
                // layout is brought up to date even when slide updates were deferred.
                updateSlideUpLayout();
            }

            @Override
            public void onLayoutChanged(int parentHeight, int childHeight) {

            }
        });
    }

    /**
     * The new ride is stored before the rebuild, so setupLayout and the ad loading it starts both
     * use the new ride id.
     */
    public void updateRide(TaxiRideEntity taxiRideEntity) {
        this.rideEntity = taxiRideEntity;
        setupLayout();
        showRideAd();
    }

    @Override
    public void setupLayout() {
        if (rideEntity == null) return;

        // Clearing all three placeholder indices keeps ad observers from writing into positions
        // left over from an earlier list.
        pendingPeekState = -1;
        pendingSlideState = -1;
        pendingActionCode = -1;

        // The previous pay item is destroyed before the new one is made, so only the current item
        // receives lifecycle calls, activity results and ride details.
        if (payItem != null) {
            payItem.destroy();
        }
        payItem = new TaxiOrderPayItem(getActivity());
        peekHeight = ScreenUtil.dip2px(getContext(), 320);
        initBottomSheet();
        initContent();

        // Must come after the pay item is created, because the payInfo token adds that item to the
        // list.
        rebuildExpandedViews();

        // The sheet was just set expanded, so the views start in the offset 1 state without
        // waiting for a callback.
        updateSheetOffset(bottomSheet, 1);
        if (taxiActivity == null && getActivity() != null && isAdded()) {
            if (getActivity() instanceof TaxiOrderActivity) {
                taxiActivity = (TaxiOrderActivity) getActivity();
            }
        }
        if (taxiActivity != null) {
            ScreenUtil.adjustForExpanded(taxiActivity, cl_root);
        }
        ViewGroup.MarginLayoutParams iv_backLayoutParams = (ViewGroup.MarginLayoutParams) iv_back.getLayoutParams();
        if (iv_backLayoutParams != null) {
            iv_backLayoutParams.bottomMargin = DisplayUtils.dpToPx(10f);
            iv_back.setLayoutParams(iv_backLayoutParams);
        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click is tracked first, and the back action runs only while the fragment is
                // still added.
                CydeZaHelp.trackViewOnClick(v);
                if (getActivity() != null && isAdded()) {
                    taxiActivity.onBackPressed();
                }
            }
        });

        //广告
        resetRideState();
        refreshCardController();
    }

    @Override
    public boolean isBackButtonVisible() {
        return true;
    }

    @Override
    public boolean canShowSecureFlag() {
        return false;
    }

    @Override
    public void onCallPhone(String phone) {
        // The phone argument is not used for dialing. When contact is enabled, a virtual number is
        // requested by ride id and dialed when the observer receives it; otherwise a dialog
        // explains that calling is disabled.
        if (rideEntity != null && rideEntity.getDriver_info() != null) {
            reportPhoneButton();
            if (rideEntity.getDriver_info().getContact_enable() == 1) {
                viewModel.loadVirtualNum(rideEntity.getTaxi_ride_id());
            } else {
                showCallDisableDialog();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the pay item can handle the results of screens it starts.
        if (payItem != null) {
            payItem.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (payItem != null) {
            payItem.destroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewUnreadMessageEvent event) {
        // Only updates the unread count on the driver item, and skips it when funcList built none.
        if (event == null || isDetached()) {
            return;
        }
        if (driverInfoItem != null) {
            driverInfoItem.setMsgCount();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (payItem != null) {
            payItem.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (payItem != null) {
            payItem.onResume();
        }
    }

    public void setOrderType(int orderType) {
        if (payItem != null) {
            payItem.setOrderType(orderType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaxiEvaluatedEvent event) {
        if (event == null || isDetached()) {
            return;
        }
        if (getActivity() != null) {
            // Shows the evaluated dialog for the ride carried by the event, which may differ from
            // this fragment's rideEntity.
            TaxiEvaluatedDialog evaluatedDialog = new TaxiEvaluatedDialog(getActivity(), event.getTaxiRideEntity());
            evaluatedDialog.show(getActivity().getSupportFragmentManager(), TAG);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaxiEvaluateEvent event) {
        if (event == null || isDetached()) {
            return;
        }
        if (getActivity() != null && rideEntity != null) {
            // Posts a detail event for the current ride before opening the comment dialog with the
            // event's good or bad choice.
            EventBusHelper.post(new TaxiDetailEvent(rideEntity.getTaxi_ride_id(), 0, 0));
            showCommentDialog(event.isGood());
        }
    }

}
