/*
 * Shows a selection screen for an inner-city trip's business area: a header with the departure
 * point, a list of recent businesses, and two tabbed pages of AreaSelectFragment. Static starters
 * put the launch type, a map point, an end-list source type and a result flag into the Intent.
 * onPostInitView reads them back and passes them to InnerCitySelectVM. The LiveData observers then
 * fill the header, history list, tab titles and pages. Tapping a history item either returns it as
 * the result or opens DInnerCityOrderListActivity, and then closes the screen. The history list is
 * folded to two flex lines until the user unfolds it, and collapsing the app bar cross-fades the
 * header into the title bar.
 */
package com.belralor.booking.driver.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.activity.BaseActivityWithVM;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.adapter.BusinessHistoryAdapter;
import com.belralor.booking.driver.fragment.AreaSelectFragment;
import com.belralor.booking.driver.viewmodel.InnerCitySelectVM;
import com.belralor.booking.http.Triple2;
import com.belralor.booking.me.widget.PlainTypefaceSpan;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.CustomerFlexboxLayoutManager;
import com.belralor.booking.widget.NoScrollViewPager;
import com.belralor.booking.widget.PublicPageAndCardGradientColorBackground;
import com.belralor.booking.widget.tablayout.DidaTabLayout;
import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

public class InnerCitySelectActivity extends BaseActivityWithVM<InnerCitySelectVM> {
    /**
     * Intent extra keys; the TYPE_* values are what FROM_TYPE_KEY carries, and onPostInitView
     * falls back to TYPE_FROM_DEFAULT when the extra is absent.
     */
    public static final String FROM_TYPE_KEY = "from_type";
    public static final int TYPE_FROM_DEFAULT = 0;
    public static final int TYPE_FROM_END = 1;
    public static final int TYPE_TRIP_SELECT = 2;
    public static final String EXTRA_START_POINT_KEY = "extra_start_point";
    public static final String END_LIST_SOURCE_TYPE_KEY = "end_list_source_type";
    public static final String IS_NEED_RESULT_KEY = "is_need_result";

    @BindView(R.id.root_view)
    ViewGroup root_view;

