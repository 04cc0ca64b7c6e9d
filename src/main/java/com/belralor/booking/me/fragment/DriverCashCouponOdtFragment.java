/*
 * Shows the driver's cash coupons of type 5 in a paged RecyclerView with pull-to-refresh, driven
 * by one DriverCashCouponViewModel. onCreateView binds the layout and runs initViews, which builds
 * the empty view, list and refresh layout and then starts the first loads. initViews dereferences
 * viewModel, so the base class must have created it before onCreateView runs. initData subscribes
 * to the view model's LiveData streams, which switch the screen between the coupon list, a "no
 * coupons" state and a network-error state with a retry link. The first load, pull-down and retry
 * all call loadGoingOnTask, setCouponType(5) and refresh.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.fragment.BaseFragmentWithSingleVM;
import com.belralor.booking.entity.DriverCouponEntity;
import com.belralor.booking.entity.GoingOnTaskEntity;
import com.belralor.booking.home.widget.SpaceItemDecorationPro;
import com.belralor.booking.me.activity.CouponHistoryActivity;
import com.belralor.booking.me.activity.DriverCashCouponViewModel;
import com.belralor.booking.me.activity.DriverCouponDetailActivity;
import com.belralor.booking.me.adapter.DriverCashAdapterOdtNew;
import com.belralor.booking.me.widget.DriverCouponDialog;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.WrapContentLinearLayoutManager;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;
import com.meituan.robust.ChangeQuickRedirect;

import app.cydeza.CydeZaHelper;
import com.evterix.config.DynamicConfigManager;
import app.refresh.PullRefreshHeader;
import app.util2.AdReporter;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;

import java.util.HashMap;
import java.util.Map;

@Instrumented
public class DriverCashCouponOdtFragment extends BaseFragmentWithSingleVM<DriverCashCouponViewModel> {

    /**
     * Stored so that initRecyclerView can hand them to an adapter created later; setOffsets may
     * run before or after the adapter exists.
     */
    public int offsetX = 0;
    public int offsetY = 0;
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.rootView)
    public ConstraintLayout rootView;
    @BindView(R.id.root_view)
    public View root_view;
    @BindView(R.id.rec)
    public RecyclerView rec;
    @BindView(R.id.thetop)
    public View thetop;
    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshPlus swipeRefreshLayout;
    @BindView(R.id.emptyContainer)
    public FrameLayout emptyContainer;
    @BindView(R.id.thebg)
    public View thebg;
    @BindView(R.id.tv_coupon_num)
    public TextView mTvCouponNum;
    @BindView(R.id.bottom_bar)
    public BottomNavigationBar bottomNavigationBar;

    /**
     * Created in initRecyclerView during onCreateView, so the observers registered in initData
     * expect it to be non-null.
     */
    public DriverCashAdapterOdtNew couponAdapter;

    /**
     * Built once in initEmptyView and kept inside emptyContainer. tvEmptyText and ivEmptyImage are
     * its children, looked up once, and may be null if the lookup fails, so every use checks them.
     */
    public CouponEmptyView emptyView;
    public TextView tvEmptyText;
    public ImageView ivEmptyImage;
    /**
     * Set by the ongoing-task observer and reset to null whenever a non-null coupon list arrives.
     */
    public GoingOnTaskEntity goingOnTaskEntity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned
        // view. Binding must come before initViews, which uses the bound fields.
        View rootView = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_drivercash_odt, container, false);
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    public DriverCashCouponViewModel createViewModel() {
        // ViewModelProviders.of(this) scopes the view model to this fragment, so repeated calls
        // return the same instance while the fragment lives.
        return ViewModelProviders.of(this).get(DriverCashCouponViewModel.class);
    }

    @Override
    public void initData() {
        super.initData();

        // A null ad value removes root_view's bottom margin. A non-null value leaves the margin as
        // the layout set it.
        viewModel.getAdLiveData().observe(this, vo -> {
            if (vo == null) {
                ConstraintLayout.LayoutParams params =
                        (ConstraintLayout.LayoutParams) root_view.getLayoutParams();
                params.bottomMargin = 0;
                root_view.setLayoutParams(params);
            }
        });
        // A task shows the task card on the empty view. A null task hides it.
        viewModel.getGoingOnTaskLiveData().observe(this, task -> {
            goingOnTaskEntity = task;
            if (task != null) {
                emptyView.setDriverCashCoupon(getActivity(), goingOnTaskEntity);
            } else {
                emptyView.setDriverCashCouponGone();
            }
        });
        // The refresh spinner stops on every emission, even null. The footer is shown only when
        // the no-more value is non-null and true; otherwise it keeps its state, which pull-down
        // resets to hidden.
        viewModel.getCouponsLiveData().observe(this, list -> {
            swipeRefreshLayout.finishRefresh();
            if (list != null) {
                couponAdapter.setCoupons(list);
                if (viewModel != null && viewModel.getNoMoreLiveData() != null && viewModel.getNoMoreLiveData().getValue() != null && viewModel.getNoMoreLiveData().getValue()) {
                    couponAdapter.showFooter();
                }
                goingOnTaskEntity = null;
            }
        });
        // Concatenating with "" turns the number into text. For example, 3 becomes "3". Null
        // values leave the old count.
        viewModel.getTotalCountLiveData().observe(this, num -> {
            if (num != null) {
                mTvCouponNum.setText("" + num);
            }
        });
        // Only error type 1 switches to the error view. The banner is requested only when the
        // dynamic config flag equals 1.
        viewModel.getNetErrorLiveData().observe(this, errorType -> {
            if (errorType == 1 && couponAdapter != null) {
                emptyContainer.setVisibility(View.VISIBLE);
                rec.setVisibility(View.GONE);
                showNetworkErrorView();
                if (DynamicConfigManager.getInstance().getConfig().getDriverHome_ShowNewDriverBannerScrollbar() == 1) {
                    viewModel.loadBanner();
                }
            }
        });
        // True hides the list and shows the no-coupon message with the plain top background. False
        // restores the list and the normal background.
        viewModel.getEmptyLiveData().observe(this, noData -> {
            if (noData) {
                emptyContainer.setVisibility(View.VISIBLE);
                rec.setVisibility(View.GONE);
                showNoRouteCouponEmpty();
                updateTopBackground(true);
                if (DynamicConfigManager.getInstance().getConfig().getDriverHome_ShowNewDriverBannerScrollbar() == 1) {
                    viewModel.loadBanner();
                }
            } else {
                emptyContainer.setVisibility(View.GONE);
                rec.setVisibility(View.VISIBLE);
                updateTopBackground(false);
            }
        });
        // Only a true value closes the loading dialog that was opened by initViews, a page load or
        // a retry.
        viewModel.getLoadFinishedLiveData().observe(this, finish -> {
            if (finish) {
                dismissLoadingDialog();
                swipeRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * The empty view must exist before any observer touches it. The loading dialog opens before
     * the requests start and is closed by the load-finished observer. The coupon type is set
     * before refresh so that the first page uses type 5.
     */
    private void initViews() {
        initEmptyView();
        initRecyclerView();
        initSwipeRefresh();
        showLoadingDialog("加载中...");
        viewModel.loadGoingOnTask();
        viewModel.setCouponType(5);
        viewModel.refresh();
        // The back image finishes the host activity instead of popping the fragment.
        bottomNavigationBar.setOnBackImageViewClickListener(new BottomNavigationBar.OnBackImageClickListener() {
            @Override
            public void onBackClick() {
                getActivity().finish();
            }
        });
    }

    private void initEmptyView() {
        emptyView = new CouponEmptyView(getContext(), false);
        tvEmptyText = emptyView.findViewById(R.id.textView28);
        ivEmptyImage = emptyView.findViewById(R.id.imageView5);
        emptyView.setTvHistoryRecord();
        // The container is cleared first so it holds only this single empty view.
        emptyContainer.removeAllViews();
        emptyContainer.addView(emptyView);
    }

    private void initRecyclerView() {
        // A vertical, non-reversed list.
        rec.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        couponAdapter = new DriverCashAdapterOdtNew(new DriverCashAdapterOdtNew.CouponItemListener() {

            @Override
            public void onCouponItemClick(int couponType, DriverCouponEntity couponInfo) {
                DriverCouponDetailActivity.start(getActivity(), couponInfo, true);
            }

            @Override
            public void onCouponDescClick(DriverCouponEntity couponInfo) {
                DriverCouponDialog.newInstance(couponInfo, "2")
                        .show(getChildFragmentManager(), DriverCouponDialog.class.getName());
            }
        });

        couponAdapter.setFooterClickListener(new DriverCashAdapterOdtNew.FooterClickListener() {
            @Override
            public void onFooterClick() {
                // The history event is reported with type 2 before CouponHistoryActivity opens
                // with the same value.
                Map<String, Object> maps = new HashMap<>();
                maps.put("type", 2);
                AdReporter.onEvent(DiDaApplicationLike.context, "ckd_basic_app_d_click_coupon_history", maps);
                CouponHistoryActivity.start(getActivity(), 2);
            }
        });

        rec.setAdapter(couponAdapter);
        // The 7 dp gap is converted to pixels for the current screen density.
        rec.addItemDecoration(new SpaceItemDecorationPro(1, ScreenUtil.dpToPx(getContext(), 7)));

        // couponAdapter was just assigned, so this pushes any offsets that setOffsets stored
        // earlier.
        if (couponAdapter != null) {
            couponAdapter.setPageTypeAndSource(offsetX, offsetY);
        }
    }

    private void initSwipeRefresh() {
        swipeRefreshLayout.setScrollMode(1);
        swipeRefreshLayout.setRefreshViewController(new PullRefreshHeader(getActivity(), swipeRefreshLayout));
        swipeRefreshLayout.setOnRefreshListenerWithoutLoadingView(new SwipeRefreshPlus.OnRefreshListener() {

            @Override
            public void onPullUpToRefresh() {
                // Guarded so that a second pull while a page is loading, or after the last page,
                // sends no extra request.
                if (!viewModel.isLoading() && viewModel.isHasMore()) {
                    showLoadingDialog("加载中...");
                    viewModel.loadNextPage();
                }
            }

            @Override
            public void onPullDownToRefresh() {
                // The footer is hidden first so a stale end-of-list footer disappears until the
                // coupon observer shows it again. The refresh runs before the ongoing-task reload.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefresh(true);
                }
                couponAdapter.hideFooter();
                viewModel.setCouponType(5);
                viewModel.refresh();
                viewModel.loadGoingOnTask();
            }
        });
    }

    /**
     * True gives the empty and error states; false gives the list state with the background view
     * visible.
     */
    private void updateTopBackground(boolean isNoRouteCoupon) {
        if (isNoRouteCoupon) {
            thebg.setVisibility(View.GONE);
            thetop.setBackgroundResource(R.drawable.bg_coupon_top_white);
        } else {
            thebg.setVisibility(View.VISIBLE);
            thetop.setBackgroundResource(R.drawable.bg_coupon_top);
        }
    }

    /**
     * Sets the image and text for the state where there are no coupons.
     */
    private void showNoRouteCouponEmpty() {
        if (ivEmptyImage != null) {
            ivEmptyImage.setImageResource(R.drawable.empty_page_coupon_new);
        }
        if (tvEmptyText != null) {
            tvEmptyText.setText("暂无路线专属券");
        }
    }

    /**
     * Replaces the empty text with a message whose tail is a retry link. The link repeats the same
     * three calls that initViews makes and reopens the loading dialog.
     */
    private void showNetworkErrorView() {
        if (tvEmptyText != null) {
            // The text is 12 characters long, and the span set below covers indices 8 to 11. Any
            // change to the wording must also change those offsets.
            SpannableString spannableString = new SpannableString("服务器开小差了，点击重试");
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    CydeZaHelper.trackClick(widget);
                    showLoadingDialog("加载中...");
                    viewModel.loadGoingOnTask();
                    viewModel.setCouponType(5);
                    viewModel.refresh();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    // Drawn in bold orange without an underline so the link stands out from the
                    // rest of the text.
                    ds.setColor(Color.parseColor("#FF7700"));
                    ds.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
                }
            };
            // only the trailing "点击重试" is clickable
            spannableString.setSpan(clickableSpan, 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvEmptyText.setText(spannableString);
            // Without LinkMovementMethod, the ClickableSpan would never receive taps.
            tvEmptyText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (ivEmptyImage != null) {
            ivEmptyImage.setImageResource(R.drawable.img_empty_404_coupon);
        }
        // The error state uses the same plain top background as the empty state.
        updateTopBackground(true);
    }

    /**
     * Safe to call before onCreateView: the values are kept and passed to the adapter when it is
     * created.
     */
    public void setOffsets(int offsetX, int offsetY){
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        if (couponAdapter != null) {
            couponAdapter.setPageTypeAndSource(offsetX, offsetY);
        }
    }
}
