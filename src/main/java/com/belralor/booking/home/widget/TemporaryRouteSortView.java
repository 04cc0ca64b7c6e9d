/*
 * Header and in-place filter panel for a temporary-route ride list, built as a FrameLayout over an
 * inflated layout. bind supplies the home-page, ride-count and auto-bidding view models plus the
 * expanded flag, and refreshLayout then derives every visible label, chip row and button from
 * view-model state. In expanded mode, taps on the filter texts open a local panel. The panel keeps
 * its pending sort and day in selectedSortValue and selectedDailyInfo until confirm posts them to
 * a view-model LiveData. In compact mode the same taps go onto the event bus as
 * TemporaryRouteFilterEvent instead. Two chip adapters (older and newer style, picked by a config
 * flag) and two sort-row adapters render the lists, and all of them report taps through
 * poiClickListener.
 */
package com.belralor.booking.home.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.AutoBiddingInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.IPoiEntity;
import com.evterix.ab.ConfigWrapperManager;
import com.belralor.booking.R;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.activity.ScrollMoreLayouts;
import com.belralor.booking.communal.activity.ScrollMoreNewLayouts;
import com.belralor.booking.driver.activity.ThreshNearBusinessDistrictActivity;
import com.belralor.booking.driver.controller.NearListCountViewModel;
import com.belralor.booking.driver.entity.CarpoolSorterEntity;
import com.belralor.booking.driver.entity.InterCityTimeSorterEntity;
import com.belralor.booking.driver.entity.SorterEntity;
import com.belralor.booking.driver.entity.TimeSorterEntity;
import com.belralor.booking.driver.event.NearBusinessDistrictAllEvent;
import com.belralor.booking.driver.event.NearBusinessDistrictEvent;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.NearByRideCount;
import com.belralor.booking.home.adapter.DriverHomePageAdapter;
import com.belralor.booking.home.adapter.PlanStartTimeSelecterAdapter;
import com.belralor.booking.home.viewmodel.AutoBiddingViewModel;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.passenger.entity.SortDailyInfoEntity;

import app.cydeza.CydeZaHelper;
import app.push.BusDispatcher;
import app.chat.model.ReservedStub;
import app.chat.model.FinalMarkerStub;
import app.chat.model.FinalSpareStub;
import app.chat.model.TemporaryRouteFilterEvent;
import app.prefs.AppPreferences;
import app.util.CollectionUtils;
import app.util.TextHelper;
import app.util2.ScreenUtil;
import app.util2.ResourceUtil;
import app.util2.DateUtils2;
import app.util2.AdReporter;
import app.util2.TextViewHelper;
import app.analytics.order.DriverTrack;
import app.abtest2.ConfigGrayChecker;
import com.belralor.booking.me.controller.UserManager;
import app.config.dynamic2.SpanTextBuilder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Holds two kinds of state: the view-model references set by bind, and the pending selection of
 * the open panel. The view fields are filled once in initViews and are treated as non-null
 * afterwards.
 */
public final class TemporaryRouteSortView extends FrameLayout {

    public static final int DEFAULT_PADDING_DP = 16;
    /**
     * Upper bound on the chip row in both POI adapters, counting the leading all chip and any
     * trailing more chip. setPoiItems trims to MAX_POI_COUNT - 1 before the more chip is appended.
     */
    public static final int MAX_POI_COUNT = 9;
    public boolean collapsed;
    /**
     * Whether the date grid shows only its first two rows. It is set when the order panel opens,
     * flipped by toggleExpanded, and passed to the date adapter each time.
     */
    public boolean timeListCollapsed;
    /**
     * Target of the confirm button. onSortTabSelected points it at the view model's
     * innerCarpoolOrder or interCarpoolOrder when the order panel opens. While it is null, confirm
     * only closes the panel.
     */
    public MutableLiveData<ResultGatherTpl<Integer, SortDailyInfoEntity>> sortResultLiveData;
    /**
     * Ordered maps from display name to sort flag. LinkedHashMap keeps insertion order, so the
     * static block below fixes both the order rows appear in and the order findSortName scans.
     */
    public static final Map<String, Integer> innerCityPoiSorters = new LinkedHashMap<>();
    public static final Map<String, Integer> timeSorters = new LinkedHashMap<>();
    public static final Map<String, Integer> interCitySorters = new LinkedHashMap<>();
    public static final Map<String, Integer> carpoolSorters = new LinkedHashMap<>();

    static {
        // Filled once per class load. A repeated name would overwrite its flag but keep its first
        // position; a repeated flag would make findSortName return the earlier name.
        innerCityPoiSorters.put(SorterEntity.DEFAULT.getName(), SorterEntity.DEFAULT.getFlag());
        innerCityPoiSorters.put(SorterEntity.DISTANCE_DESC.getName(), SorterEntity.DISTANCE_DESC.getFlag());
        innerCityPoiSorters.put(SorterEntity.TIME_DESC.getName(), SorterEntity.TIME_DESC.getFlag());
        innerCityPoiSorters.put(SorterEntity.PRICE_DESC.getName(), SorterEntity.PRICE_DESC.getFlag());

        timeSorters.put(TimeSorterEntity.DEFAULT.getName(), TimeSorterEntity.DEFAULT.getFlag());
        timeSorters.put(TimeSorterEntity.TIME_DESC.getName(), TimeSorterEntity.TIME_DESC.getFlag());
        timeSorters.put(TimeSorterEntity.DISTANCE_DESC.getName(), TimeSorterEntity.DISTANCE_DESC.getFlag());

        interCitySorters.put(InterCityTimeSorterEntity.DEFAULT.getName(), InterCityTimeSorterEntity.DEFAULT.getFlag());
        interCitySorters.put(InterCityTimeSorterEntity.TIME_DESC.getName(), InterCityTimeSorterEntity.TIME_DESC.getFlag());
        interCitySorters.put(InterCityTimeSorterEntity.DISTANCE_DESC.getName(), InterCityTimeSorterEntity.DISTANCE_DESC.getFlag());

        carpoolSorters.put(CarpoolSorterEntity.DEFAULT.getName(), CarpoolSorterEntity.DEFAULT.getFlag());
        carpoolSorters.put(CarpoolSorterEntity.TIME_DESC.getName(), CarpoolSorterEntity.TIME_DESC.getFlag());
        carpoolSorters.put(CarpoolSorterEntity.DISTANCE_DESC.getName(), CarpoolSorterEntity.DISTANCE_DESC.getFlag());
    }

    /**
     * Kept from the constructor for tracking calls, grid layout managers and activity launches.
     */
    public Context context;
    public View shadeView;
    public ConstraintLayout headerLayout;
    public TextView innerCityNumText;
    public ImageView ivInnerCity;
    public ImageView ivTitleInnerCity;
    public TextView interCityNumText;
    public ImageView ivInterCity;
    public ImageView ivTitleInterCity;
    public TextView moreText;
    public TextView topRightBtn;

    public ScrollMoreNewLayouts scrollMoreLayout;
    public RecyclerView poiListView;
    public View gradientBgView;
    public TextView sortDescriptionText;
    public TextView sortDescriptionTextNew;
    public View filterLayout;
    public View filterLayoutNew;
    public TextView sortTypeText;
    public TextView sortTypeTextNew;
    public TextView orderTypeText;
    public TextView orderTypeTextNew;
    public TextView allAreaText;
    public TextView destAreaText;
    public View splitView;
    public LinearLayout typeListParent;
    public LinearLayout typeListChild;
    public View clearView;
    public View confirmView;
    public RecyclerView typeListRecycler;
    public RecyclerView typeRecycler;
    public RecyclerView timeRecycler;
    public Group groupUpDown;
    public ImageView imgUpDown;
    public TextView upDownText;
    public View placeHolder;
    /**
     * Top padding for the header in expanded mode: 16 dp plus the status-bar height, so the header
     * starts below the status bar. Compact mode resets it to zero.
     */
    public int headerPaddingTop;
    public ViewGroup ecoModeView;
    public TextView ecoModeText;
    public ImageView ecoModeIcon;

    /**
     * Chooses between the expanded layout, where filter taps are handled here, and the compact
     * one, where most of them are forwarded on the event bus. Only bind sets it.
     */
    public boolean expanded;
    /**
     * Null until bind. Most readers treat a missing model as the inner-city tab with default sort.
     */
    @Nullable
    public DriverHomePageViewModel driverHomeViewModel;
    @Nullable
    public NearListCountViewModel nearListCountViewModel;
    @Nullable
    public AutoBiddingViewModel autoBiddingViewModel;
    /**
     * Handed to scrollMoreLayout on every compact header refresh.
     */
    @Nullable
    public ScrollMoreLayouts.OnStartActivityListener startActivityListener;

    /**
     * Created lazily. The chip adapters appear on the first compact header refresh for their
     * style, and the three panel adapters when initAdapters first runs.
     */
    public SimplePoiChooseAdapter simplePoiChooseAdapter;
    public SimplePoiChooseAdapterNew simplePoiChooseAdapterNew;
    public SimpleTextAdapter simpleTextAdapter;
    public SimpleTextNewAdapter simpleTextNewAdapter;
    public PlanStartTimeSelecterAdapter planStartTimeAdapter;

    /**
     * Pending choice inside the open panel. lastSortValue and lastDailyInfo hold what was in force
     * when the panel opened or was last confirmed, and confirm posts only when the two pairs
     * differ.
     */
    public Integer selectedSortValue;
    public SortDailyInfoEntity selectedDailyInfo;

    /**
     * Starts at 0, the same value confirm substitutes for a null pending sort.
     */
    public Integer lastSortValue = 0;
    public SortDailyInfoEntity lastDailyInfo;

    /**
     * In-memory shortcut checked before the preference in isPublishGuideShown.
     * savePublishGuideShown writes only the preference and leaves this flag as it is.
     */
    public static boolean publishGuideShown = false;

    /**
     * Both shorter constructors chain to the three-argument one, which does all setup.
     */
    public TemporaryRouteSortView(Context context) {
        this(context, null);
    }

