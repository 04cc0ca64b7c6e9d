package com.belralor.booking.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.DriverHomeMoreDialog;
import com.belralor.booking.driver.activity.DPackageOrderListActivity;
import com.belralor.booking.driver.adapter.MultiBookingListAdapter;
import com.belralor.booking.driver.controller.NearListCountViewModel;
import com.belralor.booking.driver.logic.models.CashCouponAdContent;
import com.belralor.booking.driver.viewmodel.OrderCheckVM;
import com.belralor.booking.driver.widget.DriverCashCouponNewView;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.OrderFilterModel;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.viewholder.UsualRouteViewHolder;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.belralor.booking.home.widget.HomeDriverOrderFilterItem;
import com.belralor.booking.home.widget.Smooth2TopLayoutManager;
import com.belralor.booking.home.widget.TemporaryRouteSortView;
import com.belralor.booking.msg.activity.ThreshMessageBoxActivity;
import com.belralor.booking.passenger.entity.PayResultEntity;
import com.belralor.booking.pay.CommonPayFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.abtest2.ConfigGrayChecker;
import app.cydeza.CydeZaHelper;
import app.driver.home.DriverHomeScrollCallback;
import app.home.view.RouteSortHost;
import app.home.view.RouteTextView;
import app.prefs.AppPreferences;
import app.ride.callback.QuickOrderCallback;
import app.util.TextHelper;
import app.util2.AdReporter;
import java.util.HashMap;
import java.util.Map;

/**
 * Driver home page: route list, bottom controls, and listeners handed to the list adapter, the
 * cash coupon view and the "more" dialog. Each method first asks the Robust PatchProxy whether a
 * hot patch replaces it, and returns early if one does.
 */
