/*
 * Shows a city picker that lists cached open cities under letter headers, lets the user jump by
 * letter or filter by name, and returns the chosen city's center point to the caller. On create,
 * loadCityChooseList reads the cached JSON city list, filtered by the business type from the
 * launch intent. buildProvinceCityList and buildCitySections then turn it into the search source
 * and the sticky list rows, and a one-time city load reruns these steps when it completes. A pick
 * from either list goes through searchDistrict, which looks up the city center, packs it into a
 * MapPointEntity and finishes with RESULT_OK.
 */
package com.belralor.booking.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.districtSearch.BaseDistrictSearch;
import com.evterix.didamap.map.districtSearch.DistrictEntity;
import com.evterix.didamap.map.districtSearch.DistrictSearchManager;
import com.evterix.didamap.map.model.TYPE;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.NetUtil;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.CityChooseEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.map.entity.RegionMapping;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.entity.CityItem;
import com.belralor.booking.me.widget.CleanEditText;
import com.belralor.booking.taxi.adapter.TaxiSearchCityAdapter;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.widget.LetterListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.map.ProvinceCityCallback;

import adapters.CityListAdapter;

import app.taxi.CityListLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import storage2.UserPrefs;

import manager.DidaMapManager;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import app.ui.SpannableTextBuilder;

public class SelectOpenCityActivity extends BaseActivity {

    @BindView(R.id.select_open_city_letterListView)
    LetterListView letterListView;
    @BindView(R.id.select_open_city_stickyListView)
    StickyListHeadersListView stickyListView;
    @BindView(R.id.root)
    ConstraintLayout root;

    @BindView(R.id.tvCurrentLocationCity)
    TextView tvCurrentLocationCity;

    @BindView(R.id.et_current_city)
    CleanEditText etCurrentCity;

    @BindView(R.id.ry_search_city)
    RecyclerView searchCityRecyclerView;


    @BindView(R.id.img_back)
    ImageView img_back;

    @BindView(R.id.rl_stickyListView)
    RelativeLayout rlStickyListView;

    @BindView(R.id.ll_no_address_or_net)
    LinearLayout llNoAddreess;

    @BindView(R.id.shadow_line)
    View shadow_line;

    /**
     * Cities from loadCityChooseList, sorted and filtered by business type; may be null when the
     * cache is empty or no city passes the filter.
     */
    public List<CityChooseEntity> cityChooseList;

    /**
     * Rows of the sticky list; a list position indexes this list directly, which itemClickListener
     * relies on.
     */
    public List<CityItem> cityItems;

    /**
     * Section letters copied from the adapter. They are only ever appended, so they must be
     * cleared before a rebuild.
     */
    public List<String> sectionLetters;

    public CityListAdapter adapter;
    public TaxiSearchCityAdapter mSearchAdapter;

    /**
     * With this type, loadCityChooseList keeps only cities whose is_taxi_open is 1.
     */
    public static final int BUSINESS_TAXI = 111;

    /**
     * With this type, loadCityChooseList keeps only cities whose is_booking_open is 1.
     */
    public static final int BUSINESS_BOOKING = 112;

    /**
     * Result key under which searchDistrict returns the chosen MapPointEntity.
     */
    public static final String EXTRA_SELECT_CITY_LOCATION = "select_city_location";

    /**
     * Replaced in onCreate by the intent extra, which falls back to 0. Any value other than the
     * two constants lists every cached city.
     */
    public int businessType = -1;

    /**
     * One entry per cityChooseList element, not grouped. Used by the name filter and by the row
     * click lookup.
     */
    public List<ProvinceCityEntity> mProvinceCityEntityList;

    /**
     * Set on the first loadCityChooseList call, so the recursive call from the load callback does
     * not start another load.
     */
    private boolean cityLoadStarted;


