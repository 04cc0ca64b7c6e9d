/*
 * Lets the user pick an address by typing a keyword, browsing history and search lists in a bottom
 * sheet, or dragging a picker on a map fragment, then hands the chosen MapPointEntity back.
 * onCreate reads the intent extras and then runs initViewModel, initView, setListener and
 * onPostInitView in that order, because each step uses objects the one before created.
 * PoiSelectHelper is built around mapSearchListener and supplies the text, focus, click, sheet,
 * point and suggestion listeners that setListener installs, so most UI changes happen inside that
 * listener's callbacks. requestCode steers layout, hints and result handling throughout. Every
 * pick leaves through finishWithPoint, which saves a home or company address, posts an event, or
 * sets an activity result.
 */
package com.belralor.booking.communal.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sheet.BottomSheetController;
import sheet.BottomSheetControllerImpl;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MyPoiChildrenInfo;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.geocoder.entity.SearchResult;
import com.evterix.didamap.map.geocoder.entity.SuggestionSearchOption;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.suggestion.DdPoiCitySearchOption;
import com.evterix.didamap.map.suggestion.DdPoiResult;
import com.evterix.didamap.map.suggestion.DdSuggestionResult;
import com.evterix.didamap.map.suggestion.ISuggestionSearch;
import com.evterix.didamap.map.suggestion.bd.BaiduSuggestionSearch;
import com.evterix.didamap.map.suggestion.tx.TencentSuggestionSearch;
import com.belralor.booking.R;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.dialog.DeleteHistoryDialog;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.communal.model.HomeWorkEntity;
import com.belralor.booking.communal.recommendedpoint.StationHelper;
import com.belralor.booking.communal.viewmodel.MapSelectPointViewModel;
import com.belralor.booking.driver.event.CommutingGuideEvent;
import com.belralor.booking.entity.SearchPoiEntity;
import com.belralor.booking.home.widget.SpaceItemMapSelectPoint;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.map.utils.MapSearchHistoryController;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.widget.CleanEditText;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.passenger.entity.ShowRecommendPoiSelectEntity;
import com.belralor.booking.taxi.adapter.TaxiSelectPointAdapter;
import com.belralor.booking.taxi.helper.PoiSelectHelper;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.KeyboardStatusWatcher;
import com.belralor.booking.util.SuggestionSearchHelper;
import app.util2.ScreenUtil;
import com.belralor.booking.util.WindowUtil;

import app.log2.Logger2;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.report.AppLogger;
import app.core.MapSdk;
import app.map.MapSearchListener;
import map.selection.PoiChildAdapter;

public class MapEditAddressActivity extends BaseActivity {

    /**
     * When requestCode equals this, the page is in select-on-map mode: showSelectOnMapPanel hides
     * the sheet and lists, onHideRequested and onSheetSlide return at once, and map clicks only
     * record mapSelectedPoint for confirmMapSelectedPoint.
     */
    public static final int REQUEST_CODE_SELECT_ON_MAP = 10010;

    /**
     * Extra key under which finishWithPoint puts the chosen point, next to its JSON copy under
     * "select_loction".
     */
    public static final String SELECT_POINT_KEY = "select_point";
    public static final int REQUEST_CODE_START_POINT = 1;
    /**
     * Pages opened with the home or company code save the picked point through the view model
     * instead of returning it; onSaveSuccess then closes the page.
     */
    public static final int REQUEST_CODE_HOME = 4;
    public static final int REQUEST_CODE_COMPANY = 5;
    /**
     * Request code for the common-addresses route page; onActivityResult refreshes the
     * home/company row for it whatever the result code is.
     */
    public static final int REQUEST_CODE_COMMON_ADDRESS = 6;
    /**
     * searchListMode becomes SEARCH when onPoiResult fills the list from a city search and goes
     * back to DEFAULT after updateSearchList renders; onMapPointMarked sends its click-position
     * event only in SEARCH mode.
     */
    public static final int SEARCH_LIST_MODE_DEFAULT = 300;
    public static final int SEARCH_LIST_MODE_SEARCH = 301;
    public int searchListMode = SEARCH_LIST_MODE_DEFAULT;
    public TextView searchMoreText;
    /**
     * Entry that collapses the sheet to pick on the map; setLayoutVisibility shows it only in home
     * and company modes, where it takes the place of the home/company row.
     */
    @BindView(R.id.rl_select_point_on_map)
    LinearLayout rl_select_point_on_map;
    public LinearLayout homeLayout;
    public LinearLayout companyLayout;
    public LinearLayout moreLayout;
    public LinearLayout mapDragLayout;
    public View headSearchView;
    public View searchHeaderView;
    public View searchFooterView;
    /**
     * historyAdapter (fill type 1) lives in the bottom sheet; searchAdapter (fill type 2) shows
     * merged search results with a header, a load-more footer and child-entry clicks.
     */
    public TaxiSelectPointAdapter historyAdapter;
    public TaxiSelectPointAdapter searchAdapter;
    public View historyHeaderIcon;
    public MapSelectPointFragment mapFragment;
    /**
     * statusBarHeight and infoHeight feed the sheet height in updateHistoryLayout; infoHeight
     * stays 0 until the runnable posted in initView measures the info panel.
     */
    public int statusBarHeight;
    public int infoHeight;
    /**
     * When non-null as a slide reaches the bottom, onSheetSlide passes it to onRecommendSelect;
     * handleRecommendSelect sets it back to null after applying any entity.
     */
    public ShowRecommendPoiSelectEntity recommendEntity;
    @BindView(R.id.ll_map_edit)
    LinearLayout ll_map_edit;
    @BindView(R.id.et_select_start_address_map)
    CleanEditText et_select_start_address_map;
    @BindView(R.id.iv_back_map)
    ImageView iv_back_map;
    /**
     * initView builds TencentSuggestionSearch when the map SDK type is TENCENT and
     * BaiduSuggestionSearch otherwise; the type decides how child entries are resolved in
     * poiChildClickListener.
     */
    public ISuggestionSearch suggestionSearch;
    public PoiSelectHelper suggestionHelper;
    /**
     * Last suggestion result, stored by onSuggestionResult and read by updateSearchList both to
     * build the list and to fill tracking fields.
     */
    public DdSuggestionResult suggestionResult;
    /**
     * Attached to history_ll in initView. Code switches it to state 3 only after
     * setHideable(false) and to state 5 only after setHideable(true); updateSearchList drops a
     * pending render unless the state is 3.
     */
    public BottomSheetController bottomSheetBehavior;
    public RecyclerView.LayoutManager historyLayoutManager;
    public RecyclerView.LayoutManager searchLayoutManager;
    /**
     * The same params object history_ll holds; updateHistoryLayout mutates it and sets it back so
     * the changes take effect.
     */
    public CoordinatorLayout.LayoutParams historyLayoutParams;

    /**
     * Point passed in the intent; when absent, onPostInitView builds one from the current
     * location, so later code can mostly rely on it being set.
     */
    public MapPointEntity currentPoint;
    /**
     * Read from the "requestCode" extra, default 0; launchFromCommutingGuide sets no such extra,
     * so that path runs with 0.
     */
    public int requestCode;

    /**
     * The request code this page was opened with (1, 2, 4, 5, 74, 75, ...).
     */
    public int getFromType() {
        return requestCode;
    }
    /**
     * Hint passed by the caller; when empty, getHintText chooses one from requestCode.
     */
    public String hideText;
    /**
     * Baidu city id that requestPoisByCity sends as a string; it stays 0 when no source sets it,
     * and 0 is then sent as "0".
     */
    public int cityId;
    /**
     * Measured in the posted runnable in initView; it decides whether the bottom inset is added in
     * updateHistoryLayout.
     */
    public boolean navigationBarHidden;
    public TextView homeAddressText;
    public TextView companyAddressText;
    /**
     * Kept only when the point carries a non-empty POI name, else null; the home and company
     * clicks return a kept point and otherwise open a new page to set one.
     */
    public MapPointEntity homePoint;
    public MapPointEntity companyPoint;

    public MapSelectPointViewModel viewModel;

    @BindView(R.id.root)
    CoordinatorLayout root;

    @BindView(R.id.et_select_address)
    CleanEditText editTextSelect;

    @BindView(R.id.bottom_sheet_recyclerview)
    RecyclerView historyRecyclerView;

