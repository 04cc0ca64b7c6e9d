/*
 * Shows a driver's list of accelerator cards, with a count, an empty state and a network-error
 * state, all driven by a DriverCashCouponViewModel. onCreateView binds the views and calls
 * initViews. initViews builds the empty view, the list and the pull-to-refresh control, then
 * starts the first load: the list page, the banner and the going-on task. initData subscribes
 * handlers to the ViewModel's LiveData, and those handlers update the adapter, the count text and
 * the refresh state. They also switch between the RecyclerView and emptyContainer. Pull-down
 * repeats the full load, and pull-up requests the next page while more data remains.
 */
package com.belralor.booking.me.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.fragment.BaseFragmentWithSingleVM;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.DriverCouponEntity;
import com.belralor.booking.entity.GoingOnTaskEntity;
import com.belralor.booking.home.widget.SpaceItemDecorationPro;
import com.belralor.booking.me.activity.CouponHistoryActivity;
import com.belralor.booking.me.activity.DriverCashCouponViewModel;
import com.belralor.booking.me.activity.DriverCouponDetailActivity;
import com.belralor.booking.me.adapter.DriverAcceleratorCardAdapter;
import com.belralor.booking.me.widget.DriverAcceleratorDialog;
import com.belralor.booking.me.widget.DriverCouponDialog;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DensityUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.WrapContentLinearLayoutManager;
import com.belralor.booking.widget.refresh.DidaRefreshHeader;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 司机端 加速卡列表
 */
