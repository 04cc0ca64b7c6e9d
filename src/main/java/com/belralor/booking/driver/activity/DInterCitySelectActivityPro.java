/*
 * Lets a driver pick an intercity or group-ride destination city, then either returns it to the
 * caller as an activity result or opens the intercity order list for it. A search fragment and a
 * city fragment share one frame. While the input has text, keywords go to the view model and the
 * search fragment shows; an empty input shows the city list. Picks arrive through view-model
 * LiveData observers, are saved to a history cache sized by dynamic config, and end in
 * returnCityResult, which closes the screen. City ids and Baidu city ids are mapped both ways by
 * scanning a city list stored as JSON in user prefs.
 */
package com.belralor.booking.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.taxi.CityListLoader;

import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.GroupHotBusiness;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.common.activity.BaseActivityWithVM;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.fragment.DSelectCityFragment;
import com.belralor.booking.driver.fragment.DSelectSearchFragment;
import com.belralor.booking.driver.viewmodel.DInterCitySelectVM;
import com.belralor.booking.entity.CityChooseEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.home.controller.HistoryCache;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.widget.CleanEditText;
import com.belralor.booking.me.widget.PlainTypefaceSpan;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.KeyboardStatusWatcher;
import app.util2.ScreenUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import abtest.flags.AbTestFeatures;

import storage2.UserPrefs;

public class DInterCitySelectActivityPro extends BaseActivityWithVM<DInterCitySelectVM> {

    @BindView(R.id.root_view)
    ViewGroup root_view;

    @BindView(R.id.et_current_city)
    CleanEditText input;

    @BindView(R.id.start)
    TextView start;

    @BindView(R.id.tv_current_city)
    TextView tv_current_city;

    @BindView(R.id.frame)
    FrameLayout frame;

    /**
     * Result extras set by returnCityResult, only when the screen was opened for change or from
     * group.
     */
    public static final String RESULT_CITY_ID = "result_city_id";
    public static final String RESULT_CITY_NAME = "result_city_name";
    public static final String RESULT_BAIDU_CITY_ID = "result_baidu_city_id";
    /**
     * Intent extras written by the launch methods and read back in readIntentData.
     */
    public static final String MAP_START_POINT = "map_start_point";
    public static final String PARAM_MAP_CURRENT_CITY_ID = "param_map_current_city_id";
    public static final String PARAM_MAP_CURRENT_CITY_NAME = "PARAM_MAP_CURRENT_CITY_NAME";
    public static final String IS_CHANGE_CITY = "is_change_city";
    public static final String IS_FROM_GROUP = "is_from_group";
    /**
     * Request code for the map point picker; onActivityResult handles only this code.
     */
    public static final int REQUEST_MAP_SELECT = 111;
    public MapPointEntity startPoint;

    /**
     * Both fragments are created in readIntentData, so addFragments has to run after it.
     */
    public DSelectSearchFragment searchFragment;
    public DSelectCityFragment cityFragment;

    /**
     * -1 when the caller passed no city. The launchers pass an id only when it is above 0 and
     * comes with a non-empty name.
     */
    public int currentCityId;

    /**
     * True for both for-result launchers. Together with isFromGroup it decides in returnCityResult
     * whether a pick is returned as a result or opens the order list.
     */
    public boolean isChangeCity;
    /**
     * Reassigned by addFragments and each switchFragment call, so it only ever holds the latest
     * transaction.
     */
    public FragmentTransaction fragmentTransaction;
    public KeyboardStatusWatcher keyboardHelper;

    public String currentCityName;

    /**
     * Filled by readIntentData from currentCityId. It stays 0 when no stored city matches.
     */
    public int baiduCityId = 0;
    public boolean isFromGroup;

