/*
 * Shows a two-tab header (inner city and intercity) with a "more" link and a list of POI rows, fed
 * from DriverHomePageViewModel LiveData. bindViewModels stores the view models and calls
 * refreshView, which restyles the tabs and runs loadPoiList; that method collects the current
 * selection and data list and passes them to SimplePoiChooseAdapter.updateData, which rebuilds the
 * rows and redraws. Tapping a POI row calls selectPoiList and keeps the tapped entity in a field.
 * A later TemporaryRouteCityClickEvent replays that entity through selectBusiness or selectCity.
 * The EventBus subscription exists only while the view is attached to a window.
 */
package com.belralor.booking.newdriverhome.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.IPoiEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import app.util.CollectionUtils;
import com.belralor.booking.communal.activity.ScrollMoreLayouts;
import com.belralor.booking.communal.activity.ScrollMoreNewLayouts;
import com.belralor.booking.driver.controller.NearListCountViewModel;
import com.belralor.booking.driver.entity.CarpoolSorterEntity;
import com.belralor.booking.driver.entity.InterCityTimeSorterEntity;
import com.belralor.booking.driver.entity.SorterEntity;
import com.belralor.booking.driver.entity.TimeSorterEntity;
import com.belralor.booking.home.adapter.DriverHomePageNewAdapter;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.SwitchToFullPageStateEvent;
import com.belralor.booking.notification.event.TemporaryRouteCityClickEvent;
import com.belralor.booking.util.DensityUtil;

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

import app.analytics.order.DriverTrack;

public final class TemporaryRouteSortViewNewV10 extends FrameLayout
{
    /**
     * Name-to-flag tables for each sorter family, filled once in the static block; LinkedHashMap
     * keeps entries in insertion order, so iteration yields DEFAULT first and then the orders as
     * listed.
     */
    public static final Map<String, Integer> sorterFlags = new LinkedHashMap<>();
    public static final Map<String, Integer> timeSorterFlags = new LinkedHashMap<>();
    public static final Map<String, Integer> interCityTimeSorterFlags = new LinkedHashMap<>();
    public static final Map<String, Integer> carpoolSorterFlags = new LinkedHashMap<>();
    /**
     * Row cap used by buildItemList: once the list of header plus POIs passes the limit, it is cut
     * to maxPoiCount - 1 rows (8) before any footer is appended.
     */
    public static final int maxPoiCount = 9;

    /**
     * Runs once at class load, so the shared maps are filled before any instance exists; a
     * repeated name would overwrite the earlier flag instead of adding an entry.
     */
    static
    {
        sorterFlags.put(SorterEntity.DEFAULT.getName(), SorterEntity.DEFAULT.getFlag());
        sorterFlags.put(SorterEntity.DISTANCE_DESC.getName(), SorterEntity.DISTANCE_DESC.getFlag());
        sorterFlags.put(SorterEntity.TIME_DESC.getName(), SorterEntity.TIME_DESC.getFlag());
        sorterFlags.put(SorterEntity.PRICE_DESC.getName(), SorterEntity.PRICE_DESC.getFlag());

        timeSorterFlags.put(TimeSorterEntity.DEFAULT.getName(), TimeSorterEntity.DEFAULT.getFlag());
        timeSorterFlags.put(TimeSorterEntity.TIME_DESC.getName(), TimeSorterEntity.TIME_DESC.getFlag());
        timeSorterFlags.put(TimeSorterEntity.DISTANCE_DESC.getName(), TimeSorterEntity.DISTANCE_DESC.getFlag());

        interCityTimeSorterFlags.put(InterCityTimeSorterEntity.DEFAULT.getName(), InterCityTimeSorterEntity.DEFAULT.getFlag());
        interCityTimeSorterFlags.put(InterCityTimeSorterEntity.TIME_DESC.getName(), InterCityTimeSorterEntity.TIME_DESC.getFlag());
        interCityTimeSorterFlags.put(InterCityTimeSorterEntity.DISTANCE_DESC.getName(), InterCityTimeSorterEntity.DISTANCE_DESC.getFlag());

        carpoolSorterFlags.put(CarpoolSorterEntity.DEFAULT.getName(), CarpoolSorterEntity.DEFAULT.getFlag());
        carpoolSorterFlags.put(CarpoolSorterEntity.TIME_DESC.getName(), CarpoolSorterEntity.TIME_DESC.getFlag());
        carpoolSorterFlags.put(CarpoolSorterEntity.DISTANCE_DESC.getName(), CarpoolSorterEntity.DISTANCE_DESC.getFlag());
    }