    @BindView(R.id.ll_title_bar)
    ViewGroup ll_title_bar;

    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.tv_bar_title)
    TextView tv_bar_title;

    /**
     * Starts at 85dp so the header fade has a value before layout; the title bar's global layout
     * listener replaces it with the measured height.
     */
    public int collapsedHeight = (int) ScreenUtil.dpToPxDefault(85.0f);

    @BindView(R.id.abl_title)
    AppBarLayout abl_title;

    @BindView(R.id.cl_header)
    ViewGroup cl_header;

    @BindView(R.id.bg_gradient)
    PublicPageAndCardGradientColorBackground bg_gradient;

    @BindView(R.id.tv_from_poi)
    TextView tv_from_poi;

    @BindView(R.id.rv_history)
    RecyclerView rv_history;

    @BindView(R.id.tl_business)
    DidaTabLayout tl_business;

    @BindView(R.id.vp_business_list)
    NoScrollViewPager vp_business_list;

    public CityPagerAdapter pagerAdapter;

    /**
     * Stays true while the history may be shown folded; onUnfoldClick sets it false, after which
     * the history layout listener removes itself on its next call.
     */
    public boolean foldEnabled = true;

    public AreaSelectFragment firstAreaFragment;
    public AreaSelectFragment secondAreaFragment;

    public BusinessHistoryAdapter historyAdapter;

    public CustomerFlexboxLayoutManager flexLayoutManager;

    /**
     * Holds the items shown while folded; when it is empty, the next fold pass rebuilds it from
     * the view model's stats rather than trimming it.
     */
    public List<BusinessStatEntity> visibleBusinessList = new ArrayList<>();

    /**
     * Shared launcher for the non-result starters; IS_NEED_RESULT_KEY is never set here, so the
     * view model receives false.
     */
    public static void startWithParams(Context context,
                                       int fromType, MapPointEntity startPoint,
                                       @DInnerCityOrderListActivity.EndListSourceType int endListSourceType) {
        Intent intent = new Intent(context, InnerCitySelectActivity.class);
        intent.putExtra(FROM_TYPE_KEY, fromType);
        intent.putExtra(END_LIST_SOURCE_TYPE_KEY, endListSourceType);
        intent.putExtra(EXTRA_START_POINT_KEY, startPoint);
        context.startActivity(intent);
        // The transition is only overridden when the caller is an Activity, because a plain
        // Context has no overridePendingTransition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.b8, R.anim.ay);
        }
    }

    public static void startFromContext(Context context) {
        // Opens the screen with no point and end-list source type 0.
        startWithParams(context, TYPE_FROM_DEFAULT, null, 0);
    }

    public static void startFromPoint(Context context, MapPointEntity startPoint) {
        startWithParams(context, TYPE_FROM_DEFAULT, startPoint, 0);
    }

    public static void startToEndPoint(Context context, MapPointEntity endPoint,
                                       @DInnerCityOrderListActivity.EndListSourceType int endListSourceType) {
        // The end point travels under EXTRA_START_POINT_KEY, so the view model gets it as its
        // point argument, paired with TYPE_FROM_END.
        startWithParams(context, TYPE_FROM_END, endPoint, endListSourceType);
    }

    /**
     * Sets IS_NEED_RESULT_KEY so onItemClick returns the chosen business via setResult; no
     * end-list source type is put, so it is read back as 0.
     */
    public static void startForResult(Activity activity, int fromType, MapPointEntity startPoint, int requestCode) {
        Intent intent = new Intent(activity, InnerCitySelectActivity.class);
        intent.putExtra(FROM_TYPE_KEY, fromType);
        intent.putExtra(EXTRA_START_POINT_KEY, startPoint);
        intent.putExtra(IS_NEED_RESULT_KEY, true);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.b8, R.anim.ay);
    }

    @Override
    public void onViewModelObserved() {
        super.onViewModelObserved();
        // Each LiveData drives one UI part: location feeds the header text, the business list
        // feeds the history, the title triple feeds the tabs, and the two empty flags feed the
        // area pages.
        viewModel.getLocationLiveData().observe(this, mapPointEntity -> showFromPoint(mapPointEntity));
        viewModel.getBusinessLiveData().observe(this, businessStatEntities -> showHistory(businessStatEntities));
        viewModel.getTitleLiveData().observe(this, pair -> updateBusinessTabs(pair));
        viewModel.getZoneEmptyLiveData().observe(this, aBoolean -> updateFirstAreaFold(aBoolean));
        viewModel.getBusinessEmptyLiveData().observe(this, aBoolean -> updateSecondAreaFold(aBoolean));
    }

    private void showFromPoint(MapPointEntity mapPointEntity) {
        if (mapPointEntity != null && mapPointEntity.getShort_address() != null) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // For a short address "AB" the text is 从「AB」 with length 5, so the bold span runs from
            // 5-2-1=2 to 4 and covers only "AB", leaving out the brackets.
            spannableStringBuilder.append("从「").append(mapPointEntity.getShort_address()).append("」");
            spannableStringBuilder.setSpan(new PlainTypefaceSpan(Typeface.DEFAULT_BOLD),
                                           spannableStringBuilder.length() - mapPointEntity
                                                   .getShort_address().length() - 1,
                                           spannableStringBuilder.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Appended after the span is set, and the span is exclusive at both ends, so this
            // suffix stays in the normal weight.
            spannableStringBuilder.append("出发");
            tv_from_poi.setText(spannableStringBuilder);
        }
    }

    private void showHistory(List<BusinessStatEntity> houseZoneEntityList) {
        if (historyAdapter != null) {
            // Emptying the folded subset makes the next fold pass rebuild it from the new data
            // instead of trimming stale items.
            visibleBusinessList.clear();
            historyAdapter.setData(houseZoneEntityList);
        }
        // The list is hidden whenever ListUtils reports the new data empty, even if the adapter
        // has not been created yet.
        rv_history.setVisibility(ListUtils.isEmpty(houseZoneEntityList) ? View.GONE : View.VISIBLE);
    }

    private void updateBusinessTabs(Triple2<String, String, Integer> titleTriple) {
        if (titleTriple != null) {
            // Tab 0 takes the first title and tab 1 the second, with an empty title shown as "".
            if (tl_business.getTabAt(0) != null) {
                tl_business.getTabAt(0)
                        .setText(StringUtils.isEmpty(titleTriple.first) ? "" : titleTriple.first);
            }
            if (tl_business.getTabAt(1) != null) {
                tl_business.getTabAt(1).setText(StringUtils.isEmpty(titleTriple.second) ? "" : titleTriple.second);
                TextView tvCount = tl_business.getTabAt(1).getCustomView().findViewById(R.id.count);
                if (tvCount != null) {
                    tvCount.setText(String.valueOf(titleTriple.third));
                    // The count badge on the second tab is hidden for zero or negative counts and
                    // shown otherwise.
                    tvCount.setVisibility(titleTriple.third <= 0 ? View.GONE : View.VISIBLE);
                }
            }
        }
    }

    private void updateFirstAreaFold(Boolean zoneEmpty) {
        firstAreaFragment.showAreaData(zoneEmpty);
    }

    private void updateSecondAreaFold(Boolean businessEmpty) {
        secondAreaFragment.showAreaData(businessEmpty);
        // Receiving the business-empty flag also switches the pager to the second page.
        vp_business_list.setCurrentItem(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    @Override
    public void onPostInitView() {
        // These defaults apply when the activity has no Intent, and also for any extra the Intent
        // lacks.
        int initType = TYPE_FROM_DEFAULT;
        MapPointEntity startPoint = null;
        boolean isNeedResult = false;
        int endListSourceType = 0;
        if (getIntent() != null) {
            initType = getIntent().getIntExtra(FROM_TYPE_KEY, TYPE_FROM_DEFAULT);
            endListSourceType = getIntent().getIntExtra(END_LIST_SOURCE_TYPE_KEY, 0);
            startPoint = (MapPointEntity) getIntent().getSerializableExtra(EXTRA_START_POINT_KEY);
            isNeedResult = getIntent().getBooleanExtra(IS_NEED_RESULT_KEY, false);
        }
        viewModel.initialize(initType, endListSourceType, startPoint, isNeedResult);
    }

    @Override
    public InnerCitySelectVM createViewModel() {
        return new ViewModelProvider(this).get(InnerCitySelectVM.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.c9;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // The status bar is drawn over the content, so the title bar and coordinator are padded by
        // the status bar height to stay below it.
        ScreenUtil.setFullScreenStatusBar(this);
        ll_title_bar.setPadding(ll_title_bar.getPaddingLeft(), ScreenUtil.getStatusBarHeightRes(this),
                                ll_title_bar.getPaddingRight(), ll_title_bar.getPaddingBottom());
        coordinator.setPadding(0, ScreenUtil.getStatusBarHeightRes(this), 0, 0);

        flexLayoutManager = new CustomerFlexboxLayoutManager(InnerCitySelectActivity.this);
        rv_history.setLayoutManager(flexLayoutManager);
        // Tab titles come from the pager adapter's getPageTitle, so the adapter's page titles are
        // the initial tab texts until updateBusinessTabs overwrites them.
        tl_business.setupWithViewPager(vp_business_list);
        tl_business.addOnTabSelectedListener(new DidaTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(DidaTabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(DidaTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(DidaTabLayout.Tab tab) {
            }
        });
        historyAdapter = new BusinessHistoryAdapter();
        historyAdapter.setActionListener(new BusinessHistoryAdapter.ActionListener() {
            @Override
            public void onUnfoldClick() {
                // Turning folding off first keeps the history layout listener from folding the
                // list again, then the full list is shown.
                foldEnabled = false;
                updateHistoryFold(false, 0);
            }

            @Override
            public void onClearClick() {
                viewModel.clearBusinesses();
            }

            @Override
            public void onItemClick(int position, BusinessStatEntity item) {
                if (item != null) {
                    // The choice is recorded in the view model on both paths, before the screen
                    // either returns a result or opens the order list.
                    viewModel.selectBusiness(item);
                    if (viewModel.isNeedResult()) {
                        Intent intent = new Intent();
                        // The result carries an empty zone string with the chosen business item.
                        intent.putExtra("des_zone", "");
                        intent.putExtra("des_business", item);
                        setResult(RESULT_OK, intent);
                    } else {
                        DInnerCityOrderListActivity.startWithOptions(context,
                                                                     viewModel.getEndListSourceType(),
                                                                     viewModel.getLocation2(),
                                                                     "", item, false);
                    }

                    // Both paths close this screen after acting on the tap.
                    finish();
                    overridePendingTransition(R.anim.r, R.anim.b9);
                }
            }
        });
        rv_history.setAdapter(historyAdapter);

        firstAreaFragment = AreaSelectFragment.newInstance(102);
        secondAreaFragment = AreaSelectFragment.newInstance(101);
        List<AreaSelectFragment> fragmentList = new ArrayList<>();
        fragmentList.add(firstAreaFragment);
        fragmentList.add(secondAreaFragment);
        List<String> pageTitles = new ArrayList<>();
        pageTitles.add(viewModel.getCityTitle());
        pageTitles.add(viewModel.getAreaName());
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible area page is resumed, and
        // the other is held at started.
        pagerAdapter = new CityPagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragmentList,
                                            pageTitles);
        vp_business_list.setAdapter(pagerAdapter);
        // Paging is driven by code, such as tab taps or setCurrentItem(1), rather than by swipes.
        vp_business_list.setNoScroll(true);
        abl_title.addOnOffsetChangedListener((appBarLayout, i) -> onTitleOffsetChanged(appBarLayout, i));
        ll_title_bar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is only removed once a positive height is measured, so an early
                // pass with height 0 does not end it.
                collapsedHeight = ll_title_bar.getMeasuredHeight();
                if (collapsedHeight > 0) {
                    // The header cannot collapse below the title bar's height, which leaves the
                    // title bar fully visible when the header is collapsed.
                    cl_header.setMinimumHeight(collapsedHeight);
                    ll_title_bar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        rv_history.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Once unfolded, the listener detaches so later layouts never fold the list again.
                if (!foldEnabled) {
                    rv_history.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                if (flexLayoutManager != null && !ListUtils.isEmpty(flexLayoutManager.getFlexLines())) {
                    List<FlexLine> flexLines = flexLayoutManager.getFlexLines();
                    // Folding happens only when the items wrap past two lines; the items on the
                    // first two lines become the folded count.
                    if (flexLines.size() > 2) {
                        int linesCount = 2;
                        int visibleCount = 0;
                        for (int i = 0; i < linesCount; i++) {
                            if (flexLines.get(i) != null) {
                                visibleCount += flexLines.get(i).getItemCount();
                            }
                        }
                        // Each later layout pass that still finds more than two lines reaches
                        // updateHistoryFold with a non-empty visible list, so it drops one more
                        // item per pass.
                        updateHistoryFold(true, visibleCount);
                    }
                }
            }
        });
    }

    public final void updateHistoryFold(boolean isFold, int foldTextCount) {
        // Folding needs view model data; if the stats are empty, or isFold is false, the adapter
        // gets the full stats list unfolded.
        if (isFold && !ListUtils.isEmpty(viewModel.getBusinessStats())) {
            if (ListUtils.isEmpty(visibleBusinessList)) {
                visibleBusinessList.clear();
                // Takes the first min(count, size) stats; for example, count 7 with 5 stats keeps
                // all 5.
                for (int i = 0; i < Math.min(foldTextCount, viewModel.getBusinessStats()
                        .size()); i++) {
                    BusinessStatEntity item = viewModel.getBusinessStats().get(i);
                    visibleBusinessList.add(item);
                }
            } else {
                // A non-empty subset is trimmed by its last item, so repeated passes shrink it one
                // item at a time.
                visibleBusinessList.remove(visibleBusinessList.size() - 1);
            }
            historyAdapter.updateData(visibleBusinessList, true);
        } else {
            historyAdapter.updateData(viewModel.getBusinessStats(), false);
        }
    }

    private void onTitleOffsetChanged(AppBarLayout appBarLayout, int i) {
        // This is the fraction of the collapsible range scrolled. For a header of 300px and
        // collapsedHeight 85px, an offset of -21.5 gives 21.5/215 = 0.1.
        float alpha = Math.abs(i) * 1.0f / (cl_header.getHeight() - collapsedHeight);
        if (alpha < 0.2f) {
            // The first 20% of the collapse is stretched over the full fade, so 0.1 becomes 0.5,
            // and from 0.2 onwards alpha is 1.
            alpha = alpha / 0.2f;
        } else {
            alpha = 1;
        }
        tv_bar_title.setAlpha(alpha);
        // The title and the departure text cross-fade, and their alphas always sum to 1.
        tv_from_poi.setAlpha(1 - alpha);
        // mutate() keeps the alpha change on this view's drawable instead of a drawable that may
        // be shared with other views.
        ll_title_bar.getBackground().mutate().setAlpha((int) (alpha * 255));
        tl_business.getBackground().mutate().setAlpha((int) (alpha * 255));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @OnClick(R.id.iv_back)
    public void onClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        // Leaving via the back icon reports RESULT_CANCELED to a caller that used startForResult.
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.r, R.anim.b9);
    }

    /**
     * Serves the two area pages as fixed instances, with tab titles taken by the same index.
     */
    public static class CityPagerAdapter extends FragmentStatePagerAdapter {
        public List<AreaSelectFragment> fragments;
        public List<String> tabTitles;

        public CityPagerAdapter(@NonNull FragmentManager fm, int behavior, List<AreaSelectFragment> fragments,
                                List<String> tabTitles) {
            super(fm, behavior);
            this.fragments = fragments;
            this.tabTitles = tabTitles;
        }

        @Override
        public int getCount() {
            // A null or empty list yields no pages.
            return ListUtils.isEmpty(fragments) ? 0 : fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance for each position, so the pager shows the very fragments
            // the activity keeps in firstAreaFragment and secondAreaFragment.
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Returns "" only when the title list is empty; otherwise it indexes that list by
            // position, so it needs one title per page.
            return ListUtils.isEmpty(tabTitles) ? "" : tabTitles.get(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
