/*
 * A FrameLayout that shows two route tabs (inner-city and inter-city) with count badges, a "more"
 * link, and a horizontal-style list of pickable POI chips backed by DriverHomePageViewModel.
 * setViewModels stores the view models and drives updateViews, which refreshes the tab icons,
 * badges, placeholder and chip list. The chip list is rebuilt through
 * SimplePoiChooseAdapter.setData, which lays out a header chip, the filtered POIs and an optional
 * footer chip. Chip clicks go back through poiClickListener to viewModel.changeNearRoutes, and the
 * clicked entity is remembered so a RouteSwitchEvent can apply it again. Most methods first call
 * PatchProxy.proxy and return early when it reports isSupported.
 */
package com.belralor.booking.newdriverhome.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.IPoiEntity;
import com.belralor.booking.R;
import com.belralor.booking.communal.activity.ScrollMoreLayouts;
import com.belralor.booking.communal.activity.ScrollMoreNewLayouts;
import com.belralor.booking.driver.controller.NearListCountViewModel;
import com.belralor.booking.driver.entity.CarpoolSorterEntity;
import com.belralor.booking.driver.entity.InterCityTimeSorterEntity;
import com.belralor.booking.driver.entity.SorterEntity;
import com.belralor.booking.driver.entity.TimeSorterEntity;
import com.belralor.booking.entity.NearByRideCount;
import com.belralor.booking.home.adapter.DriverHomePageAdapter;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.belralor.booking.http.ResultGatherTpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.push.BusDispatcher;
import app.core.base.bus.event.RouteSwitchEvent;
import app.chat.model.TemporaryRouteFilterEvent;
import app.util.CollectionUtils;
import app.analytics.order.DriverTrack;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public final class TemporaryRouteSortViewNew extends FrameLayout {

    /**
     * Read by the PatchProxy.proxy guards at the top of most methods; when a guard reports
     * isSupported, the method returns at once, giving back the proxied result if the method
     * returns a value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Name-to-flag tables for each sorter family; LinkedHashMap keeps insertion order, so
     * iterating a map yields the entries in the order the static block puts them.
     */
    public static final Map<String, Integer> sorterFlags = new LinkedHashMap<>();
    public static final Map<String, Integer> timeSorterFlags = new LinkedHashMap<>();
    public static final Map<String, Integer> interCitySorterFlags = new LinkedHashMap<>();
    public static final Map<String, Integer> carpoolSorterFlags = new LinkedHashMap<>();

    // 列表最多显示的条目数（含头部按钮）
    public static final int maxPoiCount = 9;

    static {
        // 默认，距离优先，时间优先，价格优先
        sorterFlags.put(SorterEntity.DEFAULT.getName(), SorterEntity.DEFAULT.getFlag());
        sorterFlags.put(SorterEntity.DISTANCE_DESC.getName(), SorterEntity.DISTANCE_DESC.getFlag());
        sorterFlags.put(SorterEntity.TIME_DESC.getName(), SorterEntity.TIME_DESC.getFlag());
        sorterFlags.put(SorterEntity.PRICE_DESC.getName(), SorterEntity.PRICE_DESC.getFlag());
        // 默认、发时间、距离排序
        timeSorterFlags.put(TimeSorterEntity.DEFAULT.getName(), TimeSorterEntity.DEFAULT.getFlag());
        timeSorterFlags.put(TimeSorterEntity.TIME_DESC.getName(), TimeSorterEntity.TIME_DESC.getFlag());
        timeSorterFlags.put(TimeSorterEntity.DISTANCE_DESC.getName(), TimeSorterEntity.DISTANCE_DESC.getFlag());
        interCitySorterFlags.put(InterCityTimeSorterEntity.DEFAULT.getName(), InterCityTimeSorterEntity.DEFAULT.getFlag());
        interCitySorterFlags.put(InterCityTimeSorterEntity.TIME_DESC.getName(), InterCityTimeSorterEntity.TIME_DESC.getFlag());
        interCitySorterFlags.put(InterCityTimeSorterEntity.DISTANCE_DESC.getName(), InterCityTimeSorterEntity.DISTANCE_DESC.getFlag());
        carpoolSorterFlags.put(CarpoolSorterEntity.DEFAULT.getName(), CarpoolSorterEntity.DEFAULT.getFlag());
        carpoolSorterFlags.put(CarpoolSorterEntity.TIME_DESC.getName(), CarpoolSorterEntity.TIME_DESC.getFlag());
        carpoolSorterFlags.put(CarpoolSorterEntity.DISTANCE_DESC.getName(), CarpoolSorterEntity.DISTANCE_DESC.getFlag());
    }

    /**
     * Kept so the click handlers can pass it to the DriverTrack calls.
     */
    public Context context;

    /**
     * May be null; the rendering paths then treat the inner-city tab as selected and show no
     * chips.
     */
    @Nullable
    public DriverHomePageViewModel viewModel;
    @Nullable
    public NearListCountViewModel nearListCountViewModel;

    /**
     * Count badges next to the tab icons; updateTabIcons decides which one is visible and
     * updateCounts fills in its text.
     */
    public TextView innerCityNum;
    public ImageView innerCityIcon;
    public TextView interCityNum;
    public ImageView interCityIcon;
    /**
     * Receives the tab and header tags, the over-scroll switch and overScrollListener on every
     * updatePoiList call.
     */
    public ScrollMoreNewLayouts scrollMoreLayout;
    public RecyclerView poiList;
    public View placeHolderView;

    /**
     * Only handed to scrollMoreLayout inside updatePoiList, so a listener set later takes effect
     * on the next refresh.
     */
    @Nullable
    public ScrollMoreLayouts.OnStartActivityListener overScrollListener;

    /**
     * Created on the first updatePoiList and then reused, so its click listener is bound once.
     */
    @Nullable
    public SimplePoiChooseAdapter poiAdapter;

    // 最近一次点击选中的商圈/城市，收到切换事件时重新应用
    public BusinessStatEntity selectedBusiness;
    /**
     * After a chip click at most one of selectedBusiness and selectedCity is non-null, because the
     * click handler clears both before setting one.
     */
    public CityStatEntity selectedCity;

    /**
     * Delegates with null attributes, which in turn passes a default style of 0 to the
     * three-argument constructor.
     */
    public TemporaryRouteSortViewNew(Context context) {
        this(context, null);
    }

    public TemporaryRouteSortViewNew(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation and view lookup happen here, so every field from innerCityNum to placeHolderView
     * is set before any update method can run.
     */
    public TemporaryRouteSortViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void onAttachedToWindow() {
        // Passes this view to BusDispatcher when attached; the detach hook does the matching call,
        // so the @Subscribe handler below is tied to the window lifetime.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22591, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        BusDispatcher.postLocal(this);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22592, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Mirrors the attach call; it runs after super so the framework detach work finishes
        // first.
        BusDispatcher.postSubscribed(this);
    }

    /**
     * Re-applies the last clicked chip when the route tab switches: an inner switch re-selects
     * selectedBusiness and an inter switch re-selects selectedCity. Both are passed with true, and
     * nothing happens if no chip was clicked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RouteSwitchEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 22600, new Class[]{RouteSwitchEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (event == null) {
            return;
        }
        if (event.isInner && selectedBusiness != null) {
            viewModel.selectBusiness(selectedBusiness, true);
        }
        if (!event.isInner && selectedCity != null) {
            viewModel.selectCity(selectedCity, true);
        }
    }

    /**
     * Sets full width with wrap-content height, inflates the sort layout into this frame, and
     * caches the child views. Both tab icons and the "more" text share iconClickListener, which
     * tells them apart by view id.
     */
    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 22593, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
        XMLParseInstrumentation.inflate(context, R.layout.item_layout_temporary_route_sort_new, this);
        innerCityNum = findViewById(R.id.tvInnerCityNum);
        innerCityIcon = findViewById(R.id.ivTitleInnerCity);
        interCityNum = findViewById(R.id.tvInterCityNum);
        interCityIcon = findViewById(R.id.ivTitleInterCity);
        TextView tvMore = findViewById(R.id.tvMore);
        scrollMoreLayout = findViewById(R.id.scrollMoreLayout);
        poiList = findViewById(R.id.rvPoiList);
        placeHolderView = findViewById(R.id.vPlaceHolder);
        innerCityIcon.setOnClickListener(iconClickListener);
        interCityIcon.setOnClickListener(iconClickListener);
        tvMore.setOnClickListener(iconClickListener);
    }

    /**
     * Stores the listener only; it reaches scrollMoreLayout on the next updatePoiList.
     */
    public void setOverScrollListener(ScrollMoreLayouts.OnStartActivityListener overScrollListener) {
        this.overScrollListener = overScrollListener;
    }

    /**
     * The entry point that fills the view: both models may be null, and the whole UI is refreshed
     * right away from their current values.
     */
    public void setViewModels(@Nullable DriverHomePageViewModel model, @Nullable NearListCountViewModel countViewModel) {
        if (PatchProxy.proxy(new Object[]{model, countViewModel}, this, changeQuickRedirect, false, 22594, new Class[]{DriverHomePageViewModel.class, NearListCountViewModel.class}, Void.TYPE).isSupported) {
            return;
        }
        viewModel = model;
        nearListCountViewModel = countViewModel;
        updateViews();
    }

    /**
     * The order is tab icons and badges first, then the chip list for the selected tab (inner when
     * the model is null), then the placeholder.
     */
    private void updateViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22595, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        updateTabIcons();
        updatePoiList(viewModel == null || viewModel.isInnerCityTabSelected());
        // The placeholder shows when there is no model or the model reports an empty ride list,
        // and it hides otherwise.
        boolean shouldDisplay = viewModel != null && !viewModel.isRideListEmpty(true);
        placeHolderView.setVisibility(shouldDisplay ? View.GONE : View.VISIBLE);
    }

    /**
     * Swaps the bold and normal icon drawables by the selected tab and shows only one badge: the
     * inter-city badge while the inner tab is selected, the inner-city badge otherwise. It then
     * refreshes the badge text from the current LiveData value.
     */
    private void updateTabIcons() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22596, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The flag is true when the inner-city tab is selected or there is no model.
        boolean isInterCity = viewModel == null || viewModel.isInnerCityTabSelected();
        innerCityIcon.setImageResource(isInterCity ? R.drawable.iv_inner_city_bold_new : R.drawable.iv_inner_city_normal_new);
        interCityIcon.setImageResource(isInterCity ? R.drawable.iv_inter_city_normal_new : R.drawable.iv_inter_city_bold_new);
        interCityNum.setVisibility(isInterCity ? View.VISIBLE : View.GONE);
        innerCityNum.setVisibility(isInterCity ? View.GONE : View.VISIBLE);
        // getValue may still be null here; updateCounts handles that by clearing both badges.
        if (nearListCountViewModel != null) {
            updateCounts(nearListCountViewModel.getNearByRideCount().getValue());
        }
    }

    /**
     * Writes both badge texts from the count entity. A null entity, a null count or a count of
     * zero empties that badge and sets it GONE. This method never sets a badge VISIBLE; that only
     * happens in updateTabIcons.
     */
    public void updateCounts(NearByRideCount data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 22597, new Class[]{NearByRideCount.class}, Void.TYPE).isSupported) {
            return;
        }
        if (interCityNum == null || innerCityNum == null) {
            return;
        }
        if (data == null || data.getInterTotalCount() == null || data.getInterTotalCount() == 0) {
            interCityNum.setText("");
            interCityNum.setVisibility(View.GONE);
        } else {
            // Counts above 99 are capped, so 150 shows "99+" and 42 shows "42".
            String num = data.getInterTotalCount() > 99 ? "99+" : data.getInterTotalCount() + "";
            interCityNum.setText(num);
        }
        if (data == null || data.getInnerTotalCount() == null || data.getInnerTotalCount() == 0) {
            innerCityNum.setText("");
            innerCityNum.setVisibility(View.GONE);
        } else {
            String num = data.getInnerTotalCount() > 99 ? "99+" : data.getInnerTotalCount() + "";
            innerCityNum.setText(num);
        }
    }

    /**
     * Configures the scroll container for the tab, makes sure the adapter exists, works out which
     * chips count as selected, and pushes the tab's POI list to the adapter. With a null model the
     * adapter keeps its previous data.
     */
    private void updatePoiList(boolean isInnerCity) {
        if (PatchProxy.proxy(new Object[]{isInnerCity ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 22598, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        scrollMoreLayout.setVisibility(View.VISIBLE);
        // The same value turns on over-scroll and is passed to the adapter as footerHidden, so the
        // footer chip appears only when over-scroll is off.
        boolean needScrollMore = shouldEnableOverScroll();
        scrollMoreLayout.setTag(R.id.tag_is_inner_city, isInnerCity);
        scrollMoreLayout.setTag(R.id.tag_is_header, true);
        scrollMoreLayout.setEnableOverScroll(needScrollMore);
        scrollMoreLayout.setOnStartActivity(overScrollListener);
        // The adapter takes poiClickListener, which onCreateViewHolder attaches to every chip.
        if (poiAdapter == null) {
            poiAdapter = new SimplePoiChooseAdapter(poiClickListener);
            poiList.setAdapter(poiAdapter);
        }
        if (viewModel != null) {
            List selectedPoiList;
            if (isInnerCity) {
                // If the inner gray flag is true and selectedEndAreas holds a value, its t2 list
                // marks the selected chips. Otherwise at most one chip is marked, taken from
                // selectedBusiness.t1.
                boolean businessFilterEnabled = viewModel.innerNearGray.getValue() != null
                        && viewModel.innerNearGray.getValue();
                if (businessFilterEnabled && viewModel.selectedEndAreas != null && viewModel.selectedEndAreas.getValue() != null) {
                    // Raw List cast, so the element type of t2 is not checked here; the adapter
                    // only calls getTitle on the entries.
                    selectedPoiList = (List) viewModel.selectedEndAreas.getValue().t2;
                } else {
                    selectedPoiList = new ArrayList<>();
                    if (viewModel.selectedBusiness.getValue() != null) {
                        selectedPoiList.add(viewModel.selectedBusiness.getValue().t1);
                    }
                }
            } else {
                boolean cityFilterEnabled = viewModel.interNearGray.getValue() != null
                        && viewModel.interNearGray.getValue();
                // The inter-city branch works the same way, using interNearGray,
                // selectedEndCities.t2, and selectedCity.t2 for the single-chip case.
                if (cityFilterEnabled && viewModel.selectedEndCities.getValue() != null) {
                    selectedPoiList = (List) viewModel.selectedEndCities.getValue().t2;
                } else {
                    selectedPoiList = new ArrayList<>();
                    if (viewModel.selectedCity.getValue() != null) {
                        selectedPoiList.add(viewModel.selectedCity.getValue().t2);
                    }
                }
            }
            // This local shadows the RecyclerView field only inside this block; the
            // scrollToPosition call below uses the field.
            List<? extends IPoiEntity> poiList = isInnerCity ? viewModel.innerBusinessList.getValue() : viewModel.interCityList.getValue();
            poiAdapter.setData(isInnerCity, needScrollMore, selectedPoiList, poiList);
        }
        // Runs even when the model is null, so every refresh resets the chip list to its start.
        poiList.scrollToPosition(0);
    }

    /**
     * Handles the two tab icons and the "more" text. A tab click does nothing if that tab is
     * already selected. Otherwise it writes tabSelection and refreshes only the icons and badges;
     * the chip list is left as it is.
     */
    public final OnClickListener iconClickListener = new OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, TemporaryRouteSortViewNew.class);
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22601, new Class[]{View.class}, Void.TYPE).isSupported) {
                MethodInfo.onClickEventEnd();
                return;
            }
            CydeZaHelper.trackClick(v);
            switch (v.getId()) {
                case R.id.ivTitleInnerCity://切换市内
                    if (viewModel != null) {
                        // Guards against writing and tracking the same tab twice in a row.
                        if (!viewModel.isInnerCityTabSelected()) {
                            // The second value selects the tab: 0 for inner-city here and 1 for
                            // inter-city below; the leading true is passed unchanged.
                            viewModel.tabSelection.setValue(new ResultGatherTpl<>(true, 0));
                            updateTabIcons();
                            DriverTrack.trackNearTemporaryRouteLabelClick("市内临时路线", 2, 1, 0);
                        }
                    }
                    break;
                case R.id.ivTitleInterCity://切换城际
                    if (viewModel != null) {
                        if (viewModel.isInnerCityTabSelected()) {
                            viewModel.tabSelection.setValue(new ResultGatherTpl<>(true, 1));
                            updateTabIcons();
                            DriverTrack.trackNearTemporaryRouteLabelClick("城际临时路线", 1, 2, 0);
                        }
                    }
                    break;
                case R.id.tvMore:
                    // "More" does not touch the model; it posts a filter event to the bus with
                    // fixed arguments.
                    TemporaryRouteFilterEvent filterEvent = new TemporaryRouteFilterEvent(
                            false, 0, true, false
                    );
                    BusDispatcher.postToBus(filterEvent);

                    // The tab code is 1 when the inner tab is selected or there is no model, and 2
                    // for inter-city; the same rule is used in the next call.
                    DriverTrack.trackNearIntercityMoreClick(context, viewModel == null || viewModel.isInnerCityTabSelected() ? 1 : 2);
                    DriverTrack.trackNearTemporaryRouteLabelClick("更多", viewModel == null || viewModel.isInnerCityTabSelected() ? 1 : 2, 4, 0);
                    break;
                default:
                    break;
            }
            MethodInfo.onClickEventEnd();
        }
    };

    /**
     * Shared by every chip, including the header and footer. It reads the entity stored under
     * tag_entity by onBindViewHolder and routes by its type.
     */
    public final OnClickListener poiClickListener = new OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, TemporaryRouteSortViewNew.class);
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22602, new Class[]{View.class}, Void.TYPE).isSupported) {
                MethodInfo.onClickEventEnd();
                return;
            }
            CydeZaHelper.trackClick(v);
            // The tag is set on each bind, so a recycled chip always carries the entity it
            // currently shows.
            Object entityTag = v.getTag(R.id.tag_entity);
            // 先清空，后续再设置
            selectedBusiness = null;
            selectedCity = null;
            // A tag that is neither a business nor a city leaves both selections cleared and
            // changes no routes.
            if (entityTag instanceof BusinessStatEntity) {
                BusinessStatEntity businessStatEntity = (BusinessStatEntity) entityTag;
                selectedBusiness = businessStatEntity;
                List<IPoiEntity> list = new ArrayList<IPoiEntity>();
                list.add(businessStatEntity);
                // A one-element list of the clicked entity; the flag is true for a business
                // (inner-city) and false for a city below.
                viewModel.changeNearRoutes(list, true);
                DriverTrack.trackNearRouteLabelClick(context, businessStatEntity.getAreaName(), businessStatEntity.getNum());
                DriverTrack.trackNearTemporaryRouteLabelClick(businessStatEntity.getAreaName(), viewModel == null || viewModel.isInnerCityTabSelected() ? 1 : 2, 3, 0);
            } else if (entityTag instanceof CityStatEntity) {
                CityStatEntity businessStatEntity = (CityStatEntity) entityTag;
                selectedCity = businessStatEntity;

                List<IPoiEntity> list = new ArrayList<IPoiEntity>();
                list.add(businessStatEntity);
                viewModel.changeNearRoutes(list, false);
                DriverTrack.trackNearRouteLabelClick(context, businessStatEntity.getCity_name(), businessStatEntity.getNum());
                DriverTrack.trackNearTemporaryRouteLabelClick(businessStatEntity.getCity_name(), viewModel == null || viewModel.isInnerCityTabSelected() ? 1 : 2, 3, 0);
            }
            MethodInfo.onClickEventEnd();
        }
    };

    /**
     * Returns true only when a model exists and the list-style field of the selected tab equals 1;
     * innerCityListStyle is checked for the inner tab and interCityListStyle otherwise.
     */
    private boolean shouldEnableOverScroll() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22599, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (viewModel == null) {
            return false;
        }
        if (viewModel.isInnerCityTabSelected() ? DriverHomePageViewModel.innerCityListStyle == 1 : DriverHomePageViewModel.interCityListStyle == 1) {
            return true;
        }
        return false;
    }

    /**
     * Flattens a POI list into header, POI and footer rows. Every row uses the same layout and
     * click listener, and only the entity bound to it differs.
     */
    public static class SimplePoiChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static ChangeQuickRedirect changeQuickRedirect;

        public static final int TYPE_HEADER = 0;
        public static final int TYPE_POI = 1;
        public static final int TYPE_FOOTER = 2;

        /**
         * Starts empty, so getItemCount is 0 until setData is first called.
         */
        @NonNull
        public List<PoiChooseItem> items = Collections.emptyList();
        public boolean innerCity;
        /**
         * When true, buildItems adds no footer and allows one more entry before truncating.
         */
        public boolean footerHidden;

        public final View.OnClickListener itemClickListener;
        /**
         * Matched against each row by title in onBindViewHolder; a null list marks nothing as
         * selected.
         */
        public List<? extends IPoiEntity> selectedPois;

        public SimplePoiChooseAdapter(View.OnClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        /**
         * Stores the tab and footer flags and the selection, rebuilds the rows, then redraws the
         * whole list.
         */
        public void setData(boolean innerCity, boolean footerHidden, List<? extends IPoiEntity> selectedPois, @Nullable List<? extends IPoiEntity> poiList) {
            if (PatchProxy.proxy(new Object[]{innerCity ? (byte) 1 : (byte) 0, footerHidden ? (byte) 1 : (byte) 0, selectedPois, poiList}, this, changeQuickRedirect, false, 22603, new Class[]{Boolean.TYPE, Boolean.TYPE, List.class, List.class}, Void.TYPE).isSupported) {
                return;
            }
            this.innerCity = innerCity;
            this.footerHidden = footerHidden;
            this.selectedPois = selectedPois;
            buildItems(poiList);
            notifyDataSetChanged();
        }

        /**
         * Always starts with a header row. It adds one POI row per entity, skipping nulls and the
         * two "all" placeholder entities, which are drawn only as the header. It then applies the
         * size cap and optionally adds the footer.
         */
        private void buildItems(@Nullable List<? extends IPoiEntity> poiList) {
            if (PatchProxy.proxy(new Object[]{poiList}, this, changeQuickRedirect, false, 22604, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            List<PoiChooseItem> items = new ArrayList<>();
            items.add(new PoiChooseItem(TYPE_HEADER));
            if (!CollectionUtils.isEmpty(poiList)) {
                for (IPoiEntity poiEntity : poiList) {
                    // The skip compares with equals, so it depends on how those entity classes
                    // define equality.
                    if (poiEntity != null && !(DriverHomePageViewModel.ALL_BUSINESS_STAT.equals(poiEntity)
                            || DriverHomePageViewModel.ALL_CITY_STAT.equals(poiEntity))) {
                        items.add(new PoiChooseItem(TYPE_POI).withEntity(poiEntity));
                    }
                }
            }
            // 超出上限时截断
            if (items.size() > (footerHidden ? maxPoiCount : maxPoiCount - 1)) {
                // With the footer shown, the cap is 8: header plus 11 POIs (12 rows) is cut to the
                // first 8, then the footer makes 9. With the footer hidden, the cap is 9, and a
                // longer list is cut to its first 8 rows.
                items = items.subList(0, maxPoiCount - 1);
            }
            // When the list was cut, the footer is added through the subList view, which also
            // writes it into the backing list; the adapter keeps the view.
            if (!footerHidden) {
                items.add(new PoiChooseItem(TYPE_FOOTER));
            }
            this.items = items;
        }

        /**
         * Ignores viewType, because header, POI and footer rows share one layout and differ only
         * in what onBindViewHolder gives them.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, 22605, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
            if (result.isSupported) {
                return (RecyclerView.ViewHolder) result.result;
            }
            View itemView = DriverHomePageAdapter.inflateView(parent, R.layout.item_layout_temporary_route_sort_new_simple_poi);
            itemView.setOnClickListener(itemClickListener);
            return new PoiViewHolder(itemView);
        }

        /**
         * Picks the entity to show for the row's type, stores it as the click tag, and works out
         * selection and the passenger count before binding.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (PatchProxy.proxy(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, 22606, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            PoiChooseItem item = items.get(position);
            int score = -1;
            IPoiEntity poiEntity;
            switch (item.itemType) {
                case TYPE_HEADER:
                    // The header shows the "all" entity of the current tab, and the footer shows
                    // the "add" entity. Both keep the score of -1, so their subtitle is hidden and
                    // the title is centred.
                    poiEntity = innerCity ? DriverHomePageViewModel.ALL_BUSINESS_STAT : DriverHomePageViewModel.ALL_CITY_STAT;
                    break;
                case TYPE_FOOTER:
                    poiEntity = innerCity ? DriverHomePageViewModel.ADD_BUSINESS_STAT : DriverHomePageViewModel.ADD_CITY_STAT;
                    break;
                case TYPE_POI:
                default:
                    poiEntity = item.entity;
                    // Only POI rows give a count, taken from getNum; a POI row whose entity is
                    // null would fail here, which buildItems prevents by skipping nulls.
                    score = poiEntity.getNum();
                    break;
            }
            // This is the tag poiClickListener reads to decide what was clicked.
            holder.itemView.setTag(R.id.tag_entity, poiEntity);
            boolean selected = false;
            if (selectedPois != null) {
                for (int i = 0; i < selectedPois.size(); i++) {
                    // Selection is by title equality and not by identity, so entries of different
                    // types with the same title are treated as the same chip.
                    if (selectedPois.get(i) != null && Objects.equals(selectedPois.get(i).getTitle(), poiEntity.getTitle())) {
                        selected = true;
                        break;
                    }
                }
            }
            ((PoiViewHolder) holder).bind(poiEntity.getTitle(), score, selected, poiEntity.isUsedRecently());
        }

        /**
         * Counts header, POI rows and footer alike.
         */
        @Override
        public int getItemCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22607, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            return items.size();
        }

        /**
         * A row descriptor: a fixed type and, for POI rows only, the entity set through the
         * chained withEntity.
         */
        public static final class PoiChooseItem {
            public static ChangeQuickRedirect changeQuickRedirect;
            public final int itemType;
            public IPoiEntity entity;

            public PoiChooseItem(@ItemType int itemType) {
                this.itemType = itemType;
            }

            public PoiChooseItem withEntity(IPoiEntity entity) {
                this.entity = entity;
                return this;
            }
        }

        /**
         * A marker used on PoiChooseItem's constructor parameter; it lists no allowed values and
         * is dropped at compile time.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface ItemType {
        }

        /**
         * Caches the chip container, title and subtitle; bind sets their selected state together
         * so the layout's selectors can style them.
         */
        public static class PoiViewHolder extends RecyclerView.ViewHolder {

            public static ChangeQuickRedirect changeQuickRedirect;

            public final LinearLayout container;
            public final TextView titleView;
            public final TextView subTitleView;

            public PoiViewHolder(@NonNull View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.llItem);
                titleView = itemView.findViewById(R.id.tvTitle);
                subTitleView = itemView.findViewById(R.id.tvSubTitle);
            }

            /**
             * A positive number shows the subtitle with the title aligned to the start. A
             * recent-use flag replaces the count with a fixed label. A zero or negative number
             * hides the subtitle and centres the title.
             */
            public void bind(String title, int number, boolean selected, boolean recentlyUsed) {
                if (PatchProxy.proxy(new Object[]{title, Integer.valueOf(number), selected ? (byte) 1 : (byte) 0, recentlyUsed ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 22608, new Class[]{String.class, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                container.setSelected(selected);
                titleView.setSelected(selected);
                subTitleView.setSelected(selected);
                boolean hasNumber = number > 0;
                titleView.setText(title);
                if (hasNumber) {
                    subTitleView.setVisibility(View.VISIBLE);
                    if (recentlyUsed) {
                        subTitleView.setText("最近查看");
                    } else {
                        // Counts are capped for display, so 1234 becomes "999+" and then "999+位乘客"
                        // through the format below.
                        String number_show = number > 999 ? "999+" : String.valueOf(number);
                        String subText = String.format(Locale.getDefault(), "%s位乘客", number_show);
                        subTitleView.setText(subText);
                    }
                    setTextGravity(titleView, Gravity.START);
                } else {
                    subTitleView.setVisibility(View.GONE);
                    setTextGravity(titleView, Gravity.CENTER_HORIZONTAL);
                }
            }

            /**
             * Sets layout gravity, not text gravity, on the view. It does nothing for a null view
             * or for parameters that are not LinearLayout.LayoutParams.
             */
            public static void setTextGravity(@Nullable TextView textView, int gravity) {
                if (PatchProxy.proxy(new Object[]{textView, Integer.valueOf(gravity)}, null, changeQuickRedirect, true, 22609, new Class[]{TextView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                ViewGroup.LayoutParams params = textView != null ? textView.getLayoutParams() : null;
                // The instanceof check fails for null params, so textView is known to be non-null
                // inside this block.
                if (params instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) params).gravity = gravity;
                    textView.setLayoutParams(params);
                }
            }
        }
    }

}
