package com.belralor.booking.home.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.tortelix.order.service.data.api.response.carpool.common.InspecInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.DriverHomeMoreDialog;
import com.belralor.booking.driver.activity.DInnerCityOrderListActivity;
import com.belralor.booking.driver.activity.DInterCitySelectActivityPro;
import com.belralor.booking.driver.activity.InnerCitySelectActivity;
import com.belralor.booking.driver.activity.ThreshNearBusinessDistrictActivity;
import com.belralor.booking.driver.controller.NearListCountViewModel;
import com.belralor.booking.driver.utils.OrderExposeTracker;
import com.belralor.booking.driver.viewmodel.FaceCheckVM;
import com.belralor.booking.driver.viewmodel.NewOrderVM;
import com.belralor.booking.driver.viewmodel.OrderCheckVM;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.home.adapter.DriverHomePageAdapter;
import com.belralor.booking.home.helper.DriverHomePageMaskGuideHelper;
import com.belralor.booking.home.viewholder.AlphaViewHolder;
import com.belralor.booking.home.viewholder.TemporaryRouteViewHolder;
import com.belralor.booking.home.viewmodel.AutoBiddingViewModel;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.belralor.booking.home.widget.Smooth2TopLayoutManager;
import com.belralor.booking.home.widget.TemporaryRouteSortView;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.pay.CommonPayFragment;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.driver.home.DriverHomeScrollCallback;
import app.util.CollectionUtils;
import app.core.base.home.controller.HomeController;
import app.core.base.home.controller.HomeStatusController;
import app.core.base.home.data.HomeDataHelper;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import app.analytics.order.DriverEventTracker;
import app.cydeza.CydeZaHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Driver home page: a list with a route sort bar that cross-fades against the temporary route card
 * while scrolling, plus entry points to the inner-city and inter-city order lists. The nested
 * listeners read and write the fragment's state through static accessors, so the fragment must
 * outlive them.
 */
@Instrumented
public final class DriverHomePageFragment extends BaseFragment implements DriverHomeScrollCallback {
    public static final String TAG = "DriverHomePageFragment";
    public static final int INSPECTION_CAMERA_REQUEST_CODE = 0x70;

    public static final int INSPECTION_WRONG_POSITION_REQUEST_CODE = 0x71;


    public static final int VALUE_NONE = -1;
    public static final int MODE_INNER_CITY = 1;
    public static final int MODE_INTER_CITY = 2;
    public static final int MODE_TEMPORARY_LIST = 3;
    public static final int SKIP_REFRESH_ON_SCROLL_STATE = 3;
    public static final int LOAD_REFRESH_ON_VIEW_ATTACHED = 4;
    public static ChangeQuickRedirect changeQuickRedirect;

    public int scrollOffset;
    public boolean routeSortExpanded;
    public boolean scrollPending;
    public boolean refreshPending;
    public boolean orderListVisible;
    public float headerAlpha;
    public boolean interCityRendered;
    public boolean innerCityRendered;
    public int sortHeaderOffset;
    public int cardOffset;
    public boolean pageVisible;
    public boolean innerCityTrackFlag;
    public boolean interCityTrackFlag;
    public HomeController homeController;
    public RecyclerView recyclerView;
    public SwipeRefreshPlus swipeRefreshLayout;
    public Smooth2TopLayoutManager layoutManager;
    public DriverHomePageAdapter adapter;
    public ConstraintLayout bottomLayout;
    public TextView titleView;
    public DriverHomePageMaskGuideHelper maskGuideHelper;
    public SecureViewModel secureViewModel;
    public CommonPayFragment payFragment;
    public DriverHomeMoreDialog moreDialog;
    public RelativeLayout containerLayout;
    public boolean moreDialogShowing;
    public DriverHomePageViewModel viewModel;
    public NewOrderVM newOrderViewModel;
    public SelectRideFromListDialog selectRideDialog;
    public OrderCheckVM orderCheckViewModel;
    public FaceCheckVM faceCheckViewModel;
    public NearListCountViewModel nearListCountViewModel;
    public AutoBiddingViewModel autoBiddingViewModel;
    public HomeStatusController homeStatusController;
    public HomeDataHelper homeDataHelper;
    public OrderExposeTracker orderExposeTracker;
    public boolean hasLoaded;
    public int pendingCount;
    public boolean isListLoading;
    public boolean refreshing;
    public boolean hasToast = false;
    public boolean isInitialized = false;
    public List<CityStatEntity> cityStatList = new ArrayList<>();
    public boolean dialogShowing = false;
    public boolean cashCouponEnabled = false;
    public boolean hasOrderList = false;
    public InspecInfoEntity inspecInfo = null;