@Instrumented
public final class DriverHomePageFragment extends BaseFragment implements DriverHomeScrollCallback {
    public static final int REQUEST_CODE_CASH_COUPON_PAY = 113;
    /**
     * PatchProxy reads this field to find a patch for this class. Each anonymous listener declares
     * its own field, so each one is patched on its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public RecyclerView rvRouteList;
    public ConstraintLayout bottomContainer;
    public Smooth2TopLayoutManager rvRouteListLayoutManager;
    public RouteSortHost cityStatModel;
    public boolean isTabHidden;
    public float scrollDistance;
    public boolean disappearByScroll;
    public boolean scrollToTopPending;
    public static final int MODE_INNERCITY = 1;
    public DriverHomeMoreDialog moreDialog;
    public final MultiBookingListAdapter.EmptyItemClickListener packItemListenerHomeAdapter = new MultiBookingListAdapter.EmptyItemClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPackClick(PackEntity entity) {
            // The number identifies this method to the patch proxy. If a patch handles the call,
            // the body below is skipped.
            if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 14677, new Class[]{PackEntity.class}, Void.TYPE).isSupported) {
                return;
            }
            if (viewModel == null) {
                return;
            }
            if (ConfigGrayChecker.isDDNewPackListEnabled()) {
                // Source type and page source (5 or 6 below) are chosen only by intercity versus
                // non-intercity mode.
                String sourceType = viewModel.isInterCity() ? "3" : "24";
                // City id is 0 in intercity mode, or when no city has been resolved yet.
                int cityId = !viewModel.isInterCity() && viewModel.cityEntity.getValue() != null
                        ? viewModel.cityEntity.getValue().cityEntity.getCity_id() : 0;
                boolean areaNameFiltered = DriverHomePageFragment.this.isAreaNameFiltered();
                // Stays null outside intercity mode or when there is no business entity. Only the
                // filtered branch uses the fallback field.
                String areaName = null;
                if (!areaNameFiltered) {
                    if (viewModel.isInterCity()
                            && viewModel.businessCity.getValue() != null
                            && viewModel.businessCity.getValue().businessEntity != null) {
                        areaName = viewModel.businessCity.getValue().businessEntity.getAreaName();
                    }
                } else if (viewModel.isInterCity()
                        && viewModel.businessCity.getValue() != null
                        && viewModel.businessCity.getValue().businessEntity != null) {
                    // Falls back to the other area name field when the first one is empty
                    areaName = TextHelper.isEmpty((CharSequence) viewModel.businessCity.getValue().businessEntity.getAreaName())
                            ? viewModel.businessCity.getValue().businessEntity.getArea_name()
                            : viewModel.businessCity.getValue().businessEntity.getAreaName();
                }
                // Status and tracking info come from different view model fields depending on the
                // mode.
                int status = viewModel.isInterCity() ? viewModel.lastStatus : viewModel.cityCode;
                String trackInfo = viewModel.isInterCity() ? viewModel.lastCityName : viewModel.aiTrackInfo;
                // The final argument is 0 here and 3 in groupTabClickListener, so the two entry
                // points stay distinguishable.
                DPackageOrderListActivity.start((BaseActivity) requireActivity(), 0, cityId, areaName,
                        null, trackInfo, sourceType, status, entity.getEcoType(),
                        viewModel.isInterCity() ? 5 : 6, 0);
            } else {
                // When the gray switch is off, the view model handles the pack instead of the list
                // screen opening.
                viewModel.checkPack(entity);
            }
        }
    };

    /**
     * Same launch as packItemListenerHomeAdapter, but it ignores the gray switch, passes 3 as the
     * final argument, and reports a click event.
     */
    public final MultiBookingListAdapter.EmptyItemClickListener groupTabClickListener = new MultiBookingListAdapter.EmptyItemClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPackClick(PackEntity entity) {
            if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 14678, new Class[]{PackEntity.class}, Void.TYPE).isSupported) {
                return;
            }
            if (viewModel == null) {
                return;
            }
            String sourceType = viewModel.isInterCity() ? "3" : "24";
            int cityId = !viewModel.isInterCity() && viewModel.cityEntity.getValue() != null
                    ? viewModel.cityEntity.getValue().cityEntity.getCity_id() : 0;
            boolean areaNameFiltered = DriverHomePageFragment.this.isAreaNameFiltered();
            String areaName = null;
            if (!areaNameFiltered) {
                if (viewModel.isInterCity()
                        && viewModel.businessCity.getValue() != null
                        && viewModel.businessCity.getValue().businessEntity != null) {
                    areaName = viewModel.businessCity.getValue().businessEntity.getAreaName();
                }
            } else if (viewModel.isInterCity()
                    && viewModel.businessCity.getValue() != null
                    && viewModel.businessCity.getValue().businessEntity != null) {
                // Falls back to the other area name field when the first one is empty
                areaName = TextHelper.isEmpty((CharSequence) viewModel.businessCity.getValue().businessEntity.getAreaName())
                        ? viewModel.businessCity.getValue().businessEntity.getArea_name()
                        : viewModel.businessCity.getValue().businessEntity.getAreaName();
            }
            int status = viewModel.isInterCity() ? viewModel.lastStatus : viewModel.cityCode;
            String trackInfo = viewModel.isInterCity() ? viewModel.lastCityName : viewModel.aiTrackInfo;
            DPackageOrderListActivity.start((BaseActivity) requireActivity(), 0, cityId, areaName,
                    null, trackInfo, sourceType, status, entity.getEcoType(),
                    viewModel.isInterCity() ? 5 : 6, 3);
            Map<String, Object> map = new HashMap<>();
            // Reports the same 6/5 page source that was passed to the list screen.
            map.put("source", !viewModel.isInterCity() ? 6 : 5);
            AdReporter.onEvent(DiDaApplicationLike.context, "ckd_sfc_driver_radarPage_group_tab_click", map);
        }
    };

    /**
     * Only the start text is forwarded. End text changes are ignored.
     */
    public final RouteTextView urgentRouteSwapListener = new RouteTextView() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void setStartText(String startText) {
            if (PatchProxy.proxy(new Object[]{startText}, this, changeQuickRedirect, false, 14679, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }

            viewModel.setStartCity(startText);
        }

        @Override
        public void setEndText(String endText) {
        }
    };

    /**
     * In this lambda, this is the fragment, so the fragment's changeQuickRedirect field is the one
     * consulted.
     */
    public final HomeDriverOrderFilterItem.OrderFilterClickListener filterClickListener = (data) -> {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 14600, new Class[]{OrderFilterModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // Flips the selection first, so the view model receives the new state.
        data.setSelected(!data.isSelected());
        this.viewModel.toggleOrderFilter(data);
    };
    public static final int MODE_INTERCITY = 2;
    public static final int MODE_TEMPORARY = 3;
    public boolean refreshing;
    public boolean isListLoading;
    public OrderCheckVM orderCheckViewModel;
    public NearListCountViewModel nearListCountViewModel;
    public int pendingCount;
    /**
     * Quick order selections are accepted and ignored.
     */
    public final QuickOrderCallback quickOrderCallback = new QuickOrderCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onQuickOrderSelected(QuickOrderInfo info, boolean checked, int position, int total) {
        }
    };
    public final DriverCashCouponNewView.OnCashCouponActionListener cashCouponActionListener = new DriverCashCouponNewView.OnCashCouponActionListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAdClicked(@Nullable AdEntityVO ad) {
            if (PatchProxy.proxy(new Object[]{ad}, this, changeQuickRedirect, false, 14680, new Class[]{AdEntityVO.class}, Void.TYPE).isSupported) {
                return;
            }
            AdReporter.handleAdVoAction(getActivity(), ad);
        }

        @Override
        public void onPurchaseClicked(@Nullable AdEntityVO ad, CashCouponAdContent entity) {
            if (PatchProxy.proxy(new Object[]{ad, entity}, this, changeQuickRedirect, false, 14682, new Class[]{AdEntityVO.class, CashCouponAdContent.class}, Void.TYPE).isSupported) {
                return;
            }
            // Creates a new pay fragment on every purchase click. commitNow attaches it
            // synchronously, so it is attached before startCashCouponPay is called on it below.
            DriverHomePageFragment.setPayFragment(DriverHomePageFragment.this, CommonPayFragment.newInstance(1));
            getParentFragmentManager().beginTransaction()
                    .add(DriverHomePageFragment.getPayFragment(DriverHomePageFragment.this),
                            CommonPayFragment.class.getSimpleName())
                    .commitNowAllowingStateLoss();
            DriverHomePageFragment.getPayFragment(DriverHomePageFragment.this).startCashCouponPay(new CommonPayFragment.PayCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPayInfo(String info) {
                    if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 14684, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    // The pay info text is not used. An empty string is always passed on.
                    DriverHomePageFragment.onPayStatusChanged(DriverHomePageFragment.this, "");
                }

                @Override
                public void onPayResult(int resultCode, PayResultEntity entityPay) {
                    if (PatchProxy.proxy(new Object[]{resultCode, entityPay}, this, changeQuickRedirect, false, 14683, new Class[]{Integer.TYPE, PayResultEntity.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The result can arrive after this fragment is detached. In that case no toast
                    // is shown.
                    if (!isAdded()) return;

                    // With RESULT_OK, a payStatus of 40 or 50 shows the auto-refund toast.
                    // Anything else, including a null entity, shows the failure toast. Only result
                    // code 1 shows the success toast, and other codes show nothing.
                    if (resultCode == Activity.RESULT_OK) {
                        if (entityPay != null && (entityPay.payStatus == 40 || entityPay.payStatus == 50)) {
                            ToastUtil.showToast("商品订单异常，已为您自动退款");
                        } else {
                            ToastUtil.showToast("支付失败");
                        }
                    } else if (resultCode == 1) {
                        ToastUtil.showToast("购买成功，补贴金额已加上");
                    }
                }

                @Override
                public void onFreePayFailed() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14685, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    DriverHomePageFragment.refreshAfterPay(DriverHomePageFragment.this);
                }

                @Override
                public void onPayCancelled() {

                }
            }, entity.getSellPrice(), entity.getCardId(), entity.getCouponSetIds(),
                    entity.getGoodsCode(), entity.getGoodsSign(), entity.getNewGoods(),
                    entity.getSign(), viewModel != null && !viewModel.isInterCity() ? "intercity_temporary_route" : "innercity_temporary_route",
                    entity.getNewGoods() ? entity.getGoodsDesc() : entity.getWeeklyCardDescription(), ad,
                    entity.isPayLaterOpenFlag(), entity.isPayLaterShowFlag(), entity.getGoodsList());
        }

        @Override
        public void onCouponSelectChanged(boolean checked, @Nullable String cardId, @Nullable String cardDesc) {
            if (PatchProxy.proxy(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0), cardId, cardDesc}, this, changeQuickRedirect, false, 14681, new Class[]{boolean.class, String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }

            if (viewModel == null) {
                return;
            }
            // The selection is persisted for the user before the list is reloaded.
            AppPreferences.getInstance().cacheUserBoolean("sp_driver_cash_coupon_selected", checked);
            // The card description and checked flag go into different view model fields depending
            // on the mode.
            if (viewModel.isInterCity()) {
                viewModel.areaNameFilter = cardDesc;
                viewModel.hasLoadedOrders = checked;
            } else {
                viewModel.cityTitle = cardDesc;
                viewModel.hasNearbyRides = checked;
            }
            viewModel.fetchRideList(true, false, false);
        }
    };
    public DriverHomePageViewModel viewModel;

    public final View.OnClickListener bottomClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        @SuppressLint({"NonConstantResourceId"})
        public void onClick(View view) {
            // Every exit from onClick must call onClickEventEnd, including the patched early
            // return. Any new return added here needs the same call.
            MethodInfo.onClickEventEnter(view, DriverHomePageFragment.class);
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 14686, new Class[]{View.class}, Void.TYPE).isSupported) {
                MethodInfo.onClickEventEnd();
                return;
            }

            CydeZaHelper.trackClick(view);
            switch (view.getId()) {
                case com.belralor.booking.R.id.tvTipNew:
                case com.belralor.booking.R.id.iv_bottom_update:
                    // Resets to the first page before the full refresh.
                    viewModel.currentPageIndex = 1;
                    refreshHomePage(DriverHomePageFragment.this);
                    break;
                case com.belralor.booking.R.id.iv_bottom_slide_up:
                    if (isBottomSlideHidden(DriverHomePageFragment.this)) {
                        setBottomHidden(DriverHomePageFragment.this, true);
                        // Runs only when isBottomSlideHidden is true, and then scrolls back to
                        // offset 0.
                        scrollToOffset(DriverHomePageFragment.this, 0, 0);
                    }
                    break;
                case com.belralor.booking.R.id.iv_bottom_more:
                    // inOrInter is 1 for intercity (also used when there is no view model) and 2
                    // otherwise. This is the reverse of MODE_INNERCITY and MODE_INTERCITY.
                    int inOrInter = 1;
                    if (viewModel != null) {
                        inOrInter = viewModel.isInterCity() ? 1 : 2;
                    }
                    int pushStatus;
                    if (viewModel != null) {
                        pushStatus = viewModel.getPushStatus(inOrInter);
                    } else {
                        // With no view model, push status defaults to 2.
                        pushStatus = 2;
                    }
                    String moreTag = DriverHomeMoreDialog.class.getSimpleName();
                    // Any dialog already added under the same tag is dismissed, so two copies do
                    // not stack.
                    Fragment existing = getChildFragmentManager().findFragmentByTag(moreTag);
                    if (existing instanceof DriverHomeMoreDialog) {
                        ((DriverHomeMoreDialog) existing).dismissAllowingStateLoss();
                    }
                    moreDialog = DriverHomeMoreDialog.newInstance(pushStatus, inOrInter)
                            .setActionListener(new DriverHomeMoreDialog.DialogActionListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onPushSwitched(int pushStatus, int cityEntityType) {
                                    if (PatchProxy.proxy(new Object[]{pushStatus, cityEntityType}, this, changeQuickRedirect, false, 14688, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    viewModel.setNearbyPushSwitch(pushStatus, cityEntityType);
                                    // Dismisses the dialog last stored in moreDialog, which is the
                                    // one created by the latest click.
                                    moreDialog.dismiss();
                                }

                                @Override
                                public void onMessageClick() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14687, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    ThreshMessageBoxActivity.start(getOwnerActivity(DriverHomePageFragment.this), 1);
                                }

                                @Override
                                public void onNearbyPointClick() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14689, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    openMapSelectPoint(false);
                                }
                            });
                    // This commit runs asynchronously and still proceeds after state is saved.
                    getChildFragmentManager().beginTransaction()
                            .add(moreDialog, moreTag)
                            .commitAllowingStateLoss();
                    break;
                default:
                    break;
            }
            MethodInfo.onClickEventEnd();
        }
    };

    /**
     * getAttachedActivity, getHostActivity, getContextActivity and getFragmentActivity all return
     * the same activity field.
     */
    public static Activity getAttachedActivity(DriverHomePageFragment fragment) {
        return fragment.activity;
    }

    @Nullable
    private UsualRouteViewHolder findUsualRouteViewHolder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14567, new Class[0], UsualRouteViewHolder.class);
        if (result.isSupported) {
            return (UsualRouteViewHolder) result.result;
        }
        if (rvRouteListLayoutManager != null) {
            int first = rvRouteListLayoutManager.findFirstVisibleItemPosition();
            int last = rvRouteListLayoutManager.findLastVisibleItemPosition();

            for (int index = first; index <= last; index++) {
                RecyclerView.ViewHolder holder = rvRouteList.findViewHolderForAdapterPosition(index);
                if (holder instanceof UsualRouteViewHolder) {
                    return (UsualRouteViewHolder) holder;
                }
            }
        }
        return null;
    }

    public static Activity getHostActivity(DriverHomePageFragment fragment) {
        return fragment.activity;
    }

    @Nullable
    private Integer getParentTabIndex() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14579, new Class[0], Integer.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        Fragment parent = getParentFragment();
        return parent instanceof MainDriverFragment ?
                ((MainDriverFragment) parent).tabIndex : null;
    }

    public static Activity getContextActivity(DriverHomePageFragment fragment) {
        return fragment.activity;
    }

    /**
     * Returns 0 when there is no bottom container, or before layout has given it a height.
     */
    private int getContainerHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14564, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return bottomContainer != null ? bottomContainer.getHeight() : 0;
    }

    public static void refreshHomePage(DriverHomePageFragment fragment) {
        fragment.startFullRefresh();
    }

    @Nullable
    private TemporaryRouteSortView findTemporaryRouteSortView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14574, new Class[0], TemporaryRouteSortView.class);
        if (result.isSupported) {
            return (TemporaryRouteSortView) result.result;
        }
        return cityStatModel != null ? cityStatModel.getRouteSortView() : null;
    }

    public static Activity getFragmentActivity(DriverHomePageFragment fragment) {
        return fragment.activity;
    }
}