    @BindView(R.id.search_content_recyclerview)
    RecyclerView searchRecyclerView;


    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.history_ll)
    LinearLayout history_ll;
    @BindView(R.id.history_margin)
    View history_margin;

    @BindView(R.id.rl_select_address)
    RelativeLayout rl_select_address;

    @BindView(R.id.ll_select_point_info)
    LinearLayout llSelectPointInfo;


    /**
     * Remembers the tapped child and its parent for onSuggestionSelected. With
     * BaiduSuggestionSearch and a non-null child the coordinates are fetched by uid; otherwise a
     * result is built locally from the child and given straight to the helper's suggestion
     * listener.
     */
    public PoiChildAdapter.OnChildClickListener poiChildClickListener = new PoiChildAdapter.OnChildClickListener() {
        @Override
        public void onChildClick(MyPoiChildrenInfo child, MapPointEntity parent, int pos) {
            selectedPoiChild = child;
            selectedPoint = parent;
            if (child != null && suggestionSearch instanceof BaiduSuggestionSearch) {
                suggestionSearch.searchByUid(child.getUid());
            } else if (null != suggestionHelper && null != suggestionHelper.createSuggestionListener()) {
                suggestionHelper.createSuggestionListener().onGetUIdResult(buildSuggestionResult(child));
            }
        }
    };
    /**
     * A null child gives an empty result. Coordinates are set only when both strings are
     * non-empty, with the third DDLocation argument 2 when the child's fromType is 2 and 1
     * otherwise. A parse failure is swallowed: latitude "abc" throws before setPt, so uid and
     * error stay unset and onSuggestionSelected sees no point.
     */
    public final DdSuggestionResult buildSuggestionResult(MyPoiChildrenInfo child) {
        DdSuggestionResult result = new DdSuggestionResult();
        if (child == null) {
            return result;
        }
        try {

            if (!TextUtils.isEmpty(child.getLatitude()) && !TextUtils.isEmpty(child.getLongitude())) {
                DDLocation latLng = new DDLocation(Double.parseDouble(child.getLatitude()),
                        Double.parseDouble(child.getLongitude()), 2 != child.getFromType() ? 1 : 2);
                result.setPt(latLng);
            }
            result.setUid(child.getUid());
            result.setError(SearchResult.ERRORNO.NO_ERROR);
            child.setUid(child.getUid());
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Central callback set for this page; PoiSelectHelper is constructed with it and calls into it
     * from the listeners it creates.
     */
    public MapSearchListener mapSearchListener = new MapSearchListener() {
        // Only loading == true has an effect. It shrinks the info panel to wrap content, requests
        // hot POIs for cityId, expands the sheet and shows the keyboard if it is not already at
        // state 3, then hides search results and shows the home/company row and history list.
        @Override
        public void onLoadingChanged(boolean loading) {
            if (loading) {
                setInfoLayoutMatchParent(false);
                requestPoisByCity();
                if (bottomSheetBehavior.getState() != 3 && loading) {
                    bottomSheetBehavior.setHideable(false);
                    bottomSheetBehavior.setState(3);
                    setSheetHidden(false);
                    if (null != editTextSelect) {
                        showKeyboardWhenFocused(editTextSelect);
                    }
                }
                searchRecyclerView.setVisibility(View.GONE);
                setLayoutVisibility(View.VISIBLE);
                // setHistoryListVisible(false) sets the history RecyclerView to VISIBLE, since
                // that method maps false to VISIBLE.
                setHistoryListVisible(false);
            }
        }


        // Expands the sheet and shows the back button, but only when the sheet is not already at
        // state 3.
        @Override
        public void onSearchFailed() {
            if (bottomSheetBehavior.getState() != 3) {
                ivBack.setVisibility(View.VISIBLE);
                bottomSheetBehavior.setHideable(false);
                bottomSheetBehavior.setState(3);
                setSheetHidden(false);
            }
        }

        // Handles a city POI search such as the load-more request. A null result or null POI list
        // keeps the info panel and hides search results; otherwise results are converted with uUid
        // and shown in place of the sheet.
        @Override
        public void onPoiResult(DdPoiResult result, String uUid) {
            if (result == null || result.getAllPoi() == null) {
                setInfoLayoutMatchParent(true);
                llSelectPointInfo.setVisibility(View.VISIBLE);
                searchRecyclerView.setVisibility(View.GONE);
                setLayoutVisibility(View.VISIBLE);
            } else {
                setInfoLayoutMatchParent(true);
                List<MapPointEntity> poiList = suggestionHelper.convertPoiResults(result, uUid);
                history_ll.setVisibility(View.GONE);
                searchRecyclerView.setVisibility(View.VISIBLE);
                setLayoutVisibility(View.GONE);
                // keyword is refreshed from the field so the adapter highlights what is typed now,
                // not a stale value.
                keyword = editTextSelect.getText().toString();
                if (searchAdapter != null) {
                    searchListMode = SEARCH_LIST_MODE_SEARCH;
                    // Dropping the footer hides the load-more entry for this list;
                    // updateSearchList puts it back on the next suggestion render.
                    searchAdapter.setFooterView(null);
                    searchAdapter.setCity(cityName);
                    searchAdapter.setPoints(poiList, 4, keyword);
                    searchRecyclerView.scrollToPosition(0);
                    AdTrackUtil.onEvent(topActivity, "ckd_searchlist_view");
                }

            }
        }

        // Mirrors the typed text into the map-mode field et_select_start_address_map and shows
        // that bar, hiding the sheet, info panel and map entry.
        @Override
        public void onSearchStart() {
            ll_map_edit.setVisibility(View.VISIBLE);
            history_ll.setVisibility(View.GONE);
            llSelectPointInfo.setVisibility(View.GONE);
            rl_select_point_on_map.setVisibility(View.GONE);
            et_select_start_address_map.setText(editTextSelect.getEditableText());
        }

        // Removal happens only after the dialog's onDelete fires, so dismissing the dialog keeps
        // the history entry.
        @Override
        public void onHistoryDelete(final int position, final List<MapPointEntity> list) {
            DeleteHistoryDialog dialog = new DeleteHistoryDialog();
            dialog.setListener(new DeleteHistoryDialog.DeleteListener() {
                @Override
                public void onDelete() {
                    onHistoryListItemRemoved(position, list);
                }
            });
            dialog.show(getSupportFragmentManager(), "DeleteHistoryDialog");
        }

        // Stores the result and marks the suggestion half of the pair as ready. suggestionCount
        // 100 is added to searchCount when tracked, so a render after both sources arrived reports
        // search_source 110; updateSearchList renders only if hasPendingSearchResult is also set.
        @Override
        public void onSuggestionResult(DdSuggestionResult result, String uUid) {
            suggestionResult = result;
            suggestionCount = 100;
            suggestionUniqueCode = uUid;
            hasPendingPoi = true;
            updateSearchList();
        }

        // Uses selectedPoiChild and selectedPoint captured by poiChildClickListener. Any exception
        // in here is swallowed, leaving the page open without a result.
        @Override
        public void onSuggestionSelected(DdSuggestionResult result) {
            try {
                String childName = selectedPoiChild != null ? selectedPoiChild.getName() : null;
                if (suggestionSearch != null &&
                        suggestionSearch instanceof TencentSuggestionSearch &&
                        selectedPoint != null &&
                        !TextUtils.isEmpty(selectedPoint.getShort_address()) &&
                        selectedPoiChild != null) {
                    // For Tencent the child name used below is "<parent short address>-<child name>"
                    // before the short address is cut below. Example: parent "Station", child
                    // "North Gate" gives "Station-North Gate", so the short address becomes
                    // "Station-North".
                    childName = selectedPoint.getShort_address() + "-" + childName;
                }
                // A non-NO_ERROR code or missing point only shows a toast; the page stays open so
                // the user can pick again.
                if (result.error != SearchResult.ERRORNO.NO_ERROR || result.getPt() == null) {
                    ToastUtil.showToastText("定位失败，请重试");

                } else {
                    // The point is converted with getBDLatLng().getBD() and stored as decimal
                    // strings on the parent entity, which is what gets returned.
                    LatLng pt = result.getPt().getLatLng().getBDLatLng().getBD();
                    selectedPoint.setLatitude(pt.lat + "");
                    selectedPoint.setLongitude(pt.lng + "");

                    if (selectedPoiChild != null && childName != null) {
                        // the short address is the child name up to its first space
                        String name = childName;
                        if (!StringUtils.isEmpty(name) && name.contains(" ")) {
                            String shortAddress = name.substring(0, name.indexOf(" "));
                            selectedPoint.setShort_address(shortAddress);
                        } else {
                            selectedPoint.setShort_address(childName);
                        }
                    }

                    // Guide coordinates are copied only when both are positive, so a guide
                    // latitude of 0 keeps whatever guide values the point already had.
                    if (result.getGuide_lat() > 0 && result.getGuide_lng() > 0) {
                        selectedPoint.setGuide_lat(result.getGuide_lat());
                        selectedPoint.setGuide_lng(result.getGuide_lng());
                    }
                    // The parent is returned with fromType 1 and the resolved uid, after its short
                    // address was replaced by the child's name part above.
                    selectedPoint.setFromType(1);
                    selectedPoint.setUid(result.uid);
                    finishWithPoint(selectedPoint, Activity.RESULT_OK);
                }
            } catch (Exception e) {

            }
        }

        // Three branches. In select-on-map mode the point is only remembered. The first call
        // otherwise just sets mapPicking (for 1003 it also shows the short address and remembers
        // the point), so it never hides the sheet. Later calls remember the point and hide the
        // sheet, except for one skipped call described below.
        @Override
        public void onMapPointClicked(MapPointEntity entity) {
            if (isSelectOnMapMode()) {
                mapSelectedPoint = entity;
            } else if (!mapPicking) {
                if (requestCode == 1003 && null != entity && !StringUtils.isEmpty(entity.getShort_address())) {
                    if (mapFragment != null) {
                        mapFragment.setTimeText(entity.getShort_address(), 13);
                    }
                    mapSelectedPoint = entity;
                }
                mapPicking = true;
            } else {
                if (entity == null || entity.getShort_address() == null) {
                    return;
                }
                mapSelectedPoint = entity;
                // Trace for request code 1: initView sets viewInitialized; the first click only
                // sets mapPicking; the second clears viewInitialized and sets selectionPending,
                // which is consumed at once without hiding; the third click hides the sheet.
                if (requestCode == REQUEST_CODE_START_POINT
                        || requestCode == 2
                        || requestCode == 74
                        || requestCode == 75) {
                    if (viewInitialized) {
                        // 界面刚初始化，需要把开关关了
                        viewInitialized = false;
                        selectionPending = true;
                    }
                }
                if (selectionPending) {
                    selectionPending = false;
                } else {
                    // For 1003 the first click that would hide the sheet instead sets
                    // autoSelectDone, so only later clicks hide it.
                    if (requestCode == 1003 && !autoSelectDone) {
                        autoSelectDone = true;
                    } else {
                        setSheetHidden(true);
                    }
                }
            }
        }
        // The click position is tracked only for SEARCH-mode lists; the point is then returned, or
        // saved in home/company modes.
        @Override
        public void onMapPointMarked(MapPointEntity entity, int position) {
            if (searchListMode == SEARCH_LIST_MODE_SEARCH) {
                Map<String, Object> params = new HashMap<>();
                params.put("location", position);
                AdTrackUtil.onEvent(topActivity, "ckd_searchlist_click", params);
            }
            finishWithPoint(entity, Activity.RESULT_OK);

        }


        @Override
        public void onRecommendPoiSelected(ShowRecommendPoiSelectEntity entity) {
            onRecommendSelect(entity);
        }

        // Ignored in select-on-map mode; otherwise the sheet is made hideable before moving to
        // state 5.
        @Override
        public void onHideRequested() {
            if (isSelectOnMapMode()) {
                return;
            }
            if (bottomSheetBehavior.getState() != 5) {
                bottomSheetBehavior.setHideable(true);
                bottomSheetBehavior.setState(5);
            }
        }

        // Ignored in select-on-map mode. Above 0.99 the sheet gets full layout (offset 12 shows
        // history_margin in home/company modes), the header icon hides and the home/company row
        // shows. Between 0.01 and 0.99 the row hides and the icon appears under 0.2. At or below
        // 0.01 a pending recommendEntity is applied.
        @Override
        public void onSheetSlide(View bottomSheet, float slideOffset) {
            if (isSelectOnMapMode()) {
                return;
            }
            double offset = slideOffset;
            if (offset > 0.99) {
                updateHistoryLayout(12, 0, 0, 0, 0);
                historyHeaderIcon.setVisibility(View.GONE);
                setLayoutVisibility(View.VISIBLE);
                // The back button is shown unless the sheet is already at state 3 with an offset
                // of exactly 1.0.
                if (bottomSheetBehavior.getState() != 3 || offset != 1.0) {
                    ivBack.setVisibility(View.VISIBLE);
                }
            } else if (offset > 0.01) {
                setLayoutVisibility(View.GONE);
                updateHistoryLayout(0, 0, 0, 0, 0);
                if (offset < 0.2) {
                    historyHeaderIcon.setVisibility(View.VISIBLE);
                }
            } else {
                setLayoutVisibility(View.GONE);
                updateHistoryLayout(0, 0, 0, 0, 0);
                if (recommendEntity != null) {
                    onRecommendSelect(recommendEntity);
                }
            }
            // Background changes on every slide, using thresholds in updateHeaderBackground.
            updateHeaderBackground(slideOffset);
        }


        // For role 1 with request 1001 it first clears the previous server list and both pending
        // flags and disposes a running address search, so an old response cannot complete a new
        // pair. The rest runs only while map picking has started or no current point exists, and
        // only when the field has focus.
        @Override
        public void onMapReady() {
            if (UserManager.getUserRole() == 1 && requestCode == 1001) {
                historyPoints = null;
                hasPendingSearchResult = false;
                hasPendingPoi = false;
                if (null != searchDisposable && !searchDisposable.isDisposed()) {
                    searchDisposable.dispose();
                }
            }

            if (mapPicking || currentPoint == null) {
                if (editTextSelect.getText() != null && !TextUtils.isEmpty(editTextSelect.getText().toString())) {
                    keyword = editTextSelect.getText().toString().trim();
                }
                if (!editTextSelect.hasFocus()) {
                    return;
                }
                // An empty keyword shows the history view in normal typeface with the back button
                // visible; no search is started.
                if (TextUtils.isEmpty(keyword)) {
                    editTextSelect.setTypeface(Typeface.DEFAULT);
                    ivBack.setVisibility(View.VISIBLE);
                    // 清空操作，只需查询历史记录
                    setInfoLayoutMatchParent(false);
                    searchRecyclerView.setVisibility(View.GONE);
                    setLayoutVisibility(View.VISIBLE);
                    setHistoryListVisible(false);
                } else {
                    editTextSelect.setTypeface(Typeface.DEFAULT_BOLD);
                    LatLng center = null;
                    DDLocation location = LocationManager.getInstance().getLocation();
                    if (location != null) {
                        center = location.getBDLatLng();
                        // For role 1 with request 1001 a server address search around the location
                        // starts, and hasPendingSearchResult is left for onPoiListLoaded to set.
                        // Without a location that half is marked ready at once so the suggestion
                        // alone can render.
                        if (UserManager.getUserRole() == 1 && requestCode == 1001) {
                            searchDisposable = viewModel.searchAddress(center.lng + "", center.lat + "", keyword, 2);
                        }
                    } else if (UserManager.getUserRole() == 1 && requestCode == 1001) {
                        hasPendingSearchResult = true;
                    }
                    boolean needSearchPois = false;
                    if (UserManager.getUserRole() == 1 && requestCode == 1001) {
                        needSearchPois = true;
                    } else {
                        // For every other caller both halves are marked ready here, so the
                        // suggestion result alone triggers the render in updateSearchList.
                        hasPendingSearchResult = true;
                        hasPendingPoi = true;
                    }
                    SuggestionSearchOption option = new SuggestionSearchOption()
                            .keyword(keyword)
                            .city(cityName)
                            .location(center);
                    // The suggestion callback goes through onSuggestionResult, which then attempts
                    // updateSearchList; needSearchPois is true only for role 1 with request 1001.
                    SuggestionSearchHelper.searchSuggestionWithLocator(option, new SuggestionSearchHelper.SuggestionCallback() {
                        @Override
                        public void onResult(DdSuggestionResult result, String uniqueCode) {
                            mapSearchListener.onSuggestionResult(result,uniqueCode);
                        }
                    }, keyword, cityName, 0, 3, needSearchPois, MapEditAddressActivity.this.mapFragment != null ? MapEditAddressActivity.this.mapFragment.getDDMap() : null);
                }

            }
        }

    };
    /**
     * selectAddressType and type come from launchWithType and are copied into the result only when
     * greater than 0.
     */
    public int selectAddressType;
    public int type;
    /**
     * Pads the root by the keyboard height; its layout listener is added in onCreate and removed
     * in onDestroy.
     */
    public KeyboardStatusWatcher keyboardWatcher;
    /**
     * Last non-empty keyword; the load-more click returns early while it is empty.
     */
    public String keyword = "";
    public String cityName = "";
    /**
     * Server POI list from onPoiListLoaded. It is placed ahead of suggestions for role 1 with
     * request 1001, sent in tracking, and set to null after each render so it is never reused.
     */
    public List<MapPointEntity> historyPoints;
    /**
     * Handle to the running server address search, disposed by onMapReady before a new search.
     */
    public Disposable searchDisposable;
    /**
     * hasPendingSearchResult marks the server half and hasPendingPoi the suggestion half;
     * updateSearchList needs both and clears both before rendering.
     */
    public boolean hasPendingSearchResult;
    public boolean hasPendingPoi;
    /**
     * At least 10 after a successful server load; updateSearchList cuts long lists to this many
     * items.
     */
    public int maxSearchCount;
    /**
     * Sent in the CommutingGuideEvent; defaults to 1 when the extra is missing.
     */
    public int addressType = 1;
    /**
     * When true, finishWithPoint posts a CommutingGuideEvent and closes instead of setting an
     * activity result.
     */
    public boolean isFromCommutingGuide;
    public LinearLayout ll_home_and_company;

    /**
     * selectedPoint and selectedPoiChild hold the parent and child tapped in the search list;
     * mapSelectedPoint holds the last point reported by the map.
     */
    public MapPointEntity selectedPoint;
    public MapPointEntity mapSelectedPoint;
    public MyPoiChildrenInfo selectedPoiChild;
    /**
     * Unique code of the latest suggestion request, sent with the tracking event.
     */
    public String suggestionUniqueCode;
    /**
     * Set by the first onMapPointClicked call; until then map callbacks never hide the sheet.
     */
    public boolean mapPicking = false;
    /**
     * viewInitialized is set at the end of initView and selectionPending lets exactly one later
     * map click pass without hiding the sheet; autoSelectDone does the same once for request 1003.
     */
    public boolean viewInitialized;
    public boolean selectionPending = false;
    public boolean autoSelectDone = false;
    /**
     * searchCount becomes 10 on a server load and suggestionCount 100 on a suggestion; their sum
     * is tracked as search_source and both reset to 0 after a successful event.
     */
    public int searchCount = 0;
    public int suggestionCount = 0;

    private void dismissInput() {
        hideSoftInput();
    }

    /**
     * A null entity does nothing; isFinish closes the page without setting a result here; anything
     * else goes to handleRecommendSelect.
     */
    public void onRecommendSelect(ShowRecommendPoiSelectEntity recommendPoiSelectEntity) {
        if (recommendPoiSelectEntity == null) {
            return;
        }
        if (recommendPoiSelectEntity.isFinish) {
            finish();
        } else {
            handleRecommendSelect(recommendPoiSelectEntity);
        }
    }

    /**
     * Started without a result request and without a requestCode extra, so requestCode is 0 and a
     * pick is delivered as a CommutingGuideEvent.
     */
    public static void launchFromCommutingGuide(Fragment fragment, String hintText, int addressType) {
        Intent intent = new Intent(fragment.getActivity(), MapEditAddressActivity.class);
        intent.putExtra("isFromCommutingRouteGuide", true);
        intent.putExtra("hideText", hintText);
        intent.putExtra("addressType", addressType);
        fragment.startActivity(intent);
    }

    /**
     * The extra requestCode equals the code passed to startActivityForResult, so this page
     * branches on the same value the caller receives in onActivityResult.
     */
    public static void launchFromFragment(Fragment fragment, MapPointEntity mapPointEntity, String hintText, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), MapEditAddressActivity.class);
        intent.putExtra("mapPointEntity", mapPointEntity);
        intent.putExtra("hideText", hintText);
        intent.putExtra("requestCode", requestCode);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void launchForResult(Activity fromActivity, MapPointEntity mapPointEntity, String hintText, int requestCode) {
        Intent intent = new Intent(fromActivity, MapEditAddressActivity.class);
        intent.putExtra("mapPointEntity", mapPointEntity);
        intent.putExtra("hideText", hintText);
        intent.putExtra("requestCode", requestCode);
        fromActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Like launchForResult, but also passes type and selectAddressType, which are echoed back in
     * the result when positive.
     */
    public static void launchWithType(Activity fromActivity, MapPointEntity mapPointEntity, String hintText, int requestCode, int type, int selectAddressType) {
        Intent intent = new Intent(fromActivity, MapEditAddressActivity.class);
        intent.putExtra("mapPointEntity", mapPointEntity);
        intent.putExtra("hideText", hintText);
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("type", type);
        intent.putExtra("selectAddressType", selectAddressType);
        fromActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Normal dispatch runs first; then a press outside the focused view's visible rectangle hides
     * the keyboard, and a press inside it leaves the keyboard up.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean bRet = super.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
            boolean isCollapse = false;
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            Rect rect = new Rect();
            View v = getCurrentFocus();
            if (v != null) {
                v.getGlobalVisibleRect(rect);
                isCollapse = rect.contains(x, y);
            }
            if (!isCollapse) {
                Logger2.log("hide");
                hideSoftInput();
            }
        }
        return bRet;
    }

    /**
     * Looks up non-bound views, wires clicks, builds both lists and the bottom sheet. The clicks
     * on bound fields run before ButterKnife.bind here; they work because onCreate already bound
     * those fields before calling initView.
     */
    @Override
    public void initView() {
        homeAddressText = findViewById(R.id.tv_home_address);
        companyAddressText = findViewById(R.id.tv_company_address);

        companyLayout = findViewById(R.id.rl_company);
        homeLayout = findViewById(R.id.rl_home);
        mapDragLayout = findViewById(R.id.rl_map_drag);
        moreLayout = findViewById(R.id.ll_more);
        ll_home_and_company = findViewById(R.id.ll_home_and_company);
        companyLayout.setOnClickListener(v -> onCompanyClick(v));
        homeLayout.setOnClickListener(v -> onHomeClick(v));
        rl_select_point_on_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                collapseSheetAndRefresh();
            }
        });
        mapDragLayout.setOnClickListener(v -> onMapDragClick(v));
        moreLayout.setOnClickListener(v -> onMoreClick(v));
        iv_back_map.setOnClickListener(v -> onMapBackClick(v));
        // Hint for the map-mode field, chosen from hideText or requestCode.
        et_select_start_address_map.setHint(getHintText(hideText));
        // Tapping the map-mode field hides that bar and asks the fragment to refresh by type.
        et_select_start_address_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                ll_map_edit.setVisibility(View.GONE);
                if (mapFragment != null) {
                    mapFragment.refreshWithType();
                }
            }
        });
        ButterKnife.bind(this);
        searchHeaderView = LayoutInflater.from(this).inflate(R.layout.heard_search_address, null);
        searchFooterView = LayoutInflater.from(this).inflate(R.layout.foot_search_address, root, false);
        searchMoreText = searchFooterView.findViewById(R.id.tv_search_more);
        // The suggestion engine follows the map SDK type; Tencent and Baidu child entries are
        // resolved differently in poiChildClickListener and onSuggestionSelected.
        suggestionSearch = TYPE.TENCENT == MapSdk.getInstance().getMapType() ? new TencentSuggestionSearch() : new BaiduSuggestionSearch();

        // Created before setListener, which installs every listener this helper supplies.
        suggestionHelper = new PoiSelectHelper(mapSearchListener);

        //底部动画相关：辅助数值
        statusBarHeight = WindowUtil.getStatusBarHeight(this);

        // The sheet starts at state 3 and not hideable, so the history list is open when the page
        // appears.
        bottomSheetBehavior = new BottomSheetControllerImpl();
        bottomSheetBehavior.attach(history_ll);
        bottomSheetBehavior.setState(3);
        bottomSheetBehavior.setHideable(false);

        historyLayoutParams = (CoordinatorLayout.LayoutParams) history_ll.getLayoutParams();

        // Posted so the info panel's height is known after layout; only then can
        // updateHistoryLayout compute the sheet height and the peek height of 110 dp be applied.
        llSelectPointInfo.post(new Runnable() {
            @Override
            public void run() {
                infoHeight = llSelectPointInfo.getHeight();
                navigationBarHidden = WindowUtil.isNavigationBarHidden(MapEditAddressActivity.this, getWindow());
                updateHistoryLayout(12, 0, 0, 0, 0);

                //控制底部动画
                bottomSheetBehavior.setPeekHeight((int) ScreenUtil.dpToPxDefault(110F));
            }
        });

        historyLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        historyRecyclerView.setLayoutManager((LinearLayoutManager) historyLayoutManager);
        // Both lists use the same item decoration with a 126 dp value.
        historyRecyclerView.addItemDecoration(new SpaceItemMapSelectPoint(1, ScreenUtil.dpToPxDefault(126F)));
        historyAdapter = new TaxiSelectPointAdapter(this);
        historyAdapter.setFillType(1);
        headSearchView = LayoutInflater.from(this).inflate(R.layout.head_search_top, root, false);
        historyHeaderIcon = headSearchView.findViewById(R.id.iv_history_view);
        historyAdapter.setHeaderView(headSearchView);
        historyRecyclerView.setAdapter(historyAdapter);

        searchLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        searchRecyclerView.setLayoutManager((LinearLayoutManager) searchLayoutManager);
        searchRecyclerView.addItemDecoration(new SpaceItemMapSelectPoint(1, ScreenUtil.dpToPxDefault(126F)));
        searchAdapter = new TaxiSelectPointAdapter(this);
        searchAdapter.setFillType(2);
        // Child-entry clicks in search results go to poiChildClickListener, which resolves the
        // child's coordinates.
        searchAdapter.setChildClickListener(poiChildClickListener);
        searchAdapter.setHeaderView(searchHeaderView);
        // The footer holds tv_search_more, whose click in onClick starts a paged city search.
        searchAdapter.setFooterView(searchFooterView);
        searchRecyclerView.setAdapter(searchAdapter);

        // Read and cleared by onMapPointClicked to skip hiding the sheet once after start-up.
        viewInitialized = true;
    }

    /**
     * A user who is not logged in is redirected and nothing else happens. A saved company with a
     * POI name is returned with select types 4 and 3; otherwise a new instance of this page opens
     * with the company code, and its result refreshes the row.
     */
    private void onCompanyClick(View v) {
        if (!ActivityJumpUtil.redirectIfNotLoggedIn(context)) {
            if (companyPoint != null && companyPoint.getPoiInfo() != null && !TextUtils.isEmpty(companyPoint.getPoiInfo().name)) {
                companyPoint.setSelect_type(4);
                companyPoint.setSelect_end_type(3);
                finishWithPoint(companyPoint, Activity.RESULT_OK);
            } else {
                launchSelectPage(REQUEST_CODE_COMPANY);
            }

        }
    }

    /**
     * Same flow as the company click, but the saved home point is returned with end type 2 and the
     * fallback page opens with the home code.
     */
    private void onHomeClick(View v) {
        if (!ActivityJumpUtil.redirectIfNotLoggedIn(context)) {
            if (homePoint != null && homePoint.getPoiInfo() != null && !TextUtils.isEmpty(homePoint.getPoiInfo().name)) {
                homePoint.setSelect_type(4);
                homePoint.setSelect_end_type(2);
                finishWithPoint(homePoint, Activity.RESULT_OK);
            } else {
                launchSelectPage(REQUEST_CODE_HOME);
            }

        }
    }

    /**
     * Opens the common-addresses route page with request code 6; onActivityResult refreshes the
     * row for any result from it.
     */
    private void onMoreClick(View v) {
        ThreshPageRouter.INSTANCE.openPage(context, "belralor://DCommonAddressesEditPage", REQUEST_CODE_COMMON_ADDRESS, new HashMap<>(), 1);
    }

    private void onMapDragClick(View v) {
        collapseSheetAndRefresh();
    }

    /**
     * Hides the map-mode search bar and lets the fragment refresh its whole state.
     */
    private void onMapBackClick(View view) {
        //点击back的时候，隐藏模拟的搜索框
        ll_map_edit.setVisibility(View.GONE);
        if (mapFragment != null) {
            mapFragment.refreshAll();
        }

    }

    public final void collapseSheetAndRefresh() {
        collapseBottomSheet();
    }

    /**
     * Runs after setListener. It refreshes the home/company row, reads the city name, and creates
     * the map fragment with mode 6 and zoom 17 for request 1003, else mode 5 and zoom 19.
     */
    @Override
    public void onPostInitView() {
        refreshHomeWorkVisibility();
        cityName = LocationManager.getInstance().getCityName();
        if (this.requestCode == 1003) {
            mapFragment = MapSelectPointFragment.newInstance(6, true, true, 17.0F, this.currentPoint, false);
        } else {
            mapFragment = MapSelectPointFragment.newInstance(5, true, false, 19.0F, this.currentPoint, false);
        }

        // cityId comes from the passed point's Baidu city id. Without a point it comes from the
        // current location's city, and the point is built from the location. getCityName drops
        // the final 市, which the open-city list's names keep, so it is put back for the lookup.
        if (currentPoint != null) {
            if (currentPoint.getCity() != null) {
                this.cityId = currentPoint.getCity().getBaidu_city_id();
            }
        } else {
            currentPoint = LocationManager.getInstance().buildMapPointEntity();
            this.cityId = LocationManager.getBaiduCityIdByName(StationHelper.getInstance().normalizeCityName(LocationManager.getInstance().getCityName()));
        }
        String initText = "";

        // For 74 and 75 the field falls back to the long address when the short one is empty;
        // other codes use only the short address, which may be null and then leaves the field
        // empty.
        if (requestCode == 75 || requestCode == 74) {
            if (currentPoint != null) {
                if (!StringUtils.isEmpty(currentPoint.getShort_address())) {
                    initText = currentPoint.getShort_address();
                } else if (!StringUtils.isEmpty(currentPoint.getLong_address())) {
                    initText = currentPoint.getLong_address();
                }
            }
        } else {
            if (currentPoint != null) {
                initText = currentPoint.getShort_address();
            }
        }

        // The cursor is put at the end of the text so typing appends to it.
        if (initText != null && initText.length() > 0) {
            editTextSelect.setText(initText);
            editTextSelect.setSelection(initText.length());
        }

        //默认加粗type
        editTextSelect.setTypeface(Typeface.DEFAULT_BOLD);
        editTextSelect.requestFocus();
        editTextSelect.setHint(getHintText(hideText));
        // The fragment reports picked points through the helper's select-point listener.
        mapFragment.setCallback(suggestionHelper.createSelectPointListener());
        mapFragment.switchAddressTypeTo(requestCode);
        // Picker image: code 2 gets one drawable, code 1 another, every other code a third.
        if (2 == requestCode) {
            mapFragment.setPickerImage(R.drawable.end_point_upper_passenger);
        } else if (1 == requestCode) {
            mapFragment.setPickerImage(R.drawable.starting_point_upper_driver);
        } else {
            mapFragment.setPickerImage(R.drawable.starting_point_upper_passenger);
        }
        replaceFragment(R.id.fl_map_container, mapFragment);
        // Runs after the fragment is in place, since it configures that fragment in select-on-map
        // mode.
        showSelectOnMapPanel();
    }

    /**
     * Called from onCreate; setupInitialPointSelection resets the same flag to false for request
     * 1003.
     */
    public final void updateFragmentState() {
        if (mapFragment != null) {
            mapFragment.setNeedOnceNoShowStation(true);
        }
    }

    /**
     * Follows a successful home/company save; the result is RESULT_OK with no data.
     */
    private void onSaveSuccess(BaseEntity entity) {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Loads hot POIs and the current address for cityId, formatted as a decimal string.
     */
    public final void requestPoisByCity() {
        viewModel.loadHotPoisAndCurrentAddress(cityId + "");
    }

    /**
     * Always marks the server half ready and tries to render. On success maxSearchCount is at
     * least 10: a position of 6 gives 10, 15 gives 15. A failed or null response leaves no server
     * list.
     */
    private void onPoiListLoaded(SearchPoiEntity entity) {
        searchCount = 10;
        if (entity != null) {
            if (entity.isSuccess()) {
                historyPoints = entity.getMap_point_list();
                maxSearchCount = Math.max(entity.getPosition(), 10);
            } else {
                historyPoints = null;
            }
        } else {
            historyPoints = null;
        }
        hasPendingSearchResult = true;
        updateSearchList();
    }

    /**
     * Renders once per completed pair: both flags are cleared first, and if the sheet is not at
     * state 3 that pair is dropped. With no suggestion children and no server list the history
     * view shows; otherwise server and suggestion entries are merged into searchAdapter.
     */
    public final void updateSearchList() {
        try {
            if (hasPendingSearchResult && hasPendingPoi) {
                hasPendingSearchResult = false;
                hasPendingPoi = false;
                if (bottomSheetBehavior.getState() != 3) {
                    return;
                }
                if ((suggestionResult == null || suggestionResult.getTrackerPoiChildList() == null) && ListUtils.sizeOrZero(historyPoints) <= 0) {
                    setInfoLayoutMatchParent(false);
                    searchRecyclerView.setVisibility(View.GONE);
                    setLayoutVisibility(View.VISIBLE);
                    setHistoryListVisible(false);
                } else {
                    setInfoLayoutMatchParent(true);
                    List<MapPointEntity> poiList = null;
                    if (suggestionResult != null && suggestionResult.getTrackerPoiChildList() != null) {
                        poiList = suggestionHelper.convertSuggestionResults(suggestionResult, "");
                    }
                    history_ll.setVisibility(View.GONE);
                    searchRecyclerView.setVisibility(View.VISIBLE);
                    setLayoutVisibility(View.GONE);
                    searchAdapter.setFooterView(searchFooterView);

                    // Merging and de-duplication apply only for role 1 with request 1001; other
                    // callers keep the converted suggestion list as is.
                    poiList = filterPoiList(poiList, 300);
                    if (ListUtils.sizeOrZero(poiList) > 0) {
                        // A cut happens only when the list has at least 10 items and at least
                        // maxSearchCount of them: 25 items with maxSearchCount 15 become 15, while
                        // 12 items with 15 stay 12. maxSearchCount 0, before any load, never cuts.
                        if (poiList.size() >= 10 && maxSearchCount >= 10 && poiList.size() >= maxSearchCount) {
                            try {
                                poiList = poiList.subList(0, maxSearchCount);
                            } catch (Exception ignored) {

                            }
                        }
                    }
                    searchAdapter.setPoints(poiList, 4, editTextSelect.getText().toString());
                    searchListMode = SEARCH_LIST_MODE_DEFAULT;

                    // Tracking is sent only for role 1 with request 1001.
                    if (UserManager.getUserRole() == 1 && requestCode == 1001) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("keyword", keyword);
                        params.put("uniqueCode", suggestionUniqueCode);
                        String city = cityName;
                        if (currentPoint != null && currentPoint.getCity() != null && currentPoint.getCity().getCityName() != null) {
                            city = currentPoint.getCity().getCityName();
                        }
                        params.put("city", city);
                        params.put("type", 1);
                        // code is the error enum's ordinal, or -1 when there is no result or no
                        // error value.
                        params.put("code", suggestionResult == null ? -1 : suggestionResult.error == null ? -1 : suggestionResult.error.ordinal());
                        params.put("msg", suggestionResult == null ? "" : suggestionResult.error);
                        if (suggestionResult != null && suggestionResult.getTrackerPoiChildList() != null) {
                            params.put("search_list", suggestionResult.getTrackerPoiChildList());
                            int point_type = suggestionResult.point_type;
                            params.put("point_type", point_type);
                            // Point type 2 sends the current point's tx uid; every other type
                            // sends its uid.
                            if (point_type == 2) {
                                params.put("tx_uid", currentPoint.getTxUid());
                            } else {
                                params.put("uid", currentPoint.getUid());
                            }
                        }
                        params.put("business", 1);
                        params.put("factor", 2);
                        params.put("role", UserManager.getUserRole());
                        if (UserManager.getUserRole() == 1) {
                            if (historyPoints != null) {
                                params.put("didanub", historyPoints.size());
                            } else {
                                params.put("didanub", 0);
                            }
                        }
                        try {
                            if (ListUtils.sizeOrZero(historyPoints) > 0) {
                                params.put("ai_search_list", historyPoints);
                            } else {
                                params.put("ai_search_list", "");
                            }
                        } catch (Exception ignored) {

                        }
                        try {
                            // The counters reset only after the event is sent; if sending throws,
                            // the method logs and returns before the server list is cleared.
                            params.put("search_source", searchCount + suggestionCount);
                            AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_suggestion_search", params);
                            searchCount = 0;
                            suggestionCount = 0;
                        } catch (Exception e) {
                            AppLogger.instance.logMap(e.getMessage());
                            return;
                        }
                    }
                    // Clearing the server list means the next render needs a fresh server response
                    // before it can merge again.
                    try {
                        if (historyPoints != null) {
                            historyPoints = null;
                        }
                    } catch (Exception e) {
                        AppLogger.instance.logMap(e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.instance.logMap(e.getMessage());
        }

    }

    public final void trackHomeSwitch() {
        AdTrackUtil.onEvent(this, "ddcx_sfc_set_address_page_home_sw", null);
    }

    /**
     * A null activity sends nothing; the same event name is used as in trackHomeSwitch.
     */
    public void trackHomeSwitchFrom(Activity activity) {
        if (activity == null) {
            return;
        }
        AdTrackUtil.onEvent(activity, "ddcx_sfc_set_address_page_home_sw", null);
    }

    public final void trackCompanySwitch() {
        AdTrackUtil.onEvent(this, "ddcx_sfc_set_address_page_company_sw", null);
    }

    public void trackCompanySwitchFrom(Activity activity) {
        if (activity == null) {
            return;
        }
        AdTrackUtil.onEvent(activity, "ddcx_sfc_set_address_page_company_sw", null);
    }

    /**
     * The working point fills the company row and the living point the home row.
     */
    private void onHomeWorkLoaded(HomeWorkEntity entity) {
        updateCompanyAddress(entity.getWorking_point());
        updateHomeAddress(entity.getLiving_point());
    }

    /**
     * A point with a non-empty POI name is shown, stored and tracked; anything else clears
     * companyPoint and shows a prompt, so the click then opens the setup page.
     */
    public final void updateCompanyAddress(MapPointEntity companyPoint) {
        if (companyPoint != null && companyPoint.getPoiInfo() != null && !TextUtils.isEmpty(companyPoint.getPoiInfo().name)) {
            companyAddressText.setText(companyPoint.getPoiInfo().name);
            this.companyPoint = companyPoint;
            trackCompanySwitchFrom(this);
        } else {
            this.companyPoint = null;
            companyAddressText.setText("去设置");
        }
    }

    /**
     * Same rule as the company row: only a named home point is kept.
     */
    public final void updateHomeAddress(MapPointEntity homePoint) {
        if (homePoint != null && homePoint.getPoiInfo() != null && !TextUtils.isEmpty(homePoint.getPoiInfo().name)) {
            homeAddressText.setText(homePoint.getPoiInfo().name);
            this.homePoint = homePoint;
            trackHomeSwitchFrom(this);
        } else {
            this.homePoint = null;
            homeAddressText.setText("去设置");
        }
    }

    /**
     * Applies the status bar style to root itself and returns false.
     */
    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.applyStatusBarStyle(this, root, true);
        return false;
    }


    /**
     * De-duplication against the server list applies only for role 1 with request 1001; every
     * other caller gets the list back unchanged.
     */
    public final List<MapPointEntity> filterPoiList(List<MapPointEntity> list, int pos) {
        if (UserManager.getUserRole() == 1 && requestCode == 1001) {
            return filterDuplicatePoints(list);
        }
        return list;
    }

    /**
     * Server points come first in their order, then suggestions whose uid matches no server point
     * and none of their children. Example: server A with uid 1 and a child uid 2, suggestions with
     * uids 2 and 3, gives A and the uid-3 entry. With no server list the input is returned as is,
     * null included.
     */
    public final List<MapPointEntity> filterDuplicatePoints(List<MapPointEntity> poiList) {
        if (historyPoints == null || historyPoints.size() <= 0) {
            return poiList;
        }
        List<String> uidList = new ArrayList<>();
        List<MapPointEntity> filterList = new ArrayList<>();
        for (MapPointEntity mapPointEntity : historyPoints) {
            filterList.add(mapPointEntity);
            uidList.add(mapPointEntity.getUid());
            List<MyPoiChildrenInfo> poiChildrenInfos = mapPointEntity.getPoiChildrenInfos();
            if (poiChildrenInfos != null && poiChildrenInfos.size() > 0) {
                for (int i = 0; i < poiChildrenInfos.size(); i++) {
                    uidList.add(poiChildrenInfos.get(i).getUid());
                }
            }
        }
        if (poiList != null) {
            for (MapPointEntity mapPointEntity : poiList) {
                if (!uidList.contains(mapPointEntity.getUid())) {
                    filterList.add(mapPointEntity);
                }
            }
        }

        return filterList;
    }

    /**
     * Only the home, company and common-address codes refresh the row on RESULT_OK; the
     * common-address code also refreshes on any other result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_HOME || requestCode == REQUEST_CODE_COMPANY
                    || requestCode == REQUEST_CODE_COMMON_ADDRESS) {
                refreshHomeWorkVisibility();
            }
        } else {
            if (requestCode == REQUEST_CODE_COMMON_ADDRESS) {
                refreshHomeWorkVisibility();
            }
        }
    }

    /**
     * The back button returns result code 101 with no point; since that is not RESULT_OK,
     * home/company modes do not save. Load more searches the city for the current keyword, first
     * page, 20 per page.
     */
    @Override
    public void onClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                dismissInput();
                finishWithPoint(null, 101);
                break;
            case R.id.tv_search_more: // 加载更多
                if (TextUtils.isEmpty(keyword)) {
                    return;
                }
                DdPoiCitySearchOption option = new DdPoiCitySearchOption();
                option.city(cityName).keyword(keyword).pageNum(0).pageCapacity(20).cityLimit(false).scope(2);
                suggestionSearch.searchInCity(option);
                AdTrackUtil.onEvent(topActivity, "ckd_suglist_click");
                break;
            default:
                break;
        }
    }

    /**
     * In home, company and common-address modes the row is hidden and the map entry shown; without
     * a current point cityId is taken from the location's city name, and onPostInitView later sets
     * it again. Other modes show the row and load home and work addresses.
     */
    public final void refreshHomeWorkVisibility() {
        if (requestCode == REQUEST_CODE_HOME || requestCode ==
                REQUEST_CODE_COMPANY || requestCode == REQUEST_CODE_COMMON_ADDRESS) {
            ll_home_and_company.setVisibility(View.GONE);
            rl_select_point_on_map.setVisibility(View.VISIBLE);
            if (currentPoint == null) {
                MapPointEntity mapPointEntity = LocationManager.getInstance().buildMapPointEntity();
                if (mapPointEntity != null) {
                    cityId = LocationManager.getBaiduCityIdByName(mapPointEntity.getCityName());
                }
            }
        } else {
            ll_home_and_company.setVisibility(View.VISIBLE);
            viewModel.loadHomeWork();
            rl_select_point_on_map.setVisibility(View.GONE);
        }
    }

    /**
     * A caller's hint wins; otherwise home codes 4 and 74 and company codes 5 and 75 get their own
     * prompts, and every other code a general one.
     */
    public final String getHintText(String hintStr) {
        if (!TextUtils.isEmpty(hintStr)) {
            return hintStr;
        } else {
            if (requestCode == REQUEST_CODE_HOME || requestCode == 74) {
                return "设置家的地址";
            } else if (requestCode == REQUEST_CODE_COMPANY || requestCode == 75) {
                return "设置公司地址";
            }
            return "想要去哪儿？";
        }
    }

    /**
     * Three outcomes: home or company mode with RESULT_OK saves and waits for onSaveSuccess; a
     * commuting-guide launch posts an event and closes; anything else sets the result intent and
     * closes.
     */
    public final void finishWithPoint(MapPointEntity selectPoint, int resultCode) {
        if ((requestCode == REQUEST_CODE_HOME || requestCode == REQUEST_CODE_COMPANY) && resultCode == Activity.RESULT_OK) {
            viewModel.saveHomeWorkAddress(requestCode, selectPoint);
            return;
        }

        if (isFromCommutingGuide) {
            EventBusHelper.post(new CommutingGuideEvent(addressType, selectPoint));
            finish();
        } else {
            Intent result = new Intent();
            result.putExtra(SELECT_POINT_KEY, selectPoint);
            result.putExtra("select_loction", selectPoint != null ? GsonUtil.toJson(selectPoint) : "");
            if (selectAddressType > 0) {
                result.putExtra("selectAddressType", selectAddressType);
            }
            if (type > 0) {
                result.putExtra("type", type);
            }
            setResult(resultCode, result);
            finish();
        }
    }

    /**
     * Moves the sheet to state 4, scrolls history to the top and hides the keyboard from the
     * field; nothing happens before the sheet exists.
     */
    public final void collapseBottomSheet() {
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(4);
            if (null != historyRecyclerView) {
                historyRecyclerView.scrollToPosition(0);
            }
            if (null != editTextSelect) {
                hideSoftInputFrom(editTextSelect);
            }
        }
    }

    /**
     * Binds the helper to the map only when the fragment and its map exist; every other listener
     * is taken from the same helper.
     */
    @Override
    public void setListener() {
        editTextSelect.addTextChangedListener(suggestionHelper.createTextWatcher());
        if (null != mapFragment && null != mapFragment.getDDMap()) {
            suggestionHelper.bindSuggestionListener(mapFragment.getDDMap());
        }
        suggestionSearch.setOnGetSuggestionResultListener(suggestionHelper.createSuggestionListener());
        editTextSelect.setOnClickListener(suggestionHelper.createClickListener());
        bottomSheetBehavior.addCallback(suggestionHelper.createSheetCallback());
        editTextSelect.setOnFocusChangeListener(suggestionHelper.createFocusListener());
        historyAdapter.setMapPointListener(suggestionHelper.createPoiListener());
        searchAdapter.setMapPointListener(suggestionHelper.createPoiListener());
        ivBack.setOnClickListener(this);
        searchMoreText.setOnClickListener(this);
    }


    /**
     * The argument is inverted against the name: true sets GONE and false sets VISIBLE, so callers
     * pass false to show the history list.
     */
    public final void setHistoryListVisible(boolean visible) {
        historyRecyclerView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * false does nothing; true makes the sheet hideable and moves it to state 5 unless it is
     * already there.
     */
    public void setSheetHidden(boolean toCollapse) {
        if (toCollapse && bottomSheetBehavior.getState() != 5) {
            bottomSheetBehavior.setHideable(true);
            bottomSheetBehavior.setState(5);
        }
    }

    /**
     * offset only toggles history_margin in home/company modes. Height is statusBarHeight minus
     * infoHeight plus the navigation bar height, plus the bottom inset unless a navigation bar
     * exists and is hidden; status 80, info 40, nav 100 and inset 0 give 140.
     */
    public final void updateHistoryLayout(int offset, int marginLeft, int marginRight, int paddingLeft, int paddingRight) {
        if (historyLayoutParams != null && history_ll != null) {
            historyLayoutParams.leftMargin = marginLeft;
            historyLayoutParams.rightMargin = marginRight;

            if (requestCode == REQUEST_CODE_HOME || requestCode == REQUEST_CODE_COMPANY) {
                if (offset > 0) {
                    history_margin.setVisibility(View.VISIBLE);
                } else {
                    history_margin.setVisibility(View.GONE);
                }
            } else {
                history_margin.setVisibility(View.GONE);
            }

            if (WindowUtil.hasNavigationBar(this)) {
                if (navigationBarHidden) {
                    historyLayoutParams.height = (statusBarHeight - infoHeight + WindowUtil.getNavigationBarHeight(this));
                } else {
                    historyLayoutParams.height = (statusBarHeight - infoHeight + WindowUtil.getBottomInset(this) + WindowUtil.getNavigationBarHeight(this));
                }
            } else {
                historyLayoutParams.height = (statusBarHeight - infoHeight + WindowUtil.getBottomInset(this) + WindowUtil.getNavigationBarHeight(this));
            }

            history_ll.setPadding(paddingLeft, 0, paddingRight, 0);
            history_ll.setLayoutParams(historyLayoutParams);
        }
    }

    /**
     * The entry is removed from stored history (business type 2) before the list and adapter;
     * position must be a valid index into list.
     */
    public final void onHistoryListItemRemoved(int position, List<MapPointEntity> list) {
        if (list != null && list.size() > 0 && historyAdapter != null) {
            MapSearchHistoryController.getInstance().setBusinessType(2)
                    .removeHistory(list.get(position));
            list.remove(position);
            historyAdapter.notifyItemRemoved(position);
            historyAdapter.setDefaultPoints(list, 2, "", true);
        }
    }

    /**
     * Offsets of 0.9 and above give a solid background, 0.1 up to 0.9 a transparent one, and below
     * 0.1 the background is left unchanged; failures are ignored.
     */
    public final void updateHeaderBackground(float slideOffset) {
        try {
            if (topActivity != null && !topActivity.isDestroyed() && history_ll != null) {
                if (0.9f <= slideOffset) {

                    history_ll.setBackground(ContextCompat.getDrawable(topActivity, R.color.color_F4F4F8));
                } else if (0.1f <= slideOffset) {

                    history_ll.setBackground(ContextCompat.getDrawable(topActivity, R.drawable.transparent));
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Home and company modes always hide the row and apply the visibility to the map entry; other
     * modes apply it to the row and always hide the map entry.
     */
    public final void setLayoutVisibility(int visibility) {
        if (requestCode == REQUEST_CODE_HOME || requestCode == REQUEST_CODE_COMPANY) {
            ll_home_and_company.setVisibility(View.GONE);
            rl_select_point_on_map.setVisibility(visibility);
        } else {
            ll_home_and_company.setVisibility(visibility);
            rl_select_point_on_map.setVisibility(View.GONE);
        }
    }

    /**
     * New params replace the old ones, so any margins or behavior the info panel had are dropped
     * as well.
     */
    public void setInfoLayoutMatchParent(boolean match) {
        int height = match ? CoordinatorLayout.LayoutParams.MATCH_PARENT : CoordinatorLayout.LayoutParams.WRAP_CONTENT;
        CoordinatorLayout.LayoutParams infoLayoutParams = new CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT, height);
        llSelectPointInfo.setLayoutParams(infoLayoutParams);
    }

    /**
     * When the recommendation is not shown, the sheet, info panel and map entry become visible
     * and, if asked, the sheet expands with the keyboard shown 200 ms later for role 1. When it is
     * shown, they are hidden and the keyboard closed.
     */
    public final void handleRecommendSelect(ShowRecommendPoiSelectEntity recommendPoiSelectEntity) {
        if (recommendPoiSelectEntity == null) {
            return;
        }
        if (!recommendPoiSelectEntity.isRecommendShow) {
            history_ll.setVisibility(View.VISIBLE);
            llSelectPointInfo.setVisibility(View.VISIBLE);

            //展示地图上选址按钮
            if (null != rl_select_point_on_map) {
                rl_select_point_on_map.setVisibility(View.VISIBLE);
            }
            if (recommendPoiSelectEntity.isShowSelectList) {
                if (null != bottomSheetBehavior) {
                    bottomSheetBehavior.setState(3);
                    if (1 == UserManager.getUserRole()) {
                        if (null != editTextSelect) {
                            editTextSelect.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    editTextSelect.requestFocus();
                                    showKeyboardWhenFocused(editTextSelect);
                                }
                            }, 200L);
                        }

                    }
                }
            }
        } else {
            history_ll.setVisibility(View.INVISIBLE);
            llSelectPointInfo.setVisibility(View.INVISIBLE);
            rl_select_point_on_map.setVisibility(View.GONE);
            if (null != editTextSelect) {
                hideSoftInputFrom(editTextSelect);
            } else {
                hideSoftInput();
            }
        }
        recommendEntity = null;
    }

    /**
     * Opens another instance of this page with no point and no hint, using the given code.
     */
    public final void launchSelectPage(int requestCode) {
        launchForResult(topActivity, null, "", requestCode);
    }

    /**
     * Must run before initView and onPostInitView, because refreshHomeWorkVisibility and
     * requestPoisByCity use viewModel; each LiveData routes to one handler.
     */
    public final void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(MapSelectPointViewModel.class);
        viewModel.getCombinedLiveData().observe(this, listPair -> updateHistoryList(listPair));
        viewModel.getSearchPoiLiveData().observe(this, poiEntity -> onPoiListLoaded(poiEntity));
        viewModel.getHomeWorkLiveData().observe(this, homeWorkEntity -> onHomeWorkLoaded(homeWorkEntity));
        viewModel.getAddressSaveLiveData().observe(this, baseEntity -> onSaveSuccess(baseEntity));
    }

    /**
     * Extras are read before initViewModel, initView, setListener and onPostInitView, whose
     * behavior depends on requestCode and currentPoint. Request 1003 then collapses and hides the
     * sheet through setupInitialPointSelection.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi_edit_address);
        ButterKnife.bind(this);
        currentPoint = (MapPointEntity) getIntent().getSerializableExtra("mapPointEntity");
        hideText = getIntent().getStringExtra("hideText");
        type = getIntent().getIntExtra("type", 0);
        selectAddressType = getIntent().getIntExtra("selectAddressType", 0);
        requestCode = getIntent().getIntExtra("requestCode", 0);
        isFromCommutingGuide = getIntent().getBooleanExtra("isFromCommutingRouteGuide", false);
        addressType = getIntent().getIntExtra("addressType", 1);
        initViewModel();
        initView();
        setListener();
        onPostInitView();
        keyboardWatcher = new KeyboardStatusWatcher(topActivity, root);
        keyboardWatcher.setStatusListener(new KeyboardStatusWatcher.KeyboardStatusListener() {
            @Override
            public void onKeyboardChanged(boolean show, int keyBoardHeight) {
                // keep the content above the soft keyboard
                if (show) {
                    // Padding the root's bottom by the keyboard height keeps the content above the
                    // keyboard; hiding it restores 0.
                    root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), keyBoardHeight);
                } else {
                    root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), 0);
                }
            }
        });
        keyboardWatcher.addLayoutListener();
        updateFragmentState();
        if (requestCode == 1003) {
            setupInitialPointSelection();
        }
    }

    /**
     * Removes the layout listener that onCreate added.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (keyboardWatcher != null) {
            keyboardWatcher.removeLayoutListener();
        }
    }

    /**
     * mapFragment is created in onCreate, so it exists here. Select-on-map mode asks for
     * recommended points and clears the text; codes 1, 74 and 75 show the same start label.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (REQUEST_CODE_SELECT_ON_MAP == requestCode) {
            mapFragment.requestRecommendPois(null);
            mapFragment.setTimeText("", 13);
        } else if (requestCode == REQUEST_CODE_START_POINT) {
            mapFragment.setTimeText("从这里出发", 13);
        } else if (requestCode == 74) {
            mapFragment.setTimeText("从这里出发", 13);
        } else if (requestCode == 75) {
            mapFragment.setTimeText("从这里出发", 13);
        }
    }

    /**
     * The map fragment reset its page; the sheet goes back to its collapsed state.
     */
    public void onMapPageReset() {
        // Uses the same collapse as the map-pick entry, including scrolling history up and hiding
        // the keyboard.
        collapseBottomSheet();
    }

    public boolean isStartingPointMode() {
        return requestCode == REQUEST_CODE_START_POINT;
    }

    /**
     * An empty list shows the empty header. The extra point goes to index 1 when the first item is
     * tagged tag_guess_to_where, and to index 0 when the first item has another tag that is not
     * tag_use_current_address; otherwise it is not added. The list is changed in place.
     */
    private void updateHistoryList(Pair<List<MapPointEntity>, MapPointEntity> listPair) {
        if (listPair == null) {
            return;
        }
        if (ListUtils.isEmpty(listPair.first) || listPair.first.size() < 0) {
            showEmptyHeader();
            return;
        }
        if (listPair.second != null) {
            if (listPair.first.get(0) != null && !TextUtils.isEmpty(listPair.first.get(0).getTag()) && "tag_guess_to_where".equals(listPair.first.get(0).getTag())) {
                listPair.first.add(1, listPair.second);
            } else if (listPair.first.get(0) != null && !TextUtils.isEmpty(listPair.first.get(0).getTag()) && !"tag_use_current_address".equals(listPair.first.get(0).getTag())) {

                listPair.first.add(0, listPair.second);
            }
        }
        historyAdapter.setDefaultPoints(listPair.first, 2, "", true);
    }

    /**
     * Inflates the empty layout as the adapter's second header.
     */
    public final void showEmptyHeader() {
        //展示空白布局
        if (null != historyAdapter) {
            View emptyView = LayoutInflater.from(this)
                    .inflate(R.layout.head_search_empty, root, false);
            historyAdapter.setSecondHeaderView(emptyView);
        }
    }

    /**
     * Only for select-on-map mode: hides the sheet, input bar, search results and map entry, moves
     * the sheet to state 5 and has the fragment request a recommended point.
     */
    public final void showSelectOnMapPanel() {
        //在地图上选址
        if (REQUEST_CODE_SELECT_ON_MAP == requestCode) {
            history_ll.setVisibility(View.GONE);
            rl_select_address.setVisibility(View.GONE);
            searchRecyclerView.setVisibility(View.GONE);
            setLayoutVisibility(View.VISIBLE);
            setHistoryListVisible(true);
            bottomSheetBehavior.setState(5);

            if (null != mapFragment) {
                mapFragment.setRequestRecommendPoint(true);
            }
            rl_select_point_on_map.setVisibility(View.GONE);
        }
    }

    /**
     * Used for request 1003: creates the fragment's order track, collapses and then hides the
     * sheet; the keyboard is closed 100 ms later, after the focus set in onPostInitView.
     */
    public final void setupInitialPointSelection() {
        if (null != mapFragment) {
            mapFragment.setNeedOnceNoShowStation(false);
            mapFragment.createOrderTrack();
        }

        collapseBottomSheet();

        if (null != llSelectPointInfo) {
            llSelectPointInfo.postDelayed(() -> dismissInput(), 100L);
        }

        setSheetHidden(true);
    }

    public final boolean isSelectOnMapMode() {
        return REQUEST_CODE_SELECT_ON_MAP == requestCode;
    }

    /**
     * Returns the last map point with select types 6 and 1; with none yet, a toast is shown and
     * the page stays open.
     */
    public void confirmMapSelectedPoint() {
        if (mapSelectedPoint != null) {
            mapSelectedPoint.setSelect_type(6);
            mapSelectedPoint.setSelect_end_type(1);
            finishWithPoint(mapSelectedPoint, Activity.RESULT_OK);
        } else {

            ToastUtil.showToastText("地图上选点失败，请重新选址");
        }
    }

    public int getRequestCodeValue() {
        return requestCode;
    }

    /**
     * Home and company codes reuse the same prompts as getHintText; every other code gets a plain
     * confirm label.
     */
    public String getConfirmButtonText() {
        if (requestCode == REQUEST_CODE_HOME || requestCode == 74) {
            return "设置家的地址";
        } else if (requestCode == REQUEST_CODE_COMPANY || requestCode == 75) {
            return "设置公司地址";
        }
        return "确认";
    }

}