    public final SelectEndPointDialogFragment.OnPointSelectedListener endPointDialogListener = new SelectEndPointDialogFragment.OnPointSelectedListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCitySelected(int cityId, String cityName, int status) {
            // PatchProxy guard: when an installed patch handles this call it returns supported and
            // the body below is skipped. Every guarded method here follows the same pattern.
            if (PatchProxy.proxy(new Object[]{new Integer(cityId), cityName, new Integer(status)
            }, this, changeQuickRedirect, false, 14701, new Class[]{int.class,
                    String.class, int.class}, Void.TYPE).isSupported) return;
            // Only the city id and name are carried into the selection; the status argument is not
            // forwarded. Without a view model the pick is dropped.
            if (getViewModel(DriverHomePageFragment.this) != null) {
                CityStatEntity cityStat = new CityStatEntity();
                cityStat.setCity_id(cityId);
                cityStat.setCity_name(cityName);
                getViewModel(DriverHomePageFragment.this).postCitySelection(cityStat, true);
            }
        }

        @Override
        public void onBusinessSelected(BusinessStatEntity businessStat) {
            if (PatchProxy.proxy(new Object[]{businessStat
            }, this, changeQuickRedirect, false, 14700, new Class[]{BusinessStatEntity.class}, Void.TYPE).isSupported) return;
            // A null business pick is ignored rather than posted as a selection.
            if (getViewModel(DriverHomePageFragment.this) != null && businessStat != null) {
                getViewModel(DriverHomePageFragment.this).postBusinessSelection(businessStat, true);
            }
        }
    };

    public final SelectEndPointNewDialogFragment.OnEndPointSelectedListener endPointNewDialogListener = new SelectEndPointNewDialogFragment.OnEndPointSelectedListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCitySelected(int cityId, String cityName, int status) {
            // Same handling as the older end-point dialog listener, so both dialogs update the
            // view model the same way.
            if (PatchProxy.proxy(new Object[]{new Integer(cityId), cityName, new Integer(status)
            }, this, changeQuickRedirect, false, 14655, new Class[]{int.class,
                    String.class, int.class}, Void.TYPE).isSupported) return;
            if (getViewModel(DriverHomePageFragment.this) != null) {
                CityStatEntity cityStat = new CityStatEntity();
                cityStat.setCity_id(cityId);
                cityStat.setCity_name(cityName);
                getViewModel(DriverHomePageFragment.this).postCitySelection(cityStat, true);
            }
        }

        @Override
        public void onBusinessSelected(BusinessStatEntity businessStat) {
            if (PatchProxy.proxy(new Object[]{businessStat
            }, this, changeQuickRedirect, false, 14654, new Class[]{BusinessStatEntity.class}, Void.TYPE).isSupported) return;
            if (getViewModel(DriverHomePageFragment.this) != null && businessStat != null) {
                getViewModel(DriverHomePageFragment.this).postBusinessSelection(businessStat, true);
            }
        }
    };

    public final RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChanged() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14656, new Class[0], Void.TYPE).isSupported)
                return;
            super.onChanged();
            // After adapter data changes on a ready, visible list, the pending refresh is cleared
            // and the header offset is settled again, so the header matches the new content.
            if (getViewModel(DriverHomePageFragment.this) != null
                    && getViewModel(DriverHomePageFragment.this).isPageReady()
                    && isOrderListVisible(DriverHomePageFragment.this)) {
                setRefreshPending(DriverHomePageFragment.this, false);
                settleHeaderOffset(DriverHomePageFragment.this);
            }
        }
    };

    // Cross-fades the route sort bar and the temporary route card while the list scrolls.
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int accumulatedDy;
        private boolean wasSettled;
        private boolean pendingDelay;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)
            }, this, changeQuickRedirect, false, 14657, new Class[]{RecyclerView.class, int.class}, Void.TYPE).isSupported)
                return;
            super.onScrollStateChanged(recyclerView, newState);
            if (getViewModel(DriverHomePageFragment.this) == null
                    || !getViewModel(DriverHomePageFragment.this).isPageReady()) return;
            // On idle, a delay flagged during the last settle forces wasSettled to false for this
            // cycle. Otherwise it records whether the sort bar was expanded when scrolling
            // stopped.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (pendingDelay) {
                    wasSettled = false;
                } else {
                    wasSettled = isRouteSortExpanded(DriverHomePageFragment.this);
                }
                pendingDelay = false;
                boolean pendingState = isRouteSortPending(DriverHomePageFragment.this);
                // A pending sort state is applied only when it differs from the current one, so an
                // unchanged state does not toggle again.
                if (pendingState != isRouteSortExpanded(DriverHomePageFragment.this)) {
                    setRouteSortExpanded(DriverHomePageFragment.this, pendingState);
                    onRouteSortToggled(DriverHomePageFragment.this);
                }
            }

            // Snapping applies only to a partial fade, with alpha strictly between 0 and 1. Below
            // 0.5 the sort bar is repositioned toward the fade start; at 0.5 or above the header
            // offset is settled.
            if ((newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING)
                    && getHeaderAlpha(DriverHomePageFragment.this) > 0
                    && getHeaderAlpha(DriverHomePageFragment.this) < 1) {
                if (getHeaderAlpha(DriverHomePageFragment.this) < 0.5f) {
                    updateRouteSortPosition(fadeTop);
                } else {
                    // If the bar was not settled before this snap, the next idle pass is told to
                    // treat it as not settled.
                    if (!wasSettled) {
                        pendingDelay = true;
                    }
                    settleHeaderOffset(DriverHomePageFragment.this);
                }
            }

            // A refresh pending at idle resets the header offset to 0 and reports the list as
            // scrolled to top.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && isRefreshPending(DriverHomePageFragment.this)) {
                setScrollPending(DriverHomePageFragment.this, false);
                setHeaderOffset(DriverHomePageFragment.this, 0);
                updateHeaderLayout(DriverHomePageFragment.this);
                if (getScrollCallback(DriverHomePageFragment.this) != null) {
                    getScrollCallback(DriverHomePageFragment.this).setScrolledToTop(true);
                }
            }

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The latest route broadcast is applied only after a settled stop with the sort
                // bar collapsed and a value present. Otherwise it waits for a later idle.
                if (wasSettled && !isRouteSortExpanded(DriverHomePageFragment.this)
                        && getViewModel(DriverHomePageFragment.this) != null
                        && getViewModel(DriverHomePageFragment.this).routeBroadcastLiveData != null
                        && getViewModel(DriverHomePageFragment.this).routeBroadcastLiveData.getValue() != null) {
                    applyRouteBroadcast(DriverHomePageFragment.this,
                            getViewModel(DriverHomePageFragment.this).routeBroadcastLiveData.getValue());
                }
                accumulatedDy = 0;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)
            }, this, changeQuickRedirect, false, 14659, new Class[]{RecyclerView.class, int.class, int.class}, Void.TYPE).isSupported)
                return;
            super.onScrolled(recyclerView, dx, dy);
            // At the very top the offset is reset to 0 rather than summed from dy, so rounding in
            // dy values cannot leave a drift.
            if (!recyclerView.canScrollVertically(-1)) {
                setHeaderOffset(DriverHomePageFragment.this, 0);
            } else {
                setHeaderOffset(DriverHomePageFragment.this, getHeaderOffset(DriverHomePageFragment.this) + dy);
            }
            updateHeaderLayout(DriverHomePageFragment.this);
            if (getViewModel(DriverHomePageFragment.this) == null
                    || !getViewModel(DriverHomePageFragment.this).isPageReady()) return;
            // Layout passes can report dy == 0, and those calls skip the fade work.
            if (dy == 0) return;
            accumulatedDy += dy;
            TemporaryRouteSortView sortView = getTemporaryRouteSortView(DriverHomePageFragment.this);
            if (sortView == null) return;
            int sortHeight = sortView.getHeight();
            int configHeight = getSortHeaderOffset(DriverHomePageFragment.this);
            if (getAdapter(DriverHomePageFragment.this) != null) {
                int typeIdx = getAdapter(DriverHomePageFragment.this).getDefaultFirstTypeIndex();
                RecyclerView.ViewHolder firstCardHolder = recyclerView
                        .findViewHolderForAdapterPosition(typeIdx);
                if (firstCardHolder != null) {
                    // The sort view collapses once the first default card, shifted by the
                    // configured header offset, rises above the sort view's bottom. Example: top
                    // 120, offset 40, height 200 gives 160 < 200, so it collapses.
                    sortView.setCollapsed(firstCardHolder.itemView.getTop()
                            + configHeight < sortHeight);
                }
            }
            TemporaryRouteViewHolder holder = getTemporaryRouteHolder(DriverHomePageFragment.this);
            if (holder == null) return;
            boolean needExposure;
            if (getViewModel(DriverHomePageFragment.this) != null
                    && getViewModel(DriverHomePageFragment.this).isInterCityMode()) {
                needExposure = !isInterCityRendered(DriverHomePageFragment.this);
            } else {
                needExposure = !isInnerCityRendered(DriverHomePageFragment.this);
            }
            // Page-view tracking fires only while the current mode's rendered flag is unset.
            // Inter-city mode counts normalModelList and selects the pack tab; inner-city mode
            // counts normalOrderList and selects the route tab. A null or empty list counts 0.
            if (needExposure) {
                DriverHomePageViewModel model = getViewModel(DriverHomePageFragment.this);
                int itemCount;
                if (model.isInterCityMode()) {
                    itemCount = CollectionUtils.isEmpty(model.normalModelList) ? 0 : model.normalModelList.size();
                    setPackTabSelected(DriverHomePageFragment.this, true);
                } else {
                    itemCount = CollectionUtils.isEmpty(model.normalOrderList) ? 0 : model.normalOrderList.size();
                    setRouteTabSelected(DriverHomePageFragment.this, true);
                }
                DriverEventTracker.trackLdPageView(getHostContext(DriverHomePageFragment.this),
                        model.isInterCityMode() ? 2 : 1,
                        model.isInterCityMode() ? 5 : 6,
                        model.isInterCityMode() ? DriverHomePageFragment.this.interCityTrackFlag
                                : DriverHomePageFragment.this.innerCityTrackFlag,
                        itemCount);
            }
            int headerVal = getCardOffset(DriverHomePageFragment.this);
            // No fade while the sort view is no taller than the minimum route height, or the card
            // offset is under the minimum scroll distance.
            if (sortHeight <= getMinRouteHeight(DriverHomePageFragment.this)
                    || headerVal < getMinScrollDistance(DriverHomePageFragment.this)) return;
            float holderTop = holder.itemView.getTop();
            float holderBottom = holder.itemView.getBottom();
            // Scrolling up the content (dy >= 0) fades in as the card top passes fadeTop. Example:
            // screen 2000 px gives fadeTop 600; fadeStep 150 px and top 525 give (600 - 525) / 150
            // = 0.5.
            if (dy >= 0) {
                if (holderTop >= fadeTop) {
                    setHeaderAlpha(DriverHomePageFragment.this, 0);
                } else if (holderTop >= fadeTop - fadeStep) {
                    setHeaderAlpha(DriverHomePageFragment.this, (fadeTop - holderTop) / (float) fadeStep);
                } else if (holderBottom + configHeight > sortHeight) {
                    // 0.9999 rather than 1 keeps alpha inside (0, 1), so the idle handler still
                    // snaps while the card bottom is below the sort bar.
                    setHeaderAlpha(DriverHomePageFragment.this, 0.9999f);
                } else {
                    setHeaderAlpha(DriverHomePageFragment.this, 1);
                }
            } else {
                // Scrolling back fades out by the card bottom against sortHeight - configHeight.
                // Example: 200 - 40 = 160; bottom 235 with step 150 gives 1 - 75 / 150 = 0.5.
                int visibleOffset = sortHeight - configHeight;
                if (holderBottom <= visibleOffset) {
                    setHeaderAlpha(DriverHomePageFragment.this, 1);
                } else if (holderBottom <= visibleOffset + fadeStep) {
                    setHeaderAlpha(DriverHomePageFragment.this, 1f - (holderBottom - visibleOffset) / fadeStep);
                } else if (holderTop < fadeTop) {
                    // 0.0001 rather than 0 likewise keeps the idle snap active while the card top
                    // is still above fadeTop.
                    setHeaderAlpha(DriverHomePageFragment.this, 0.0001f);
                } else {
                    setHeaderAlpha(DriverHomePageFragment.this, 0);
                }
            }
            // Footer shifts scale with 1 - alpha: at alpha 0 it is moved up by the full sortHeight
            // and by headerVal; at alpha 1 both are 0.
            setFooterTop(DriverHomePageFragment.this, -sortHeight * (1f - getHeaderAlpha(DriverHomePageFragment.this)));
            setFooterBottom(DriverHomePageFragment.this, -headerVal * (1f - getHeaderAlpha(DriverHomePageFragment.this)));
            applyRouteFade(sortView, holder, getHeaderAlpha(DriverHomePageFragment.this));
        }

        private void updateRouteSortPosition(int offset) {
            if (PatchProxy.proxy(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, 14658, new Class[]{int.class}, Void.TYPE).isSupported)
                return;
            if (getRecyclerView(DriverHomePageFragment.this) == null || getAdapter(DriverHomePageFragment.this) == null) return;
            int routeIdx = getAdapter(DriverHomePageFragment.this).getTemporaryRoutePosition();
            refreshRouteSortBadge(DriverHomePageFragment.this, offset, routeIdx);
        }

        private final float fadeRange = ScreenUtil.dpToPx(100

        );
        // Read once when the listener is built, so these thresholds do not follow later screen
        // size changes.
        private final int fadeTop = (int)(ScreenUtil.getScreenHeight() * 0.3f);
        private final int fadeStep = (int) ScreenUtil.dpToPx(50

        );

        private void applyRouteFade(@NonNull TemporaryRouteSortView sortView,
                                    @NonNull TemporaryRouteViewHolder holder, float alphaVal) {
            if (PatchProxy.proxy(new Object[]{sortView, holder, new Float(alphaVal)
            }, this, changeQuickRedirect, false, 14660, new Class[]{TemporaryRouteSortView.class, TemporaryRouteViewHolder.class, float.class}, Void.TYPE).isSupported)
                return;
            // The sort view and the card get complementary alphas, so at any point one fades out
            // as the other fades in.
            sortView.setAlpha(1f - alphaVal);
            if (getFooterView(DriverHomePageFragment.this) != null) {
                getFooterView(DriverHomePageFragment.this).setAlpha(alphaVal);
            }
            if (holder != null) {
                holder.setAlpha(alphaVal);
            }
            fadeAlphaViewHolders(alphaVal);
        }

        private void fadeAlphaViewHolders(float alphaVal) {
            if (PatchProxy.proxy(new Object[]{new Float(alphaVal)}, this, changeQuickRedirect, false, 14661, new Class[]{float.class}, Void.TYPE).isSupported)
                return;
            if (getLayoutManager(DriverHomePageFragment.this) == null) return;
            int start = getLayoutManager(DriverHomePageFragment.this).findFirstVisibleItemPosition();
            int end = getLayoutManager(DriverHomePageFragment.this).findLastVisibleItemPosition();
            // Only holders above the temporary route card fade. The loop stops at the first
            // TemporaryRouteViewHolder, and holders not implementing AlphaViewHolder are left
            // unchanged.
            for (int i = start; i <= end; i++) {
                RecyclerView.ViewHolder holder = getRecyclerView(DriverHomePageFragment.this).findViewHolderForAdapterPosition(i);
                if (holder instanceof TemporaryRouteViewHolder) {
                    return;
                }
                if (holder instanceof AlphaViewHolder) {
                    ((AlphaViewHolder) holder).setAlpha(alphaVal);
                }
            }
        }
    };

    public final View.OnClickListener orderListClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            // onClickEventEnter must be paired with onClickEventEnd on every exit path, including
            // the patch and early-return branches.
            MethodInfo.onClickEventEnter(v, DriverHomePageFragment.class);
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14662, new Class[]{View.class}, Void.TYPE).isSupported) {
                MethodInfo.onClickEventEnd();
                return;
            }
            CydeZaHelper.trackClick(v);
            MapPointEntity mapPoint = getViewModel(DriverHomePageFragment.this).currentPointLiveData.getValue();
            // With no current location there is nothing to search around, so the user gets a toast
            // and no screen opens.
            if (mapPoint == null) {
                ToastUtil.showToast(ResourceUtil.getInstance().getString(R.string.carpool_driver_home_order_list_location_error_toast));
                MethodInfo.onClickEventEnd();
                return;
            }

            if (!isBusinessDistrictMode()) {
                // A config value of 1 forces the driver to choose a destination before the nearby
                // order list opens.
                if (ConfigDynamic.getInstance().getConfigm().getDriverNearbySearch_ForcedDestinationSelectEnable() == 1) {
                    InnerCitySelectActivity.start(getLaunchContext(DriverHomePageFragment.this), mapPoint);
                } else {
                    DInnerCityOrderListActivity.startFromPoint(getAttachedActivity(DriverHomePageFragment.this), mapPoint);
                }
            } else {
                ThreshNearBusinessDistrictActivity.launch(getHostActivity(DriverHomePageFragment.this), 3, 1, null, 1, 0);
            }
            // Tracked after any of the three launches, including the business-district one.
            trackInterCityOrderClick(DriverHomePageFragment.this, 2, 0);
            MethodInfo.onClickEventEnd();
        }
    };

    public final View.OnClickListener interCityClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, DriverHomePageFragment.class);
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14663, new Class[]{View.class}, Void.TYPE).isSupported) {
                MethodInfo.onClickEventEnd();
                return;
            }
            CydeZaHelper.trackClick(v);

            // Unlike the order list, this passes the current point even when it is null.
            if (!isBusinessDistrictMode()) {
                DInterCitySelectActivityPro.start(getContextActivity(DriverHomePageFragment.this),
                        getViewModel(DriverHomePageFragment.this).currentPointLiveData.getValue());
            } else {
                ThreshNearBusinessDistrictActivity.launch(getFragmentActivity(DriverHomePageFragment.this), 7, 1, null, 1, 0);
            }
            trackOrderClick(DriverHomePageFragment.this, 2, 0);
            MethodInfo.onClickEventEnd();
        }
    };

}
