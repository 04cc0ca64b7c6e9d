/*
 * Shows a driver's cars as swipeable pages with line indicators, plus several ad sections, and
 * refreshes them from the network and the view model. refreshData clears the cached plate when
 * asked, then loadCarInfo feeds showCarInfo, which builds the pager and indicators. loadAdService
 * stores serviceAd, and the view model's LiveData observers write ad lists into its sections
 * before notifying driverAdapter. Event bus events reload parts of the screen; the subscription is
 * registered in onViewCreated and dropped in onDestroyView. The network callbacks and the
 * observers all touch the same view and adapter fields.
 */
package com.belralor.booking.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.adapter.DriverMultiStyleAdapter;
import com.belralor.booking.driver.entity.DriverCarItemEntity;
import com.belralor.booking.driver.entity.DriverCarsInfo;
import com.belralor.booking.driver.entity.DriverServiceAdEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.home.adapter.MultiStyleAdapter;
import com.belralor.booking.home.viewmodel.HomeCarServiceViewModel;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.AccreditEvent;
import com.belralor.booking.notification.event.CarInfoChangeEvent;
import com.belralor.booking.notification.event.ConnectionChangeEvent;
import com.belralor.booking.passenger.event.CarInfoRefreshEvent;
import com.belralor.booking.util.AdTrackUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.RollView;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import passenger.view.ErrorListener;
import passenger.view.TextInputListener;
import app.device2.DriverCarViews;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import storage2.UserPrefs;

public class HomeDriverCarServiceNewFragment extends BaseFragment {