    public TemporaryRouteSortView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates and wires the view immediately, so it works from XML or code, but it shows default
     * state until bind is called.
     */
    public TemporaryRouteSortView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    /**
     * Runs once per instance. It inflates the layout into this view, caches every child reference
     * and attaches all listeners. Every other method assumes these lookups found their views.
     */
    private void initViews(Context context) {
        this.context = context;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        XMLParseInstrumentation.inflate(context, R.layout.item_layout_temporary_route_new_style, this);

        // Computed once here. Example at 3x density with a 72 px status bar: 48 + 72 = 120 px of
        // top padding.
        headerPaddingTop = DensityUtils.dip2px(context, 16.0F) + ScreenUtil.getStatusBarHeight(getContext());

        shadeView = findViewById(R.id.vShade);
        gradientBgView = findViewById(R.id.vGradientBg);
        headerLayout = findViewById(R.id.clHeader);
        innerCityNumText = findViewById(R.id.tvInnerCityNum);
        ivInnerCity = findViewById(R.id.ivInnerCity);
        ivTitleInnerCity = findViewById(R.id.ivTitleInnerCity);
        interCityNumText = findViewById(R.id.tvInterCityNum);
        ivInterCity = findViewById(R.id.ivInterCity);
        ivTitleInterCity = findViewById(R.id.ivTitleInterCity);
        moreText = findViewById(R.id.tvMore);
        topRightBtn = findViewById(R.id.tvTopRightBtn);
        scrollMoreLayout = findViewById(R.id.scrollMoreLayout);
        poiListView = findViewById(R.id.rvPoiList);
        sortDescriptionText = findViewById(R.id.tvSortDescription);
        sortDescriptionTextNew = findViewById(R.id.tvSortDescriptionNew);
        filterLayout = findViewById(R.id.clFilter);
        filterLayoutNew = findViewById(R.id.clFilterNew);
        sortTypeText = findViewById(R.id.tvSortType);
        sortTypeTextNew = findViewById(R.id.tvSortTypeNew);
        orderTypeText = findViewById(R.id.tvOrderType);
        orderTypeTextNew = findViewById(R.id.tvOrderTypeNew);
        allAreaText = findViewById(R.id.tvAllArea);
        destAreaText = findViewById(R.id.tvDestArea);
        splitView = findViewById(R.id.vSplit);
        typeListParent = findViewById(R.id.llRvTypeListParent);
        typeListChild = findViewById(R.id.llRvTypeListChild);
        clearView = findViewById(R.id.tv_clear);
        confirmView = findViewById(R.id.tv_confirm);
        typeListRecycler = findViewById(R.id.rvTypeList);
        typeRecycler = findViewById(R.id.rvType);
        timeRecycler = findViewById(R.id.rvTime);
        groupUpDown = findViewById(R.id.group_up_down);
        imgUpDown = findViewById(R.id.img_up_down);
        upDownText = findViewById(R.id.tvUpDown);
        placeHolder = findViewById(R.id.vPlaceHolder);
        ecoModeView = findViewById(R.id.viewEcoModeSwitch);
        ecoModeText = findViewById(R.id.tvEcoModeSwitch);
        ecoModeIcon = findViewById(R.id.ivEcoModeSwitch);

        // Both the arrow and its label flip the date grid between two rows and all rows.
        imgUpDown.setOnClickListener(v -> toggleExpanded());
        upDownText.setOnClickListener(v -> toggleExpanded());
        // All header and filter texts share itemClickListener, which dispatches on view id.
        ivTitleInnerCity.setOnClickListener(itemClickListener);
        ivTitleInterCity.setOnClickListener(itemClickListener);
        moreText.setOnClickListener(itemClickListener);
        topRightBtn.setOnClickListener(itemClickListener);
        sortDescriptionText.setOnClickListener(itemClickListener);
        sortTypeText.setOnClickListener(itemClickListener);
        sortTypeTextNew.setOnClickListener(itemClickListener);
        orderTypeText.setOnClickListener(itemClickListener);
        orderTypeTextNew.setOnClickListener(itemClickListener);
        allAreaText.setOnClickListener(itemClickListener);
        destAreaText.setOnClickListener(itemClickListener);
        // Taps on the area around the panel reach itemClickListener, which closes the panel
        // through dismissIfTypeListShown and then matches no case.
        typeListParent.setOnClickListener(itemClickListener);
        ecoModeIcon.setOnClickListener(itemClickListener);
        // A null listener still marks the inner panel clickable, so taps inside it are consumed
        // there and never reach typeListParent's closing click.
        typeListChild.setOnClickListener(null);
        // Clear only resets the pending choice; nothing is posted until confirm.
        clearView.setOnClickListener((view) -> resetSortSelection());
        // Closes the panel, then commits only a real change. Example: the panel opened with sort 0
        // and no day, and the driver picks sort 2. The pairs now differ, so (2, day) is posted and
        // becomes the new last pair. Reopening and confirming without changes posts nothing.
        confirmView.setOnClickListener((view) -> {
            hideTypeList();

            if ((!Objects.equals(lastDailyInfo, selectedDailyInfo) || !Objects.equals(lastSortValue, selectedSortValue)) && sortResultLiveData != null) {
                // A null pending sort is posted as 0.
                Integer sort = selectedSortValue == null ? Integer.valueOf(0) : selectedSortValue;
                // postValue hands the pair to the main thread later, so observers see it after
                // this listener returns.
                sortResultLiveData.postValue(new ResultGatherTpl<>(sort, selectedDailyInfo));

                // Moving the last pair forward after posting keeps a second confirm with the same
                // choice from posting again.
                lastDailyInfo = selectedDailyInfo;
                lastSortValue = selectedSortValue;
            }
        });

        // Starts the dots ticker, which re-posts itself every 500 ms from then on. post holds it
        // in a queue until the button is attached.
        topRightBtn.post(autoBiddingTicker);
    }

    /**
     * Only stores the listener, which reaches scrollMoreLayout on the next compact header refresh.
     * Returns this for chaining.
     */
    public TemporaryRouteSortView setOnStartActivityListener(ScrollMoreLayouts.OnStartActivityListener listener) {
        this.startActivityListener = listener;
        return this;
    }

    /**
     * Replaces all three view models and the mode, then rebuilds every label from them. Nothing in
     * this class observes the LiveData fields, so bind must be called again after view-model
     * changes that should show here.
     */
    public void bind(@Nullable DriverHomePageViewModel driverHomeViewModel, @Nullable NearListCountViewModel nearListCountViewModel, @Nullable AutoBiddingViewModel autoBiddingViewModel, boolean expanded) {
        this.driverHomeViewModel = driverHomeViewModel;
        this.nearListCountViewModel = nearListCountViewModel;
        this.autoBiddingViewModel = autoBiddingViewModel;
        this.expanded = expanded;

        refreshLayout();
    }

    /**
     * Fades only the shade overlay. super is not called, so the view and its other children keep
     * their own alpha.
     */
    @Override
    public void setAlpha(float alpha) {
        if (shadeView != null) {
            shadeView.setAlpha(alpha);
        }
    }

    /**
     * Order matters because the steps share views. Tab icons and the top-right button come first.
     * Then the mode branch sets visibilities and the split line's anchor. The sort, area and
     * bidding texts come last, and they read the same view-model state.
     */
    private void refreshLayout() {
        updateTabIcons();

        updateAutoBiddingVisibility();

        // Holds the split line's constraint. Each branch points topToBottom at whichever filter
        // row is in use, and the change is applied once after the branches.
        final ConstraintLayout.LayoutParams splitParams = (ConstraintLayout.LayoutParams) splitView.getLayoutParams();
        // Expanded: gradient background, status-bar padding and no chip row; the description texts
        // carry the start-to-destination sentence.
        if (expanded) {
            gradientBgView.setVisibility(VISIBLE);
            headerLayout.setPadding(0, headerPaddingTop, 0, 0);

            moreText.setVisibility(GONE);
            scrollMoreLayout.setVisibility(GONE);
            // The hot-line flag picks the newer filter row. The older description becomes
            // INVISIBLE rather than GONE, so it keeps its space in the layout.
            if (ConfigWrapperManager.Companion.getInstance().isDDTempRouteHotLineD()) {
                sortDescriptionText.setVisibility(INVISIBLE);
                sortDescriptionTextNew.setVisibility(VISIBLE);
                splitView.setVisibility(GONE);
            } else {
                sortDescriptionText.setVisibility(VISIBLE);
                sortDescriptionTextNew.setVisibility(GONE);
                splitView.setVisibility(VISIBLE);
            }

            // Both descriptions get the same seven-part text: the prefix, start address and joiner
            // at 12 dp, then the destination segments at 16 dp. Fixed fallback literals replace
            // both addresses when no view model is bound.
            sortDescriptionText.setText(buildDescription("\u4ece\u300c", (driverHomeViewModel == null ? "\u672a\u77e5" : driverHomeViewModel.getStartShortAddress()),
                    "\u300d\u51fa\u53d1\uff0c\n", 12, "\u524d\u5f80\u300c", "", (driverHomeViewModel == null ? "\u672a\u77e5\u76ee\u7684\u5730" : driverHomeViewModel.getSelectedDestinationName()), "\u300d", 16));
            sortDescriptionTextNew.setText(buildDescription("\u4ece\u300c", (driverHomeViewModel == null ? "\u672a\u77e5" : driverHomeViewModel.getStartShortAddress()),
                    "\u300d\u51fa\u53d1\uff0c\n", 12, "\u524d\u5f80\u300c", "", (driverHomeViewModel == null ? "\u672a\u77e5\u76ee\u7684\u5730" : driverHomeViewModel.getSelectedDestinationName()), "\u300d", 16));

            // The same flag decides which filter row is shown and which one the split line is
            // constrained below.
            if (ConfigWrapperManager.Companion.getInstance().isDDTempRouteHotLineD()) {
                filterLayout.setVisibility(GONE);
                filterLayoutNew.setVisibility(VISIBLE);

                splitParams.topToBottom = R.id.clFilterNew;
            } else {
                filterLayout.setVisibility(VISIBLE);
                filterLayoutNew.setVisibility(GONE);

                splitParams.topToBottom = R.id.clFilter;
            }

            placeHolder.setVisibility(GONE);

            noop(collapsed);
        } else {
            gradientBgView.setVisibility(GONE);
            headerLayout.setPadding(0, 0, 0, 0);

            moreText.setVisibility(VISIBLE);
            updateHeaderPois(driverHomeViewModel == null || driverHomeViewModel.isInnerCityTabSelected());
            sortDescriptionText.setVisibility(GONE);
            sortDescriptionTextNew.setVisibility(GONE);

            // A missing view model counts as no data, so an unbound view shows the placeholder.
            boolean noData = driverHomeViewModel == null || driverHomeViewModel.isRideListEmpty(true);
            if (ConfigWrapperManager.Companion.getInstance().isDDTempRouteHotLineD()) {
                filterLayout.setVisibility(GONE);
                filterLayoutNew.setVisibility(noData ? GONE : VISIBLE);

                splitParams.topToBottom = R.id.clFilterNew;
            } else {
                filterLayout.setVisibility(noData ? GONE : VISIBLE);
                filterLayoutNew.setVisibility(GONE);

                splitParams.topToBottom = R.id.clFilter;
            }
            // The split line appears only under the older filter row, and only when there are
            // rides.
            splitView.setVisibility(noData || ConfigWrapperManager.Companion.getInstance().isDDTempRouteHotLineD() ? GONE : VISIBLE);
            placeHolder.setVisibility(noData ? VISIBLE : GONE);
        }
        // Applied after either branch so the new anchor takes effect on the next layout pass.
        splitView.setLayoutParams(splitParams);

        updateSortTexts();

        // The area texts belong to the newer filter row, so they are refreshed only under the
        // hot-line flag.
        if (ConfigWrapperManager.Companion.getInstance().isDDTempRouteHotLineD()) {
            updateAreaTexts();
        }

        updateAutoBiddingButton();
    }

    /**
     * Set when the sort panel (tab 0) opens, to the view model's innerOrderType or interOrderType.
     * A tap on a sort row posts that row's flag here directly, without waiting for confirm.
     */
    public MutableLiveData<Integer> lastDailyInfoLive;

    /**
     * Rebuilds the sort and order-filter labels from the view model, not from the pending panel
     * choice, so they change only once the view model does. A label is highlighted when its value
     * is off the default.
     */
    private void updateSortTexts() {
        boolean innerCity = (driverHomeViewModel == null || driverHomeViewModel.isInnerCityTabSelected());

        String poiSortName = null;
        boolean poiInitialState = false;
        // A null view model counts as inner city with the DEFAULT sort.
        if (innerCity) {
            poiSortName = findSortName(innerCityPoiSorters, driverHomeViewModel == null ? SorterEntity.DEFAULT.getFlag() : driverHomeViewModel.getTemporaryRouteInnerCitySelectedRideListOrderType(), SorterEntity.DEFAULT.getName());
            poiInitialState = SorterEntity.DEFAULT.getFlag() == (driverHomeViewModel == null ? SorterEntity.DEFAULT.getFlag() : driverHomeViewModel.getTemporaryRouteInnerCitySelectedRideListOrderType());
        } else {
            // The inter-city tab also looks its name up in innerCityPoiSorters. An unknown flag
            // falls back to the DEFAULT name.
            poiSortName = findSortName(innerCityPoiSorters, driverHomeViewModel.getTemporaryRouteInterCitySelectedRideListOrderType(), SorterEntity.DEFAULT.getName());
            poiInitialState = SorterEntity.DEFAULT.getFlag() == driverHomeViewModel.getTemporaryRouteInterCitySelectedRideListOrderType();
        }
        sortTypeText.setText(poiSortName);
        sortTypeTextNew.setText(poiSortName);
        // Only the older text gets the orange or black color; both texts turn bold when the sort
        // is not the default.
        setHighColor(sortTypeText, !poiInitialState);
        TextViewHelper.setBoldText(sortTypeText, !poiInitialState);
        TextViewHelper.setBoldText(sortTypeTextNew, !poiInitialState);

        String dailyDate = null;
        boolean timeInitialState = false;

        // An empty selected date string counts as the initial state, meaning no day filter.
        if (innerCity) {
            dailyDate = driverHomeViewModel == null ? null : driverHomeViewModel.getInnerCitySelectedPlanStartDate(true);
            timeInitialState = driverHomeViewModel == null || TextUtils.isEmpty(driverHomeViewModel.getInnerCitySelectedPlanStartDate(true));
        } else {
            dailyDate = driverHomeViewModel == null ? null : driverHomeViewModel.getInterCitySelectedPlanStartDate(true);
            timeInitialState = driverHomeViewModel == null || TextUtils.isEmpty(driverHomeViewModel.getInterCitySelectedPlanStartDate(true));
        }

        String timeSortName = null;
        boolean carSortInitialState = false;
        if (innerCity) {
            timeSortName = findSortName(carpoolSorters, driverHomeViewModel == null ? CarpoolSorterEntity.DEFAULT.getFlag() : driverHomeViewModel.getTemporaryRouteInnerCitySelectedRideListCarpoolOrderType(), CarpoolSorterEntity.DEFAULT.getName());
            carSortInitialState = CarpoolSorterEntity.DEFAULT.getFlag() == (driverHomeViewModel == null ? CarpoolSorterEntity.DEFAULT.getFlag() : driverHomeViewModel.getTemporaryRouteInnerCitySelectedRideListCarpoolOrderType());
        } else {
            timeSortName = findSortName(carpoolSorters, driverHomeViewModel.getTemporaryRouteInterCitySelectedRideListCarpoolOrderType(), CarpoolSorterEntity.DEFAULT.getName());
            carSortInitialState = CarpoolSorterEntity.DEFAULT.getFlag() == driverHomeViewModel.getTemporaryRouteInterCitySelectedRideListCarpoolOrderType();
        }

        // The order label combines the two filters. With both at default it shows a fixed literal.
        // If only the carpool sort is set it shows the sort name, and if only the day is set it
        // shows the date. With both set it shows name,date.
        if (timeInitialState && carSortInitialState) {
            orderTypeText.setText("\u8ba2\u5355\u7b5b\u9009");
            orderTypeTextNew.setText("\u7b5b\u9009");
        } else if (timeInitialState) {
            orderTypeText.setText(String.format("%s", timeSortName));
            orderTypeTextNew.setText(String.format("%s", timeSortName));
        } else if (carSortInitialState) {
            orderTypeText.setText(String.format("%s", dailyDate));
            orderTypeTextNew.setText(String.format("%s", dailyDate));
        } else {
            orderTypeText.setText(String.format("%s,%s", timeSortName, dailyDate));
            orderTypeTextNew.setText(String.format("%s,%s", timeSortName, dailyDate));
        }
        // Highlighted when either filter is off its default.
        setHighColor(orderTypeText, !timeInitialState || !carSortInitialState);
        TextViewHelper.setBoldText(orderTypeText, !timeInitialState || !carSortInitialState);
        TextViewHelper.setBoldText(orderTypeTextNew, !timeInitialState || !carSortInitialState);

        // A missing or unset ecoMode value reads as 0, and only the values 1 and 2 show the
        // switch.
        int ecoDriverStatus = driverHomeViewModel != null && driverHomeViewModel.ecoMode.getValue() != null ? driverHomeViewModel.ecoMode.getValue() : 0;
        int bgId = R.drawable.public_gradient_cephalogram_a2_with_grad_shade;
        // Status 1 shows the on label, a selected icon and the alternate gradient. Status 2 shows
        // the off label and the default gradient. Any other value hides the switch and keeps the
        // default gradient.
        if (ecoDriverStatus == 1 || ecoDriverStatus == 2) {
            ecoModeText.setText(ResourceUtil.getInstance().getString(ecoDriverStatus == 1 ? R.string.driver_list_eco_mode_switch_on :
                    R.string.driver_list_eco_mode_switch_off));
            ecoModeIcon.setSelected(ecoDriverStatus == 1);

            ecoModeView.setVisibility(VISIBLE);
            bgId = ecoDriverStatus == 1 ? R.drawable.public_gradient_cephalogram_a9_with_grad_shade : R.drawable.public_gradient_cephalogram_a2_with_grad_shade;
        } else {
            ecoModeView.setVisibility(GONE);
        }
        // The background is set on every call, even while the gradient is hidden, so it is already
        // right when expanded mode shows it.
        gradientBgView.setBackgroundResource(bgId);
    }

