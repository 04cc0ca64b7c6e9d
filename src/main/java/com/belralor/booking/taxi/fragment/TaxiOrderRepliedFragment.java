/*
 * Shows a taxi order's details as a bottom-sheet card with a collapsed state and an expanded
 * state, both built from the ride entity; the expanded rows come from a comma-separated function
 * list. setupLayout clears the per-build state, rebuilds both cards and then requests ads. The ad
 * observers in initView fill slots that were left empty at build time, finding each placeholder by
 * the child index stored in pendingPeekState, pendingSlideState or pendingActionCode. EventBus
 * handlers update unread-message counts and the passenger phone, and can trigger the orange-star
 * dialog. rideEntity, tripAdList, both ad items and showOrangeStar are shared between the build
 * code, the observers and the handlers.
 */
package com.belralor.booking.taxi.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;

import butterknife.BindView;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.TaxiOrangeStarDialog;
import com.belralor.booking.driver.entity.DriverEleChargeStationEntity;
import com.belralor.booking.driver.entity.DriverRecommendGasStationEntity;
import com.belralor.booking.entity.AdCustom;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.ModifyPhoneEvent;
import com.belralor.booking.notification.event.NewUnreadMessageEvent;
import com.belralor.booking.notification.event.TaxiRepliedOrangeEvent;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.taxi.activity.TaxiOrderVM;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.taxi.entity.TaxiUserInfoEntity;
import com.belralor.booking.taxi.entity.TaxiVirtualNumResp;
import com.belralor.booking.taxi.widget.TaxiOrderBottomAdsItem;
import com.belralor.booking.taxi.widget.TaxiOrderComplaintItem;
import com.belralor.booking.taxi.widget.TaxiOrderDriverInfoItem;
import com.belralor.booking.taxi.widget.TaxiOrderOtherItem;
import com.belralor.booking.taxi.widget.TaxiOrderShareItem;
import com.belralor.booking.taxi.widget.TaxiOrderTitleItem;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.BottomSheetBehaviorPro;

import app.banner.ModifyPhoneSuccessEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives driver-info callbacks (calling the driver) and share callbacks (WeChat, message,
 * DingTalk, more) from the row widgets it creates, and forwards each to a base-class action.
 */
public class TaxiOrderRepliedFragment extends TaxiOrderBaseFragment implements TaxiOrderDriverInfoItem.DriverInfoCallback, TaxiOrderShareItem.TaxiOrderShareCallback {

    /**
     * Driver row of the collapsed card, replaced on every buildCollapsedItems; a virtual-number
     * result goes to this row first.
     */
    public TaxiOrderDriverInfoItem collapsedDriverInfo;
    /**
     * Set only when funcList contains "driverInfo"; it receives the virtual-number result only
     * when the collapsed row is null.
     */
    public TaxiOrderDriverInfoItem expandedDriverInfo;

    @BindView(R.id.ll_container)
    ViewGroup ll_container;
    @BindView(R.id.ivCancel)
    RelativeLayout ivCancel;
    /**
     * Set only when funcList contains "changePhone"; a successful ModifyPhoneEvent re-fills it
     * with the updated ride.
     */
    public TaxiOrderOtherItem changePhoneItem;
    /**
     * True when the "which" argument equals 1002, set in onCreate and again in updateRide;
     * showOrangeStarDialog clears it after showing the dialog.
     */
    public boolean showOrangeStar;
    public TaxiOrangeStarDialog orangeStarDialog;
    /**
     * Latest trip ad list from getTripMutableAd, read when building the ad slots and when the gas
     * or charging station results arrive.
     */
    public List<AdEntityVO> tripAdList;
    /**
     * Null after every setupLayout; buildExpandedItems or the trip-ad observer creates it lazily.
     */
    public TaxiOrderBottomAdsItem middleAdsItem;
    public TaxiOrderBottomAdsItem bottomAdsItem;

