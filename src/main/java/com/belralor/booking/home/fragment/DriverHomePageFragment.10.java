package com.belralor.booking.home.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralOtherRideEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.DriverStationResp;
import com.tortelix.order.service.data.api.response.carpool.driver.HomeODTRouteResp;
import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.entity.CarpoolSorterEntity;
import com.belralor.booking.driver.entity.DriverIndexDriverCouponData;
import com.belralor.booking.driver.entity.SorterEntity;
import com.belralor.booking.driver.event.NearBusinessDistrictAllEvent;
import com.belralor.booking.driver.event.NearBusinessDistrictEvent;
import com.belralor.booking.driver.viewmodel.FaceCheckVM;
import com.belralor.booking.entity.OrderFilterModel;
import com.belralor.booking.home.adapter.DriverHomePageAdapter;
import com.belralor.booking.home.entity.NewDriverHomeEntity;
import com.belralor.booking.home.helper.DriverHomePageMaskGuideHelper;
import com.belralor.booking.home.viewholder.DriverAddressViewHolder;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.belralor.booking.home.widget.HomeDriverOrderFilterItem;
import com.belralor.booking.home.widget.Smooth2TopLayoutManager;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.analytics.events.ApiConfig;
import app.im.bridge.ImServiceBridge;
import app.prefs.AppPreferences;
import app.chat.db.InviteOrderCache;
import app.chat.db.DriverRouteCache;
import app.carpool.facecheck.NavigationManager;
import app.home.view.RouteOptionCallback;
import app.util2.ResourceUtil;
import app.util2.AdReporter;
import app.analytics.order.DriverTrack;
import com.belralor.booking.me.controller.UserManager;
import app.driver.home.DriverHomeScrollCallback;
import app.home.index.HomeActionHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Instrumented
public final class DriverHomePageFragment extends BaseFragment implements DriverHomeScrollCallback {
    /**
     * Robust patch hook shared by every method here. Each method first offers its arguments to
     * PatchProxy and returns at once, or returns the patch's result, when isSupported is true. The
     * body below that check runs only when no patch handles the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public int pendingCount;
    public boolean firstScrollDone;
    public boolean hasUrgentOrders;
    public boolean refreshing;
    public float headerOffset;
    public boolean stateUpdated;
    public RecyclerView recyclerView;
    public SwipeRefreshPlus swipeRefreshLayout;
    public Smooth2TopLayoutManager layoutManager;
    public DriverHomePageAdapter adapter;
    public ConstraintLayout bottomLayout;
    public DriverHomePageMaskGuideHelper maskGuideHelper;
    public DriverHomePageViewModel viewModel;
    public FaceCheckVM faceCheckViewModel;
    public RouteOptionCallback bizHelper;
    public boolean hasLoaded2;
    public List<CityStatEntity> cityStatList = new ArrayList<>();
    // Toggles the clicked filter and hands it to the view model
    public final HomeDriverOrderFilterItem.OnFilterClickListener filterItemClickListener = model -> {
        if (PatchProxy.proxy(new Object[]{model}, this, DriverHomePageFragment.changeQuickRedirect, false, 14600,
                new Class[]{OrderFilterModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // The flag is flipped on the model itself before it reaches the view model, so
        // updateOrderFilter always receives the already toggled state.
        model.setSelected(!model.isSelected());
        viewModel.updateOrderFilter(model);
    };

    private void renderHomeEntity(@Nullable NewDriverHomeEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 14531, new Class[]{NewDriverHomeEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // bizHelper is told before the null and attachment check, so it hears about every call,
        // including a null entity or a detached fragment.
        if (bizHelper != null) {
            bizHelper.onOptionDetail(1, null, null);
        }
        if (entity == null || !isAdded()) {
            return;
        }
        AppPreferences.getInstance().cacheUserInt("SP_AVAILABLE_SCTX_SDK", entity.getAvailable_sctx_sdk());
        if (entity.getTodo_count() > 0) {
            ImServiceBridge.startLocation();
        } else {
            InviteOrderCache.removeCurrentUser();
            DriverRouteCache.trimToLimit();
            ImServiceBridge.startLocation();
            String lastSctxId = AppPreferences.getInstance().readCachedString("SP_LAST_SCTX_ID", "");
            if (!TextUtils.isEmpty(lastSctxId)) {
                NavigationManager.getInstance().speakText(lastSctxId);
                AppPreferences.getInstance().cacheStringPlain("SP_LAST_SCTX_ID", "");
            }
        }
        // Any verification state other than 3, or a pending VIN, skips the station request.
        // Station and route data are then posted as null so stale values from an earlier render
        // are cleared.
        if (entity.getDriver_allVerified() != 3 || entity.isNeed_vin()) {
            viewModel.postHomeEntity(entity);
            viewModel.postStation((DriverStationResp) null);
            viewModel.postOdtRoute((HomeODTRouteResp) null);
        } else {
            viewModel.loadDriverStation(UserManager.getCid(), viewModel.currentPointLiveData.getValue(), entity);
        }
        // The host activity must implement HomeActionHandler, or this cast throws
        // ClassCastException.
        if (getActivity() != null && ((HomeActionHandler) getActivity()).getMapController() != null) {
            ((HomeActionHandler) getActivity()).getMapController().setHomeEntity(entity);
        }
    }

    private void trackInterCityOrderClick(int type, int order) {
        if (PatchProxy.proxy(new Object[]{type, order}, this, changeQuickRedirect, false, 14578, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("type", type);
        data.put("order", order);
        // is_new is 1 only when the inter-city list version is exactly 2. Any other version
        // reports 0.
        data.put("is_new", DriverHomePageViewModel.interCityListVersion == 2?1:0);
        AdReporter.onEvent(getContext(), "ckd_service_sfc_driver_click_interCityOrder", data);
    }

    private void showAnnualInspectDialog(String content, String leftText) {
        if (PatchProxy.proxy(new Object[]{content, leftText}, this, changeQuickRedirect, false, 14498, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle(content)
        .setMessage(leftText)
        .setConfirmText("确认信息")
        .setHideCancel(true)
        .setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DriverHomePageFragment.class);
                // MethodInfo.onClickEventEnd must pair with the enter call on every exit,
                // including the patched early return.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14669, new Class[]{View.class}, Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(v);
                WebviewActivity.open((Context) getActivity(), ApiConfig.getWebUrl("web-vehicle-inspection/"), "", false, false, false);
                AdReporter.onEvent(getActivity(), "qckd_sfc_driver_car_annual_inspect_info_confirm_popup_click", null);
                MethodInfo.onClickEventEnd();
            }
        }).setDismissListener(new AlertDialog.DismissListener() {
            @Override
            public void onDismiss(AlertDialog dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 14653, new Class[]{AlertDialog.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Submission runs from the dismiss listener, not from the confirm click, and uses
                // the view model looked up from the fragment.
                getViewModel(DriverHomePageFragment.this).submitVehicleInspection();
            }
        });
        AlertDialog dialog = builder.build();
        dialog.setCancelable(true);
        dialog.show(getChildFragmentManager(), AlertDialog.class.getName());
    }

    public void openMapSelectPoint(boolean isStartPoint) {
        if (PatchProxy.proxy(new Object[]{new Byte(isStartPoint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14548, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if(viewModel != null){
            MapPointEntity oldPoint = viewModel.currentPointLiveData.getValue();
            DriverIndexDriverCouponData couponData = viewModel.couponDataLiveData.getValue();
            // The coupon is forwarded only when picking the start point. A null viewModel makes
            // this a no-op.
            MapSelectPointActivity.launchFromFragmentWithCoupon(this, oldPoint,  null, 2, 2, 105, 1, isStartPoint? couponData : null);
        }
    }

    private void trackOrderClick(int type, int order) {
        if (PatchProxy.proxy(new Object[]{type, order}, this, changeQuickRedirect, false, 14577, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("type", type);
        data.put("order", order);
        data.put("is_new", DriverHomePageViewModel.urbanListVersion == 2?1:0);
        AdReporter.onEvent(getContext(), "ckd_service_sfc_driver_click_urbanOrder", data);
    }

    private void trackSorterClick(int sorterType, int sorterPos, String sorterName) {
        if (PatchProxy.proxy(new Object[]{sorterType, sorterPos, sorterName}, this, changeQuickRedirect, false, 14587, new Class[]{int.class, int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (viewModel != null) {
            // Sorter flags map to tracking columns: urban sorters (type 1) use 1 to 4, carpool
            // sorters (type 2) use 8 to 10. An unmatched flag or type is reported as 0.
            int col = 0;
            if (sorterType == 1) {
                if (sorterPos == SorterEntity.DEFAULT.getFlag()) {
                    col = 1;
                } else if (sorterPos == SorterEntity.DISTANCE_DESC.getFlag()) {
                    col = 3;
                } else if (sorterPos == SorterEntity.PRICE_DESC.getFlag()) {
                    col = 4;
                } else if (sorterPos == SorterEntity.TIME_DESC.getFlag()) {
                    col = 2;
                }
            } else if (sorterType == 2) {
                if (sorterPos == CarpoolSorterEntity.DEFAULT.getFlag()) {
                    col = 8;
                } else if (sorterPos == CarpoolSorterEntity.TIME_DESC.getFlag()) {
                    col = 9;
                } else if (sorterPos == CarpoolSorterEntity.DISTANCE_DESC.getFlag()) {
                    col = 10;
                }
            }
            // A return trip is reported with the pair 5 and 2, anything else with 6 and 1.
            boolean isReturn = viewModel.isReturnTrip();
            DriverTrack.trackSortingDate(col, sorterName, isReturn ? 5 : 6, isReturn ? 2 : 1);
        }
    }

    private void showRefreshToast(int serverHasCount, boolean isException) {
        if (PatchProxy.proxy(new Object[]{serverHasCount, new Byte(isException ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14504, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int fragPortalId = viewModel.currentPageIndex;
        // Only page index 1 gets a count-based toast, and an exception takes precedence over the
        // count. The count is capped, so 35 new orders shows as 20. Indexes other than 1 to 3 show
        // no toast.
        if (fragPortalId == 1) {
            if (isException) {
                ToastUtil.showToast(ResourceUtil.getInstance().getString(R.string.carpool_driver_refresh_new_order_error));
            } else if (serverHasCount > 0) {
                ToastUtil.showToast(ResourceUtil.getInstance().getFormattedString(R.string.carpool_driver_refresh_new_order_num, Math.min(serverHasCount, 20)));
            } else {
                ToastUtil.showToast(ResourceUtil.getInstance().getString(R.string.carpool_driver_refresh_none_order_toast));
            }
        } else if (fragPortalId == 2) {
             ToastUtil.showToast(ResourceUtil.getInstance().getString(R.string.carpool_driver_refresh_new_order_refresh));
        }  else if (fragPortalId == 3) {
             ToastUtil.showToast(ResourceUtil.getInstance().getString(R.string.carpool_driver_refresh_new_order_refresh_near));
        }  else if (fragPortalId == 3) {
            ToastUtil.showToast(ResourceUtil.getInstance().getString(R.string.carpool_driver_refresh_new_order_refresh_near));
        }
    }

    private void refreshData(boolean showLoading, boolean needReportLatLng, boolean needDelay) {
        if (PatchProxy.proxy(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0), new Byte(needReportLatLng ? (byte) 1 : (byte) 0), new Byte(needDelay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14518, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The refreshing flag is set and the pull spinner stopped before loading. A refresh always
        // asks loadData to restart location.
        refreshing = true;
        if (swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setRefreshing(false);
        }
        loadData(showLoading, needReportLatLng, needDelay, true);
    }

    private void loadData(boolean showLoading, boolean needReportLatLng, boolean needDelay, boolean needStartLocation) {
        if (PatchProxy.proxy(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0), new Byte(needReportLatLng ? (byte) 1 : (byte) 0), new Byte(needDelay ? (byte) 1 : (byte) 0), new Byte(needStartLocation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14520, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (showLoading) {
            setRefreshing(true);
        }

        if (viewModel != null) {
            // The loading dialog appears only when a view model exists to do the fetch.
            if(needReportLatLng) {
                showLoadingDialog((String) null);
            }
            viewModel.fetchRideList(showLoading, needDelay, needStartLocation);
        }

    }

    @Override
    public void runWhenReady(@NonNull Runnable whenReady) {
        if (PatchProxy.proxy(new Object[]{whenReady}, this, changeQuickRedirect, false, 14529, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        final Context context = getContext();
        // Without a context no guides can be measured, so the callback runs at once and the caller
        // is not left waiting.
        if (context == null) {
            whenReady.run();
            return;
        }
        // Earlier guides are cleared so that repeated calls do not queue duplicates.
        maskGuideHelper.clearGuides();
        final RecyclerView.ViewHolder ohTextView = findUsualRouteViewHolder();
        if (ohTextView != null) {
            // The offsets are given in dp and converted to pixels for the current screen density.
            final int[] offset = new int[]{
                    DensityUtils.dip2px(context, 14f),
                    DensityUtils.dip2px(context, -16f),
                    DensityUtils.dip2px(context, -28f),
                    DensityUtils.dip2px(context, 4f)
            };
            // Each guide is queued only when its view holder is currently found. The usual-route
            // guide is queued with index 0, the end-address guide with index 1.
            maskGuideHelper.enqueueGuide(0, ohTextView.itemView, offset,
                    R.drawable.icon_guide_view_usual_route,
                    Gravity.TOP, 4);
        }
        DriverAddressViewHolder addressViewHolder = findAddressViewHolder();
        if (addressViewHolder != null) {
            final View endMarkView = addressViewHolder.getEndAddressView();
            final int[] offset = new int[]{
                    DensityUtils.dip2px(context, -6f),
                    DensityUtils.dip2px(context, -6f),
                    DensityUtils.dip2px(context, 12f),
                    DensityUtils.dip2px(context, 12f)
            };
            maskGuideHelper.enqueueGuide(1, endMarkView, offset,
                    R.drawable.icon_guide_view_select_end_address,
                    Gravity.BOTTOM, 4);
        }
        maskGuideHelper.showNextGuide(whenReady);
    }

    private void updateState(boolean hasLoaded2, int pendingCount, boolean firstScrollDone, boolean hasUrgentOrders, boolean refreshing) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasLoaded2 ? (byte) 1 : (byte) 0), new Integer(pendingCount), new Byte(firstScrollDone ? (byte) 1 : (byte) 0), new Byte(hasUrgentOrders ? (byte) 1 : (byte) 0), new Byte(refreshing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14551, new Class[]{Boolean.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // stateUpdated is set before the fields are written. refreshing is not stored here but
        // passed to setLoadingState.
        stateUpdated = true;
        this.hasLoaded2 = hasLoaded2;
        this.pendingCount = pendingCount;
        this.firstScrollDone = firstScrollDone;
        this.hasUrgentOrders = hasUrgentOrders;
        setLoadingState(refreshing);
    }

    private void scrollToPosition(int offset, int position) {
        if (PatchProxy.proxy(new Object[]{offset, position}, this, changeQuickRedirect, false, 14554, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // This does nothing until the list, adapter and layout manager all exist.
        if (recyclerView == null || adapter == null || layoutManager == null) {
            return;
        }

        // The offset must be on the layout manager before the smooth scroll starts, so that the
        // scroll uses it.
        layoutManager.setOffset(offset);
        recyclerView.smoothScrollToPosition(position);
    }

    private void setBottomMargin(float dp) {
        if (PatchProxy.proxy(new Object[]{new Float(dp)}, this, changeQuickRedirect, false, 14571, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (bottomLayout != null) {
            ViewGroup.LayoutParams params = bottomLayout.getLayoutParams();
            if (params instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) params;
                // The value is truncated, so 12.7 becomes 12, and is used as the margin without
                // conversion. It applies only with RelativeLayout params, but setLayoutParams is
                // still called to request a layout.
                relativeLayoutParams.bottomMargin = (int) dp;
            }
            bottomLayout.setLayoutParams(params);
        }
    }

    private void setCityList(List<CityStatEntity> cityList, int orderCount) {
        if (PatchProxy.proxy(new Object[]{cityList, new Integer(orderCount)}, this, changeQuickRedirect, false, 14581, new Class[]{List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null list leaves the current cityStatList unchanged.
        if (cityList == null) {
            return;
        }
        // A synthetic entry with city id 0, carrying the total order count, is inserted at index 0
        // of the caller's list, which mutates that list.
        CityStatEntity all = new CityStatEntity();
        all.setCity_id(0);
        all.setCity_name("全部城市");
        all.setRide_count(orderCount);
        cityList.add(0, all);

        // The incoming list replaces the current one only when isSameCityList reports a
        // difference. Either way only the id 0 entry ends up checked.
        if (!isSameCityList(cityList)) {
            cityStatList = cityList;
        }
        for (CityStatEntity city : cityStatList) {
            city.checked = city.getCity_id() == 0;
        }
    }

    private boolean shouldShowGuide(Long overEndTime, int businessTypeId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{overEndTime, new Integer(businessTypeId)}, this, changeQuickRedirect, false, 14590, new Class[]{Long.class, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Only business type 1 can show the guide, and only while no record exists for this end
        // time. A null overEndTime is keyed as the string "null".
        return businessTypeId == 1
                && !RecordManager.getInstance().isRecord(2, "1", String.valueOf(overEndTime));
    }

    private long getLastRecordTime(NewGeneralOtherRideEntity otherRideEntity, Long overEndTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{otherRideEntity, overEndTime}, this, changeQuickRedirect, false, 14591, new Class[]{NewGeneralOtherRideEntity.class, Long.class}, Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }

        // Neither argument may be null: overEndTime is unboxed and otherRideEntity is
        // dereferenced. Returns the later of the two times, so a record at 1000 and an end time of
        // 1500 give 1500.
        long recordStartTime = RecordManager.getInstance().getRecordTime(2, "3", String.valueOf(otherRideEntity.getBusiness_id()));
        return Math.max(recordStartTime, overEndTime.longValue());
    }

    public void onNearBusinessDistrict(NearBusinessDistrictEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14596, new Class[]{NearBusinessDistrictEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // The sort view is looked up twice, so it can change between the check and the call. Both
        // event types are passed to the same updateNearBusinessDistrict name.
        if (findTemporaryRouteSortView() != null) {
            findTemporaryRouteSortView().updateNearBusinessDistrict(event);
        }
    }

    public void onNearBusinessDistrictAll(NearBusinessDistrictAllEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14597, new Class[]{NearBusinessDistrictAllEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (findTemporaryRouteSortView() != null) {
            findTemporaryRouteSortView().updateNearBusinessDistrict(event);
        }
    }
}
