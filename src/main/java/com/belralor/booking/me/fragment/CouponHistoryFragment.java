/*
 * Shows one tab of a user's coupon history as a paged list, with pull-down refresh, pull-up paging
 * and an empty or error placeholder. Arguments set the role, tab status and category. refreshData
 * and loadNextPage ask the view model for a page, and results come back through the observers
 * registered in initView. Each result is matched against tabStatus, merged into the shared coupons
 * list and pushed to the adapter, and it updates the paging flags pageIndex, hasMore, loading and
 * noMoreData. Tapping a coupon opens a detail dialog that can jump to the linked taxi, carpool or
 * union order.
 */
package com.belralor.booking.me.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragmentWithSingleVM;
import com.belralor.booking.entity.DriverCouponEntity;
import com.belralor.booking.entity.UserCouponEntity;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.Triple2;
import com.belralor.booking.me.activity.CouponHistoryViewModel;
import com.belralor.booking.me.adapter.CouponHistoryAdapter;
import com.belralor.booking.me.entity.BaseCouponEntity;
import com.belralor.booking.me.entity.CouponHistoryEntity;
import com.belralor.booking.me.widget.CouponDetailDialog;
import com.belralor.booking.me.widget.DriverAcceleratorDialog;
import com.belralor.booking.me.widget.DriverCouponDialog;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.util.UnionOrderNavigator;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.WrapContentLinearLayoutManager;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;
import com.belralor.booking.widget.refresh.DidaRefreshHeader;

import java.util.ArrayList;
import java.util.List;

public class CouponHistoryFragment extends BaseFragmentWithSingleVM<CouponHistoryViewModel> {

    public int ownerRole = 1; // 1乘客 2车主
    /**
     * Sent with each request and compared with the tag on returned results; onCreate replaces it
     * when the argument is non-empty.
     */
    public String tabStatus = "use"; // status tab

    public CouponHistoryAdapter adapter;
    /**
     * One-based page number of the latest request; loadNextPage raises it before asking, and a
     * driver-role error moves it back.
     */
    public int pageIndex = 1;
    /**
     * Cleared when a returned list is shorter than PAGE_SIZE; pull-up paging and the
     * visibility-triggered next page only fetch while it is true.
     */
    public boolean hasMore = true;
    /**
     * Set by loadNextPage and cleared when a matching result or error arrives, so pull-up cannot
     * start a second page request meanwhile.
     */
    public boolean loading = false;
    /**
     * Once true, it makes each later result show the adapter footer; only refreshData clears it.
     */
    public boolean noMoreData;

    // 页面大小定义
    public static final int PAGE_SIZE = 20;

    public TextView emptyText;
    public ImageView emptyImage;
    /**
     * 1 unless the argument says otherwise; a value of 2 turns on the adapter's last constructor
     * flag.
     */
    public int couponCategory = 1;

    public static final int ROLE_PASSENGER = 1; // 乘客自己
    public static final int ROLE_DRIVER = 2; // 车主自己

