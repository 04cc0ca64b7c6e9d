/*
 * Lets the user pick a city from a letter-indexed list or by typing a search, then resolves the
 * chosen name to its district centre and returns it as a MapPointEntity result. onCreate reads a
 * JSON city list from user prefs and sorts it. It turns that list into flat ProvinceCityEntity
 * rows for searching and folded CityItem rows for the sticky list, whose section letters feed the
 * side letter bar. Typing in the focused edit text filters provinceCities into the RecyclerView,
 * and taps in either list go to finishWithCity. That method runs one district search at a time
 * under the searching flag and, on success, sets RESULT_OK and finishes. If LocationManager holds
 * no city list, a loader is started whose callback rebuilds all lists from scratch.
 */
package com.belralor.booking.home.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.evterix.didamap.map.districtSearch.BaseDistrictSearch;
import com.evterix.didamap.map.districtSearch.DistrictEntity;
import com.evterix.didamap.map.districtSearch.DistrictSearchManager;
import com.evterix.didamap.map.model.TYPE;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.NetUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.CityChooseEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.map.entity.RegionMapping;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.entity.CityItem;
import com.belralor.booking.me.widget.CleanEditText;
import com.belralor.booking.taxi.adapter.TaxiSearchCityAdapter;
import com.belralor.booking.util.KeyboardStatusWatcher;
import com.belralor.booking.widget.LetterListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import adapters.CityListAdapter;

import app.map.ProvinceCityCallback;

import app.taxi.CityListLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.core.MapSdk;

