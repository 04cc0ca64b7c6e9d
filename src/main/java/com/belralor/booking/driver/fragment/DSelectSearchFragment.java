/*
 * Shows city search results for the keyword held in the activity-scoped DInterCitySelectVM, which
 * is shared with DSelectCityFragment. Each keyword change reruns filterCities, which parses the
 * stored city-list JSON, keeps the matches and refills the result adapter. Tapping a row posts
 * that city back as selectedCity. Scrolling toggles a divider line, and a vertical drag posts
 * inlandVisible=false as in the city grid fragment.
 */
package com.belralor.booking.driver.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.taxi.CityListLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.fragment.BaseFragmentWithSingleVM;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.adapter.DSelSearchAdapter;
import com.belralor.booking.driver.viewmodel.DInterCitySelectVM;
import com.belralor.booking.entity.CityChooseEntity;
import com.belralor.booking.map.utils.LocationManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import storage2.UserPrefs;

public class DSelectSearchFragment extends BaseFragmentWithSingleVM<DInterCitySelectVM> {


    @BindView(R.id.rv_search_result)
    RecyclerView rv_search_result;
    @BindView(R.id.sv_container)
    NestedScrollView sv_container;
    @BindView(R.id.line)
    View line;

    public DSelSearchAdapter searchAdapter;
    /**
     * Y of the last down event for drag detection; it is reset to 0 on up or cancel.
     */
    public float touchY;

    private void onSearchItemClick(BaseQuickAdapter adapter, View view, int position) {
        CityChooseEntity cityEntity = searchAdapter.getItem(position);
        viewModel.getSelectedCity().postValue(cityEntity);
    }

    /**
     * The divider is visible only while the content is scrolled away from the top.
     */
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollY > 0) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
    }

    /**
     * The observer is tied to this fragment's lifecycle, so keywords are filtered only while the
     * fragment is at least started.
     */
    @Override
    public void initView() {
        viewModel.getKeyword().observe(this,
                keyword -> {
                    filterCities(keyword);
                });
    }

    /**
     * Rebuilds the results from scratch on every call. It reads the JSON from UserPrefs, sorts it
     * by CityChooseEntity's natural order and keeps only matching entries. Requires non-null
     * search text, and non-null English and Chinese names on each entry.
     */
    public final void filterCities(String serchText) {
        List<ProvinceCityEntity> localCityList = LocationManager.getCityList();
        // Starts CityListLoader when LocationManager has no cities; the search below reads the
        // stored JSON either way.
        if (localCityList == null || localCityList.isEmpty()) {
            // 加载本地城市列表
            CityListLoader cityListLoader = new CityListLoader();
            cityListLoader.loadCities();
        }
        String json = UserPrefs.getInstance().getStringFromFile("dida_city", "city_list_data", "");
        List<CityChooseEntity> cityList = null;
        // Empty or missing JSON leaves cityList null, which gives no results and shows the
        // adapter's empty view.
        if (!StringUtils.isEmpty(json)) {
            Gson gson = new Gson();
            cityList = gson.fromJson(json, new TypeToken<List<CityChooseEntity>>() {
            }.getType());
            if (!ListUtils.isEmpty(cityList)) {
                Collections.sort(cityList);
            }
        }
        List<CityChooseEntity> searchData = new ArrayList<>();
        if (cityList != null) {
            searchData.addAll(cityList);
        }
        // Keeps an entry when its English name is not "#" and either that name contains the text
        // case-insensitively or the Chinese name contains it exactly. E.g. "bei" keeps "Beijing"
        // through the lowercase match. An empty string keeps every entry except the "#" ones.
        for (Iterator<CityChooseEntity> iterator = searchData.iterator(); iterator.hasNext(); ) {
            CityChooseEntity next = iterator.next();
            if (!next.getCityEName().equals("#")
                    && (next.getCityEName().toLowerCase().contains(serchText.toLowerCase())
                    || next.getCityName().contains(serchText))
            ) {
                continue;
            }
            iterator.remove();

        }
        // Clears and notifies before setting the highlight text and adding the new matches, so old
        // rows never mix with new ones.
        searchAdapter.getData().clear();
        searchAdapter.notifyDataSetChanged();
        searchAdapter.setSearchText(serchText);
        searchAdapter.addData(searchData);
    }

    @Override
    public DInterCitySelectVM createViewModel() {
        return new ViewModelProvider(getActivity()).get(DInterCitySelectVM.class);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupViews() {
        rv_search_result.setLayoutManager(new LinearLayoutManager(getContext()));

        searchAdapter = new DSelSearchAdapter();
        // The empty view shows whenever the filtered list has no entries.
        searchAdapter.setEmptyView(View.inflate(getContext(), R.layout.gi, null));

        searchAdapter.setOnItemClickListener(
                (adapter, view, position) ->
                        onSearchItemClick(adapter, view, position));
        rv_search_result.setAdapter(searchAdapter);
        // The cast selects the NestedScrollView listener overload for the lambda.
        sv_container.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
        sv_container.setOnTouchListener((view, event) -> handleTouch(view, event));
    }

    @OnClick({R.id.iv_close})
    public void onClick(View view) {
        CydeZaHelp.trackViewOnClick(view);
        mActivity.onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.oi, container, false);
        ButterKnife.bind(this, rootView);

        setupViews();

        return rootView;
    }

    /**
     * Posts inlandVisible=false whenever a move event is more than 3px vertically from the
     * recorded down point. Returning false lets the scroll view keep scrolling.
     */
    private boolean handleTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchY = 0;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
            touchY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (Math.abs(event.getY() - touchY) > 3) {
                viewModel.getInlandVisible().postValue(false);
            }
        }
        return false;
    }
}
