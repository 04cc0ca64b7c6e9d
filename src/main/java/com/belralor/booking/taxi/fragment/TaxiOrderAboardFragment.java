/*
 * Shows a taxi order's detail after boarding inside a bottom sheet that has a collapsed panel
 * (ll_collapsed) and an expanded panel (ll_expanded). setupLayout calls bindRideEntity, which
 * resets the three placeholder indices, starts the survey request and the two trip ad requests,
 * and then the survey reply rebuilds both panels. The expanded panel follows the order of the
 * comma-separated funcList. Any ad slot with no data at build time gets an empty placeholder, and
 * its child index is saved so a later ad LiveData update can fill it in place. View-model
 * observers, EventBus subscriptions and item-widget callbacks then update the built items, or
 * start sharing, calls and dialogs.
 */
package com.belralor.booking.taxi.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.entity.DriverEleChargeStationEntity;
import com.belralor.booking.driver.entity.DriverRecommendGasStationEntity;
import com.belralor.booking.entity.AdCustom;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.ModifyPhoneEvent;
import com.belralor.booking.notification.event.NewUnreadMessageEvent;
import com.belralor.booking.notification.event.TaxiDetailEvent;
import com.belralor.booking.notification.event.TaxiEvaluateEvent;
import com.belralor.booking.notification.event.TaxiEvaluatedEvent;
import com.belralor.booking.notification.event.TaxiResearchHideEvent;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.taxi.activity.TaxiOrderVM;
import com.belralor.booking.taxi.entity.GetOrangeStarResearch;
import com.belralor.booking.taxi.entity.GetRideGetonInfo;
import com.belralor.booking.taxi.entity.TaxiDetailViewModel;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.taxi.entity.TaxiUserInfoEntity;
import com.belralor.booking.taxi.entity.TaxiVirtualNumResp;
import com.belralor.booking.taxi.widget.TaxiEvaluatedDialog;
import com.belralor.booking.taxi.widget.TaxiOrderBottomAdsItem;
import com.belralor.booking.taxi.widget.TaxiOrderComplaintItem;
import com.belralor.booking.taxi.widget.TaxiOrderDriverInfoItem;
import com.belralor.booking.taxi.widget.TaxiOrderEvaluateItem;
import com.belralor.booking.taxi.widget.TaxiOrderOtherItem;
import com.belralor.booking.taxi.widget.TaxiOrderResearchItem;
import com.belralor.booking.taxi.widget.TaxiOrderShareItem;
import com.belralor.booking.taxi.widget.TaxiOrderTitleItem;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.banner.ModifyPhoneSuccessEvent;

/**
 * 上车后订单详情页
 */
public class TaxiOrderAboardFragment extends TaxiOrderBaseFragment implements TaxiOrderDriverInfoItem.DriverInfoCallback, TaxiOrderComplaintItem.ReasonCallback, TaxiOrderResearchItem.TaxiOrderResearchCallback, TaxiOrderShareItem.TaxiOrderShareCallback {

    /**
     * Collapsed and expanded title rows are built with expand status 0 and 1, and each rebuild
     * replaces them.
     */
    public TaxiOrderTitleItem titleCollapsedItem;
    public TaxiOrderTitleItem titleExpandedItem;
    /**
     * Survey rows for each panel; they stay null until a rebuild runs with showResearch true,
     * which onAnswer allows for.
     */
    public TaxiOrderResearchItem researchCollapsedItem;
    public TaxiOrderResearchItem researchExpandedItem;
    /**
     * Set only by the "driverInfo" case; the virtual-number observer and the unread-message event
     * both use it when it is non-null.
     */
    public TaxiOrderDriverInfoItem driverInfoItem;
    /**
     * Bound again by the ModifyPhoneEvent handler after a successful phone change.
     */
    public TaxiOrderOtherItem changePhoneItem;
    public TaxiOrderOtherItem changeDestinationItem;
    /**
     * Reused across rebuilds and created lazily wherever first needed, so ad observers can bind
     * them before or after buildExpandedItems runs.
     */
    public TaxiOrderBottomAdsItem middleAdsItem;
    public TaxiOrderBottomAdsItem bottomAdsItem;
    /**
     * Latest list from getTripMutableAd; takeFirstAd feeds the middle slot from it and takeTailAds
     * feeds the bottom slot.
     */
    public List<AdEntityVO> adList;