    @BindView(R.id.iv_empty)
    ImageView iv_empty;
    @BindView(R.id.recyclerView_ad_list)
    RecyclerView recyclerView_ad_list;
    @BindView(R.id.rl_viewpager_parent)
    RelativeLayout rl_viewpager_parent;
    @BindView(R.id.ll_line_select)
    LinearLayout ll_line_select;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.car_service_rollView)
    RollView car_service_rollView;
    @BindView(R.id.rl_car_service_rollView)
    ViewGroup rl_car_service_rollView;
    @BindView(R.id.recycleView_multi_ad)
    RecyclerView multiRecycleView;
    @BindView(R.id.llContent)
    LinearLayout llContent;

    /**
     * Replaced by a new instance each time showCarInfo gets cars; it is also the pager's
     * page-change listener, so the old one is removed first.
     */
    public CarPagerAdapter pagerAdapter;

    /**
     * Filled by showCarInfo; its size sets the pager's page count and the number of indicator
     * bars.
     */
    public List<DriverCarItemEntity> carInfoList;

    /**
     * Page views for the pager, replaced as a whole by each successful car load; instantiateItem
     * indexes into it.
     */
    public List<View> pageViews;

    /**
     * One bar per car. buildIndicators reuses the array while the car count stays the same.
     */
    public View[] lineIndicators;

    /**
     * Stays 0 until setCityId is called; it is passed to the view model's ad loads.
     */
    public int cityId = 0;
    public DriverMultiStyleAdapter driverAdapter;
    /**
     * Last ad-service response, possibly null. The apply*AdList observers write into its sections,
     * so ad lists that arrive while it is null are dropped.
     */
    public DriverServiceAdEntity serviceAd;
    /**
     * Vertical scroll offset of the root scroll view, updated by onScrollChanged.
     */
    public int scrollY;
    public HomeCarServiceViewModel viewModel;
    public MultiStyleAdapter multiAdapter;

    /**
     * Told about code 2 when the ad-service request ends: onError(2, null, null) on a response,
     * onStatus(2) on failure.
     */
    public ErrorListener refreshCallback;
    /**
     * Created on the first non-empty notice list; later lists swap its data instead of making a
     * new adapter.
     */
    public RollView.RollAdapter rollAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_driver_car_service_new, container, false);
        // The scroll listener is attached only when the layout root is a NestedScrollView;
        // otherwise scrollY stays at its last value.
        if (view instanceof NestedScrollView) {
            view.setOnScrollChangeListener(this::onScrollChanged);
        }
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Reads the offset from the view rather than the parameter; both give the new vertical
        // position.
        this.scrollY = v.getScrollY();
        onScrollUpdated();
    }

    public final void onScrollUpdated() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so a recreated view does not end up with
        // a double subscription.
        EventBusHelper.unregister(this);
        // Nulling the bars makes buildIndicators create new ones in the next view's container,
        // instead of reusing bars still attached to the destroyed layout.
        lineIndicators = null;
        rollAdapter = null;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConnectionChangeEvent event) {
        // Reloads only for code 1 and a verified driver. Passing true clears the cached plate, so
        // the pager then opens on the first car.
        if (event != null && event.code == 1 && UserManager.isDriverVerified()) {
            refreshData(true);
        }
    }



    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void initAndBindVM() {
        super.initAndBindVM();
        viewModel = new ViewModelProvider(this).get(HomeCarServiceViewModel.class);
        viewModel.getHomeAdLiveData().observe(this, adList -> {
            // A null or empty list leaves the ads already shown in place.
            if (adList != null && adList.size() > 0 && multiAdapter != null) {
                multiAdapter.setAds(adList);
            }
        });
        // Each observer below routes one ad group: notices to the roll view, and the other lists
        // into serviceAd sections.
        viewModel.getNoticeAds().observe(this, this::showRollAd);
        viewModel.getKingKongAds().observe(this, this::applyMiddleAdList);
        viewModel.getRotationBanners().observe(this, this::applyBannerAdList);
        viewModel.getWelfareAds().observe(this, this::applyWelfareAdList);
        viewModel.getCarpoolFinanceAds().observe(this, this::applyDriverFinanceAdList);

        // Runs after viewModel is assigned, so the multi-style ad load inside refreshData is not
        // skipped.
        refreshData(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusHelper.register(this);

        // Both lists must exist before any car response arrives, because showCarInfo clears them.
        carInfoList = new ArrayList<>();
        pageViews = new ArrayList<>();

        driverAdapter = new DriverMultiStyleAdapter(getFragmentManager());
        recyclerView_ad_list.setAdapter(driverAdapter);

        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        multiAdapter = new MultiStyleAdapter();
        // Passes origin changes from the multi-style list to viewModel.openTask.
        multiAdapter.setMultiOrderTaskListener2(taskListener);
        multiRecycleView.setLayoutManager(manager);
        multiRecycleView.setAdapter(multiAdapter);

        getCityId();
        // Posted so the margin change runs after layout params are in place. It is skipped if the
        // activity field is null by then.
        llContent.post(new Runnable() {
            @Override
            public void run() {
                if(activityForLayout(HomeDriverCarServiceNewFragment.this) !=null) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) llContent.getLayoutParams();
                    // Keeps the existing margins and adds 80 dp, converted to pixels, to the
                    // bottom margin only.
                    params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin + ScreenUtil.dpToPxInt(activityForLayout0(HomeDriverCarServiceNewFragment.this), 80));
                }
            }
        });
    }

    public final int getCityId() {
        return cityId;
    }

    public int getScrollY() {
        return scrollY;
    }

    /**
     * With isRefresh false the cached plate is kept, so the pager reselects the same car after
     * reloading.
     */
    public void refreshData(boolean isRefresh) {
        if (isRefresh) {
            // An empty cached plate makes findSelectedCarIndex fall back to index 0.
            UserPrefs.getInstance().cacheString("sp_driver_service_cae_num", "");
        }
        loadCarInfo();
        loadAdService();
        if (viewModel != null) {
            // Skipped while viewModel is still null.
            viewModel.loadMultiStyleAds(getCityId());
        }

    }

    public final void loadCarInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("carpool/sustain/driver/page/car", params, new NetClient.ResultCallback<DriverCarsInfo>() {
            @Override
            public void onResponse(DriverCarsInfo response) {
                // A response after the fragment is detached is ignored. Failures hide the pager
                // through showCarInfo(null).
                if (!isAdded()) return;
                showCarInfo(response);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                showCarInfo(null);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                showCarInfo(null);
            }
        });
    }

    public final void showCarInfo(@Nullable DriverCarsInfo response) {
        // A null response or an empty car list hides the whole pager block; the old pages are not
        // rebuilt.
        if (response == null || ListUtils.isEmpty(response.getCar_info_list())) {
            if (rl_viewpager_parent != null) {
                rl_viewpager_parent.setVisibility(View.GONE);
            }
        } else {
            if (rl_viewpager_parent != null) {
                rl_viewpager_parent.setVisibility(View.VISIBLE);
            }
            //vp数据赋值
            carInfoList.clear();
            carInfoList.addAll(response.getCar_info_list());
            pageViews.clear();
            // Pages are built from the whole response, one per car, and indexed by pager position.
            pageViews = DriverCarViews.createCarViews(response, mActivity);
            // With fewer than two cars there is nothing to switch between, so the indicator row is
            // hidden; for example, a single car shows no bars.
            if (carInfoList.size() >= 2) {
                buildIndicators();
            } else {
                ll_line_select.setVisibility(View.GONE);
            }

            // Removing the old adapter's listener stops listeners from piling up across refreshes.
            if (pagerAdapter != null) {
                viewPager.removeOnPageChangeListener(pagerAdapter);
            }
            pagerAdapter = new CarPagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            // The listener is added only after setCurrentItem, so this first selection is not
            // reported to it; highlightIndicator is called directly instead.
            int currentIndex = findSelectedCarIndex(carInfoList);
            viewPager.setCurrentItem(currentIndex);
            highlightIndicator(currentIndex);
            viewPager.addOnPageChangeListener(pagerAdapter);
        }
    }

    /**
     * Loads the service ad layout for the current user; the result drives the ad list or the empty
     * image.
     */
    public final void loadAdService() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("active/driver/page/car", params, new NetClient.ResultCallback<DriverServiceAdEntity>() {
            @Override
            public void onResponse(DriverServiceAdEntity adEntity) {

                if (!isAdded()) return;

                // Stored even when null, which makes the apply*AdList observers ignore later
                // lists.
                serviceAd = adEntity;
                if (driverAdapter != null && adEntity != null) {
                    recyclerView_ad_list.setVisibility(View.VISIBLE);

                    iv_empty.setVisibility(View.GONE);

                    // Car-life ads are requested only after a non-null response has set serviceAd,
                    // whose sections the observers fill.
                    driverAdapter.setAdEntity(adEntity);
                    if (viewModel != null) {
                        viewModel.loadCarLifeAds(getCityId());
                    }
                } else {
                    recyclerView_ad_list.setVisibility(View.GONE);
                    iv_empty.setVisibility(View.VISIBLE);
                }
                // Reported on every successful response, whether or not it carried data.
                if (refreshCallback != null) {
                    refreshCallback.onError(2, null, null);
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                // Failure paths check isAdded before touching views, then show the empty image
                // instead of the list.
                if (!isAdded()) return;
                recyclerView_ad_list.setVisibility(View.GONE);
                iv_empty.setVisibility(View.VISIBLE);
                if (refreshCallback != null) {
                    refreshCallback.onStatus(2);
                }
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                if (!isAdded()) return;
                recyclerView_ad_list.setVisibility(View.GONE);
                iv_empty.setVisibility(View.VISIBLE);
                if (refreshCallback != null) {
                    refreshCallback.onStatus(2);
                }
            }
        });
    }


    /**
     * Rebuilds bars only when the count changes; for example, going from 3 cars to 3 reuses them,
     * while 3 to 4 makes four new ones. Each bar is 10×2 dp with a 5 dp right margin, and bar 0
     * starts highlighted.
     */
    public final void buildIndicators() {
        if (lineIndicators == null || lineIndicators.length != carInfoList.size()) {
            ll_line_select.removeAllViews();
            lineIndicators = new View[carInfoList.size()];
            for (int i = 0; i < lineIndicators.length; i++) {
                View view = new View(mActivity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) ScreenUtil.dpToPxDefault(10.0F), (int) ScreenUtil.dpToPxDefault(2.0F));
                params.rightMargin = (int) ScreenUtil.dpToPxDefault(5.0F);
                view.setLayoutParams(params);
                if (i == 0) {
                    view.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.color_FF7700, null));
                } else {
                    view.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.color_4DCED5DC, null));
                }
                lineIndicators[i] = view;
                ll_line_select.addView(view);
            }
        }
        // Shown even when the bars were reused, because showCarInfo may have hidden the row for a
        // one-car list.
        ll_line_select.setVisibility(View.VISIBLE);
    }

    public final void highlightIndicator(int position) {
        if (lineIndicators == null || lineIndicators.length == 0) {
            return;
        }

        // Wraps the position into range; with 3 bars, position 4 highlights bar 1.
        int targetPosition = position % lineIndicators.length;

        for (int i = 0; i < lineIndicators.length; i++) {
            if (i == targetPosition) {
                lineIndicators[i].setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.color_FF7700, null));
            } else {
                lineIndicators[i].setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.color_4DCED5DC, null));
            }
        }
    }

    /**
     * 寻找第一个被选中的车
     */
    public final int findSelectedCarIndex(List<DriverCarItemEntity> list) {
        // Returned unchanged when there is no cached plate, the list is empty, no plate matches,
        // or anything throws. A plate matching item 2 of 3 returns 2.
        int index = 0;
        try {
            String carNum = UserPrefs.getInstance().getString2("sp_driver_service_cae_num", "");
            if (!StringUtils.isEmpty(carNum) && !ListUtils.isEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    // Null entries are skipped rather than compared, so they never match.
                    if (list.get(i) == null) {
                        continue;
                    }
                    if (carNum.equals(list.get(i).getCarplate())) {
                        index = i;
                        break;
                    }
                }
            }

        } catch (Exception e) {

        }
        return index;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    /**
     * Serves the views held in pageViews as pages and also listens for page changes to move the
     * indicator highlight.
     */
    public class CarPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        @Override
        public int getCount() {
            return carInfoList.size() == 0 ? 0 : carInfoList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Wraps the position into pageViews, so three views at position 4 give view 1; this
            // assumes pageViews is not empty while the count is above zero.
            int currentItem = position % pageViews.size();
            View view = pageViews.get(currentItem);
            ViewParent parent = view.getParent();
            // Views are reused across adapters and refreshes. Android refuses to add a view that
            // already has a parent, so it is detached first.
            if (parent != null) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as changed, so notifyDataSetChanged makes the pager instantiate
            // all pages again.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the bar highlight in step with swipes after the initial selection.
            highlightIndicator(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }


    }


    /**
     * Writes the view model's middle-area ads into serviceAd; it does nothing until an ad-service
     * response with a middle section is stored.
     */
    private void applyMiddleAdList(List<AdEntityVO> middleAds) {
        if (serviceAd != null && serviceAd.getMiddle_ad() != null) {
            serviceAd.getMiddle_ad().setAd_list(middleAds);

            if (driverAdapter != null) {
                driverAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Same pattern as the middle ads, for the banner section.
     */
    private void applyBannerAdList(List<AdEntityVO> bannerAds) {
        if (serviceAd != null && serviceAd.getBanner() != null) {
            serviceAd.getBanner().setAd_list(bannerAds);


            if (driverAdapter != null) {
                driverAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same pattern, for the welfare section.
     */
    private void applyWelfareAdList(List<AdEntityVO> welfareAds) {
        if (serviceAd != null && serviceAd.getWelfare() != null) {
            serviceAd.getWelfare().setAd_list(welfareAds);


            if (driverAdapter != null) {
                driverAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same pattern, for the driver finance section.
     */
    private void applyDriverFinanceAdList(List<AdEntityVO> carpoolFinaceAds) {
        if (serviceAd != null && serviceAd.getDriver_finance() != null) {
            serviceAd.getDriver_finance().setAd_list(carpoolFinaceAds);

            if (driverAdapter != null) {
                driverAdapter.notifyDataSetChanged();
            }
        }


    }

    /**
     * Whoever sets this gets the code-2 signals from loadAdService.
     */
    public void setRefreshCallback(ErrorListener refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CarInfoChangeEvent event) {
        if (isAdded()) {
            loadCarInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CarInfoRefreshEvent event) {
        if (isAdded()) {
            loadCarInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccreditEvent event) {
        if (isAdded()) {
            loadAdService();
        }
    }

    /**
     * Only origin changes are acted on; onDestinationChanged does nothing.
     */
    public TextInputListener taskListener = new TextInputListener() {

        @Override
        public void onOriginChanged(String activityCode) {
            // Relies on viewModel having been set in initAndBindVM before the list can call this.
            viewModel.openTask(activityCode);
        }

        @Override
        public void onDestinationChanged(String position) {
        }
    };



    public final void showRollAd(List<AdEntityVO> ads) {
        // Skips the update when the activity is gone, since the roll view items inflate from it.
        if (mActivity == null || mActivity.isDestroyed()) {
            return;
        }
        // An empty or null list hides the notice bar but keeps the adapter for later lists.
        if (ListUtils.isEmpty(ads)) {
            rl_car_service_rollView.setVisibility(View.GONE);
        } else {
            rl_car_service_rollView.setVisibility(View.VISIBLE);
            car_service_rollView.setAlphaEnabled(true);
            if (rollAdapter == null) {
                rollAdapter = new RollView.RollAdapter<AdEntityVO>(ads) {
                    @Override
                    public View createView(Context context, ViewGroup parent, View itemView, AdEntityVO adEntityVO) {
                        // Reuses the recycled item view when one is passed in; otherwise it
                        // inflates one with no parent.
                        if (itemView == null) {
                            itemView = LayoutInflater.from(activityForItem(HomeDriverCarServiceNewFragment.this)).inflate(R.layout.item_index_ad, null);
                        }
                        if (adEntityVO != null) {
                            EmojiconTextView emojiconTextView = itemView.findViewById(R.id.emojiconTextView);
                            emojiconTextView.setTextColor(Color.parseColor("#FF7700"));
                            ImageView iv_notice = itemView.findViewById(R.id.iv_notice);
                            emojiconTextView.setText(adEntityVO.getDescription());
                            if (iv_notice != null) {
                                // Uses a local fallback icon when the image cannot be loaded.
                                GlideImageUtil.loadWithFallbackRes(adEntityVO.getImageUrl(), iv_notice, R.drawable.icon_operation_text_carlife);
                            }
                            // Binds exposure tracking to this item view for the ad it now shows.
                            AdTrackUtil.bindAdExposureVo(activityForAdView(HomeDriverCarServiceNewFragment.this), itemView, adEntityVO);
                        }
                        return itemView;
                    }

                    @Override
                    public void onItemSelected(AdEntityVO item, int position) {
                        if (item != null) {
                            // Selection is logged only while the fragment is attached.
                            if (!isAdded()) {
                                return;
                            }
                            AdTrackUtil.onEvent(activityForEvent(HomeDriverCarServiceNewFragment.this), "ckd_basic_app_d_click_notice_pos_view");
                        }
                    }
                };
                car_service_rollView.setAdapter(rollAdapter);
            } else {
                // Swaps in the new list and tells the roll view to redraw.
                rollAdapter.setDataList(ads);
                rollAdapter.notifyDataChanged();
            }
            // Set again on every call so the click handler captures the latest ads list; the
            // bounds check drops indexes outside that list.
            car_service_rollView.setOnItemClick(new RollView.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int currentIndex) {
                    if (!ListUtils.isEmpty(ads) && currentIndex >= 0 && currentIndex < ads.size()) {
                        AdEntityVO adEntityVO = ads.get(currentIndex);
                        if (adEntityVO != null) {
                            AdTrackUtil.reportClick(activityForAdClick(HomeDriverCarServiceNewFragment.this), adEntityVO);
                            AdTrackUtil.onEvent(activityForClickEvent(HomeDriverCarServiceNewFragment.this), "ckd_basic_app_d_click_notice_pos");
                        }
                    }
                }
            });
        }
    }

    /**
     * The static accessors from here to the end read or set fields of the given fragment, or
     * forward to its methods. Each activity accessor returns the same mActivity field.
     */
    public static Activity activityForLayout(HomeDriverCarServiceNewFragment homeDriverCarServiceNewFragment) {
        return homeDriverCarServiceNewFragment.mActivity;
    }
    public static Activity activityForLayout0(HomeDriverCarServiceNewFragment homeDriverCarServiceNewFragment) {
        return homeDriverCarServiceNewFragment.mActivity;
    }

    public static Activity activityForItem(HomeDriverCarServiceNewFragment homeDriverCarServiceNewFragment) {
        return homeDriverCarServiceNewFragment.mActivity;
    }

    public static Activity activityForAdView(HomeDriverCarServiceNewFragment homeDriverCarServiceNewFragment) {
        return homeDriverCarServiceNewFragment.mActivity;
    }

    public static Activity activityForEvent(HomeDriverCarServiceNewFragment homeDriverCarServiceNewFragment) {
        return homeDriverCarServiceNewFragment.mActivity;
    }

    public static Activity activityForAdClick(HomeDriverCarServiceNewFragment homeDriverCarServiceNewFragment) {
        return homeDriverCarServiceNewFragment.mActivity;
    }

    public static Activity activityForClickEvent(HomeDriverCarServiceNewFragment homeDriverCarServiceNewFragment) {
        return homeDriverCarServiceNewFragment.mActivity;
    }

    /**
     * Returns the live list, not a copy, so callers see later updates from showCarInfo.
     */
    public static List getCarInfoList(HomeDriverCarServiceNewFragment homeDriverCarServiceNewFragment) {
        return homeDriverCarServiceNewFragment.carInfoList;
    }

    public static List getPageViews(HomeDriverCarServiceNewFragment homeDriverCarServiceNewFragment) {
        return homeDriverCarServiceNewFragment.pageViews;
    }

    /**
     * Forwards to highlightIndicator, with the same modulo wrapping and empty-array guard.
     */
    public static void selectIndicatorFor(HomeDriverCarServiceNewFragment homeDriverCarServiceNewFragment, int i) {
        homeDriverCarServiceNewFragment.highlightIndicator(i);
    }

    public static HomeCarServiceViewModel getViewModel(HomeDriverCarServiceNewFragment homeDriverCarServiceNewFragment) {
        return homeDriverCarServiceNewFragment.viewModel;
    }

    public static MultiStyleAdapter getMultiAdapter(HomeDriverCarServiceNewFragment homeDriverCarServiceNewFragment) {
        return homeDriverCarServiceNewFragment.multiAdapter;
    }

    /**
     * Forwards to showCarInfo, so a null info hides the pager.
     */
    public static void applyCarInfo(HomeDriverCarServiceNewFragment homeDriverCarServiceNewFragment, DriverCarsInfo info) {
        homeDriverCarServiceNewFragment.showCarInfo(info);
    }

    /**
     * Returns the value it stores, without copying it and without notifying the adapter.
     */
    public static DriverServiceAdEntity setServiceAd(HomeDriverCarServiceNewFragment homeDriverCarServiceNewFragment, DriverServiceAdEntity adEntity) {
        homeDriverCarServiceNewFragment.serviceAd = adEntity;
        return adEntity;
    }

    public static DriverMultiStyleAdapter getDriverAdapter(HomeDriverCarServiceNewFragment homeDriverCarServiceNewFragment) {
        return homeDriverCarServiceNewFragment.driverAdapter;
    }

    public static int getCityIdFor(HomeDriverCarServiceNewFragment homeDriverCarServiceNewFragment) {
        return homeDriverCarServiceNewFragment.cityId;
    }

    public static ErrorListener getRefreshCallback(HomeDriverCarServiceNewFragment homeDriverCarServiceNewFragment) {
        return homeDriverCarServiceNewFragment.refreshCallback;
    }
}