    /**
     * Fills the two area labels from the current selection. With no view model or no selection
     * value, both labels keep their previous text.
     */
    private void updateAreaTexts() {
        if (driverHomeViewModel == null) {
            return;
        }

        if (driverHomeViewModel.isInnerCityTabSelected()) {
            if (driverHomeViewModel.selectedBusiness != null && driverHomeViewModel.selectedBusiness.getValue() != null &&
                    driverHomeViewModel.selectedBusiness.getValue().t1 != null) {
                String area = driverHomeViewModel.selectedBusiness.getValue().t1.getRouteAreaName();
                String sub = driverHomeViewModel.selectedBusiness.getValue().t1.getRouteBusinessName();
                // Treated as a specific selection when the business name is not the literal the
                // tvAllArea click treats as all, and area or business is non-empty. Otherwise both
                // labels fall back to fixed literals.
                if (!"\u5168\u90e8".equals(sub) && (!TextHelper.isEmpty(sub) || !TextHelper.isEmpty(area))) {
                    allAreaText.setText(driverHomeViewModel.selectedBusiness.getValue().t1.getRouteAreaName());
                    if (TextUtils.isEmpty(driverHomeViewModel.selectedBusiness.getValue().t1.getRouteBusinessName())) {
                        destAreaText.setText("\u76ee\u7684\u5730");
                    } else {
                        destAreaText.setText(driverHomeViewModel.selectedBusiness.getValue().t1.getRouteBusinessName());
                    }
                } else {
                    allAreaText.setText("\u5168\u90e8");
                    destAreaText.setText("\u76ee\u7684\u5730");
                }
            }
        } else {
            if (driverHomeViewModel.selectedCity != null && driverHomeViewModel.selectedCity.getValue() != null &&
                    driverHomeViewModel.selectedCity.getValue().t2 != null) {
                CityStatEntity city = driverHomeViewModel.selectedCity.getValue().t2;
                // The inter-city tab tests the city name instead, against the same all literal and
                // against emptiness.
                if (!"\u5168\u90e8".equals(city.getCity_name()) && !TextUtils.isEmpty(city.getCity_name())) {
                    allAreaText.setText(driverHomeViewModel.selectedCity.getValue().t2.getCity_name());
                    if (TextUtils.isEmpty(city.getRouteBusinessName())) {
                        destAreaText.setText("\u76ee\u7684\u5730");
                    } else {
                        destAreaText.setText(city.getRouteBusinessName());
                    }
                } else {
                    allAreaText.setText("\u5168\u90e8\u57ce\u5e02");
                    destAreaText.setText("\u76ee\u7684\u5730");
                }
            }
        }
    }

    /**
     * Writes each tab's ride count, capped at 99+: for example, 150 shows 99+ and 7 shows 7. A
     * null object or a null or 0 count clears and hides that label. A positive count sets the text
     * but leaves visibility to updateTabIcons.
     */
    public void updateNearCountText(NearByRideCount t) {
        if (interCityNumText == null || innerCityNumText == null) {
            return;
        }

        if (t == null || t.getInterTotalCount() == null || t.getInterTotalCount() == 0) {
            interCityNumText.setText("");
            interCityNumText.setVisibility(GONE);
        } else {
            interCityNumText.setText(t.getInterTotalCount() > 99 ? "99+" : ("" + t.getInterTotalCount()));
        }

        if (t == null || t.getInnerTotalCount() == null || t.getInnerTotalCount() == 0) {
            innerCityNumText.setText("");
            innerCityNumText.setVisibility(GONE);
        } else {
            innerCityNumText.setText(t.getInnerTotalCount() > 99 ? "99+" : ("" + t.getInnerTotalCount()));
        }
    }

    /**
     * tag selects the panel content. 0 shows the sort list and marks the sort text selected, and
     * -1 hides the whole panel. Any other value shows the order panel (date grid plus carpool
     * rows) and marks the order text selected.
     */
    private void showTypeList(int tag) {
        noop(true);

        if (typeListParent != null) {
            if (tag != -1) {
                typeListParent.setVisibility(VISIBLE);
            } else {
                typeListParent.setVisibility(GONE);
            }
            if (tag == 0) {
                sortTypeText.setSelected(true);
                typeListRecycler.setVisibility(VISIBLE);
                typeListChild.setVisibility(GONE);
            } else if (tag == -1) {
                typeListRecycler.setVisibility(GONE);
                typeListChild.setVisibility(GONE);
            } else {
                orderTypeText.setSelected(true);
                typeListRecycler.setVisibility(GONE);
                typeListChild.setVisibility(VISIBLE);
            }
        }
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;

        noop(collapsed);
    }

    /**
     * Hides the panel and clears the selected state of both older filter texts. It leaves the
     * pending choice alone; onSortTabSelected reloads it on the next open.
     */
    public void hideTypeList() {
        noop(collapsed);

        if (typeListParent != null) {
            typeListParent.setVisibility(GONE);
            sortTypeText.setSelected(false);
            orderTypeText.setSelected(false);
        }
    }

    /**
     * Opens the local panel for tab 0 (sort) or tab 1 (order filter) and seeds the pending choice
     * from the view model. When ConfigGrayChecker reports the driver order filter enabled, tab 1
     * is posted as FinalSpareStub instead and no state here changes.
     */
    public void onSortTabSelected(int tab) {
        boolean innerCity = (driverHomeViewModel == null || driverHomeViewModel.isInnerCityTabSelected());

        if (tab == 1 && ConfigGrayChecker.INSTANCE.isDriverOrderFilterEnabled()) {
            BusDispatcher.postToBus(new FinalSpareStub());
            DriverTrack.trackRouteDateClick(context, !innerCity ? 6 : 5, innerCity ? 2 : 1, 3);
            return;
        }

        // The panel is made visible first. initAdapters then guarantees the three adapters both
        // branches below rely on.
        showTypeList(tab);

        initAdapters();

        if (tab == 0) {
            // The pending sort starts at the view model's current order type.
            if (innerCity) {
                selectedSortValue = driverHomeViewModel == null ? SorterEntity.DEFAULT.getFlag() : driverHomeViewModel.getTemporaryRouteInnerCitySelectedRideListOrderType();
            } else {
                selectedSortValue = driverHomeViewModel.getTemporaryRouteInterCitySelectedRideListOrderType();
            }

            if (innerCity) {
                lastDailyInfoLive = driverHomeViewModel == null ? null : driverHomeViewModel.innerOrderType;
            } else {
                lastDailyInfoLive = driverHomeViewModel.interOrderType;
            }

            // Rows are rebuilt on each open with the current flag marked. setAdapter afterwards
            // makes the list re-read them, because setData itself does not notify.
            simpleTextAdapter.setData(innerCity, tab, buildSortPairs(innerCityPoiSorters, selectedSortValue));
            if (typeListRecycler != null) {
                typeListRecycler.setAdapter(simpleTextAdapter);
            }
            DriverTrack.trackRouteDateClick(context, !innerCity ? 6 : 5, innerCity ? 2 : 1, 1);
        } else if (tab == 1) {
            // Configs are re-read on every open. Without them the day count defaults to 2 for
            // inner city and 15 for inter-city.
            commonConfigs = UserManager.getCommonConfigs();
            final int timeCount;
            if (commonConfigs == null) {
                timeCount = innerCity ? 2 : 15;
            } else {
                // Inner city uses the carpool day count, inter-city the request-day count.
                timeCount = innerCity ? commonConfigs.getInnercity_carpool_day_count() : commonConfigs.getIntercity_request_days();
            }
            // Capped at 15: a configured 20 gives 15 days, while 10 stays 10.
            final int maxDays = timeCount > 15 ? 15 : timeCount;

            // The confirm target is chosen here, and its current value seeds the pending pair.
            // With no value, the pending sort is CarpoolSorterEntity.DEFAULT and no day is chosen.
            if (innerCity) {
                sortResultLiveData = driverHomeViewModel == null ? null : driverHomeViewModel.innerCarpoolOrder;
            } else {
                sortResultLiveData = driverHomeViewModel.interCarpoolOrder;
            }
            if (sortResultLiveData != null && sortResultLiveData.getValue() != null) {
                selectedSortValue = sortResultLiveData.getValue().t1;
                selectedDailyInfo = sortResultLiveData.getValue().t2;
            } else {
                selectedDailyInfo = null;
                selectedSortValue = CarpoolSorterEntity.DEFAULT.getFlag();
            }
            List<SortDailyInfoEntity> list = DateUtils2.buildDateList(maxDays, selectedDailyInfo);
            planStartTimeAdapter.setData(innerCity, list, DateUtils2.getSelectedIndex());
            if (timeRecycler != null) {
                // Four columns when the screen is wide enough, otherwise three.
                int spanCount = 4;
                // Four columns need 32 + 36 + 324 = 392 dp of width. On a 360 dp screen the
                // surplus is -32 dp, so three columns are used.
                int screenWidth = ScreenUtil.getScreenWidth();
                int paddingWidth = ScreenUtil.dpToPx(context, 32);
                int iconWidth = ScreenUtil.dpToPx(context, 36);
                int dateWidth = ScreenUtil.dpToPx(context, 324);
                int surplusWidth = screenWidth - paddingWidth - iconWidth - dateWidth;
                if (surplusWidth < 0) {
                    spanCount = 3;
                }
                // The collapsed grid keeps two rows: 8 cells with four columns, 6 with three.
                int collapsedCount = spanCount * 2;

                // The toggle appears only when there are more days than two rows hold. For
                // example, 15 days over 8 cells shows it, and 2 days hide it.
                boolean visible = maxDays > collapsedCount;
                groupUpDown.setVisibility(visible ? View.VISIBLE : View.GONE);
                // If the pending day lies past the first two rows, the grid opens expanded so that
                // day stays visible. For example, index 9 with 8 cells opens expanded.
                if (DateUtils2.getSelectedIndex() >= collapsedCount) {
                    timeListCollapsed = false;
                    upDownText.setText("\u6536\u8d77");
                } else {
                    timeListCollapsed = true;
                    upDownText.setText("\u5c55\u5f00");
                }
                imgUpDown.setImageResource(timeListCollapsed ? R.drawable.icon_homepage_operate_close_white : R.drawable.public_upper_white);
                planStartTimeAdapter.setCollapsed(timeListCollapsed, collapsedCount);
                // A fresh GridLayoutManager on each open picks up the span count for the current
                // screen width.
                final GridLayoutManager manager = new GridLayoutManager(context,
                        spanCount);
                timeRecycler.setLayoutManager(manager);
                timeRecycler.setAdapter(planStartTimeAdapter);
            }

            // Tag value 2 on these rows sends their taps to the carpool branch of
            // poiClickListener, which keeps the choice pending until confirm.
            simpleTextNewAdapter.setData(innerCity, 2, buildSortPairs(carpoolSorters, selectedSortValue));
            if (typeRecycler != null) {
                typeRecycler.setAdapter(simpleTextNewAdapter);
            }
            DriverTrack.trackRouteDateClick(context, !innerCity ? 6 : 5, innerCity ? 2 : 1, 3);
        }

        // Snapshot of the panel's opening state for confirm to compare against; it runs for both
        // tabs.
        lastDailyInfo = selectedDailyInfo;
        lastSortValue = selectedSortValue;
    }

