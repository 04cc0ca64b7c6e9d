/*
 * Renders the card for a cancelled taxi order inside a bottom sheet, with a collapsed list of rows
 * and an expanded list whose rows and order come from the comma-separated funcList argument.
 * setupLayout drives rendering through setRideAndRender, which builds both lists and then asks the
 * view model for carousel and cancel-page ads. Observers registered in initView fill those ads in
 * when they arrive. When ad data is missing at build time, an empty placeholder is added and its
 * child index is kept in a pending field, so that a later observer can bind ads into that slot.
 * Gas-station and charging-station results from the detail view model add extra data to the loaded
 * ads, and a pending cancellation-fee row sends its pay button back to the hosting activity.
 */
package com.belralor.booking.taxi.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import com.belralor.booking.R;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.driver.entity.DriverEleChargeStationEntity;
import com.belralor.booking.driver.entity.DriverRecommendGasStationEntity;
import com.belralor.booking.entity.AdCustom;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.event.NewUnreadMessageEvent;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.taxi.activity.TaxiOrderVM;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.taxi.widget.TaxiOrderBottomAdsItem;
import com.belralor.booking.taxi.widget.TaxiOrderComplaintItem;
import com.belralor.booking.taxi.widget.TaxiOrderOtherItem;
import com.belralor.booking.taxi.widget.TaxiOrderTitleItem;
import app.util2.ScreenUtil;
import com.belralor.booking.util.MoneyFormatter;
import com.belralor.booking.util.DateTimeUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 取消订单 卡片
 */