import storage2.UserPrefs;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SelectPointActivity extends BaseActivity {

    /**
     * Intent extra key under which the resulting MapPointEntity is returned to the caller of
     * startSelectPoint.
     */
    public static final String EXTRA_SELECT_CITY_LOCATION = "select_city_location";

    @BindView(R.id.et_current_city)
    CleanEditText etCurrentCity;
    @BindView(R.id.select_open_city_stickyListView)
    StickyListHeadersListView stickyListView;
    @BindView(R.id.select_open_city_letterListView)
    LetterListView letterListView;
    @BindView(R.id.ry_search_city)
    RecyclerView searchCityRecyclerView;
    @BindView(R.id.shadow_line)
    View shadow_line;
    @BindView(R.id.ll_no_address_or_net)
    LinearLayout llNoAddreess;
    @BindView(R.id.rl_stickyListView)
    RelativeLayout rlStickyListView;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.root)
    ConstraintLayout root;
    /**
     * Set only in initListeners; onDestroy removes its layout listener only when it is non-null.
     */
    public KeyboardStatusWatcher keyboardHelper;

    /**
     * Rows of the sticky list: consecutive cityChooseList entries with the same letter and name
     * share one CityItem, so adapter positions index this list, not cityChooseList.
     */
    public List<CityItem> cityItems;
    /**
     * Unfolded copy of cityChooseList, used as the source for keyword filtering.
     */
    public List<ProvinceCityEntity> provinceCities;
    /**
     * Section letters read from stickyAdapter and handed to the letter bar; the reload callback
     * clears it before rebuilding.
     */
    public List<String> letters;
    public List<CityChooseEntity> cityChooseList;
    public CityListAdapter stickyAdapter;
    public TaxiSearchCityAdapter searchAdapter;
    /**
     * True while a district search is pending; finishWithCity ignores further picks until a
     * callback resets it.
     */
    public boolean searching = false;

    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes cityItems, the folded list shown by the adapter.
            ProvinceCityEntity entity = new ProvinceCityEntity();
            // Only the name is carried over, because finishWithCity translates it and searches by
            // name alone.
            entity.setCityName(cityItems.get(position).getCityName());
            finishWithCity(entity);
        }
    };

    public LetterListView.OnTouchingLetterChangedListener letterChangeListener = new LetterListView.OnTouchingLetterChangedListener() {

        @Override
        public void onTouchingLetterChanged(String letter) {
            if (stickyAdapter != null) {
                String[] sections = (String[]) stickyAdapter.getSections();
                // Every section equal to the touched letter moves the selection, so with repeated
                // letters the last match wins. Example: sections {A, B, C} and letter B give i = 1
                // and the first row of section B.
                for (int i = 0; i < sections.length; i++) {
                    if (StringUtils.equalsText(sections[i], letter)) {
                        int position = stickyAdapter.getPositionForSection(i);
                        stickyAdapter.selectPosition(position);
                        stickyListView.setSelection(position);
                    }
                }
            }
        }
    };

    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only edits made while the field has focus filter the list; otherwise the full list
            // is restored and the search and empty views are hidden.
            if (etCurrentCity.hasFocus()) {
                filterCities(etCurrentCity.getText().toString());
            } else {
                searchCityRecyclerView.setVisibility(View.GONE);
                rlStickyListView.setVisibility(View.VISIBLE);
                llNoAddreess.setVisibility(View.GONE);
            }

        }
    };

    public ProvinceCityCallback cityClickListener = new ProvinceCityCallback() {

        @Override
        public void onProvinceCitySelected(ProvinceCityEntity provinceCityEntity) {
            // A null selection is ignored and the screen stays open.
            if (provinceCityEntity != null) {
                finishWithCity(provinceCityEntity);
            }
        }
    };

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * The result arrives at the fragment's onActivityResult under requestCode; on success the data
     * holds EXTRA_SELECT_CITY_LOCATION.
     */
    public static void startSelectPoint(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), SelectPointActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_point_city);
        // Binding must come before the view setup below, since every @BindView field is null until
        // then.
        ButterKnife.bind(this);

        searchCityRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        stickyListView.setDividerHeight(0);
        // Headers scroll with the rows instead of pinning to the top.
        stickyListView.setAreHeadersSticky(false);
        stickyListView.setDrawingListUnderStickyHeader(true);
        provinceCities = new ArrayList<>();
        cityChooseList = new ArrayList<>();
        cityItems = new ArrayList<>();
        // The lists are created before loadCityChooseList because its loader callback clears them.
        letters = new ArrayList<>();
        //加载全国的城市列表
        cityChooseList = loadCityChooseList();
        buildProvinceCities();
        buildCityItems();
        initListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(keyboardHelper!=null){
            keyboardHelper.removeLayoutListener();
        }
    }

    /**
     * 根据城市名查找城市，如果有该城市，则返回城市的信息
     *
     * @return CityChooseEntity 没有找到则返回空
     */
    public final CityChooseEntity findCityByName(String cityName){

        // With no list in memory, a load is started without a callback, and the search goes on
        // over whatever JSON is already stored.
        List<ProvinceCityEntity> citys = LocationManager.getCityList();
        if (citys == null || citys.isEmpty()) {
            new CityListLoader().loadCities();
        }
        String cityListJson = UserPrefs.getInstance().getStringFromFile("dida_city", "city_list_data", "");
        if (!StringUtils.isEmpty(cityListJson)) {
            List<CityChooseEntity> cities = new Gson().fromJson(cityListJson, new TypeToken<List<CityChooseEntity>>() {
            }.getType());
            if (!ListUtils.isEmpty(cities)) {
                //按照城市名筛选城市
                for (CityChooseEntity city : cities) {
                    // Matches by substring in either direction, and the first hit in stored
                    // (unsorted) order wins. Example: key "成都" matches stored "成都市", and key "成都市"
                    // matches stored "成都". Returns null when nothing is stored or nothing matches.
                    if (city.getCityName().contains(cityName) || cityName.contains(city.getCityName())) {
                        return city;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Compares each entity only with the last row added, so grouping depends on the sort in
     * loadCityChooseList placing equal letter and name pairs next to each other. Example:
     * [A/Anshan, A/Anshan, A/Anyang] gives two rows, the first holding two entities.
     */
    public final void buildCityItems() {
        if (!ListUtils.isEmpty(cityChooseList)) {
            CityItem item;
            for (CityChooseEntity entity : cityChooseList) {
                // The first entity always starts a row, because there is no previous row to
                // compare it with.
                if (ListUtils.isEmpty(cityItems)) {
                    item = new CityItem(entity);
                    cityItems.add(item);
                } else {
                    item = ListUtils.last(cityItems);
                    String latter = item.getLatter();
                    String cityName = item.getCityName();
                    //城市的首字母和城市名都相等
                    if (StringUtils.equalsText(latter, entity.getCityLetter()) && StringUtils.equalsText(cityName, entity.getCityName())) {
                        item.addCityChooseEntity(entity);
                    } else {
                        item = new CityItem(entity);
                        cityItems.add(item);
                    }
                }
            }
        }
        // The adapter is created only when at least one row exists; with no data, stickyAdapter
        // stays null and the letter bar gets no letters.
        if (!ListUtils.isEmpty(cityItems)) {
            stickyAdapter = new CityListAdapter(this, cityItems);
            stickyListView.setAdapter(stickyAdapter);
            // Appends to letters, so letters must be cleared before any rebuild, or the bar shows
            // each letter twice.
            letters.addAll(Arrays.asList((String[]) stickyAdapter.getSections()));
            String[] letterArray = new String[letters.size()];
            for (int i = 0; i < letters.size(); i++) {
                letterArray[i] = letters.get(i);
            }
            letterListView.setLetters(letterArray);
        }
    }

    /**
     * 加载所有城市列表
     */
    public final List<CityChooseEntity> loadCityChooseList() {
        List<ProvinceCityEntity> citys = LocationManager.getCityList();
        if (citys == null || citys.isEmpty()) {
            // The callback clears provinceCities, cityItems and letters, replaces cityChooseList
            // and rebuilds both lists. Its own call to this method starts another load if
            // LocationManager's list is still empty.
            new CityListLoader().loadCities(() -> { // the list is built again from scratch when the answer comes
                provinceCities.clear();
                cityItems.clear();
                letters.clear();
                cityChooseList = loadCityChooseList();
                buildProvinceCities();
                buildCityItems();
            });
        }
        // The returned list comes from the stored JSON; LocationManager's list only decides
        // whether a load is started.
        String cityListJson = UserPrefs.getInstance().getStringFromFile("dida_city", "city_list_data", "");
        if (!StringUtils.isEmpty(cityListJson)) {
            List<CityChooseEntity> cities = new Gson().fromJson(cityListJson, new TypeToken<List<CityChooseEntity>>() {
            }.getType());
            if (!ListUtils.isEmpty(cities)) {
                // Natural ordering of CityChooseEntity; buildCityItems relies on it to place equal
                // entries next to each other.
                Collections.sort(cities);
                return cities;
            }
        }
        // Returns null, not an empty list, when nothing is stored or the stored array is empty.
        return null;
    }

    /**
     * Adds one ProvinceCityEntity per entry with no folding, so duplicates in cityChooseList also
     * appear as duplicate search results.
     */
    public final void buildProvinceCities() {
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
                provinceCities.add(provinceCityEntity);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN. The event is always passed on afterwards, so the tap still
        // reaches the view under it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev)) {
                hideSoftInput();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断触摸的位置是否在 EditText 之外
     */
    public final boolean isOutsideEditText(View v, MotionEvent event) {
        boolean isOutside = false;

        // Focus on anything other than an EditText, or no focus at all, counts as inside, so the
        // keyboard is left alone.
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();

            // Bounds are exclusive, so a touch exactly on an edge counts as outside. Example: a
            // field with left 20 and width 100 has right 120, so a touch at x 120 is outside.
            if (!(event.getX() > left
                    && event.getX() < right
                    && event.getY() > top
                    && event.getY() < bottom)) {
                isOutside = true;
            }
        }

        return isOutside;
    }

    /**
     * 筛选城市
     */
    public final void filterCities(String keyWord) {
        // An empty keyword restores the full list instead of listing every city as a match.
        if (StringUtils.isEmpty(keyWord)) {
            rlStickyListView.setVisibility(View.VISIBLE);
            llNoAddreess.setVisibility(View.GONE);
            searchCityRecyclerView.setVisibility(View.GONE);
            return;
        }
        List<ProvinceCityEntity> filterCities = new ArrayList<>();
        // Filters a copy, so a search never shrinks provinceCities itself.
        filterCities.addAll(provinceCities);
        Iterator<ProvinceCityEntity> iterator = filterCities.iterator();
        while (iterator.hasNext()) {
            ProvinceCityEntity provinceCityEntity = iterator.next();
            // Rows whose English name is "#" are always dropped. Other rows stay when the keyword
            // appears, ignoring case, in the English name, or, case-sensitively, in the local
            // name. Example: "Bei" becomes "bei" and keeps "Beijing".
            if (provinceCityEntity.getCityEName().equals("#") ||
                    (!provinceCityEntity.getCityEName().toLowerCase().contains(keyWord.toLowerCase()) &&
                            !provinceCityEntity.getCityName().contains(keyWord))) {
                iterator.remove();
            }
        }
        showSearchResults(filterCities, keyWord);
    }

    /**
     * Raw, untranslated name of the last picked city; the success callback uses it to look up ids.
     */
    public String currentCityName = "";

    /**
     * 关闭当前界面，返回查询到的所在城市
     */
    public final void finishWithCity(ProvinceCityEntity cityEntity) {
        String name = "";
        if(cityEntity != null){
            name = cityEntity.getCityName();
            cityEntity.getId();
            // The search uses the translated name, while currentCityName keeps the raw one.
            name = translateRegion(name);
            currentCityName = cityEntity.getCityName();
        }
        // A null entity or an empty name returns here without setting searching.
        if(TextUtils.isEmpty(name)){
            return;
        }
        // Drops any pick made while a search is still running.
        if (searching) {
            return;
        }
        searching = true;
        //根据城市名称，查询城市信息
        DistrictSearchManager.INSTANCE.setType(MapSdk.getInstance().getMapType());
        DistrictSearchManager.INSTANCE.searchDistrictByCityName(name, new BaseDistrictSearch.DistrictSearchCallBack() {

            @Override
            public void onFail() {
                // The flag is reset first in both callbacks so the user can pick again after a
                // failure.
                searching = false;
                if (!NetUtil.isNetworkAvailable(SelectPointActivity.this)) {
                    ToastUtil.showToastResource(R.string.net_unavailable);
                } else {
                    ToastUtil.showToastText("检索失败，请重试!");
                }
            }

            @Override
            public void success(@Nullable DistrictEntity cityDistrictEntity) {
                searching = false;
                // A result without a centre coordinate gets the same toast as a failure.
                if (cityDistrictEntity != null && cityDistrictEntity.getCenterLatLng() != null) {
                    //返回所在城市的中心点坐标
                    MapPointEntity mapPointEntity = new MapPointEntity();
                    mapPointEntity.setLatitude("" + cityDistrictEntity.getCenterLatLng().lat);
                    mapPointEntity.setLongitude("" + cityDistrictEntity.getCenterLatLng().lng);
                    // fromType records which map SDK produced the coordinates: 1 when the current
                    // type is TYPE.BAIDU, otherwise 2.
                    mapPointEntity.setFromType(MapSdk.getInstance().getMapType() == TYPE.BAIDU ? 1 : 2);
                    mapPointEntity.setCityName(cityDistrictEntity.getCityName());
                    mapPointEntity.setShort_address(cityDistrictEntity.getCityName());
                    //带回查询到的城市信息
                    ProvinceCityEntity provinceCityEntity = new ProvinceCityEntity();
                    // Falls back to the district name from the search when no raw name was stored.
                    if(TextUtils.isEmpty(currentCityName)){
                        currentCityName = cityDistrictEntity.getCityName();
                    }
                    String city = currentCityName;
                    CityChooseEntity cityChooseEntity = findCityByName(currentCityName);
                    if (cityChooseEntity != null) {
                        provinceCityEntity.setBaidu_city_id(cityChooseEntity.getBaidu_city_id());
                        provinceCityEntity.setId(cityChooseEntity.getId());
                        // The name is translated only when it is found in the stored list;
                        // otherwise the raw name is kept.
                        city = translateRegion(city);
                    }
                    mapPointEntity.setCity(provinceCityEntity);
                    // setCityName receives the name before the suffix is stripped below, while
                    // city_name and short_address receive the stripped form.
                    mapPointEntity.setCityName(city);
                    if(!StringUtils.isEmpty(city)){
                        // Strips one trailing "市". Example: "广州市" has length 3, so substring(0, 2)
                        // gives "广州".
                        if(city.endsWith("市")){
                            city = city.substring(0,city.length()-1);
                        }
                    }
                    provinceCityEntity.setCity_name(city);
                    mapPointEntity.setShort_address(city);
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_SELECT_CITY_LOCATION, mapPointEntity);
                    // The result is set before finish so that the caller receives it.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    if (!NetUtil.isNetworkAvailable(SelectPointActivity.this)) {
                        ToastUtil.showToastResource(R.string.net_unavailable);
                    } else {
                        ToastUtil.showToastText("检索失败，请重试!");
                    }
                }
            }
        });
    }

    public final void initListeners() {
        etCurrentCity.setCallBack(new CleanEditText.OnClearListener() {

            @Override
            public void onClear() {
                // Clearing the text keeps the field focused with the keyboard shown.
                showKeyboardWhenFocused(etCurrentCity);
            }
        });
        etCurrentCity.addTextChangedListener(textWatcher);
        stickyListView.setOnItemClickListener(onItemClickListener);
        letterListView.setShowHighLight(true);
        letterListView.setOnTouchingLetterChangedListener(letterChangeListener);
        stickyListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The shadow is hidden only while the first row is at index 0.
                if (firstVisibleItem == 0) {
                    shadow_line.setVisibility(View.GONE);
                } else {
                    //向上滚动
                    shadow_line.setVisibility(View.VISIBLE);
                }
            }
        });
        searchCityRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (shadow_line != null) {
                    // canScrollVertically(-1) is true once the results are scrolled down from the
                    // top, so the shadow shows whenever content lies above.
                    if (recyclerView.canScrollVertically(-1)) {
                        shadow_line.setVisibility(View.VISIBLE);
                    } else {
                        shadow_line.setVisibility(View.GONE);
                    }
                }
            }
        });

        ivClose.setOnClickListener(v -> onBackClicked(v));

        // topActivity comes from BaseActivity; the layout listener added here is removed in
        // onDestroy.
        keyboardHelper= new KeyboardStatusWatcher(topActivity, root);
        keyboardHelper.setStatusListener(new KeyboardStatusWatcher.KeyboardStatusListener() {

            @Override
            public void onKeyboardChanged(boolean visible, int keyboardHeight) {
            }
        });
        keyboardHelper.addLayoutListener();
    }

    public final void showSearchResults(List<ProvinceCityEntity> filterCities, String keyWord) {
        // No matches shows the empty view and hides both lists.
        if (ListUtils.isEmpty(filterCities)) {
            rlStickyListView.setVisibility(View.GONE);
            llNoAddreess.setVisibility(View.VISIBLE);
            searchCityRecyclerView.setVisibility(View.GONE);
            return;
        } else {
            llNoAddreess.setVisibility(View.GONE);
        }
        // The adapter is created on the first non-empty search and reused after that.
        if (searchAdapter == null) {
            // 初始化Adapter
            searchAdapter = new TaxiSearchCityAdapter(this);
            searchAdapter.setOnCityClickListener(cityClickListener);
            searchCityRecyclerView.setAdapter(searchAdapter);
        }
        searchAdapter.setSearchText(keyWord);
        searchAdapter.setCities(filterCities);
        searchCityRecyclerView.setVisibility(View.VISIBLE);
        rlStickyListView.setVisibility(View.GONE);
        // The results list starts at its top, so the shadow is reset here.
        shadow_line.setVisibility(View.GONE);
    }

    /**
     * 翻译城市名称
     */
    public final String translateRegion(String name){
        // Any exception, such as malformed JSON, is printed and the name is returned unchanged.
        try {
            String regionTranslation = ConfigDynamic.getInstance().getConfigm().getRegionTranslationConfig();
            if(TextUtils.isEmpty(name) || TextUtils.isEmpty(regionTranslation)){
                return name;
            }
            Gson gson = new Gson();
            List<RegionMapping> regionMappingList = gson.fromJson(regionTranslation, new TypeToken<List<RegionMapping>>(){}.getType());
            // The first mapping whose origin equals the name exactly wins; with no match the name
            // is returned as is. Example: the mapping {origin X, replace Y} turns X into Y.
            for(RegionMapping mapping: regionMappingList){
                if(mapping.getOrigin().equals(name)){
                    name = mapping.getReplace();
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return name;
    }
}