    /**
     * Packs the ride, the function list and the display mode into arguments; onCreate in this
     * class reads only "which".
     */
    public static TaxiOrderRepliedFragment newInstance(TaxiRideEntity rideEntity, String funcList, int which) {
        TaxiOrderRepliedFragment fragment = new TaxiOrderRepliedFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("taxiRideEntity", rideEntity);
        bundle.putString("funcList", funcList);
        bundle.putInt("which", which);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onMore() {

        showShareDialog();
    }

    @Override
    public int getContentHeight() {
        // Fixed content height of 326 dp, converted to pixels for the current context.
        return ScreenUtil.dpToPxInt(getContext(), 326);
    }

    @Override
    public void updateSheetOffset(BottomSheetBehaviorPro bottomSheetBehavior, float progress) {
        super.updateSheetOffset(bottomSheetBehavior, progress);
    }

    @Override
    public void initView() {
        super.initView();
        // These observers use the fragment as lifecycle owner; the callbacks also guard with
        // isAdded.
        if (getActivity() != null) {
            ((TaxiOrderVM) viewModel).getRequestVirtualPhoneLive().observe(this, new Observer<TaxiVirtualNumResp>() {
                @Override
                public void onChanged(TaxiVirtualNumResp resp) {
                    // LiveData can deliver after the fragment has left its activity; stop so that
                    // no detached view is touched.
                    if (!isAdded()) {
                        return;
                    }
                    // The else-if means a single response reaches only one driver row, so one
                    // result starts one call.
                    if (collapsedDriverInfo != null) {
                        collapsedDriverInfo.callDriverPhone(resp);
                    } else if (expandedDriverInfo != null) {
                        expandedDriverInfo.callDriverPhone(resp);
                    }
                }
            });
            ((TaxiOrderVM) viewModel).getRequestAdLive().observe(this, new Observer<AdNewEntity>() {
                @Override
                public void onChanged(final AdNewEntity entity) {
                    if (!isAdded() || getActivity() == null) {
                        return;
                    }
                    // A non-empty popup ad takes precedence over the orange-star dialog, and both
                    // need ride status 2. Example: an entity with two ads at status 2 shows the
                    // popup; a null entity with showOrangeStar true at status 2 shows the dialog;
                    // at any other status nothing is shown.
                    if (entity != null && !ListUtils.isEmpty(entity.getList())) {
                        if (rideEntity.getStatus() == 2) {
                            showAdPopup(entity);
                        }
                    } else if (showOrangeStar) {
                        if (rideEntity.getStatus() == 2) {
                            showOrangeStarDialog();
                        }
                    }
                }
            });
            ((TaxiOrderVM) viewModel).getTripMutableAd().observe(this, new Observer<List<AdEntityVO>>() {
                @Override
                public void onChanged(List<AdEntityVO> adEntityVOList) {
                    if (!isAdded() || getActivity() == null) {
                        return;
                    }
                    // Stored before binding so the station observers further down decorate this
                    // same list.
                    tripAdList = adEntityVOList;
                    if (middleAdsItem == null) {
                        middleAdsItem = new TaxiOrderBottomAdsItem(getActivity());
                    }

                    if (bottomAdsItem == null) {
                        bottomAdsItem = new TaxiOrderBottomAdsItem(getActivity());
                    }

                    // Passes the placeholder child indices recorded by buildExpandedItems; -1
                    // means that slot had no placeholder in the current build.
                    bindAdItems(adEntityVOList, pendingPeekState, pendingActionCode, ll_expanded, middleAdsItem, bottomAdsItem);


                }
            });

            ((TaxiOrderVM) viewModel).getTripCarouseAd().observe(this, new Observer<List<AdEntityVO>>() {

                @Override
                public void onChanged(final List<AdEntityVO> adVOS) {
                    // Kept so that the next buildExpandedItems can place the carousel directly
                    // instead of adding a placeholder.
                    bottomAdList = adVOS;
                    // Example: with funcList "titleInfo,driverInfo,loopBulletAd" and no carousel
                    // ads at build time, the placeholder sits at child 2; when ads arrive, child 2
                    // is emptied and the carousel goes inside it. Nothing changes if that child is
                    // not a LinearLayout.
                    if (pendingSlideState != -1 && ll_expanded.getChildAt(pendingSlideState) instanceof LinearLayout) {
                        LinearLayout container = (LinearLayout) ll_expanded.getChildAt(pendingSlideState);
                        ViewGroup bulletContainer = buildAdContainer(adVOS);
                        // A null container leaves the empty placeholder as it is.
                        if (bulletContainer != null) {
                            container.removeAllViews();
                            container.addView(bulletContainer);
                            ll_expanded.requestLayout();
                        }
                    }
                }
            });


            // Both station observers are registered only when a detail view model exists.
            if (detailViewModel != null) {
                detailViewModel.getDriverRecommendGasStationLive().observe(this, new Observer<DriverRecommendGasStationEntity>() {
                    @Override
                    public void onChanged(DriverRecommendGasStationEntity driverRecommendGasStationEntity) {
                        // Needs code 0. adType 1 decorates the middle slot and adType 2 the tail
                        // slot; the two checks are independent.
                        if (driverRecommendGasStationEntity != null && driverRecommendGasStationEntity.getCode() == 0) {
                            if (driverRecommendGasStationEntity.getAdType() == 1) {
                                List<AdEntityVO> taxiAdlist = takeFirstAd(tripAdList);
                                if (taxiAdlist != null) {
                                    // Only the first ad of the middle list gets the station
                                    // entity, page name 4 and the car-pool flag set to false.
                                    AdEntityVO entityVO = taxiAdlist.get(0);
                                    AdCustom custom = entityVO.getCustom();
                                    if (custom == null) {
                                        custom = new AdCustom();
                                    }
                                    custom.setCarPool(false);
                                    custom.setPage_name(4);
                                    custom.setOtherEntity(driverRecommendGasStationEntity);
                                    entityVO.setCustom(custom);
                                }
                                middleAdsItem.setAdData(taxiAdlist);
                            }
                            if (driverRecommendGasStationEntity.getAdType() == 2) {
                                List<AdEntityVO> taxiTailAdList = takeTailAds(tripAdList);
                                if (taxiTailAdList != null) {
                                    // Per tail ad: style 15 gets coupon type 2, style 17 gets the
                                    // station entity, and any other style is left unchanged. A new
                                    // AdCustom is stored only when a style matches.
                                    for (AdEntityVO entityVO : taxiTailAdList) {
                                        if (entityVO != null && entityVO.getPersonal() != null) {
                                            AdCustom custom = entityVO.getCustom();
                                            if (custom == null) {
                                                custom = new AdCustom();
                                            }
                                            if (entityVO.getPersonal().getMultiStyleType() == 15) {
                                                custom.setCouponType(2);
                                                entityVO.setCustom(custom);
                                            }
                                            if (entityVO.getPersonal().getMultiStyleType() == 17) {
                                                custom.setOtherEntity(driverRecommendGasStationEntity);
                                                custom.setPage_name(4);
                                                custom.setCarPool(false);
                                                entityVO.setCustom(custom);
                                            }
                                        }
                                    }
                                    bottomAdsItem.setAdData(taxiTailAdList);
                                }
                            }
                        }
                    }
                });

                // Same handling as the gas-station observer, but it attaches the charging-station
                // entity.
                detailViewModel.getDriverEleChargeStationLive().observe(this, new Observer<DriverEleChargeStationEntity>() {
                    @Override
                    public void onChanged(DriverEleChargeStationEntity driverEleChargeStationEntity) {
                        if (driverEleChargeStationEntity != null && driverEleChargeStationEntity.getCode() == 0) {
                            if (driverEleChargeStationEntity.getAdType() == 1) {
                                List<AdEntityVO> taxiAdlist = takeFirstAd(tripAdList);
                                if (taxiAdlist != null) {
                                    AdEntityVO entityVO = taxiAdlist.get(0);
                                    AdCustom custom = entityVO.getCustom();
                                    if (custom == null) {
                                        custom = new AdCustom();
                                    }
                                    custom.setCarPool(false);
                                    custom.setPage_name(4);
                                    custom.setOtherEntity(driverEleChargeStationEntity);
                                    entityVO.setCustom(custom);
                                }
                                middleAdsItem.setAdData(taxiAdlist);
                            }
                            if (driverEleChargeStationEntity.getAdType() == 2) {
                                List<AdEntityVO> taxiTailAdList = takeTailAds(tripAdList);
                                if (taxiTailAdList != null) {
                                    for (AdEntityVO entityVO : taxiTailAdList) {
                                        if (entityVO != null && entityVO.getPersonal() != null) {
                                            AdCustom custom = entityVO.getCustom();
                                            if (custom == null) {
                                                custom = new AdCustom();
                                            }
                                            if (entityVO.getPersonal().getMultiStyleType() == 15) {
                                                custom.setCouponType(2);
                                                entityVO.setCustom(custom);
                                            }
                                            if (entityVO.getPersonal().getMultiStyleType() == 17) {
                                                custom.setOtherEntity(driverEleChargeStationEntity);
                                                custom.setPage_name(4);
                                                custom.setCarPool(false);
                                                entityVO.setCustom(custom);
                                            }
                                        }
                                    }
                                    bottomAdsItem.setAdData(taxiTailAdList);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 构建收起态卡片的内容。
     * 收起态卡片中包含 TitleInfo、DriverInfo、Complaint 三项，顺序固定。
     */
    public final void buildCollapsedItems() {
        // Clearing first keeps repeated setupLayout calls from stacking duplicate rows.
        ll_collapsed.removeAllViews();

        // 标题区域
        TaxiOrderTitleItem titleInfo = new TaxiOrderTitleItem(getActivity());
        // false together with expand status 0 selects the collapsed form; the expanded card passes
        // true and 1.
        titleInfo.setTitles(rideEntity, false);
        titleInfo.setExpandStatus(0);
        ll_collapsed.addView(titleInfo);

        // 司机信息
        collapsedDriverInfo = new TaxiOrderDriverInfoItem(getActivity());
        collapsedDriverInfo.setDriverInfo(rideEntity, true, 0);
        collapsedDriverInfo.setCallback(this);
        ll_collapsed.addView(collapsedDriverInfo);

        // 投诉
        TaxiOrderComplaintItem complaint = new TaxiOrderComplaintItem(getActivity());
        complaint.setData(rideEntity, 0);
        ll_collapsed.addView(complaint);
    }

    /**
     * 构建展开态卡片的内容。
     * 各项根据 funcList 中逗号分隔的列表依次创建。
     */
    public final void buildExpandedItems() {
        ll_expanded.removeAllViews();
        // The expanded card starts fully transparent.
        ll_expanded.setAlpha(0);

        // Token order sets row order; tokens that match no case add nothing.
        String[] funcArray = funcList.split(",");

        View view;
        for (int i = 0; i < funcArray.length; i++) {
            switch (funcArray[i]) {

                case "titleInfo":
                    TaxiOrderTitleItem titleInfo = new TaxiOrderTitleItem(getActivity());
                    titleInfo.setTitles(rideEntity, true);
                    titleInfo.setExpandStatus(1);
                    ll_expanded.addView(titleInfo);
                    break;

                case "driverInfo":
                    expandedDriverInfo = new TaxiOrderDriverInfoItem(getActivity());
                    expandedDriverInfo.setDriverInfo(rideEntity, true, 1);
                    expandedDriverInfo.setCallback(this);
                    ll_expanded.addView(expandedDriverInfo);
                    break;

                case "questionInfo":
                    TaxiOrderComplaintItem questionInfo = new TaxiOrderComplaintItem(getActivity());
                    questionInfo.setData(rideEntity, 1);
                    ll_expanded.addView(questionInfo);
                    break;


                case "changePhone":
                    changePhoneItem = new TaxiOrderOtherItem(getActivity());
                    // Receives the token index i, not the child index, so skipped or extra rows
                    // can make the two differ.
                    changePhoneItem.setLineVisible(i);
                    changePhoneItem.setData(rideEntity, getString(R.string.taxi_modify_phone_title),
                            getString(R.string.taxi_modify_phone_sub_title), getString(R.string.taxi_modify_phone_button_text),
                            2, 1);
                    ll_expanded.addView(changePhoneItem);
                    break;

                case "changeDestination":
                    TaxiOrderOtherItem otherItem = new TaxiOrderOtherItem(getActivity());
                    otherItem.setLineVisible(i);
                    // Without a destination, shows an add-destination prompt with type 7.
                    // Otherwise it shows the departure time, the origin and the destination with
                    // type 4 and a toast text.
                    if (rideEntity.isWithOutDest()) {
                        otherItem.setData(rideEntity, "尚未设置目的地", "有目的地的订单，行程安全更有保障哦！", getString(R.string.taxi_add_dest_button_text),
                                7, 1);
                    } else {
                        // 设置文案
                        if (rideEntity.getFrom_poi() == null) break;

                        otherItem.setData(rideEntity, DateTimeUtils.formatDayLabelSpaced(rideEntity.getPlan_start_time())
                                        + "，从「" + rideEntity.getFrom_poi().getShort_address() + "」出发",
                                "到「" + rideEntity.getTo_poi().getShort_address() + "」",
                                getString(R.string.taxi_modify_dest_button_text),
                                4,
                                getString(R.string.taxi_modify_dest_button_ash_toast_text),
                                1);
                    }

                    // The share row is added only through this token, directly after the
                    // destination row.
                    ll_expanded.addView(otherItem);


                    // 分享给朋友
                    TaxiOrderShareItem shareItem = new TaxiOrderShareItem(getActivity());
                    shareItem.setData(rideEntity);
                    shareItem.setTaxiOrderShareCallback(this);
                    ll_expanded.addView(shareItem);
                    break;

                case "middleAd":
                    // Adds the middle item only if an ad list exists and no item has been created
                    // yet. Otherwise it adds an empty placeholder and records that placeholder's
                    // index.
                    List<AdEntityVO> firstTaxiAdlist = takeFirstAd(tripAdList);
                    if (firstTaxiAdlist != null) {
                        if (middleAdsItem == null) {
                            middleAdsItem = new TaxiOrderBottomAdsItem(getActivity());
                            middleAdsItem.setAdData(takeFirstAd(tripAdList));
                            ll_expanded.addView(middleAdsItem);
                        }
                    } else {
                        // Read before addView, so the stored index is exactly the placeholder's
                        // position; for example, 3 existing children give index 3.
                        pendingPeekState = ll_expanded.getChildCount();
                        view = LayoutInflater.from(getActivity())
                                .inflate(R.layout.layout_taxi_order_empty, null);
                        ll_expanded.addView(view);
                    }

                    break;
                case "loopBulletAd":
                    // When carousel ads have not arrived, buildAdContainer returns null and the
                    // slot becomes a placeholder that the carousel observer fills later.
                    ViewGroup bulletContainer = buildAdContainer(bottomAdList);
                    if (bulletContainer != null) {
                        ll_expanded.addView(bulletContainer);
                    } else {
                        pendingSlideState = ll_expanded.getChildCount();
                        view = LayoutInflater.from(getActivity())
                                .inflate(R.layout.layout_taxi_order_empty, null);
                        ll_expanded.addView(view);
                    }

                    break;

                case "bottomAds":
                    List<AdEntityVO> tailAds = takeTailAds(tripAdList);
                    if (tailAds != null) {
                        if (bottomAdsItem == null) {
                            bottomAdsItem = new TaxiOrderBottomAdsItem(getActivity());
                            bottomAdsItem.setAdData(takeTailAds(tripAdList));
                            ll_expanded.addView(bottomAdsItem);
                        }
                    } else {
                        // Same placeholder scheme for the tail slot; bindAdItems receives this
                        // index.
                        pendingActionCode = ll_expanded.getChildCount();
                        view = LayoutInflater.from(getActivity())
                                .inflate(R.layout.layout_taxi_order_empty, null);
                        ll_expanded.addView(view);
                    }
                    break;
            }
        }
    }

    public void updateRide(TaxiRideEntity rideEntity, int which) {
        // The ride is replaced before the rebuild; the flag is set after setupLayout, which has
        // already requested ads.
        this.rideEntity = rideEntity;
        setupLayout();
        this.showOrangeStar = which == 1002;

        refreshCardController();
    }

    /**
     * 显示橙汽车的dialog
     */
    public void showOrangeStarDialog() {
        if (rideEntity == null) {
            return;
        }
        // Only drivers marked as orange taxis get the dialog. The flag stays set when no dialog is
        // shown, so a later event can try again.
        if (rideEntity.getDriver_info() != null && rideEntity.getDriver_info().isOrangeTaxi()) {
            orangeStarDialog = TaxiOrangeStarDialog.newInstance(rideEntity);
            // The dialog is 0.88 of the width.
            orangeStarDialog.setDialogWidth(0.88f);
            orangeStarDialog.setBuryingEnabled(true);
            orangeStarDialog.show(getActivity().getSupportFragmentManager(), TAG);
            showOrangeStar = false;
        }
    }

    @Override
    public void setupLayout() {
        super.setupLayout();
        // Without a ride or an activity nothing is built.
        if (rideEntity == null || getActivity() == null) {
            return;
        }

        // Stale placeholder indices would point into the new children, and non-null ad items would
        // stop the lazy creation in the middleAd and bottomAds cases.
        pendingPeekState = -1;
        pendingSlideState = -1;
        pendingActionCode = -1;
        middleAdsItem = null;
        bottomAdsItem = null;

        // The peek height is 376 dp; the 90 dp bottom padding on the container is kept in this
        // call.
        peekHeight = ScreenUtil.dpToPxInt(getContext(), 376);
        ll_container.setPadding(0, 0, 0, ScreenUtil.dpToPxInt(getActivity(), 90));
        ivCancel.setVisibility(View.VISIBLE);
        ivCancel.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                requestCancelVerification(getActivity());
            }
        }));

        // Order matters: the sheet is set up first, the cards are built next (which records the
        // placeholders), the offset and controller are then reset, and ads are requested last so
        // their results find the placeholders.
        initBottomSheet();
        buildCollapsedItems();
        buildExpandedItems();
        updateSheetOffset(bottomSheet, 0);
        refreshCardController();
        loadRideAds();
    }

    public final void loadRideAds() {
        if (getActivity() == null || rideEntity == null) {
            return;
        }

        // The popup ad is requested only while the activity reports it has not been shown; the
        // trip and carousel ads are always requested.
        if (!((TaxiOrderActivity) getActivity()).getRepliedAdShowed()) {
            viewModel.loadAd("strong_popup_taxi_cx_order", "cx_driver_receive", rideEntity.getTaxi_ride_id());
        }
        viewModel.loadTripMutableAd(rideEntity.getTaxi_ride_id());
        viewModel.loadTripCarouselAd(rideEntity.getTaxi_ride_id());
    }


    @Override
    public void onWechat() {
        shareToWeixin(0);
    }

    /**
     * 修改手机号上报
     *
     * @param code   请求码
     * @param msg    请求结果
     * @param source 来源
     */
    public final void trackModifyPhoneResult(int code, String msg, int source) {
        if (rideEntity != null) {
            Map<String, Object> bodies = new HashMap<>();
            bodies.put("order_id", rideEntity.getTaxi_ride_id());
            bodies.put("status_p", rideEntity.getStatus());
            bodies.put("source", source);
            bodies.put("code", code);
            bodies.put("msg", msg);
            AdTrackUtil.onEvent(getActivity(), "ckd_service_czc_passenger_click__modifyPhone_confirm_result", bodies);
        }
    }

    @Override
    public void message() {
        shareToMessage();
    }

    @Override
    public void onCallPhone(String phoneNum) {

        // Without driver info there is no call and no report; the button report is sent before the
        // branch.
        if (rideEntity == null || rideEntity.getDriver_info() == null) {
            return;
        }
        reportPhoneButton();

        // With contact_enable 1, the virtual number is requested and the
        // getRequestVirtualPhoneLive observer passes the result to a driver row. Any other value
        // shows the call-disabled dialog.
        if (rideEntity.getDriver_info().getContact_enable() == 1) {
            viewModel.loadVirtualNum(rideEntity.getTaxi_ride_id());
        } else {
            showCallDisableDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Same rule as in updateRide: only the value 1002 enables the orange-star dialog.
            showOrangeStar = getArguments().getInt("which") == 1002;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewUnreadMessageEvent event) {
        // Both driver rows that exist refresh their message count.
        if (event == null || isDetached()) {
            return;
        }

        if (collapsedDriverInfo != null) {
            collapsedDriverInfo.setMsgCount();
        }

        if (expandedDriverInfo != null) {
            expandedDriverInfo.setMsgCount();
        }
    }

    @Override
    public void onNail() {
        shareToDingtalk();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ModifyPhoneEvent event) {
        if (event == null || isDetached()) {
            return;
        }

        // Events for another ride are ignored; the ride id is compared as a string.
        if (rideEntity != null && TextUtils.equals(String.valueOf(rideEntity.getTaxi_ride_id()), event.rideId)) {
            // netCode 0 posts a success event, shows a toast, reports code 0, stores the new phone
            // on the passenger and refreshes the row. Any other code reports code 1 with the
            // failure text.
            if (event.netCode == 0) {
                EventBusHelper.post(new ModifyPhoneSuccessEvent());
                ToastUtil.showToastText("修改成功");
                trackModifyPhoneResult(0, "", 3);

                // The passenger entity is updated in place and then set back on the ride.
                TaxiUserInfoEntity passengerEntity = rideEntity.getPassenger_info();
                passengerEntity.setPhone_no(event.getPhoneNum());
                rideEntity.setPassenger_info(passengerEntity);

                changePhoneItem.setData(rideEntity, getString(R.string.taxi_modify_phone_title),
                        getString(R.string.taxi_modify_phone_sub_title), getString(R.string.taxi_modify_phone_button_text),
                        2, 1);
            } else {
                trackModifyPhoneResult(1, event.failString, 3);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaxiRepliedOrangeEvent event) {
        if (event == null || isDetached()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (rideEntity != null) {
            // The dialog needs both the flag and ride status 2, the same condition the ad observer
            // uses when no popup ad exists.
            if (showOrangeStar && rideEntity.getStatus() == 2) {
                showOrangeStarDialog();
            }
        }
    }
}
