/*
 * Shows a driver's cash coupon list backed by DriverCashCouponViewModel, switching between the
 * list, an empty state and a server-error state. onCreateView binds the layout and calls
 * initViews, which builds the empty view, the adapter and pull-to-refresh, then starts the first
 * banner and coupon load. initData then observes the view model's LiveData, and those observers
 * drive every visible state. Pull-down, the retry link and a return from AddCouponActivity all
 * reload through the same view model calls. The goingOnTask field is shared by the ad, task and
 * coupon observers and decides whether the ad image may be shown. Each method first offers its
 * call to PatchProxy and returns early when a patch handles it.
 */
package com.belralor.booking.me.fragment;

import android.content.Intent;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.fragment.BaseFragmentWithSingleVM;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.DriverCouponEntity;
import com.belralor.booking.entity.GoingOnTaskEntity;
import com.belralor.booking.home.widget.SpaceItemDecorationPro;
import com.belralor.booking.me.activity.AddCouponActivity;
import com.belralor.booking.me.activity.CouponHistoryActivity;
import com.belralor.booking.me.activity.DriverCashCouponViewModel;
import com.belralor.booking.me.activity.DriverCouponDetailActivity;
import com.belralor.booking.me.adapter.DriverCashAdapterNew;
import com.belralor.booking.me.widget.DriverCouponDialog;
import com.belralor.booking.widget.WrapContentLinearLayoutManager;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.evterix.config.DynamicConfigManager;
import app.cydeza.CydeZaHelper;
import app.util.GlideImageUtils;
import app.util2.AdReporter;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import app.refresh.PullRefreshHeader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Instrumented
public class DriverCashCouponFragment extends BaseFragmentWithSingleVM<DriverCashCouponViewModel> {
    /**
     * Redirect consulted by each PatchProxy.proxy call on the fragment and its lambdas; the
     * anonymous listener classes declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Request code given to AddCouponActivity; onActivityResult reloads for any request and result
     * code without checking this value.
     */
    public static final int REQUEST_ADD_COUPON = 111;
    @BindView(R.id.back_img)
    public ImageView backImg;
    @BindView(R.id.ad)
    public ImageView ad;
    @BindView(R.id.rootView)
    public ConstraintLayout rootView;
    @BindView(R.id.root_view)
    public View root_view;
    @BindView(R.id.thetop)
    public View thetop;


    @BindView(R.id.rec)
    public RecyclerView rec;

    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshPlus swipeRefreshLayout;
    @BindView(R.id.emptyContainer)
    public FrameLayout emptyContainer;
    @BindView(R.id.thebg)
    public View thebg;

    @BindView(R.id.tv_coupon_num)
    public TextView mTvCouponNum;

    /**
     * Looked up inside emptyView by setupEmptyView and null until then, which is why
     * showNetworkError and showNoCouponState check it before use.
     */
    public ImageView emptyImage;

    public DriverCashAdapterNew adapter;

    public TextView emptyText;
    /**
     * Page range forwarded to adapter.setPageInfo; stored here so a setRange call made before
     * setupRecyclerView still reaches the adapter once it is created.
     */
    public int rangeStart = 0;
    public int rangeEnd = 0;

    /**
     * Built in setupEmptyView and placed in emptyContainer; the task observer also shows or hides
     * the going-on task through it.
     */
    public CouponEmptyView emptyView;
    /**
     * Last value from getGoingOnTaskLiveData; while it is non-null the ad observer returns without
     * showing the ad. The coupon observer sets it back to null when a non-empty list arrives, but
     * does not change the ad's visibility itself.
     */
    public GoingOnTaskEntity goingOnTask;