public class DriverAcceleratorCardFragment extends
    BaseFragmentWithSingleVM<DriverCashCouponViewModel> {

  @BindView(R.id.rootView)
  ConstraintLayout rootView;
  /**
   * Bottom margin of this view is set to zero by resetRootViewMargin when no ad is delivered.
   */
  @BindView(R.id.root_view)
  View root_view;
  /**
   * Background of this view is swapped between two drawables by updateTopStyle.
   */
  @BindView(R.id.thetop)
  View thetop;

  @BindView(R.id.rec)
  RecyclerView rec;
  @BindView(R.id.swipeRefreshLayout)
  SwipeRefreshPlus swipeRefreshLayout;
  /**
   * Holds the CouponEmptyView, which is shown instead of rec for both the empty state and the
   * network-error state.
   */
  @BindView(R.id.emptyContainer)
  FrameLayout emptyContainer;

  /**
   * Hidden in the empty and error states and shown while the list is visible.
   */
  @BindView(R.id.thebg)
  View thebg;

  @BindView(R.id.tv_coupon_num)
  TextView mTvCouponNum;

  @BindView(R.id.bottom_bar)
  BottomNavigationBar bottomNavigationBar;

  /**
   * pageType and source default to 0 and reach the adapter either in initRecyclerView or
   * immediately in setPageParams, whichever runs once the adapter exists.
   */
  public DriverAcceleratorCardAdapter adapter;
  public int pageType = 0;
  public int source = 0;
  public ImageView emptyImageView;
  public TextView emptyTextView;

  @Override
  public DriverCashCouponViewModel createViewModel() {
    // The ViewModel is scoped to this fragment, so it is shared only by this fragment's observers
    // and calls.
    return ViewModelProviders.of(this).get(DriverCashCouponViewModel.class);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_accelerator_card, container, false);
    // Binding must come before initViews, because every init method dereferences the bound fields.
    ButterKnife.bind(this, view);
    initViews();
    return view;
  }

  @Override
  public void initData() {
    super.initData();
    // Each LiveData stream maps to one handler, and all of them are tied to this fragment's
    // lifecycle.
    viewModel.getAdLiveData().observe(this, this::resetRootViewMargin);
    viewModel.getGoingOnTaskLiveData().observe(this, this::showDriverCashCoupon);
    viewModel.getCouponsLiveData().observe(this, this::handleCouponList);
    viewModel.getTotalCountLiveData().observe(this, this::showCouponCount);
    viewModel.getNetErrorLiveData().observe(this, this::showLoadError);
    viewModel.getEmptyLiveData().observe(this, this::showEmptyState);
    viewModel.getLoadFinishedLiveData().observe(this, this::onRefreshFinished);
  }

  /**
   * 初始化布局并加载数据
   */
  public final void initViews() {
    initEmptyView();
    initRecyclerView();
    initRefreshLayout();

    // This dialog is dismissed in onRefreshFinished once the ViewModel reports that loading has
    // finished.
    showProgressDialog("加载中...");

    viewModel.refresh();
    viewModel.loadBanner();
    viewModel.loadGoingOnTask();

    bottomNavigationBar.setOnBackImageViewClickListener(new BottomNavigationBar.OnBackImageClickListener() {
      @Override
      public void onBackClick() {
        getActivity().finish();
      }
    });
  }

  public CouponEmptyView emptyView;

  /**
   * 初始化空数据视图
   */
  public final void initEmptyView() {
    // The text and image inside the empty view are looked up once here and restyled later by
    // showEmptyCoupon or showNetworkError.
    emptyView = new CouponEmptyView(getContext(), false);
    emptyTextView = emptyView.findViewById(R.id.textView28);
    emptyImageView = emptyView.findViewById(R.id.imageView5);
    emptyView.setTvHistoryRecord();
    // The same category value 2 is used for the history event parameter and for opening
    // CouponHistoryActivity.
    emptyView.setCouponCategory(2);
    emptyContainer.removeAllViews();
    emptyContainer.addView(emptyView);
  }

  /**
   * 初始化列表
   */
  public final void initRecyclerView() {
    rec.setLayoutManager(
        new WrapContentLinearLayoutManager(getContext(), WrapContentLinearLayoutManager.VERTICAL,
            false));
    adapter = new DriverAcceleratorCardAdapter(new DriverAcceleratorCardAdapter.CouponClickListener() {
      @Override
      public void onCouponDetailClick(DriverCouponEntity coupon) {
        // The dialog is shown under DriverCouponDialog's class name as its fragment tag.
        DriverAcceleratorDialog.newInstance(getActivity(), coupon, "3", true)
            .show(getChildFragmentManager(), DriverCouponDialog.class.getName());
      }

      @Override
      public void onCouponClick(int position, DriverCouponEntity coupon) {
        DriverCouponDetailActivity.start(getActivity(), coupon, true);
      }
    });
    adapter.setCheckHistoryListener(new DriverAcceleratorCardAdapter.CheckHistoryListener() {
      @Override
      public void onCheckHistory() {
        // Records a click event with type 2 before opening the history screen filtered to category
        // 2.
        Map<String, Object> params = new HashMap<>();
        params.put("type", 2);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_basic_app_d_click_coupon_history",
            params);
        CouponHistoryActivity.startWithCategory(getActivity(), 2, 2);
      }
    });
    rec.setAdapter(adapter);
    // Adds 7 dp of vertical spacing between items, converted to pixels for the current density.
    rec.addItemDecoration(new SpaceItemDecorationPro(DividerItemDecoration.VERTICAL, DensityUtil.dip2px(getContext(), 7)));
    if (adapter != null) {
      // Applies any values that setPageParams stored before the adapter was created.
      adapter.setPageInfo(pageType, source);
    }
  }

  /**
   * 初始化刷新控件
   */
  public final void initRefreshLayout() {
    swipeRefreshLayout.setScrollMode(1);
    swipeRefreshLayout.setRefreshViewController(
        new DidaRefreshHeader(getActivity(), swipeRefreshLayout));
    // This listener variant skips the built-in loading view, because pull-down shows the
    // DidaRefreshHeader instead.
    swipeRefreshLayout.setOnRefreshListenerWithoutLoadingView(new SwipeRefreshPlus.OnRefreshListener() {
      @Override
      public void onPullDownToRefresh() {
        if (swipeRefreshLayout != null) {
          swipeRefreshLayout.setRefresh(true);
        }
        // Hides the footer before reloading, so a stale footer does not remain; handleCouponList
        // shows it again when the no-more flag is true.
        adapter.hideFooter();
        viewModel.loadBanner();
        viewModel.loadGoingOnTask();
        viewModel.refresh();
      }

      @Override
      public void onPullUpToRefresh() {
        // 未在加载中且还有更多数据时加载下一页
        if (!viewModel.isLoading() && viewModel.isHasMore()) {
          showProgressDialog("加载中...");
          viewModel.loadNextPage();
        }
      }
    });
  }


  /**
   * May be called before or after the view exists; the stored fields cover the earlier case and
   * the adapter call covers the later one.
   */
  public void setPageParams(int pageType, int source) {
    this.pageType = pageType;
    this.source = source;
    if (adapter != null) {
      adapter.setPageInfo(pageType, source);
    }
  }

  /**
   * 没有广告时，去掉底部边距
   */
  private void resetRootViewMargin(@Nullable AdEntityVO adEntityVO) {
    // Only a null ad changes the layout; a non-null ad leaves the margin from the XML in place.
    if (adEntityVO == null) {
      // The cast requires root_view's parent to be a ConstraintLayout.
      ConstraintLayout.MarginLayoutParams params = (ConstraintLayout.LayoutParams) root_view.getLayoutParams();
      params.bottomMargin = 0;
      root_view.setLayoutParams(params);
    }
  }

  /**
   * 保存进行中的任务，并在空布局中显示或隐藏
   */
  private void showDriverCashCoupon(@Nullable GoingOnTaskEntity entity) {
    // Requires initEmptyView to have run, because emptyView is dereferenced in both branches.
    goingOnTask = entity;
    if (goingOnTask != null) {

      emptyView.setDriverCashCoupon(getActivity(), goingOnTask);
    } else {
      emptyView.setDriverCashCouponGone();
    }
  }

  private void onRefreshFinished(Boolean finished) {
    // A false value is ignored; true dismisses the progress dialog and stops the refresh
    // animation.
    if (finished) {
      dismissProgressDialog();
      swipeRefreshLayout.stopRefresh();
    }
  }

  private void handleCouponList(@Nullable List<DriverCouponEntity> couponList) {
    // Stops the refresh animation on every emission, including a null list.
    swipeRefreshLayout.stopRefresh();
    if (couponList != null) {
      adapter.setCoupons(couponList);
      // The footer is shown only when the no-more value is exactly true; null or false leaves it
      // unchanged.
      if (viewModel != null && viewModel.getNoMoreLiveData() != null
          && viewModel.getNoMoreLiveData().getValue() != null
          && viewModel.getNoMoreLiveData().getValue()) {
        adapter.showFooter();
      }
      // After a non-null list arrives, the stored task is cleared, but what the empty view
      // currently shows is not changed.
      goingOnTask = null;
    }
  }

  /**
   * 设置优惠券数量
   *
   * @param couponCount 优惠券数量
   */
  private void showCouponCount(@Nullable Integer couponCount) {
    if (couponCount != null) {
      // Concatenating with an empty string turns the number into text; setText with an int would
      // treat it as a resource id.
      mTvCouponNum.setText(couponCount + "");
    }
  }

  /**
   * 加载数据时，显示错误状态
   */
  private void showLoadError(@Nullable Integer errorNo) {
    // Only error code 1 switches to the error layout; any other code is ignored here.
    if (errorNo == 1 && adapter != null) {
      emptyContainer.setVisibility(View.VISIBLE);
      rec.setVisibility(View.GONE);
      showNetworkError();
      // The banner is reloaded only when the remote config flag equals 1.
      if (DynamicConfigManager.getInstance().getConfig().getDriverHome_ShowNewDriverBannerScrollbar() == 1) {
        viewModel.loadBanner();
      }
    }
  }


  private void showEmptyState(@Nullable Boolean emptyState) {
    // When true, the list is replaced by the empty container and the top switches to the white
    // style. When false, the list and the normal top background are restored.
    if (emptyState) {
      emptyContainer.setVisibility(View.VISIBLE);
      rec.setVisibility(View.GONE);
      showEmptyCoupon();
      updateTopStyle(true);

      if (DynamicConfigManager.getInstance().getConfig().getDriverHome_ShowNewDriverBannerScrollbar() == 1) {
        viewModel.loadBanner();
      }
    } else {
      emptyContainer.setVisibility(View.GONE);
      rec.setVisibility(View.VISIBLE);
      updateTopStyle(false);
    }

  }

  /**
   * 更新空状态的布局样式
   *
   * @param showEmptyCoupon 是否显示空布局
   */
  public final void updateTopStyle(boolean showEmptyCoupon) {
    // true means the empty or error layout is showing.
    if (showEmptyCoupon) {
      thebg.setVisibility(View.GONE);
      thetop.setBackgroundResource(R.drawable.bg_coupon_top_white);
    } else {
      thebg.setVisibility(View.VISIBLE);
      thetop.setBackgroundResource(R.drawable.bg_coupon_top);
    }
  }

  /**
   * 没有加速卡空布局
   */
  public final void showEmptyCoupon() {
    if (emptyImageView != null) {
      emptyImageView.setImageResource(R.drawable.empty_page_coupon_new);
    }

    if (emptyTextView != null) {
      emptyTextView.setText("暂无加速卡");
    }
  }

  /**
   * 网络错误时
   */
  public final void showNetworkError() {
    if (emptyTextView != null) {
      // The string has 12 characters, so span 8 to 12 covers its last four characters, the retry
      // prompt.
      SpannableString spStr = new SpannableString("服务器开小差了，点击重试");
      ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
          CydeZaHelp.trackViewOnClick(widget);
          // Retrying repeats the same three loads as the first load in initViews.
          showProgressDialog("加载中...");
          viewModel.refresh();
          viewModel.loadBanner();
          viewModel.loadGoingOnTask();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
          super.updateDrawState(ds);
          // Styles only the clickable part: no underline, orange text and a bold typeface.
          ds.setUnderlineText(false);
          ds.setColor(Color.parseColor("#FF7700"));
          ds.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        }
      };
      spStr.setSpan(clickableSpan, 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      emptyTextView.setText(spStr);
      // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
      emptyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    if (emptyImageView != null) {
      emptyImageView.setImageResource(R.drawable.img_empty_404_coupon);
    }

    // The error layout uses the same top style as the empty state.
    updateTopStyle(true);
  }

  /**
   * Set by showDriverCashCoupon and cleared by handleCouponList whenever a non-null list arrives.
   */
  public GoingOnTaskEntity goingOnTask;
}
