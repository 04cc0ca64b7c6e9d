/*
 * Shows the taxi-order sheet for a ride whose driver has arrived, with a collapsed card and an
 * expanded list built from the comma-separated funcList. setupLayout resets the placeholder
 * indices, builds both view groups and then requests the end-of-ride ads. The LiveData observers
 * registered in initView later fill the ad slots or swap out the placeholders recorded during the
 * build. Driver calls go from onCallPhone to the view model, and the virtual-number result comes
 * back through an observer to whichever driver-info item exists. EventBus handlers on the main
 * thread refresh unread counts and open the evaluation dialogs.
 */
package com.belralor.booking.taxi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import com.belralor.booking.R;
import com.belralor.booking.driver.entity.DriverEleChargeStationEntity;
import com.belralor.booking.driver.entity.DriverRecommendGasStationEntity;
import com.belralor.booking.entity.AdCustom;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.NewUnreadMessageEvent;
import com.belralor.booking.notification.event.TaxiDetailEvent;
import com.belralor.booking.notification.event.TaxiEvaluateEvent;
import com.belralor.booking.notification.event.TaxiEvaluatedEvent;
import com.belralor.booking.taxi.activity.TaxiOrderVM;
import com.belralor.booking.taxi.entity.GetRideGetonInfo;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.taxi.entity.TaxiVirtualNumResp;
import com.belralor.booking.taxi.widget.TaxiEvaluatedDialog;
import com.belralor.booking.taxi.widget.TaxiOrderBottomAdsItem;
import com.belralor.booking.taxi.widget.TaxiOrderComplaintItem;
import com.belralor.booking.taxi.widget.TaxiOrderDriverInfoItem;
import com.belralor.booking.taxi.widget.TaxiOrderEvaluateItem;
import com.belralor.booking.taxi.widget.TaxiOrderTitleItem;
import app.util2.ScreenUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the callback for both driver-info items and every complaint item it creates, so their
 * phone and option events all land in this one instance.
 */
public class TaxiOrderArrivedFragment extends TaxiOrderBaseFragment implements TaxiOrderDriverInfoItem.DriverInfoCallback, TaxiOrderComplaintItem.ReasonCallback {
    /**
     * The first is rebuilt on each buildCollapsedViews call. The second is set only when funcList
     * contains "driverInfo", so it can stay null.
     */
    public TaxiOrderDriverInfoItem driverInfoItem, expandedDriverInfoItem;
    /**
     * Created lazily and reused across rebuilds of the expanded list; they are detached from any
     * old parent before being added again.
     */
    public TaxiOrderBottomAdsItem bottomAdsItem, middleAdsItem;
    /**
     * Latest list from the end-ad LiveData, or null until it arrives; the gas and charge station
     * observers read from it again.
     */
    public List<AdEntityVO> adList;

