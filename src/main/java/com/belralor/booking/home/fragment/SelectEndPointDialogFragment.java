/*
 * Shows a top-anchored dialog where the driver picks a destination: a business area when
 * isInnerCity is true, otherwise a city. onViewCreated binds the views, starts observing
 * SelectEndPointViewModel (which loads data for the passed location), then builds the history list
 * and a two-page pager of EndPointListFragment lists. LiveData updates drive the start-point
 * label, history chips, tab titles, page lists, ad banner and the empty or network-error view,
 * with checkEmptyState deciding whether content is shown. Choosing a business or city saves it
 * through the view model, reports it to the optional OnEndPointSelectedListener and dismisses;
 * city picks also go to DriverHomePageViewModel.changeNearRoutes when one is set, while choosing a
 * zone only refreshes the business page.
 */
package com.belralor.booking.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.taxi.CityListLoader;

import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.IPoiEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ZoneStatEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.CityChooseEntity;
import com.belralor.booking.home.activity.SelectPointActivity;
import com.belralor.booking.home.adapter.EndPointHistoryListAdapter;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.belralor.booking.home.viewmodel.SelectEndPointViewModel;
import com.belralor.booking.home.widget.NoScrollViewPager;
import com.belralor.booking.http.Triple2;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.widget.PlainTypefaceSpan;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.DriverHomePageTemporaryRouteHistoryCityListBeClearedEvent;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.belralor.booking.util.AdTrackUtil;
import app.util2.ResourceUtil;
import com.belralor.booking.widget.MaxHeightNestedScrollView;
import com.belralor.booking.widget.tablayout.DidaTabLayout;
import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util3.ImageLoader2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import storage2.UserPrefs;

/**
 * Dialog fragment that also handles its own clicks: the close icon and, in city mode, the
 * end-point row.
 */