    /**
     * Accumulates pages across requests; a page-one result clears it, and the adapter receives the
     * whole list each time.
     */
    public List<BaseCouponEntity> coupons = new ArrayList<>();

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.emptyContainer)
    FrameLayout emptyContainer;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshPlus swipeRefreshLayout;

    /**
     * These static accessors let the anonymous refresh listener read the fragment's state.
     */
    public static CouponHistoryAdapter getAdapter(CouponHistoryFragment fragment) {
        return fragment.adapter;
    }

    public static boolean isLoading(CouponHistoryFragment fragment) {
        return fragment.loading;
    }

    public static boolean hasMore(CouponHistoryFragment fragment) {
        return fragment.hasMore;
    }

    /**
     * Both progress helpers just show the progress dialog with the given text.
     */
    public static void showProgressForMore(CouponHistoryFragment fragment, String s) {
        fragment.showProgressDialog(s);
    }

    public static void showProgressForRetry(CouponHistoryFragment fragment, String s) {
        fragment.showProgressDialog(s);
    }

    @Override
    public CouponHistoryViewModel createViewModel() {
        return ViewModelProviders.of(this).get(CouponHistoryViewModel.class);
    }

    @Override
    public void initView() {
        // 订阅优惠券结果
        viewModel.getHistoryLiveData().observe(this, result -> {
            handleCouponResult(result);
        });

        // 订阅 ResultGatherTpl 错误
        viewModel.getResultLiveData().observe(this, tpl -> {
            handleErrorResult(tpl);
        });

        // 订阅 loading 控制
        viewModel.getLoadingLiveData().observe(this, loading -> {
            onLoadingFinished(loading);
        });
    }

    /**
     * Merges a page of results into the list. Example with PAGE_SIZE 20: a page of 13 passenger
     * coupons sets hasMore false and noMoreData true. A full page of 20 on page 2 with total_count
     * 40 keeps hasMore true but sets noMoreData, since 40 % 20 is 0 and 2 >= 40 / 20.
     */
    private void handleCouponResult(Triple2<CouponHistoryEntity, Integer, String> result) {
        // 1. 只处理当前 tab 的结果
        if (result == null) {
            return;
        }
        // Results tagged with another tab status, or with none, are dropped without touching the
        // paging state.
        if (TextUtils.isEmpty(result.third) || !result.third.equals(tabStatus)) {
            return;
        }

        // 2. reset loading
        loading = false;

        // 3. if page 1  then clear list
        if (pageIndex == 1) {
            // A page-one result replaces the list, so a pull-down refresh does not append to old
            // entries.
            coupons.clear();
        }

        // 4. set data
        if (result.first != null) {
            CouponHistoryEntity response = result.first;
            // Role 2 reads the driver lists; any other role value reads the passenger list.
            if (result.second == ROLE_DRIVER) {
                // driver
                if (null != response.getDriver_coupon_list()) {
                    coupons.addAll(response.getDriver_coupon_list());
                    if (response.getDriver_coupon_list().size() < PAGE_SIZE) {
                        hasMore = false;
                        // 数据加载完成，显示"没有更多数据"
                        if (response.getDriver_coupon_list().size() > 0 || pageIndex != 1) {
                            noMoreData = true;
                        }

                    } else {
                        // A full page may still be the last one: when total_count is an exact
                        // multiple of PAGE_SIZE and this page reaches it, the footer is shown
                        // though hasMore stays true.
                        if (response.getTotal_count() % PAGE_SIZE == 0 && pageIndex >= response.getTotal_count() / PAGE_SIZE) {
                            noMoreData = true;
                        }
                        hasMore = true;
                    }
                }
                // Both driver lists are appended when present, and the card list's size check runs
                // last, so its result decides hasMore.
                if (null != response.getDriver_accelerate_card_list()) {
                    coupons.addAll(response.getDriver_accelerate_card_list());
                    if (response.getDriver_accelerate_card_list().size() < PAGE_SIZE) {
                        hasMore = false;
                        if (response.getDriver_accelerate_card_list().size() > 0 || pageIndex != 1) {
                            noMoreData = true;
                        }
                    } else {
                        if (response.getTotal_count() % PAGE_SIZE == 0 && pageIndex >= response.getTotal_count() / PAGE_SIZE) {
                            noMoreData = true;
                        }
                        hasMore = true;
                    }

                }

            } else {
                // passenger
                if (null != response.getPassenger_coupon_list()) {
                    coupons.addAll(response.getPassenger_coupon_list());
                    if (response.getPassenger_coupon_list().size() < PAGE_SIZE) {
                        hasMore = false;
                        // 数据加载完成，显示"没有更多数据"
                        if (response.getPassenger_coupon_list().size() > 0 || pageIndex != 1) {
                            noMoreData = true;
                        }
                    } else {
                        if (response.getTotal_count() % PAGE_SIZE == 0 && pageIndex >= response.getTotal_count() / PAGE_SIZE) {
                            noMoreData = true;
                        }
                        hasMore = true;
                    }
                }
            }
            adapter.setCoupons(coupons);

            if (noMoreData) {
                adapter.showFooter();
            }

        }

        // Runs even when result.first is null, so a null payload on page one shows the empty
        // state.
        if (coupons.size() > 0) {
            showEmptyState(false);
        } else {
            showEmptyState(true);
        }

    }

    /**
     * Handles a failed request tagged with a role and a tab status. Role 1 resets to page one and
     * shows the tappable error message. Role 2 shows the empty state on page one; on later pages
     * it steps pageIndex back, so the next pull-up asks for the same page again.
     */
    private void handleErrorResult(ResultGatherTpl tpl) {
        if (tpl == null) {
            return;
        }

        // The role comes from the error payload, not from the fragment's ownerRole field.
        int ownerRole = (int) tpl.t1;
        if (TextUtils.isEmpty((CharSequence) tpl.t2) || !((String) tpl.t2).equals(tabStatus)) {
            return;
        }

        loading = false;
        if (ownerRole == 1) {
            pageIndex = 1;
            emptyContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            showErrorState();
        } else if (ownerRole == 2) {
            if (pageIndex <= 1) {
                showEmptyState(true);
            } else {
                pageIndex--;
            }
        }
    }

    /**
     * Only a true value dismisses the progress dialog and ends the pull-down animation; false does
     * nothing.
     */
    private void onLoadingFinished(Boolean loading) {
        if (loading) {
            dismissProgressDialog();
            swipeRefreshLayout.finishRefresh();
        }
    }

    /**
     * onCreate reads these arguments back under the same keys.
     */
    public static CouponHistoryFragment newInstance(int owner_role, String tabStatus, int couponCategory) {
        CouponHistoryFragment fragment = new CouponHistoryFragment();
        Bundle args = new Bundle();
        args.putInt("owner_role", owner_role);
        args.putString("tabStatus", tabStatus);
        args.putInt("coupon_category", couponCategory);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from onCreateView after binding, so the bound views exist; it ends by showing a
     * progress dialog and requesting page one.
     */
    public final void initViews() {
        setupSwipeRefresh();
        setupRecyclerView();
        setupEmptyView();
        // 添加进度加载
        showProgressDialog("加载中...");
        refreshData();
    }

    // 空状态
    public final void setupEmptyView() {
        // These ids are the ones CouponEmptyView's binding fills, so emptyText and emptyImage
        // point at its text and image.
        CouponEmptyView emptyView = new CouponEmptyView(getActivity(), true);
        emptyText = emptyView.findViewById(R.id.textView28);
        emptyImage = emptyView.findViewById(R.id.imageView5);
        // Clearing first keeps a single placeholder when the view is rebuilt.
        emptyContainer.removeAllViews();
        emptyContainer.addView(emptyView);
    }

    public final void setupRecyclerView() {
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // The final argument is true only for coupon category 2.
        adapter = new CouponHistoryAdapter(tabStatus, new CouponHistoryAdapter.OnCouponActionListener() {
            @Override
            public void onCouponSelected(BaseCouponEntity coupon, boolean canViewOrder) {
                if (coupon == null) {
                    return;
                }

                // 已使用且关联了订单的优惠券才可查看订单
                boolean showOrder;
                // Only UserCouponEntity carries an order type and ride id; other coupon kinds get
                // the plain confirm button.
                if (coupon instanceof UserCouponEntity) {
                    UserCouponEntity userCoupon = (UserCouponEntity) coupon;
                    // Example: a used coupon with order type "carpool" and ride id "881" gets the
                    // view-order button, while the same coupon with an empty ride id gets the
                    // confirm button.
                    showOrder = canViewOrder && ("taxi".equals(userCoupon.getOrder_type())
                            || "carpool".equals(userCoupon.getOrder_type())
                            || "union".equals(userCoupon.getOrder_type()))
                            && !TextUtils.isEmpty(userCoupon.getRide_id());
                } else {
                    showOrder = false;
                }

                CouponDetailDialog dialog = CouponDetailDialog.Companion.newInstance(coupon, showOrder ? "查看订单" : "确定");
                // openRideOfCoupon checks showOrder again, so the confirm button leads to no
                // navigation.
                dialog.setListener(() -> openRideOfCoupon(coupon, showOrder));
                dialog.trackSwitchClick();
                dialog.show(CouponHistoryFragment.this.getParentFragmentManager(), CouponDetailDialog.class.getName());

            }

            @Override
            public void onDriverCouponDetail(DriverCouponEntity coupon) {
                // The dialog is tagged with DriverCouponDialog's class name, not its own.
                DriverAcceleratorDialog d = DriverAcceleratorDialog.newInstance(getActivity(), coupon, "3", false);
                d.show(getChildFragmentManager(), DriverCouponDialog.class.getName());
            }

            @Override
            public void onCouponUse(int position, BaseCouponEntity baseCoupon) {
                if (baseCoupon == null) {
                    return;
                }

                if (baseCoupon instanceof UserCouponEntity) {
                    UserCouponEntity coupon = (UserCouponEntity) baseCoupon;
                    // Without a ride id there is no order to open, so the tap is ignored.
                    if (TextUtils.isEmpty(coupon.getRide_id())) {
                        // 无效订单ID
                        return;
                    }
                    // 跳转详情
                    if ("taxi".equals(coupon.getOrder_type())) {
                        // Taxi orders need a numeric id; parseLong throws on a non-numeric ride
                        // id, and the catch turns the tap into a no-op.
                        try {
                            TaxiOrderActivity.launchOrderBackToHome(CouponHistoryFragment.this.getActivity(), Long.parseLong(coupon.getRide_id()), false, false);
                        } catch (Exception e) {

                        }
                    } else if ("carpool".equals(coupon.getOrder_type())) {
                        RideNavigationHelper.openPassengerOrder(CouponHistoryFragment.this.getActivity(), coupon.getRide_id(), false);
                    } else if ("union".equals(coupon.getOrder_type())) {
                        UnionOrderNavigator.INSTANCE.openOrderDetail(coupon.getRide_id(), false, false, 0);
                    }
                }
            }
        }, couponCategory == 2);

        recyclerView.setAdapter(adapter);
    }

    /**
     * Navigates only when canViewOrder is true and the coupon has a ride id; order types other
     * than taxi, carpool and union do nothing.
     */
    private void openRideOfCoupon(BaseCouponEntity coupon, boolean canViewOrder) {
        if (coupon instanceof UserCouponEntity) {
            UserCouponEntity coupon1 = (UserCouponEntity) coupon;
            if (canViewOrder && !TextUtils.isEmpty(coupon1.getRide_id())) {
                // 跳转详情
                if ("taxi".equals(coupon1.getOrder_type())) {
                    try {
                        TaxiOrderActivity.launchOrderBackToHome(CouponHistoryFragment.this.getActivity(), Long.parseLong(coupon1.getRide_id()), false, false);
                    } catch (Exception e) {

                    }
                } else if ("carpool".equals(coupon1.getOrder_type())) {
                    RideNavigationHelper.openPassengerOrder(CouponHistoryFragment.this.getActivity(), coupon1.getRide_id(), false);
                } else if ("union".equals(coupon1.getOrder_type())) {
                    UnionOrderNavigator.INSTANCE.openOrderDetail(coupon1.getRide_id(), false, false, 0);
                }
            }
        }

    }

    public final void setupSwipeRefresh() {
        // 设置滚动模式
        swipeRefreshLayout.setScrollMode(1);

        // 设置自定义下拉刷新头部
        DidaRefreshHeader refreshHeader = new DidaRefreshHeader(mActivity, swipeRefreshLayout);
        swipeRefreshLayout.setRefreshViewController(refreshHeader);

        // 设置下拉刷新监听
        swipeRefreshLayout.setOnRefreshListenerWithoutLoadingView(new SwipeRefreshPlus.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // 下拉时显示加载状态
                if (swipeRefreshLayout != null) {
                    // Turns on the refresh indicator, which onLoadingFinished turns off once the
                    // view model reports loading done.
                    swipeRefreshLayout.setRefresh(true);
                }

                // 下拉刷新时隐藏 FooterView
                getAdapter(CouponHistoryFragment.this).hideFooter();
                // The footer is hidden before reloading because refreshData clears noMoreData, and
                // the page-one result decides again whether to show it.
                refreshData();
            }

            @Override
            public void onPullUpToRefresh() {
                // 上拉加载更多
                if (!isLoading(CouponHistoryFragment.this) && hasMore(CouponHistoryFragment.this)) {
                    // 显示进度对话框
                    showProgressForMore(CouponHistoryFragment.this, "加载中...");
                    // Skipped while a page is in flight or after a short page, so pull-up does not
                    // ask past the last known page.
                    loadNextPage();
                }
            }
        });
    }

    /**
     * Sets loading and advances pageIndex before the request, so the matching result is appended
     * rather than replacing the list.
     */
    public void loadNextPage() {
        this.loading = true;
        pageIndex++;
        viewModel.requestCoupons(ownerRole, tabStatus, pageIndex, PAGE_SIZE, couponCategory);
    }

    /**
     * Resets every paging flag and asks for page one; the result handler clears the list when that
     * page arrives.
     */
    public void refreshData() {
        noMoreData = false;
        loading = false;
        pageIndex = 1;
        hasMore = true;
        viewModel.requestCoupons(ownerRole, tabStatus, pageIndex, PAGE_SIZE, couponCategory);
    }

    public final void updateEmptyView() {
        if (emptyImage != null) {
            emptyImage.setImageResource(R.drawable.empty_page_coupon);
        }
        if (emptyText != null) {
            // Role 2 shows the no-cash-coupons text; any other role shows the no-coupons text.
            emptyText.setText(ownerRole == ROLE_DRIVER ? "暂无现金券" : "暂无优惠券");
        }
    }

    public final void showEmptyState(boolean show) {
        if (show) {
            emptyContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            updateEmptyView();
        } else {
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Turns the placeholder into a retry prompt and swaps the image for the error picture.
     */
    public final void showErrorState() {
        if (emptyText != null) {
            String errorStr = "服务器开小差了，点击重试";
            SpannableString spannableString = new SpannableString(errorStr);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    CydeZaHelp.a(widget);
                    // 重新请求数据
                    showProgressForRetry(CouponHistoryFragment.this, "加载中...");
                    refreshData();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(Color.parseColor("#FF7700"));
                    ds.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
                }
            };

            // Offsets 8 to 12 cover the last four characters of the message, the tap-to-retry
            // words, so only they are clickable.
            spannableString.setSpan(clickableSpan, 8, 12,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            emptyText.setText(spannableString);
            // Without LinkMovementMethod the text view would not deliver taps to the
            // ClickableSpan.
            emptyText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (emptyImage != null) {
            emptyImage.setImageResource(R.drawable.img_empty_404_coupon);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing keys fall back to the passenger role and category 1; a missing or empty
            // tabStatus keeps "use".
            ownerRole = getArguments().getInt("owner_role", 1);
            couponCategory = getArguments().getInt("coupon_category", 1);
            String status = getArguments().getString("tabStatus");
            if (!TextUtils.isEmpty(status)) {
                tabStatus = status;
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_history, container, false);
        // Binding must come before initViews, which uses the bound views at once.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    /**
     * When the fragment becomes visible and the view model exists, page one is reloaded if paging
     * has not moved past it; otherwise the next page is fetched if none is pending and more
     * remain.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // 确保在ViewModel已绑定并且Fragment可见时刷新数据
        if (isVisibleToUser && viewModel != null) {
            if (pageIndex <= 1) {
                // 首次显示或切换回来时刷新数据
                refreshData();
            } else if (!loading && hasMore) {
                loadNextPage();
            }
        }
    }

}
