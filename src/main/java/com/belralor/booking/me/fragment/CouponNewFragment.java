/*
 * Shows the user's coupons as a paged list with pull-down refresh and pull-up paging, fed by
 * LiveData from a view model shared across the host activity. refreshData resets the paging state
 * and asks for the banner ad and page 1, while loadNextPage asks for the following page. Results
 * come back through the observers registered in initView: onCouponsLoaded merges pages into
 * couponList and decides between the list and the empty view, and handleLoadState handles error
 * and failure codes. pageIndex, hasMore, isLoading and isLastPage are shared by these paths, and
 * callbacks that use the adapter or empty view need initViews to have run first. When the view
 * model's source is "me", loading flags are also posted back to it.
 */
package com.belralor.booking.me.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.fragment.BaseFragmentWithSingleVM;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.UserCouponEntity;
import com.belralor.booking.me.activity.CouponHistoryActivity;
import com.belralor.booking.me.activity.CouponNewViewModel;
import com.belralor.booking.me.adapter.CouponNewAdapter;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.GetMyCouponsInfoEntity;
import com.belralor.booking.me.widget.CouponDetailDialog;
import com.belralor.booking.util.AdTrackUtil;
import app.util.CollectionUtils;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.WrapContentLinearLayoutManager;
import com.belralor.booking.widget.refresh.DidaRefreshHeader;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponNewFragment extends BaseFragmentWithSingleVM<CouponNewViewModel> {
    @BindView(R.id.rec)
    RecyclerView recyclerView;    // 列表
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshPlus swipeRefreshLayout;

    public CouponNewAdapter adapter;

    @BindView(R.id.emptyContainer)
    FrameLayout emptyContainer;
    public static final int PAGE_SIZE = 20;

    public TextView emptyTextView;
    public ImageView emptyImageView;

    public boolean isFirstLoad = true;//是否第一次加载数据
    /**
     * True once the newest page ends the list, which adds the footer; refreshData clears it.
     */
    public boolean isLastPage;

    /**
     * One-based number of the last requested page; loadNextPage raises it before the request and a
     * state-2 failure lowers it again.
     */
    public int pageIndex = 1;
    public boolean hasMore = true;
    public boolean isLoading = false;

    /**
     * Holds every loaded page in order; the adapter is handed this same list, and a page-1
     * response clears it first.
     */
    public List<UserCouponEntity> couponList = new ArrayList<>();

    /**
     * After a refresh is triggered, false is posted back so the stored LiveData value no longer
     * asks for a refresh if it is delivered again.
     */
    private void handleRefreshEvent(Boolean refresh) {
        if (refresh) {
            refreshData(true);
            viewModel.getLoading().postValue(false);
        }
    }

    /**
     * Only the first ad whose position matches the owner coupon list becomes the header; a null or
     * empty list changes nothing.
     */
    private void onAdsLoaded(List<AdEntityVO> ads) {
        if (!CollectionUtils.isNotEmpty(ads)) {
            return;
        }
        for (AdEntityVO ad : ads) {
            if (ad.getAdPosition().equals("wallet_coupons_list_owner")) {
                adapter.addAdHeader(ad);
                break;
            }
        }
    }

    private void onCouponsLoaded(GetMyCouponsInfoEntity entity) {
        if (entity == null) {
            return;
        }
        if (viewModel != null && viewModel.getSource() != null && "me".equals(viewModel.getSource().getValue())) {
            viewModel.getAdsLoading().postValue(false);
        }
        isLoading = false;
        // Page 1 replaces the list, so a refresh does not append to old data.
        if (pageIndex == 1) {
            couponList.clear();
        }
        if (entity.getList() != null) {
            couponList.addAll(entity.getList());

            // A short page ends paging. For example, page 1 with 5 items sets isLastPage and shows
            // the footer, while page 1 with 0 items leaves isLastPage false so only the empty view
            // shows.
            if (entity.getList().size() < PAGE_SIZE) {
                hasMore = false;
                //第一次请求服务器返回列表的个数小于一页的个数时，需要显示最后一页的提示
                if (entity.getList().size() > 0 || pageIndex != 1) {
                    isLastPage = true;
                }
            } else {
                // A full page is last only when the total is an exact multiple of the page size;
                // for example, total 40 on page 2 gives 40 % 20 == 0 and 2 >= 2, so the footer is
                // added.
                if (entity.getTotal_count() % PAGE_SIZE == 0 && pageIndex >= entity.getTotal_count() / PAGE_SIZE) {
                    isLastPage = true;
                }
                hasMore = true;
            }
            adapter.setCouponList(couponList);
            if (isLastPage) {
                adapter.addFooter();
            }
        }
        // Runs even when the response list is null, so the view still reflects couponList as it
        // stands.
        adapter.notifyDataSetChanged();

        if (couponList.size() > 0) {
            showEmptyState(false);
        } else {
            showEmptyState(true);
        }
    }

    /**
     * State 1 switches to the error view with a retry link; state 2 ends loading and either shows
     * the empty view on page 1 or steps pageIndex back.
     */
    private void handleLoadState(Integer state) {
        if (state == null) {
            return;
        }
        if (state == 1) {
            emptyContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            showErrorState();
            if (viewModel != null && viewModel.getSource() != null && "me".equals(viewModel.getSource().getValue())) {
                viewModel.getAdsLoading().postValue(true);
            }
        } else if (state == 2) {
            isLoading = false;
            if (pageIndex <= 1) {
                showEmptyState(true);
            } else {
                // For example, a failed request for page 3 sets pageIndex back to 2, so the next
                // pull-up asks for page 3 again.
                pageIndex--;
            }

        }
    }

    /**
     * The progress dialog and the refresh header are dismissed when the owner ads finish, not when
     * the coupons do.
     */
    private void onRefreshFinished(Boolean finished) {
        if (finished) {
            dismissProgressDialog();
            swipeRefreshLayout.stopRefresh();
        }
    }

    private void onCouponUseClick(int position, UserCouponEntity coupon) {
        trackWalletButtonClick();
        openCouponSchema(coupon);
    }

    private void onCouponSchemaClick(UserCouponEntity coupon) {
        openCouponSchema(coupon);
    }

    private void showCouponDetail(int position, UserCouponEntity coupon) {
        CouponDetailDialog dialog = CouponDetailDialog.Companion.newInstance(coupon, "立即使用");
        dialog.setListener(() -> {
            onCouponSchemaClick(coupon);
        });
        dialog.trackSwitchClick();
        dialog.show(getParentFragmentManager(), CouponDetailDialog.class.getName());
    }

    @Override
    public void initView() {
        viewModel.getLoading().observe(this, this::handleRefreshEvent);
        viewModel.getOwnerAds().observe(this, this::onAdsLoaded);
        viewModel.getMyCouponsInfo().observe(this, this::onCouponsLoaded);
        viewModel.getMyCouponsState().observe(this, this::handleLoadState);
        viewModel.getOwnerAdsDone().observe(this, this::onRefreshFinished);
    }

    public final void openCouponSchema(UserCouponEntity couponEntity) {
        if (mActivity == null || mActivity.isDestroyed() || couponEntity == null) {
            return;
        }

        int bid = couponEntity.getType();
        if (bid == 0 || bid == 3 || bid == 4 || bid == 11) {
            bid = 2;
        }
        String url = "belralor://home?tab=1&business=" + bid;

        SchemaActivity.launchFromUrl(mActivity, url);
    }

    /**
     * The refresh view, adapter and empty view are set up before the first request, because the
     * result callbacks use the adapter and the empty-view fields.
     */
    public final void initViews() {
        initRefreshView();
        initRecyclerView();
        initEmptyView();
        refreshData(true);
    }

    public final void initEmptyView() {
        CouponEmptyView emptyView = new CouponEmptyView(getActivity(), true);
        emptyTextView = emptyView.findViewById(R.id.textView28);
        emptyImageView = emptyView.findViewById(R.id.imageView5);
        // Clearing the container first keeps a single empty view if this runs again.
        emptyContainer.removeAllViews();
        emptyContainer.addView(emptyView);

    }

    public final void initRecyclerView() {
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new CouponNewAdapter(this::onCouponUseClick);
        adapter.setItemNotUseDetailListener((position, coupon) -> showCouponDetail(position, coupon));
        adapter.setCheckHistoryListener(new CouponNewAdapter.CheckHistoryListener() {
            @Override
            public void onCheckHistoryClick() {
                // The history click is tracked only for user role 2, but the history screen opens
                // for every role.
                if (UserManager.getUserRole() == 2) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", 1);
                    AdTrackUtil.onEvent(getContext(), "ckd_basic_app_d_click_coupon_history", map);
                }
                CouponHistoryActivity.start(getActivity(), 1);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public final void initRefreshView() {
        swipeRefreshLayout.setScrollMode(1);
        swipeRefreshLayout.setRefreshViewController(new DidaRefreshHeader(mActivity, swipeRefreshLayout));
        swipeRefreshLayout.setOnRefreshListenerWithoutLoadingView(new SwipeRefreshPlus.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefresh(true);
                }
                // The old header and footer are hidden before reloading; a new header comes back
                // through onAdsLoaded and a footer through onCouponsLoaded.
                adapter.hideAdHeader();
                adapter.hideFooter();
                refreshData(true);
            }

            @Override
            public void onPullUpToRefresh() {
                // The isLoading and hasMore guard stops a second request while one is pending and
                // stops requests after the last page.
                if (!isLoading && hasMore) {
                    loadNextPage();
                }
            }
        });
    }

    @Override
    public CouponNewViewModel createViewModel() {
        // Scoped to the activity, so this fragment shares one view model instance with the
        // activity and its other fragments.
        return ViewModelProviders.of(getActivity()).get(CouponNewViewModel.class);
    }

    public void loadNextPage() {
        showProgressDialog("加载中...");
        // isLoading is cleared again in onCouponsLoaded or on a state-2 failure.
        isLoading = true;
        pageIndex = pageIndex + 1;
        viewModel.loadMyCoupons(pageIndex, PAGE_SIZE);
    }


    public void refreshData(boolean showProgress) {
        if (showProgress) {
            showProgressDialog("加载中...");
        }
        // The paging state is reset before the requests so that the page-1 response clears
        // couponList.
        isLastPage = false;
        isLoading = false;
        pageIndex = 1;
        hasMore = true;
        viewModel.loadBannerAds("wallet_coupons_list_owner");
        viewModel.loadMyCoupons(pageIndex, PAGE_SIZE);
    }

    public final void updateTabState() {
        // Tab state is only reported for the first page.
        if (viewModel == null || pageIndex != 1) {
            return;
        }
        if (viewModel != null && viewModel.getSource() != null && "me".equals(viewModel.getSource().getValue())) {
            if (viewModel.getMyCouponsInfo() != null) {
                if (viewModel.getMyCouponsInfo().getValue() != null) {
                    // Posts true when the current coupon data has an empty or null list, and false
                    // when it has coupons.
                    viewModel.getMyCouponsLoading().postValue(!CollectionUtils.isNotEmpty(viewModel.getMyCouponsInfo().getValue().getList()));
                } else {
                    viewModel.getMyCouponsLoading().postValue(true);
                }
            }
        }
    }

    public final void setEmptyContent() {
        if (emptyImageView != null) {
            emptyImageView.setImageResource(R.drawable.empty_page_coupon);
        }

        if (emptyTextView != null) {
            emptyTextView.setText("暂无优惠券");
        }
    }

    public final void showEmptyState(boolean isEmptyState) {
        if (isEmptyState) {
            emptyContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            setEmptyContent();
            updateTabState();
        } else {
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The "not loading" signal is sent only on page 1 with source "me", matching
            // updateTabState.
            if (viewModel != null && pageIndex == 1) {
                if (viewModel != null && viewModel.getSource() != null && "me".equals(viewModel.getSource().getValue())) {
                    viewModel.getMyCouponsLoading().postValue(false);
                }
            }
        }
    }

    public final void showErrorState() {
        if (emptyTextView != null) {
            SpannableString spannableString = new SpannableString("服务器开小差了，点击重试");
            // The span covers characters 8 to 12, the last four characters "点击重试", so only that
            // part of the message is tappable and restyled.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    CydeZaHelp.a(widget);
                    refreshData(true);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(Color.parseColor("#FF7700"));
                    ds.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
                }
            }, 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            emptyTextView.setText(spannableString);
            // LinkMovementMethod is what passes taps on the text to the ClickableSpan.
            emptyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (emptyImageView != null) {
            emptyImageView.setImageResource(R.drawable.img_empty_404_coupon);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon, container, false);
        // Binding has to happen before initViews, which uses the bound views.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    public final void trackWalletButtonClick() {
        HashMap<String, Object> actionParam = new HashMap<>();
        actionParam.put("click_btn", 2);
        AdTrackUtil.onEvent(getActivity(), "ddcx_user_coupon_list_page_wallet_coupon_botton_ck", actionParam);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewModel != null) {
            // On becoming visible, a first-page state reloads without the progress dialog.
            // Otherwise the page after the current one is requested when one remains and none is
            // loading.
            if (pageIndex <= 1) {
                if (adapter != null) adapter.hideAdHeader();
                refreshData(false);
            } else if (!isLoading && hasMore) {
                loadNextPage();
            }
        }
    }
}