    /**
     * Refreshed from UserManager each time the order panel opens.
     */
    public CommonConfigsEntity commonConfigs;

    /**
     * Compact-mode path: the request (sort or not, tab, more, refresh) is posted as a
     * TemporaryRouteFilterEvent for the page to handle, instead of opening a local panel.
     */
    private void showTypeListInternal(boolean sort, int tab, boolean more, boolean refresh) {
        BusDispatcher.postToBus(new TemporaryRouteFilterEvent(sort, tab, more, refresh));
    }

    /**
     * Idempotent: each adapter is built once and kept, so its rows and state survive closing and
     * reopening the panel.
     */
    private void initAdapters() {
        if (simpleTextAdapter == null) {
            simpleTextAdapter = new SimpleTextAdapter(poiClickListener);
        }
        if (simpleTextNewAdapter == null) {
            simpleTextNewAdapter = new SimpleTextNewAdapter(poiClickListener);
        }
        if (planStartTimeAdapter == null) {
            planStartTimeAdapter = new PlanStartTimeSelecterAdapter(dailyDateSelectListener);
        }
    }

    /**
     * Turns a name-to-flag map into display rows in map order and flags the row whose flag equals
     * selectedValue. For example, innerCityPoiSorters with the TIME_DESC flag marks only the third
     * row. A null map yields an empty immutable list.
     */
    private List<Pair<String, Boolean>> buildSortPairs(@Nullable Map<String, Integer> map, int selectedValue) {
        if (map == null) {
            return Collections.emptyList();
        }

        List<Pair<String, Boolean>> result = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            // selectedValue is an int, so each Integer entry unboxes and is compared by value, not
            // identity.
            result.add(new Pair<>(entry.getKey(), selectedValue == entry.getValue()));
        }
        return result;
    }

    /**
     * Feeds the compact chip row. poiList holds what is currently selected and is used for
     * highlighting, while currentRoutes is what the chips show. Only the adapter that matches the
     * hot-line flag is created and attached.
     */
    private void updateHeaderPois(boolean innerCity) {
        scrollMoreLayout.setVisibility(VISIBLE);

        // The eco check enables over-scroll and is also passed to setData as showMoreEntry, which
        // suppresses the trailing more chip.
        final boolean showEcoModeLayout = isEcoModeEnabled();
        // These tags tell scrollMoreLayout which tab it serves and that it sits in the header.
        scrollMoreLayout.setTag(R.id.tag_is_inner_city, innerCity);
        scrollMoreLayout.setTag(R.id.tag_is_header, true);
        scrollMoreLayout.setEnableOverScroll(showEcoModeLayout);
        scrollMoreLayout.setOnStartActivity(startActivityListener);
        if (ConfigWrapperManager.Companion.getInstance().isDDTempRouteHotLineD()) {
            // The adapter is attached only when it is created; later refreshes reuse it and only
            // call setData.
            if (simplePoiChooseAdapterNew == null) {
                simplePoiChooseAdapterNew = new SimplePoiChooseAdapterNew(poiClickListener);
                poiListView.setAdapter(simplePoiChooseAdapterNew);
            }
        } else {
            if (simplePoiChooseAdapter == null) {
                simplePoiChooseAdapter = new SimplePoiChooseAdapter(poiClickListener);
                poiListView.setAdapter(simplePoiChooseAdapter);
            }
        }

        if (driverHomeViewModel != null) {
            List<IPoiEntity> poiList = new ArrayList<>();
            if (innerCity) {
                // With the near gray switch on, highlighting uses the multi-selection list.
                // Otherwise the single selected business or city is wrapped in a one-element list.
                if (driverHomeViewModel.innerNearGray.getValue() != null && driverHomeViewModel.innerNearGray.getValue() &&
                        driverHomeViewModel.selectedEndAreas != null && driverHomeViewModel.selectedEndAreas.getValue() != null) {
                    // The double cast reuses the view model's list as List<IPoiEntity>; a cast
                    // creates no new list.
                    poiList = (List<IPoiEntity>) (List<? extends IPoiEntity>) driverHomeViewModel.selectedEndAreas.getValue().t2;
                } else {
                    if (driverHomeViewModel.selectedBusiness.getValue() != null) {
                        poiList.add(driverHomeViewModel.selectedBusiness.getValue().t1);
                    }
                }
            } else {
                if (driverHomeViewModel.interNearGray.getValue() != null && driverHomeViewModel.interNearGray.getValue() &&
                        driverHomeViewModel.selectedEndCities.getValue() != null) {
                    poiList = (List<IPoiEntity>) (List<? extends IPoiEntity>) driverHomeViewModel.selectedEndCities.getValue().t2;
                } else {
                    if (driverHomeViewModel.selectedCity.getValue() != null) {
                        poiList.add(driverHomeViewModel.selectedCity.getValue().t2);
                    }
                }
            }

            List<? extends IPoiEntity> currentRoutes = null;
            if (innerCity) {
                currentRoutes = driverHomeViewModel.innerBusinessList.getValue();
            } else {
                currentRoutes = driverHomeViewModel.interCityList.getValue();
            }

            // Exposure counts are taken from the adapter's filtered items, not from currentRoutes.
            if (ConfigWrapperManager.Companion.getInstance().isDDTempRouteHotLineD()) {
                simplePoiChooseAdapterNew.setData(innerCity, showEcoModeLayout, poiList, currentRoutes);

                updateNewPoiCounts(innerCity, simplePoiChooseAdapterNew.getPoiItems());
            } else {
                simplePoiChooseAdapter.setData(innerCity, showEcoModeLayout, poiList, currentRoutes);

                updateInnerCityPois(innerCity, simplePoiChooseAdapter.getPoiItems());
            }
        }

        // Each refresh scrolls the chip row back to its first chip.
        poiListView.scrollToPosition(0);
    }

    /**
     * Reports one exposure event per view-model refresh. It runs only while isRefreshing is set
     * and clears that flag first, so later rebinds report nothing until the next refresh. It
     * counts real route chips by isUsedRecently, skipping the all and more items and both ALL
     * stats. For example, [all, A recent, B, more] gives recent 1 and more 1.
     */
    public void updateInnerCityPois(boolean innerCity, List<SimplePoiChooseAdapter.PoiItem> pois) {
        if (driverHomeViewModel == null || !driverHomeViewModel.isRefreshing) {
            return;
        }
        driverHomeViewModel.isRefreshing = false;

        // Tab id 1 means inner city and 2 means inter-city in the tracking call.
        int tabId = innerCity ? 1 : 2;

        int recentCount = 0;
        int moreCount = 0;
        List<IPoiEntity> list = new ArrayList<>();
        if (!CollectionUtils.isEmpty(pois)) {
            for (SimplePoiChooseAdapter.PoiItem item : pois) {
                if (item == null) {
                    continue;
                }

                if (item.type == SimplePoiChooseAdapter.TYPE_ALL || item.type == SimplePoiChooseAdapter.TYPE_MORE) {
                    continue;
                }

                IPoiEntity poi = item.poi;
                if (poi == null || DriverHomePageViewModel.ALL_BUSINESS_STAT.equals(poi) || DriverHomePageViewModel.ALL_CITY_STAT.equals(poi)) {
                    continue;
                }

                list.add(poi);
            }

            for (IPoiEntity entity : list) {
                if (entity == null) {
                    continue;
                }

                if (entity.isUsedRecently()) {
                    recentCount++;
                } else {
                    moreCount++;
                }
            }
        }

        DriverTrack.trackNearTemporaryRouteLabelView(context, tabId, recentCount, moreCount);
    }

    /**
     * The same once-per-refresh exposure report for the newer adapter. Its extra name checks
     * mirror SimplePoiChooseAdapterNew.setPoiItems, so only chips that adapter shows are counted.
     */
    public void updateNewPoiCounts(boolean innerCity, List<SimplePoiChooseAdapterNew.PoiItem> pois) {
        if (driverHomeViewModel == null || !driverHomeViewModel.isRefreshing) {
            return;
        }
        driverHomeViewModel.isRefreshing = false;

        final int tabId = innerCity ? 1 : 2;

        int recentCount = 0;
        int moreCount = 0;
        List<IPoiEntity> list = new ArrayList<>();
        if (!CollectionUtils.isEmpty(pois)) {
            for (SimplePoiChooseAdapterNew.PoiItem item : pois) {
                if (item == null || item.type == SimplePoiChooseAdapterNew.TYPE_ALL || item.type == SimplePoiChooseAdapterNew.TYPE_MORE) {
                    continue;
                }

                IPoiEntity poi = item.poi;
                if (poi == null ||
                        DriverHomePageViewModel.ALL_BUSINESS_STAT.equals(poi) || DriverHomePageViewModel.ALL_CITY_STAT.equals(poi) ||
                        TextUtils.isEmpty(poi.getRouteAreaName()) || TextUtils.isEmpty(poi.getRouteBusinessName()) ||
                        (!innerCity && TextUtils.isEmpty(poi.getRouteCityName()))) {
                    continue;
                }

                list.add(poi);
            }

            for (IPoiEntity entity : list) {
                if (entity == null) {
                    continue;
                }

                if (entity.isUsedRecently()) {
                    recentCount++;
                } else {
                    moreCount++;
                }
            }
        }

        DriverTrack.trackNearTemporaryRouteLabelView(context, tabId, recentCount, moreCount);
    }

    /**
     * Shared handler for header and filter taps. Any open panel is closed first, so a tap on a
     * filter text reopens it fresh with view-model state. In compact mode most cases post a filter
     * event instead of acting here.
     */
    @SuppressLint("NonConstantResourceId")
    public final View.OnClickListener itemClickListener = v -> {
        CydeZaHelper.trackClick(v);

        dismissIfTypeListShown();
        switch (v.getId()) {
            // In compact mode the eco icon only asks the page to refresh; in expanded mode it
            // toggles eco mode through the view model.
            case R.id.ivEcoModeSwitch:
                if (!expanded) {
                    showTypeListInternal(false, 0, false, true);
                } else if (driverHomeViewModel != null) {
                    driverHomeViewModel.switchEcoMode();
                }
                break;
            // Switching tab writes tabSelection and repaints the icons at once. A tap on the tab
            // that is already selected does nothing.
            case R.id.ivTitleInnerCity:
                if (driverHomeViewModel != null && !driverHomeViewModel.isInnerCityTabSelected()) {
                    driverHomeViewModel.tabSelection.setValue(new ResultGatherTpl<>(true, 0));
                    updateTabIcons();
                    DriverTrack.trackNearTemporaryRouteLabelClick("\u5e02\u5185\u4e34\u65f6\u8def\u7ebf", 2, 1, 0);
                }
                break;
            case R.id.ivTitleInterCity:
                if (driverHomeViewModel != null && driverHomeViewModel.isInnerCityTabSelected()) {
                    driverHomeViewModel.tabSelection.setValue(new ResultGatherTpl<>(true, 1));
                    updateTabIcons();
                    DriverTrack.trackNearTemporaryRouteLabelClick("\u57ce\u9645\u4e34\u65f6\u8def\u7ebf", 1, 2, 0);
                }
                break;
            case R.id.tvOrderType:
            case R.id.tvSortType:
            case R.id.tvSortTypeNew:
            case R.id.tvOrderTypeNew:
                // Both order texts map to tab 1 and both sort texts to tab 0.
                int tab = (v.getId() == R.id.tvOrderType || v.getId() == R.id.tvOrderTypeNew) ? 1 : 0;
                if (!expanded) {
                    showTypeListInternal(true, tab, false, false);
                } else {
                    onSortTabSelected(tab);
                }
                break;
            // Only the older description has this listener; a tap posts ReservedStub on the bus.
            case R.id.tvSortDescription:
                BusDispatcher.postToBus(new ReservedStub());
                break;

            case R.id.tvMore:
                // Under the hot-line flag the more tap posts tab -1; otherwise it posts tab 0 with
                // the more flag set.
                if (ConfigWrapperManager.Companion.getInstance().isDDTempRouteHotLineD()) {
                    showTypeListInternal(false, -1, false, false);
                } else {
                    showTypeListInternal(false, 0, true, false);
                }

                DriverTrack.trackNearIntercityMoreClick(context, driverHomeViewModel == null || driverHomeViewModel.isInnerCityTabSelected() ? 1 : 2);

                DriverTrack.trackNearTemporaryRouteLabelClick("\u66f4\u591a", (driverHomeViewModel == null || driverHomeViewModel.isInnerCityTabSelected()) ? 1 : 2, 4, 0);
                break;
            // In compact mode it first posts tab -1. In both modes it then opens the district
            // picker for the current selection, with the third argument 1 when the business name
            // is the all literal. Without a selection nothing opens, but the click is still
            // tracked.
            case R.id.tvAllArea:
                if (!expanded) {
                    showTypeListInternal(false, -1, false, false);
                }
                if (driverHomeViewModel == null) {
                    return;
                }

                if (driverHomeViewModel.isInnerCityTabSelected()) {
                    if (driverHomeViewModel.selectedBusiness != null && driverHomeViewModel.selectedBusiness.getValue() != null &&
                            driverHomeViewModel.selectedBusiness.getValue().t1 != null) {
                        boolean isAll = "\u5168\u90e8".equals(driverHomeViewModel.selectedBusiness.getValue().t1.getRouteBusinessName());
                        ThreshNearBusinessDistrictActivity.startNearBusinessDistrict(context, driverHomeViewModel.isInnerCityTabSelected() ? 3 : 7, isAll ? 1 : 0, driverHomeViewModel.selectedBusiness.getValue().t1, 1, 1);
                    }
                } else {
                    if (driverHomeViewModel.selectedCity != null && driverHomeViewModel.selectedCity.getValue() != null &&
                            driverHomeViewModel.selectedCity.getValue().t2 != null) {
                        boolean isAll = "\u5168\u90e8".equals(driverHomeViewModel.selectedCity.getValue().t2.getRouteBusinessName());
                        ThreshNearBusinessDistrictActivity.startNearBusinessDistrict(context, driverHomeViewModel.isInnerCityTabSelected() ? 3 : 7, isAll ? 1 : 0, driverHomeViewModel.selectedCity.getValue().t2, 1, 1);
                    }
                }

                DriverTrack.trackOrderSortingClick(23, driverHomeViewModel.isInnerCityTabSelected() ? 5 : 6, driverHomeViewModel.isInnerCityTabSelected() ? 2 : 1);
                break;
            // Works like tvAllArea, except the picker opens only once a specific district or city
            // is chosen. With the all literal, a toast appears instead. The inner-city tab checks
            // the business name and the inter-city tab the city name.
            case R.id.tvDestArea:
                if (!expanded) {
                    showTypeListInternal(false, -1, false, false);
                }
                if (driverHomeViewModel == null) {
                    return;
                }

                if (driverHomeViewModel.isInnerCityTabSelected()) {
                    if (driverHomeViewModel.selectedBusiness != null && driverHomeViewModel.selectedBusiness.getValue() != null &&
                            driverHomeViewModel.selectedBusiness.getValue().t1 != null) {
                        boolean isAll = "\u5168\u90e8".equals(driverHomeViewModel.selectedBusiness.getValue().t1.getRouteBusinessName());
                        if (!isAll) {
                            ThreshNearBusinessDistrictActivity.startNearBusinessDistrict(context, driverHomeViewModel.isInnerCityTabSelected() ? 3 : 7, 0, driverHomeViewModel.selectedBusiness.getValue().t1, 0, 1);
                        } else {
                            ToastUtil.showToast("\u8bf7\u5148\u9009\u62e9\u4e00\u4e2a\u533a\u53bf");
                        }
                    }
                } else {
                    if (driverHomeViewModel.selectedCity != null && driverHomeViewModel.selectedCity.getValue() != null &&
                            driverHomeViewModel.selectedCity.getValue().t2 != null) {
                        boolean isAll = "\u5168\u90e8".equals(driverHomeViewModel.selectedCity.getValue().t2.getCity_name());
                        if (!isAll) {
                            ThreshNearBusinessDistrictActivity.startNearBusinessDistrict(context, driverHomeViewModel.isInnerCityTabSelected() ? 3 : 7, 0, driverHomeViewModel.selectedCity.getValue().t2, 0, 1);
                        } else {
                            ToastUtil.showToast("\u8bf7\u5148\u9009\u62e9\u4e00\u4e2a\u57ce\u5e02");
                        }
                    }
                }

                DriverTrack.trackOrderSortingClick(24, driverHomeViewModel.isInnerCityTabSelected() ? 5 : 6, driverHomeViewModel.isInnerCityTabSelected() ? 2 : 1);
                break;
            // With a flag selected, it fetches auto-bidding info for code 3 or 7, the same pair
            // updateAutoBiddingButton checks. Otherwise it posts FinalMarkerStub and reports a set
            // click. A true getNearListAutoBiddingAble already implies a bound home view model.
            case R.id.tvTopRightBtn:
                if (getNearListAutoBiddingAble()) {
                    if (autoBiddingViewModel != null)
                        autoBiddingViewModel.fetchAutoBiddingInfo(0L, driverHomeViewModel.isInnerCityTabSelected() ? 3 : 7, 1, true);
                } else {
                    BusDispatcher.postToBus(new FinalMarkerStub());
                    trackSetClickEvent();
                }
                break;
        }
    };

    /**
     * True only with a bound view model whose flag is selected. The result drives both the
     * button's visibility and what a tap on it does.
     */
    private boolean getNearListAutoBiddingAble() {
        return driverHomeViewModel != null && driverHomeViewModel.isFlagSelected();
    }

    /**
     * Reports the set click with type 1 for inner city and 2 otherwise, including when no view
     * model is bound.
     */
    private void trackSetClickEvent() {
        Map<String, Object> param = new HashMap<>();
        param.put("type", driverHomeViewModel != null && driverHomeViewModel.isInnerCityTabSelected() ? 1 : 2);
        AdReporter.onEvent(getContext(), "ckd_temporary_route_set_click", param);
    }

    /**
     * Handles three kinds of tap, told apart by view tags: a BusinessStatEntity chip, a
     * CityStatEntity chip, or a panel row whose entity tag is an Integer. The chip branches call
     * the home view model directly and apply the choice at once.
     */
    public final View.OnClickListener poiClickListener = v -> {
        CydeZaHelper.trackClick(v);

        Object tag = v.getTag(R.id.tag_entity);
        Object tag2 = v.getTag(R.id.tag_is_inner_city);
        if (tag instanceof BusinessStatEntity) {
            BusinessStatEntity business = (BusinessStatEntity) tag;

            // Selects the business and replaces the near routes with it as a one-element list;
            // true marks the inner-city variant.
            driverHomeViewModel.selectBusiness(business, true);

            List<IPoiEntity> list = new ArrayList<>();
            list.add(business);
            driverHomeViewModel.changeNearRoutes(list, true);

            // Click type for tracking: 3 for the all entry, 1 for a recently used chip, 2
            // otherwise.
            int clickType = DriverHomePageViewModel.ALL_BUSINESS_STAT.equals(business) ? 3 :
                    (business.isUsedRecently() ? 1 : 2);
            DriverTrack.trackNearRouteLabelClick(context, business.getAreaName(), business.getNum());

            DriverTrack.trackNearTemporaryRouteLabelClick(business.getAreaName(), (driverHomeViewModel == null || driverHomeViewModel.isInnerCityTabSelected()) ? 1 : 2, 3, clickType);
        } else if (tag instanceof CityStatEntity) {
            // Under the hot-line flag the city is marked as coming from this view before it is
            // selected.
            if (ConfigWrapperManager.Companion.getInstance().isDDTempRouteHotLineD()) {
                ((CityStatEntity) tag).setInTemporaryRouteSortView(true);
            }

            driverHomeViewModel.selectCity((CityStatEntity) tag, true);

            List<IPoiEntity> list = new ArrayList<>();
            list.add((CityStatEntity) tag);
            driverHomeViewModel.changeNearRoutes(list, false);

            int clickType = DriverHomePageViewModel.ALL_CITY_STAT.equals(tag) ? 3 :
                    (((CityStatEntity) tag).isUsedRecently() ? 1 : 2);
            DriverTrack.trackNearRouteLabelClick(context, ((CityStatEntity) tag).getCity_name(), ((CityStatEntity) tag).getNum());
            DriverTrack.trackNearTemporaryRouteLabelClick(((CityStatEntity) tag).getCity_name(), (driverHomeViewModel == null || driverHomeViewModel.isInnerCityTabSelected()) ? 1 : 2, 3, clickType);
        } else if (v instanceof ConstraintLayout && tag2 instanceof Boolean && tag instanceof Integer) {
            TextView textView = v.findViewById(R.id.tvText);
            if (textView == null) {
                // A row without the text view cannot be matched, so the panel just closes.
                hideTypeList();
                return;
            }

            CharSequence text = textView.getText();
            // Tag 0 is the sort list. It closes the panel and applies at once by posting the
            // matched flag to lastDailyInfoLive. Unmatched text only closes the panel.
            if ((int) tag == 0) {
                hideTypeList();

                Set<Map.Entry<String, Integer>> sorts = innerCityPoiSorters.entrySet();
                for (Map.Entry<String, Integer> entry : sorts) {
                    if (text != null && TextUtils.equals(text, entry.getKey())) {
                        if (lastDailyInfoLive != null) {
                            lastDailyInfoLive.postValue(entry.getValue());
                        }
                        return;
                    }
                }
            } else {
                // Any other tag is a carpool row. Selection moves to the tapped row by text and
                // the flag stays pending until confirm, with the panel left open.
                Set<Map.Entry<String, Integer>> sorts = carpoolSorters.entrySet();

                // getPairs returns the adapter's own list. It is edited in place and handed back
                // through setPairs to trigger a redraw.
                List<Pair<String, Boolean>> list = simpleTextNewAdapter.getPairs();
                if (list != null && list.size() > 0) {
                    for (int i = 0, length = list.size(); i < length; i++) {
                        Pair<String, Boolean> pair = list.get(i);
                        boolean selected = TextUtils.equals(text, pair.first);
                        list.set(i, new Pair<>(pair.first, selected));
                    }
                    simpleTextNewAdapter.setPairs(list);
                }

                for (Map.Entry<String, Integer> entry : sorts) {
                    if (text != null && TextUtils.equals(text, entry.getKey())) {
                        selectedSortValue = entry.getValue();
                        return;
                    }
                }
            }
        }
    };

    /**
     * Marks each day whose formatted date equals the tapped one as selected and clears the rest,
     * then stores the day as pending. canceled is not read, and confirm commits the day.
     */
    public final PlanStartTimeSelecterAdapter.OnTimeSelectedListener dailyDateSelectListener = new PlanStartTimeSelecterAdapter.OnTimeSelectedListener() {
        @Override
        public void onTimeSelected(SortDailyInfoEntity info, boolean canceled) {
            List<SortDailyInfoEntity> list = planStartTimeAdapter.getItems();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    SortDailyInfoEntity entity = list.get(i);
                    entity.setSelected(TextUtils.equals(info.getFormated_date(), entity.getFormated_date()));
                }
                planStartTimeAdapter.refresh();
            }
            // Stored even when the same day is tapped again; confirm compares it with
            // lastDailyInfo using equals.
            selectedDailyInfo = info;
        }
    };

    /**
     * Appends seven segments in order, each spanning from the previous end to the new length, all
     * in the same dark color. The first three use subtextContentSize dp and the last four
     * typeNameTextSize dp. The fifth and sixth segments are also bold. With sizes 12 and 16, the
     * start address is 12 dp and the destination 16 dp bold.
     */
    @NonNull
    private SpannableStringBuilder buildDescription(String old, String from, String end,
                                                    int subtextContentSize,
                                                    String all,
                                                    String start, String typeName, String last,
                                                    int typeNameTextSize) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(old);
        // Each tempN is the end offset of the segment just appended, and therefore the start of
        // the next span.
        int temp = builder.length();
        builder.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.color_1C1F21, null)), 0, temp, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(subtextContentSize, true), 0, temp, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(from);
        int temp1 = builder.length();
        builder.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.color_1C1F21, null)), temp, temp1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(subtextContentSize, true), temp, temp1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(end);
        int temp2 = builder.length();
        builder.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.color_1C1F21, null)), temp1, temp2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(subtextContentSize, true), temp1, temp2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(all);
        int temp3 = builder.length();
        builder.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.color_1C1F21, null)), temp2, temp3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(typeNameTextSize, true), temp2, temp3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(start);
        int temp4 = builder.length();
        builder.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.color_1C1F21, null)), temp3, temp4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), temp3, temp4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(typeNameTextSize, true), temp3, temp4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(typeName);
        int temp5 = builder.length();
        builder.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.color_1C1F21, null)), temp4, temp5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), temp4, temp5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(typeNameTextSize, true), temp4, temp5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(last);
        int temp6 = builder.length();
        builder.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.color_1C1F21, null)), temp5, temp6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(typeNameTextSize, true), temp5, temp6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Flips the date grid between two rows and all rows and updates the label and arrow. Before
     * the order panel has first opened, the adapter is null and only the label and arrow change.
     */
    private void toggleExpanded() {
        timeListCollapsed = !timeListCollapsed;

        if (timeListCollapsed) {
            upDownText.setText("\u5c55\u5f00");
            imgUpDown.setImageResource(R.drawable.icon_homepage_operate_close_white);
        } else {
            imgUpDown.setImageResource(R.drawable.public_upper_white);
            upDownText.setText("\u6536\u8d77");
        }

        if (planStartTimeAdapter != null) {
            planStartTimeAdapter.setCollapsed(timeListCollapsed);
        }
    }

    private void noop(boolean show) {
    }

    /**
     * Highlighted text is orange with an orange arrow; otherwise it is near-black with a black
     * arrow. The arrow becomes the only compound drawable, on the right.
     */
    public void setHighColor(@Nullable TextView textView, boolean highColor) {
        if (textView == null) {
            return;
        }

        if (highColor) {
            textView.setTextColor(Color.parseColor("#FFFF7700"));
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_arrow_orange, 0);
        } else {
            textView.setTextColor(Color.parseColor("#FF1C1f21"));
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_arrow_black, 0);
        }
    }

    /**
     * Lets every header tap close the panel first; the tapped case then decides whether to reopen
     * it.
     */
    private void dismissIfTypeListShown() {
        if (isTypeListVisible()) {
            hideTypeList();
        }
    }

    private boolean isTypeListVisible() {
        return typeListParent != null && typeListParent.getVisibility() == VISIBLE;
    }

    /**
     * The static flag short-circuits the preference read.
     */
    public static boolean isPublishGuideShown() {
        if (publishGuideShown) {
            return true;
        }

        return AppPreferences.getInstance().readCachedBoolean("sp_driver_home_page_publish_guide", false);
    }

    /**
     * Persists the flag under the same key isPublishGuideShown reads.
     */
    public static void savePublishGuideShown() {
        AppPreferences.getInstance().cacheUserBoolean("sp_driver_home_page_publish_guide", true);
    }

    /**
     * True when the current tab's list style is 1; false without a view model.
     */
    private boolean isEcoModeEnabled() {
        return driverHomeViewModel != null && (driverHomeViewModel.isInnerCityTabSelected() ? DriverHomePageViewModel.innerCityListStyle == 1 : DriverHomePageViewModel.interCityListStyle == 1);
    }

    /**
     * Resets the pending panel choice in both adapters. No day stays selected, the date index
     * returns to 0 in both the adapter and DateUtils2, and the first carpool row is selected with
     * flag 0. Both adapters must already exist. Nothing is posted until confirm.
     */
    private void resetSortSelection() {
        List<SortDailyInfoEntity> list = planStartTimeAdapter.getItems();
        if (list != null && list.size() > 0) {
            for (SortDailyInfoEntity entity : list) {
                entity.setSelected(false);
            }
        }
        selectedDailyInfo = null;
        planStartTimeAdapter.setSelectedPosition(0);
        DateUtils2.setSelectedIndex(0);
        planStartTimeAdapter.refresh();

        List<Pair<String, Boolean>> list1 = simpleTextNewAdapter.getPairs();
        if (list1 != null && list1.size() > 0) {
            for (int i = 0, length = list1.size(); i < length; i++) {
                Pair<String, Boolean> pair = list1.get(i);
                boolean selected = i == 0;
                list1.set(i, new Pair<>(pair.first, selected));
            }
            simpleTextNewAdapter.setPairs(list1);
        }

        selectedSortValue = 0;
    }

    /**
     * Scans in insertion order and returns the first name with the given flag, else defaultName. A
     * flag no sorter uses therefore shows the DEFAULT name that updateSortTexts passes.
     */
    public static String findSortName(@NonNull Map<String, Integer> sorters, int sortValue, String defaultName) {
        for (Map.Entry<String, Integer> entry : sorters.entrySet()) {
            if (entry.getValue() == sortValue) {
                return entry.getKey();
            }
        }

        return defaultName;
    }

    // Animates the trailing dots of the "bidding in progress" label every 500 ms.
    public Runnable autoBiddingTicker = new Runnable() {
        @Override
        public void run() {
            // Re-posting comes first, so the loop keeps running while bidding is inactive; only
            // the text update depends on autoBiddingActive.
            topRightBtn.postDelayed(this, 500L);
            // poiRetryCount goes 1, 2, 3 and then resets to 0, so the label gains one to three
            // dots and then shows none. The full cycle is four ticks, two seconds.
            if (poiRetryCount >= 3) {
                poiRetryCount = 0;
                if (topRightBtn != null && autoBiddingActive) {
                    topRightBtn.setText("\u81ea\u52a8\u62a2\u5355\u4e2d");
                }
            } else {
                poiRetryCount++;
                if (topRightBtn != null && autoBiddingActive) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("\u81ea\u52a8\u62a2\u5355\u4e2d");
                    for (int c = 0; c < poiRetryCount; c++) {
                        sb.append(".");
                    }
                    topRightBtn.setText(sb);
                }
            }
        }
    };

    /**
     * Dot counter for the ticker, 0 to 3.
     */
    public int poiRetryCount = 0;
    /**
     * Set by updateAutoBiddingButton only when the bidding status is new; the ticker animates the
     * text only while it is true.
     */
    public boolean autoBiddingActive = false;

    /**
     * Needs both view models and otherwise leaves the button untouched. autoBiddingActive is
     * cleared first, so the ticker stops animating unless the current tab's info still reports
     * status new.
     */
    private void updateAutoBiddingButton() {
        if (driverHomeViewModel == null || autoBiddingViewModel == null) {
            return;
        }

        updateAutoBiddingVisibility();

        autoBiddingActive = false;
        if (getNearListAutoBiddingAble()) {
            // A forbidden type shows an empty button on the closed background.
            if (autoBiddingViewModel.isForbidden(driverHomeViewModel.isInnerCityTabSelected() ? 3 : 7)) {
                topRightBtn.setText("");
                topRightBtn.setBackgroundResource(R.drawable.bg_autobid_close);
            } else {
                topRightBtn.setBackgroundResource(R.drawable.bg_button_driver_publish_ride_new);
                AutoBiddingInfoEntity info = null;
                // The inner-city tab reads the normal info and the inter-city tab the type-7 info.
                if (driverHomeViewModel.isInnerCityTabSelected()) {
                    info = (AutoBiddingInfoEntity) autoBiddingViewModel.getNormalInfoLiveData().getValue();
                } else {
                    info = (AutoBiddingInfoEntity) autoBiddingViewModel.getType7InfoLiveData().getValue();
                }
                // A missing info or any status other than new shows the enable label in green.
                // Status new shows the running label in orange and turns the dots on.
                if (info == null || !TextHelper.isEqual(info.getStatus(), "new")) {
                    topRightBtn.setText("\u5f00\u542f\u81ea\u52a8\u62a2\u5355");
                    topRightBtn.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_004605, null));
                } else {
                    autoBiddingActive = true;
                    topRightBtn.setText("\u81ea\u52a8\u62a2\u5355\u4e2d...");
                    topRightBtn.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_FF7700, null));
                }
            }
        }
    }

    /**
     * Expanded mode keeps the button's space with INVISIBLE when bidding is unavailable; compact
     * mode removes it with GONE.
     */
    private void updateAutoBiddingVisibility() {
        if (expanded) {
            topRightBtn.setVisibility(getNearListAutoBiddingAble() ? View.VISIBLE : View.INVISIBLE);
        } else {
            topRightBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Expanded mode shows the marker under the selected tab and uses the plain icons; compact mode
     * uses a bold icon for the selected tab. The latest ride count is then reapplied.
     */
    private void updateTabIcons() {
        boolean innerCity = driverHomeViewModel == null || driverHomeViewModel.isInnerCityTabSelected();

        ivInnerCity.setVisibility(expanded && innerCity ? VISIBLE : GONE);
        ivInterCity.setVisibility(expanded && !innerCity ? VISIBLE : GONE);

        if (expanded) {
            ivTitleInnerCity.setImageResource(innerCity ? R.drawable.iv_inner_city : R.drawable.iv_inner_city_normal);
            ivTitleInterCity.setImageResource(!innerCity ? R.drawable.iv_inter_city : R.drawable.iv_inter_city_normal);
        } else {
            ivTitleInnerCity.setImageResource(innerCity ? R.drawable.iv_inner_city_bold : R.drawable.iv_inner_city_normal);
            ivTitleInterCity.setImageResource(!innerCity ? R.drawable.iv_inter_city_bold : R.drawable.iv_inter_city_normal);
        }
        // Each tab shows the ride count of the other tab.
        interCityNumText.setVisibility(innerCity ? View.VISIBLE : View.GONE);
        innerCityNumText.setVisibility(innerCity ? GONE : VISIBLE);

        // Reads the current LiveData value directly; nothing is observed here.
        if (nearListCountViewModel != null) {
            updateNearCountText((NearByRideCount) nearListCountViewModel.getNearByRideCount().getValue());
        }
    }

    /**
     * Sort rows for the tab 0 panel, each a (name, selected) pair. Taps go to the shared listener,
     * which reads the row's tags and text.
     */
    public static class SimpleTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final View.OnClickListener listener;
        public boolean innerCity;
        public int tagValue;
        /**
         * Null until setData; getItemCount then reports 0.
         */
        @Nullable
        public List<Pair<String, Boolean>> pairs;

        public SimpleTextAdapter(View.OnClickListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = DriverHomePageAdapter.inflateView(parent, R.layout.item_layout_temporary_route_sort_type);
            return new SimpleTextViewHolder(itemView, listener);
        }

        /**
         * requireNonNull fails fast if a bind ever runs without pairs; getItemCount keeps normal
         * layout passes from binding then.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((SimpleTextViewHolder) holder).bind(Objects.requireNonNull(pairs).get(position).first,
                    Objects.requireNonNull(pairs).get(position).second);
        }

        @Override
        public int getItemCount() {
            return pairs != null ? pairs.size() : 0;
        }

        /**
         * Does not notify; callers attach or re-attach the adapter afterwards so the list reloads.
         */
        public void setData(boolean innerCity, int tagValue, @Nullable List<Pair<String, Boolean>> pairs) {
            this.innerCity = innerCity;
            this.tagValue = tagValue;
            this.pairs = pairs;
        }

        /**
         * A non-static inner class so it can read innerCity and tagValue. They are read once when
         * the holder is created, so setData must run before holders are created for the tags to
         * carry the current values.
         */
        public class SimpleTextViewHolder extends RecyclerView.ViewHolder {
            public final TextView textView;
            public final ImageView iconView;

            public SimpleTextViewHolder(@NonNull View itemView, View.OnClickListener listener) {
                super(itemView);
                textView = itemView.findViewById(R.id.tvText);
                iconView = itemView.findViewById(R.id.ivIcon);
                itemView.setTag(R.id.tag_is_inner_city, innerCity);
                itemView.setTag(R.id.tag_entity, tagValue);
                itemView.setOnClickListener(listener);
            }

            /**
             * Selected rows are bold orange with the check icon; other rows are plain gray without
             * it.
             */
            public void bind(String text, boolean selected) {
                textView.setText(text);
                TextViewHelper.setBoldText(textView, selected);
                textView.setTextColor(Color.parseColor(selected ? "#FFFF7700" : "#FF4D535A"));
                iconView.setVisibility(selected ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Carpool sort rows for the order panel. Unlike SimpleTextAdapter, it supports in-place edits
     * through getPairs and setPairs, and setPairs notifies.
     */
    public static class SimpleTextNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final View.OnClickListener listener;
        public boolean innerCity;
        public int tagValue;
        @Nullable
        public List<Pair<String, Boolean>> pairs;

        public SimpleTextNewAdapter(View.OnClickListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = DriverHomePageAdapter.inflateView(parent, R.layout.item_layout_temporary_route_sort_new_type);
            return new SimpleTextNewViewHolder(itemView, listener);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((SimpleTextNewViewHolder) holder).bind(Objects.requireNonNull(pairs).get(position).first,
                    Objects.requireNonNull(pairs).get(position).second);
        }

        @Override
        public int getItemCount() {
            return pairs != null ? pairs.size() : 0;
        }

        public void setData(boolean innerCity, int tagValue, @Nullable List<Pair<String, Boolean>> pairs) {
            this.innerCity = innerCity;
            this.tagValue = tagValue;
            this.pairs = pairs;
        }

        public void setPairs(@Nullable List<Pair<String, Boolean>> pairs) {
            this.pairs = pairs;
            notifyDataSetChanged();
        }

        public List<Pair<String, Boolean>> getPairs() {
            return pairs;
        }

        public class SimpleTextNewViewHolder extends RecyclerView.ViewHolder {
            public final TextView textView;

            /**
             * Sets 6 dp side margins on the text in code, then the same creation-time tags as
             * SimpleTextAdapter.
             */
            public SimpleTextNewViewHolder(@NonNull View itemView, View.OnClickListener listener) {
                super(itemView);
                textView = itemView.findViewById(R.id.tvText);
                ((ConstraintLayout.LayoutParams) textView.getLayoutParams()).setMargins((int) ScreenUtil.dpToPixels(6.0f),
                        0, (int) ScreenUtil.dpToPixels(6.0f),
                        0);

                itemView.setTag(R.id.tag_is_inner_city, innerCity);
                itemView.setTag(R.id.tag_entity, tagValue);
                itemView.setOnClickListener(listener);
            }

            /**
             * Selection shows through bold text and the view's selected state.
             */
            public void bind(String text, boolean selected) {
                textView.setText(text);
                TextViewHelper.setBoldText(textView, selected);
                textView.setSelected(selected);
            }
        }
    }

    /**
     * Older chip row: one all chip, then the routes, then optionally a more chip. A chip is
     * highlighted when its title equals the title of any entry in poiList.
     */
    public static class SimplePoiChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static final int TYPE_ALL = 0;
        public static final int TYPE_POI = 1;
        public static final int TYPE_MORE = 2;

        /**
         * Starts as an immutable empty list and is replaced whole by setPoiItems.
         */
        @NonNull
        public List<PoiItem> items = Collections.emptyList();
        public final View.OnClickListener listener;
        public boolean innerCity;
        public boolean showMoreEntry;
        public List<? extends IPoiEntity> poiList;

        public SimplePoiChooseAdapter(View.OnClickListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = DriverHomePageAdapter.inflateView(parent, R.layout.item_layout_temporary_route_tab_style_simple_poi);
            itemView.setOnClickListener(listener);
            return new PoiViewHolder(itemView);
        }

        /**
         * All and more chips show fixed per-tab stats with count -1, so bind hides their subtitle;
         * route chips pass their own count.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            PoiItem item = items.get(position);

            IPoiEntity cityStatEntity = null;
            int count = -1;
            switch (item.type) {
                case TYPE_ALL:
                    cityStatEntity = innerCity ? DriverHomePageViewModel.ALL_BUSINESS_STAT : DriverHomePageViewModel.ALL_CITY_STAT;
                    break;
                case TYPE_MORE:
                    cityStatEntity = innerCity ? DriverHomePageViewModel.ADD_BUSINESS_STAT : DriverHomePageViewModel.ADD_CITY_STAT;
                    break;
                default:
                    cityStatEntity = item.poi;
                    count = item.poi.getNum();
                    break;
            }

            // poiClickListener reads this tag to select a business or city.
            holder.itemView.setTag(R.id.tag_entity, cityStatEntity);

            boolean flag = false;
            // Matching is by title only, so two routes with the same title are both highlighted.
            if (poiList != null) {
                for (int i = 0; i < poiList.size(); i++) {
                    IPoiEntity entity = poiList.get(i);
                    if (entity != null && cityStatEntity != null && Objects.equals(entity.getTitle(), cityStatEntity.getTitle())) {
                        flag = true;
                        break;
                    }
                }
            }

            ((PoiViewHolder) holder).bind(cityStatEntity.getTitle(), count, flag, cityStatEntity.isUsedRecently());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public List<PoiItem> getPoiItems() {
            return items;
        }

        /**
         * Stores the tab and flags, rebuilds items and redraws everything; poiList is kept by
         * reference.
         */
        public void setData(boolean innerCity, boolean showMoreEntry, List<? extends IPoiEntity> poiList, @Nullable List<? extends IPoiEntity> data) {
            this.innerCity = innerCity;
            this.showMoreEntry = showMoreEntry;
            this.poiList = poiList;
            setPoiItems(data);
            notifyDataSetChanged();
        }

        /**
         * Example: with showMoreEntry false and 10 routes, the 11 items exceed 8. They are cut to
         * 8 (all plus 7 routes), and the more chip is appended for 9. With showMoreEntry true, up
         * to 9 items stay and no more chip is added.
         */
        private void setPoiItems(@Nullable List<? extends IPoiEntity> data) {
            List<PoiItem> pairs = new ArrayList<>();
            pairs.add(new PoiItem(TYPE_ALL));

            if (!CollectionUtils.isEmpty(data)) {
                for (IPoiEntity entity : data) {
                    if (entity == null || DriverHomePageViewModel.ALL_BUSINESS_STAT.equals(entity) || DriverHomePageViewModel.ALL_CITY_STAT.equals(entity)) {
                        continue;
                    }
                    pairs.add(new PoiItem(TYPE_POI).setPoi(entity));
                }
            }

            // subList returns a view of the ArrayList, and the more chip added afterwards goes
            // into the backing list through that view.
            if (pairs.size() > (showMoreEntry ? MAX_POI_COUNT : MAX_POI_COUNT - 1)) {
                pairs = pairs.subList(0, MAX_POI_COUNT - 1);
            }

            if (!showMoreEntry) {
                pairs.add(new PoiItem(TYPE_MORE));
            }

            items = pairs;
        }

        /**
         * type is TYPE_ALL, TYPE_POI or TYPE_MORE; poi is set only for TYPE_POI, through the
         * chainable setPoi.
         */
        public static final class PoiItem {

            public final int type;
            public IPoiEntity poi;

            public PoiItem(int type) {
                this.type = type;
            }

            public PoiItem setPoi(IPoiEntity poi) {
                this.poi = poi;
                return this;
            }
        }

        public static class PoiViewHolder extends RecyclerView.ViewHolder {
            public final TextView titleText;
            public final TextView subTitleText;

            public PoiViewHolder(@NonNull View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.tvTitle);
                subTitleText = itemView.findViewById(R.id.tvSubTitle);
            }

            /**
             * Changes layout gravity, not text gravity, and only when the params are LinearLayout
             * params.
             */
            public static void setGravity(@Nullable TextView textView, int gravity) {
                if (textView == null) {
                    return;
                }

                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) layoutParams).gravity = gravity;
                    textView.setLayoutParams(layoutParams);
                }
            }

            /**
             * Selection overrides recency for the background. With a positive count, recent chips
             * show the fixed recent label and a bold title. Other chips show the passenger count,
             * capped at 999+ (1200 gives 999+), and a prefixed bold title, aligned to the start. A
             * count of 0 or -1 hides the subtitle and centers the bold title.
             */
            public void bind(String s1, int count, boolean select, boolean usedRecently) {
                int titleBgId = R.drawable.bg_rect_ffffff_ced5dc_r16;
                int titleTextColor = R.color.color_1C1F21;
                int subTitleTextColor = R.color.color_4d535a;
                if (select) {
                    titleBgId = R.drawable.bg_rect_33ffdb75_ff7700_r16;
                    titleTextColor = R.color.color_FF7700;
                    subTitleTextColor = R.color.color_FF7700;
                } else if (usedRecently) {
                    titleBgId = R.drawable.bg_rect_4cced5dc_r16;
                }

                itemView.setBackgroundResource(titleBgId);
                titleText.setTextColor(ResourcesCompat.getColor(itemView.getResources(), titleTextColor, null));
                subTitleText.setTextColor(ResourcesCompat.getColor(itemView.getResources(), subTitleTextColor, null));

                if (count > 0) {
                    subTitleText.setVisibility(View.VISIBLE);
                    if (usedRecently) {
                        subTitleText.setText("\u6700\u8fd1\u67e5\u770b");
                        SpanTextBuilder builder = new SpanTextBuilder(itemView.getContext());
                        builder.appendBoldText(s1);
                        titleText.setText(builder.getText());
                    } else {
                        String countStr = count > 999 ? "999+" : String.valueOf(count);
                        String subText = String.format(Locale.getDefault(), "%s\u4f4d\u4e58\u5ba2", countStr);
                        subTitleText.setText(subText);

                        SpanTextBuilder builder = new SpanTextBuilder(itemView.getContext());
                        builder.appendText("\u524d\u5f80");
                        builder.appendBoldText(String.format(Locale.getDefault(), "\u300c%s\u300d", s1));
                        titleText.setText(builder.getText());
                    }

                    setGravity(titleText, Gravity.START);
                } else {
                    subTitleText.setVisibility(View.GONE);
                    SpanTextBuilder builder = new SpanTextBuilder(itemView.getContext());
                    builder.appendBoldText(s1);
                    titleText.setText(builder.getText());

                    setGravity(titleText, Gravity.CENTER_HORIZONTAL);
                }
            }
        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface ItemType {
        }
    }

    /**
     * Newer chip row used under the hot-line flag, with the same all, routes and more layout as
     * the older adapter. Its chips show business, city and area parts, and setPoiItems derives
     * recency from list position.
     */
    public static class SimplePoiChooseAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static final int TYPE_ALL = 0;
        public static final int TYPE_POI = 1;
        public static final int TYPE_MORE = 2;

        @NonNull
        public List<PoiItem> items = Collections.emptyList();
        public final View.OnClickListener listener;
        public boolean innerCity;
        public boolean showMoreEntry;
        public List<? extends IPoiEntity> poiList;

        public SimplePoiChooseAdapterNew(View.OnClickListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = DriverHomePageAdapter.inflateView(parent, R.layout.item_layout_temporary_route_tab_style_simple_poi_new);
            itemView.setOnClickListener(listener);
            return new PoiViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            PoiItem item = items.get(position);

            IPoiEntity cityStatEntity = null;
            int count = -1;
            switch (item.type) {
                case TYPE_ALL:
                    cityStatEntity = innerCity ? DriverHomePageViewModel.ALL_BUSINESS_STAT : DriverHomePageViewModel.ALL_CITY_STAT;
                    break;
                case TYPE_MORE:
                    cityStatEntity = innerCity ? DriverHomePageViewModel.ADD_BUSINESS_STAT : DriverHomePageViewModel.ADD_CITY_STAT;
                    break;
                default:
                    cityStatEntity = item.poi;
                    count = item.poi.getNum();
                    break;
            }
            // Marks every bound entity as used in this view, including the shared all and more
            // stats.
            cityStatEntity.setInTemporaryRouteSortView(true);

            holder.itemView.setTag(R.id.tag_entity, cityStatEntity);

            boolean flag = false;
            if (poiList != null) {
                for (int i = 0; i < poiList.size(); i++) {
                    IPoiEntity entity = poiList.get(i);
                    if (entity != null && cityStatEntity != null && Objects.equals(entity.getTitle(), cityStatEntity.getTitle())) {
                        // All and more chips match on title alone. Route chips also need equal
                        // area and business names, plus the same city on the inter-city tab.
                        if (item.type == SimplePoiChooseAdapterNew.TYPE_ALL || item.type == SimplePoiChooseAdapterNew.TYPE_MORE) {
                            flag = true;
                            break;
                        } else {
                            if (Objects.equals(entity.getRouteAreaName(), cityStatEntity.getRouteAreaName()) &&
                                    Objects.equals(entity.getRouteBusinessName(), cityStatEntity.getRouteBusinessName()) &&
                                    (innerCity || Objects.equals(entity.getRouteCityName(), cityStatEntity.getRouteCityName()))) {
                                flag = true;
                                break;
                            }
                        }
                    }
                }
            }

            ((PoiViewHolder) holder).bind(cityStatEntity.getRouteBusinessName(), cityStatEntity.getRouteCityName(), cityStatEntity.getRouteAreaName(),
                    count, flag, cityStatEntity.isUsedRecently(), innerCity);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public List<PoiItem> getPoiItems() {
            return items;
        }

        public void setData(boolean innerCity, boolean showMoreEntry, List<? extends IPoiEntity> poiList, @Nullable List<? extends IPoiEntity> data) {
            this.innerCity = innerCity;
            this.showMoreEntry = showMoreEntry;
            this.poiList = poiList;
            setPoiItems(data);
            notifyDataSetChanged();
        }

        private void setPoiItems(@Nullable List<? extends IPoiEntity> data) {
            List<PoiItem> pairs = new ArrayList<>();
            pairs.add(new PoiItem(TYPE_ALL));

            if (!CollectionUtils.isEmpty(data)) {
                // Entries before the "all" entity are the recently used ones.
                boolean locationUse = true;
                // setUsedRecently writes into the caller's entities, so the flags stay on the
                // objects the view model holds.
                for (IPoiEntity entity : data) {
                    if (entity == null) {
                        continue;
                    }

                    if (DriverHomePageViewModel.ALL_BUSINESS_STAT.equals(entity) || DriverHomePageViewModel.ALL_CITY_STAT.equals(entity)) {
                        locationUse = false;
                    }
                    entity.setUsedRecently(locationUse);

                    // Chips missing an area or business name, or a city on the inter-city tab, are
                    // dropped; updateNewPoiCounts applies the same test.
                    if (DriverHomePageViewModel.ALL_BUSINESS_STAT.equals(entity) || DriverHomePageViewModel.ALL_CITY_STAT.equals(entity) ||
                            TextUtils.isEmpty(entity.getRouteAreaName()) || TextUtils.isEmpty(entity.getRouteBusinessName()) ||
                            (!innerCity && TextUtils.isEmpty(entity.getRouteCityName()))) {
                        continue;
                    }

                    pairs.add(new PoiItem(TYPE_POI).setPoi(entity));
                }
            }

            // Same cap as the older adapter: the items are cut to 8 before the optional More
            // entry whenever they would exceed it, so the row never exceeds MAX_POI_COUNT.
            if (pairs.size() > (showMoreEntry ? MAX_POI_COUNT : MAX_POI_COUNT - 1)) {
                // Same subList view as the older adapter; the more chip below is appended through
                // it.
                pairs = pairs.subList(0, MAX_POI_COUNT - 1);
            }

            if (!showMoreEntry) {
                pairs.add(new PoiItem(TYPE_MORE));
            }

            items = pairs;
        }

        public static final class PoiItem {

            public final int type;
            public IPoiEntity poi;

            public PoiItem(int type) {
                this.type = type;
            }

            public PoiItem setPoi(IPoiEntity poi) {
                this.poi = poi;
                return this;
            }
        }

        public static class PoiViewHolder extends RecyclerView.ViewHolder {
            public final ConstraintLayout container;
            public final TextView titleText;
            public final TextView subTitleText;
            public final TextView cityAreaText;
            public final TextView allText;

            public PoiViewHolder(@NonNull View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.cl_poi);
                titleText = itemView.findViewById(R.id.tvTitle);
                subTitleText = itemView.findViewById(R.id.tvSubTitle);
                cityAreaText = itemView.findViewById(R.id.tv_city_area_name);
                allText = itemView.findViewById(R.id.tv_all);
            }

            public static void setMinWidth(TextView textView, int minWidthDp) {
                textView.setMinWidth((int) ScreenUtil.dpToPixels((float) minWidthDp));
            }

            /**
             * Builds the small city | area tag. Inter-city chips prefix the city, and any part
             * longer than 3 characters is cut to 2 plus an ellipsis. For example, city ABCD and
             * area EF give AB... | EF.
             */
            public void bind(String title, String city, String area, int count, boolean select, boolean usedRecently, boolean innerCity) {
                int cityAreaTextId = R.drawable.bg_top_temporary_route_sort_type2;

                int poiBgId = R.drawable.bg_ffffff_331c1f21_16;
                int titleTextColor = R.color.color_1C1F21;
                int subTitleTextColor = R.color.color_B31C1F21;

                StringBuilder cityAreaName = new StringBuilder();
                if (!innerCity && !TextUtils.isEmpty(city)) {
                    if (city.length() > 3) {
                        cityAreaName.append(city.substring(0, 2)).append("... | ");
                    } else {
                        cityAreaName.append(city).append(" | ");
                    }
                }
                if (!TextUtils.isEmpty(area)) {
                    if (area.length() > 3) {
                        cityAreaName.append(area.substring(0, 2)).append("...");
                    } else {
                        cityAreaName.append(area);
                    }
                }
                cityAreaText.setText(cityAreaName.toString());

                // A chip whose title or city is the all literal shows only the single all text;
                // every other chip shows the tag, title and subtitle.
                final boolean all = Objects.equals("\u5168\u90e8", title) || Objects.equals("\u5168\u90e8", city);
                if (!all) {
                    int subTitleMinWidth = 0;
                    cityAreaText.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.VISIBLE);
                    subTitleText.setVisibility(View.VISIBLE);
                    allText.setVisibility(View.GONE);

                    String num = "%s\u4f4d\u4e58\u5ba2";
                    String countStr = count > 999 ? "999+" : String.valueOf(count);
                    String subText = String.format(Locale.getDefault(), num, countStr);

                    // Recent chips show the recent label, unless they are selected with a positive
                    // count; then they show the passenger count like other chips.
                    if (usedRecently) {
                        if (select) {
                            poiBgId = R.drawable.bg_fff4d5_fe5101_16;
                            cityAreaTextId = R.drawable.bg_top_temporary_route_sort_type3;
                            titleTextColor = R.color.color_FE5101;
                            subTitleTextColor = R.color.color_FE5101;
                        } else {
                            poiBgId = R.drawable.bg_f6f6f6_16;
                            cityAreaTextId = R.drawable.bg_top_temporary_route_sort_type2;
                        }

                        if (select && count > 0) {
                            subTitleText.setText(subText);
                        } else {
                            subTitleText.setText("\u6700\u8fd1\u67e5\u770b");
                        }
                    } else {
                        if (select) {
                            poiBgId = R.drawable.bg_fff4d5_fe5101_16;
                            cityAreaTextId = R.drawable.bg_top_temporary_route_sort_type3;
                            titleTextColor = R.color.color_FE5101;
                            subTitleTextColor = R.color.color_FE5101;
                        } else {
                            poiBgId = R.drawable.bg_ffffff_331c1f21_16;
                            cityAreaTextId = R.drawable.bg_top_temporary_route_sort_type1;
                        }

                        subTitleText.setText(subText);
                    }

                    titleText.setText(title);
                    titleText.setTextColor(ResourcesCompat.getColor(itemView.getResources(), titleTextColor, null));
                    subTitleText.setTextColor(ResourcesCompat.getColor(itemView.getResources(), subTitleTextColor, null));
                    // Short titles get a minimum width so chips line up. Inner-city titles under 4
                    // characters get 81 dp and inter-city titles under 5 characters get 92 dp; all
                    // others get 0.
                    if (!TextUtils.isEmpty(title)) {
                        if (innerCity && title.length() < 4) {
                            subTitleMinWidth = (int) ScreenUtil.dpToPixels(81.0f);
                        } else if (!innerCity && title.length() < 5) {
                            subTitleMinWidth = (int) ScreenUtil.dpToPixels(92.0f);
                        }
                    }
                    titleText.setMinWidth(subTitleMinWidth);
                    subTitleText.setMinWidth(subTitleMinWidth);
                } else {
                    cityAreaText.setVisibility(View.GONE);
                    titleText.setVisibility(View.GONE);
                    subTitleText.setVisibility(View.GONE);
                    allText.setVisibility(View.VISIBLE);

                    // The all chip shows the title, else the city, else the all literal.
                    if (!TextHelper.isEmpty(title)) {
                        allText.setText(title);
                    } else if (!TextHelper.isEmpty(city)) {
                        allText.setText(city);
                    } else {
                        allText.setText("\u5168\u90e8");
                    }

                    if (select) {
                        poiBgId = R.drawable.bg_fff4d5_fe5101_16;
                        titleTextColor = R.color.color_FE5101;
                    } else {
                        poiBgId = R.drawable.bg_ffffff_331c1f21_16;
                    }

                    allText.setTextColor(ResourcesCompat.getColor(itemView.getResources(), titleTextColor, null));
                }

                container.setBackgroundResource(poiBgId);
                cityAreaText.setBackgroundResource(cityAreaTextId);
            }
        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface ItemType {
        }
    }

    /**
     * Applies a district picker result. Inter-city events select the city and others the business,
     * and each replaces the near routes with that one entry. A null event, null payload or missing
     * view model is ignored.
     */
    public void onNearBusinessDistrictEvent(NearBusinessDistrictEvent t) {
        if (t != null && driverHomeViewModel != null) {
            if (t.isInter()) {
                if (t.getCity() != null) {
                    driverHomeViewModel.selectCity(t.getCity(), true);
                    List<IPoiEntity> list = new ArrayList<>();
                    list.add(t.getCity());
                    driverHomeViewModel.changeNearRoutes(list, false);
                }
            } else {
                if (t.getBusiness() != null) {
                    driverHomeViewModel.selectBusiness(t.getBusiness(), true);
                    List<IPoiEntity> list = new ArrayList<>();
                    list.add(t.getBusiness());
                    driverHomeViewModel.changeNearRoutes(list, true);
                }
            }
        }
    }

    /**
     * Applies an all-or-specific picker result. For inter-city, an empty city name selects
     * ALL_CITY_STAT, but the event's own entity is what goes to changeNearRoutes. For inner city,
     * an empty area selects ALL_BUSINESS_STAT. Otherwise a new BusinessStatEntity is built from
     * the area name, business and area type.
     */
    public void onNearBusinessDistrictAllEvent(NearBusinessDistrictAllEvent t) {
        if (t != null && driverHomeViewModel != null) {
            CityStatEntity cityStatEntity = t.getCityStatEntity();
            if (t.isInter()) {
                if (TextUtils.isEmpty(cityStatEntity.getCity_name())) {
                    driverHomeViewModel.selectCity(DriverHomePageViewModel.ALL_CITY_STAT, true);
                } else {
                    cityStatEntity.setInTemporaryRouteSortView(true);
                    driverHomeViewModel.selectCity(cityStatEntity, true);
                }
                // The rename runs after the selection, so only the entity passed to
                // changeNearRoutes carries the all literal as its name.
                if (TextHelper.isEmpty(cityStatEntity.getCity_name())) {
                    cityStatEntity.setCity_name("\u5168\u90e8");
                }

                List<IPoiEntity> list = new ArrayList<>();
                list.add(cityStatEntity);
                driverHomeViewModel.changeNearRoutes(list, false);
            } else {
                if (TextUtils.isEmpty(cityStatEntity.getArea_name())) {
                    driverHomeViewModel.selectBusiness(DriverHomePageViewModel.ALL_BUSINESS_STAT, true);
                    List<IPoiEntity> list = new ArrayList<>();
                    list.add(DriverHomePageViewModel.ALL_BUSINESS_STAT);
                    driverHomeViewModel.changeNearRoutes(list, true);
                } else {
                    BusinessStatEntity business = new BusinessStatEntity();
                    business.setArea_name(cityStatEntity.getArea_name());
                    business.setBusiness(cityStatEntity.getBusiness());
                    business.setType(cityStatEntity.getArea_type());

                    driverHomeViewModel.selectBusiness(business, true);
                    List<IPoiEntity> list = new ArrayList<>();
                    list.add(business);
                    driverHomeViewModel.changeNearRoutes(list, true);
                }
            }
        }
    }

    /** Selects the given sort value and shows its name in the header. */
    public void setSelectedSort(int sortValue) {
        // lastSortValue moves as well, so a confirm right after this with the same value posts
        // nothing.
        selectedSortValue = sortValue;
        lastSortValue = sortValue;
        updateSortTexts();
    }

    /** Closes the panel and drops the pending choice, as when the route sort is turned off. */
    public void reset() {
        // The adapters are created only when a panel first opens, so before that there is no
        // pending choice to reset.
        hideTypeList();
        if (planStartTimeAdapter != null && simpleTextNewAdapter != null) {
            resetSortSelection();
        }
    }
}
