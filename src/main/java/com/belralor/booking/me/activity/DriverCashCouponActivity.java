/*
 * Shows a driver's cash coupon list on a collapsing-toolbar screen, with a top banner,
 * pull-to-refresh paging and an empty or error page, all fed by DriverCashCouponViewModel.
 * initView binds the views and builds the empty page, the list and the refresh handlers, then asks
 * the view model for the banner and the first page. onViewModelObserved turns each LiveData into
 * view changes: it swaps emptyContainer with the list, shows the footer, or hides the banner. The
 * goingOnTask field is shared between observers: while it is set the banner stays hidden, and each
 * delivered coupon list clears it. Most methods first offer the call to PatchProxy and return its
 * result when the proxy reports it as handled, and the lifecycle callbacks are wrapped in
 * ActivityInfo trace calls.
 */
package com.belralor.booking.me.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivityWithVM;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.DriverCouponEntity;
import com.belralor.booking.entity.GoingOnTaskEntity;
import com.belralor.booking.home.widget.SpaceItemDecorationPro;
import com.belralor.booking.home.widget.TopSpaceItemDecorate;
import com.belralor.booking.me.adapter.DriverCashAdapter;
import com.belralor.booking.me.fragment.CouponEmptyView;
import com.belralor.booking.widget.CommonToolBar;
import com.belralor.booking.widget.WrapContentLinearLayoutManager;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.ClickTracker;
import com.evterix.config.DynamicConfigManager;
import app.analytics.events.ApiConfig;
import app.util.GlideImageUtils;
import app.util2.ScreenUtil;
import app.util2.ResourceUtil;
import app.util2.AdReporter;
import app.refresh.PullRefreshHeader;
import com.belralor.booking.me.controller.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 现金券
 */
@Instrumented
public class DriverCashCouponActivity extends BaseActivityWithVM<DriverCashCouponViewModel> {
    /**
     * Redirect handle passed to every PatchProxy.proxy call in this class, including those inside
     * listeners and observers; being static, it is also reachable from startFromSource.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 领取优惠券码
     */
    public static final int REQUEST_ADD_COUPON = 0x6f;
    /**
     * Cap for the help label's vertical shift in the offset listener: the shift of offset/3 is
     * applied only while the integer value of offset/3 stays under 23 in magnitude.
     */
    public final int baseSpacing = 23;
    public DriverCashAdapter couponAdapter;
    /**
     * Built in reportPendingPermissionGrants rather than bound by ButterKnife; emptyTextView and
     * emptyImageView are looked up from it, so they stay null until that method runs and the state
     * methods check them.
     */
    public CouponEmptyView emptyView;
    public TextView emptyTextView;
    public ImageView emptyImageView;
    /**
     * Latest value from the going-on-task LiveData; while it is non-null the banner observer
     * returns before showing the ad, and each non-null coupon list resets it to null.
     */
    public GoingOnTaskEntity goingOnTask;


    /**
     * ButterKnife fills these annotated fields when ButterKnife.bind runs in initView; they are
     * null before that.
     */
    @BindView(R.id.back_img)
    public ImageView backImg;
    @BindView(R.id.ctb_coupon)
    public CommonToolBar ctb_coupon;


    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshPlus swipeRefreshLayout;
    @BindView(R.id.rec)
    public RecyclerView rec;

    @BindView(R.id.thetop)
    public View thetop;
    @BindView(R.id.thebg)
    public View thebg;
    @BindView(R.id.emptyContainer)
    public FrameLayout emptyContainer;

    //顶部广告
    @BindView(R.id.ad)
    public ImageView ad;
    @BindView(R.id.line)
    public View line;
    @BindView(R.id.root_view)
    public View root_view;
    @BindView(R.id.rootView)
    public ConstraintLayout rootView;
    @Override
    public int getLayoutId() {
        return R.layout.activity_drivercash;
    }