public class TaxiOrderCancelFragment extends TaxiOrderBaseFragment implements TaxiOrderOtherItem.TaxiOrderCancelCallback {
    /**
     * Packs the ride under "taxiRideEntity" and the row list under "funcList" into the arguments,
     * so the fragment can be recreated from the same Bundle.
     */
    public static TaxiOrderCancelFragment newInstance(TaxiRideEntity rideEntity, String funcList) {
        TaxiOrderCancelFragment fragment = new TaxiOrderCancelFragment();
        Bundle args = new Bundle();
        args.putParcelable("taxiRideEntity", rideEntity);
        args.putString("funcList", funcList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set once the boot ad request has been sent, so reportBootEvent sends it at most once for
     * each fragment instance.
     */
    public boolean bootReported = false;
    /**
     * Created lazily by either the cancel-ad observer or the middleAd case, and reused across
     * rebuilds rather than recreated.
     */
    public TaxiOrderBottomAdsItem middleAd;
    public TaxiOrderBottomAdsItem bottomAds;
    /**
     * Latest cancel-page ad list from the view model, stays null until the first result, and is
     * read by every later build and by both station observers.
     */
    public List<AdEntityVO> adEntities;
    /**
     * Latest carousel ad list, used by the loopBulletAd case when the expanded list is built.
     */
    public List<AdEntityVO> extraAdList;

    /**
     * Fixed 292 dp, converted to pixels for the current display.
     */
    @Override
    public int getContentHeight() {
        return ScreenUtil.dpToPxInt(getContext(), 292);
    }

    @Override
    public void onMeterClicked() {

    }

    /**
     * Registers all observers with this fragment as the lifecycle owner. If there is no activity
     * yet, the method returns early and no observers are registered at all.
     */
    @Override
    public void initView() {
        super.initView();

        if (getActivity() == null) {
            return;
        }

        ((TaxiOrderVM) viewModel).getRequestAdLive().observe(this, new Observer<AdNewEntity>() {
            @Override
            public void onChanged(AdNewEntity adListEntity) {
                // Results can arrive after the fragment is detached, so popups are shown only
                // while it is still added.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                if (adListEntity != null && !ListUtils.isEmpty(adListEntity.getList())) {
                    showAdPopup(adListEntity);
                }
            }
        });

        ((TaxiOrderVM) viewModel).getCancelMutableAd().observe(this, new Observer<List<AdEntityVO>>() {
            @Override
            public void onChanged(List<AdEntityVO> ads) {
                // Stored before binding so that later rebuilds and the station observers see the
                // same list.
                adEntities = ads;
                if (middleAd == null) {
                    middleAd = new TaxiOrderBottomAdsItem(getActivity());
                }
                if (bottomAds == null) {
                    bottomAds = new TaxiOrderBottomAdsItem(getActivity());
                }
                // Passes the placeholder indices recorded by buildExpandedItems, so the ads can be
                // put where the empty slots were added, and -1 means no slot is waiting.
                bindAdItems(ads, pendingPeekState, pendingActionCode, ll_expanded, middleAd, bottomAds);
            }
        });

        ((TaxiOrderVM) viewModel).getCancelCarouseAd().observe(this, new Observer<List<AdEntityVO>>() {
            @Override
            public void onChanged(List<AdEntityVO> ads) {
                extraAdList = ads;
                // -1 means the loopBulletAd row was built with data, or not built at all, so no
                // placeholder is waiting.
                if (pendingSlideState == -1) return;
                // getChildAt returns null for an index outside the list, and null fails this
                // check, so a stale or out-of-range index is ignored instead of cast.
                if (!(ll_expanded.getChildAt(pendingSlideState) instanceof LinearLayout)) return;
                ViewGroup old = (LinearLayout) ll_expanded.getChildAt(pendingSlideState);
                ViewGroup newContainer = buildAdContainer(ads);
                if (newContainer != null) {
                    // The placeholder keeps its position in ll_expanded and only its contents are
                    // swapped, so the indices of the rows after it stay the same.
                    old.removeAllViews();
                    old.addView(newContainer);
                    ll_expanded.requestLayout();
                }
            }
        });

        if (detailViewModel != null) {
            detailViewModel.getDriverRecommendGasStationLive().observe(this, new Observer<DriverRecommendGasStationEntity>() {
                @Override
                public void onChanged(DriverRecommendGasStationEntity driverRecommendGasStationEntity) {
                    // Acts only on a result whose code is 0, and the ad type then decides whether
                    // the middle item (1) or the bottom item (2) is updated.
                    if (driverRecommendGasStationEntity != null && driverRecommendGasStationEntity.getCode() == 0) {
                        if (driverRecommendGasStationEntity.getAdType() == 1) {
                            // takeFirstAd returns a list or null, and when it is not null its
                            // first element gets the station data in its custom block.
                            List<AdEntityVO> firstAd = takeFirstAd(adEntities);
                            if (firstAd != null) {
                                AdEntityVO adEntityVO = firstAd.get(0);
                                AdCustom customData = adEntityVO.getCustom();
                                if (customData == null) {
                                    customData = new AdCustom();
                                }
                                customData.setCarPool(false);
                                customData.setPage_name(4);
                                customData.setOtherEntity(driverRecommendGasStationEntity);
                                adEntityVO.setCustom(customData);
                            }
                            // middleAd is passed the result even when it is null, as long as the
                            // item has already been created.
                            if (middleAd != null) {
                                middleAd.setAdData(firstAd);
                            }
                        }
                        if (driverRecommendGasStationEntity.getAdType() == 2) {
                            List<AdEntityVO> unpackAds = takeTailAds(adEntities);
                            if (unpackAds != null) {
                                for (int i = 0; i < unpackAds.size(); i++) {
                                    AdEntityVO adEntityVO = unpackAds.get(i);
                                    if (adEntityVO != null && adEntityVO.getPersonal() != null) {
                                        AdCustom customData = adEntityVO.getCustom();
                                        if (customData == null) {
                                            customData = new AdCustom();
                                        }
                                        // Style 15 only gets a coupon type, while style 17 also
                                        // gets the station entity; both are written back with
                                        // setCustom.
                                        if (adEntityVO.getPersonal().getMultiStyleType() == 15) {
                                            customData.setCouponType(2);
                                            adEntityVO.setCustom(customData);
                                        }
                                        if (adEntityVO.getPersonal().getMultiStyleType() == 17) {
                                            customData.setOtherEntity(driverRecommendGasStationEntity);
                                            customData.setPage_name(4);
                                            customData.setCarPool(false);
                                            adEntityVO.setCustom(customData);
                                        }
                                    }
                                }
                                bottomAds.setAdData(unpackAds);
                            }
                        }
                    }
                }
            });
            // Same handling as the gas-station observer above, with the charging-station result
            // stored as the other entity.
            detailViewModel.getDriverEleChargeStationLive().observe(this, new Observer<DriverEleChargeStationEntity>() {
                @Override
                public void onChanged(DriverEleChargeStationEntity driverEleChargeStationEntity) {
                    if (driverEleChargeStationEntity != null && driverEleChargeStationEntity.getCode() == 0) {
                        if (driverEleChargeStationEntity.getAdType() == 1) {
                            // Index 0 of the returned list is the entry that gets page name 4, the
                            // carpool flag off and the station result.
                            List<AdEntityVO> reallyFirstAd = takeFirstAd(adEntities);
                            if (reallyFirstAd != null) {
                                AdEntityVO adEntityVO = reallyFirstAd.get(0);
                                AdCustom customData = adEntityVO.getCustom();
                                if (customData == null) {
                                    customData = new AdCustom();
                                }
                                customData.setCarPool(false);
                                customData.setPage_name(4);
                                customData.setOtherEntity(driverEleChargeStationEntity);
                                adEntityVO.setCustom(customData);
                            }
                            if (middleAd != null) {
                                middleAd.setAdData(reallyFirstAd);
                            }
                        }
                        if (driverEleChargeStationEntity.getAdType() == 2) {
                            // Only entries with a personal block are changed, and each one is
                            // changed by its multi-style type, 15 or 17, the same way as for gas
                            // stations.
                            List<AdEntityVO> unpackAds = takeTailAds(adEntities);
                            if (unpackAds != null) {
                                for (int i = 0; i < unpackAds.size(); i++) {
                                    AdEntityVO adEntityVO = unpackAds.get(i);
                                    if (adEntityVO != null && adEntityVO.getPersonal() != null) {
                                        AdCustom customData = adEntityVO.getCustom();
                                        if (customData == null) {
                                            customData = new AdCustom();
                                        }
                                        if (adEntityVO.getPersonal().getMultiStyleType() == 15) {
                                            customData.setCouponType(2);
                                            adEntityVO.setCustom(customData);
                                        }
                                        if (adEntityVO.getPersonal().getMultiStyleType() == 17) {
                                            customData.setOtherEntity(driverEleChargeStationEntity);
                                            customData.setPage_name(4);
                                            customData.setCarPool(false);
                                            adEntityVO.setCustom(customData);
                                        }
                                    }
                                }
                                bottomAds.setAdData(unpackAds);
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Does nothing without an activity or a ride. Both requests use the ride id, and their results
     * come back through the carousel and cancel-ad observers registered in initView.
     */
    public final void loadRideRecommendations() {
        if (getActivity() != null && rideEntity != null) {
            viewModel.loadCancelCarouselAd(rideEntity.getTaxi_ride_id());
            viewModel.loadCancelMutableAd(rideEntity.getTaxi_ride_id());
        }
    }

    // ---------- init items ----------

    public final void buildCollapsedItems() {
        // Cleared first, so calling this again on a new ride replaces the rows instead of adding
        // to them.
        ll_collapsed.removeAllViews();
        TaxiOrderTitleItem titleItem = new TaxiOrderTitleItem(getActivity());
        titleItem.setTitles(rideEntity, false);
        titleItem.setExpandStatus(0);
        ll_collapsed.addView(titleItem);
        // A fee row is added only when the amount in fen is not zero and the status is 1 (unpaid)
        // or 2 (paid), and any other status adds no row.
        if (rideEntity.getCompensation_amount_fen() != 0) {
            CommonConfigsEntity configs = UserManager.getCommonConfigs();
            String compensationAmountYuan = MoneyFormatter.formatFenAsYuanInt(rideEntity.getCompensation_amount_fen());
            switch (rideEntity.getCompensation_status()) {
                case 1:
                    //待支付
                    String status_str_1 = "";
                    // TextUtils.equals is false for null against "1", so without configs or with
                    // the flag off the appeal text stays empty.
                    if (configs != null && TextUtils.equals(configs.compensation_feedback_enable, "1")) {
                        status_str_1 = "对结果有疑议，去申诉>";
                    }
                    TaxiOrderOtherItem item_other = new TaxiOrderOtherItem(getActivity());
                    item_other.setLineVisible(1);
                    item_other.setData(rideEntity, String.format("待支付取消费%s元", compensationAmountYuan), status_str_1, "去支付", 6, 0);
                    // Only the unpaid row has a callback, so its "去支付" button ends up in
                    // onConfirm, while the paid row has an empty button label and no callback.
                    item_other.setCallback(this);
                    ll_collapsed.addView(item_other);
                    break;
                case 2:
                    //已支付
                    String status_str_2 = "";
                    if (configs != null && TextUtils.equals(configs.compensation_feedback_enable, "1")) {
                        status_str_2 = "对结果有疑议，去申诉>";
                    }
                    TaxiOrderOtherItem item_other2 = new TaxiOrderOtherItem(getActivity());
                    item_other2.setLineVisible(1);
                    item_other2.setData(rideEntity, String.format("已支付取消费%s元", compensationAmountYuan), status_str_2, "", 6, 0);
                    ll_collapsed.addView(item_other2);
                    break;
            }
        }
        TaxiOrderOtherItem reOrder = new TaxiOrderOtherItem(getActivity());
        reOrder.setLineVisible(1);
        // Without a destination no route is shown. Otherwise the row is shown only when a from
        // POI is present.
        if (rideEntity.isWithOutDest()) {
            reOrder.setData(rideEntity, "很遗憾，耽误了你的行程", "若仍需用车，可尝试重新叫车", getString(R.string.taxi_change_call_button_text),
                    5, 0);
        } else if (rideEntity.getFrom_poi() != null) {
            reOrder.setData(rideEntity,
                    DateTimeUtils.formatDayLabelSpaced(rideEntity.getPlan_start_time())
                            + "，从「" + rideEntity.getFrom_poi().getShort_address() + "」"
                            + "出发", "到「" + rideEntity.getTo_poi().getShort_address() + "」",
                    getString(R.string.taxi_change_call_button_text), 5, 0);
        }
        // Repeats the two conditions that filled reOrder, so a row without data is never added.
        if (rideEntity.isWithOutDest() || rideEntity.getFrom_poi() != null) {
            ll_collapsed.addView(reOrder);
        }
        // The trailing 0 here, like setExpandStatus(0) and the 0 in each setData call above, marks
        // the collapsed version, and buildExpandedItems passes 1 in the same places.
        TaxiOrderComplaintItem complaint = new TaxiOrderComplaintItem(getActivity());
        complaint.setData(rideEntity, 0);
        ll_collapsed.addView(complaint);
    }

    /**
     * Each comma-separated token in funcList adds one row in the order given, and unknown tokens
     * add nothing. For example, "titleInfo,middleAd,bottomAds" gives the title, then the middle ad
     * or its placeholder, then the bottom ads or their placeholder.
     */
    public final void buildExpandedItems() {
        ll_expanded.removeAllViews();
        // The expanded list starts fully transparent, and this method never raises the alpha
        // again.
        ll_expanded.setAlpha(0f);
        String[] funcArray = funcList.split(",");
        for (int i = 0; i < funcArray.length; i++) {
            switch (funcArray[i]) {
                case "reOrder":
                    TaxiOrderOtherItem reOrder = new TaxiOrderOtherItem(getActivity());
                    // Unlike the other rows, which pass 1, this row passes its position in
                    // funcList, so its line setting depends on where "reOrder" appears.
                    reOrder.setLineVisible(i);
                    if (rideEntity.isWithOutDest()) {
                        reOrder.setData(rideEntity, "很遗憾，耽误了你的行程", "若仍需用车，可尝试重新叫车",
                                getString(R.string.taxi_change_call_button_text), 5, 1);
                    } else if (rideEntity.getFrom_poi() == null) {
                        // Only this row is skipped; the funcList entries after "reOrder" are
                        // still added.
                        break;
                    } else {
                        reOrder.setData(rideEntity,
                                DateTimeUtils.formatDayLabelSpaced(rideEntity.getPlan_start_time())
                                        + "，从「" + rideEntity.getFrom_poi().getShort_address() + "」"
                                        + "出发", "到「" + rideEntity.getTo_poi().getShort_address() + "」",
                                getString(R.string.taxi_change_call_button_text), 5, 1);

                    }
                    ll_expanded.addView(reOrder);
                    break;
                case "titleInfo":
                    TaxiOrderTitleItem titleItem = new TaxiOrderTitleItem(getActivity());
                    titleItem.setTitles(rideEntity, true);
                    titleItem.setExpandStatus(1);
                    ll_expanded.addView(titleItem);
                    break;
                case "payCompensation":
                    // Same fee rules as the collapsed list, with 1 as the last setData argument.
                    if (rideEntity.getCompensation_amount_fen() != 0) {
                        CommonConfigsEntity configs = UserManager.getCommonConfigs();
                        String compensationAmountYuan = MoneyFormatter.formatFenAsYuanInt(rideEntity.getCompensation_amount_fen());
                        switch (rideEntity.getCompensation_status()) {
                            case 1:
                                //待支付
                                String status_str = "";
                                if (configs != null && TextUtils.equals(configs.compensation_feedback_enable, "1")) {
                                    status_str = "对结果有疑议，去申诉>";
                                }
                                TaxiOrderOtherItem item_other = new TaxiOrderOtherItem(getActivity());
                                item_other.setLineVisible(1);
                                item_other.setData(rideEntity, String.format("待支付取消费%s元", compensationAmountYuan), status_str, "去支付", 6, 1);
                                item_other.setCallback(this);
                                ll_expanded.addView(item_other);
                                break;
                            case 2:
                                //已支付
                                String status_str_2 = "";
                                if (configs != null && TextUtils.equals(configs.compensation_feedback_enable, "1")) {
                                    status_str_2 = "对结果有疑议，去申诉>";
                                }
                                TaxiOrderOtherItem item_other_2 = new TaxiOrderOtherItem(getActivity());
                                item_other_2.setLineVisible(1);
                                item_other_2.setData(rideEntity, String.format("已支付取消费%s元", compensationAmountYuan), status_str_2, "", 6, 1);
                                ll_expanded.addView(item_other_2);
                                break;
                        }
                    }
                    break;
                case "loopBulletAd":
                    ViewGroup rideContainer = buildAdContainer(extraAdList);
                    if (rideContainer != null) {
                        ll_expanded.addView(rideContainer);
                    } else {
                        // The child count is read before addView, so it is the placeholder's own
                        // index. With two rows already added it is 2, which the carousel observer
                        // later looks up with getChildAt(2).
                        pendingSlideState = ll_expanded.getChildCount();
                        View empty = LayoutInflater.from(getActivity()).inflate(R.layout.layout_taxi_order_empty, null);
                        ll_expanded.addView(empty);
                    }
                    break;
                case "middleAd":
                    if (takeFirstAd(adEntities) != null) {
                        // The item is created only once, and is bound and added again on every
                        // build.
                        if (middleAd == null) {
                            middleAd = new TaxiOrderBottomAdsItem(getActivity());
                        }
                        // A View can have only one parent and addView throws if it already has
                        // one, so the reused item is detached from the previous build first.
                        if (middleAd.getParent() != null) {
                            ((ViewGroup) middleAd.getParent()).removeView(middleAd);
                        }
                        middleAd.setAdData(takeFirstAd(adEntities));
                        ll_expanded.addView(middleAd);
                    } else {
                        // Recorded the same way as the carousel slot, and picked up by bindAdItems
                        // when the cancel-page ads arrive. If a token appears twice, only the last
                        // placeholder index is kept.
                        pendingPeekState = ll_expanded.getChildCount();
                        View empty = LayoutInflater.from(getActivity()).inflate(R.layout.layout_taxi_order_empty, null);
                        ll_expanded.addView(empty);
                    }
                    break;
                case "questionInfo":
                    TaxiOrderComplaintItem complaint = new TaxiOrderComplaintItem(getActivity());
                    complaint.setData(rideEntity, 1);
                    ll_expanded.addView(complaint);
                    break;
                case "bottomAds":
                    if (takeTailAds(adEntities) != null) {
                        if (bottomAds == null) {
                            bottomAds = new TaxiOrderBottomAdsItem(getActivity());
                        }
                        if (bottomAds.getParent() != null) {
                            ((ViewGroup) bottomAds.getParent()).removeView(bottomAds);
                        }
                        bottomAds.setAdData(takeTailAds(adEntities));
                        ll_expanded.addView(bottomAds);
                    } else {
                        // Third pending index, also passed to bindAdItems, this one for the bottom
                        // ad slot.
                        pendingActionCode = ll_expanded.getChildCount();
                        View empty = LayoutInflater.from(getActivity()).inflate(R.layout.layout_taxi_order_empty, null);
                        ll_expanded.addView(empty);
                    }
                    break;
            }
        }
    }

    /**
     * Subscribed to unread-message events on the main thread, and the handler does nothing with
     * them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewUnreadMessageEvent event) {

    }

    /**
     * The ride is assigned before the null check, so passing null clears the stored ride and
     * renders nothing.
     */
    public void setRideAndRender(TaxiRideEntity rideEntity) {
        this.rideEntity = rideEntity;
        if (rideEntity == null) return;
        // Resets every placeholder index to -1 before the rebuild, so ad results never target
        // slots from an earlier render.
        pendingPeekState = -1;
        pendingSlideState = -1;
        pendingActionCode = -1;
        // Set before initBottomSheet, and 342 dp is 50 dp more than getContentHeight.
        peekHeight = ScreenUtil.dpToPxInt(getContext(), 342);
        initBottomSheet();
        buildCollapsedItems();
        buildExpandedItems();
        updateSheetOffset(bottomSheet, 0f);
        refreshCardController();
        // Loads are started only after both lists are built, so placeholder indices are already
        // recorded when the ad observers run.
        loadRideRecommendations();
    }

    /**
     * The flag is set only when an activity and a ride are present, so a call without them leaves
     * the boot request free to be sent on a later call.
     */
    public final void reportBootEvent() {
        if (!bootReported && getActivity() != null && rideEntity != null) {
            bootReported = true;
            viewModel.loadAd("taxi_cancel", "boot", rideEntity.getTaxi_ride_id());
        }
    }

    /**
     * Renders only when a ride is already set, then sends the boot ad request, which the flag
     * limits to once per instance even if layout runs again.
     */
    @Override
    public void setupLayout() {
        super.setupLayout();
        if (rideEntity == null) return;
        setRideAndRender(rideEntity);
        reportBootEvent();
    }

    /**
     * Called from the pay button of the unpaid fee row, and casts the host to TaxiOrderActivity to
     * start payment.
     */
    @Override
    public void onConfirm() {
        ((TaxiOrderActivity) mActivity).confirmPayment();
    }

    /**
     * Cancel callback from the fee row, which does nothing here.
     */
    @Override
    public void cancel() {

    }

}
