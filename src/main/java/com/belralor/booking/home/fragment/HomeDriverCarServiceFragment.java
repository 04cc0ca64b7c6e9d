/*
 * Shows a driver's cars as a swipeable pager, a rotating notice strip and several ad lists, and
 * keeps them current. initAndBindVM creates the view model, observes its LiveData streams and
 * calls refreshData. refreshData sends two REST requests, one for cars and one for service ads,
 * and asks the view model for multi-style ads. The car response builds the pager pages and the
 * indicator bars. The service-ad response is stored in serviceAd, and later view-model results
 * patch its sections in place before redrawing adapter2. Event-bus events trigger reloads, and
 * scroll changes are recorded in scrollY and reported to the parent fragment.
 */
package com.belralor.booking.home.fragment;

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
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.driver.adapter.DriverMultiStyleAdapter;
import com.belralor.booking.driver.entity.DriverCarItemEntity;
import com.belralor.booking.driver.entity.DriverCarsInfo;
import com.belralor.booking.driver.entity.DriverServiceAdEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.home.adapter.MultiStyleAdapter;
import com.belralor.booking.home.viewmodel.HomeCarServiceViewModel;
import com.belralor.booking.newdriverhome.fragment.MainDriverFragment;
import com.belralor.booking.newpassengerhome.hepler.DriverNewHomePageConfigHelper;
import com.belralor.booking.widget.RollView;
import com.rockerhieu.emojicon.EmojiconTextView;

import com.belralor.booking.notification.EventBusHelper;
import app.chat.model.AdRefreshEvent;
import app.chat.model.AuthorizedInfoRequestEvent;
import app.chat.model.LoginStateEvent;
import app.carpool.model.EmptyModelOne;
import app.prefs.AppPreferences;
import app.util.TextHelper;
import app.util.GlideImageUtils;
import app.util.CollectionUtils;
import passenger.view.TextInputListener;
import app.home.view.RouteOptionCallback;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util2.ScreenUtil;
import app.util2.AdReporter;
import app.device2.DriverCarViews;
import com.belralor.booking.me.controller.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Network callbacks, LiveData observers and event-bus handlers all share the public fields below,
 * so each of them checks that the fragment and its adapters still exist before touching views.
 */
@Instrumented
public class HomeDriverCarServiceFragment extends BaseFragment {


    /**
     * Shown in place of recyclerView_ad_list whenever the service-ad request fails or returns no
     * entity.
     */
    @BindView(R.id.iv_empty)
    public ImageView iv_empty;

    /**
     * Wraps the notice RollView and is hidden whenever the notice ad list is null or empty.
     */
    @BindView(R.id.rl_car_service_rollView)
    public ViewGroup rl_car_service_rollView;
    @BindView(R.id.car_service_rollView)
    public RollView car_service_rollView;

    @BindView(R.id.recycleView_multi_ad)
    public RecyclerView multiRecycleView;
    /**
     * Hosts adapter2, which renders the sections of serviceAd.
     */
    @BindView(R.id.recyclerView_ad_list)
    public RecyclerView recyclerView_ad_list;
    /**
     * The latest service-ad response, which may be null. Observers write fresh ad lists into its
     * sections, so a new response replaces those patches until the view model delivers again.
     */
    public DriverServiceAdEntity serviceAd;
    public HomeCarServiceViewModel viewModel;
    public MultiStyleAdapter multiAdapter;


    @BindView(R.id.rl_viewpager_parent)
    public RelativeLayout rl_viewpager_parent;
    @BindView(R.id.ll_line_select)
    public LinearLayout ll_line_select;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    /**
     * Rebuilt on every successful car load. The old instance is kept only so its page listener can
     * be removed from viewPager.
     */
    public HomeDriverCarAdapter carAdapter;

    /**
     * carList and adViews run in parallel: pager position i shows adViews.get(i) for
     * carList.get(i).
     */
    public List<DriverCarItemEntity> carList;
    public List<View> adViews;
    /**
     * Vertical offset of the NestedScrollView root, read by the parent through getScrollOffset.
     */
    public int scrollY;
    /**
     * One indicator bar per car. It is set to null in onDestroyView so updateIndicators builds new
     * bars inside the newly bound ll_line_select.
     */
    public View[] lineViews;
    public DriverMultiStyleAdapter adapter2;
    public int topTabIndex=0;
    public RouteOptionCallback listener;