    @Override
    public boolean shouldApplyStatusBar() {
        // When PatchProxy reports the call as handled, its boxed Boolean result is returned and
        // the body below is skipped; the same guard opens most methods here.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19317, new Class[]{}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The status bar is styled directly against rootView here, and the method then returns
        // false.
        ScreenUtil.setStatusBarStyle(this, rootView, true);
        return false;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19321, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Binding must come first: every view used below, and the listeners registered here, read
        // fields this call fills.
        ButterKnife.bind(this);
        ctb_coupon.setLeftIconGone();
        ctb_coupon.setRightVisible(true);
        // getTvScrollRight is checked for null, so the help label's text, color, 5dp bottom
        // padding and 16dp right margin are applied only when it exists; the cast assumes its
        // layout params are margin params.
        if (ctb_coupon.getTvScrollRight() != null) {
            ctb_coupon.getTvScrollRight().setText("使用帮助");
            ctb_coupon.getTvScrollRight().setTextColor(ContextCompat.getColor(this, R.color.color_1C1F21));
            ctb_coupon.getTvScrollRight().setPadding(ctb_coupon.getTvScrollRight().getPaddingLeft(), ctb_coupon.getTvScrollRight().getPaddingTop()
                    , ctb_coupon.getTvScrollRight().getPaddingRight(), ScreenUtil.dpToPx(this, 5));
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) ctb_coupon.getTvScrollRight().getLayoutParams();
            marginLayoutParams.rightMargin = ScreenUtil.dpToPx(this, 16);
            ctb_coupon.getTvScrollRight().setLayoutParams(marginLayoutParams);
        }
        // The right text gets the same color as the help label, at 14sp.
        ctb_coupon.getRightText().setTextColor(ContextCompat.getColor(this, R.color.color_1C1F21));
        ctb_coupon.getRightText().setTextSize(14f);
        ctb_coupon.setTitleMarginStart(ScreenUtil.dpToPx(this, 16));
        ctb_coupon.setExpandedTitleMarginStart(ScreenUtil.dpToPx(this, 16));
        ctb_coupon.setOnScrollRightClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onClickEventEnter has to be paired with onClickEventEnd, so the early return
                // taken after a handled proxy call also ends the event.
                MethodInfo.onClickEventEnter(v, DriverCashCouponActivity.class);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19340,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                ClickTracker.trackClick(v);
                // The help web page opens only when UserManager holds user info; otherwise the
                // click is tracked and nothing else happens.
                if (UserManager.getUserInfo() != null) {
                    String url = ApiConfig.getFullUrl("web/baseh5/go/code/1mBdc");
                    WebviewActivity.start((Context) DriverCashCouponActivity.this, url, "", false, false, false);
                }
                MethodInfo.onClickEventEnd();
            }
        });
        ctb_coupon.setOnOffsetListener(offset -> {
            if (PatchProxy.proxy(new Object[]{offset}, this, changeQuickRedirect, false, 19339, new Class[]{int.class}, Void.TYPE).isSupported) {
                return;
            }
            // The check uses integer division but the translation uses float division. With
            // baseSpacing 23, offset -68 gives -22, which passes, so the label moves to about
            // -22.67 px. Offset -69 gives -23, which fails, so the last translation stays.
            if (ctb_coupon != null) {
                if (ctb_coupon.getTvScrollRight() != null) {
                    if (Math.abs(offset / 3) < baseSpacing) {
                        ctb_coupon.getTvScrollRight().setTranslationY(offset / (float) 3);
                    }
                }
            }
            // Runs on every offset change: the toolbar background is reset to transparent and
            // thetop is made visible each time.
            ctb_coupon.setToolBarColorDrawable(getResources().getDrawable(R.color.transparent));
            // The divider line shows only when the toolbar is fully collapsed, that is, when
            // |offset| equals the total scroll range.
            line.setVisibility(Math.abs(offset) == ctb_coupon.getTotalScrollRange() ? View.VISIBLE : View.GONE);
            thetop.setVisibility(View.VISIBLE);
            // While the empty page is showing, both it and the list turn white when collapsed and
            // transparent otherwise. While the list is showing, it takes the coupon_bg3 drawable
            // when collapsed and turns transparent otherwise.
            if (emptyContainer != null && emptyContainer.getVisibility() == View.VISIBLE) {
                if (Math.abs(offset) == ctb_coupon.getTotalScrollRange()) {
                    emptyContainer.setBackgroundColor(Color.WHITE);
                    rec.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
                } else {
                    emptyContainer.setBackgroundColor(Color.TRANSPARENT);
                    rec.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.transparent, null));
                }
            } else {
                if (Math.abs(offset) == ctb_coupon.getTotalScrollRange()) {
                    rec.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.coupon_bg3, null));
                } else {
                    rec.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.transparent, null));
                }
            }
        });
        // The empty page is built before the list and the refresh handlers. The banner and first
        // page are requested only after all of them exist, so results coming back from the view
        // model find the adapter and empty views in place.
        reportPendingPermissionGrants();
        initRecyclerView();
        initSwipeRefresh();
        // This progress dialog is closed by the load-finished observer once the view model reports
        // true.
        showProgressDialog("加载中...");
        viewModel.loadBanner();
        viewModel.refresh();

    }

    @Override
    public void onResume() {
        // ActivityInfo calls wrap super.onResume so the traced span covers the base class's resume
        // work; onPause, onRestart and onStart follow the same pattern.
        ActivityInfo.resumeActivity(DriverCashCouponActivity.class.getName());
        super.onResume();
        ActivityInfo.endResumeTrace(DriverCashCouponActivity.class.getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(DriverCashCouponActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(DriverCashCouponActivity.class.getName());
    }

    @Override
    public void onStop() {
        // Stop and finish are reported after the super call instead of being wrapped around it.
        super.onStop();
        ActivityInfo.stopActivity();
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(DriverCashCouponActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(DriverCashCouponActivity.class.getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(DriverCashCouponActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(DriverCashCouponActivity.class.getName());
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(DriverCashCouponActivity.class.getName());
    }

    private void initSwipeRefresh() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19323, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        swipeRefreshLayout.setScrollMode(1);
        // The pull header is a PullRefreshHeader built on topActivity and the same refresh layout.
        swipeRefreshLayout.setRefreshViewController(new PullRefreshHeader(topActivity, swipeRefreshLayout));
        swipeRefreshLayout.setOnRefreshListenerWithoutLoadingView(new SwipeRefreshPlus.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19341,
                        new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                // Pull-down turns the refresh indicator on here; the coupons observer or the
                // load-finished observer stops it again.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefresh(true);
                }
                // The footer is hidden before reloading; the coupons observer shows it again only
                // when the no-more flag is true.
                couponAdapter.hideFooter();
                viewModel.refresh();
                viewModel.loadBanner();
            }

            @Override
            public void onPullUpToRefresh() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19342,
                        new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                // This guard stops a second page request from starting while one is loading or
                // after the last page; in those cases the pull-up does nothing and shows no
                // dialog.
                if (!viewModel.isLoading() && viewModel.isHasMore()) {
                    showProgressDialog("加载中...");
                    viewModel.loadNextPage();
                }
            }
        });
    }

    private void initRecyclerView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19324, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        rec.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Tapping a coupon opens its detail page, passing the entity and the flag true.
        couponAdapter = new DriverCashAdapter(new DriverCashAdapter.CouponClickListener() {
            @Override
            public void onCouponClick(int position, DriverCouponEntity entity) {
                if (PatchProxy.proxy(new Object[]{position, entity}, this, changeQuickRedirect, false, 19343,
                        new Class[]{int.class, DriverCouponEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                DriverCouponDetailActivity.start(DriverCashCouponActivity.this, entity, true);
            }
        });
        couponAdapter.setFooterListener(new DriverCashAdapter.FooterClickListener() {
            @Override
            public void onFooterClick() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19344,
                        new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                // A footer tap logs a history-click event with type 2, then opens the history page
                // for type 2.
                Map<String, Object> map = new HashMap<>();
                map.put("type", 2);
                AdReporter.onEvent(DriverCashCouponActivity.this,"ckd_basic_app_d_click_coupon_history", map);
                CouponHistoryActivity.start(DriverCashCouponActivity.this, 2);
            }
        });
        rec.setAdapter(couponAdapter);
        // Three decorations stack on the list: 12dp spacing, then two top-space decorations of 3dp
        // and 20dp with opposite boolean flags. The dp values are converted using the base class's
        // context.
        rec.addItemDecoration(new SpaceItemDecorationPro(DividerItemDecoration.VERTICAL, ScreenUtil.dpToPx(context, 12)));
        rec.addItemDecoration(new TopSpaceItemDecorate(DividerItemDecoration.VERTICAL, ScreenUtil.dpToPx(context, 3), false, true));
        rec.addItemDecoration(new TopSpaceItemDecorate(DividerItemDecoration.VERTICAL, ScreenUtil.dpToPx(context, 20), true, false));
    }

    private void showNoCouponState() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19329, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Both views come from the empty page and are null-checked, since they are set only once
        // reportPendingPermissionGrants has run.
        if (emptyImageView != null) {
            emptyImageView.setImageResource(R.drawable.empty_page_coupon);
        }
        if (emptyTextView != null) {
            emptyTextView.setText("暂无现金券");
        }
    }

    private void showErrorState() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19328, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (emptyTextView != null) {
            // The span covers indices 8 to 12, the last four characters "点击重试" of this
            // 12-character message, so only that part is styled and tappable.
            SpannableString spannableString = new SpannableString("服务器开小差了，点击重试");
            spannableString.setSpan(new ClickableSpan() {
                                        @Override
                                        public void onClick(@NonNull View widget) {
                                            if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 19345,
                                                    new Class[]{View.class}, Void.TYPE).isSupported) {
                                                return;
                                            }
                                            ClickTracker.trackClick(widget);
                                            // Retry repeats the initial load: progress dialog,
                                            // then banner, then first page.
                                            showProgressDialog("加载中...");
                                            viewModel.loadBanner();
                                            viewModel.refresh();
                                        }

                                        @Override
                                        public void updateDrawState(@NonNull TextPaint ds) {
                                            if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 19346,
                                                    new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                                                return;
                                            }
                                            // super applies the link color and underline first;
                                            // the lines below then override both and add a bold
                                            // typeface.
                                            super.updateDrawState(ds);
                                            ds.setUnderlineText(false); // 设置下方是否被下划线填充
                                            ds.setColor(Color.parseColor("#FF7700")); // 字体改变颜色
                                            ds.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
                                        }
                                    }, 8, 12,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            emptyTextView.setText(spannableString);
            emptyTextView.setMovementMethod(LinkMovementMethod.getInstance());//必须先设置这个方法，否则点击没有反应
        }
        if (emptyImageView != null) {
            emptyImageView.setImageResource(R.drawable.img_empty_404_coupon);
        }
        // The error state also switches the header to its empty style, whereas showNoCouponState
        // leaves the header to the empty-data observer.
        setHeaderStyle(true);

    }

    // 创建空页面视图并放入 emptyContainer
    private void reportPendingPermissionGrants() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19322,
                new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // CouponEmptyView is created with false, and its text and image children are found by id
        // so the two state methods can change them later.
        emptyView = new CouponEmptyView(this, false);
        emptyTextView = emptyView.findViewById(R.id.textView28);
        emptyImageView = emptyView.findViewById(R.id.imageView5);
        emptyView.setTvHistoryRecord();
        // removeAllViews keeps emptyContainer at a single child if this runs again.
        emptyContainer.removeAllViews();
        emptyContainer.addView(emptyView);
    }

    @Override
    public DriverCashCouponViewModel createViewModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19320,
                new Class[]{}, DriverCashCouponViewModel.class);
        if (result.isSupported) {
            return (DriverCashCouponViewModel) result.result;
        }
        // The view model comes from ViewModelProviders scoped to this activity, so the same
        // instance is returned while the activity's ViewModelStore lives.
        return ViewModelProviders.of(this).get(DriverCashCouponViewModel.class);
    }

    @Override
    public void onViewModelObserved() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19325, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        viewModel.getAdLiveData().observe(this, new Observer<AdEntityVO>() {
            @Override
            public void onChanged(@Nullable AdEntityVO adEntityVO) {
                if (PatchProxy.proxy(new Object[]{adEntityVO}, DriverCashCouponActivity.this, changeQuickRedirect, false, 19338, new Class[]{AdEntityVO.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null banner sets root_view's bottom margin to zero; a banner with no
                // information or an empty image URL changes nothing.
                if (adEntityVO == null) {
                    ConstraintLayout.LayoutParams layoutParams = ((ConstraintLayout.LayoutParams) root_view.getLayoutParams());
                    layoutParams.bottomMargin = 0;
                    root_view.setLayoutParams(layoutParams);
                } else {
                    if (adEntityVO.getInformation() != null && !TextUtils.isEmpty(adEntityVO.getInformation().getImageUrl())) {
                        // An active going-on task takes priority over the banner: the ad is left
                        // as it is and no exposure is reported.
                        if (goingOnTask != null) {
                            return;
                        }
                        ad.setVisibility(View.VISIBLE);
                        GlideImageUtils.loadSmallIfAlive(DriverCashCouponActivity.this, adEntityVO.getInformation().getImageUrl(), ad);
                        // Exposure is reported twice per shown banner, once with context
                        // and once with this activity.
                        AdReporter.reportAdVoExposure(context, ad, adEntityVO);
                        AdReporter.reportAdVoExposure(DriverCashCouponActivity.this, ad, adEntityVO);
                        ad.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }
            }
        });
        viewModel.getGoingOnTaskLiveData().observe(DriverCashCouponActivity.this, new Observer<GoingOnTaskEntity>() {
            @Override
            public void onChanged(GoingOnTaskEntity going) {
                if (PatchProxy.proxy(new Object[]{going}, DriverCashCouponActivity.this, changeQuickRedirect, false, 19337, new Class[]{GoingOnTaskEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A non-null task hides the banner if it is visible and fills the empty page's
                // task area; a null task hides that area.
                goingOnTask = going;
                if (going != null) {
                    if (ad.getVisibility() == View.VISIBLE) ad.setVisibility(View.GONE);
                    emptyView.setDriverCashCoupon(DriverCashCouponActivity.this, goingOnTask);
                } else {
                    emptyView.setDriverCashCouponGone();
                }
            }
        });
        viewModel.getCouponsLiveData().observe(DriverCashCouponActivity.this, new Observer<List<DriverCouponEntity>>() {
            @Override
            public void onChanged(List<DriverCouponEntity> couponEntities) {
                if (PatchProxy.proxy(new Object[]{couponEntities}, DriverCashCouponActivity.this, changeQuickRedirect, false, 19336, new Class[]{List.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The refresh indicator stops on every delivery, even a null list, which changes
                // nothing else.
                swipeRefreshLayout.stopRefresh();
                if (couponEntities != null) {
                    couponAdapter.setCoupons(couponEntities);
                    // The footer is shown only when the no-more LiveData holds true; each link is
                    // null-checked, so a missing value simply does not show it.
                    if (viewModel != null && viewModel.getNoMoreLiveData() != null && viewModel.getNoMoreLiveData().getValue() != null
                            && viewModel.getNoMoreLiveData().getValue()) {
                        couponAdapter.showFooter();
                    }
                    // A delivered list clears goingOnTask, so a later banner delivery can show the
                    // ad again.
                    goingOnTask = null;
                }
            }
        });
        viewModel.getNetErrorLiveData().observe(DriverCashCouponActivity.this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (PatchProxy.proxy(new Object[]{integer}, DriverCashCouponActivity.this, changeQuickRedirect, false, 19335, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only the value 1 is acted on, and only once the adapter exists. It swaps the
                // list for the error page and, when the dynamic config value equals 1, requests
                // the going-on task.
                if (integer == 1) {
                    if (couponAdapter != null) {
                        emptyContainer.setVisibility(View.VISIBLE);
                        rec.setVisibility(View.GONE);
                        showErrorState();
                        if (DynamicConfigManager.getInstance().getConfig().getDriverHome_ShowNewDriverBannerScrollbar() == 1) {
                            viewModel.loadGoingOnTask();
                        }
                    }
                }
            }
        });
        viewModel.getEmptyLiveData().observe(DriverCashCouponActivity.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean emptyData) {
                if (PatchProxy.proxy(new Object[]{emptyData}, DriverCashCouponActivity.this, changeQuickRedirect, false, 19334, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // true shows the no-coupon page with the empty header style and, under the same
                // config check, requests the going-on task; false shows the list with the regular
                // header.
                if (emptyData) {
                    emptyContainer.setVisibility(View.VISIBLE);
                    rec.setVisibility(View.GONE);
                    showNoCouponState();
                    setHeaderStyle(true);
                    if (DynamicConfigManager.getInstance().getConfig().getDriverHome_ShowNewDriverBannerScrollbar() == 1) {
                        viewModel.loadGoingOnTask();
                    }
                } else {
                    emptyContainer.setVisibility(View.GONE);
                    rec.setVisibility(View.VISIBLE);
                    setHeaderStyle(false);
                }
            }
        });
        viewModel.getLoadFinishedLiveData().observe(DriverCashCouponActivity.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isFinished) {
                if (PatchProxy.proxy(new Object[]{isFinished}, DriverCashCouponActivity.this, changeQuickRedirect, false, 19333, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only true closes the progress dialog and the refresh indicator; false is
                // ignored.
                if (isFinished) {
                    dismissProgressDialog();
                    swipeRefreshLayout.stopRefresh();
                }
            }
        });
    }

    private void setHeaderStyle(boolean empty) {
        // The boolean argument is passed to PatchProxy boxed as a Byte of 1 or 0, alongside the
        // boolean.class signature.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(empty ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19331, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // In the empty style thebg is hidden and thetop gets the white background; otherwise thebg
        // shows and thetop gets the regular top background.
        if (empty) {
            thebg.setVisibility(View.GONE);
            thetop.setBackgroundResource(R.drawable.bg_coupon_top_white);
        } else {
            thebg.setVisibility(View.VISIBLE);
            thetop.setBackgroundResource(R.drawable.bg_coupon_top);
        }
    }

    @Override
    public void setListener() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19326, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // The back image closes the screen; the toolbar's own left icon is hidden in initView.
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, DriverCashCouponActivity.this, changeQuickRedirect, false, 19332, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });
    }

    @OnClick({R.id.cl_exchange})
    public void onViewClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19330, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // ButterKnife wires only cl_exchange to this method, and the id is checked again before
        // acting.
        if (view.getId() == R.id.cl_exchange) {
            // Opens the add-coupon screen for type 2 with REQUEST_ADD_COUPON, so onActivityResult
            // can recognise its return.
            AddCouponActivity.start(this, 2, REQUEST_ADD_COUPON);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 19327, new Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the result comes from the add screen and its data carries result_added
        // true; null data or a missing extra leaves the list as it is, and resultCode plays no
        // part.
        if (requestCode == REQUEST_ADD_COUPON && data != null && data.getBooleanExtra("result_added", false)) {
            viewModel.refresh();
            viewModel.loadBanner();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // startTraceActivity is matched by endTraceActivity on both paths: the early return after
        // a handled proxy call and the normal end.
        ActivityInfo.startTraceActivity(DriverCashCouponActivity.class.getName());
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 19319, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            ActivityInfo.endTraceActivity(DriverCashCouponActivity.class.getName());
            return;
        }
        // The hardware-acceleration window flag is set before super.onCreate, on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        super.onCreate(savedInstanceState);
        // The toolbar's top margin is set to the status bar height so it sits below the status
        // bar; ctb_coupon must already be bound when super.onCreate returns, or this cast throws.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) ctb_coupon.getLayoutParams();
        marginLayoutParams.topMargin = ScreenUtil.getStatusBarHeight((Context) this);
        ctb_coupon.setLayoutParams(marginLayoutParams);
        ActivityInfo.endTraceActivity(DriverCashCouponActivity.class.getName());
    }

    /**
     * 司机端现金券列表入口
     *
     * @param context
     * @param source  来源
     */
    public static void startFromSource(Context context, int source) {
        // Static entry, so PatchProxy receives null as the target and true as the static flag.
        if (PatchProxy.proxy(new Object[]{context, source}, null, changeQuickRedirect, true, 19318, new Class[]{Context.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // The entry event is logged with the source before the screen starts; the source itself is
        // not put in the Intent.
        Map<String, Object> map = new HashMap<>();
        map.put("source", source);
        AdReporter.onEvent(context, "ckd_basic_app_d_enterpage_cash_coupon", map);
        context.startActivity(new Intent(context, DriverCashCouponActivity.class));
    }
}