    /**
     * Stores the ride, the function list and the amount under these exact keys, and the arguments
     * Bundle survives fragment re-creation.
     */
    public static TaxiOrderArrivedFragment newInstance(TaxiRideEntity taxiRideEntity, String funcList, int beikeAmount) {
        TaxiOrderArrivedFragment fragment = new TaxiOrderArrivedFragment();
        Bundle args = new Bundle();
        args.putParcelable("taxiRideEntity", taxiRideEntity);
        args.putString("funcList", funcList);
        args.putInt("review_beike_amount", beikeAmount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentHeight() {
        // A fixed 254 dp converted to pixels through ScreenUtil.
        return ScreenUtil.dpToPxInt(getContext(), 254);
    }

    @Override
    public void initView() {
        super.initView();
        // Every observer below is tied to the activity or this fragment, so there is nothing to
        // observe without an activity.
        if (getActivity() == null) {
            return;
        }
        ((TaxiOrderVM) viewModel).getRequestVirtualPhoneLive().observe(getActivity(), new Observer<TaxiVirtualNumResp>() {
            @Override
            public void onChanged(TaxiVirtualNumResp taxiVirtualNumResp) {
                if (!isAdded()) return;
                // When both driver-info items exist, only the collapsed one places the call.
                if (driverInfoItem != null) {
                    driverInfoItem.callDriverPhone(taxiVirtualNumResp);
                } else if (expandedDriverInfoItem != null) {
                    expandedDriverInfoItem.callDriverPhone(taxiVirtualNumResp);
                }
            }
        });

        ((TaxiOrderVM) viewModel).getNotGetOnLive().observe(getActivity(), new Observer<GetRideGetonInfo>() {
            @Override
            public void onChanged(GetRideGetonInfo getRideGetonInfo) {
                // A null geton result is ignored rather than passed to handleGetonInfo.
                if (!isAdded() || getRideGetonInfo == null) return;
                handleGetonInfo(getRideGetonInfo);
            }
        });
        ((TaxiOrderVM) viewModel).getEndMutableAd().observe(this, new Observer<List<AdEntityVO>>() {
            @Override
            public void onChanged(List<AdEntityVO> adEntityVOList) {
                adList = adEntityVOList;
                // The items are created here if the ad data arrives before buildExpandedViews has
                // made them.
                if (middleAdsItem == null) {
                    middleAdsItem = new TaxiOrderBottomAdsItem(getActivity());
                }
                if (bottomAdsItem == null) {
                    bottomAdsItem = new TaxiOrderBottomAdsItem(getActivity());
                }
                // Passes the placeholder indices recorded by buildExpandedViews, which are -1 when
                // the slot already held a real ad item.
                bindAdItems(adList, pendingPeekState, pendingActionCode, ll_expanded,
                        middleAdsItem, bottomAdsItem);
            }
        });
        ((TaxiOrderVM) viewModel).getEndCarouseAdLive().observe(this, new Observer<List<AdEntityVO>>() {
            @Override
            public void onChanged(List<AdEntityVO> entityVOList) {
                floatAdList = entityVOList;
                // -1 means no loop-ad placeholder was added during the last build, so the carousel
                // list is only stored for the next rebuild.
                if (pendingSlideState != -1) {
                    // Example: with funcList "titleInfo,driverInfo,loopBulletAd" and no carousel
                    // data at build time, the placeholder is child 2. Here child 2 is emptied and
                    // given the ad container, but only if it is a LinearLayout.
                    if (ll_expanded.getChildAt(pendingSlideState) instanceof LinearLayout) {
                        LinearLayout linearLayout = (LinearLayout) ll_expanded.getChildAt(pendingSlideState);
                        ViewGroup adLayout = buildAdContainer(floatAdList);
                        if (adLayout != null) {
                            linearLayout.removeAllViews();
                            linearLayout.addView(adLayout);
                            ll_expanded.requestLayout();
                        }
                    }
                }
            }
        });
        // The station observers are skipped when detailViewModel is null.
        if(detailViewModel != null) {
            detailViewModel.getDriverRecommendGasStationLive().observe(this, new Observer<DriverRecommendGasStationEntity>() {
                @Override
                public void onChanged(DriverRecommendGasStationEntity driverRecommendGasStationEntity) {
                    // Only code 0 is handled, and since adType holds a single value, at most one
                    // of the two branches below runs.
                    if (driverRecommendGasStationEntity != null && driverRecommendGasStationEntity.getCode() == 0) {
                        if (driverRecommendGasStationEntity.getAdType() == 1) {
                            // Type 1 decorates the ad taken by takeFirstAd with page name 4,
                            // carPool false and the station entity, then gives it to the middle ad
                            // item.
                            List<AdEntityVO> adList = takeFirstAd(TaxiOrderArrivedFragment.this.adList);
                            if (adList != null) {
                                AdEntityVO adEntityVO = adList.get(0);
                                AdCustom adCustom = adEntityVO.getCustom();
                                if (adCustom == null) {
                                    adCustom = new AdCustom();
                                }
                                adCustom.setCarPool(false);
                                adCustom.setPage_name(4);
                                adCustom.setOtherEntity(driverRecommendGasStationEntity);
                                adEntityVO.setCustom(adCustom);
                            }
                            if (middleAdsItem != null) {
                                middleAdsItem.setAdData(adList);
                            }
                        }
                        if (driverRecommendGasStationEntity.getAdType() == 2) {
                            // Type 2 walks the list from takeTailAds and gives it to the bottom
                            // item.
                            List<AdEntityVO> adList = takeTailAds(TaxiOrderArrivedFragment.this.adList);
                            if (adList != null) {
                                for (AdEntityVO adEntityVO : adList) {
                                    // Null entries and entries without a personal part are passed
                                    // through unchanged.
                                    if (adEntityVO != null && adEntityVO.getPersonal() != null) {
                                        AdCustom adCustom = adEntityVO.getCustom();
                                        if (adCustom == null) {
                                            adCustom = new AdCustom();
                                        }
                                        // Of the tail ads, only multi-style type 17 gets the
                                        // station entity; types 15 and 17 have their custom object
                                        // attached.
                                        if (adEntityVO.getPersonal().getMultiStyleType() == 15) {
                                            adCustom.setCouponType(2);
                                            adEntityVO.setCustom(adCustom);
                                        }
                                        if (adEntityVO.getPersonal().getMultiStyleType() == 17) {
                                            adCustom.setOtherEntity(driverRecommendGasStationEntity);
                                            adCustom.setPage_name(4);
                                            adCustom.setCarPool(false);
                                            adEntityVO.setCustom(adCustom);
                                        }
                                    }
                                }
                                // The bottom item is updated only when it already exists, and
                                // otherwise the decorated ads are not shown here.
                                if (bottomAdsItem != null) {
                                    bottomAdsItem.setAdData(adList);
                                }
                            }
                        }
                    }
                }
            });
            // Does the same as the gas-station observer but with the charging-station entity
            // attached.
            detailViewModel.getDriverEleChargeStationLive().observe(this, new Observer<DriverEleChargeStationEntity>() {
                @Override
                public void onChanged(DriverEleChargeStationEntity driverEleChargeStationEntity) {
                    if (driverEleChargeStationEntity != null && driverEleChargeStationEntity.getCode() == 0) {
                        if (driverEleChargeStationEntity.getAdType() == 1) {
                            List<AdEntityVO> adList = takeFirstAd(TaxiOrderArrivedFragment.this.adList);
                            if (adList != null) {
                                AdEntityVO adEntityVO = adList.get(0);
                                AdCustom adCustom = adEntityVO.getCustom();
                                if (adCustom == null) {
                                    adCustom = new AdCustom();
                                }
                                adCustom.setCarPool(false);
                                adCustom.setPage_name(4);
                                adCustom.setOtherEntity(driverEleChargeStationEntity);
                                adEntityVO.setCustom(adCustom);
                            }
                            if (middleAdsItem != null) {
                                middleAdsItem.setAdData(adList);
                            }
                        }
                        if (driverEleChargeStationEntity.getAdType() == 2) {
                            List<AdEntityVO> adList = takeTailAds(TaxiOrderArrivedFragment.this.adList);
                            if (adList != null) {
                                for (AdEntityVO adEntityVO : adList) {
                                    if (adEntityVO != null && adEntityVO.getPersonal() != null) {
                                        AdCustom adCustom = adEntityVO.getCustom();
                                        if (adCustom == null) {
                                            adCustom = new AdCustom();
                                        }
                                        if (adEntityVO.getPersonal().getMultiStyleType() == 15) {
                                            adCustom.setCouponType(2);
                                            adEntityVO.setCustom(adCustom);
                                        }
                                        if (adEntityVO.getPersonal().getMultiStyleType() == 17) {
                                            adCustom.setOtherEntity(driverEleChargeStationEntity);
                                            adCustom.setPage_name(4);
                                            adCustom.setCarPool(false);
                                            adEntityVO.setCustom(adCustom);
                                        }
                                    }
                                }
                                if (bottomAdsItem != null) {
                                    bottomAdsItem.setAdData(adList);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    public final void loadRideExtras() {
        // A request needs both an activity and a ride id.
        if (getActivity() == null || rideEntity == null) {
            return;
        }
        // Both results are delivered to the end-ad and carousel observers registered in initView.
        viewModel.loadEndMutableAd(rideEntity.getTaxi_ride_id());
        viewModel.loadEndCarouselAd(rideEntity.getTaxi_ride_id());
    }

    public final void buildCollapsedViews() {
        // Clears first, so repeated calls from setupLayout rebuild the card instead of appending
        // to it.
        ll_collapsed.removeAllViews();
        TaxiOrderTitleItem titleItem = new TaxiOrderTitleItem(getActivity());
        titleItem.setTitles(rideEntity, false);
        titleItem.setExpandStatus(0);
        ll_collapsed.addView(titleItem);
        // Built in the order title, driver info and complaint, all with expand status 0, which
        // separates them from the expanded copies that use 1.
        driverInfoItem = new TaxiOrderDriverInfoItem(getActivity());
        driverInfoItem.setDriverInfo(rideEntity, false, 0);
        driverInfoItem.setCallback(this);
        ll_collapsed.addView(driverInfoItem);
        TaxiOrderComplaintItem complaintItem = new TaxiOrderComplaintItem(getActivity());
        complaintItem.setData(rideEntity, 0);
        complaintItem.setCallback(this);
        ll_collapsed.addView(complaintItem);
    }

    @Override
    public void onOptionSelected() {
        if (rideEntity == null) {
            return;
        }
        // Only asks the view model for geton info for the current ride.
        viewModel.loadRideGetonInfo(rideEntity.getTaxi_ride_id());
    }

    public final void buildExpandedViews() {
        // Starts at alpha 0, and this method never raises it.
        ll_expanded.removeAllViews();
        ll_expanded.setAlpha(0.0f);
        // Each token is matched exactly, so " driverInfo" with a space or an unknown name falls to
        // the default branch and adds nothing.
        String[] titleArray = funcList.split(",");
        for (int i = 0; i < titleArray.length; i++) {
            // Repeated tokens add repeated rows, except the two ad items, which are moved to the
            // last position where they appear.
            switch (titleArray[i]) {
                case "titleInfo":
                    TaxiOrderTitleItem titleItem = new TaxiOrderTitleItem(getActivity());
                    titleItem.setTitles(rideEntity, true);
                    titleItem.setExpandStatus(1);
                    ll_expanded.addView(titleItem);
                    break;
                case "driverInfo":
                    expandedDriverInfoItem = new TaxiOrderDriverInfoItem(getActivity());
                    expandedDriverInfoItem.setDriverInfo(rideEntity, true, 1);
                    expandedDriverInfoItem.setCallback(this);
                    ll_expanded.addView(expandedDriverInfoItem);
                    break;
                case "evaluateInfo":
                    TaxiOrderEvaluateItem evaluateItem = new TaxiOrderEvaluateItem(getActivity());
                    evaluateItem.setData(rideEntity, beikeAmount,1);
                    ll_expanded.addView(evaluateItem);
                    break;
                case "middleAd":
                    // Ad data is set only when the item is first created, so a reused item keeps
                    // its earlier data until an observer replaces it.
                    if (takeFirstAd(adList) != null) {
                        if (middleAdsItem == null) {
                            middleAdsItem = new TaxiOrderBottomAdsItem(getActivity());
                            middleAdsItem.setAdData(takeFirstAd(adList));
                        }
                        // A View can have only one parent, and addView would throw if the item
                        // were still attached to the list from the previous build.
                        if (middleAdsItem.getParent() instanceof ViewGroup) {
                            ((ViewGroup) middleAdsItem.getParent()).removeView(middleAdsItem);
                        }
                        ll_expanded.addView(middleAdsItem);
                    } else {
                        // The child count before the add is the placeholder's index, which the
                        // end-ad observer uses later to put the ad in its place.
                        pendingPeekState = ll_expanded.getChildCount();
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_taxi_order_empty, null);
                        ll_expanded.addView(view);
                    }
                    break;
                case "questionInfo":
                    TaxiOrderComplaintItem complaintItem = new TaxiOrderComplaintItem(getActivity());
                    complaintItem.setData(rideEntity, 1);
                    complaintItem.setCallback(this);
                    ll_expanded.addView(complaintItem);
                    break;
                case "bottomAds":
                    if (takeTailAds(adList) != null) {
                        if (bottomAdsItem == null) {
                            bottomAdsItem = new TaxiOrderBottomAdsItem(getActivity());
                            bottomAdsItem.setAdData(takeTailAds(adList));
                        }
                        if (bottomAdsItem.getParent() instanceof ViewGroup) {
                            ((ViewGroup) bottomAdsItem.getParent()).removeView(bottomAdsItem);
                        }
                        ll_expanded.addView(bottomAdsItem);
                    } else {
                        pendingActionCode = ll_expanded.getChildCount();
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_taxi_order_empty, null);
                        ll_expanded.addView(view);
                    }
                    break;
                case "loopBulletAd":
                    // With no container from floatAdList, a placeholder is added and its index is
                    // kept in pendingSlideState for the carousel observer.
                    ViewGroup adLayout = buildAdContainer(floatAdList);
                    if (adLayout != null) {
                        ll_expanded.addView(adLayout);
                    } else {
                        pendingSlideState = ll_expanded.getChildCount();
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_taxi_order_empty, null);
                        ll_expanded.addView(view);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void onRideUpdated(TaxiRideEntity datum) {
        // Replaces the ride and then rebuilds the whole sheet, so every item is recreated from the
        // new data.
        rideEntity = datum;
        setupLayout();
        refreshCardController();
    }

    @Override
    public void setupLayout() {
        super.setupLayout();
        if (rideEntity == null) {
            return;
        }
        // These are reset before the build because buildExpandedViews sets them only when it adds
        // a placeholder, and stale indices would point at the wrong children.
        pendingPeekState = -1;
        pendingSlideState = -1;
        pendingActionCode = -1;
        // The peek height of 334 dp must be set before initBottomSheet uses the sheet.
        peekHeight = ScreenUtil.dpToPxInt(getContext(), 334);
        initBottomSheet();
        buildCollapsedViews();
        buildExpandedViews();
        updateSheetOffset(bottomSheet,0f);
        // Ads are requested last so the placeholders and ad items already exist when the results
        // arrive.
        loadRideExtras();
    }

    @Override
    public void onCallPhone(String phone) {
        if (rideEntity == null || rideEntity.getDriver_info() == null) {
            return;
        }
        // The button press is reported even when calling turns out to be disabled.
        reportPhoneButton();
        // Only contact_enable 1 requests a virtual number, which comes back through the phone
        // observer in initView, and any other value shows the disabled dialog.
        if(rideEntity.getDriver_info().getContact_enable() == 1){
            viewModel.loadVirtualNum(rideEntity.getTaxi_ride_id());
        } else {
            showCallDisableDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewUnreadMessageEvent event) {
        // Both driver-info items exist at once when the expanded list contains driverInfo, so each
        // one refreshes its count.
        if (event == null || isDetached()) {
            return;
        }
        if (driverInfoItem != null) {
            driverInfoItem.setMsgCount();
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
        // The dialog gets the ride from the event, not this fragment's rideEntity.
        new TaxiEvaluatedDialog(getActivity(), event.getTaxiRideEntity()).show(getActivity().getSupportFragmentManager(), TAG);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaxiEvaluateEvent event) {
        if (event == null || isDetached() || getActivity() == null || rideEntity == null) {
            return;
        }
        // The detail refresh is posted before the comment dialog opens, using the current ride id
        // and two zero arguments.
        EventBusHelper.post(new TaxiDetailEvent(rideEntity.getTaxi_ride_id(), 0, 0));
        showCommentDialog(event.isGood());
    }
}