    @Override
    public DriverCashCouponViewModel createViewModel() {
        // A patch result wins; otherwise ViewModelProviders returns the fragment-scoped instance,
        // so the same view model outlives configuration changes of this fragment.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21212, new Class[0], DriverCashCouponViewModel.class);
        if (result.isSupported) {
            return (DriverCashCouponViewModel) result.result;
        }
        return ViewModelProviders.of(this).get(DriverCashCouponViewModel.class);
    }


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 21213, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The layout is inflated without attaching it to container, because the fragment manager
        // attaches the returned view.
        View view = inflater 
        	instanceof LayoutInflater
        ?
        	XMLParseInstrumentation.inflate(inflater,R.layout.fragment_drivercash, container, false)
        :
        	inflater
        	.inflate(R.layout.fragment_drivercash, container, false);
        // Binding has to come before initViews, since the setup steps read rec, swipeRefreshLayout
        // and emptyContainer; ButterKnife does the work by constructing
        // DriverCashCouponFragment_ViewBinding.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21214, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The empty view is built first so emptyText and emptyImage exist before any error or
        // empty state arrives, and the adapter is built before setupRefresh because the pull-down
        // handler calls adapter.hideFooter.
        setupEmptyView();  
        setupRecyclerView();
        setupRefresh();
        // The dialog stays up until getLoadFinishedLiveData emits true, which dismisses it.
        showLoadingDialog("加载中...");
        viewModel.loadBanner();
        // Coupon type 4 is set before the refresh; the pull-down and retry paths set it again
        // before reloading, while onActivityResult does not.
        viewModel.setCouponType(4); 
        this.viewModel.refresh();
    }


    private void setupEmptyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21216, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        emptyView = new CouponEmptyView(getContext(), false);
        emptyText = emptyView.findViewById(R.id.textView28);
        emptyImage = emptyView.findViewById(R.id.imageView5);
        emptyView.setTvHistoryRecord();
        // Clearing the container first keeps exactly one empty view in it if this setup runs more
        // than once.
        emptyContainer.removeAllViews();
        emptyContainer.addView(emptyView);
    }


    private void setupRecyclerView() {
        WrapContentLinearLayoutManager layoutManager;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21219, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        layoutManager = new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rec.setLayoutManager(layoutManager);
        // A row tap opens the coupon detail screen, while a tap on the description shows
        // DriverCouponDialog instead.
        adapter = new DriverCashAdapterNew(new DriverCashAdapterNew.CouponListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCouponClick(int position, DriverCouponEntity item) {
                if (PatchProxy.proxy(new Object[]{position, item}, this, changeQuickRedirect, false, 21234, new Class[]{Integer.TYPE, DriverCouponEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                DriverCouponDetailActivity.start(DriverCashCouponFragment.this.getActivity(), item, true);
            }

            @Override
            public void onCouponDescClick(DriverCouponEntity item) {
                if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 21235, new Class[]{DriverCouponEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                DriverCouponDialog dialog = DriverCouponDialog.newInstance(item, "1");
                // Shown on the child fragment manager and tagged with the dialog's class name.
                dialog.show(DriverCashCouponFragment.this.getChildFragmentManager(), DriverCouponDialog.class.getName());
            }
        });
        adapter.setFooterListener(new DriverCashAdapterNew.FooterListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFooterClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21236, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The footer tap logs the history event with type 2 and then opens
                // CouponHistoryActivity with the same 2.
                Map<String, Object> params = new HashMap<>();
                params.put("type", 2);
                AdReporter.onEvent(DiDaApplicationLike.context, "ckd_basic_app_d_click_coupon_history", params);
                CouponHistoryActivity.start(DriverCashCouponFragment.this.getActivity(), 2);
            }
        });
        this.rec.setAdapter(this.adapter);
        // Adds 7dp of vertical spacing between rows, converted to pixels for this screen.
        this.rec.addItemDecoration(new SpaceItemDecorationPro(RecyclerView.VERTICAL, ScreenUtil.dpToPx(getContext(), 7)));
        // Pushes the current range, which is still 0 and 0 unless setRange ran earlier.
        if (this.adapter != null) {
            adapter.setPageInfo(rangeStart, rangeEnd);
        }
    }

    private void setupRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21217, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        swipeRefreshLayout.setScrollMode(1);
        swipeRefreshLayout.setRefreshViewController(new PullRefreshHeader(getActivity(), swipeRefreshLayout));
        // Registered without the built-in loading view, so the pull-down handler turns the refresh
        // indicator on itself.
        swipeRefreshLayout.setOnRefreshListenerWithoutLoadingView(new SwipeRefreshPlus.OnRefreshListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPullDownToRefresh() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21232, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                SwipeRefreshPlus swipeRefreshPlus = DriverCashCouponFragment.this.swipeRefreshLayout;
                if (swipeRefreshPlus != null) {
                    swipeRefreshPlus.setRefresh(true);
                }

                // The footer stays hidden until the reloaded list arrives with the no-more flag
                // set to true.
                DriverCashCouponFragment.this.adapter.hideFooter();
                viewModel.setCouponType(4);
                viewModel.refresh();
                viewModel.loadBanner();
            }

            @Override
            public void onPullUpToRefresh() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21233, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The next page is requested only when no load is running and the view model
                // reports more pages; otherwise the pull-up does nothing.
                if (!viewModel.isLoading() && viewModel.isHasMore()) {
                    showLoadingDialog("加载中...");
                    viewModel.loadNextPage();
                }
            }
        });
    }


    private void showNetworkError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21220, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (emptyText != null) {
            // The span range from 8 to 12 covers the last four of the message's twelve characters,
            // the part after the comma, so only that retry phrase is clickable.
            SpannableString spannableString = new SpannableString("服务器开小差了，点击重试");
            spannableString.setSpan(new ClickableSpan() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(@NonNull View widget) {
                    if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 21237, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Retry reloads the same way initViews does: dialog, banner, coupon type 4,
                    // then refresh.
                    CydeZaHelper.cydeZaOnClick(widget);
                    DriverCashCouponFragment.this.showLoadingDialog("加载中...");
                    viewModel.loadBanner();

                    viewModel.setCouponType(4);
                    viewModel.refresh();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 21238, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.updateDrawState(ds);
                    //去掉下划线
                    ds.setUnderlineText(false);
                    //设置颜色
                    ds.setColor(Color.parseColor("#FF7700"));
                    ds.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
                }
            }, 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            emptyText.setText(spannableString);
            // LinkMovementMethod is needed for the TextView to deliver taps to the ClickableSpan.
            emptyText.setMovementMethod(LinkMovementMethod.getInstance());

        }
        if (emptyImage != null)
            emptyImage.setImageResource(R.drawable.img_empty_404_coupon);
        // The error state uses the white top style, the same as the empty state.
        updateTopBackground(true);
    }

    private void showNoCouponState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21223, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the image and text change here; the empty-data observer sets the top background
        // itself.
        if (emptyImage !=null) {
            emptyImage.setImageResource(R.drawable.empty_page_coupon_new);
        }
        if (emptyText != null) {
            emptyText.setText("暂无现金券");
        }
    }

    @OnClick({R.id.back_img, R.id.goexchange2})
    public void onViewClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 21222, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.back_img:
                // Back closes the whole hosting activity rather than popping this fragment.
                getActivity().finish();
                break;
            case R.id.goexchange2:
                // The started activity's result comes back through onActivityResult with request
                // code 111.
                AddCouponActivity.start(getActivity(), 2, REQUEST_ADD_COUPON);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 21221, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Coupons and banner are reloaded for every result, including a cancelled one, and no
        // loading dialog is shown.
        this.viewModel.refresh();
        this.viewModel.loadBanner();
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21218, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.initData();
        // A null ad removes root_view's bottom margin, so the content can extend to the bottom
        // edge.
        viewModel.getAdLiveData().observe(this, (AdEntityVO vo) -> {
            if (PatchProxy.proxy(new Object[]{vo}, this, changeQuickRedirect, false, 21231, new Class[]{AdEntityVO.class}, Void.TYPE).isSupported) {
                return;
            }
            if (vo == null) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) root_view.getLayoutParams();
                params.bottomMargin = 0;
                root_view.setLayoutParams(params);
                return;
            }
            // The ad appears only when it carries an image URL and no going-on task is stored;
            // exposure and click reporting are attached to the same ad view.
            if (vo.getInformation() != null && !TextUtils.isEmpty(vo.getInformation().getImageUrl())) {
                if (goingOnTask != null) {
                    return;
                }
                ad.setVisibility(View.VISIBLE);
                GlideImageUtils.loadSmallIfAlive(getContext(), vo.getInformation().getImageUrl(), ad);
                AdReporter.reportAdVoExposure(DiDaApplicationLike.context, ad, vo);
                AdReporter.handleAdVoClick(getActivity(), ad, vo);
                ad.post(() -> {
                });
            }
        });
        viewModel.getGoingOnTaskLiveData().observe(this, (GoingOnTaskEntity goingOnTask) -> {
            if (PatchProxy.proxy(new Object[]{goingOnTask}, this, changeQuickRedirect, false, 21230, new Class[]{GoingOnTaskEntity.class}, Void.TYPE).isSupported) {
                return;
            }
            // Stored before the check, so a later ad emission sees it; a task hides a visible ad
            // and shows the task in the empty view, while null hides that part again.
            this.goingOnTask = goingOnTask;
            if (goingOnTask != null) {
                if (ad.getVisibility() == View.VISIBLE) {
                    ad.setVisibility(View.GONE);
                }
                emptyView.setDriverCashCoupon(getActivity(), this.goingOnTask);
            } else {
                emptyView.setDriverCashCouponGone();
            }
        });

        viewModel.getCouponsLiveData().observe(this, (List<DriverCouponEntity> coupons) -> {
            if (PatchProxy.proxy(new Object[]{coupons}, this, changeQuickRedirect, false, 21229, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            // The pull indicator is stopped on every emission, including a null list.
            swipeRefreshLayout.finishRefresh();
            if (coupons != null) {
                adapter.setCoupons(coupons);
                // The footer is shown only when the no-more value is exactly true; a null LiveData
                // or value leaves the footer as it is.
                if (viewModel != null && viewModel.getNoMoreLiveData() != null && viewModel.getNoMoreLiveData().getValue() != null && viewModel.getNoMoreLiveData().getValue()) {
                    adapter.showFooter();
                }
                // A non-empty list clears the stored task, so a later ad emission can show the ad
                // again.
                if (!coupons.isEmpty()) {
                    goingOnTask = null;
                }
            }
        });

        viewModel.getTotalCountLiveData().observe(this, (Integer goCash) -> {
            if (PatchProxy.proxy(new Object[]{goCash}, this, changeQuickRedirect, false, 21228, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                return;
            }
            if (goCash != null) {
                // Shows the total count as plain text; a null count leaves the previous text.
                mTvCouponNum.setText(goCash + "");
            }
        });
        viewModel.getNetErrorLiveData().observe(this, (Integer isError) -> {
            if (PatchProxy.proxy(new Object[]{isError}, this, changeQuickRedirect, false, 21227, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                return;
            }
            // Only the value 1 switches to the error state, hiding the list and showing the error
            // text with the retry link.
            if (isError == 1) {
                if (this.adapter != null) {
                    emptyContainer.setVisibility(View.VISIBLE);
                    rec.setVisibility(View.GONE);
                    showNetworkError();

                    // When the dynamic config flag equals 1, the going-on task is also loaded, so
                    // it can appear in the error view.
                    if (DynamicConfigManager.getInstance().getConfig().getDriverHome_ShowNewDriverBannerScrollbar() == 1) {
                        viewModel.loadGoingOnTask();
                    }
                }
            }
        });
        viewModel.getEmptyLiveData().observe(this, (Boolean isEmpty) -> {
            if (PatchProxy.proxy(new Object[]{isEmpty}, this, changeQuickRedirect, false, 21226, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            // True shows the empty view and white top style; false shows the list and the regular
            // top style with the background block.
            if (isEmpty) {
                emptyContainer.setVisibility(View.VISIBLE);
                rec.setVisibility(View.GONE);
                showNoCouponState();
                updateTopBackground(true);
                // When the same config flag is 1, the going-on task is loaded into the empty view.
                if (DynamicConfigManager.getInstance().getConfig().getDriverHome_ShowNewDriverBannerScrollbar() == 1) {
                    viewModel.loadGoingOnTask();
                }
            } else {
                emptyContainer.setVisibility(View.GONE);
                rec.setVisibility(View.VISIBLE);
                updateTopBackground(false);
            }
        });

        viewModel.getLoadFinishedLiveData().observe(this, (Boolean isFinished) -> {
            if (PatchProxy.proxy(new Object[]{isFinished}, this, changeQuickRedirect, false, 21225, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            // A false value does nothing, so the dialog and pull indicator stay until a later
            // true.
            if (isFinished) {
                dismissLoadingDialog();
                swipeRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * true: hides the background block and uses the white top style (empty and error states);
     * false: shows the background block with the regular top style.
     */
    private void updateTopBackground(boolean hasOrder) {
        // The boolean is passed to the patch proxy boxed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(new Object[]{new Byte(hasOrder ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21224, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (hasOrder) {
            thebg.setVisibility(View.GONE);
            thetop.setBackgroundResource(R.drawable.bg_coupon_top_white);
        } else {
            thebg.setVisibility(View.VISIBLE);
            thetop.setBackgroundResource(R.drawable.bg_coupon_top);
        }
    }

    /**
     * Safe to call before or after the views exist: the range is stored, and it reaches the
     * adapter either now or when setupRecyclerView creates it.
     */
    public void setRange(int start, int end) {
        if (PatchProxy.proxy(new Object[]{new Integer(start), new Integer(end)}, this, changeQuickRedirect, false, 21215, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.rangeStart = start;
        this.rangeEnd = end;
        if (adapter != null) {
            adapter.setPageInfo(rangeStart, rangeEnd);
        }
    }
}
