/*
 * Shows one tab of third-party coupons as a paged, pull-to-refresh list with a banner ad header,
 * an empty view and a tap-to-retry error view. onCreateView binds the views and calls initViews,
 * which sets up the refresh control, list and empty view and then requests page 1 and banner ads
 * through a view model shared with the host activity. Results come back through the observers
 * registered in initView. Because every tab shares that view model, list and state results are
 * matched against this tab's source cid before they change the paging fields or the coupon list.
 * For the selected source, loading state is reported back by posting to the view model's loading
 * flags.
 */
package com.belralor.booking.me.fragment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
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
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.fragment.BaseFragmentWithSingleVM;
import com.belralor.booking.dialog.ShowCouponDialog;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.ThirdCouponEntity;
import com.belralor.booking.home.widget.TopSpaceItemDecorate;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.me.activity.CouponHistoryActivity;
import com.belralor.booking.me.activity.CouponNewViewModel;
import com.belralor.booking.me.adapter.ThirdCouponNewAdapter;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.UserCouponTabEntity;
import com.belralor.booking.util.VerifyUtil;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.widget.WrapContentLinearLayoutManager;
import com.belralor.booking.widget.refresh.DidaRefreshHeader;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdCouponFragment extends BaseFragmentWithSingleVM<CouponNewViewModel> {
    /**
     * Page size sent with each request; a page shorter than this is treated as the last one.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * 1-based number of the last requested page. loadMore raises it before sending, and a state
     * result of 2 lowers it again after a later page.
     */
    public int page = 1;
    /**
     * Set true when a short non-empty page arrives, when a short page arrives after page 1, or
     * when a full page reaches total_count / PAGE_SIZE and the total divides evenly.
     */
    public boolean isLoadedAll;
    /**
     * Gates pull-up and visibility-triggered loading; cleared when a page comes back shorter than
     * PAGE_SIZE.
     */
    public boolean hasMore = true;
    /**
     * True between a loadMore request and its list result, so further pull-ups do not request the
     * next page twice.
     */
    public boolean isLoadingMore = false;

    @BindView(R.id.rec)
    RecyclerView rec;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshPlus swipeRefreshLayout;
    @BindView(R.id.emptyContainer)
    FrameLayout emptyContainer;

    public TextView emptyText;
    public ImageView emptyImage;

    /**
     * Read from the "tab" argument in onCreate. Its source cid filters shared results and its ad
     * position selects the banner. While it is null, refreshData and loadMore do nothing.
     */
    public UserCouponTabEntity tabEntity;

    public ThirdCouponNewAdapter adapter;

    /**
     * Coupons accumulated across pages; cleared when a page 1 result arrives and handed whole to
     * the adapter.
     */
    public List<ThirdCouponEntity.ThirdCouponBean> coupons = new ArrayList<>();


    /**
     * Puts the tab in the arguments under "tab" so onCreate can read it back, also after the
     * framework recreates the fragment.
     */
    public static ThirdCouponFragment newInstance(UserCouponTabEntity tab) {
        ThirdCouponFragment fragment = new ThirdCouponFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tab", tab);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Registers every result handler below with the fragment as lifecycle owner.
     */
    @Override
    public void initView() {
        //切换了source
        viewModel.getSource().observe(this, this::onSourceChanged);

        //优惠券列表加载结果
        viewModel.getThirdCouponResult().observe(this, this::onCouponListResult);

        //广告列表加载结果
        viewModel.getOtherAds().observe(this, this::onAdListResult);

        //加载状态回调
        viewModel.getThirdCouponState().observe(this, this::onCountResult);

        //刷新完成
        viewModel.getOtherAdsDone().observe(this, this::onRefreshFinished);
    }

    /**
     * The refresh control, adapter and empty view are set up before refreshData because the result
     * handlers use adapter, swipeRefreshLayout and the empty views.
     */
    public final void initViews() {
        initRefresh();
        initRecycler();
        initEmptyView();

        refreshData(true);
    }

    public final void initEmptyView() {
        // A fresh empty view replaces whatever the container held, so emptyText and emptyImage
        // always point into the view on screen.
        View emptyView = new CouponEmptyView(getActivity(), true);
        emptyText = emptyView.findViewById(R.id.textView28);
        emptyImage = emptyView.findViewById(R.id.imageView5);
        emptyContainer.removeAllViews();
        emptyContainer.addView(emptyView);
    }

    public final void initRecycler() {
        rec.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // An item tap logs a click event with tabType 3 for the "oil" source and 2 for any other
        // source, then opens the coupon dialog. A null coupon is ignored.
        adapter = new ThirdCouponNewAdapter((position, coupon) -> {
            if (coupon != null) {
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("coupon", coupon.getId());
                paramsMap.put("userType", UserManager.getUserRole());
                if (tabEntity.getSource_cid().equals("oil")) {
                    paramsMap.put("tabType", 3);
                } else {
                    paramsMap.put("tabType", 2);
                }
                AdTrackUtil.onEvent(getContext(), "ckd_basic_app_p_click_coupon", paramsMap);
                showCouponDialog(coupon);
            }
        });
        // The history link logs an event only for user role 2, but it opens the coupon history for
        // every role.
        adapter.setOnCheckHistoryListener(() -> {
            if (UserManager.getUserRole() == 2) {
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("type", 1);
                AdTrackUtil.onEvent(getContext(), "ckd_basic_app_d_click_coupon_history", paramsMap);
            }
            //查看历史
            CouponHistoryActivity.start(getActivity(), 1);
        });

        // Gives each item 12dp of space below it and paints that gap with the transparent color
        // resource.
        rec.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, ScreenUtil.dpToPxInt(getContext(), 12));
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
                Paint dividerPaint = new Paint();
                dividerPaint.setColor(getContext().getResources().getColor(R.color.transparent));
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    final int left = parent.getPaddingLeft() + params.leftMargin;
                    final int top = child.getBottom() + params.bottomMargin;
                    final int right = parent.getWidth() - parent.getPaddingRight() - params.rightMargin;
                    final int bottom = top + ScreenUtil.dpToPxInt(getContext(), 12);
                    c.drawRect(left, top, right, bottom, dividerPaint);
                }
            }
        });

        // Two further spacings, 12dp and 24dp, with the two boolean flags swapped between the
        // instances.
        rec.addItemDecoration(new TopSpaceItemDecorate(RecyclerView.VERTICAL, ScreenUtil.dpToPxInt(getContext(), 12), false, true));
        rec.addItemDecoration(new TopSpaceItemDecorate(RecyclerView.VERTICAL, ScreenUtil.dpToPxInt(getContext(), 24), true, false));

        rec.setAdapter(adapter);
    }

    public final void initRefresh() {
        swipeRefreshLayout.setScrollMode(1);
        swipeRefreshLayout.setRefreshViewController(new DidaRefreshHeader(mActivity, swipeRefreshLayout));
        // Pull-down clears the adapter's header and footer and reloads page 1. Pull-up loads the
        // next page only when none is in flight and more remain.
        swipeRefreshLayout.setOnRefreshListenerWithoutLoadingView(new SwipeRefreshPlus.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setRefresh(true);
                // The header goes because onAdListResult adds the banner again when the reloaded
                // ads arrive.
                adapter.removeHeader();
                adapter.removeFooter();
                refreshData(true);
            }

            @Override
            public void onPullUpToRefresh() {
                if (!isLoadingMore && hasMore) {
                    loadMore();
                }
            }
        });
    }

    @Override
    public CouponNewViewModel createViewModel() {
        // Scoped to the activity, so all coupon tabs share one view model; this is why results
        // carry a source cid that each handler checks.
        return ViewModelProviders.of(getActivity()).get(CouponNewViewModel.class);
    }

    /**
     * Raises page before requesting. For example, after page 2 this asks for page 3 with size 20,
     * and if the state result then reports 2, onCountResult moves page back to 2.
     */
    public void loadMore() {
        if (tabEntity != null) {
            showProgressDialog("加载中...");
            isLoadingMore = true;
            page++;
            viewModel.loadThirdCoupons(page, PAGE_SIZE, tabEntity.getSource_cid());
        }
    }

    /**
     * Resets paging to page 1 and requests banner ads and the first coupon page together. The
     * visibility callback passes false to reload without the progress dialog.
     */
    public void refreshData(boolean showProgress) {
        if (tabEntity != null) {
            if (showProgress) {
                showProgressDialog("加载中...");
            }
            isLoadedAll = false;
            isLoadingMore = false;
            page = 1;
            hasMore = true;
            viewModel.loadBannerAds(tabEntity.getAd_position());//广告
            viewModel.loadThirdCoupons(page, PAGE_SIZE, tabEntity.getSource_cid());//列表
        }
    }

    /**
     * Acts only on page 1 and only when this tab's source cid is the view model's selected source.
     * It posts true to the loading flag while no list result is held or the held result has no
     * items, and false otherwise.
     */
    public final void updateEmptyStatus() {
        if (tabEntity != null && viewModel != null && page == 1 && viewModel.getSource() != null &&
                tabEntity.getSource_cid().equals(viewModel.getSource().getValue())) {
            if (viewModel.getThirdCouponResult() == null || viewModel.getThirdCouponResult().getValue() == null) {
                viewModel.getMyCouponsLoading().postValue(true);
            } else {
                viewModel.getMyCouponsLoading().postValue(viewModel.getThirdCouponResult().getValue().t1 == null
                        || !ScreenUtil.isNotEmpty(viewModel.getThirdCouponResult().getValue().t1.getList()));
            }

        }
    }

    public final void showEmptyImageAndText() {
        if (emptyImage != null) emptyImage.setImageResource(R.drawable.empty_page_coupon);
        if (emptyText != null) emptyText.setText("暂无优惠券");
    }

    /**
     * Switches between the empty container and the list. Showing empty reports the loading flag
     * through updateEmptyStatus, while showing the list posts false directly under the same page 1
     * and selected-source conditions.
     */
    public final void showEmpty(boolean isEmpty) {
        if (isEmpty) {
            emptyContainer.setVisibility(View.VISIBLE);
            rec.setVisibility(View.GONE);
            showEmptyImageAndText();
            updateEmptyStatus();
        } else {
            emptyContainer.setVisibility(View.GONE);
            rec.setVisibility(View.VISIBLE);
            if (tabEntity != null && viewModel != null && page == 1 && viewModel.getSource() != null &&
                    tabEntity.getSource_cid().equals(viewModel.getSource().getValue())) {
                viewModel.getMyCouponsLoading().postValue(false);
            }
        }
    }

    /**
     * 展示点击重试的状态
     */
    public final void showErrorState() {
        // The span from 8 to 12 covers the last four characters, the tap-to-retry part, and
        // reloads page 1 with the dialog. LinkMovementMethod is what lets the span receive taps.
        if (emptyText != null) {
            SpannableString ss = new SpannableString("服务器开小差了，点击重试");
            ss.setSpan(new ClickableSpan() {
                           @Override
                           public void onClick(@NonNull View widget) {
                               CydeZaHelp.trackViewOnClick(widget);
                               refreshData(true);
                           }

                           @Override
                           public void updateDrawState(@NonNull TextPaint ds) {
                               super.updateDrawState(ds);
                               ds.setUnderlineText(false);
                               ds.setColor(Color.parseColor("#FF7700"));
                               ds.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
                           }
                       }
                    , 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            emptyText.setText(ss);
            emptyText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (emptyImage != null) emptyImage.setImageResource(R.drawable.img_empty_404_coupon);
    }

    /**
     * The confirm button opens the coupon URL in a web view. On the "oil" tab a driver who is not
     * certified is sent to driver verification instead. The click is logged in every case with the
     * same tabType split as the list tap.
     */
    public final void showCouponDialog(ThirdCouponEntity.ThirdCouponBean coupon) {
        ShowCouponDialog couponDialog = new ShowCouponDialog();
        ShowCouponDialog.Builder builder = new ShowCouponDialog.Builder();
        builder.setTitle(coupon.getTitle());
        builder.setMessage(coupon.getValid_time_desc());
        builder.setBodyText(coupon.getDescription());
        builder.setConfirmText("去使用");
        builder.setShowBottomClose(true);
        builder.setOnClickListener(view -> {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("userType", UserManager.getUserRole());
            if (tabEntity.getSource_cid().equals("oil")) {
                paramsMap.put("tabType", 3);
                if (UserManager.isDriverCertified()) {
                    WebviewActivity.openWebview(getActivity(),
                            coupon.getUrl(), "",
                            false, false, false);
                } else {
                    VerifyUtil.startDriverVerify(getContext(), 0, null);
                }
            } else {
                paramsMap.put("tabType", 2);
                WebviewActivity.openWebview(getActivity(),
                        coupon.getUrl(), "",
                        false, false, false);
            }
            AdTrackUtil.onEvent(getContext(), "ckd_basic_app_p_click_toRide", paramsMap);
        });
        couponDialog.setBuilder(builder);
        couponDialog.show(getChildFragmentManager(), TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tabEntity = (UserCouponTabEntity) getArguments().getSerializable("tab");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_coupon, container, false);
        ButterKnife.bind(this, v);
        // initViews runs only after binding because it needs rec, swipeRefreshLayout and
        // emptyContainer from the inflated layout.
        initViews();
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewModel != null) {
            // Becoming visible reloads page 1 quietly when no further page was loaded. Otherwise
            // it requests the next page when one remains and none is loading, which shows the
            // progress dialog.
            if (page <= 1) {
                if (adapter != null) adapter.removeHeader();
                refreshData(false);
            } else if (!isLoadingMore && hasMore) {
                loadMore();
            }
        }
    }

    private void onSourceChanged(String selectedCid) {
        // 更新empty状态
        updateEmptyStatus();
    }

    /**
     * The empty status and the ad-loading flag are updated before filtering, so results meant for
     * another tab still change them. A result whose t2 is empty or differs from this tab's source
     * cid is then dropped.
     */
    private void onCouponListResult(ResultGatherTpl<ThirdCouponEntity, String> tpl) {
        updateEmptyStatus();
        if (tpl == null) {
            return;
        }
        if (tabEntity != null && viewModel != null && viewModel.getSource() != null &&
                tabEntity.getSource_cid().equals(viewModel.getSource().getValue())) {
            viewModel.getAdsLoading().postValue(false);
        }
        if (tabEntity == null || TextUtils.isEmpty(tpl.t2) || !tpl.t2.equals(tabEntity.getSource_cid())) {
            return;
        }
        // Worked cases: page 1 with 7 items sets hasMore false and isLoadedAll true. Page 1 with 0
        // items sets hasMore false, leaves isLoadedAll false and shows the empty view. Page 2 with
        // 20 items and total_count 40 gives 40 % 20 == 0 and 2 >= 2, so isLoadedAll becomes true
        // while hasMore stays true.
        isLoadingMore = false;
        if (page == 1) {
            coupons.clear();
        }

        if (tpl.t1 != null && tpl.t1.getList() != null) {
            List<ThirdCouponEntity.ThirdCouponBean> tmpList = tpl.t1.getList();
            coupons.addAll(tmpList);
            if (tmpList.size() < PAGE_SIZE) {
                hasMore = false;
                if (tmpList.size() > 0 || page != 1) {
                    isLoadedAll = true;
                }
            } else {
                if (tpl.t1.getTotal_count() % PAGE_SIZE == 0) {
                    if (page >= (tpl.t1.getTotal_count() / PAGE_SIZE)) {
                        isLoadedAll = true;
                    }
                }
                hasMore = true;
            }
            // The adapter gets "oil" or "jd" as the selected cid, and an empty string for any
            // other source.
            String selectedCid = "";
            if (tabEntity.getSource_cid().equals("oil")) {
                selectedCid = "oil";
            }
            if (tabEntity.getSource_cid().equals("jd")) {
                selectedCid = "jd";
            }
            adapter.setCoupons(coupons, selectedCid);
        }
        // Visibility follows the accumulated list, so a null list on page 2 keeps the earlier
        // items on screen.
        if (coupons.size() > 0) {
            showEmpty(false);
        } else {
            showEmpty(true);
        }
    }

    /**
     * Adds as header only the first ad whose position matches this tab's ad position; the elements
     * are cast to AdEntityVO.
     */
    private void onAdListResult(List otherAds) {
        if (ScreenUtil.isNotEmpty(otherAds)) {
            for (AdEntityVO ad : (List<AdEntityVO>) otherAds) {
                if (ad.getAdPosition().equals(tabEntity.getAd_position())) {
                    adapter.addHeader(ad);
                    break;
                }
            }
        }
    }

    /**
     * State results are filtered differently from list results: an empty t2 or a null tab passes.
     * A value of 1 shows the tap-to-retry error and flags ads as loading for the selected source.
     * A value of 2 shows the empty view on page 1, or on a later page undoes the increment made by
     * loadMore. Other values are ignored.
     */
    private void onCountResult(ResultGatherTpl<Integer, String> result) {
        if (result == null) {
            return;
        }
        if (tabEntity != null && !TextUtils.isEmpty(result.t2) && !result.t2.equals(tabEntity.getSource_cid())) {
            return;
        }
        if (result.t1 == 1) {//状态回调
            emptyContainer.setVisibility(View.VISIBLE);
            rec.setVisibility(View.GONE);
            showErrorState();
            if (tabEntity != null && viewModel != null && viewModel.getSource() != null &&
                    tabEntity.getSource_cid().equals(viewModel.getSource().getValue())) {
                viewModel.getAdsLoading().postValue(true);
            }
        } else if (result.t1 == 2) {
            if (page <= 1) {
                showEmpty(true);
            } else {
                page--;
            }
        }
    }

    /**
     * Only a true value ends loading: it dismisses the progress dialog and stops the refresh
     * animation.
     */
    private void onRefreshFinished(Boolean done) {
        if (done) {
            dismissProgressDialog();
            swipeRefreshLayout.stopRefresh();
        }
    }

}