    public TemporaryRouteSortViewNewV10(Context context)
    {
        this(context, null);
    }

    public TemporaryRouteSortViewNewV10(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs exactly once per instance, whichever
     * constructor is used.
     */
    public TemporaryRouteSortViewNewV10(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    public Context context;
    public TextView innerCityTab;
    public TextView interCityTab;
    public ScrollMoreNewLayouts scrollMoreLayout;
    public RecyclerView poiRecyclerView;
    public SimplePoiChooseAdapter poiAdapter;
    public ScrollMoreLayouts.OnStartActivityListener overScrollListener;

    /**
     * The last POI tapped. Both fields are cleared on each tap, so at most one is non-null
     * afterwards, and the event handler replays it into the view model.
     */
    public BusinessStatEntity selectedBusinessStat;
    public CityStatEntity selectedCityStat;

    /**
     * Inflates the layout into this frame, so rootView is this view, and wires all three text
     * views to one listener that branches on view id. This must run before refreshView, which uses
     * the tab views and the list without null checks.
     */
    public final void initView(Context context)
    {
        this.context = context;

        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View rootView = View.inflate(context, R.layout.item_layout_temporary_route_sort_new_v10, this);

        innerCityTab = rootView.findViewById(R.id.tvTitleInnerCity);
        interCityTab = rootView.findViewById(R.id.tvTitleInterCity);
        TextView moreView = rootView.findViewById(R.id.tvMore);
        scrollMoreLayout = rootView.findViewById(R.id.scrollMoreLayout);
        poiRecyclerView = rootView.findViewById(R.id.rvPoiList);

        innerCityTab.setOnClickListener(tabClickListener);
        interCityTab.setOnClickListener(tabClickListener);
        moreView.setOnClickListener(tabClickListener);
    }

    public DriverHomePageViewModel driverViewModel;
    public NearListCountViewModel nearListCountViewModel;

    /**
     * Shared by both tabs and the more link; the clicked view's id picks the branch.
     */
    public final View.OnClickListener tabClickListener = new View.OnClickListener()
    {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v)
        {
            CydeZaHelp.trackViewOnClick(v);

            switch (v.getId())
            {
                case R.id.tvTitleInnerCity:
                    if (driverViewModel != null)
                    {
                        // Tapping the tab that is already selected returns early, so the LiveData
                        // is not set again and no click is tracked. Without a view model, tab taps
                        // do nothing.
                        if (driverViewModel.isInnerCityTabSelected())
                        {
                            return;
                        }
                        // Index 0 marks the inner-city tab and 1 (below) the intercity tab. Only
                        // the styles are redrawn here; this listener does not reload the list.
                        driverViewModel.tabSelection.setValue((new ResultGatherTpl<>(true, 0)));
                        updateTabStyles();
                        DriverTrack.trackNearTemporaryRouteLabelClick("市内临时路线", 2, 1,0);
                    }
                    break;
                case R.id.tvTitleInterCity:
                    if (driverViewModel != null)
                    {
                        if (!driverViewModel.isInnerCityTabSelected())
                        {
                            return;
                        }
                        driverViewModel.tabSelection.setValue((new ResultGatherTpl<>(true, 1)));
                        updateTabStyles();

                        DriverTrack.trackNearTemporaryRouteLabelClick("城际临时路线", 1, 2,0);
                    }
                    break;
                case R.id.tvMore:
                    // The more link works without a view model too; in that case the tracked tab
                    // value falls back to 1, the same value as the inner-city tab.
                    EventBusHelper.post(new SwitchToFullPageStateEvent(false, 0, true, false));
                    DriverTrack.trackNearIntercityMoreClick(context,(driverViewModel == null || driverViewModel.isInnerCityTabSelected()) ? 1 : 2);
                    DriverTrack.trackNearTemporaryRouteLabelClick("更多",(driverViewModel == null || driverViewModel.isInnerCityTabSelected()) ? 1 : 2, 4,0);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Over-scroll depends on the current tab: it is on only when that tab's static style field on
     * DriverHomePageViewModel equals 1, and it is off whenever no view model is bound.
     */
    public final boolean isOverScrollEnabled()
    {
        return driverViewModel != null && (driverViewModel.isInnerCityTabSelected() ? DriverHomePageViewModel.innerCityOverScrollStyle == 1 : DriverHomePageViewModel.interCityOverScrollStyle == 1);
    }

    /**
     * Full redraw in order: tab styles, then the list for the current tab (inner city when no view
     * model is bound), then the view model is told that this section has been shown.
     */
    public final void refreshView()
    {
        updateTabStyles();
        loadPoiList(driverViewModel == null || driverViewModel.isInnerCityTabSelected());

        if (driverViewModel != null)
        {
            driverViewModel.setTemporaryRouteShown(true);
        }
    }

    /**
     * The selected tab gets 16sp bold and the other 14sp normal. A null view model counts as inner
     * city, which matches refreshView and loadPoiList.
     */
    public final void updateTabStyles()
    {
        boolean inner = driverViewModel == null || driverViewModel.isInnerCityTabSelected();
        if (inner)
        {
            innerCityTab.setTextSize(16);
            innerCityTab.setTypeface(null, Typeface.BOLD);
        }
        else
        {
            innerCityTab.setTextSize(14);
            innerCityTab.setTypeface(null, Typeface.NORMAL);
        }

        if (!inner)
        {
            interCityTab.setTextSize(16);
            interCityTab.setTypeface(null, Typeface.BOLD);
        }
        else
        {
            interCityTab.setTextSize(14);
            interCityTab.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * Rebuilds the rows for one tab. When multi-select is on for that tab, the highlighted
     * selection is the multi-select result. Otherwise it is a one-element list built from the
     * single selected business or city, or an empty list when neither is set.
     */
    public final void loadPoiList(boolean isInner)
    {
        scrollMoreLayout.setVisibility(View.VISIBLE);

        boolean enableOverScroll = isOverScrollEnabled();
        // Tags record the tab and that this list sits in the header, for code that reads the
        // layout's tags; they are set on every load so they follow tab switches.
        scrollMoreLayout.setTag(R.id.tag_is_inner_city, isInner);
        scrollMoreLayout.setTag(R.id.tag_is_header, true);
        scrollMoreLayout.setEnableOverScroll(enableOverScroll);
        scrollMoreLayout.setOnStartActivity(overScrollListener);

        // The adapter is created once and reused; later loads only push new data into it.
        if (poiAdapter == null)
        {
            poiAdapter = new SimplePoiChooseAdapter(poiClickListener);
            poiRecyclerView.setAdapter(poiAdapter);
        }

        if (driverViewModel != null)
        {
            List<IPoiEntity> selectedPoiList;
            if (isInner)
            {
                // Multi-select counts only when its LiveData holds true; a null value is treated
                // as off and falls through to the single-selection path.
                if (driverViewModel.innerCityMultiSelect.getValue() != null && driverViewModel.innerCityMultiSelect.getValue() && driverViewModel.innerCityMultiSelectResult != null && driverViewModel.innerCityMultiSelectResult.getValue() != null)
                {
                    selectedPoiList = driverViewModel.innerCityMultiSelectResult.getValue().t2;
                }
                else
                {
                    selectedPoiList = new ArrayList<>();
                    if (driverViewModel.selectedBusiness.getValue() != null)
                    {
                        // The single inner selection is read from t1, whereas the intercity one
                        // below is read from t2.
                        selectedPoiList.add(driverViewModel.selectedBusiness.getValue().t1);
                    }
                }
            }
            else
            {
                if (driverViewModel.interCityMultiSelect.getValue() != null && driverViewModel.interCityMultiSelect.getValue() && driverViewModel.interCityMultiSelectResult.getValue() != null)
                {
                    selectedPoiList = driverViewModel.interCityMultiSelectResult.getValue().t2;
                }
                else
                {
                    selectedPoiList = new ArrayList<>();
                    if (driverViewModel.selectedCity.getValue() != null)
                    {
                        selectedPoiList.add(driverViewModel.selectedCity.getValue().t2);
                    }
                }
            }

            // The raw list may be null; buildItemList then produces only the header, plus the
            // footer when over-scroll is off.
            List<? extends IPoiEntity> dataList = isInner ? driverViewModel.innerBusinessList.getValue() : driverViewModel.interCityList.getValue();
            poiAdapter.updateData(isInner, enableOverScroll, selectedPoiList, dataList);
        }
        // Runs even when no view model is bound, so the list returns to its first row after every
        // load.
        poiRecyclerView.scrollToPosition(0);
    }

    /**
     * The adapter tags each row view with its entity, and the runtime type of that tag decides
     * whether a tap selects a business (inner) or a city (intercity). Header and footer rows carry
     * the view model's ALL_ and ADD_ constants, so they take whichever branch matches those
     * constants' types.
     */
    public final View.OnClickListener poiClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            CydeZaHelp.trackViewOnClick(v);

            Object tag = v.getTag(R.id.tag_entity);

            // Both fields are cleared first, so a tag of neither type leaves no stale choice for
            // the event handler.
            selectedBusinessStat = null;
            selectedCityStat = null;
            if (tag instanceof BusinessStatEntity)
            {
                selectedBusinessStat = (BusinessStatEntity) tag;
                List<IPoiEntity> selectedPoiList = new ArrayList<>();
                selectedPoiList.add(selectedBusinessStat);
                // The second argument marks the selection as inner city (true) or intercity
                // (false); the list holds only the tapped entity.
                driverViewModel.selectPoiList(selectedPoiList, true);
                DriverTrack.trackNearRouteLabelClick(context, selectedBusinessStat.getAreaName(), selectedBusinessStat.getNum());
                DriverTrack.trackNearTemporaryRouteLabelClick(selectedBusinessStat.getAreaName(), (driverViewModel == null || driverViewModel.isInnerCityTabSelected()) ? 1 : 2, 3,0);
            }
            else if (tag instanceof CityStatEntity)
            {
                selectedCityStat = (CityStatEntity) tag;
                List<IPoiEntity> selectedPoiList = new ArrayList<>();
                selectedPoiList.add(selectedCityStat);
                driverViewModel.selectPoiList(selectedPoiList, false);
                DriverTrack.trackNearRouteLabelClick(context, selectedCityStat.getCity_name(), selectedCityStat.getNum());
                DriverTrack.trackNearTemporaryRouteLabelClick(selectedCityStat.getCity_name(), (driverViewModel == null || driverViewModel.isInnerCityTabSelected()) ? 1 : 2, 3,0);
            }
        }
    };

    /**
     * Stores the models and redraws at once. Null models are accepted: the tabs then show
     * inner-city styling and the adapter receives no data.
     */
    public void bindViewModels(@Nullable DriverHomePageViewModel driverViewModel, @Nullable NearListCountViewModel nearListCountViewModel)
    {
        this.driverViewModel = driverViewModel;
        this.nearListCountViewModel = nearListCountViewModel;

        refreshView();
    }

    /**
     * Must be set before the next loadPoiList, because the listener reaches the scroll layout only
     * during a load.
     */
    public void setOverScrollListener(ScrollMoreLayouts.OnStartActivityListener overScrollListener)
    {
        this.overScrollListener = overScrollListener;
    }

    /**
     * Registration follows window attachment and is dropped on detach, so events arrive only while
     * the view is attached.
     */
    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        EventBusHelper.register(this);
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
    }

    /**
     * Delivered on the main thread. Replays the last tapped POI into the view model with the flag
     * true, but only when the event names that POI's kind; a stored POI of the other kind is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TemporaryRouteCityClickEvent event)
    {
        if (event != null)
        {
            if (event.isInnerCityClicked && selectedBusinessStat != null)
            {
                driverViewModel.selectBusiness(selectedBusinessStat, true);
            }
            if (!event.isInnerCityClicked && selectedCityStat != null)
            {
                driverViewModel.selectCity(selectedCityStat, true);
            }
        }
    }

    /**
     * Builds its item list as one header row, then at most the capped POIs, then a footer row when
     * over-scroll is off. Header and footer rows hold no entity; onBindViewHolder maps them to
     * view model constants.
     */
    public static class SimplePoiChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({TYPE_HEADER, TYPE_POI, TYPE_FOOTER})
        public @interface ItemType
        {
        }

        public static final int TYPE_HEADER = 0;
        public static final int TYPE_POI = 1;
        public static final int TYPE_FOOTER = 2;

        public final View.OnClickListener itemClickListener;

        @NonNull
        public List<PoiItem> itemList = Collections.emptyList();
        public boolean isInnerCity;
        public boolean isOverScrollStyle;
        public List<? extends IPoiEntity> selectedPoiList;

        public SimplePoiChooseAdapter(View.OnClickListener itemClickListener)
        {
            this.itemClickListener = itemClickListener;
        }

        /**
         * The flags and selection are stored before building, because buildItemList reads
         * isOverScrollStyle; the whole list is then redrawn.
         */
        public void updateData(boolean isInnerCity, boolean isOverScrollStyle, List<? extends IPoiEntity> selectedPoiList, @Nullable List<? extends IPoiEntity> dataList)
        {
            this.isInnerCity = isInnerCity;
            this.isOverScrollStyle = isOverScrollStyle;
            this.selectedPoiList = selectedPoiList;
            buildItemList(dataList);

            notifyDataSetChanged();
        }

        /**
         * Skips null entries and the two ALL_ constants, so the "all" entry appears only as the
         * header; the match uses the entities' equals.
         */
        public final void buildItemList(@Nullable List<? extends IPoiEntity> dataList)
        {
            List<PoiItem> tempItemList = new ArrayList<>();
            tempItemList.add(new PoiItem(TYPE_HEADER));

            if (!CollectionUtils.isEmpty(dataList))
            {
                for (IPoiEntity poiEntity : dataList)
                {
                    if (poiEntity != null && !DriverHomePageViewModel.ALL_BUSINESS_STAT.equals(poiEntity) && !DriverHomePageViewModel.ALL_CITY_STAT.equals(poiEntity))
                    {
                        tempItemList.add(new PoiItem(TYPE_POI).setPoi(poiEntity));
                    }
                }
            }

            // tabLayout布局结构，只能是 header[item1,item2,...itemN,footer]
            if (tempItemList.size() > (isOverScrollStyle ? maxPoiCount : maxPoiCount - 1))
            {
                // The cut is applied with the header counted in. For example, a header plus 10
                // POIs (size 11) keeps the first 8 rows: the header and 7 POIs. When a footer
                // follows, a header plus 8 POIs (size 9) is cut the same way, while a header plus
                // 7 POIs (size 8) is kept whole; without a footer, size 9 is kept whole. The result
                // is a view onto tempItemList, so the footer added next goes into that view.
                tempItemList = tempItemList.subList(0, maxPoiCount - 1);
            }
            // The over-scroll style shows no footer, so its list ends with the last kept POI.
            if (isOverScrollStyle)
            {
                //是超级滚动，则footer部分不用添加
            }
            else
            {
                tempItemList.add(new PoiItem(TYPE_FOOTER));
            }
            // The list is replaced as a whole; callers must follow with notifyDataSetChanged, as
            // updateData does.
            this.itemList = tempItemList;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
        {
            // Header and footer bind to constants chosen by tab, and their count stays -1, so
            // bindItem hides the subtitle and centres the title. POI rows, and any unexpected type
            // through default, use the row's own entity and its number.
            PoiItem poiItem = itemList.get(position);

            IPoiEntity realPoiEntity;
            int count = -1;
            switch (poiItem.itemType)
            {
                case TYPE_HEADER:
                    realPoiEntity = isInnerCity ? DriverHomePageViewModel.ALL_BUSINESS_STAT : DriverHomePageViewModel.ALL_CITY_STAT;
                    break;
                case TYPE_POI:
                default:
                    realPoiEntity = poiItem.poi;
                    count = realPoiEntity.getNum();
                    break;
                case TYPE_FOOTER:
                    realPoiEntity = isInnerCity ? DriverHomePageViewModel.ADD_BUSINESS_STAT : DriverHomePageViewModel.ADD_CITY_STAT;
                    break;
            }
            // poiClickListener reads this tag back when the row is tapped.
            holder.itemView.setTag(R.id.tag_entity, realPoiEntity);

            // A row is highlighted when any selected entity has an equal title. Objects.equals
            // also matches two null titles, and two different entities sharing a title are both
            // shown as selected.
            boolean selected = false;
            if (selectedPoiList != null)
            {
                for (int i = 0; i < selectedPoiList.size(); i++)
                {
                    IPoiEntity selectedPoi = selectedPoiList.get(i);
                    if (selectedPoi != null && Objects.equals(selectedPoi.getTitle(), realPoiEntity.getTitle()))
                    {
                        selected = true;
                        break;
                    }
                }
            }
            ((PoiViewHolder) holder).bindItem(realPoiEntity.getTitle(), count, selected, realPoiEntity.isUsedRecently(), realPoiEntity.getMaxCoupon());
        }

        /**
         * Every row type uses the same layout and the shared click listener; viewType is not
         * consulted.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View poiView = DriverHomePageNewAdapter.inflateLayout(parent, R.layout.item_layout_temporary_route_sort_new_simple_poi);
            poiView.setOnClickListener(itemClickListener);
            return new PoiViewHolder(poiView);
        }

        @Override
        public int getItemCount()
        {
            return itemList.size();
        }

        public static class PoiViewHolder extends RecyclerView.ViewHolder
        {
            public final LinearLayout llItem;
            public final TextView titleView;
            public final TextView subTitleView;
            public final ViewGroup moreEarnLayout;
            public final TextView moreEarnText;

            public PoiViewHolder(@NonNull View itemView)
            {
                super(itemView);

                llItem = itemView.findViewById(R.id.llItem);
                titleView = (TextView) itemView.findViewById(R.id.tvTitle);
                subTitleView = (TextView) itemView.findViewById(R.id.tvSubTitle);
                moreEarnLayout = itemView.findViewById(R.id.rl_more_earn_money);
                moreEarnText = itemView.findViewById(R.id.tv_more_earn_money);
            }

            /**
             * Selection, coupon area and padding are reset on every bind because holders are
             * reused, so a recycled row cannot keep the previous row's coupon or padding.
             */
            public void bindItem(String title, int count, boolean selected, boolean useLatestWatched, String maxCoupon)
            {
                llItem.setSelected(selected);

                titleView.setSelected(selected);
                subTitleView.setSelected(selected);

                moreEarnLayout.setVisibility(View.GONE);
                moreEarnText.setText("");

                // Only a positive count shows the subtitle; 0, or the -1 of header and footer
                // rows, hides it and centres the content.
                boolean hasPassengerCount = count > 0;
                titleView.setText(title);
                llItem.setPadding(DensityUtil.dip2px(DiDaApplicationLike.context, 9), 0, DensityUtil.dip2px(DiDaApplicationLike.context, 9), 0);
                if (hasPassengerCount)
                {
                    subTitleView.setVisibility(View.VISIBLE);
                    // The recently-viewed text replaces the count when the entity is flagged as
                    // used recently.
                    if (useLatestWatched)
                    {
                        subTitleView.setText("最近查看");
                    }
                    else
                    {
                        // Counts above 999 are capped in the label, so 42 shows "42" and 1234
                        // shows "999+"; the result is then formatted into the subtitle text.
                        String countString = count <= 999 ? String.valueOf(count) : "999+";
                        String subTitle = String.format(Locale.getDefault(), "%s位乘客", countString);
                        subTitleView.setText(subTitle);
                    }
                    // The coupon area appears only on rows that also have a count; showing it
                    // removes the 9dp right padding.
                    if (!TextUtils.isEmpty(maxCoupon))
                    {
                        llItem.setPadding(DensityUtil.dip2px(DiDaApplicationLike.context, 9), 0, 0, 0);
                        moreEarnLayout.setVisibility(View.VISIBLE);
                        moreEarnText.setText(maxCoupon);
                    }
                    llItem.setGravity(Gravity.CENTER_VERTICAL);
                }
                else
                {
                    subTitleView.setVisibility(View.GONE);
                    llItem.setGravity(Gravity.CENTER);
                }
            }
        }

        /**
         * itemType is fixed at construction, and poi is set only for POI rows, through the
         * chaining setter.
         */
        public static final class PoiItem
        {
            public final int itemType;
            public IPoiEntity poi;

            public PoiItem(int itemType)
            {
                this.itemType = itemType;
            }

            public PoiItem setPoi(IPoiEntity poi)
            {
                this.poi = poi;
                return this;
            }
        }
    }
}