    /**
     * Forwards origin text changes from the multi-style adapter to the view model's openTask.
     * Destination changes are ignored.
     */
    public TextInputListener listener2 = new TextInputListener() {
        @Override
        public void onOriginChanged(String start) {
            viewModel.openTask(start);
        }
        @Override
        public void onDestinationChanged(String end) {

        }
    };

    @Override
    public void initAndBindVM() {
        super.initAndBindVM();

        viewModel = new ViewModelProvider(this).get(HomeCarServiceViewModel.class);
        // A null or empty list is ignored, so the ads already shown stay on screen.
        viewModel.getHomeAdLiveData().observe(this, entities -> {
            if(entities!=null&&entities.size()>0) {
                if(multiAdapter!=null){
                    multiAdapter.setAds(entities);
                }
            }
        });
        viewModel.getNoticeAds().observe(this,entities->bindRollView(entities));
        // This observer and the three after it each patch one section of serviceAd and redraw
        // adapter2. If serviceAd has not arrived yet or lacks that section, the update is dropped.
        viewModel.getKingKongAds().observe(this,adBeanListResponse -> {
            if(serviceAd !=null&& serviceAd.getMiddle_ad()!=null){
                serviceAd.getMiddle_ad().setAd_list(adBeanListResponse);
                if(adapter2!=null){
                    adapter2.notifyDataSetChanged();
                }
            }
        });
        viewModel.getRotationBanners().observe(this,adBeanListResponse -> {
            if(serviceAd !=null&& serviceAd.getBanner()!=null){
                serviceAd.getBanner().setAd_list(adBeanListResponse);
                if(adapter2!=null){
                    adapter2.notifyDataSetChanged();
                }
            }
        });
        viewModel.getWelfareAds().observe(this,adBeanListResponse -> {
            if(serviceAd !=null&& serviceAd.getWelfare()!=null){
                serviceAd.getWelfare().setAd_list(adBeanListResponse);

                if(adapter2!=null){
                    adapter2.notifyDataSetChanged();
                }
            }
        });
        viewModel.getCarpoolFinanceAds().observe(this,adBeanListResponse -> {
            if(serviceAd !=null&& serviceAd.getDriver_finance()!=null){
                serviceAd.getDriver_finance().setAd_list(adBeanListResponse);
                if(adapter2!=null){
                    adapter2.notifyDataSetChanged();
                }
            }
        });
        // Passing true clears the cached plate, so the first car load opens on page 0.
        refreshData(true);

    }