    /**
     * True only when the last survey reply carried all four non-empty strings below; any failure
     * sets it to false.
     */
    public boolean showResearch;
    public String tagId;
    public String tagTitle;
    public String positiveContent;
    public String negativeContent;

    /**
     * Packs the ride, the comma-separated item list and the amount into the argument Bundle under
     * the keys shown.
     */
    public static TaxiOrderAboardFragment newInstance(TaxiRideEntity rideEntity, String funcList, int beikeAmount) {
        TaxiOrderAboardFragment fragment = new TaxiOrderAboardFragment();
        Bundle args = new Bundle();
        args.putParcelable("taxiRideEntity", rideEntity);
        args.putString("funcList", funcList);
        args.putInt("review_beike_amount", beikeAmount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onMore() {
        // The "more" action opens the share dialog.
        showShareDialog();
    }

    @Override
    public int getContentHeight() {
        // Fixed content height of 272 dp, which is 816 px on a screen with density 3.
        return ScreenUtil.dpToPxInt(getContext(), 272);
    }

    @Override
    public void initView() {
        // The base view setup runs first; with no activity the method returns before any observer
        // is registered.
        super.initView();

        if (null == getActivity()) {
            return;
        }

        ((TaxiOrderVM) viewModel).getRequestVirtualPhoneLive().observe(this, new Observer<TaxiVirtualNumResp>() {
            @Override
            public void onChanged(TaxiVirtualNumResp resp) {

                // The first three observers also check that this fragment is still added.
                if (!isAdded()) {
                    return;
                }

                // The reply to loadVirtualNum, requested in onCallPhone, is handed to the driver
                // row, which places the call.
                if (null != driverInfoItem) {
                    driverInfoItem.callDriverPhone(resp);
                }
            }
        });

        ((TaxiOrderVM) viewModel).getNotGetOnLive().observe(this, new Observer<GetRideGetonInfo>() {
            @Override
            public void onChanged(GetRideGetonInfo taxiGetonInfoEntity) {
                if (!isAdded()) {
                    return;
                }
                if (null != taxiGetonInfoEntity) {
                    // Carries the reply to loadRideGetonInfo from onOptionSelected.
                    handleGetonInfo(taxiGetonInfoEntity);
                }
            }
        });

        ((TaxiOrderVM) viewModel).getRequestAdLive().observe(this, new Observer<AdNewEntity>() {
            @Override
            public void onChanged(AdNewEntity adListEntity) {
                // The popup requested by showPickupPopup is shown only when the reply has at least
                // one entry.
                if (!isAdded() || null == getActivity() || null == adListEntity || ListUtils.isEmpty(adListEntity.getList())) {
                    return;
                }

                showAdPopup(adListEntity);
            }
        });

        ((TaxiOrderVM) viewModel).getTripMutableAd().observe(this, new Observer<List<AdEntityVO>>() {
            @Override
            public void onChanged(List<AdEntityVO> list) {
                // The list is stored before binding so that later rebuilds and the station
                // observers read the same data.
                adList = list;
                if (middleAdsItem == null) {
                    middleAdsItem = new TaxiOrderBottomAdsItem(getActivity());
                }
                if (bottomAdsItem == null) {
                    bottomAdsItem = new TaxiOrderBottomAdsItem(getActivity());
                }
                // The middle and bottom placeholder indices are passed along; while they are still
                // -1, no placeholder was created for that slot.
                bindAdItems(adList, pendingPeekState, pendingActionCode, ll_expanded, middleAdsItem, bottomAdsItem);
            }
        });

        ((TaxiOrderVM) viewModel).getTripCarouseAd().observe(this, new Observer<List<AdEntityVO>>() {
            @Override
            public void onChanged(List<AdEntityVO> list) {
                bottomAdList = list;
                // The index is -1 until buildExpandedItems adds a "loopBulletAd" placeholder, and
                // the content is swapped only if that child is a LinearLayout and a container
                // could be built from the list.
                if (pendingSlideState != -1 && ll_expanded.getChildAt(pendingSlideState) instanceof LinearLayout) {
                    LinearLayout layout = (LinearLayout) ll_expanded.getChildAt(pendingSlideState);

                    ViewGroup adContainer = buildAdContainer(list);
                    if (adContainer != null) {
                        layout.removeAllViews();
                        layout.addView(adContainer);
                        ll_expanded.requestLayout();
                    }

                }
            }
        });

        // Both station observers are registered only when a detail view model exists.
        if (detailViewModel != null) {
            detailViewModel.getDriverRecommendGasStationLive().observe(this, new Observer<DriverRecommendGasStationEntity>() {
                @Override
                public void onChanged(DriverRecommendGasStationEntity entity) {
                    // Only replies with code 0 are used, and adType picks which slot gets the
                    // station entity.
                    if (entity != null && entity.getCode() == 0) {
                        // adType:1 中部广告位
                        if (entity.getAdType() == 1) {
                            // The first middle entry gets its AdCustom, created if absent, marked
                            // with page 4, carPool false and this station entity before the middle
                            // item is rebound.
                            List<AdEntityVO> list = takeFirstAd(adList);
                            if (list != null) {
                                AdEntityVO vo = list.get(0);
                                AdCustom custom = vo.getCustom();
                                if (custom == null) {
                                    custom = new AdCustom();
                                }
                                custom.setCarPool(false);
                                custom.setPage_name(4);
                                custom.setOtherEntity(entity);
                                vo.setCustom(custom);
                            }
                            middleAdsItem.setAdData(list);
                        }
                        // adType:2 底部广告位
                        if (entity.getAdType() == 2) {
                            // Bottom entries without personal data are left unchanged, and the
                            // whole tail list is rebound afterwards.
                            List<AdEntityVO> list = takeTailAds(adList);
                            if (list != null) {
                                for (AdEntityVO vo : list) {
                                    if (vo != null && vo.getPersonal() != null) {
                                        AdCustom custom = vo.getCustom();
                                        if (custom == null) {
                                            custom = new AdCustom();
                                        }
                                        // Style 15 gets couponType 2 and style 17 carries the
                                        // station entity; both have the AdCustom written back with
                                        // setCustom.
                                        if (vo.getPersonal().getMultiStyleType() == 15) {
                                            custom.setCouponType(2);
                                            vo.setCustom(custom);
                                        }

                                        if (vo.getPersonal().getMultiStyleType() == 17) {
                                            custom.setOtherEntity(entity);
                                            custom.setPage_name(4);
                                            custom.setCarPool(false);
                                            vo.setCustom(custom);
                                        }
                                    }
                                }
                                bottomAdsItem.setAdData(list);
                            }
                        }
                    }
                }
            });
            // Electric charging stations get the same middle and bottom handling as gas stations,
            // with this entity set as the other entity.
            detailViewModel.getDriverEleChargeStationLive().observe(this, new Observer<DriverEleChargeStationEntity>() {
                @Override
                public void onChanged(DriverEleChargeStationEntity entity) {
                    if (entity != null && entity.getCode() == 0) {
                        // adType:1 中部广告位
                        if (entity.getAdType() == 1) {
                            List<AdEntityVO> list = takeFirstAd(adList);
                            if (list != null) {
                                AdEntityVO vo = list.get(0);
                                AdCustom custom = vo.getCustom();
                                if (custom == null) {
                                    custom = new AdCustom();
                                }
                                custom.setCarPool(false);
                                custom.setPage_name(4);
                                custom.setOtherEntity(entity);
                                vo.setCustom(custom);
                            }
                            middleAdsItem.setAdData(list);
                        }
                        // adType:2 底部广告位
                        if (entity.getAdType() == 2) {
                            List<AdEntityVO> list = takeTailAds(adList);
                            if (list != null) {
                                for (AdEntityVO vo : list) {
                                    if (vo != null && vo.getPersonal() != null) {
                                        AdCustom custom = vo.getCustom();
                                        if (custom == null) {
                                            custom = new AdCustom();
                                        }
                                        if (vo.getPersonal().getMultiStyleType() == 15) {
                                            custom.setCouponType(2);
                                            vo.setCustom(custom);
                                        }

                                        if (vo.getPersonal().getMultiStyleType() == 17) {
                                            custom.setOtherEntity(entity);
                                            custom.setPage_name(4);
                                            custom.setCarPool(false);
                                            vo.setCustom(custom);
                                        }
                                    }
                                }
                                bottomAdsItem.setAdData(list);
                            }
                        }
                    }
                }
            });
        }
    }


    @Override
    public void onOptionSelected() {
        if (null == rideEntity) {
            return;
        }
        // Reloads the boarding info, and the reply arrives through the getNotGetOnLive observer.
        viewModel.loadRideGetonInfo(rideEntity.getTaxi_ride_id());
    }

    @Override
    public void setupLayout() {
        // The base layout is set up first; without a ride, neither binding nor the popup happens.
        super.setupLayout();
        if (null == rideEntity) {
            return;
        }
        bindRideEntity(rideEntity);
        showPickupPopup();
    }

    @Override
    public void onWechat() {
        // Shares to WeChat with argument 0 passed through to shareToWeixin.
        shareToWeixin(0);
    }

    /**
     * Both panels are rebuilt after every outcome (success, server failure or network error), so
     * the panels are first filled only when this request finishes.
     */
    public final void fetchOrangeStarResearch(final long rideId) {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("taxi_ride_id", rideId + "");

        ChannelHelper.getInstance().getAsync("taxi/passenger/orangestar/research", params, new NetClient.ResultCallback<GetOrangeStarResearch>() {
            @Override
            public void onResponse(GetOrangeStarResearch entity) {
                // The reply is async and may arrive after the fragment has gone, when its views
                // and activity can no longer be used.
                if (!isAdded() || isDetached()) {
                    return;
                }
                if (entity != null) {
                    TaxiOrderAboardFragment.this.tagId = entity.getTag_id();
                    TaxiOrderAboardFragment.this.tagTitle = entity.getTag_title();
                    TaxiOrderAboardFragment.this.positiveContent = entity.getPositive_choose_content();
                    TaxiOrderAboardFragment.this.negativeContent = entity.getNegative_choose_content();

                    // For example, a reply with tag id, title and positive text but an empty
                    // negative text leaves showResearch false.
                    TaxiOrderAboardFragment.this.showResearch = !StringUtils.isEmpty(tagId) && !StringUtils.isEmpty(tagTitle)
                            && !StringUtils.isEmpty(positiveContent) && !StringUtils.isEmpty(negativeContent);
                } else {
                    TaxiOrderAboardFragment.this.showResearch = false;
                }
                buildCollapsedItems();
                buildExpandedItems();
            }

            @Override
            public void onFail(BaseEntity errorMsg) {
                super.onFail(errorMsg);
                if (!isAdded() || isDetached()) {
                    return;
                }
                TaxiOrderAboardFragment.this.showResearch = false;
                buildCollapsedItems();
                buildExpandedItems();
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                if (!isAdded() || isDetached()) {
                    return;
                }
                TaxiOrderAboardFragment.this.showResearch = false;
                buildCollapsedItems();
                buildExpandedItems();
            }
        });
    }

    /**
     * Requests both trip ad lists, which come back through the getTripMutableAd and
     * getTripCarouseAd observers.
     */
    public final void requestRideDetails() {
        //加载广告
        if (null == getActivity() || null == rideEntity) {
            return;
        }

        viewModel.loadTripMutableAd(rideEntity.getTaxi_ride_id());
        viewModel.loadTripCarouselAd(rideEntity.getTaxi_ride_id());
    }

    /**
     * Row order is title, then the survey row if shown, then the complaint row with its divider
     * hidden, and all rows get status 0.
     */
    public final void buildCollapsedItems() {
        ll_collapsed.removeAllViews();
        titleCollapsedItem = new TaxiOrderTitleItem(getActivity());
        titleCollapsedItem.setTitles(rideEntity, false);
        titleCollapsedItem.setExpandStatus(0);
        ll_collapsed.addView(titleCollapsedItem);

        if (showResearch) {
            researchCollapsedItem = new TaxiOrderResearchItem(getActivity());
            researchCollapsedItem.setData(rideEntity, tagId, tagTitle, positiveContent, negativeContent, 0);
            researchCollapsedItem.setCallback(this);
            ll_collapsed.addView(researchCollapsedItem);
            // Source 0 marks a survey shown in the collapsed panel.
            trackQuestionnaireShow(0);
        }

        TaxiOrderComplaintItem complaintItem = new TaxiOrderComplaintItem(getActivity());
        complaintItem.setData(rideEntity, 0);
        complaintItem.setLineVisible(false);
        complaintItem.setCallback(this);
        ll_collapsed.addView(complaintItem);
    }

    /**
     * Each funcList name adds its row in list order, and names with no case are skipped; an
     * expected order is "titleInfo,middleAd,driverInfo".
     */
    public final void buildExpandedItems() {
        ll_expanded.removeAllViews();
        // Every rebuild resets the panel to fully transparent, whatever the sheet's current
        // offset.
        ll_expanded.setAlpha(0f);
        String[] array = funcList.split(",");
        // index counts funcList entries, including ones that added no row, so it can differ from
        // the child index used for placeholders.
        for (int index = 0; index < array.length; index++) {
            String itemString = array[index];
            switch (itemString) {
                case "titleInfo":
                    titleExpandedItem = new TaxiOrderTitleItem(getActivity());
                    titleExpandedItem.setTitles(rideEntity, true);
                    titleExpandedItem.setExpandStatus(1);
                    ll_expanded.addView(titleExpandedItem);
                    break;
                case "evaluateInfo":
                    TaxiOrderEvaluateItem evaluateItem = new TaxiOrderEvaluateItem(getActivity());
                    evaluateItem.setData(rideEntity, beikeAmount, 1);
                    ll_expanded.addView(evaluateItem);
                    break;
                case "driverInfo":
                    driverInfoItem = new TaxiOrderDriverInfoItem(getActivity());
                    driverInfoItem.setDriverInfo(rideEntity, true, 1);
                    driverInfoItem.setCallback(this);
                    ll_expanded.addView(driverInfoItem);
                    break;
                case "orangeSurvey":
                    // With showResearch false this case adds nothing, which shifts the child index
                    // of every later row down by one.
                    if (showResearch) {
                        researchExpandedItem = new TaxiOrderResearchItem(getActivity());
                        researchExpandedItem.setData(rideEntity, tagId, tagTitle, positiveContent, negativeContent, 1);
                        researchExpandedItem.setCallback(this);
                        ll_expanded.addView(researchExpandedItem);
                        trackQuestionnaireShow(1);
                    }
                    break;
                case "changePhone":
                    changePhoneItem = new TaxiOrderOtherItem(getActivity());
                    // The divider depends on the entry's position in funcList.
                    changePhoneItem.setLineVisible(index);
                    changePhoneItem.setData(rideEntity, getString(R.string.taxi_modify_phone_title), getString(R.string.taxi_modify_phone_sub_title), getString(R.string.taxi_modify_phone_button_text), 2, 1);
                    ll_expanded.addView(changePhoneItem);
                    break;
                case "changeDestination":
                    changeDestinationItem = new TaxiOrderOtherItem(getActivity());
                    changeDestinationItem.setLineVisible(index);

                    // A ride without a destination gets an add-destination prompt with code 7, and
                    // otherwise a modify row with code 4 that shows the planned start day and the
                    // origin and destination short addresses.
                    if (rideEntity.isWithOutDest()) {
                        changeDestinationItem.setData(rideEntity, "尚未设置目的地", "有目的地的订单，行程安全更有保障哦！", getString(R.string.taxi_add_dest_button_text), 7, 1);
                    } else {
                        // With no origin the case ends here, and neither the destination row nor
                        // the share row is added.
                        if (rideEntity.getFrom_poi() == null) {
                            break;
                        }
                        changeDestinationItem.setData(rideEntity, DateTimeUtils.formatDayLabelSpaced(rideEntity.getPlan_start_time()) + "，从「" + rideEntity.getFrom_poi().getShort_address() + "」出发", "到「" + rideEntity.getTo_poi().getShort_address() + "」", getString(R.string.taxi_modify_dest_button_text), 4, 1);
                    }

                    ll_expanded.addView(changeDestinationItem);

                    // The share row is added only in this case, right after the destination row.
                    TaxiOrderShareItem shareItem = new TaxiOrderShareItem(getActivity());
                    shareItem.setData(rideEntity);
                    shareItem.setTaxiOrderShareCallback(this);
                    ll_expanded.addView(shareItem);
                    break;
                case "bottomAds":
                    if (takeTailAds(adList) != null) {
                        if (null == bottomAdsItem) {
                            bottomAdsItem = new TaxiOrderBottomAdsItem(getActivity());
                        }
                        // A reused item may still sit in the panel built before; a View can have
                        // only one parent, so that parent is emptied before addView.
                        if (bottomAdsItem.getParent() instanceof ViewGroup) {
                            ((ViewGroup) bottomAdsItem.getParent()).removeAllViews();
                        }
                        bottomAdsItem.setAdData(takeTailAds(adList));
                        ll_expanded.addView(bottomAdsItem);
                    } else {
                        // The child count before the add is the placeholder's index; for
                        // "titleInfo,bottomAds" with no tail ads it is 1.
                        pendingActionCode = ll_expanded.getChildCount();
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_taxi_order_empty, null);
                        ll_expanded.addView(view);
                    }
                    break;
                case "middleAd":
                    if (takeFirstAd(adList) != null) {
                        if (null == middleAdsItem) {
                            middleAdsItem = new TaxiOrderBottomAdsItem(getActivity());
                        }
                        if (middleAdsItem.getParent() instanceof ViewGroup) {
                            ((ViewGroup) middleAdsItem.getParent()).removeAllViews();
                        }
                        middleAdsItem.setAdData(takeFirstAd(adList));
                        ll_expanded.addView(middleAdsItem);
                    } else {
                        // Saved so the trip ad observer can fill the middle slot later; for
                        // "titleInfo,orangeSurvey,middleAd" it is 2 with the survey row and 1
                        // without.
                        pendingPeekState = ll_expanded.getChildCount();
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_taxi_order_empty, null);
                        ll_expanded.addView(view);
                    }
                    break;
                case "loopBulletAd":
                    // The carousel slot reads bottomAdList, not adList, and is filled later
                    // through pendingSlideState when no container can be built yet.
                    ViewGroup adContainer = buildAdContainer(bottomAdList);
                    if (adContainer != null) {
                        ll_expanded.addView(adContainer);
                    } else {
                        pendingSlideState = ll_expanded.getChildCount();
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_taxi_order_empty, null);
                        ll_expanded.addView(view);
                    }
                    break;
                case "questionInfo":
                    TaxiOrderComplaintItem complaintItem = new TaxiOrderComplaintItem(getActivity());
                    // The expanded complaint row uses status 1 and keeps its default divider.
                    complaintItem.setData(rideEntity, 1);
                    complaintItem.setCallback(this);
                    ll_expanded.addView(complaintItem);
                    break;
            }
        }
    }

    /**
     * The field is assigned even when null, but only a non-null ride resets state and starts the
     * requests.
     */
    public void bindRideEntity(TaxiRideEntity e) {
        this.rideEntity = e;
        if (null == e) {
            return;
        }

        // -1 means that no placeholder exists for a slot; the reset comes before any rebuild so
        // that stale indices from an earlier ride are never used.
        pendingPeekState = -1;
        pendingSlideState = -1;
        pendingActionCode = -1;
        // The peek height is set to 352 dp before initBottomSheet, and the sheet then starts at
        // offset 0.
        peekHeight = ScreenUtil.dpToPxInt(getContext(), 352);
        initBottomSheet();
        fetchOrangeStarResearch(e.getTaxi_ride_id());

        updateSheetOffset(bottomSheet, 0f);
        createShareInfo();
        showRideAd();
        refreshCardController();

        requestRideDetails();
    }

    /**
     * 上车强弹窗
     */
    public final void showPickupPopup() {

        // The flag on the activity limits the popup request to once per activity, even when the
        // fragment binds again.
        if (null == getActivity() || null == rideEntity) {
            return;
        }
        TaxiOrderActivity activity = (TaxiOrderActivity) getActivity();

        if (null == activity || activity.getAbordAdShowed()) {
            return;
        }
        // The flag is set before the request, so a failed load is not retried.
        activity.setAbordAdShowed(true);
        viewModel.loadAd("strong_popup", "cx_taxi_pick_up", rideEntity.getTaxi_ride_id());
    }

    public final void trackQuestionnaireShow(int source) {
        // Survey exposure event; order_id is left out when there is no ride, and source is 0 for
        // collapsed or 1 for expanded.
        Map<String, Object> eventMap = new HashMap<>();
        if (rideEntity != null) {
            eventMap.put("order_id", rideEntity.getTaxi_ride_id());
        }
        eventMap.put("click_type", source);
        AdTrackUtil.onEvent(getActivity(), "ckd_service_taxi_show_questionnaire", eventMap);
    }

    public final void trackModifyPhoneResult(int resultCode, String resultMessage, int source) {
        // Nothing is reported without a ride; callers pass code 0 for success or 1 for failure.
        if (null != rideEntity) {
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("order_id", rideEntity.getTaxi_ride_id());
            eventMap.put("status_p", rideEntity.getStatus());
            eventMap.put("source", source);
            eventMap.put("code", resultCode);
            eventMap.put("msg", resultMessage);
            AdTrackUtil.onEvent(getActivity(), "ckd_service_czc_passenger_click__modifyPhone_confirm_result", eventMap);
        }
    }

    @Override
    public void message() {
        // The message action shares by text message.
        shareToMessage();
    }

    @Override
    public void onCallPhone(String driverPhone) {
        // A ride without driver info ignores the tap, and the button press is reported before the
        // contact check.
        if (null == rideEntity || null == rideEntity.getDriver_info()) {
            return;
        }

        reportPhoneButton();

        // Only contact_enable 1 requests a virtual number, whose reply goes to the driver row; any
        // other value shows the call-disabled dialog.
        if (rideEntity.getDriver_info().getContact_enable() == 1) {
            viewModel.loadVirtualNum(rideEntity.getTaxi_ride_id());
        } else {
            showCallDisableDialog();
        }
    }

    //新的未读消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewUnreadMessageEvent event) {
        if (null == event || isDetached()) {
            return;
        }

        // Refreshes the message badge on the driver row when that row exists.
        if (null != driverInfoItem) {
            driverInfoItem.setMsgCount();
        }
    }

    @Override
    public void onAnswer(int score) {
        // The answer is shown on both survey rows so that the collapsed and expanded panels stay
        // in step.
        if (isDetached() || getActivity() == null) {
            return;
        }
        if (researchCollapsedItem != null) {
            researchCollapsedItem.showResult(score);
        }
        if (researchExpandedItem != null) {
            researchExpandedItem.showResult(score);
        }
    }

    @Override
    public void onNail() {
        // The nail action shares to DingTalk.
        shareToDingtalk();
    }

    //修改手机号完成
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ModifyPhoneEvent event) {
        if (null == event || isDetached()) {
            return;
        }

        // The event's ride id is a string, so the ride id is converted for comparison: ride 1024
        // matches only "1024".
        if (null == rideEntity || !TextUtils.equals(String.valueOf(rideEntity.getTaxi_ride_id()), event.rideId)) {
            return;
        }

        if (event.netCode == 0) {
            EventBusHelper.post(new ModifyPhoneSuccessEvent());
            trackModifyPhoneResult(0, "", 3);
            // On success the new number is written into the passenger info, and the phone row is
            // bound again to show it.
            TaxiUserInfoEntity userInfoEntity = rideEntity.getPassenger_info();
            userInfoEntity.setPhone_no(event.getPhoneNum());
            rideEntity.setPassenger_info(userInfoEntity);

            changePhoneItem.setData(rideEntity, getString(R.string.taxi_modify_phone_title), getString(R.string.taxi_modify_phone_sub_title), getString(R.string.taxi_modify_phone_button_text), 2, 1);
            // Handler() binds to the current thread's looper, which is the main thread here
            // because of ThreadMode.MAIN, and the toast comes 500 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToastText("修改成功");
                }
            }, 500);
        } else {
            // A failure reports code 1 with the event's failure text and does not change the ride.
            trackModifyPhoneResult(1, event.failString, 3);
        }

    }

    //已评价 显示评价弹窗
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaxiEvaluatedEvent event) {
        if (null == event || isDetached() || null == getActivity()) {
            return;
        }

        // Shows the already-evaluated dialog for the event's ride, tagged with TAG.
        TaxiEvaluatedDialog dialog = new TaxiEvaluatedDialog(getActivity(), event.getTaxiRideEntity());
        dialog.show(getActivity().getSupportFragmentManager(), TAG);
    }

    //评价完成 通知刷新订单详情
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaxiEvaluateEvent event) {
        if (null == event || isDetached() || null == getActivity() || rideEntity == null) {
            return;
        }
        // Asks the detail screen to refresh this ride, then shows the comment dialog with the good
        // or bad result.
        EventBusHelper.post(new TaxiDetailEvent(rideEntity.getTaxi_ride_id(), 0, 0));
        showCommentDialog(event.isGood());
    }

    //问卷模块消失事件 移除问卷item
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaxiResearchHideEvent event) {
        if (null == event || !isAdded() || null == getActivity()) {
            return;
        }
        // Only the views are removed; showResearch stays the same, so a later rebuild adds the
        // survey rows again.
        ll_collapsed.removeView(researchCollapsedItem);
        ll_expanded.removeView(researchExpandedItem);
    }

}