    /**
     * Starts the picker for a result; the selection comes back under EXTRA_SELECT_CITY_LOCATION
     * with the given request code.
     */
    public static void start(Activity context, int businessType, int requestCode) {
        Intent intent = new Intent(context, SelectOpenCityActivity.class);
        intent.putExtra("business_type", businessType);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Fragment variant, so that onActivityResult is delivered to the fragment rather than to its
     * activity.
     */
    public static void start(Fragment fragment, int businessType, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), SelectOpenCityActivity.class);
        intent.putExtra("business_type", businessType);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean shouldApplyStatusBar() {
        // Fits the status bar against the bound root view itself, then returns false.
        ScreenUtil.fitStatusBar(this, root, true);
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_open_city);
        // Binding must happen before any of the bound views below is touched.
        ButterKnife.bind(this);
        searchCityRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        stickyListView.setDividerHeight(0);
        stickyListView.setAreHeadersSticky(false);
        stickyListView.setDrawingListUnderStickyHeader(true);

        // A missing extra gives 0, which matches neither business constant, so every city is
        // shown.
        businessType = getIntent().getIntExtra("business_type", 0);

        mProvinceCityEntityList = new ArrayList<>();
        cityChooseList = new ArrayList<>();
        cityItems = new ArrayList<>();
        sectionLetters = new ArrayList<>();

        // Replaces the empty list set just above and may be null. Later steps tolerate that
        // through their ListUtils.isEmpty checks.
        cityChooseList = loadCityChooseList();

        DDLocation ddLocation = LocationManager.getInstance().getLocation();
        // With no known location, the location label keeps its layout text.
        if (ddLocation != null) {
            SpannableTextBuilder stringBuilder = new SpannableTextBuilder(this);
            stringBuilder.appendTypeface("当前定位城市：", Typeface.DEFAULT);
            stringBuilder.appendBold(ddLocation.cityName);
            tvCurrentLocationCity.setText(stringBuilder.getText());
        }