public class SelectEndPointDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Argument keys; KEY_IS_INNER_CITY and KEY_LOCATION are written by newInstance and read back
     * in onCreate.
     */
    public static final String KEY_IS_INNER_CITY = "is_inner_city";
    public static final String KEY_LOCATION = "location";
    public static final String KEY_START_POINT = "extra_start_point";

    public static final int DEFAULT_FROM_TYPE = 2;
    public static final String KEY_FROM_TYPE = "from_type";
    public static final String KEY_IS_NEED_RESULT = "is_need_result";
    public ConstraintLayout rootLayout;
    public TextView startPointText;
    public TextView selectEndPointText;
    public ViewGroup endPointLayout;
    public MaxHeightNestedScrollView scrollView;
    public RecyclerView historyRecyclerView;
    public EndPointHistoryListAdapter historyAdapter;
    public DidaTabLayout tabLayout;
    public NoScrollViewPager viewPager;
    public CustomRoundImageView adImageView;
    public Group emptyGroup;
    public TextView emptyText;
    public ImageView emptyImage;
    public ImageView closeButton;
    public SelectEndPointViewModel viewModel;

    /**
     * Mode flag read from the arguments, false when absent; it picks the header, how history and
     * list taps are read, and the first tab title.
     */
    public boolean isInnerCity;
    /**
     * Start location handed to loadForLocation once, from observeViewModel.
     */
    public MapPointEntity location;
    /**
     * Both collaborators are optional and every use is null-checked, so the dialog also works with
     * neither set.
     */
    public OnEndPointSelectedListener selectionListener;
    public DriverHomePageViewModel driverViewModel;

    /**
     * Page 0 and page 1 of the pager, created in setupContent; observers check them for null
     * because they can run before they exist.
     */
    public EndPointListFragment cityListFragment;
    public EndPointListFragment businessListFragment;

    /**
     * True until the user unfolds the history; while true, each layout pass of the history list
     * may fold it to two lines, and the first pass after it turns false unregisters the listener.
     */
    public boolean isListening = true;

    /**
     * Prefix of the history shown while folded; the second history observer clears it on every
     * history change, so the next fold rebuilds it from fresh data.
     */
    public List<BusinessStatEntity> foldedItems = new ArrayList<BusinessStatEntity>();
    /**
     * Carries the delayed animation restore posted from onResume; onDestroy drops anything still
     * pending.
     */
    public Handler handler = new Handler();

    /**
     * Receives the final choice: onCityChosen gets the city id, name and baidu_city_id value,
     * onBusinessChosen the business entity.
     */
    public interface OnEndPointSelectedListener {
        void onCityChosen(int cityId, String cityName, int baiduCityId);

        void onBusinessChosen(BusinessStatEntity entity);
    }

    /**
     * Serves a fixed list of pages; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on
     * screen is resumed.
     */
    public static final class EndPointPagerAdapter extends FragmentStatePagerAdapter {
        public final List<EndPointListFragment> fragments;
        public final List<String> pageTitles;

        public EndPointPagerAdapter(@NonNull FragmentManager fm,
                                    List<String> pageTitles,
                                    List<EndPointListFragment> fragments) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.pageTitles = pageTitles;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            // A null or empty page list means zero pages rather than a crash.
            return ListUtils.isEmpty(fragments)
                    ? 0
                    : fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Returns "" when there are no titles; entries may themselves be null, and the
            // cityNameLiveData observer overwrites tab texts later anyway.
            return ListUtils.isEmpty(pageTitles)
                    ? "" : pageTitles.get(position);
        }

        @Override
        public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
            // Pages always come from getItem, so no saved page state is restored.
        }
    }

    /**
     * Putting mode and location in the arguments lets them survive fragment recreation, since
     * onCreate reads them back from there.
     */
    public static SelectEndPointDialogFragment newInstance(boolean isInnerCity, MapPointEntity location) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_INNER_CITY, isInnerCity);
        args.putSerializable(KEY_LOCATION, location);
        SelectEndPointDialogFragment fragment = new SelectEndPointDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this so the listener can be set in the same chain as newInstance.
     */
    public SelectEndPointDialogFragment setSelectionListener(OnEndPointSelectedListener selectionListener) {
        this.selectionListener = selectionListener;
        return this;
    }

    public void setDriverViewModel(DriverHomePageViewModel viewModel) {
        driverViewModel = viewModel;
    }

    /**
     * Maps a baidu_city_id value to the app's city id by scanning the city list stored as JSON in
     * UserPrefs; returns 0 when the stored text is empty, parses to an empty list, or has no
     * match.
     */
    public final int findCityIdByBaiduId(int baiduId) {
        List<ProvinceCityEntity> carpoolProvinceCityList = LocationManager.getCityList();
        if (carpoolProvinceCityList == null || carpoolProvinceCityList.isEmpty()) {
            // Only starts a load when the LocationManager cache is empty; the lookup below reads
            // the stored file either way, not that cache.
            new CityListLoader().loadCities();
        }
        String local_city_list_data = UserPrefs.getInstance().getStringFromFile("dida_city", "city_list_data", "");
        if (!StringUtils.isEmpty(local_city_list_data)) {
            // The TypeToken subclass keeps the generic element type so Gson builds
            // CityChooseEntity objects instead of maps.
            List<CityChooseEntity> citys = new Gson().fromJson(local_city_list_data, new TypeToken<List<CityChooseEntity>>() {
            }.getType());
            if (!ListUtils.isEmpty(citys)) {
                // Sorting uses CityChooseEntity's own ordering, so when several entries share the
                // same baidu id the first in sorted order wins.
                Collections.sort(citys);
                for (CityChooseEntity city : citys) {
                    if (city.getBaidu_city_id() == baiduId) {
                        return city.getId();
                    }
                }
            }
        }
        return 0;
    }

    public static void onCityUpdated(ProvinceCityEntity entity) {

    }

    /**
     * Does nothing while checkEmptyState reports detached, empty or error; otherwise shows the
     * first ad item when it has an image URL and hides the banner when it does not.
     */
    private void showAdBanner(AdNewEntity adEntity) {
        if (!checkEmptyState()) {
            if (adEntity != null && !ListUtils.isEmpty(adEntity.getList())
                    && !TextUtils.isEmpty(adEntity.getList().get(0).getImageUrl())) {
                adImageView.setVisibility(View.VISIBLE);
                ImageLoader2.loadUrlContext(getContext(), adEntity.getList().get(0).getImageUrl(), adImageView);
                adImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.a(v);
                        // The click opens the same first item whose image was loaded, against
                        // whichever activity is current at click time.
                        AdTrackUtil.openAdTarget(DiDaApplicationLike.getCurrentActivity(), adEntity.getList().get(0));
                    }
                });
            } else {
                adImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Puts back the top_dialog_anim style that onStop cleared; skipped when the dialog or its
     * window is gone.
     */
    private void restoreWindowAnimations() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setWindowAnimations(R.style.top_dialog_anim);
        }
    }

    /**
     * Builds the error message with a tappable retry part. offset is the length of the leading
     * text, so the span covers only the appended part: 9 leading characters plus 4 appended gives
     * a span from 9 to 13.
     */
    public final SpannableStringBuilder createNetworkErrorText() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("当前网络状况不佳，");
        int offset = spannableStringBuilder.length();
        spannableStringBuilder.append("点击重试");
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                // 重试
                if (viewModel != null && viewModel.locationLiveData.getValue() != null) {
                    viewModel.loadForLocation(isInnerCity, viewModel.locationLiveData.getValue(), false);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Restyles the link with a fixed colour, bold face and no underline instead of the
                // default link look.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF108FA2"));
                ds.setUnderlineText(false);
                ds.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }, offset, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Wires the header, the history list and the two pages; it must run after observeViewModel
     * because it reads viewModel directly.
     */
    public final void setupContent() {
        // Inner-city mode shows a plain label; city mode shows the end-point row, whose click
        // opens SelectPointActivity through onClick.
        if (isInnerCity) {
            selectEndPointText.setVisibility(View.VISIBLE);
            endPointLayout.setVisibility(View.GONE);
        } else {
            selectEndPointText.setVisibility(View.GONE);
            endPointLayout.setVisibility(View.VISIBLE);
        }
        endPointLayout.setOnClickListener(this);

        historyAdapter = new EndPointHistoryListAdapter(isInnerCity);
        // Folding needs the laid-out flex lines, so it runs on every global layout of the history
        // list rather than when data is set.
        historyRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isListening) {
                    historyRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                // Folding applies only in inner-city mode, and the cast assumes the list uses a
                // FlexboxLayoutManager.
                if (isInnerCity
                        && historyRecyclerView.getLayoutManager() != null
                        && !ListUtils.isEmpty(((FlexboxLayoutManager)historyRecyclerView.getLayoutManager()).getFlexLines())) {
                    List<FlexLine> lines = ((FlexboxLayoutManager)historyRecyclerView.getLayoutManager()).getFlexLines();
                    // Counts the items on the first two lines, e.g. lines holding 4, 3 and 2 items
                    // give realCount 7, so the first seven history items are kept.
                    if (lines.size() > 2) {
                        // 大于两行，折叠到两行
                        int realCount = 0;
                        for (int i = 0; i < 2; i++) {
                            if (lines.get(i) != null) {
                                realCount += lines.get(i).getItemCount();
                            }
                        }
                        setHistoryFolded(true, realCount);
                    }
                }
            }
        });
        historyAdapter.setOnClickListener(new EndPointHistoryListAdapter.ClickListener() {
            @Override
            public void onUnfold() {
                // Cleared first so the layout pass triggered by the full list does not fold it
                // again.
                isListening = false;
                if (isInnerCity) {
                    setHistoryFolded(false, 0);
                } else {
                    // City mode never builds foldedItems, so unfolding simply reloads the full
                    // history unfolded.
                    historyAdapter.setData(viewModel.historyLiveData.getValue(), false);
                }
            }

            @Override
            public void onClear() {
                // The clear event goes out before the mode-specific list is cleared, in both
                // modes.
                EventBusHelper.post(new DriverHomePageTemporaryRouteHistoryCityListBeClearedEvent());

                if (isInnerCity) {
                    // 业务区
                    viewModel.clearNearbyList();
                } else {
                    // 城市
                    viewModel.resetHistoryCities();
                }
            }

            @Override
            public void onItemClick(int position, IPoiEntity item) {
                // Dismisses before saving and reporting, so listeners run with the dialog already
                // closing.
                dismiss();
                if (isInnerCity) {
                    // 业务区
                    if (item instanceof BusinessStatEntity) {
                        BusinessStatEntity business = (BusinessStatEntity) item;
                        viewModel.saveBusinessStat(business);
                        if (selectionListener != null) {
                            selectionListener.onBusinessChosen(business);
                        }
                    }
                } else {
                    // 城市
                    if (item instanceof ProvinceCityEntity) {
                        ProvinceCityEntity city = (ProvinceCityEntity)item;
                        viewModel.saveCityHistory(city);
                        int cityId = city.getId();
                        // A missing id (zero or negative) is resolved from baidu_city_id and
                        // written back onto the entity, which becomes 0 when no stored city
                        // matches.
                        if (city.getId() <= 0) {
                            cityId = findCityIdByBaiduId(city.getBaidu_city_id());
                            city.setId(cityId);
                        }
                        if (selectionListener != null) {
                            selectionListener.onCityChosen(cityId, city.getCityName(), city.getBaidu_city_id());
                        }
                        // Passes a one-item list because changeNearRoutes takes a list of points.
                        if (driverViewModel != null) {
                            List<IPoiEntity> temp = new ArrayList<IPoiEntity>();
                            temp.add(item);
                            driverViewModel.changeNearRoutes(temp, isInnerCity);
                        }
                    }
                }
            }
        });
        historyRecyclerView.setAdapter(historyAdapter);

        // Titles are taken from cityNameLiveData at setup time and are null before a value is
        // posted; the cityNameLiveData observer fills the tabs later.
        tabLayout.setupWithViewPager(viewPager);
        List<String> titles = new ArrayList<>();
        titles.add(viewModel.cityNameLiveData.getValue() == null ? null : viewModel.cityNameLiveData.getValue().first);
        titles.add(viewModel.cityNameLiveData.getValue() == null ? null : viewModel.cityNameLiveData.getValue().second);

        List<EndPointListFragment> fragments = new ArrayList<>();
        cityListFragment = EndPointListFragment.newInstance();
        businessListFragment = EndPointListFragment.newInstance();

        // Page 0 lists zones in inner-city mode and hot cities in city mode, so one listener
        // branches on the mode.
        cityListFragment.setOnPoiSelectListener(new EndPointListFragment.OnPoiSelectListener() {
            @Override
            public void onPoiSelect(IPoiEntity poi, int position) {
                if (poi == null) {
                    return;
                }
                if (isInnerCity) {
                    // 业务区
                    if (poi.getType() == 1) {
                        BusinessStatEntity entity = new BusinessStatEntity();
                        entity.setTitle(poi.getTitle());
                        entity.setType(poi.getType());
                        viewModel.saveBusinessStat(entity);
                        if (selectionListener != null) {
                            selectionListener.onBusinessChosen(entity);
                        }
                        dismiss();
                    } else {
                        // Any other type is a zone: the tap only moves the selection and refreshes
                        // page 1, and the dialog stays open; out-of-range positions are ignored.
                        List allZoneList = viewModel.hotZoneLiveData.getValue();
                        if (ListUtils.isEmpty(allZoneList) || position < 0 || position >= allZoneList.size()) {
                            return;
                        }

                        // Unmarks the previously selected zone only when the stored index falls
                        // inside the current list.
                        if (viewModel.getCurrentZonePosition() >= 0 && viewModel.getCurrentZonePosition() < allZoneList.size()) {
                            ((ZoneStatEntity) allZoneList.get(viewModel.getCurrentZonePosition())).setSelected(false);
                        }
                        ZoneStatEntity selectedZone = (ZoneStatEntity) allZoneList.get(position);
                        selectedZone.setSelected(true);
                        viewModel.setCurrentZonePosition(position);

                        // The zone list and its businesses are re-posted only when the zone has
                        // businesses; otherwise page 1 keeps its old items while the tab title
                        // still changes below.
                        if (!ListUtils.isEmpty(selectedZone.getHot_business())) {
                            viewModel.hotZoneLiveData.postValue(allZoneList);
                            viewModel.hotBusinessLiveData.postValue(selectedZone.getHot_business());
                        }

                        // Keeps the first title and sets tab 1's title to the zone name with the
                        // zone's count as its badge.
                        viewModel.cityNameLiveData.postValue(new Triple2<>(viewModel.cityNameLiveData.getValue().first, poi.getTitle(), poi.getNum()));
                    }
                } else {
                    // 热门城市
                    if (poi instanceof CityStatEntity) {
                        CityStatEntity cityStatEntity = (CityStatEntity)poi;
                        ProvinceCityEntity entity = new ProvinceCityEntity();
                        entity.setId(cityStatEntity.getCity_id());
                        entity.setCityName(cityStatEntity.getCity_name());
                        viewModel.saveCityHistory(entity);

                        if (driverViewModel != null) {
                            List<IPoiEntity> temp = new ArrayList<IPoiEntity>();
                            temp.add(poi);
                            driverViewModel.changeNearRoutes(temp, isInnerCity);
                        }
                        if (selectionListener != null) {
                            selectionListener.onCityChosen(entity.getId(), entity.getCityName(), entity.getBaidu_city_id());
                        }
                    }
                    dismiss();
                }
            }
        });
        // Page 1 only accepts BusinessStatEntity items; other taps are ignored and the dialog
        // stays open.
        businessListFragment.setOnPoiSelectListener(new EndPointListFragment.OnPoiSelectListener() {
            @Override
            public void onPoiSelect(IPoiEntity poi, int position) {
                if (poi == null) {
                    return;
                }
                if (poi instanceof BusinessStatEntity) {
                    BusinessStatEntity item = (BusinessStatEntity) poi;
                    viewModel.saveBusinessStat(item);
                    if (selectionListener != null) {
                        selectionListener.onBusinessChosen(item);
                    }
                    dismiss();
                }
            }
        });
        // Order fixes the page indexes: cities or zones on 0, businesses on 1, which the
        // hotBusiness observer and tab code rely on.
        fragments.add(cityListFragment);
        fragments.add(businessListFragment);
        // Pages restored after recreation are dropped so the adapter shows the new instances.
        FragmentTransaction staleTransaction = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof EndPointListFragment) {
                staleTransaction.remove(fragment);
            }
        }
        // commitNow finishes the removal before the adapter attaches, so it cannot pick up the
        // stale pages.
        staleTransaction.commitNow();
        viewPager.setAdapter(new EndPointPagerAdapter(getChildFragmentManager(), titles, fragments));
        // Swiping is off; pages change through the tabs and when hot businesses are posted.
        viewPager.setNoScroll(true);
    }

    /**
     * Must run before observeViewModel and setupContent, which use these fields without null
     * checks.
     */
    public final void bindViews(View container) {
        rootLayout = container.findViewById(R.id.root);
        startPointText = container.findViewById(R.id.tvStartPoint);
        selectEndPointText = container.findViewById(R.id.tvSelectEndPoint);
        endPointLayout = container.findViewById(R.id.tvEndPoint);
        scrollView = container.findViewById(R.id.scrollView);
        historyRecyclerView = container.findViewById(R.id.rvHistoryList);
        tabLayout = container.findViewById(R.id.tabLayout);
        viewPager = container.findViewById(R.id.viewPager);
        adImageView = container.findViewById(R.id.ivAd);
        emptyGroup = container.findViewById(R.id.groupEmpty);
        emptyText = container.findViewById(R.id.tvEmpty);
        emptyImage = container.findViewById(R.id.ivEmpty);
        closeButton = container.findViewById(R.id.ivClose);

        closeButton.setOnClickListener(this);
    }

    /**
     * Observers are bound to the fragment's own lifecycle rather than the view's; the annotation
     * silences lint about that.
     */
    @SuppressLint("FragmentLiveDataObserve")
    public final void observeViewModel() {
        // Scoped to this fragment, so the same view model survives configuration changes.
        viewModel = new ViewModelProvider(this).get(SelectEndPointViewModel.class);

        viewModel.locationLiveData.observe(this, new Observer<MapPointEntity>() {
            @Override
            public void onChanged(@Nullable MapPointEntity mapPointEntity) {
                // loadForLocation posts null when there is neither a start point nor a device fix
                String address = mapPointEntity == null ? null : mapPointEntity.getShort_address();
                if (TextUtils.isEmpty(address)) {
                    address = "定位中...";
                }
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("从「").append(address).append("」");
                // Bolds only the address: with address "abc", "从「abc」" has length 6 and the span
                // runs from 6-3-1=2 to 5, excluding the closing bracket.
                builder.setSpan(new PlainTypefaceSpan(Typeface.DEFAULT_BOLD), builder.length() - address.length() - 1, builder.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append("出发");
                startPointText.setText(builder);
            }
        });
        // Two observers are registered on historyLiveData and both run on each change; this one
        // only shows the list.
        viewModel.historyLiveData.observe(this, new Observer<List<? extends IPoiEntity>>() {
            @Override
            public void onChanged(List<? extends IPoiEntity> pois) {
                if (checkEmptyState()) {
                    return;
                }
                showHistoryList(pois);
            }
        });
        viewModel.historyLiveData.observe(this, new Observer<List<? extends IPoiEntity>>() {
            @Override
            public void onChanged(List<? extends IPoiEntity> pois) {
                if (checkEmptyState()) {
                    return;
                }
                // Clearing here makes the next fold rebuild foldedItems from the new history
                // instead of trimming the old one.
                foldedItems.clear();
                showHistoryList(pois);
            }
        });
        viewModel.cityNameLiveData.observe(this, new Observer<Triple2<String, String, Integer>>() {
            @Override
            public void onChanged(Triple2<String, String, Integer> stringStringTriple2) {
                // 配置 Tab
                if (stringStringTriple2 == null) {
                    return;
                }
                // Tab 0 shows the first title in inner-city mode and a fixed title in city mode.
                DidaTabLayout.Tab tab = tabLayout.getTabAt(0);
                if (tab != null) {
                    if (isInnerCity) {
                        tab.setText(stringStringTriple2.first);
                    } else {
                        tab.setText("热门城市");
                    }
                }
                tab = tabLayout.getTabAt(1);
                if (tab != null) {
                    tab.setText(stringStringTriple2.second);
                    View tabCustomView = tab.getCustomView();
                    if (tabCustomView == null) {
                        return;
                    }
                    TextView countText = tabCustomView.findViewById(R.id.count);
                    if (countText == null) {
                        return;
                    }
                    // The badge shows only a positive count: third = 12 shows "12", while 0 or
                    // null hides it.
                    if (stringStringTriple2.third != null && stringStringTriple2.third > 0) {
                        countText.setVisibility(View.VISIBLE);
                        countText.setText(String.valueOf(stringStringTriple2.third));
                    } else {
                        countText.setVisibility(View.GONE);
                    }
                }
            }
        });
        viewModel.hotZoneLiveData.observe(this, new Observer<List<? extends IPoiEntity>>() {
            @Override
            public void onChanged(List<? extends IPoiEntity> allZones) {
                if (checkEmptyState()) {
                    return;
                }
                // Tabs are hidden while there are no zones or hot cities.
                if (cityListFragment != null) {
                    if (ListUtils.isEmpty(allZones)) {
                        tabLayout.setVisibility(View.GONE);
                    } else {
                        tabLayout.setVisibility(View.VISIBLE);
                    }
                    cityListFragment.setItems((List<IPoiEntity>) allZones);
                }
            }
        });
        // Every posted business list also switches the pager to page 1, which is how a zone tap
        // moves the user to its businesses.
        viewModel.hotBusinessLiveData.observe(this, new Observer<List<? extends IPoiEntity>>() {
            @Override
            public void onChanged(List<? extends IPoiEntity> hotBusiness) {
                if (businessListFragment != null) {
                    businessListFragment.setItems((List<IPoiEntity>) hotBusiness);
                    viewPager.setCurrentItem(1);
                }
            }
        });
        viewModel.adLiveData.observe(this, new Observer<AdNewEntity>() {
            @Override
            public void onChanged(AdNewEntity adEntity) {
                showAdBanner(adEntity);
            }
        });
        viewModel.selectedCityLiveData.observe(this, new Observer<ProvinceCityEntity>() {
            @Override
            public void onChanged(ProvinceCityEntity entity) {
                onCityUpdated(entity);
            }
        });
        // Starts the load last, after all observers are registered, so no first value is missed.
        viewModel.loadForLocation(isInnerCity, location, false);

    }


    /**
     * True when there is no image to show: no view model, no ad, an empty item list, or a first
     * item without an image URL.
     */
    public final boolean isAdImageMissing() {
        return viewModel == null
                || viewModel.adLiveData.getValue() == null
                || ListUtils.isEmpty(viewModel.adLiveData.getValue().getList())
                || TextUtils.isEmpty(viewModel.adLiveData.getValue().getList().get(0).getImageUrl());
    }

    /**
     * True without a view model or when no zones or hot cities are loaded.
     */
    public final boolean isZoneListEmpty() {
        return viewModel == null
                || ListUtils.isEmpty(viewModel.hotZoneLiveData.getValue());
    }

    /**
     * Reads historyLiveData, the same source as isCityListEmpty.
     */
    public final boolean isBusinessListEmpty() {
        return viewModel == null
                || ListUtils.isEmpty(viewModel.historyLiveData.getValue());
    }

    /**
     * Reads historyLiveData, the same source as isBusinessListEmpty.
     */
    public final boolean isCityListEmpty() {
        return viewModel == null
                || ListUtils.isEmpty(viewModel.historyLiveData.getValue());
    }

    /**
     * Shows the network-error or empty view when needed.
     *
     * @return true if the fragment is not attached or the empty view is shown
     */
    public final boolean checkEmptyState() {
        // Checked before any view access, since a detached fragment must not touch its views.
        if (!isAdded()) {
            return true;
        }
        scrollView.setVisibility(View.VISIBLE);
        // && binds tighter than ||, so zoneNetError shows the error in either mode, while
        // innerCityNetError counts only in inner-city mode.
        if (viewModel != null
                && (viewModel.zoneNetError || isInnerCity && viewModel.innerCityNetError)) {
            emptyText.setText(createNetworkErrorText());
            emptyText.setMovementMethod(LinkMovementMethod.getInstance());
            emptyImage.setImageResource(R.drawable.icon_netless_address_homepage);
            emptyGroup.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        } else if (isAdImageMissing()
                && (isInnerCity && isBusinessListEmpty()
                || (!isInnerCity && isCityListEmpty()))
                && isZoneListEmpty()){
            // Reached only when there is no ad image, no history and no zones at once; any one of
            // them present shows the content instead.
            emptyText.setText(ResourceUtil.getInstance().getString(R.string.carpool_driver_inner_city_select_page_empty_text));
            emptyImage.setImageResource(R.drawable.img_empty_choose_address);
            emptyGroup.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        } else {
            emptyGroup.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            // Group.updatePreLayout pushes the group's visibility to its referenced views so they
            // match before the next layout.
            emptyGroup.updatePreLayout(rootLayout);
            return false;
        }
        emptyGroup.updatePreLayout(rootLayout);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1005 is the request code onClick passes to SelectPointActivity.
        if (resultCode == Activity.RESULT_OK && requestCode == 1005) {
            if (data != null) {
                // The chosen point arrives under "select_city_location"; its city is saved,
                // reported and forwarded like a history pick, then the dialog closes.
                MapPointEntity pointEntity = (MapPointEntity) data.getSerializableExtra("select_city_location");
                ProvinceCityEntity entity = pointEntity.getCity();
                viewModel.saveCityHistory(pointEntity.getCity());
                if (selectionListener != null) {
                    selectionListener.onCityChosen(entity.getId(), entity.getCityName(), entity.getBaidu_city_id());
                }
                if (driverViewModel != null) {
                    List<IPoiEntity> temp = new ArrayList<IPoiEntity>();
                    temp.add(entity);
                    driverViewModel.changeNearRoutes(temp, isInnerCity);
                }
                dismiss();
            }

        }
    }

    /**
     * A null or empty list hides the history entirely; otherwise it shows the list unfolded.
     */
    public final void showHistoryList(List<? extends IPoiEntity> pois) {
        if (historyRecyclerView != null) {
            if (pois == null || pois.size() == 0) {
                historyRecyclerView.setVisibility(View.GONE);
            } else {
                historyRecyclerView.setVisibility(View.VISIBLE);
                if (historyAdapter != null) {
                    historyAdapter.setData(pois, false);
                }
            }
        }
    }

    /**
     * Folding copies a history prefix into foldedItems on the first pass; later passes that still
     * see more than two lines drop the last folded item each time until the list fits in two
     * lines.
     */
    public final void setHistoryFolded(boolean isFold, int realCount) {
        if (isFold && !ListUtils.isEmpty(viewModel.historyLiveData.getValue())) {
            if (ListUtils.isEmpty(foldedItems)) {
                foldedItems.clear();
                // Copies min(realCount, history size) items, e.g. realCount 7 with 5 history items
                // copies 5; the cast requires inner-city history entries.
                for (int i = 0; i < Math.min(realCount, viewModel.historyLiveData.getValue().size()); i++) {
                    BusinessStatEntity entity = (BusinessStatEntity)viewModel.historyLiveData.getValue().get(i);
                    foldedItems.add(entity);
                }
            } else {
                foldedItems.remove(foldedItems.size() - 1);
            }
            historyAdapter.setData(foldedItems, true);
        } else {
            // The unfold path, also taken when history is empty, shows the full list unfolded.
            historyAdapter.setData(viewModel.historyLiveData.getValue(), false);
        }
    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.a(v);
        // Only the close icon and the end-point row are registered with this listener.
        int id = v.getId();
        if (id == R.id.ivClose) {
            dismiss();
        } else if (id == R.id.tvEndPoint) {
            SelectPointActivity.startSelectPoint(this, 1005);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, with the dialog's own theme.
        setStyle(STYLE_NO_TITLE, R.style.SelectEndPointDialog);
        Bundle arguments = getArguments();
        if (arguments != null) {
            isInnerCity = arguments.getBoolean(KEY_IS_INNER_CITY, false);
            location = (MapPointEntity) arguments.getSerializable(KEY_LOCATION);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Width fills the screen and height wraps the content (-1 and -2 are MATCH_PARENT and
        // WRAP_CONTENT), the window is pinned to the top, and the background behind it is dimmed
        // to 0.6.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.6f;
            window.setLayout(-1, -2);
            params.gravity = Gravity.TOP;
            params.windowAnimations = R.style.top_dialog_anim;
            window.setAttributes(params);
        }
        return inflater.inflate(R.layout.dialog_fragment_select_end_point, container, false);
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Removes the pending animation restore so it cannot run after the fragment is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts the window animation back 500 ms after each resume, undoing the clearing done in
        // onStop.
        handler.postDelayed(()-> restoreWindowAnimations(), 500);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Clears the window animation while the fragment is stopped, for example while
            // SelectPointActivity is on top; onResume restores it later.
            getDialog().getWindow().setWindowAnimations(0);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields must be bound first because both later calls use them without null checks.
        bindViews(view);
        observeViewModel();
        // Order matters: views are bound before observers use them, and setupContent runs after
        // observeViewModel because it reads viewModel.cityNameLiveData and its listeners use viewModel.
        // LiveData delivers to these observers only once the fragment is started, so the list
        // fragments exist by then.
        setupContent();
    }

}