    public int getScrollOffset(){
        return scrollY;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The scroll listener is attached only when the layout root is a NestedScrollView, so
        // scrollY stays 0 for any other root.
        View view = inflater.inflate(R.layout.fragment_home_driver_car_service, container, false);
        if(view instanceof NestedScrollView){
            view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View scrolledView, int i, int i1, int i2, int i3) {
                    // Reads the position from the view rather than the callback arguments, then
                    // tells the parent so it can recolor its divider.
                    scrollY = scrolledView.getScrollY();
                    notifyParentScroll();
                }
            });
        }

        // The @BindView fields are null until this bind runs, so no view field may be used before
        // onCreateView returns.
        ButterKnife.bind(this, view);
        return view;
    }


    /**
     * Two parent classes share the simple name MainDriverFragment, and the feature flag picks
     * which one is expected. Any other parent gets no notification.
     */
    private void notifyParentScroll(){
        Fragment parent = getParentFragment();
        if(DriverNewHomePageConfigHelper.Companion.getInstance().isNewHomePageEnabled()){
            if(parent instanceof MainDriverFragment){
                ((MainDriverFragment) parent).updateSplitColor();
            }
        }else {
            if(parent instanceof com.belralor.booking.home.fragment.MainDriverFragment){
                ((com.belralor.booking.home.fragment.MainDriverFragment) parent).updateSplitColor();
            }
        }

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onViewCreated, so events stop arriving once the views are
        // gone.
        EventBusHelper.unregister(this);
        lineViews = null;
        // Clearing rollAdapter makes the next bindRollView build a new adapter for the newly bound
        // RollView instead of updating one attached to the old view.
        rollAdapter = null;
    }

    /**
     * 收到登录事件后刷新当前数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent model) {
        // Reloads only for a login with state 1 when the user has driver verification. Any other
        // login state change is ignored.
        if (model!=null&&model.state==1 && UserManager.hasDriverVerification()){
            refreshData(true);
        }
    }



    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These lists must exist before any car response arrives, because bindCarsInfo and the
        // pager adapter read them without a null check.
        carList = new ArrayList<>();
        adViews = new ArrayList<>();

        adapter2 = new DriverMultiStyleAdapter(getFragmentManager());
        recyclerView_ad_list.setAdapter(adapter2);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mActivity);
        multiAdapter = new MultiStyleAdapter();
        // Lets origin input inside the multi-style list reach the view model through listener2.
        multiAdapter.setMultiOrderTaskListener2(listener2);

        multiRecycleView.setLayoutManager(layoutManager);
        multiRecycleView.setAdapter(multiAdapter);

        // Called here only to set topTabIndex, which loadServiceAds later passes to
        // loadCarLifeAds. The return value is not needed.
        syncParentTabIndex();

        EventBusHelper.register(this);
    }


    /**
     * Pages come from adViews, and the adapter also acts as the pager's page listener to move the
     * highlighted indicator bar.
     */
    public class HomeDriverCarAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        @Override
        public int getCount() {
            return carList.size() != 0 ? carList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }
        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every page be instantiated again after a data change
            // instead of being kept.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The modulo wraps the position onto the view list. For example, with 3 views,
            // position 4 maps to view 1.
            int sel = position % adViews.size();
            View currentView = adViews.get(sel);
            // Views are reused across adapters and destroyItem never removes them. Adding a view
            // that still has a parent throws IllegalStateException, so it is detached first.
            ViewParent parent = currentView.getParent();
            if (parent != null) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(currentView);
            }
            container.addView(currentView);
            return currentView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position,  @NonNull Object object) {
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // Keeps the highlighted bar in step with the page the user swipes to.
            updateIndicator(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }

    }
    /**
     * Rebuilds the bars only when their count differs from the car count. For example, going from
     * 3 cars to 3 cars keeps the old bars, while going from 3 to 4 rebuilds them. Each bar is 10dp
     * by 2dp with a 5dp right margin, and only the first starts highlighted.
     */
    private void updateIndicators() {
        if (lineViews == null || lineViews.length != carList.size()) {
            ll_line_select.removeAllViews();
            lineViews = new View[carList.size()];
            for (int i = 0; i < lineViews.length; i++) {
                View mView = new View(mActivity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)ScreenUtil.dpToPx(10.0f),(int)ScreenUtil.dpToPx(2.0f));
                params.rightMargin= (int)ScreenUtil.dpToPx(5.0f);
                mView.setLayoutParams(params);
                if (i == 0) {
                    mView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.color_FF7700, null));
                } else {
                    mView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.color_4DCED5DC, null));
                }
                lineViews[i] = mView;
                ll_line_select.addView(mView);
            }
        }
        // Made visible unconditionally, because bindCarsInfo calls this only when there are at
        // least two cars.
        ll_line_select.setVisibility(View.VISIBLE);
    }

    /*
     * 高亮指示器指定位置
     */
    private void updateIndicator(int position) {
        if (lineViews == null || lineViews.length == 0) {
            return;
        }
        // Wraps the position onto the bars. For example, with 5 bars, position 7 highlights bar 2.
        int pos = position % lineViews.length;
        for (int i = 0; i < lineViews.length; i++) {
            if (i == pos) {
                lineViews[i].setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.color_FF7700, null));
            } else {
                lineViews[i].setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.color_4DCED5DC, null));
            }
        }
    }

    /**
     * 重新加载车辆信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AuthorizedInfoRequestEvent info) {
        // Events can arrive while the fragment is detached, so a reload happens only when it is
        // added.
        if(isAdded()){
            loadCarsInfo();
        }
    }

    /**
     * 重新加载车辆信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyModelOne model) {
        if(isAdded()){
            loadCarsInfo();
        }
    }

    /**
     * 广告图刷新
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdRefreshEvent model) {
        if(isAdded()){
            loadServiceAds();
        }
    }

    /**
     * isFirst clears the cached plate so getSelectedCarIndex falls back to the first car. Cars and
     * service ads reload in either case.
     */
    public void refreshData(boolean isFirst) {
        if (isFirst){
            AppPreferences.getInstance().cacheStringPlain("sp_driver_service_cae_num", "");
        }
        loadCarsInfo();
        loadServiceAds();
        if (viewModel!=null){
            // viewModel is null until initAndBindVM runs, so calls before then skip the
            // multi-style ads.
            viewModel.loadMultiStyleAds(syncParentTabIndex());
        }
    }



    /**
     * Resets topTabIndex to 0, then copies it from the parent. Under the new home page it comes
     * from indexTabType, otherwise from cityId. It stays 0 when the parent has another type or the
     * field is null.
     */
    private int syncParentTabIndex(){
        topTabIndex = 0;
        Fragment parent = this.getParentFragment();
        if(DriverNewHomePageConfigHelper.Companion.getInstance().isNewHomePageEnabled()){
            if(parent instanceof MainDriverFragment){
                Integer parentTabIndex = ((MainDriverFragment) parent).indexTabType ;
                if(parentTabIndex!=null){
                    topTabIndex=parentTabIndex;
                }
            }
        }else {
            if(parent instanceof com.belralor.booking.home.fragment.MainDriverFragment){
                Integer parentTabIndex = ((com.belralor.booking.home.fragment.MainDriverFragment) parent).cityId ;
                if(parentTabIndex!=null){
                    topTabIndex=parentTabIndex;
                }
            }
        }
        return topTabIndex;
    }

    /**
     * Requests the driver's cars for the current user id. A failure or network error binds null,
     * which hides the pager area.
     */
    private void loadCarsInfo() {
        HashMap<String,String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        RestNetClient.getInstance().getAsync("carpool/sustain/driver/page/car", params,
                new NetClient.ApiCallback<DriverCarsInfo>() {
                    @Override
                    public void onResponse(DriverCarsInfo response) {
                        if(!isAdded()) {
                            return;
                        }
                        bindCarsInfo(response);
                    }
                    @Override
                    public void onFail(BaseEntity result) {
                        super.onFail(result);
                        bindCarsInfo((DriverCarsInfo)null);
                    }
                    @Override
                    public void onNetError(Exception e) {
                        super.onNetError(e);
                        bindCarsInfo((DriverCarsInfo)null);
                    }
                });
    }


    /**
     * Returns the index of the first car whose plate equals the cached plate string. It returns 0
     * when the cache is empty, the list is empty, nothing matches, or an exception occurs. For
     * example, cached "B" with plates A, B, C gives 1.
     */
    private int getSelectedCarIndex(List<DriverCarItemEntity> list){
        int pos = 0;
        try {
            String carNum = AppPreferences.getInstance().readCachedString("sp_driver_service_cae_num","");
            if(TextHelper.isEmpty(carNum)||CollectionUtils.isEmpty(list)){
                return 0;
            }
            for(int i=0,len=list.size();i<len;i++){
                DriverCarItemEntity current = (DriverCarItemEntity)list.get(i);
                if(current!=null){
                    if(carNum.equals(current.getCarplate())){
                        pos = i;
                        break;
                    }
                }
            }
        }catch (Exception e){
        }
        return pos;
    }
    /**
     * A response with an entity shows the list, hands the entity to adapter2 and asks the view
     * model for car-life ads, which the section observers then write into serviceAd. The listener
     * gets onOptionDetail(2, null, null) after every delivered response and onOptionSelected(2)
     * after a failure.
     */
    private void loadServiceAds(){
        HashMap<String,String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        RestNetClient.getInstance().getAsync("active/driver/page/car", params, new NetClient.ApiCallback<DriverServiceAdEntity>() {
            @Override
            public void onResponse(DriverServiceAdEntity entity) {
                if(!isAdded()) {
                    return;
                }
                // Stored even when null, which makes the section observers drop their updates
                // until a real entity arrives.
                serviceAd =entity;
                if (adapter2!=null&&entity!=null){
                    recyclerView_ad_list.setVisibility(View.VISIBLE);
                    iv_empty.setVisibility(View.GONE);
                    adapter2.setAdEntity(entity);
                    if(viewModel!=null) {
                        viewModel.loadCarLifeAds(topTabIndex);
                    }
                }else {
                    recyclerView_ad_list.setVisibility(View.GONE);
                    iv_empty.setVisibility(View.VISIBLE);

                }
                if(listener!=null){
                    listener.onOptionDetail(2,null,null);
                }

            }

            @Override
            public void onFail(BaseEntity result) {
                super.onFail(result);
                if(!isAdded()) {
                    return;
                }
                recyclerView_ad_list.setVisibility(View.GONE);
                iv_empty.setVisibility(View.VISIBLE);
                if(listener!=null){
                    listener.onOptionSelected(2);
                }
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                if(!isAdded()) {
                    return;
                }

                recyclerView_ad_list.setVisibility(View.GONE);
                iv_empty.setVisibility(View.VISIBLE);
                if(listener!=null){
                    listener.onOptionSelected(2);
                }                }
        });
    }

    /**
     * Hides the pager when the response is null or has no cars. Otherwise it replaces the car list
     * and the page views, then rebuilds the adapter.
     */
    private void bindCarsInfo(@Nullable DriverCarsInfo response) {
        if (response!=null&&!CollectionUtils.isEmpty(response.getCar_info_list())){
            rl_viewpager_parent.setVisibility(View.VISIBLE);
            carList.clear();
            carList.addAll(response.getCar_info_list());
            adViews.clear();
            // Replaces the list object itself, so the pager adapter reads the new views through
            // the field.
            adViews = DriverCarViews.createCarViews(response,mActivity);
            // Indicator bars appear only for two or more cars. A single car hides the strip.
            if (carList.size() >= 2) {
                updateIndicators();
            } else {
                ll_line_select.setVisibility(View.GONE);
            }
            if (carAdapter != null) {
                // Removing the old adapter's listener keeps only one page listener on the pager at
                // a time.
                viewPager.removeOnPageChangeListener(carAdapter);
            }
            carAdapter = new HomeDriverCarAdapter();
            viewPager.setAdapter(carAdapter);
            int pos = getSelectedCarIndex(carList);
            // Jumps to the car whose plate was cached. The listener is added only afterwards, so
            // this jump fires no onPageSelected on carAdapter, and updateIndicator is called
            // directly instead.
            viewPager.setCurrentItem(pos);
            updateIndicator(pos);
            viewPager.addOnPageChangeListener(carAdapter);
        }else {
            rl_viewpager_parent.setVisibility(View.GONE);
        }

    }


    /**
     * Created on the first non-empty notice list and reused afterwards by swapping its data.
     */
    public RollView.RollAdapter rollAdapter;
    /**
     * Does nothing if the activity is gone, hides the strip for an empty list, and otherwise shows
     * the given ads.
     */
    private void bindRollView(final List<AdEntityVO> ads){
        if(mActivity != null && !mActivity.isDestroyed()) {
            if (CollectionUtils.isEmpty(ads)){
                rl_car_service_rollView.setVisibility(View.GONE);
            }else {
                rl_car_service_rollView.setVisibility(View.VISIBLE);
                car_service_rollView.setAlphaEnabled(true);
                if (rollAdapter==null){
                    rollAdapter = new RollView.RollAdapter<AdEntityVO>(ads) {
                        @Override
                        public View createView(Context context, ViewGroup viewGroup, View convertView, AdEntityVO data) {
                            // Reuses the recycled item view when there is one, and inflates the
                            // item layout only when none is available.
                            if (convertView==null){
                                LayoutInflater inflate = LayoutInflater.from(mActivity);
                                convertView= XMLParseInstrumentation.inflate(inflate, R.layout.item_index_ad, null);
                            }

                            if(data!=null){
                                EmojiconTextView tv = convertView.findViewById(R.id.emojiconTextView);
                                tv.setTextColor(Color.parseColor("#FF7700"));
                                ImageView iv = convertView.findViewById(R.id.iv_notice);
                                if (tv!=null){
                                    tv.setText(data.getDescription());
                                }
                                if (iv!=null){
                                    GlideImageUtils.loadWithResourcePlaceholders(data.getImageUrl(), iv, R.drawable.icon_operation_text_carlife);
                                }

                                // Reports an exposure each time an item view is bound to data.
                                AdReporter.reportAdVoExposure(mActivity,convertView,data);
                            }

                            return convertView;
                        }

                        @Override
                        public void onItemSelected(AdEntityVO item, int pos) {
                            if(item!=null&&isAdded()) {
                                // The selection event is reported only while the fragment is
                                // attached.
                                AdReporter.onEvent(mActivity,  "ckd_basic_app_d_click_notice_pos_view");
                            }
                        }
                    };
                    car_service_rollView.setAdapter(rollAdapter);
                }else {
                    rollAdapter.setDataList(ads);
                    rollAdapter.notifyDataChanged();
                }

                // Set again on every call so the click uses the latest ads list. Positions outside
                // that list are ignored.
                car_service_rollView.setOnItemClick(new RollView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if(CollectionUtils.isEmpty(ads)||position<0||position>ads.size()-1){
                            return;
                        }
                        AdEntityVO item = ads.get(position);
                        if(item!=null){
                            //点击“车生活”的rollview 上报
                            AdReporter.handleAdVoAction(mActivity,item);
                            AdReporter.onEvent(mActivity,  "ckd_basic_app_d_click_notice_pos");
                        }

                    }
                });
            }
        }
    }

    /**
     * The callback is invoked with code 2 after each service-ad response or failure.
     */
    public void setListener(RouteOptionCallback listener) {
        this.listener = listener;
    }
}