        // The order matters: both builders read cityChooseList, and the listeners read the adapter
        // and lists they fill.
        buildProvinceCityList();
        buildCitySections();
        setupListeners();

    }


    /**
     * Merges consecutive entries with the same letter and the same name into one CityItem. This
     * works because the list arrives sorted, so duplicates are adjacent. Example: A/Anqing,
     * A/Anqing, A/Anshan gives two rows, the first holding two entities.
     */
    public final void buildCitySections() {
        if (!ListUtils.isEmpty(cityChooseList)) {
            for (CityChooseEntity city : cityChooseList) {
                if (ListUtils.isEmpty(cityItems)) {
                    cityItems.add(new CityItem(city));
                } else {
                    CityItem lastCityItem = ListUtils.last(cityItems);
                    String lastLatter = lastCityItem.getLatter();
                    String lastCityName = lastCityItem.getCityName();

                    if (StringUtils.equalsText(lastLatter, city.getCityLetter()) && StringUtils.equalsText(lastCityName, city.getCityName())) {
                        lastCityItem.addCityChooseEntity(city);
                    } else {
                        cityItems.add(new CityItem(city));
                    }
                }
            }
        }

        // With no rows, no adapter is set, and the letter listener does nothing while the adapter
        // stays null.
        if (!ListUtils.isEmpty(cityItems)) {
            adapter = new CityListAdapter(this, cityItems, true);
            stickyListView.setAdapter(adapter);
            // The section letters are copied out so the letter bar shows the same letters, in the
            // same order, as the list headers.
            sectionLetters.addAll(Arrays.asList((String[]) adapter.getSections()));
            String[] letters = new String[sectionLetters.size()];
            for (int i = 0; i < sectionLetters.size(); i++) {
                letters[i] = sectionLetters.get(i);
            }
            letterListView.setLetters(letters);
        }
    }

    /**
     * Returns the cached cities that have a non-empty English name and are open for businessType,
     * sorted. Returns null when nothing is cached or nothing passes the filter.
     */
    public final List<CityChooseEntity> loadCityChooseList() {
        // The returned list is not used here.
        LocationManager.getCityList();

        List<CityChooseEntity> list = null;

        CityListLoader cityListLoader = new CityListLoader();
        if (!cityLoadStarted) {
            cityLoadStarted = true;
            cityListLoader.loadCities(() -> { // a first visit: nothing was cached to read below, so the list is built when the answer comes
                cityChooseList = loadCityChooseList();
                // These lists are cleared because the builders only append to them; without this,
                // rows and letters would be doubled.
                mProvinceCityEntityList.clear();
                cityItems.clear();
                sectionLetters.clear();
                buildProvinceCityList();
                buildCitySections();
            });
        }
        // Reads the cached JSON list; an empty string means nothing has been cached yet.
        String value = UserPrefs.getInstance().getStringFromFile("dida_city", "city_list_data", "");
        if (!StringUtils.isEmpty(value)) {
            Gson gson = new Gson();

            Type listType = new TypeToken<List<CityChooseEntity>>() {
            }.getType();
            list = gson.fromJson(value, listType);

            ArrayList<CityChooseEntity> entities = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                // Entries without an English name are skipped, so the search filter never sees an
                // empty English name.
                if (StringUtils.isEmpty(list.get(i).getCityEName())) {
                    continue;
                }

                if (businessType == BUSINESS_TAXI) {
                    if (list.get(i).getIs_taxi_open() == 1) {
                        entities.add(list.get(i));
                    }
                } else if (businessType == BUSINESS_BOOKING) {
                    if (list.get(i).getIs_booking_open() == 1) {
                        entities.add(list.get(i));
                    }
                } else {
                    entities.add(list.get(i));
                }
            }

            if (!ListUtils.isEmpty(entities)) {
                // Sorting by CityChooseEntity's own ordering puts entries with the same letter and
                // name next to each other, which buildCitySections needs.
                Collections.sort(entities);
                return entities;
            }

        }

        return null;
    }

    /**
     * Appends a ProvinceCityEntity for each city, copying names, ids and the hot flag. A rebuild
     * must clear the list first.
     */
    public final void buildProvinceCityList() {
        if (!ListUtils.isEmpty(cityChooseList)) {
            for (int i = 0; i < cityChooseList.size(); i++) {
                ProvinceCityEntity provinceCityEntity = new ProvinceCityEntity();
                provinceCityEntity.setProvinceName(cityChooseList.get(i).getProvinceName());
                provinceCityEntity.setProvinceEName(cityChooseList.get(i).getProvinceEName());
                provinceCityEntity.setCityName(cityChooseList.get(i).getCityName());
                provinceCityEntity.setCityEName(cityChooseList.get(i).getCityEName());
                provinceCityEntity.setBaidu_city_id(cityChooseList.get(i).getBaidu_city_id());
                provinceCityEntity.setHot(cityChooseList.get(i).getHot());
                provinceCityEntity.setId(cityChooseList.get(i).getId());
                mProvinceCityEntityList.add(provinceCityEntity);
            }
        }
    }

    /**
     * 城市列表点击监听
     */
    public AdapterView.OnItemClickListener itemClickListener = (parent, view, position, id) -> {
        // The position indexes the displayed rows in cityItems; the matching entry in
        // mProvinceCityEntityList is found by city name.
        CityItem item = cityItems.get(position);
        // The first entity whose Chinese name matches wins; if none matches, the click does
        // nothing.
        for (ProvinceCityEntity entity : mProvinceCityEntityList) {
            if (StringUtils.equalsText(entity.getCityName(), item.getCityName())) {
                searchDistrict(entity);
                return;
            }
        }
    };

    /**
     * Scrolls to the section for the touched letter and highlights its first row.
     */
    public LetterListView.OnTouchingLetterChangedListener letterChangedListener = new LetterListView.OnTouchingLetterChangedListener() {

        @Override
        public void onTouchingLetterChanged(final String latter) {
            if (adapter != null) {
                String[] sectionArray = (String[]) adapter.getSections();
                // The loop does not stop at a match; equal section names would each move the
                // selection, and the last one stays.
                for (int i = 0; i < sectionArray.length; i++) {
                    if (StringUtils.equalsText(sectionArray[i], latter)) {
                        int pos = adapter.getPositionForSection(i);
                        adapter.selectPosition(pos);
                        stickyListView.setSelection(pos);
                    }
                }
            }
        }

    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a new touch counts: a press outside the focused edit field hides the keyboard, and
        // the event is still passed on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev)) {
                hideSoftInput();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the point lies outside its window
     * bounds. Edges count as outside, because the comparisons include equality. A null or
     * non-EditText view gives false.
     */
    public final boolean isOutsideEditText(View view, MotionEvent event) {
        if (view instanceof EditText) {
            int[] leftTop = {0, 0};
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            return event.getX() <= left || event.getX() >= right || event.getY() <= top || event.getY() >= bottom;
        }
        return false;
    }

    public TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text changes while the field has no focus, such as a programmatic set, restore the
            // full list instead of filtering.
            if (etCurrentCity.hasFocus()) {
                String query = etCurrentCity.getText().toString();
                filterCities(query);
            } else {
                searchCityRecyclerView.setVisibility(View.GONE);
                rlStickyListView.setVisibility(View.VISIBLE);
                llNoAddreess.setVisibility(View.GONE);
            }
        }
    };

    //过滤数据展示在recyclerView控件中
    public final void filterCities(String query) {


        // An empty query brings back the full sticky list and hides both the results and the empty
        // page.
        if (StringUtils.isEmpty(query)) {
            rlStickyListView.setVisibility(View.VISIBLE);
            llNoAddreess.setVisibility(View.GONE);
            searchCityRecyclerView.setVisibility(View.GONE);
            return;
        }
        List<ProvinceCityEntity> filterList = new ArrayList<>();

        // The filter works on a copy, so removing entries leaves mProvinceCityEntityList intact.
        filterList.addAll(mProvinceCityEntityList);

        Iterator<ProvinceCityEntity> iterator = filterList.iterator();
        while (iterator.hasNext()) {
            ProvinceCityEntity itemEntity = iterator.next();
            // Drops entries whose English name is "#", as well as those matching on neither name.
            // The English match ignores case, the Chinese match does not. Example: query "BEI"
            // keeps an entry with the English name "beijing".
            if (itemEntity.getCityEName().equals("#")
                    || !(itemEntity.getCityEName().toLowerCase().contains(query.toLowerCase())
                    || itemEntity.getCityName().contains(query))) {
                iterator.remove();
            }
        }
        //刷新界面
        showSearchResults(filterList, query);
    }

    //展示搜索结果，无结果时显示空页面
    public final void showSearchResults(List<ProvinceCityEntity> list, String key) {
        if (ListUtils.isEmpty(list)) {
            rlStickyListView.setVisibility(View.GONE);
            llNoAddreess.setVisibility(View.VISIBLE);
            searchCityRecyclerView.setVisibility(View.GONE);
        } else {
            llNoAddreess.setVisibility(View.GONE);
            // The adapter is created once and reused; later searches only pass it the new text and
            // list.
            if (mSearchAdapter == null) {
                mSearchAdapter = new TaxiSearchCityAdapter(this);
                mSearchAdapter.setOnCityClickListener(cityClickCallback);
                searchCityRecyclerView.setAdapter(mSearchAdapter);
            }
            mSearchAdapter.setSearchText(key);
            mSearchAdapter.setCities(list);
            searchCityRecyclerView.setVisibility(View.VISIBLE);
            rlStickyListView.setVisibility(View.GONE);
            // The shadow is hidden on each new result set; the recycler scroll listener shows it
            // again once the results scroll.
            shadow_line.setVisibility(View.GONE);
        }
    }

    public final void setupListeners() {
        // After the clear button empties the field, the keyboard is brought back for the next
        // query.
        etCurrentCity.setCallBack(new CleanEditText.OnClearListener() {
            @Override
            public void onClear() {
                showKeyboardWhenFocused(etCurrentCity);
            }
        });
        etCurrentCity.addTextChangedListener(searchTextWatcher);
        stickyListView.setOnItemClickListener(itemClickListener);
        letterListView.setShowHighLight(true);
        letterListView.setOnTouchingLetterChangedListener(letterChangedListener);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is tracked before finish closes the picker without a result.
                CydeZaHelp.trackViewClick(v);
                finish();
            }
        });
        stickyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The shadow shows only when the first visible row is not the top one.
                if (firstVisibleItem == 0) {
                    shadow_line.setVisibility(View.GONE);
                } else {
                    shadow_line.setVisibility(View.VISIBLE);
                }
            }
        });
        searchCityRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (shadow_line != null) {
                    // canScrollVertically(-1) is true while content lies above the viewport,
                    // meaning the list is not at its top.
                    if (recyclerView.canScrollVertically(-1)) {
                        //顶部在不到顶部的时候
                        shadow_line.setVisibility(View.VISIBLE);
                    } else {
                        //顶部已经到达顶部的时候
                        shadow_line.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Row clicks from the search results join the same district lookup as the sticky list; a null
     * entity is ignored.
     */
    public ProvinceCityCallback cityClickCallback = new ProvinceCityCallback() {
        @Override
        public void onProvinceCitySelected(ProvinceCityEntity provinceCityEntity) {
            if (provinceCityEntity != null) {
                searchDistrict(provinceCityEntity);
            }
        }
    };
    /**
     * Holds the unmapped Chinese name of the last picked city; success uses it to build the
     * result.
     */
    public String selectedCityName = "";

    /**
     * The lookup uses the mapped name, while selectedCityName keeps the original. A null entity or
     * empty name starts nothing, and so does a second pick while a search is running.
     */
    public final void searchDistrict(ProvinceCityEntity provinceCityEntity) {
        String searchCityName = "";
        if (provinceCityEntity != null) {
            searchCityName = provinceCityEntity.getCityName();
            provinceCityEntity.getId();
            searchCityName = mapRegionName(searchCityName);
            selectedCityName = provinceCityEntity.getCityName();
        }
        if (!TextUtils.isEmpty(searchCityName) && !searching) {
            // Set before the request and reset in both callbacks, so repeated taps cannot send
            // parallel searches.
            searching = true;
            // The search manager is switched to the current map provider before each search.
            DistrictSearchManager.INSTANCE.setType(DidaMapManager.getInstance().getMapType());
            DistrictSearchManager.INSTANCE.searchDistrictByCityName(searchCityName, new BaseDistrictSearch.DistrictSearchCallBack() {
                @Override
                public void onFail() {
                    // Failures are reported with code "1", and the toast shows whether the network
                    // is down or the search simply failed.
                    searching = false;
                    reportDistrictSearch(false);
                    if (!NetUtil.isNetworkAvailable(SelectOpenCityActivity.this)) {
                        ToastUtil.showToastResource(R.string.net_unavailable);
                    } else {
                        ToastUtil.showToastText("检索失败，请重试!");
                    }
                }

                @Override
                public void success(@Nullable DistrictEntity districtEntity) {
                    searching = false;
                    // A result without a center point counts as a failure, the same as onFail.
                    if (districtEntity != null && districtEntity.getCenterLatLng() != null) {
                        MapPointEntity mapPointEntity = new MapPointEntity();
                        mapPointEntity.setLatitude(districtEntity.getCenterLatLng().lat + "");
                        mapPointEntity.setLongitude(districtEntity.getCenterLatLng().lng + "");
                        // The source type is 1 for the Baidu map provider and 2 for any other.
                        mapPointEntity.setFromType(DidaMapManager.getInstance().getMapType() == TYPE.BAIDU ? 1 : 2);
                        mapPointEntity.setCityName(districtEntity.getCityName());
                        mapPointEntity.setShort_address(districtEntity.getCityName());

                        //构建ProvinceCityEntity
                        ProvinceCityEntity provinceCityEntity = new ProvinceCityEntity();

                        // Empty only when searchDistrict had no usable entity name, so the
                        // district's own name is used instead.
                        if (TextUtils.isEmpty(selectedCityName)) {
                            selectedCityName = districtEntity.getCityName();
                        }

                        String province_name = selectedCityName;

                        // A match in the cached city list supplies the ids and the mapped name.
                        // With no match, the picked name is used as it is, without ids.
                        CityChooseEntity tmp = findCityChooseByName(selectedCityName);
                        if (tmp != null) {
                            // 接口数据源里面能找到
                            provinceCityEntity.setBaidu_city_id(tmp.getBaidu_city_id());
                            provinceCityEntity.setId(tmp.getId());
                            province_name = mapRegionName(province_name);
                        }
                        // These overwrite the district name set above, so the caller sees the
                        // picked or mapped city name.
                        mapPointEntity.setCityName(province_name);
                        mapPointEntity.setShort_address(province_name);
                        // 去掉末尾的 "市"
                        if (!StringUtils.isEmpty(province_name) && province_name.endsWith("市")) {
                            // The strip applies only to the entity's city name; the map point
                            // keeps the full name. Example: "北京市" becomes "北京".
                            province_name = province_name.substring(0, province_name.length() - 1);
                        }
                        provinceCityEntity.setCity_name(province_name);
                        mapPointEntity.setCity(provinceCityEntity);

                        reportDistrictSearch(true);

                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_SELECT_CITY_LOCATION, mapPointEntity);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        reportDistrictSearch(false);
                        if (!NetUtil.isNetworkAvailable(SelectOpenCityActivity.this)) {
                            ToastUtil.showToastResource(R.string.net_unavailable);
                        } else {
                            ToastUtil.showToastText("检索失败，请重试!");
                        }
                    }
                }
            });
        }
    }

    public boolean searching = false;

    /**
     * Parses the region translation config on each call and returns the replacement of the first
     * mapping whose origin equals the name. Returns the input unchanged for an empty name, an
     * empty config or no match. Any exception, for example from malformed JSON, is printed and the
     * input is returned.
     */
    public final String mapRegionName(String originName) {
        try {
            String configMapStr = ConfigDynamic.getInstance().getConfigm().getRegionTranslationConfig();
            if (!TextUtils.isEmpty(originName) && !TextUtils.isEmpty(configMapStr)) {
                Gson gson = new Gson();
                Type listType = new TypeToken<List<RegionMapping>>() {
                }.getType();
                // 使用Gson将JSON字符串转换为List<RegionMapping>
                List<RegionMapping> mapList = gson.fromJson(configMapStr, listType);

                for (RegionMapping mapping : mapList) {
                    if (mapping.getOrigin().equals(originName)) {
                        return mapping.getReplace();
                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        return originName;
    }

    public final void reportDistrictSearch(boolean searchSuccess) {
        Map<String, Object> params = new HashMap<>();
        // The event code is inverted against the boolean: "0" means the search succeeded, "1"
        // means it failed.
        String success = searchSuccess ? "0" : "1";
        params.put("code", success);

        AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_district_search", params);
    }

    /**
     * Returns the first cached city whose name contains the given name or is contained in it.
     * Example: a cached "北京市" matches "北京". The cache is not filtered by business type here, and
     * null is returned when it is empty or nothing matches.
     */
    public final CityChooseEntity findCityChooseByName(String cityName) {
        List<ProvinceCityEntity> opencities = LocationManager.getCityList();
        // A load is started when the open-city list is empty, but the cache is read right after.
        // The load is never awaited, so it cannot change this call's result.
        if (opencities == null || opencities.isEmpty()) {
            CityListLoader cityListLoader = new CityListLoader();
            cityListLoader.loadCities();
        }

        List<CityChooseEntity> list = null;

        String value = UserPrefs.getInstance().getStringFromFile("dida_city", "city_list_data", "");
        if (!StringUtils.isEmpty(value)) {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<CityChooseEntity>>() {
            }.getType();
            list = gson.fromJson(value, listType);
            if (!ListUtils.isEmpty(list)) {
                for (CityChooseEntity city : list) {
                    if (city.getCityName().contains(cityName) || cityName.contains(city.getCityName())) {
                        return city;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