    @Override
    public DInterCitySelectVM createViewModel() {
        return new ViewModelProvider(this).get(DInterCitySelectVM.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_d_inter_city_select;
    }

    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        ScreenUtil.setImmersiveStatusBar(this);
        // The immersive status bar lets content draw beneath it, so the top text's top padding
        // grows by the status bar height to stay visible.
        start.setPadding(start.getPaddingLeft(), start.getPaddingTop() + ScreenUtil.getStatusBarHeight(this), start.getPaddingRight(), start.getPaddingBottom());
        keyboardHelper = new KeyboardStatusWatcher(this, root_view);
        // When the watcher reports status true, the root's bottom padding becomes the keyboard
        // value; otherwise it goes back to 0.
        keyboardHelper.setStatusListener((status, keyboard) -> applyBottomPadding(status, keyboard));
        keyboardHelper.addLayoutListener();
        tv_current_city.setVisibility(View.GONE);
        // Order matters: the extras and both fragments must exist before addFragments adds them,
        // and listeners are attached last.
        readIntentData();
        addFragments();
        setupInputListeners();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    @Override
    public void onViewModelObserved() {
        // The loading-visible flag doubles as the fragment switch: true shows the city fragment,
        // false the search fragment.
        viewModel.getLoadingVisible().observe(this, this::switchSearchOrCityFragment);
        viewModel.getInlandVisible().observe(this, this::onInputFocusChanged);
        viewModel.getSelectedCity().observe(this, this::onCityChosen);
        viewModel.getSelectedProvince().observe(this, this::onProvinceCityChosen);
        viewModel.getSelectedCityStat().observe(this, this::onCityStatChosen);
        viewModel.getHotBusiness().observe(this, this::onHotBusinessChosen);
        // A true value starts the map-picker flow; false is ignored there.
        viewModel.getInterCityEnabled().observe(this, this::onLocateAdButtonClicked);

    }

    /**
     * Both fragments go into the same frame, and commitNowAllowingStateLoss runs the transaction
     * at once. Nothing is hidden here; the first switchFragment call decides which one shows.
     */
    public final void addFragments() {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.frame, searchFragment);
        fragmentTransaction.add(R.id.frame, cityFragment);
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    public final void readIntentData() {
        startPoint = (MapPointEntity) getIntent().getSerializableExtra(MAP_START_POINT);
        // Defaults to -1 when absent, which finishWithResult treats as "no current city".
        currentCityId = getIntent().getIntExtra(PARAM_MAP_CURRENT_CITY_ID, -1);
        currentCityName = getIntent().getStringExtra(PARAM_MAP_CURRENT_CITY_NAME);
        isChangeCity = getIntent().getBooleanExtra(IS_CHANGE_CITY, false);
        isFromGroup = getIntent().getBooleanExtra(IS_FROM_GROUP, false);
        searchFragment = new DSelectSearchFragment();
        cityFragment = new DSelectCityFragment(isFromGroup);
        input.setVisibility(View.VISIBLE);
        if (!isFromGroup) {
            // The hint depends on the group flag, which is also handed to the city fragment above.
            input.setHint("请输入城际目的地");
        } else {
            input.setHint("请输入拼团目的地");
        }
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (startPoint != null && startPoint.getShort_address() != null) {
            sb.append("从「").append(startPoint.getShort_address()).append("」");
            // The bold span covers only the address inside the brackets. For the address "AB", sb
            // is "从「AB」" with length 5, so the span runs from 5-2-1=2 to 4, covering exactly "AB".
            sb.setSpan(new PlainTypefaceSpan(Typeface.DEFAULT_BOLD), sb.length() - startPoint.getShort_address().length() - 1, sb.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append("出发");
            start.setText(sb);
        } else {
            // With no start address, the located city name is shown the same way. With no location
            // either, the top text keeps its layout default.
            DDLocation ddLocation = LocationManager.getInstance().getLocation();
            if (ddLocation != null) {
                sb.append("从「").append(ddLocation.cityName).append("」");
                sb.setSpan(new PlainTypefaceSpan(Typeface.DEFAULT_BOLD), sb.length() - ddLocation.cityName.length() - 1, sb.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append("出发");
                start.setText(sb);
            }
        }
        // Computed after the header is built. It is 0 when no stored city has this id.
        baiduCityId = findBaiduCityId(currentCityId);
    }

    public final void setupInputListeners() {
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // A keyword is posted only for non-empty text, so clearing the input keeps the
                // last keyword while the screen switches back to the city list.
                if (s.length() > 0) {
                    viewModel.getKeyword().postValue(s.toString());
                    input.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    input.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                // True when the input is empty, which shows the city fragment; any text shows the
                // search fragment.
                Boolean value = s.length() == 0;
                viewModel.getLoadingVisible().postValue(value);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // The cursor is shown only while the input has focus.
        input.setOnFocusChangeListener((view, hasFocus) -> setInputCursorVisible(view, hasFocus));
        // Starts unfocused, so the cursor stays hidden until the user taps the input.
        input.clearFocus();
    }

    private void setInputCursorVisible(View view, boolean b) {
        input.setCursorVisible(b);
    }


    private void switchSearchOrCityFragment(Boolean isCity) {
        switchFragment(isCity ? cityFragment : searchFragment);
    }

    private void onInputFocusChanged(Boolean visable) {
        // A false value also hides the soft keyboard; focus is cleared either way.
        if (!visable) {
            hideSoftInputFrom(input);
        }
        input.clearFocus();
    }

    private void onCityChosen(CityChooseEntity cityChooseEntity) {
        returnCityResult(cityChooseEntity.getId(), cityChooseEntity.getCityName(), cityChooseEntity.getBaidu_city_id());
        // Runs after returnCityResult has called finish, which only schedules closing, so the
        // history is still written.
        saveCityChoiceHistory(cityChooseEntity);
    }

    private void onProvinceCityChosen(ProvinceCityEntity provinceCityEntity) {
        // Entries without a positive id are resolved from their Baidu id. The found id, or 0 if
        // none matches, is written back before the entry is saved to history.
        if (provinceCityEntity.getId() <= 0) {
            int cityId = findCityIdByBaiduId(provinceCityEntity.getBaidu_city_id());
            provinceCityEntity.setId(cityId);
            returnCityResult(cityId, provinceCityEntity.getCityName(), provinceCityEntity.getBaidu_city_id());
        } else {
            returnCityResult(provinceCityEntity.getId(), provinceCityEntity.getCityName(), provinceCityEntity.getBaidu_city_id());
        }
        saveToSearchHistory(provinceCityEntity);
    }

    private void onCityStatChosen(CityStatEntity cityStatEntity) {
        // Wraps the stat in a ProvinceCityEntity so it is stored in the same history format as
        // other picks. The Baidu id is looked up from the city id.
        int baiduCityId = findBaiduCityId(cityStatEntity.getCity_id());
        ProvinceCityEntity provinceCityEntity = new ProvinceCityEntity();
        provinceCityEntity.setCityName(cityStatEntity.getCity_name());
        provinceCityEntity.setId(cityStatEntity.getCity_id());
        provinceCityEntity.setBaidu_city_id(baiduCityId);
        saveToSearchHistory(provinceCityEntity);
        returnCityResult(cityStatEntity.getCity_id(), cityStatEntity.getCity_name(), baiduCityId);
    }

    private void onHotBusinessChosen(GroupHotBusiness business) {
        // The business id serves both as the id for the Baidu lookup and as the city id returned
        // or opened.
        int baiduCityId = findBaiduCityId(business.getBusiness_id());
        ProvinceCityEntity provinceCityEntity = new ProvinceCityEntity();
        provinceCityEntity.setCityName(business.getBusiness_name());
        provinceCityEntity.setId(business.getBusiness_id());
        provinceCityEntity.setBaidu_city_id(baiduCityId);
        saveToSearchHistory(provinceCityEntity);
        returnCityResult(business.getBusiness_id(), business.getBusiness_name(), baiduCityId);
    }

    private void onLocateAdButtonClicked(Boolean clickAd) {
        if (clickAd) {
            if (startPoint != null) {
                // The A/B flag chooses between opening the address page by URL with a parameter
                // map and starting MapSelectPointActivity directly. Both use jump tag 2, business
                // type 103 and REQUEST_MAP_SELECT, so either result reaches onActivityResult.
                if (AbTestFeatures.INSTANCE.isAddressSelectStatic()) {
                    HashMap<String, Object> paramsMap = new HashMap<>();
                    paramsMap.put("startLocation", GsonUtil.toJson(startPoint));
                    paramsMap.put("endLocation", "");
                    paramsMap.put("jump_tag", 2);
                    paramsMap.put("business_type", 103);
                    paramsMap.put("source", 3);
                    ThreshPageRouter.INSTANCE.openPage(this, MapSelectPointActivity.selectAddressPageUrl, REQUEST_MAP_SELECT, paramsMap, 0);
                } else {
                    MapSelectPointActivity.startWithBusinessType(this, startPoint, null, 2, REQUEST_MAP_SELECT, 103);
                }
                AdTrackUtil.onEvent(context, "ckd_intercity_driver_click_adbutton");
            } else {
                // Without a start point the picker is not opened; the user sees a toast instead.
                ToastUtil.showToastText("获取不到定位，请稍后再试");
            }
        }
    }

    private void applyBottomPadding(boolean snapbackEnabled, int keyboard) {
        root_view.setPadding(root_view.getPaddingLeft(), root_view.getPaddingTop(), root_view.getPaddingRight(), snapbackEnabled ? keyboard : 0);
    }

    /**
     * A plain start, not for result. IS_CHANGE_CITY false makes a pick open the order list instead
     * of returning data.
     */
    public static void launch(Activity activity, MapPointEntity mapPointEntity) {
        Intent intent = new Intent(activity, DInterCitySelectActivityPro.class);
        if (mapPointEntity != null) {
            intent.putExtra(MAP_START_POINT, mapPointEntity);
        }
        intent.putExtra(IS_CHANGE_CITY, false);
        activity.startActivity(intent);
    }

    /**
     * Starts for result with request code 1000. The current city is passed only when the id is
     * above 0 and the name is non-empty; otherwise the screen reads -1.
     */
    public static void launchForResult(Activity activity, MapPointEntity mapPointEntity, int currentCityId, String currentCityName) {
        Intent intent = new Intent(activity, DInterCitySelectActivityPro.class);
        if (mapPointEntity != null) {
            intent.putExtra(MAP_START_POINT, mapPointEntity);
        }
        if (currentCityId > 0 && !TextUtils.isEmpty(currentCityName)) {
            intent.putExtra(PARAM_MAP_CURRENT_CITY_ID, currentCityId);
            intent.putExtra(PARAM_MAP_CURRENT_CITY_NAME, currentCityName);
        }
        intent.putExtra(IS_CHANGE_CITY, true);
        activity.startActivityForResult(intent, 1000);
    }

    /**
     * Like launchForResult, but with a caller-chosen request code and the group flag. The flag
     * switches the input hint, goes to DSelectCityFragment, and forces result mode in
     * returnCityResult.
     */
    public static void launchForResultFromGroup(Activity activity, MapPointEntity mapPointEntity, int currentCityId, String currentCityName, boolean isFromGroup, int requestCode) {
        Intent intent = new Intent(activity, DInterCitySelectActivityPro.class);
        if (mapPointEntity != null) {
            intent.putExtra(MAP_START_POINT, mapPointEntity);
        }
        if (currentCityId > 0 && !TextUtils.isEmpty(currentCityName)) {
            intent.putExtra(PARAM_MAP_CURRENT_CITY_ID, currentCityId);
            intent.putExtra(PARAM_MAP_CURRENT_CITY_NAME, currentCityName);
        }
        intent.putExtra(IS_CHANGE_CITY, true);
        intent.putExtra(IS_FROM_GROUP, isFromGroup);
        activity.startActivityForResult(intent, requestCode);
    }

    public final void finishWithResult() {
        // Back always reports RESULT_OK. With a current city id above 0, the result carries the
        // "nothing" extra set true; otherwise there is no result intent at all.
        if (currentCityId > 0) {
            Intent data = new Intent();
            data.putExtra("nothing", true);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_OK);
        }
        finish();
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
    }

    public final void saveCityChoiceHistory(CityChooseEntity cityChooseEntity) {
        // History entries are matched with equals, and the size limit comes from dynamic config.
        // Both history writers use the "search_city_history" key and the same element type, so
        // they share one list.
        HistoryCache<ProvinceCityEntity> cache = new HistoryCache<>("search_city_history", ConfigDynamic.getInstance().getConfigm().getDriverHome_InterCityListHistoryCount(), new TypeToken<List<ProvinceCityEntity>>() {
        }.getType(), (ProvinceCityEntity o1, ProvinceCityEntity o2) -> isSameCityForHistory(o1, o2));
        // Copies each field of the city pick into a ProvinceCityEntity so it matches entries saved
        // by saveToSearchHistory.
        ProvinceCityEntity province = new ProvinceCityEntity();
        province.setProvinceName(cityChooseEntity.getProvinceName());
        province.setProvinceEName(cityChooseEntity.getProvinceEName());
        province.setCityName(cityChooseEntity.getCityName());
        province.setCityEName(cityChooseEntity.getCityEName());
        province.setBaidu_city_id(cityChooseEntity.getBaidu_city_id());
        province.setHot(cityChooseEntity.getHot());
        province.setId(cityChooseEntity.getId());
        cache.addEntity(province);
    }

    public static boolean isSameCityForHistory(ProvinceCityEntity o1, ProvinceCityEntity o2) {
        return o1.equals(o2);
    }


    public final void saveToSearchHistory(ProvinceCityEntity provinceCityEntity) {
        HistoryCache<ProvinceCityEntity> cache = new HistoryCache<>("search_city_history", ConfigDynamic.getInstance().getConfigm().getDriverHome_InterCityListHistoryCount(), new TypeToken<List<ProvinceCityEntity>>() {
        }.getType(), (o1, o2) -> isSameCityForHistoryAlt(o1, o2));
        cache.addEntity(provinceCityEntity);
    }

    public static boolean isSameCityForHistoryAlt(ProvinceCityEntity o1, ProvinceCityEntity o2) {
        return o1.equals(o2);
    }

    public final void returnCityResult(int cityId, String cityName, int baiduCityId) {
        // Result mode returns the city id, name and Baidu id. Otherwise the intercity order list
        // opens for the start point and the chosen city.
        if (isChangeCity || isFromGroup) {
            Intent data = new Intent();
            data.putExtra(RESULT_CITY_ID, cityId);
            data.putExtra(RESULT_CITY_NAME, cityName);
            data.putExtra(RESULT_BAIDU_CITY_ID, baiduCityId);
            setResult(RESULT_OK, data);
        } else {
            ThreshDInterCityOrderListActivity.launchPageWithLocation(context, startPoint, cityId, baiduCityId, cityName, null);
        }
        // The screen finishes in both modes, with the same close animation as back.
        finish();
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
    }

    public final void switchFragment(Fragment postion) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Only the argument's type matters: a DSelectSearchFragment shows search and hides the
        // city fragment, and any other fragment shows the city fragment.
        if (postion instanceof DSelectSearchFragment) {
            fragmentTransaction.hide(cityFragment);
            fragmentTransaction.show(searchFragment);
        } else {
            fragmentTransaction.hide(searchFragment);
            fragmentTransaction.show(cityFragment);
        }
        // Unlike addFragments, this commit is asynchronous, so the switch happens on a later
        // frame.
        fragmentTransaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the map picker is handled. Its "select_start" and "select_end"
        // points are packed into a QuickOrderInfo and passed on to start a quick order.
        if (requestCode == REQUEST_MAP_SELECT && resultCode == Activity.RESULT_OK) {
            QuickOrderInfo mQuickOrderInfo = new QuickOrderInfo();
            MapPointEntity startAddress = (MapPointEntity) data.getSerializableExtra("select_start");
            mQuickOrderInfo.setStartAddress(startAddress);
            MapPointEntity endAddress = (MapPointEntity) data.getSerializableExtra("select_end");
            mQuickOrderInfo.setEndAddress(endAddress);
            QuickOrderNavigator.startQuickOrderWithoutCity(this, mQuickOrderInfo, true, 4, 0);
        }
    }

    public final int findBaiduCityId(int cid) {
        // An empty LocationManager list only triggers CityListLoader.loadCities. The lookup itself
        // reads just the JSON saved under "dida_city"/"city_list_data" in user prefs.
        List<ProvinceCityEntity> cityList = LocationManager.getCityList();
        if (cityList == null || cityList.isEmpty()) {
            CityListLoader cityListLoader = new CityListLoader();
            cityListLoader.loadCities();
        }
        String cityList_str = UserPrefs.getInstance().getStringFromFile("dida_city", "city_list_data", "");
        if (!StringUtils.isEmpty(cityList_str)) {
            Gson gson = new Gson();
            List<CityChooseEntity> cityChooseList = gson.fromJson(cityList_str, new TypeToken<List<CityChooseEntity>>() {
            }.getType());

            if (!ListUtils.isEmpty(cityChooseList)) {
                // The list is parsed and sorted on every call, so when several entries share an
                // id, the first in natural order wins. If nothing matches, or the prefs string is
                // empty, the result is 0.
                Collections.sort(cityChooseList);
                for (CityChooseEntity entity : cityChooseList) {
                    if (entity.getId() == cid) {
                        return entity.getBaidu_city_id();
                    }
                }
            }
        }

        return 0;

    }

    /**
     * Mirrors findBaiduCityId with the same load, parse and sort, but matches on the Baidu id and
     * returns the city id, or 0 if none matches.
     */
    public final int findCityIdByBaiduId(int baiduId) {
        List<ProvinceCityEntity> cityList = LocationManager.getCityList();
        if (cityList == null || cityList.isEmpty()) {
            CityListLoader cityListLoader = new CityListLoader();
            cityListLoader.loadCities();
        }
        String cityList_str = UserPrefs.getInstance().getStringFromFile("dida_city", "city_list_data", "");
        if (!StringUtils.isEmpty(cityList_str)) {
            Gson gson = new Gson();
            List<CityChooseEntity> cityChooseList = gson.fromJson(cityList_str, new TypeToken<List<CityChooseEntity>>() {
            }.getType());

            if (!ListUtils.isEmpty(cityChooseList)) {
                Collections.sort(cityChooseList);
                for (CityChooseEntity entity : cityChooseList) {
                    if (entity.getBaidu_city_id() == baiduId) {
                        return entity.getId();
                    }
                }
            }
        }

        return 0;
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the layout listener that initView added, so the watcher no longer reacts to
        // layout changes of the destroyed root view.
        if (keyboardHelper != null) {
            keyboardHelper.removeLayoutListener();
        }
    }

}
