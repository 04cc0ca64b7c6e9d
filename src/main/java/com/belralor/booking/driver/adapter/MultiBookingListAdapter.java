package com.belralor.booking.driver.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.idl.face.platform.utils.DensityUtils;
import com.tortelix.order.service.data.api.response.carpool.item.BookingItemType;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SubsidyInfo;
import com.tortelix.order.service.data.api.response.carpool.item.UserItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UserRelationEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.tortelix.order.service.data.api.response.other.CreditPointEntity;
import com.tortelix.order.service.logic.entity.OrderListSortDateEntity;
import com.tortelix.order.service.logic.entity.OrderListSortEntity;
import com.tortelix.order.service.logic.entity.RouteOrderSortType;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModel;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalTagModel;
import com.tortelix.order.service.logic.modle.DriverOrderListPackageModel;
import com.tortelix.order.service.logic.modle.DriverOrderListPackageTitleModel;
import com.tortelix.order.service.logic.modle.EcoModelTitleModel;
import com.tortelix.order.service.logic.modle.MultiOrderTaskModel;
import com.tortelix.order.service.logic.modle.OrderListComponentModel;
import com.tortelix.order.service.logic.modle.RemarkEntity;
import com.tortelix.order.service.logic.modle.RouteAddressModel;
import com.tortelix.order.service.logic.modle.RouteInfoModel;
import com.tortelix.order.service.logic.modle.RouteUserInfoModel;
import com.tortelix.order.service.util.ListUtil;
import com.tortelix.order.service.util.StringUtil;
import com.evterix.ab.DDABTest;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.logic.models.CashCouponModel;
import com.belralor.booking.driver.widget.DOrderListRouteInfoView;
import com.belralor.booking.driver.widget.DriverCashCouponNewView;
import com.belralor.booking.driver.widget.MultiOrderTaskListView;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.passenger.widget.PassengerRadarFunctionAd;
import com.belralor.booking.widget.CircleImageView;
import com.belralor.booking.widget.CustomBubbleView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.evterix.config.DynamicConfigManager;
import app.skin.TextScaleConfig;
import app.cydeza.CydeZaHelper;
import app.prefs.AppPreferences;
import app.util.CollectionUtils;
import app.util.GlideImageUtils;
import app.util.TextHelper;
import app.device2.ImageLoader;
import app.config.dynamic2.DynamicCmsConfig;
import app.ui.text.FontStyleSpan;
import com.belralor.booking.me.controller.UserManager;
import app.analytics.events.ApiConfig;
import app.util2.AdReporter;
import app.util2.CreditPointManager;
import app.util2.DateUtils2;
import app.util2.NumberFormatUtil;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import app.util2.ShapeDrawables;
import app.util2.WishStore;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.validation.constraints.NotNull;

/**
 * T bounds the items; MultiBookingListViewHolder.bind takes T directly, but the other holders cast
 * the item at their position to one concrete model (for example OrderListComponentModel for type
 * 3, OrderListSortEntity for type 8, OrderListSortDateEntity for type 9,
 * DriverOrderListPackageTitleModel for type 4), so an item whose getItemType code does not match
 * its class fails with ClassCastException during binding.
 */
public class MultiBookingListAdapter<T extends BookingItemType> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * When this static redirect is non-null, each guarded method passes its arguments, its own
     * fixed integer id and its return type to PatchProxy.proxy; if the returned result reports
     * isSupported, the method returns that result (or simply returns for void methods) and its own
     * body is skipped. With the field null, every method runs its body directly.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Marker annotation with no values and no retention; it only appears on the parameter of
     * findPositionByItemType, so it documents intent but does not restrict which int callers pass.
     */
    public @interface ItemType {
    }

    /**
     * Source-retained IntDef, so lint checks the constructor argument but nothing survives at
     * runtime. Inside this class only TEMP and WEEK change behaviour: TEMP enables the timeout
     * copy in setHeaderItem and the symmetric 10dp coupon padding in createCashCouponHolder, and
     * WEEK gives package titles 16dp/12dp margins instead of 10dp/10dp.
     */
    @IntDef({PageType.MAIN, PageType.TEMP, PageType.WEEK, PageType.LONG, PageType.NEW, PageType.ALL_HISTORY_ORDERS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageType {
        int MAIN = 0;
        int TEMP = 1;
        int WEEK = 2;
        int LONG = 3;
        int NEW = 4;
        int ALL_HISTORY_ORDERS = 5;
    }

    /**
     * Held by reference, not copied: getData hands back this same list, removeRide deletes from it
     * in place, and every adapter position indexes straight into it, so callers that change it
     * must call one of the notify methods afterwards.
     */
    private List<T> items;
    private @PageType
    int pageType;

    /**
     * Fixed at construction from the common configs; when true, ride rows show a credit label
     * taken from the passenger's credit range instead of the favorable-rate label.
     */
    private boolean creditListDetailShow = false;

    private int highlightPosition = -1;//高亮第几个行程，默认-1不高亮，-2所有行程都高亮但无背景

    /**
     * Stays null until updateRideTagDrawable is called with 2 or 3; it is read only in the
     * MultiBookingListViewHolder constructor, so holders created before the call never receive it.
     */
    private Drawable rideTagDrawable;

    /**
     * Receives date filter clicks from RadarSortDateViewHolder; while null those clicks do
     * nothing.
     */
    private ConfigHolder configHolder;

    /**
     * Used as the context for ad click and exposure reporting and for the price prefix string in
     * ride rows.
     */
    private Activity activity;

    /**
     * Receives eco-mode switch and sort type clicks from both sort holders; it is read at click
     * time, so it may be set after the holders exist, and while null those clicks are ignored.
     */
    private ActivityHelper sortListener;

    /**
     * Handed to each cash coupon view when its holder is created, so a listener set later does not
     * reach coupon rows that already exist.
     */
    private DriverCashCouponNewView.OnCashCouponActionListener cashCouponListener;

    /**
     * Ride rows and PackageRideNewViewHolder only show the card price when this flag is on and
     * more than one type-1 ride is in the list; coupon rows receive the flag alone as their
     * selected state.
     */
    private boolean multiSelectEnabled = false;

    /**
     * RouteInfoViewHolder binds this object rather than the item at its own position, so the
     * type-10 item in the list only reserves the row.
     */
    private BookingItemType headerItem;
    /**
     * Text appended after every match-percent figure; fixed at construction from the CMS config,
     * or from the acy string resource when that config text is empty.
     */
    private String matchPercentText;
    private String label;

    private boolean isPrimary;

    /**
     * Returns the live backing list, raw-typed; changes made through it are not seen by the
     * RecyclerView until a notify call.
     */
    public List getData() {
        return items;
    }

    public void setListLocked(boolean locked) {
        listLocked = locked;
    }

    private boolean listLocked = false;

    public void setPendingFlag(boolean flag) {
        pendingFlag = flag;
    }

    public boolean isPendingFlag() {
        return pendingFlag;
    }

    private boolean pendingFlag;

    /**
     * Picks the oval used as the start-point marker: 2 gives a #FF7700 oval, 3 gives a #25BCA0
     * oval, and any other value keeps whatever drawable was set before, including null.
     */
    public void updateRideTagDrawable(int postion) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{postion}, this, changeQuickRedirect, false, 6394, new Class[]{int.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Both ovals share a square side of 5dp converted to pixels and truncated to int, for
        // example 5dp at density 3 gives 15px.
        int sideLength = (int) ScreenUtil.dpToPx(5);
        if (postion == 2) {
            rideTagDrawable = ShapeDrawables.createSizedOval(Color.parseColor("#FF7700"), 0, 0, sideLength, sideLength);
        } else if (postion == 3) {
            rideTagDrawable = ShapeDrawables.createSizedOval(Color.parseColor("#25BCA0"), 0, 0, sideLength, sideLength);
        }
        // Bounds are set explicitly because the holder attaches the drawable with
        // TextView.setCompoundDrawables, which draws using the drawable's bounds rather than its
        // intrinsic size; without them the marker would not show.
        if (rideTagDrawable != null) {
            rideTagDrawable.setBounds(0, 0, sideLength, sideLength);
        }
    }

    /**
     * Callback for the date filter on type-9 rows; it receives the model's current sort date and
     * the holder's adapter position.
     */
    public interface ConfigHolder {
        // date filter clicked: current sort date and adapter position
        void onDateFilterClick(int sortDate, int position);
    }

    /**
     * Passed into package and package-title holders at creation; the inner holders read this field
     * at click time instead.
     */
    private ItemClickListener itemClickListener;

    /**
     * Public, static and mutable, so any caller can reorder it; several entries (10, 12 and
     * 537133841) equal view types handled in onCreateViewHolder.
     */
    @Sequence
    public static int[] sortSequence = {10, 301, 12, 302, 303, 537133841, 0};

    public @interface Sequence {
    }

    /**
     * Bubble sort by {@link BookingItemType#compareSeq} with the given sequence.
     */
    public static List<BookingItemType> sortBySequence(List<BookingItemType> list, int[] sequence) {
        // Sorts the given list in place and returns that same instance, so callers holding the
        // list see the new order even without using the return value.
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{list, sequence}, null, changeQuickRedirect, true, 6389, new Class[]{List.class, int[].class}, List.class);
            if (proxyResult.isSupported) {
                return (List<BookingItemType>) proxyResult.result;
            }
        }
        // A null or empty list is returned as is without any comparison.
        if (!CollectionUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                // Classic bubble passes: after pass i the last i elements are settled, so the
                // inner loop stops at size - i - 1; for 4 items the passes compare 3, 2, 1 and 0
                // neighbouring pairs.
                for (int j = 0; j < list.size() - i - 1; j++) {
                    // A null element at index j is not used as the left side of a comparison, so
                    // that step leaves it where it is.
                    if (list.get(j) != null) {
                        BookingItemType current = list.get(j);
                        int next = j + 1;
                        // Only a positive compareSeq result swaps, so elements that compare as 0
                        // keep their relative order and the sort is stable.
                        if (current.compareSeq(list.get(next), sequence) > 0) {
                            BookingItemType swap = list.get(next);
                            list.set(next, list.get(j));
                            list.set(j, swap);
                        }
                    }
                }
            }
        }
        return list;
    }

    public MultiBookingListAdapter(Activity activity,
                                   @PageType int pageType,
                                   List<T> items,
                                   MapPointEntity fromPoint,
                                   MapPointEntity toPoint,
                                   String emptyText,
                                   ItemClickListener listener) {
        // Same as the full constructor with isPrimary false.
        this(activity, pageType, items, fromPoint, toPoint, emptyText, listener, false);
    }

    public MultiBookingListAdapter(Activity activity,
                                   @PageType int pageType,
                                   List<T> items,
                                   MapPointEntity fromPoint,
                                   MapPointEntity toPoint,
                                   String emptyText,
                                   ItemClickListener listener,
                                   boolean isPrimary) {
        // The constructor only stores references; it does not notify, because the RecyclerView
        // reads counts when the adapter is attached.
        this.activity = activity;
        this.pageType = pageType;
        this.items = items;
        this.fromPoint = fromPoint;
        this.toPoint = toPoint;
        this.emptyText = emptyText;
        this.itemClickListener = listener;
        this.isPrimary = isPrimary;
        // Credit details are enabled only when credit_point_status is 2 and
        // is_credit_point_list_detail_show is 1; a null config or any other pair leaves the flag
        // false.
        CommonConfigsEntity data = UserManager.getCommonConfigs();
        if (data != null) {
            if (data.getCredit_point_status() == 2 && data.getIs_credit_point_list_detail_show() == 1) {
                creditListDetailShow = true;
            }
        }
        // The CMS text wins when non-empty; otherwise the string resource is used, so
        // matchPercentText is not left unset by this constructor.
        if (!TextHelper.isEmpty(DynamicCmsConfig.INSTANCE.getConfigText().getmatch_percent_text())) {
            matchPercentText = DynamicCmsConfig.INSTANCE.getConfigText().getmatch_percent_text();
        } else {
            matchPercentText = ResourceUtil.getInstance().getString(R.string.acy);
        }
    }

    /**
     * Together with toPoint, compared in RadarSortDateViewHolder: when both cities are known and
     * their ids differ, the sort filter is hidden.
     */
    private MapPointEntity fromPoint;
    private MapPointEntity toPoint;
    /**
     * Given to the empty-view holder when it is created; an empty value keeps the layout's own
     * text.
     */
    private String emptyText;
    // Whether an empty list shows the empty row (with emptyText); on unless turned off.
    private boolean showEmpty = true;

    /**
     * Only changes what getItemCount returns for an empty list; it does not notify, so the caller
     * must refresh.
     */
    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
    }

    /**
     * Replaces both points and refreshes the whole list, because every bound date-filter row may
     * need to show or hide its sort filter.
     */
    public void setPoints(MapPointEntity fromPoint, MapPointEntity toPoint) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fromPoint, toPoint}, this, changeQuickRedirect, false, 6391, new Class[]{MapPointEntity.class, MapPointEntity.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.fromPoint = fromPoint;
        this.toPoint = toPoint;
        notifyDataChanged();
    }

    /**
     * Stores the item that route-info rows bind; it does not notify, so rows already bound keep
     * the old header until the next bind.
     */
    public void setHeaderItem(BookingItemType headerItem) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{headerItem}, this, changeQuickRedirect, false, 6392, new Class[]{BookingItemType.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.headerItem = headerItem;
        // The timeout interval is copied only on TEMP pages, only while the weekcardCountdown
        // experiment is active, and only from a RouteInfoModel; in every other case
        // timeoutInterval keeps its previous value.
        if (pageType == PageType.TEMP) {
            if (DDABTest.Companion.getInstance().isExperimentActive("weekcardCountdown:test")) {
                if (this.headerItem instanceof RouteInfoModel) {
                    timeoutInterval = ((RouteInfoModel) this.headerItem).getTimeOutInterval();
                }
            }
        }
    }


    private MultiOrderTaskModel taskModel;

    /**
     * Stores the task model shown by both sort rows, refreshing only when there are items, since
     * with an empty list no sort row can be bound.
     */
    public void setTaskModel(MultiOrderTaskModel taskModel) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{taskModel}, this, changeQuickRedirect, false, 6393, new Class[]{MultiOrderTaskModel.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.taskModel = taskModel;
        if (!CollectionUtils.isEmpty(items)) {
            notifyDataChanged();
        }
    }

    /**
     * Swaps the list reference and refreshes everything; the list is not copied, so the caller
     * keeps sharing it with the adapter.
     */
    public void setData(List<T> items) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 6390, new Class[]{List.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.items = items;
        notifyDataChanged();
    }

    public void setConfigHolder(ConfigHolder holder) {
        this.configHolder = holder;
    }

    public void setCashCouponListener(DriverCashCouponNewView.OnCashCouponActionListener listener) {
        this.cashCouponListener = listener;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Does not notify; rows pick up the new flag the next time they are bound.
     */
    public void setMultiSelectEnabled(boolean multiSelectEnabled) {
        this.multiSelectEnabled = multiSelectEnabled;
    }


    @Override
    public int getItemCount() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6410, new Class[]{}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // An empty list yields one empty-view row, or no rows at all when showEmpty was turned
        // off.
        if (items.size() == 0) {
            return showEmpty ? 1 : 0;
        }

        // When every item is header-like, one extra row is added after the last item; for item
        // types [3, 8, 10] the count is 4 and position 3 shows the empty view, so a list without
        // rides still shows the placeholder under its headers.
        if (isAllSpecialItemTypes()) {
            return items.size() + 1;
        } else {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 6411, new Class[]{int.class}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // -1: empty view
        if (items.size() == 0) {
            return -1;
        } else if (isAllSpecialItemTypes()) {
            // Only the trailing row can reach this fallback, because getItemCount adds exactly one
            // position past the end.
            if (position < items.size()) {
                return items.get(position).getItemType();
            }
            return -1;
        } else {
            return items.get(position).getItemType();
        }
    }

    public boolean isAllSpecialItemTypes() {
        // Returns true only if every item's type is one of 537133840, 537133841, 3, 4, 8, 9, 10,
        // 11 or 12; a single type 1 or 13 item makes it false, and an empty list gives true,
        // although callers check emptiness first.
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6412, new Class[]{}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        int i = 0;
        while (i < items.size()) {
            if (items.get(i).getItemType() == 537133840
                    || items.get(i).getItemType() == 537133841
                    || items.get(i).getItemType() == 3 || items.get(i).getItemType() == 4
                    || items.get(i).getItemType() == 8
                    || items.get(i).getItemType() == 9
                    || items.get(i).getItemType() == 10
                    || items.get(i).getItemType() == 11
                    || items.get(i).getItemType() == 12) {

                i++;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts only items of type 1, so package rides of type 11 do not count; the scan runs on each
     * call, and onBindViewHolder calls it for every bound ride and package row.
     */
    public int countRideItems() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6413, new Class[]{}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        int result = 0;
        if (!CollectionUtils.isEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getItemType() == 1) {
                    result++;
                }
            }
        }
        return result;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 6403, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // This runs first so that applyPositionBackground, called next for ride rows, decides the
        // ride row's final outer background; for those rows only the viewBg change made here
        // survives.
        applyBackground(holder, position);
        if (MultiBookingListViewHolder.class.isInstance(holder)) {
            // First, last and single are measured over the whole list, headers included, so with
            // types [8, 1, 1] the first ride at position 1 counts as a middle row.
            boolean isLast = position == items.size() - 1;
            boolean isFirst = position == 0;
            boolean isSingle = items.size() == 1;
            ((MultiBookingListViewHolder) holder).applyPositionBackground(isFirst, isLast, isSingle);
            ((MultiBookingListViewHolder) holder).bind(items.get(position), multiSelectEnabled && countRideItems() > 1);
        } else if (FunctionViewHolder.class.isInstance(holder)) {
            ((FunctionViewHolder) holder).bind(items.get(position));
        } else if (RadarHeaderViewHolder.class.isInstance(holder)) {
            ((RadarHeaderViewHolder) holder).bind((OrderListComponentModel) items.get(position));
        } else if (holder instanceof PackageOrderModuleTitleViewHolder) {
            ((PackageOrderModuleTitleViewHolder) holder).bind((DriverOrderListPackageTitleModel) items.get(position));
        } else if (RadarSortViewHolder.class.isInstance(holder)) {
            ((RadarSortViewHolder) holder).bind((OrderListSortEntity) items.get(position));
            ((RadarSortViewHolder) holder).bindTaskModel(this.taskModel);
        } else if (RadarSortDateViewHolder.class.isInstance(holder)) {
            ((RadarSortDateViewHolder) holder).bind((OrderListSortDateEntity) items.get(position));
            ((RadarSortDateViewHolder) holder).bindTaskModel(taskModel);
        } else if (RouteInfoViewHolder.class.isInstance(holder)) {
            ((RouteInfoViewHolder) holder).bind(headerItem);
        } else if (PackageRideViewHolder.class.isInstance(holder)) {
            ((PackageRideViewHolder) holder).bind(items, position, matchPercentText, countRideItems() > 1);
        } else if (PackageRideNewViewHolder.class.isInstance(holder)) {
            ((PackageRideNewViewHolder) holder).bind(items, position, matchPercentText, multiSelectEnabled && countRideItems() > 1);
        } else if (CashCouponViewHolder.class.isInstance(holder)) {
            ((CashCouponViewHolder) holder).bind(items.get(position), timeoutInterval, multiSelectEnabled);
        } else if (EcoModeTipViewHolder.class.isInstance(holder)) {
            ((EcoModeTipViewHolder) holder).bind(items.get(position));
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 6399, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
            if (proxyResult.isSupported) {
                return (RecyclerView.ViewHolder) proxyResult.result;
            }
        }
        switch (viewType) {
            // Both ad codes share the same banner view and holder.
            case 537133840:
            case 537133841:
                // advertising banners
                PassengerRadarFunctionAd adView = new PassengerRadarFunctionAd(parent.getContext());
                // The banner is built in code without a parent, so it gets explicit layout params
                // to fill the width and wrap its height.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                adView.setLayoutParams(params);
                return new FunctionViewHolder(adView);
            // -1 comes only from getItemViewType's empty cases and gets the empty placeholder with
            // emptyText.
            case -1:
                return new MultiBookingEmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pr, parent, false), emptyText);
            case 3:
                return new RadarHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.t5, parent, false));
            case 4:
                // The page type and item listener are captured now; later changes to
                // itemClickListener do not reach title rows that already exist.
                return new PackageOrderModuleTitleViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.yw, parent, false), pageType, itemClickListener);
            case 8:
                return new RadarSortViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.a_l, parent, false));
            case 9:
                return new RadarSortDateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.a_j, parent, false));
            case 10:
                // The route card is built in code with the page type and given full-width layout
                // params for the same reason as the banner.
                DOrderListRouteInfoView cardView = new DOrderListRouteInfoView(parent.getContext(), this.pageType);

                ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                cardView.setLayoutParams(linearParams);
                return new RouteInfoViewHolder(cardView);
            case 11:
                // Package rows capture itemClickListener at creation time.
                return new PackageRideViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.u_, parent, false), itemClickListener);
            case 12:
                // Padding for coupon rows depends on the page type; see createCashCouponHolder.
                return createCashCouponHolder(parent.getContext(), pageType, cashCouponListener);
            case 13:
                return new EcoModeTipViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.w0, parent, false));
            default:
                return new MultiBookingListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.u9, parent, false));
        }
    }

    /**
     * Placeholder shown for an empty list or under an all-header list; its text is fixed once at
     * creation, so later emptyText changes do not reach it.
     */
    public static final class MultiBookingEmptyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_empty_list)
        TextView tv_empty_list;
        @BindView(R.id.img)
        ImageView img;

        MultiBookingEmptyViewHolder(View itemView, String emptyText) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // An empty text keeps whatever text the layout defines.
            if (!TextHelper.isEmpty(emptyText)) {
                tv_empty_list.setText(emptyText);
            }
            img.setImageResource(R.drawable.bnf);
        }
    }

    /**
     * Header row for type-3 items; an inner class so clicks can reach the adapter's
     * itemClickListener.
     */
    public class RadarHeaderViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        @BindView(R.id.tv_title)
        TextView tv_title;

        @BindView(R.id.tv_title_tag)
        TextView tv_title_tag;

        @BindView(R.id.tv_subtitle)
        TextView tv_subtitle;

        @BindView(R.id.btn_next)
        TextView btn_next;

        @BindView(R.id.top_line)
        View top_line;

        public RadarHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A null model leaves every view, and the previous click listener, as last bound.
         */
        public void bind(OrderListComponentModel model) {
            if (changeQuickRedirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 6445, new Class[]{OrderListComponentModel.class}, Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            if (model != null) {
                tv_title.setText(model.getTitle());
                tv_subtitle.setText(model.getSubTitle());
                btn_next.setText(model.getButtonStr());

                // The tag shows only for a non-empty flag and is hidden otherwise, so a recycled
                // row never keeps an old tag.
                if (!TextHelper.isEmpty(model.getFlag())) {
                    tv_title_tag.setText(model.getFlag());
                    tv_title_tag.setVisibility(View.VISIBLE);
                } else {
                    tv_title_tag.setVisibility(View.GONE);
                }

                // 这里调整UI
                if (model.getButtonStyle() != 1) {
                    btn_next.setBackgroundResource(R.drawable.rl);
                    btn_next.setPadding((int) ScreenUtil.dpToPx(20), (int) ScreenUtil.dpToPx(14), (int) ScreenUtil.dpToPx(20), (int) ScreenUtil.dpToPx(14));
                    btn_next.setTextColor(Color.parseColor("#4D5663"));
                } else {
                    btn_next.setBackgroundResource(R.drawable.nl);
                    btn_next.setPadding((int) ScreenUtil.dpToPx(20), (int) ScreenUtil.dpToPx(14), (int) ScreenUtil.dpToPx(20), (int) ScreenUtil.dpToPx(14));
                    btn_next.setTextColor(Color.parseColor("#FF7700"));
                }


                // The listener is set again on each bind so it captures the current model; the
                // adapter listener is looked up only when the row is clicked.
                itemView.setOnClickListener(v -> {
                    if (changeQuickRedirect != null) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model, v}, this, changeQuickRedirect, false, 6446, new Class[]{OrderListComponentModel.class, View.class}, Void.TYPE);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }

                    if (itemClickListener != null) {
                        itemClickListener.onHeaderClick(model.getSequence());
                    }
                });
            }
        }
    }

    /**
     * Static holder for type-13 eco-mode tips; the detail icon's click is fixed at creation and
     * does not depend on the bound item.
     */
    public static class EcoModeTipViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        @BindView(R.id.tvTitle)
        TextView tvTitle;

        @BindView(R.id.ivAvatars)
        ImageView ivAvatars;

        @BindView(R.id.ivDetail)
        ImageView ivDetail;

        public EcoModeTipViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ivDetail.setOnClickListener(v -> {
                if (changeQuickRedirect != null) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true, 6422, new Class[]{View.class}, Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                // Opens the built web page with an empty title and three false options, using the
                // clicked view's context.
                WebviewActivity.start(v.getContext(), ApiConfig.buildUrl("web/baseh5/go/code/MinHb"), "", false, false, false);
            });
        }

        /**
         * Only EcoModelTitleModel items change the row; other items leave it as it was last bound.
         */
        public void bind(BookingItemType model) {
            if (changeQuickRedirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 6420, new Class[]{BookingItemType.class}, Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            if (model instanceof EcoModelTitleModel) {
                String title = ((EcoModelTitleModel) model).getTitle();
                // A null title is shown as empty text rather than passed on.
                tvTitle.setText((title == null ? "" : title));

                // The avatar image is loaded when the current thread's message queue next goes
                // idle, so the bitmap work runs after the pending frame work.
                Looper.myQueue().addIdleHandler(() -> {
                    if (changeQuickRedirect != null) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6421, new Class[]{}, Boolean.TYPE);
                        if (proxyResult.isSupported) {
                            return (boolean) proxyResult.result;
                        }
                    }
                    ImageLoader.loadBitmapRes(R.drawable.b9z, ivAvatars);
                    // Returning false removes the idle handler after one run; each bind queues a
                    // new one.
                    return false;
                });
            }
        }
    }

    /**
     * Sort row for type-8 items: shows the sort type, the task list and the eco-mode switch.
     */
    public class RadarSortViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        @BindView(R.id.sort_filter)
        TextView sort_filter;

        @BindView(R.id.view_multi_order_task)
        MultiOrderTaskListView multiOrderTaskListView;

        @BindView(R.id.viewEcoModeSwitch)
        ViewGroup viewEcoModeSwitch;

        @BindView(R.id.ivEcoModeSwitch)
        ImageView ivEcoModeSwitch;

        @BindView(R.id.tvEcoModeSwitch)
        TextView tvEcoModeSwitch;

        public RadarSortViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The eco switch click is set once here, since it needs no item data, and reaches the
            // adapter's sortListener at click time.
            ivEcoModeSwitch.setOnClickListener(v -> {
                if (changeQuickRedirect != null) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6457, new Class[]{View.class}, Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }

                if (sortListener != null) {
                    sortListener.onEcoModeSwitchClick();
                }
            });

        }

        /**
         * A null model leaves the row unchanged.
         */
        public void bind(OrderListSortEntity model) {
            if (changeQuickRedirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 6454, new Class[]{OrderListSortEntity.class}, Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
            }

            if (model != null) {
                //排序方式
                sort_filter.setText(model.getSortType() != null ? model.getSortType().getName() : "");
                // Sort code 0 uses the cv color with the bdu end icon; any other code uses oj with
                // a6z; with no sort type the name is empty and the color and icon stay as they
                // were.
                if (model.getSortType() != null) {
                    sort_filter.setTextColor(ContextCompat.getColor(sort_filter.getContext(),
                            (model.getSortType().getCodeInt() == 0 ? R.color.cv : R.color.oj)));
                    sort_filter.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            (model.getSortType().getCodeInt() == 0 ? R.drawable.bdu : R.drawable.a6z), 0);
                }
                sort_filter.setOnClickListener(view -> {
                    if (changeQuickRedirect != null) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model, view}, this, changeQuickRedirect, false, 6456, new Class[]{OrderListSortEntity.class, View.class}, Void.TYPE);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }

                    // getBindingAdapterPosition is negative while the row has no position, for
                    // example during a removal animation, and such clicks are dropped.
                    int adapterPosition = getBindingAdapterPosition();
                    if (sortListener != null && adapterPosition >= 0) {
                        sortListener.onSortTypeClick(model.getSortType(), adapterPosition);
                    }
                });

                // eco switch is shown only for eco types 1 and 2
                if (model.getEcoType() != 1 && model.getEcoType() != 2) {
                    // The task list and the eco switch take turns: the task list is shown only
                    // while the switch is hidden.
                    viewEcoModeSwitch.setVisibility(View.GONE);
                    multiOrderTaskListView.setViewVisibility(true);
                } else {
                    // Eco type 1 shows the a3d text with the icon selected; eco type 2 shows a3b
                    // with it unselected.
                    tvEcoModeSwitch.setText(ResourceUtil.getInstance().getString(model.getEcoType() == 1 ? R.string.a3d : R.string.a3b));
                    ivEcoModeSwitch.setSelected(model.getEcoType() == 1);
                    viewEcoModeSwitch.setVisibility(View.VISIBLE);
                    multiOrderTaskListView.setViewVisibility(false);
                }
            }
        }

        /**
         * onBindViewHolder calls this right after bind on every bind, so the task list always
         * shows the adapter's current taskModel, null included.
         */
        public void bindTaskModel(MultiOrderTaskModel taskModel) {
            if (changeQuickRedirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{taskModel}, this, changeQuickRedirect, false, 6455, new Class[]{MultiOrderTaskModel.class}, Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            multiOrderTaskListView.setData(taskModel);
        }
    }

    /**
     * Sort-and-date row for type-9 items; it adds a date filter and a cross-city rule to the
     * type-8 layout.
     */
    public class RadarSortDateViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        @BindView(R.id.sort_filter)
        TextView sort_filter;

        @BindView(R.id.date_filter)
        TextView date_filter;

        @BindView(R.id.view_multi_order_task)
        MultiOrderTaskListView multiOrderTaskListView;

        @BindView(R.id.viewEcoModeSwitch)
        ViewGroup viewEcoModeSwitch;

        @BindView(R.id.ivEcoModeSwitch)
        ImageView ivEcoModeSwitch;

        @BindView(R.id.tvEcoModeSwitch)
        TextView tvEcoModeSwitch;

        public RadarSortDateViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Its task list gets no progress view and the kn background; both are set once at
            // creation.
            multiOrderTaskListView.setProgressViewVisibility(false);
            multiOrderTaskListView.setBackgroundRes(R.drawable.kn);
            ivEcoModeSwitch.setOnClickListener(v -> {
                if (changeQuickRedirect != null) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6452, new Class[]{View.class}, Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }

                if (sortListener != null) {
                    sortListener.onEcoModeSwitchClick();
                }
            });
        }

        /**
         * A null model leaves the row unchanged.
         */
        public void bind(OrderListSortDateEntity model) {
            if (changeQuickRedirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 6448, new Class[]{OrderListSortDateEntity.class}, Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
            }

            if (model != null) {
                //排序方式
                sort_filter.setText(model.getSortType() != null ? model.getSortType().getName() : "");
                if (model.getSortType() != null) {
                    sort_filter.setTextColor(ContextCompat.getColor(sort_filter.getContext(),
                            (model.getSortType().getCodeInt() == 0 ? R.color.cv : R.color.oj)));
                    sort_filter.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            (model.getSortType().getCodeInt() == 0 ? R.drawable.bdu : R.drawable.a6z), 0);
                }
                // The sort filter is hidden only when both points and both cities are known and
                // the city ids differ, for example ids 1 and 2; if any of them is missing it stays
                // visible.
                if (fromPoint != null && toPoint != null && fromPoint.getCity() != null && toPoint.getCity() != null &&
                        fromPoint.getCity().getId() != toPoint.getCity().getId()) {
                    sort_filter.setVisibility(View.GONE);
                } else {
                    sort_filter.setVisibility(View.VISIBLE);
                }
                sort_filter.setOnClickListener(view -> {
                    if (changeQuickRedirect != null) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model, view}, this, changeQuickRedirect, false, 6451, new Class[]{OrderListSortDateEntity.class, View.class}, Void.TYPE);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }

                    // The position is passed on as returned, without a range check.
                    int adapterPosition = getBindingAdapterPosition();
                    if (sortListener != null) {
                        sortListener.onSortTypeClick(model.getSortType(), adapterPosition);
                    }
                });
                //排序时间
                switch (model.getSortDate()) {
                    // Sort date 1 gets one fixed label in cv with bdu and date 2 another in oj
                    // with a6z; any other value leaves the date text and style as last set.
                    case 1:
                        date_filter.setText("今天");
                        date_filter.setTextColor(ContextCompat.getColor(date_filter.getContext(),
                                R.color.cv));
                        date_filter.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.bdu, 0);
                        break;
                    case 2:
                        date_filter.setText("明天");
                        date_filter.setTextColor(ContextCompat.getColor(date_filter.getContext(),
                                R.color.oj));
                        date_filter.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.a6z, 0);
                        break;
                }
                date_filter.setOnClickListener(view -> {
                    if (changeQuickRedirect != null) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model, view}, this, changeQuickRedirect, false, 6450, new Class[]{OrderListSortDateEntity.class, View.class}, Void.TYPE);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }

                    // Uses getAdapterPosition, so the position reported to the ConfigHolder comes
                    // from the adapter's current layout.
                    int adapterPosition = getAdapterPosition();
                    if (configHolder != null) {
                        configHolder.onDateFilterClick(model.getSortDate(), adapterPosition);
                    }
                });

                // eco switch is shown only for eco types 1 and 2
                if (model.getEcoType() != 1 && model.getEcoType() != 2) {
                    viewEcoModeSwitch.setVisibility(View.GONE);
                    multiOrderTaskListView.setViewVisibility(true);
                } else {
                    tvEcoModeSwitch.setText(ResourceUtil.getInstance().getString(model.getEcoType() == 1 ? R.string.a3d : R.string.a3b));
                    ivEcoModeSwitch.setSelected(model.getEcoType() == 1);
                    viewEcoModeSwitch.setVisibility(View.VISIBLE);
                    multiOrderTaskListView.setViewVisibility(false);
                }
            }
        }

        /**
         * Called by onBindViewHolder after bind, like the type-8 row.
         */
        public void bindTaskModel(MultiOrderTaskModel taskModel) {
            if (changeQuickRedirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{taskModel}, this, changeQuickRedirect, false, 6449, new Class[]{MultiOrderTaskModel.class}, Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            multiOrderTaskListView.setData(taskModel);
        }
    }

    /**
     * Hosts one ad banner for the ad view types; click handlers and exposure reports go through
     * AdReporter with the adapter's activity.
     */
    public class FunctionViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        PassengerRadarFunctionAd adView;
        //绑定过的数据
        Object boundData;

        /**
         * The cast needs a PassengerRadarFunctionAd; onCreateViewHolder only ever passes one.
         */
        public FunctionViewHolder(@NonNull View ad) {
            super(ad);
            adView = (PassengerRadarFunctionAd) ad;
        }

        /**
         * The last data is always stored, but only AdEntity and AdEntityVO update the banner;
         * anything else leaves the old text and click handler in place.
         */
        public void bind(Object ad) {
            if (changeQuickRedirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ad}, this, changeQuickRedirect, false, 6424, new Class[]{Object.class}, Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
            }

            boundData = ad;
            if (ad instanceof AdEntity) {
                AdEntity adEntity = (AdEntity) ad;
                // The banner gets both description fields and the content.
                adView.setText(adEntity.getDescription(), adEntity.getDescriptionv2(), adEntity.getContent());

                // The click is rebound on every bind so it carries the current ad.
                adView.setOnClickListener(v -> {
                    if (changeQuickRedirect != null) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{adEntity, v}, this, changeQuickRedirect, false, 6426, new Class[]{AdEntity.class, View.class}, Void.TYPE);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }

                    AdReporter.handleAdClickNoView(activity, adEntity);
                });
                // An exposure is reported each time the row is bound, so recycling the same ad
                // back into view reports it again.
                AdReporter.reportAdPresent(activity, adView, adEntity);
            } else if (ad instanceof AdEntityVO) {
                // Same flow as above, but through the VO action and exposure calls.
                AdEntityVO adEntityVO = (AdEntityVO) ad;
                adView.setText(adEntityVO.getDescription(), adEntityVO.getDescriptionv2(), adEntityVO.getContent());
                adView.setOnClickListener(v -> {
                    if (changeQuickRedirect != null) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{adEntityVO, v}, this, changeQuickRedirect, false, 6425, new Class[]{AdEntityVO.class, View.class}, Void.TYPE);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }

                    AdReporter.handleAdVoAction(activity, adEntityVO);
                });
                AdReporter.reportAdVoExposure(activity, adView, adEntityVO);
            }
        }
    }

    /**
     * Route card row; the click reports to onRouteInfoClick without any item data.
     */
    public class RouteInfoViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        DOrderListRouteInfoView routeInfoView;

        public RouteInfoViewHolder(@NonNull DOrderListRouteInfoView view) {
            super(view);
            this.routeInfoView = view;
            this.routeInfoView.setOnClickListener(v -> {
                if (changeQuickRedirect != null) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6460, new Class[]{View.class}, Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }

                if (itemClickListener != null) {
                    itemClickListener.onRouteInfoClick();
                }
            });
        }

        /**
         * A RouteInfoModel fills the card as a temporary route and a UsualRouteEntity as a usual
         * route; any other object, null included, leaves the card as it was.
         */
        public void bind(BookingItemType model) {
            if (changeQuickRedirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 6459, new Class[]{BookingItemType.class}, Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            if (model instanceof RouteInfoModel) {
                routeInfoView.setTempRouteData((RouteInfoModel) model);
            } else if (model instanceof UsualRouteEntity) {
                routeInfoView.setUsualRouteData((UsualRouteEntity) model);
            }
        }

    }


    /**
     * Package ride row for type-11 items; it accepts either a raw PackEntity or a prepared
     * DriverOrderListPackageModel.
     */
    public static final class PackageRideViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        @BindView(R.id.rootview)
        ConstraintLayout rootView;

        @BindView(R.id.iv_user_head_one)
        ImageView iv_user_head_one;

        @BindView(R.id.iv_user_head_two)
        ImageView iv_user_head_two;

        @BindView(R.id.ll_title)
        LinearLayout ll_title;

        @BindView(R.id.img_title)
        ImageView img_title;

        @BindView(R.id.tv_time)
        TextView tv_time;   //时间

        @BindView(R.id.tv_title)
        TextView tv_title;

        @BindView(R.id.tv_by_degrees)
        TextView tv_by_degrees;

        @BindView(R.id.tv_total_people)
        TextView tv_total_people;

        @BindView(R.id.tv_price)
        TextView tv_price;

        @BindView(R.id.tvUseCardPrice)
        TextView tvUseCardPrice;

        @BindView(R.id.groupUseCardPrice)
        Group groupUseCardPrice;

        private final ItemClickListener clickListener;

        /**
         * The listener is fixed at creation, and both price views get the bold typeface once here.
         */
        PackageRideViewHolder(@NotNull @NonNull View itemView, @Nullable ItemClickListener clickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.clickListener = clickListener;
            tv_price.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
            tvUseCardPrice.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
        }

        /**
         * Reads the item at position from the given list; items of other classes leave the row
         * untouched.
         */
        public void bind(@NonNull List<? extends BookingItemType> items, int position, @Nullable String matchPercentText, boolean multiSelect) {
            if (changeQuickRedirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{items, position, matchPercentText, multiSelect}, this, changeQuickRedirect, false, 6441, new Class[]{List.class, Integer.TYPE, String.class, Boolean.TYPE}, Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
            }

            if (items.get(position) instanceof PackEntity) {
                PackEntity item = (PackEntity) items.get(position);

                // The click passes the captured PackEntity straight to onPackageClick.
                itemView.setOnClickListener(view -> {
                    if (changeQuickRedirect != null) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item, view}, this, changeQuickRedirect, false, 6443, new Class[]{PackEntity.class, View.class}, Void.TYPE);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }

                    if (clickListener != null) {
                        clickListener.onPackageClick(item);
                    }
                });
                if (item != null) {
                    // The title is a fixed prefix plus the pack count and a fixed unit.
                    tv_title.setText("优选合拼 · " + item.getPack_count() + "单");
                    // Eco type 1 gets the jw card, aub title bar, cv bold title and bfb icon;
                    // every other value gets ju, aua, pr regular and bfa, so both branches
                    // overwrite all four styles.
                    if (item.getEcoType() == 1) {
                        rootView.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.jw));
                        ll_title.setBackground(ContextCompat.getDrawable(ll_title.getContext(), R.drawable.aub));
                        tv_title.setTextColor(ContextCompat.getColor(tv_title.getContext(), R.color.cv));
                        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
                        img_title.setImageDrawable(ContextCompat.getDrawable(img_title.getContext(), R.drawable.bfb));
                    } else {
                        rootView.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.ju));
                        ll_title.setBackground(ContextCompat.getDrawable(ll_title.getContext(), R.drawable.aua));
                        tv_title.setTextColor(ContextCompat.getColor(tv_title.getContext(), R.color.pr));
                        tv_title.setTypeface(Typeface.DEFAULT);
                        img_title.setImageDrawable(ContextCompat.getDrawable(img_title.getContext(), R.drawable.bfa));
                    }

                    // Binding writes an order type into each ride: 1 for sub-type rides, 4 for
                    // group rides, 2 for all others; these values stay on the shared entities
                    // after binding.
                    for (RideItemInfoEntity rider : item.getRides()) {
                        if (rider.isRideSubType()) {
                            rider.setOrderType(1);
                        } else if (rider.isGroupType()) {
                            rider.setOrderType(4);
                        } else {
                            rider.setOrderType(2);
                        }
                    }
                    // The match badge is drawn only when a percent string is present; otherwise
                    // the badge keeps its last state.
                    if (!TextHelper.isEmpty(item.getPack_match_percent())) {
                        int match_percent = Integer.parseInt(item.getPack_match_percent());
                        applyMatchDegree(tv_by_degrees, match_percent, matchPercentText);
                    }

                    tv_total_people.setText("共" + item.getTotal_person_num() + "人");

                    // A total price of zero or less hides the price but keeps its space
                    // (INVISIBLE) and hides the card-price group.
                    if (item.getTotal_price_fen() > 0) {
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                        // The price is the a2x string followed by the total in hundredths
                        // formatted by formatIntHundredths.
                        spannableStringBuilder.append(ResourceUtil.getInstance().getString(R.string.a2x)).append(NumberFormatUtil.formatIntHundredths(item.getTotal_price_fen()));

                        // The card price appears only in multi-select and only when positive; the
                        // main price's first two characters then shrink to gl and the card price's
                        // to gh, with the main text size set to gm.
                        if (multiSelect && item.getUse_card_total_price() > 0) {

                            SpannableStringBuilder useCardPriceBuilder = new SpannableStringBuilder();
                            useCardPriceBuilder.append(ResourceUtil.getInstance().getString(R.string.a2x)).append(NumberFormatUtil.formatIntHundredths(item.getUse_card_total_price()));

                            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(ResourceUtil.getInstance().getDimensionPixelSize(R.dimen.gl)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            useCardPriceBuilder.setSpan(new AbsoluteSizeSpan(ResourceUtil.getInstance().getDimensionPixelSize(R.dimen.gh)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            tv_price.setTextSize(0, ResourceUtil.getInstance().getDimension(R.dimen.gm));
                            tvUseCardPrice.setText(useCardPriceBuilder);
                            groupUseCardPrice.setVisibility(View.VISIBLE);

                        } else {
                            // Without a card price the first two characters use gk and the text
                            // size is gj.
                            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(ResourceUtil.getInstance().getDimensionPixelSize(R.dimen.gk)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_price.setTextSize(0, ResourceUtil.getInstance().getDimension(R.dimen.gj));
                            groupUseCardPrice.setVisibility(View.GONE);
                        }

                        tv_price.setText(spannableStringBuilder);
                        tv_price.setVisibility(View.VISIBLE);
                    } else {
                        tv_price.setVisibility(View.INVISIBLE);
                        groupUseCardPrice.setVisibility(View.GONE);

                    }

                    // Equal min and max start times show one relative time; a null min leaves the
                    // old time text in place.
                    if (item.getPlan_start_time_min() != null && item.getPlan_start_time_min().equals(item.getPlan_start_time_max())) {
                        tv_time.setText(DateUtils2.formatDayRelativeTime(item.getPlan_start_time_min()));
                    } else if ((item.getPlan_start_time_min() != null && (!item.getPlan_start_time_min().equals(item.getPlan_start_time_max())))) {
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                        spannableStringBuilder.append(DateUtils2.formatDayRelativeTime(item.getPlan_start_time_min()))
                                .append("-")
                                .append(DateUtils2.isSameDay(item.getPlan_start_time_min(), item.getPlan_start_time_max())
                                        ? DateUtils2.formatTimeOnly(item.getPlan_start_time_max())
                                        : DateUtils2.formatDayRelativeTime(item.getPlan_start_time_max()));
                        // 不用匹配上面类的时间格式，直接匹配数字和符号的组合
                        Matcher matcher1 = Pattern.compile("[\\d\\s-:·]+").matcher(spannableStringBuilder);
                        // Each run of digits, whitespace, hyphens, colons or middle dots gets the
                        // bold face; in "ab 08:30-09:00" the single run " 08:30-09:00" is bolded
                        // and "ab" is not.
                        while (matcher1.find()) {
                            spannableStringBuilder.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), matcher1.start(), matcher1.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        tv_time.setText(spannableStringBuilder);
                    }
                    // The time and match texts are then set to the same scaled size.
                    applyTextSize(tv_time, tv_by_degrees);

                    // Avatars load only when at least two rides exist, from the first two; a
                    // missing passenger or URL leaves that image as it was.
                    if (!CollectionUtils.isEmpty(item.getRides())) {
                        if (item.getRides().size() >= 2) {
                            RideItemInfoEntity ride_1 = item.getRides().get(0);
                            RideItemInfoEntity ride_2 = item.getRides().get(1);

                            if (ride_1 != null && ride_1.getPassenger_user_info() != null && !TextHelper.isEmpty(ride_1.getPassenger_user_info().getLogourl())) {
                                GlideImageUtils.loadWithPlaceholder(ride_1.getPassenger_user_info().getLogourl(), iv_user_head_one, R.drawable.ayq);
                            }
                            if (ride_2 != null && ride_2.getPassenger_user_info() != null && !TextHelper.isEmpty(ride_2.getPassenger_user_info().getLogourl())) {
                                GlideImageUtils.loadWithPlaceholder(ride_2.getPassenger_user_info().getLogourl(), iv_user_head_two, R.drawable.ayq);
                            }
                        }
                    }

                }
            } else if (items.get(position) instanceof DriverOrderListPackageModel) {
                // A prepared model supplies ready-made strings, so this branch formats less than
                // the PackEntity one.
                DriverOrderListPackageModel model = (DriverOrderListPackageModel) items.get(position);

                // Clicks go through only when the model carries a PackEntity.
                itemView.setOnClickListener(view -> {
                    if (changeQuickRedirect != null) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model, view}, this, changeQuickRedirect, false, 6442, new Class[]{DriverOrderListPackageModel.class, View.class}, Void.TYPE);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }

                    if (clickListener != null && model != null && model.getPackEntity() != null) {
                        clickListener.onPackageClick(model.getPackEntity());
                    }
                });
                if (model != null) {
                    if (model.getEcoType() == 1) {
                        rootView.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.jw));
                        ll_title.setBackground(ContextCompat.getDrawable(ll_title.getContext(), R.drawable.aub));
                        tv_title.setTextColor(ContextCompat.getColor(tv_title.getContext(), R.color.cv));
                        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
                        img_title.setImageDrawable(ContextCompat.getDrawable(img_title.getContext(), R.drawable.bfb));

                    } else {
                        rootView.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.ju));
                        ll_title.setBackground(ContextCompat.getDrawable(ll_title.getContext(), R.drawable.aua));
                        tv_title.setTextColor(ContextCompat.getColor(tv_title.getContext(), R.color.pr));
                        tv_title.setTypeface(Typeface.DEFAULT);
                        img_title.setImageDrawable(ContextCompat.getDrawable(img_title.getContext(), R.drawable.bfa));
                    }

                    tv_title.setText(model.getPackCountStr());
                    // The match type picks the badge style; see applyMatchDegreeWithTail.
                    applyMatchDegreeWithTail(tv_by_degrees, model.getMatchType(), model.getMatchStr(), model.getMatchTailStr());
                    tv_total_people.setText(model.getTotalCountStr());

                    // A hidden price here is GONE, not INVISIBLE as in the PackEntity branch, so
                    // the layout closes the gap.
                    if (model.isShowPrice()) {
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(model.getPrice());

                        if (!TextUtils.isEmpty(spannableStringBuilder)) {
                            // The a2y string is inserted after the first character of a non-empty
                            // price, and the size span then covers its first two characters.
                            spannableStringBuilder.insert(1, ResourceUtil.getInstance().getString(R.string.a2y));
                        }

                        if (multiSelect && !TextUtils.isEmpty(model.getUserCardPrice())) {
                            SpannableStringBuilder useCardPriceBuilder = new SpannableStringBuilder(model.getUserCardPrice());
                            useCardPriceBuilder.insert(1, ResourceUtil.getInstance().getString(R.string.a2y));

                            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(ResourceUtil.getInstance().getDimensionPixelSize(R.dimen.gl)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            useCardPriceBuilder.setSpan(new AbsoluteSizeSpan(ResourceUtil.getInstance().getDimensionPixelSize(R.dimen.gh)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            tv_price.setTextSize(0, ResourceUtil.getInstance().getDimension(R.dimen.gm));
                            tvUseCardPrice.setText(useCardPriceBuilder);
                            groupUseCardPrice.setVisibility(View.VISIBLE);

                        } else {
                            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(ResourceUtil.getInstance().getDimensionPixelSize(R.dimen.gk)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_price.setTextSize(0, ResourceUtil.getInstance().getDimension(R.dimen.gj));
                            groupUseCardPrice.setVisibility(View.GONE);
                        }

                        tv_price.setText(spannableStringBuilder);
                        tv_price.setVisibility(View.VISIBLE);
                    } else {
                        tv_price.setVisibility(View.GONE);
                        groupUseCardPrice.setVisibility(View.GONE);
                    }

                    // The title is bolded run by run with the same pattern as the time range
                    // above.
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(model.getTitle());
                    Matcher matcher1 = Pattern.compile("[\\d\\s-:·]+").matcher(spannableStringBuilder);
                    while (matcher1.find()) {
                        spannableStringBuilder.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), matcher1.start(), matcher1.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tv_time.setText(spannableStringBuilder);
                    applyTextSize(tv_time, tv_by_degrees);

                    // The first two avatars load in order; the loop stops at the first null, so
                    // [null, url] loads neither.
                    List<String> avators = model.getAvators();
                    for (int i = 0; i < avators.size(); i++) {
                        String avator = avators.get(i);
                        if (i > 1 || avator == null)
                            break;

                        if (i == 0) {
                            GlideImageUtils.loadWithPlaceholder(avator, iv_user_head_one, R.drawable.ayq);
                        } else {
                            GlideImageUtils.loadWithPlaceholder(avator, iv_user_head_two, R.drawable.ayq);
                        }
                    }
                }
            }
        }
    }

    /**
     * Header for the package section (type 4), with a "more" action and an optional red dot.
     */
    public static final class PackageOrderModuleTitleViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        @NotNull
        private final View redDot;

        PackageOrderModuleTitleViewHolder(@NonNull View itemView, @PageType int pageType, @Nullable ItemClickListener clickListener) {
            super(itemView);
            // The more button is bound once at creation to the listener passed in.
            TextView tvMore = itemView.findViewById(R.id.tvMore);
            tvMore.setOnClickListener(v -> {
                if (changeQuickRedirect != null) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{clickListener, v}, null, changeQuickRedirect, true, 6436, new Class[]{ItemClickListener.class, View.class}, Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }

                if (clickListener != null) {
                    clickListener.onPackageMoreClick();
                }
            });

            TextView tvTitle = itemView.findViewById(R.id.tvTitle);
            // Margins change only when the title sits in a ConstraintLayout: WEEK pages get 16dp
            // top and 12dp bottom, other pages 10dp on both.
            ViewGroup.LayoutParams ivl = tvTitle.getLayoutParams();
            if (ivl instanceof ConstraintLayout.LayoutParams) {
                if (pageType != PageType.WEEK) {
                    ((ConstraintLayout.LayoutParams) ivl).topMargin = (int) (ScreenUtil.dpToPx(10));
                    ((ConstraintLayout.LayoutParams) ivl).bottomMargin = (int) (ScreenUtil.dpToPx(10));
                } else {
                    ((ConstraintLayout.LayoutParams) ivl).topMargin = (int) (ScreenUtil.dpToPx(16));
                    ((ConstraintLayout.LayoutParams) ivl).bottomMargin = (int) (ScreenUtil.dpToPx(12));
                }
                // The changed params are set back so the view lays out again with them.
                tvTitle.setLayoutParams(ivl);
            }
            redDot = itemView.findViewById(R.id.vRedDot);
        }

        /**
         * The red dot is visible only for a non-null model that asks for the new-package notice.
         */
        public void bind(DriverOrderListPackageTitleModel model) {
            if (changeQuickRedirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 6435, new Class[]{DriverOrderListPackageTitleModel.class}, Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            boolean isShowRedDot = (model != null && model.isShouldShowNewPackageOrderNotify());
            redDot.setVisibility(isShowRedDot ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Alternate package layout; it matches no view type in onCreateViewHolder, but
     * onBindViewHolder and applyBackground handle it.
     */
    public static final class PackageRideNewViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        @BindView(R.id.rootviewNew)
        ViewGroup rootviewNew;

        @BindView(R.id.iv_user_head_one_new)
        ImageView iv_user_head_one_new;

        @BindView(R.id.iv_user_head_two_new)
        ImageView iv_user_head_two_new;

        @BindView(R.id.tv_time_new)
        TextView tv_time_new;   //时间

        @BindView(R.id.tv_title_new)
        TextView tv_title_new;

        @BindView(R.id.tv_by_degrees_new)
        TextView tv_by_degrees_new;

        @BindView(R.id.tv_total_people_new)
        TextView tv_total_people_new;

        @BindView(R.id.tv_price_new)
        TextView tv_price_new;

        @BindView(R.id.tvUseCardPrice_new)
        TextView tvUseCardPrice_new;

        @BindView(R.id.groupUseCardPrice_new)
        Group groupUseCardPrice_new;

        private final ItemClickListener clickListener;

        PackageRideNewViewHolder(@NotNull @NonNull View itemView, @Nullable ItemClickListener clickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.clickListener = clickListener;
            tv_price_new.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
            tvUseCardPrice_new.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
        }

        /**
         * Same two item classes as PackageRideViewHolder, but the badge logic is written out here
         * and every badge uses #FF7700 bold.
         */
        public void bind(@NonNull List<? extends BookingItemType> items, int position, @Nullable String matchPercentText, boolean multiSelect) {
            if (changeQuickRedirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{items, position, matchPercentText, multiSelect}, this, changeQuickRedirect, false, 6437, new Class[]{List.class, Integer.TYPE, String.class, Boolean.TYPE}, Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
            }

            if (items.get(position) instanceof PackEntity) {
                PackEntity item = (PackEntity) items.get(position);

                itemView.setOnClickListener(view -> {
                    if (changeQuickRedirect != null) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item, view}, this, changeQuickRedirect, false, 6439, new Class[]{PackEntity.class, View.class}, Void.TYPE);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }

                    if (clickListener != null) {
                        clickListener.onPackageClick(item);
                    }
                });
                if (item != null) {
                    tv_title_new.setText("优选合拼 · " + item.getPack_count() + "单");
                    // Writes the same order types into each ride as PackageRideViewHolder does: 1,
                    // 4 or 2.
                    for (RideItemInfoEntity rider : item.getRides()) {
                        if (rider.isRideSubType()) {
                            rider.setOrderType(1);
                        } else if (rider.isGroupType()) {
                            rider.setOrderType(4);
                        } else {
                            rider.setOrderType(2);
                        }
                    }

                    // The badge is rebuilt only when a percent string exists; otherwise its
                    // previous text and visibility stay.
                    if (!TextHelper.isEmpty(item.getPack_match_percent())) {
                        int match_percent = Integer.parseInt(item.getPack_match_percent());
                        // The lower threshold defaults to 50 and is replaced only by a positive
                        // config value.
                        int match_percent_min = 50;
                        if (UserManager.getCommonConfigs() != null && UserManager.getCommonConfigs().getMatch_percent_min() > 0) {
                            match_percent_min = UserManager.getCommonConfigs().getMatch_percent_min();
                        }
                        // A negative middle threshold from the dynamic config counts as 0, which
                        // turns the three-level mode off.
                        int middle_percent = DynamicConfigManager.getInstance().getConfig().getDriverMultiList_MatchPercentMiddle() < 0 ? 0 : DynamicConfigManager.getInstance().getConfig().getDriverMultiList_MatchPercentMiddle();
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                        tv_by_degrees_new.setTypeface(Typeface.DEFAULT_BOLD);
                        tv_by_degrees_new.setTextColor(Color.parseColor("#FF7700"));
                        // With a middle threshold above the minimum, say min 50 and middle 80: 85
                        // shows "85%", 60 shows "60%", and 40 shows the acz text followed by
                        // "50%"; 0 matches no case, which leaves only the tail.
                        if (middle_percent > 0 && middle_percent > match_percent_min) {
                            if (match_percent >= middle_percent) {
                                spannableStringBuilder.append(String.valueOf(match_percent))
                                        .append("%");
                                spannableStringBuilder.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else if (match_percent < match_percent_min && match_percent_min > 0 && match_percent > 0) {
                                spannableStringBuilder.append(ResourceUtil.getInstance().getString(R.string.acz));
                                spannableStringBuilder.append(String.valueOf(match_percent_min))
                                        .append("%");
                                // The bold span starts at index 2, so the first two characters of
                                // the below-minimum prefix keep the view's typeface.
                                spannableStringBuilder.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 2, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else if (match_percent < middle_percent && match_percent >= match_percent_min && match_percent_min > 0 && match_percent > 0) {
                                spannableStringBuilder.append(String.valueOf(match_percent))
                                        .append("%");
                                spannableStringBuilder.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        } else {
                            // With no usable middle threshold, anything at or above the minimum
                            // shows its own percent, and 1 up to min-1 shows the acz text followed
                            // by the minimum.
                            if (match_percent >= match_percent_min && match_percent_min > 0) {
                                spannableStringBuilder.append(String.valueOf(match_percent))
                                        .append("%");
                                spannableStringBuilder.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else if (match_percent < match_percent_min && match_percent_min > 0 && match_percent > 0) {
                                spannableStringBuilder.append(ResourceUtil.getInstance().getString(R.string.acz));
                                spannableStringBuilder.append(String.valueOf(match_percent_min))
                                        .append("%");
                                spannableStringBuilder.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 2, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        // The tail is added in every case, so the badge stays visible whenever
                        // matchPercentText is non-empty, even when no percent was written.
                        spannableStringBuilder.append(matchPercentText);
                        if (spannableStringBuilder.length() > 0) {
                            tv_by_degrees_new.setText(spannableStringBuilder);
                            tv_by_degrees_new.setVisibility(View.VISIBLE);
                        } else {
                            tv_by_degrees_new.setVisibility(View.GONE);
                        }
                    }

                    tv_total_people_new.setText("共" + item.getTotal_person_num() + "人");

                    // Same price rules as PackageRideViewHolder: the total is shown in hundredths,
                    // the card price appears only in multi-select when positive, and a
                    // non-positive total hides the price but keeps its space.
                    if (item.getTotal_price_fen() > 0) {
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                        spannableStringBuilder.append(ResourceUtil.getInstance().getString(R.string.a2x)).append(NumberFormatUtil.formatIntHundredths(item.getTotal_price_fen()));

                        if (multiSelect && item.getUse_card_total_price() > 0) {

                            SpannableStringBuilder useCardPriceBuilder = new SpannableStringBuilder();
                            useCardPriceBuilder.append(ResourceUtil.getInstance().getString(R.string.a2x)).append(NumberFormatUtil.formatIntHundredths(item.getUse_card_total_price()));

                            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(ResourceUtil.getInstance().getDimensionPixelSize(R.dimen.gl)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            useCardPriceBuilder.setSpan(new AbsoluteSizeSpan(ResourceUtil.getInstance().getDimensionPixelSize(R.dimen.gh)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            tv_price_new.setTextSize(0, ResourceUtil.getInstance().getDimension(R.dimen.gm));
                            tvUseCardPrice_new.setText(useCardPriceBuilder);
                            groupUseCardPrice_new.setVisibility(View.VISIBLE);

                        } else {
                            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(ResourceUtil.getInstance().getDimensionPixelSize(R.dimen.gk)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_price_new.setTextSize(0, ResourceUtil.getInstance().getDimension(R.dimen.gj));
                            groupUseCardPrice_new.setVisibility(View.GONE);
                        }

                        tv_price_new.setText(spannableStringBuilder);
                        tv_price_new.setVisibility(View.VISIBLE);
                    } else {
                        tv_price_new.setVisibility(View.INVISIBLE);
                        groupUseCardPrice_new.setVisibility(View.GONE);
                    }

                    // This layout writes ranges with spaced " - " and bolds no runs, unlike the
                    // other package layout.
                    if (item.getPlan_start_time_min() != null && item.getPlan_start_time_min().equals(item.getPlan_start_time_max())) {
                        tv_time_new.setText(DateUtils2.formatDayRelativeTime(item.getPlan_start_time_min()));
                    } else if ((item.getPlan_start_time_min() != null && (!item.getPlan_start_time_min().equals(item.getPlan_start_time_max())))) {
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                        spannableStringBuilder.append(DateUtils2.formatDayRelativeTime(item.getPlan_start_time_min()))
                                .append(" - ")
                                .append(DateUtils2.isSameDay(item.getPlan_start_time_min(), item.getPlan_start_time_max())
                                        ? DateUtils2.formatTimeOnly(item.getPlan_start_time_max())
                                        : DateUtils2.formatDayRelativeTime(item.getPlan_start_time_max()));

                        tv_time_new.setText(spannableStringBuilder);
                    }
                    // Avatars load only from the first two rides, and only when both exist.
                    if (!CollectionUtils.isEmpty(item.getRides())) {
                        if (item.getRides().size() >= 2) {
                            RideItemInfoEntity ride_1 = item.getRides().get(0);
                            RideItemInfoEntity ride_2 = item.getRides().get(1);

                            if (ride_1 != null && ride_1.getPassenger_user_info() != null && !TextHelper.isEmpty(ride_1.getPassenger_user_info().getLogourl())) {
                                GlideImageUtils.loadWithPlaceholder(ride_1.getPassenger_user_info().getLogourl(), iv_user_head_one_new, R.drawable.ayq);
                            }
                            if (ride_2 != null && ride_2.getPassenger_user_info() != null && !TextHelper.isEmpty(ride_2.getPassenger_user_info().getLogourl())) {
                                GlideImageUtils.loadWithPlaceholder(ride_2.getPassenger_user_info().getLogourl(), iv_user_head_two_new, R.drawable.ayq);
                            }
                        }
                    }

                }
            } else if (items.get(position) instanceof DriverOrderListPackageModel) {
                DriverOrderListPackageModel model = (DriverOrderListPackageModel) items.get(position);

                itemView.setOnClickListener(view -> {
                    if (changeQuickRedirect != null) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model, view}, this, changeQuickRedirect, false, 6438, new Class[]{DriverOrderListPackageModel.class, View.class}, Void.TYPE);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }

                    if (clickListener != null && model != null && model.getPackEntity() != null) {
                        clickListener.onPackageClick(model.getPackEntity());
                    }
                });
                if (model != null) {
                    tv_title_new.setText(model.getPackCountStr());
                    String matchStr = model.getMatchStr();
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    tv_by_degrees_new.setTypeface(Typeface.DEFAULT_BOLD);
                    tv_by_degrees_new.setTextColor(Color.parseColor("#FF7700"));
                    // Types 1 and 2 show the match string bold; type 3 adds the acz prefix and
                    // bolds from index 2; other types add nothing before the tail.
                    switch (model.getMatchType()) {
                        case 1:
                        case 2:
                            spannableStringBuilder.append(String.valueOf(matchStr));
                            spannableStringBuilder.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            break;
                        case 3:
                            spannableStringBuilder.append(ResourceUtil.getInstance().getString(R.string.acz));
                            spannableStringBuilder.append(String.valueOf(matchStr));
                            spannableStringBuilder.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 2, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            break;
                    }

                    spannableStringBuilder.append(model.getMatchTailStr());
                    tv_by_degrees_new.setText(spannableStringBuilder);
                    // Match type 0 hides the badge even though the tail was appended.
                    tv_by_degrees_new.setVisibility(model.getMatchType() == 0 ? View.GONE : View.VISIBLE);
                    tv_total_people_new.setText(model.getTotalCountStr());

                    // Same price handling as the model branch of PackageRideViewHolder, written
                    // into the _new views.
                    if (model.isShowPrice()) {
                        SpannableStringBuilder spannableStringBuilderPrice = new SpannableStringBuilder(model.getPrice());
                        if (!TextUtils.isEmpty(spannableStringBuilderPrice)) {
                            spannableStringBuilderPrice.insert(1, ResourceUtil.getInstance().getString(R.string.a2y));
                        }

                        if (multiSelect && !TextUtils.isEmpty(model.getUserCardPrice())) {
                            SpannableStringBuilder useCardPriceBuilderNew = new SpannableStringBuilder(model.getUserCardPrice());
                            useCardPriceBuilderNew.insert(1, ResourceUtil.getInstance().getString(R.string.a2y));

                            spannableStringBuilderPrice.setSpan(new AbsoluteSizeSpan(ResourceUtil.getInstance().getDimensionPixelSize(R.dimen.gl)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            useCardPriceBuilderNew.setSpan(new AbsoluteSizeSpan(ResourceUtil.getInstance().getDimensionPixelSize(R.dimen.gh)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            tv_price_new.setTextSize(0, ResourceUtil.getInstance().getDimension(R.dimen.gm));
                            tvUseCardPrice_new.setText(useCardPriceBuilderNew);
                            groupUseCardPrice_new.setVisibility(View.VISIBLE);
                        } else {
                            spannableStringBuilderPrice.setSpan(new AbsoluteSizeSpan(ResourceUtil.getInstance().getDimensionPixelSize(R.dimen.gk)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_price_new.setTextSize(0, ResourceUtil.getInstance().getDimension(R.dimen.gj));
                            groupUseCardPrice_new.setVisibility(View.GONE);
                        }

                        tv_price_new.setText(spannableStringBuilderPrice);
                        tv_price_new.setVisibility(View.VISIBLE);
                    } else {
                        tv_price_new.setVisibility(View.GONE);
                        groupUseCardPrice_new.setVisibility(View.GONE);
                    }
                    // The title is bolded per run of digits, whitespace and separators, then shown
                    // in the time slot.
                    SpannableStringBuilder spannableStringBuilderTitle = new SpannableStringBuilder(model.getTitle());
                    Matcher matcher1 = Pattern.compile("[\\d\\s-:·]+").matcher(spannableStringBuilderTitle);
                    while (matcher1.find()) {
                        spannableStringBuilderTitle.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), matcher1.start(), matcher1.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tv_time_new.setText(spannableStringBuilderTitle);
                    // Stops at the third avatar or the first null, whichever comes first.
                    List<String> avators = model.getAvators();
                    for (int i = 0; i < avators.size(); i++) {
                        String avator = avators.get(i);
                        if (i > 1 || avator == null)
                            break;

                        if (i == 0) {
                            GlideImageUtils.loadWithPlaceholder(avator, iv_user_head_one_new, R.drawable.ayq);
                        } else {
                            GlideImageUtils.loadWithPlaceholder(avator, iv_user_head_two_new, R.drawable.ayq);
                        }
                    }
                }
            }
        }
    }

    /**
     * Ride row (type 1 and any other unmapped type); it is an inner class because its clicks and
     * tags read adapter state such as items, itemClickListener, activity and matchPercentText.
     */
    public class MultiBookingListViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        @BindView(R.id.iv_psg_photo)
        CircleImageView iv_psg_photo;
        @BindView(R.id.tv_psg_name)
        TextView tv_psg_name;
        @BindView(R.id.iv_psg_gender)
        CircleImageView iv_psg_gender;
        @BindView(R.id.tv_online)
        TextView tv_online;
        @BindView(R.id.iv_online)
        LottieAnimationView iv_online;

        @BindView(R.id.tv_profile_tags)
        TextView tv_profile_tags;

        @BindView(R.id.tv_psg_num)
        TextView tv_psg_num;
        @BindView(R.id.tv_paid)
        TextView tv_paid;
        @BindView(R.id.tv_psg_together_tag)
        TextView tv_psg_together_tag;
        @BindView(R.id.iv_ride_type_tag)
        ImageView iv_ride_type_tag;
        @BindView(R.id.tv_start_point)
        TextView tv_start_point;
        @BindView(R.id.tv_start_point_distance)
        TextView tv_start_point_distance;
        @BindView(R.id.tv_end_point)
        TextView tv_end_point;
        @BindView(R.id.tv_end_point_distance)
        TextView tv_end_point_distance;
        @BindView(R.id.tv_extra_price)
        TextView tv_extra_price;
        @BindView(R.id.tv_thank_fee_price)
        TextView tv_thank_fee_price;
        @BindView(R.id.tvUseCardPrice)
        TextView tvUseCardPrice;
        @BindView(R.id.groupUseCardPrice)
        Group groupUseCardPrice;
        @BindView(R.id.tv_ride_price)
        TextView tv_ride_price;
        @BindView(R.id.tv_ride_time_and_num)
        TextView tv_ride_time_and_num;
        @BindView(R.id.rvRemarks)
        RecyclerView rvRemarks;
        @BindView(R.id.flexbox_layout)
        FlexboxLayout flexbox_layout;
        @BindView(R.id.ivNewTag)
        ImageView ivNewTag;
        @BindView(R.id.viewBg)
        View viewBg;
        @BindView(R.id.ivReadTag)
        TextView ivReadTag;
        @BindView(R.id.tv_received)
        TextView tvReceivedTag;
        @BindView(R.id.tv_driver_coupon)
        TextView tvDriverCoupon;
        @BindView(R.id.tv_care_free_tag)
        TextView tv_care_free_tag;
        @BindView(R.id.tv_driver_subsidy)
        TextView tv_driver_subsidy;
        @BindView(R.id.tv_match_degree)
        TextView tv_match_degree;
        @BindView(R.id.cl_ride_container)
        ConstraintLayout cl_ride_container;

        @BindView(R.id.bubble_new_driver_guide)
        public CustomBubbleView customBubbleView;

        @BindView(R.id.tvHighWayRemarkTag)
        TextView tvHighWayRemarkTag;

        @BindView(R.id.ivTagAISubsidy)
        ImageView ivTagAISubsidy;
        /**
         * Each row owns its remark adapter; bind hands it a new remark list for RideItemInfoEntity
         * items.
         */
        CommonRemarkAdapter remarkAdapter;

        /**
         * Rides form one rounded card across rows: a lone item gets c35 with 16dp bottom padding,
         * the first by_, the last byd with 16dp bottom padding, and the rest byb.
         */
        public void applyPositionBackground(boolean isFirst, boolean isLast, boolean isSingle) {
            if (changeQuickRedirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{isFirst, isLast, isSingle}, this, changeQuickRedirect, false, 6428, new Class[]{boolean.class, boolean.class, boolean.class}, Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
            }

            // Single is tested first because a one-item list is also first and last.
            if (isSingle) {
                this.itemView.setBackgroundResource(R.drawable.c35);
                this.itemView.setPadding(0, 0, 0, (int) ScreenUtil.dpToPx(16));
            } else if (isFirst) {
                this.itemView.setBackgroundResource(R.drawable.by_);
                this.itemView.setPadding(0, 0, 0, 0);
            } else if (isLast) {
                this.itemView.setBackgroundResource(R.drawable.byd);
                // 16dp goes through a different converter here than in the single case; both aim
                // at the same bottom spacing.
                this.itemView.setPadding(0, 0, 0, DensityUtils.dip2px(this.itemView.getContext(), 16f));
            } else {
                this.itemView.setBackgroundResource(R.drawable.byb);
                this.itemView.setPadding(0, 0, 0, 0);
            }
        }

        /**
         * Views are bound, the remark list is set up, and the two click handlers are attached
         * once; bind later changes content only.
         */
        public MultiBookingListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Remarks flow left to right and wrap onto new lines, chip style.
            remarkAdapter = new CommonRemarkAdapter();
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(itemView.getContext());
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
            rvRemarks.setLayoutManager(flexboxLayoutManager);
            rvRemarks.setAdapter(remarkAdapter);

            // The click resolves the current adapter position and item when clicked, so it follows
            // list changes without being reattached.
            itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (changeQuickRedirect != null) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6432, new Class[]{View.class}, Void.TYPE);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }
                    // Each click is reported to the tracking helper before the position checks,
                    // even when no callback follows.
                    CydeZaHelper.trackClick(view);

                    // The position must lie inside the current list and point to a non-null item;
                    // otherwise nothing is reported to the listener.
                    int adapterPosition = getAdapterPosition();
                    if (itemClickListener != null
                            && items != null
                            && adapterPosition >= 0
                            && adapterPosition < items.size()
                            && items.get(adapterPosition) != null) {
                        if (items.get(adapterPosition) instanceof RideItemInfoEntity) {
                            // The two distance arguments are whatever text the row currently shows
                            // in those views, which for raw rides is the business names and for
                            // normal models the address model's distances.
                            itemClickListener.onItemClick(view, (RideItemInfoEntity) items.get(adapterPosition), tv_start_point_distance.getText().toString(), tv_end_point_distance.getText().toString(), adapterPosition);
                        } else if (items.get(adapterPosition) instanceof DriverOrderListNormalModel
                                && ((DriverOrderListNormalModel) items.get(adapterPosition)).getRide() != null) {
                            // Normal models are reported only when they carry a ride.
                            itemClickListener.onNormalItemClick(view, (DriverOrderListNormalModel) items.get(adapterPosition), tv_start_point_distance.getText().toString(), tv_end_point_distance.getText().toString(), adapterPosition);
                        }
                    }
                }
            });

            // Avatar clicks follow the same position checks and report the ride, or for normal
            // models the ride inside them.
            iv_psg_photo.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (changeQuickRedirect != null) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6433, new Class[]{View.class}, Void.TYPE);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }
                    CydeZaHelper.trackClick(view);

                    int adapterPosition = getAdapterPosition();
                    if (itemClickListener != null
                            && items != null
                            && adapterPosition >= 0
                            && adapterPosition < items.size() && items.get(adapterPosition) != null) {
                        if (items.get(adapterPosition) instanceof RideItemInfoEntity) {
                            itemClickListener.onAvatarClick(view, (RideItemInfoEntity) items.get(adapterPosition));
                        } else if (items.get(adapterPosition) instanceof DriverOrderListNormalModel
                                && ((DriverOrderListNormalModel) items.get(adapterPosition)).getRide() != null) {
                            itemClickListener.onAvatarClick(view, ((DriverOrderListNormalModel) items.get(adapterPosition)).getRide());
                        }
                    }

                }
            });

            // The marker is attached only if it exists when the row is created;
            // updateRideTagDrawable later does not reach this row.
            if (rideTagDrawable != null) {
                tv_start_point.setCompoundDrawables(rideTagDrawable, null, null, null);
            }

            tv_ride_price.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
            tvUseCardPrice.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
        }

        /**
         * Draws either a raw RideItemInfoEntity or a prepared DriverOrderListNormalModel; other
         * item classes leave the row as last bound.
         */
        public void bind(T item, boolean multiSelection) {
            if (changeQuickRedirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item, multiSelection}, this, changeQuickRedirect, false, 6429, new Class[]{BookingItemType.class, boolean.class}, Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
            }

            if (item instanceof RideItemInfoEntity) {
                RideItemInfoEntity rideItemInfoEntity = (RideItemInfoEntity) item;
                if (rideItemInfoEntity != null) {
                    // For type 7 rides the managed flag means single_ride is 0; for other types it
                    // means a price info object is present; it then chooses between the cj8 and
                    // cj6 tags.
                    boolean isOnLedManage = (rideItemInfoEntity.getType() == 7
                            ? rideItemInfoEntity.getSingle_ride() == 0
                            : rideItemInfoEntity.getMride_price_info() != null);

                    // The guide bubble is hidden first so a recycled row does not keep it;
                    // showRideSubTypeTag may show it again below.
                    if (customBubbleView != null && customBubbleView.getVisibility() == View.VISIBLE) {
                        customBubbleView.setVisibility(View.GONE);
                    }

                    // The paid tag shows for passenger status 13 or quick pass 1, the same test
                    // that adds the paid remark later.
                    if (rideItemInfoEntity.getPassenger_status() == 13
                            || rideItemInfoEntity.getQuick_pass() == 1) {
                        tv_paid.setVisibility(View.VISIBLE);
                    } else {
                        tv_paid.setVisibility(View.GONE);
                    }

                    // Only special ride type 0 gets a ride type tag, and that call also writes the
                    // ride's order type.
                    if (rideItemInfoEntity.getSpecial_ride_type() == 0) {
                        iv_ride_type_tag.setVisibility(View.VISIBLE);
                        applyRideTypeTag(this, rideItemInfoEntity, isOnLedManage);
                    } else {
                        iv_ride_type_tag.setVisibility(View.GONE);
                    }

                    MapPointEntity from_poi = rideItemInfoEntity.getFrom_poi();
                    MapPointEntity to_poi = rideItemInfoEntity.getTo_poi();


                    StringBuilder startAddressTitle = new StringBuilder();
                    StringBuilder endAddressTitle = new StringBuilder();

                    String startShortAddress = "";
                    String endShortAddress = "";
                    String startAreaShortAddress = "";
                    String endAreaShortAddress = "";
                    // types 7 and 11 show "city · area address"
                    if (rideItemInfoEntity.getType() == 7 || rideItemInfoEntity.getType() == 11) {
                        // For types 7 and 11 the line becomes city, " · ", then area and short
                        // address: city C, area A, short S give "C · AS"; the separator stays even
                        // when the city name is missing.
                        if (from_poi != null) {
                            startAddressTitle.append(from_poi.getCity() != null && !TextHelper.isEmpty(from_poi.getCity().getCityName()) ? from_poi.getCity().getCityName() : "")
                                    .append(" · ");
                            if (from_poi.getCity() != null && !TextHelper.isEmpty(from_poi.getShort_address())
                                    && !TextHelper.isEmpty(from_poi.getCity().getArea_name())) {
                                // The area is skipped when the short address already contains it,
                                // so "A Road" with area "A" gives "C · A Road" instead of "C · AA
                                // Road".
                                if (!from_poi.getShort_address().contains(from_poi.getCity().getArea_name())) {
                                    startAddressTitle.append(from_poi.getCity().getArea_name());
                                }
                            }
                            startAddressTitle.append(from_poi.getShort_address());
                            startAreaShortAddress = !TextHelper.isEmpty(from_poi.getBusiness()) ? from_poi.getBusiness() : "";
                        }
                        if (to_poi != null) {
                            endAddressTitle.append(to_poi.getCity() != null && !TextHelper.isEmpty(to_poi.getCity().getCityName()) ? to_poi.getCity().getCityName() : "")
                                    .append(" · ");
                            if (to_poi.getCity() != null && !TextHelper.isEmpty(to_poi.getShort_address())
                                    && !TextHelper.isEmpty(to_poi.getCity().getArea_name())) {
                                if (!to_poi.getShort_address().contains(to_poi.getCity().getArea_name())) {
                                    endAddressTitle.append(to_poi.getCity().getArea_name());
                                }
                            }
                            endAddressTitle.append(to_poi.getShort_address());
                            endAreaShortAddress = !TextHelper.isEmpty(to_poi.getBusiness()) ? to_poi.getBusiness() : "";
                        }
                    } else {
                        // Other types show only the short addresses; in both cases the distance
                        // views receive the business names, empty when missing.
                        startShortAddress = from_poi != null && !TextHelper.isEmpty(from_poi.getShort_address()) ? from_poi.getShort_address() : "";
                        endShortAddress = to_poi != null && !TextHelper.isEmpty(to_poi.getShort_address()) ? to_poi.getShort_address() : "";

                        startAreaShortAddress = from_poi != null && !TextHelper.isEmpty(from_poi.getBusiness()) ? from_poi.getBusiness() : "";
                        endAreaShortAddress = to_poi != null && !TextHelper.isEmpty(to_poi.getBusiness()) ? to_poi.getBusiness() : "";
                    }
                    // The city-style title wins whenever it was built; otherwise the short address
                    // is shown.
                    tv_start_point.setText(!TextUtils.isEmpty(startAddressTitle) ? startAddressTitle : startShortAddress);
                    tv_start_point_distance.setText(startAreaShortAddress);

                    tv_end_point.setText(!TextUtils.isEmpty(endAddressTitle) ? endAddressTitle : endShortAddress);
                    tv_end_point_distance.setText(endAreaShortAddress);

                    // The driver's received price is in yuan and formatted by formatFloat; the card price is in
                    // hundredths (formatIntHundredths) and joins it only when the card
                    // price is positive and multi-selection is on.
                    SpannableStringBuilder spannableStringBuilderRidePrice = new SpannableStringBuilder();
                    // The price is the a2x string followed by the formatted driver price.
                    spannableStringBuilderRidePrice.append(activity.getString(R.string.a2x)).append(NumberFormatUtil.formatFloat(rideItemInfoEntity.getDriver_received_price()));

                    // The card price needs both a positive value and multi-selection; the main
                    // price's first two characters then use gl, the card price's gh, and the text
                    // size gm.
                    if (rideItemInfoEntity.getUse_card_price() > 0 && multiSelection) {

                        SpannableStringBuilder spannableStringBuilderPrice = new SpannableStringBuilder();
                        spannableStringBuilderPrice.append(activity.getString(R.string.a2x)).append(NumberFormatUtil.formatIntHundredths(rideItemInfoEntity.getUse_card_price()));

                        spannableStringBuilderPrice.setSpan(new AbsoluteSizeSpan(ResourceUtil.getInstance().getDimensionPixelSize(R.dimen.gh)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilderRidePrice.setSpan(new AbsoluteSizeSpan(ResourceUtil.getInstance().getDimensionPixelSize(R.dimen.gl)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        tv_ride_price.setTextSize(0, ResourceUtil.getInstance().getDimension(R.dimen.gm));
                        tvUseCardPrice.setText(spannableStringBuilderPrice);
                        groupUseCardPrice.setVisibility(View.VISIBLE);

                    } else {
                        // Without it the first two characters use gk, the size is gj, and the card
                        // group is hidden.
                        spannableStringBuilderRidePrice.setSpan(new AbsoluteSizeSpan(ResourceUtil.getInstance().getDimensionPixelSize(R.dimen.gk)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_ride_price.setTextSize(0, ResourceUtil.getInstance().getDimension(R.dimen.gj));
                        groupUseCardPrice.setVisibility(View.GONE);
                    }

                    tv_ride_price.setText(spannableStringBuilderRidePrice);
                    // The AI subsidy tag is delegated to DCityOrderListAdapter with the ride's
                    // flag.
                    boolean isShowAISubsidy = rideItemInfoEntity.isAISubsidyState();
                    DCityOrderListAdapter.showAiSubsidyTag(tv_ride_price, ivTagAISubsidy, isShowAISubsidy);

                    // The extra-price and thanks tags each show only with non-empty text.
                    if (TextHelper.isEmpty(rideItemInfoEntity.getPriceText())) {
                        tv_extra_price.setVisibility(View.GONE);
                    } else {
                        tv_extra_price.setVisibility(View.VISIBLE);
                        tv_extra_price.setText(rideItemInfoEntity.getPriceText());
                    }
                    if (TextHelper.isEmpty(rideItemInfoEntity.getThanksText())) {
                        tv_thank_fee_price.setVisibility(View.GONE);
                    } else {
                        tv_thank_fee_price.setVisibility(View.VISIBLE);
                        tv_thank_fee_price.setText(rideItemInfoEntity.getThanksText());
                    }

                    SpannableStringBuilder time = new SpannableStringBuilder();
                    // A stored wish time is looked up under the current user id, "_" and the ride
                    // id; when present it replaces the ride's times on the entity itself, so the
                    // change stays after binding.
                    String wishTime = WishStore.getWish(UserManager.getUserId() + "_" + rideItemInfoEntity.getId());
                    // The single-time form is used unless the ride is type 7 or shows time periods
                    // ("1"), and both window bounds exist; only then is the available window
                    // shown.
                    if ((rideItemInfoEntity.getType() != 7 && !"1".equals(rideItemInfoEntity.getTime_periods_show()))
                            || TextHelper.isEmpty(rideItemInfoEntity.getAvailable_start_time_from())
                            || TextHelper.isEmpty(rideItemInfoEntity.getAvailable_start_time_to())) {

                        if (!TextHelper.isEmpty(wishTime)) {
                            rideItemInfoEntity.setPlan_start_time(wishTime);
                        }

                        // Time type 0 shows a relative start time with a fixed suffix, type 1 a
                        // today-or-tomorrow time with another fixed suffix, and any other type
                        // either the wish time or a window built from the start time and
                        // time_scale_mins.
                        switch (rideItemInfoEntity.getTime_type()) {
                            case 0:
                                time.append(DateUtils2.formatDayRelativeTime(rideItemInfoEntity.getPlan_start_time()))
                                        .append(" 出发");
                                break;
                            case 1:
                                time.append(DateUtils2.formatTodayOrTomorrowTime(rideItemInfoEntity.getPlan_start_time()))
                                        .append("前 随时可走");
                                break;
                            default:
                                if (!TextHelper.isEmpty(wishTime)) {
                                    time.append(DateUtils2.formatDayRelativeTime(rideItemInfoEntity.getPlan_start_time()))
                                            .append(" 出发");
                                } else {
                                    time.append(DateUtils2
                                            .formatTripWindowAlt(rideItemInfoEntity.getPlan_start_time(),
                                                    rideItemInfoEntity.getTime_scale_mins()));
                                }
                                break;
                        }

                    } else {
                        // A wish time collapses the window to one instant, so the equal-bounds
                        // branch below shows a single time.
                        if (!TextHelper.isEmpty(wishTime)) {
                            rideItemInfoEntity.setAvailable_start_time_from(wishTime);
                            rideItemInfoEntity.setAvailable_start_time_to(wishTime);
                        }

                        if (TextHelper.isEqual(rideItemInfoEntity.getAvailable_start_time_from(), rideItemInfoEntity.getAvailable_start_time_to())) {
                            time.append(DateUtils2.formatDayRelativeTime(rideItemInfoEntity.getAvailable_start_time_from()));
                        } else {
                            // For different bounds the end shows only its time when on the same
                            // day, otherwise its full relative form.
                            time.append(DateUtils2.formatDayRelativeTime(rideItemInfoEntity.getAvailable_start_time_from()))
                                    .append(" - ")
                                    .append(DateUtils2.isSameDay(rideItemInfoEntity.getAvailable_start_time_from(), rideItemInfoEntity.getAvailable_start_time_to())
                                            ? DateUtils2.formatTimeOnly(rideItemInfoEntity.getAvailable_start_time_to()) : DateUtils2.formatDayRelativeTime(rideItemInfoEntity.getAvailable_start_time_to()));

                        }

                    }
                    // Runs of digits, whitespace, hyphens, colons and middle dots are bolded, so
                    // times and ranges stand out from the surrounding words.
                    Matcher matcher = Pattern.compile("[\\d\\s-:·]+").matcher(time);
                    while (matcher.find()) {
                        time.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    tv_ride_time_and_num.setText(time);
                    // Uses the adapter-wide matchPercentText as the badge tail, then gives time
                    // and badge the same size.
                    applyMatchDegree(tv_match_degree, rideItemInfoEntity.getMatch_percent(), matchPercentText);
                    applyTextSize(tv_ride_time_and_num, tv_match_degree);
                    tv_psg_num.setVisibility(View.VISIBLE);
                    // The person count is always shown, followed by a fixed unit.
                    tv_psg_num.setText(rideItemInfoEntity.getPerson_num() + "人");

                    // With passenger info the avatar loads through the default-avatar loader, and
                    // the online line shows only with a non-empty title.
                    UserItemInfoEntity psgUserInfo = rideItemInfoEntity.getPassenger_user_info();
                    if (psgUserInfo != null) {
                        GlideImageUtils.loadWithDefaultAvatar(psgUserInfo.getLogourl(), iv_psg_photo);

                        if (!TextUtils.isEmpty(psgUserInfo.getOnlineTitle())) {
                            tv_online.setText(psgUserInfo.getOnlineTitle());
                            tv_online.setVisibility(View.VISIBLE);
                            // Online state 0 uses the ig color and hides the animation; any other
                            // state uses c2 and plays it.
                            if (psgUserInfo.getOnlineState() == 0) {
                                tv_online.setTextColor(ContextCompat.getColor(tv_online.getContext(), R.color.ig));
                                iv_online.setVisibility(View.GONE);
                            } else {
                                tv_online.setTextColor(ContextCompat.getColor(tv_online.getContext(), R.color.c2));
                                iv_online.setVisibility(View.VISIBLE);
                                // A running animation is cancelled before playAnimation so it
                                // restarts from the beginning.
                                iv_online.setAnimation("lottie/onlineState/data.json");
                                if (iv_online.isAnimating()) {
                                    iv_online.cancelAnimation();
                                }
                                iv_online.playAnimation();
                            }
                        } else {
                            tv_online.setVisibility(View.GONE);
                            iv_online.setVisibility(View.GONE);
                            if (iv_online.isAnimating()) {
                                iv_online.cancelAnimation();
                            }
                        }
                    } else {
                        // Without passenger info the default avatar is shown and the online and
                        // gender views are hidden.
                        GlideImageUtils.loadWithDefaultAvatar(null, iv_psg_photo);
                        tv_online.setVisibility(View.GONE);
                        iv_online.setVisibility(View.GONE);
                        iv_psg_gender.setVisibility(View.GONE);
                    }
                    // The name is cut to 6 characters with an ellipsis; a missing name clears the
                    // text.
                    tv_psg_name.setText(psgUserInfo != null && !TextHelper.isEmpty(psgUserInfo.getNameForShow())
                            ? TextHelper.truncateWithEllipsis(psgUserInfo.getNameForShow(), 6) : "");

                    // Tags are joined with " | "; for example friend plus a 98 rate gives the
                    // friend label, " | ", the hk text and "98%".
                    StringBuilder profileTagsText = new StringBuilder();

                    if (psgUserInfo != null) {
                        if (psgUserInfo.getFriend_state() == 1) {
                            if (profileTagsText != null && profileTagsText.length() > 0) {
                                profileTagsText.append(" | ");
                            }
                            profileTagsText.append("好友");
                        }
                        // While credit details are on and the passenger has credit points past the
                        // evaluation time, only a highlighted credit range adds a tag, and the
                        // favorable rate is not shown even if that range is not highlighted.
                        if (creditListDetailShow && psgUserInfo.getCredit_points() != null && psgUserInfo.getIs_evaluation_time_pass() == 1) {
                            CreditPointEntity entity = CreditPointManager.findCreditPointRange(psgUserInfo.getCredit_points());
                            if (entity != null && entity.getHighlight() == 1) {
                                if (profileTagsText != null && profileTagsText.length() > 0) {
                                    profileTagsText.append(" | ");
                                }
                                profileTagsText.append("信用")
                                        .append(entity.getTitle());
                            }
                        } else if (!TextUtils.isEmpty(psgUserInfo.getFavorable_rate())) {
                            if (profileTagsText != null && profileTagsText.length() > 0) {
                                profileTagsText.append(" | ");
                            }
                            profileTagsText.append(ResourceUtil.getInstance().getString(R.string.hk))
                                    .append(psgUserInfo.getFavorable_rate())
                                    .append("%");
                        }
                    }
                    tv_profile_tags.setText(profileTagsText);

                    // A company-days count of 0 or more shows a day label; a missing relationship
                    // or a negative count hides the tag.
                    UserRelationEntity relationship = rideItemInfoEntity.getRelationship();
                    if (relationship != null && relationship.getBe_company_days() >= 0) {
                        tv_psg_together_tag.setText(TextHelper.relativeDayLabel(relationship.getBe_company_days()));
                        tv_psg_together_tag.setVisibility(View.VISIBLE);
                    } else {
                        tv_psg_together_tag.setVisibility(View.GONE);
                    }

                    // The new and read tags follow their two flags independently, so both can show
                    // at once.
                    if (rideItemInfoEntity.isNew())
                        ivNewTag.setVisibility(View.VISIBLE);
                    else ivNewTag.setVisibility(View.GONE);
                    if (rideItemInfoEntity.isHasRead())
                        ivReadTag.setVisibility(View.VISIBLE);
                    else ivReadTag.setVisibility(View.GONE);

                    // Status -1 hides the tag; 1 shows one label in #6C757E on kb; any other
                    // status shows the other label in #ffffff on kd.
                    if (rideItemInfoEntity.getBid_ride_status() != -1) {
                        tvReceivedTag.setVisibility(View.VISIBLE);
                        tvReceivedTag.setText(rideItemInfoEntity.getBid_ride_status() == 1 ? "已接单" : "待接单");
                        tvReceivedTag.setTextColor(Color.parseColor(rideItemInfoEntity.getBid_ride_status() == 1 ? "#6C757E" : "#ffffff"));
                        tvReceivedTag.setBackgroundResource(rideItemInfoEntity.getBid_ride_status() == 1 ? R.drawable.kb : R.drawable.kd);
                    } else {
                        tvReceivedTag.setVisibility(View.GONE);
                    }
                    //现金券
                    if (!TextUtils.isEmpty(rideItemInfoEntity.getCash_coupon_content())) {
                        // The coupon tag shows only with non-empty coupon text.
                        tvDriverCoupon.setText(rideItemInfoEntity.getCash_coupon_content());
                        tvDriverCoupon.setVisibility(View.VISIBLE);
                    } else {
                        tvDriverCoupon.setVisibility(View.GONE);
                    }

                    //Care Free&平台补贴
                    List<SubsidyInfo> subsidyInfo = rideItemInfoEntity.getSubsidies();
                    // Both subsidy tags are hidden first so that only subsidies in this ride can
                    // show them.
                    tv_care_free_tag.setVisibility(View.GONE);
                    tv_driver_subsidy.setVisibility(View.GONE);

                    if (!ListUtil.isEmpty(subsidyInfo)) {
                        for (SubsidyInfo info : subsidyInfo) {
                            // Only subsidies with a positive price count; a later subsidy of the
                            // same kind overwrites the earlier text, and prices are cut to long
                            // before formatting.
                            if (info != null && info.getSubsidyPrice() > 0) {
                                if (StringUtil.isEquals(info.getSubsidyType(), "CAREFREE")) {
                                    tv_care_free_tag.setText(String.format(ResourceUtil.getInstance().getString(R.string.xp), NumberFormatUtil.formatLongPlainOne((long) info.getSubsidyPrice())));
                                    tv_care_free_tag.setVisibility(View.VISIBLE);
                                } else {
                                    // Regular and eco-regular subsidies show only when the ride's
                                    // platform subsidy type is 2; CAREFREE shows whatever that
                                    // type is.
                                    if (rideItemInfoEntity.getPlatform_subsidy_type() == 2) {
                                        if (StringUtil.isEquals(info.getSubsidyType(), "REGULAR")) {
                                            tv_driver_subsidy.setText(String.format(ResourceUtil.getInstance().getString(R.string.xq), NumberFormatUtil.formatLongPlainOne((long) info.getSubsidyPrice())));
                                            tv_driver_subsidy.setVisibility(View.VISIBLE);
                                        } else if (StringUtil.isEquals(info.getSubsidyType(), "ECO_REGULAR")) {
                                            tv_driver_subsidy.setText(String.format(ResourceUtil.getInstance().getString(R.string.r9), NumberFormatUtil.formatLongPlainOne((long) info.getSubsidyPrice())));
                                            tv_driver_subsidy.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The highway fee tag shows only with a non-empty label.
                    if (!TextHelper.isEmpty(rideItemInfoEntity.getPayHighwayFeeLabel())) {
                        tvHighWayRemarkTag.setText(rideItemInfoEntity.getPayHighwayFeeLabel());
                        tvHighWayRemarkTag.setVisibility(View.VISIBLE);
                    } else {
                        tvHighWayRemarkTag.setVisibility(View.GONE);
                    }
                    // The flexbox is hidden for every ride; the remarks list takes its place.
                    flexbox_layout.setVisibility(View.GONE);
                    // Remarks are added in a fixed order: persons, paid, thanks, extra price,
                    // subsidies, coupon, highway fee, station, company days, then each remaining
                    // comment; the second argument is a kind code passed to the remark adapter.
                    List<RemarkEntity> entityList = new ArrayList<>();
                    //乘客人数
                    if (rideItemInfoEntity.getPerson_num() > 0)
                        entityList.add(new RemarkEntity(rideItemInfoEntity.getPerson_num() + "人", 1));
                    //是否支付
                    if (rideItemInfoEntity.getPassenger_status() == 13 ||
                            rideItemInfoEntity.getQuick_pass() == 1) entityList.add(new RemarkEntity("已支付", 2));
                    //谢意费
                    if (!TextUtils.isEmpty(rideItemInfoEntity.getThanksText()))
                        entityList.add(new RemarkEntity(rideItemInfoEntity.getThanksText(), 3));
                    //超出部分
                    if (!TextUtils.isEmpty(rideItemInfoEntity.getPriceText()))
                        entityList.add(new RemarkEntity(rideItemInfoEntity.getPriceText(), 3));

                    // The same subsidy rules as the tags above decide which subsidy remarks are
                    // added.
                    List<SubsidyInfo> subsidies = rideItemInfoEntity.getSubsidies();
                    RemarkEntity subsidyRemark = new RemarkEntity("", 3);
                    if (!CollectionUtils.isEmpty(subsidies)) {
                        for (SubsidyInfo info : subsidies) {
                            if (info != null && info.getSubsidyPrice() > 0) {
                                // A fresh remark is made for each subsidy so entries added earlier
                                // keep their own content.
                                subsidyRemark = new RemarkEntity("", 3);
                                if (TextHelper.isEqual(info.getSubsidyType(), "CAREFREE")) {
                                    subsidyRemark.setContent(String.format(ResourceUtil.getInstance().getString(R.string.xp), NumberFormatUtil.formatLongPlainOne((long) info.getSubsidyPrice())));
                                    entityList.add(subsidyRemark);
                                } else {
                                    if (rideItemInfoEntity.getPlatform_subsidy_type() == 2) {
                                        if (TextHelper.isEqual(info.getSubsidyType(), "REGULAR")) {
                                            subsidyRemark.setContent(String.format(ResourceUtil.getInstance().getString(R.string.xq), NumberFormatUtil.formatLongPlainOne((long) info.getSubsidyPrice())));
                                            entityList.add(subsidyRemark);
                                        } else if (TextHelper.isEqual(info.getSubsidyType(), "ECO_REGULAR")) {
                                            subsidyRemark.setContent(String.format(ResourceUtil.getInstance().getString(R.string.r9), NumberFormatUtil.formatLongPlainOne((long) info.getSubsidyPrice())));
                                            entityList.add(subsidyRemark);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(rideItemInfoEntity.getCash_coupon_content()))
                        entityList.add(new RemarkEntity(rideItemInfoEntity.getCash_coupon_content(), 3));

                    if (!TextUtils.isEmpty(rideItemInfoEntity.getPayHighwayFeeLabel()))
                        entityList.add(new RemarkEntity(rideItemInfoEntity.getPayHighwayFeeLabel(), 4));

                    if (!TextUtils.isEmpty(rideItemInfoEntity.getStationLabel()))
                        entityList.add(new RemarkEntity(rideItemInfoEntity.getStationLabel(), 5));

                    if (rideItemInfoEntity.getRelationship() != null && rideItemInfoEntity.getRelationship().getBe_company_days() >= 0) {
                        entityList.add(new RemarkEntity(TextHelper.relativeDayLabel(rideItemInfoEntity.getRelationship().getBe_company_days()), 1));
                    }

                    if (!TextUtils.isEmpty(rideItemInfoEntity.getRemaining_comment())) {
                        // Comments are split on the full-width semicolon and empty pieces are
                        // dropped: "a；；b" gives the remarks "a" and "b".
                        String[] remainingComments = rideItemInfoEntity.getRemaining_comment().split("；");
                        for (String item1 : remainingComments) {
                            if (!TextUtils.isEmpty(item1))
                                entityList.add(new RemarkEntity(item1, 1));
                        }
                    }

                    // The list is shown whenever any remark exists, which includes every ride with
                    // a positive person count.
                    if (!CollectionUtils.isEmpty(entityList) && remarkAdapter != null) {
                        rvRemarks.setVisibility(View.VISIBLE);
                        remarkAdapter.setRemarks(entityList);
                    } else {
                        rvRemarks.setVisibility(View.GONE);
                    }
                }
            } else if (item instanceof DriverOrderListNormalModel) {
                // Normal models come with ready strings, so this branch mostly copies text and
                // styles it.
                DriverOrderListNormalModel model = (DriverOrderListNormalModel) item;
                if (model != null) {
                    if (customBubbleView != null && customBubbleView.getVisibility() == View.VISIBLE) {
                        customBubbleView.setVisibility(View.GONE);
                    }

                    // The title goes into the time slot with its digit and separator runs in bold.
                    SpannableStringBuilder spannable = SpannableStringBuilder.valueOf(model.getTitle());
                    Matcher matcher1 = Pattern.compile("[\\d\\s-:·]+").matcher(spannable);
                    while (matcher1.find()) {
                        spannable.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), matcher1.start(), matcher1.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tv_ride_time_and_num.setText(spannable);

                    // The match badge comes from the model's type, string and tail; see
                    // applyMatchDegreeWithTail.
                    applyMatchDegreeWithTail(tv_match_degree, model.getMatchType(), model.getMatchStr(), model.getMatchTailStr());
                    applyTextSize(tv_ride_time_and_num, tv_match_degree);
                    // Both prices are taken as given strings; a non-empty main price gets the a2y
                    // string after its first character.
                    SpannableStringBuilder spannableStringBuilderPrice = new SpannableStringBuilder(model.getPrice());
                    SpannableStringBuilder spannableStringBuilderUseCardPrice = new SpannableStringBuilder(model.getUserCardPrice());

                    if (!TextUtils.isEmpty(spannableStringBuilderPrice)) {
                        spannableStringBuilderPrice.insert(1, ResourceUtil.getInstance().getString(R.string.a2y));
                    }

                    // The card price shows only when non-empty and in multi-select mode, and is
                    // sized like the raw-ride case.
                    if (!TextUtils.isEmpty(spannableStringBuilderUseCardPrice) && multiSelection) {
                        if (!TextUtils.isEmpty(spannableStringBuilderPrice)) {
                            spannableStringBuilderPrice.setSpan(new AbsoluteSizeSpan(ResourceUtil.getInstance().getDimensionPixelSize(R.dimen.gl)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        spannableStringBuilderUseCardPrice.insert(1, ResourceUtil.getInstance().getString(R.string.a2y));
                        spannableStringBuilderUseCardPrice.setSpan(new AbsoluteSizeSpan(ResourceUtil.getInstance().getDimensionPixelSize(R.dimen.gh)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        tv_ride_price.setTextSize(0, ResourceUtil.getInstance().getDimension(R.dimen.gm));
                        tv_ride_price.setText(spannableStringBuilderPrice);
                        tvUseCardPrice.setText(spannableStringBuilderUseCardPrice);
                        groupUseCardPrice.setVisibility(View.VISIBLE);

                    } else {
                        // The size span is applied only to a non-empty price, since a span over
                        // indices 0 to 2 needs at least two characters.
                        if (!TextUtils.isEmpty(spannableStringBuilderPrice)) {
                            spannableStringBuilderPrice.setSpan(new AbsoluteSizeSpan(ResourceUtil.getInstance().getDimensionPixelSize(R.dimen.gk)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        tv_ride_price.setTextSize(0, ResourceUtil.getInstance().getDimension(R.dimen.gj));
                        tv_ride_price.setText(spannableStringBuilderPrice);
                        groupUseCardPrice.setVisibility(View.GONE);

                    }
                    // Without an address model the address and distance views keep their previous
                    // text.
                    RouteAddressModel addressModel = model.getAddressModel();
                    if (addressModel != null) {
                        tv_start_point.setText(addressModel.getStartAddress());
                        tv_start_point_distance.setText(addressModel.getStartDistance());

                        tv_end_point.setText(addressModel.getEndAddress());
                        tv_end_point_distance.setText(addressModel.getEndDistance());

                    }

                    flexbox_layout.setVisibility(View.GONE);

                    // Only the list's visibility follows the model's remark list; the remark
                    // adapter is not given new data here.
                    if (!CollectionUtils.isEmpty(model.getRemarkList())) {
                        rvRemarks.setVisibility(View.VISIBLE);
                    } else {
                        rvRemarks.setVisibility(View.GONE);
                    }
                    // Avatar and name come from the model's user info.
                    bindRouteUser(model.getUserInfo());
                    boolean isShowAISubsidy = model.isAiPriceValid();
                    DCityOrderListAdapter.showAiSubsidyTag(tv_ride_price, ivTagAISubsidy, isShowAISubsidy);

                    // The model is expected to carry a ride here, since its special ride type is
                    // read directly.
                    if (model.getRide().getSpecial_ride_type() == 0) {
                        iv_ride_type_tag.setVisibility(View.VISIBLE);
                        applyNormalModelRideTypeTag(this, model);
                    } else {
                        iv_ride_type_tag.setVisibility(View.GONE);
                    }

                    // flag type: 0 none, 1 new, 2 read
                    switch (model.getFlagType()) {
                        // Flag type 0 hides both tags, 1 shows new, 2 shows read; other values
                        // leave both as last bound.
                        case 0:
                            ivNewTag.setVisibility(View.GONE);
                            ivReadTag.setVisibility(View.GONE);
                            break;
                        case 1:
                            ivNewTag.setVisibility(View.VISIBLE);
                            ivReadTag.setVisibility(View.GONE);
                            break;
                        case 2:
                            ivNewTag.setVisibility(View.GONE);
                            ivReadTag.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        }

        /**
         * A null user only hides the gender view and leaves the avatar and name as last bound.
         */
        private void bindRouteUser(RouteUserInfoModel user) {
            if (changeQuickRedirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, 6430, new Class[]{RouteUserInfoModel.class}, Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            if (user == null) {
                iv_psg_gender.setVisibility(View.GONE);
                return;
            }
            GlideImageUtils.loadWithDefaultAvatar(user.getLogoUrl(), iv_psg_photo);
            tv_psg_name.setText(user.getTitle());
        }

        /**
         * Resets the tag views, then shows one per tag in the model's tag list by type: 1 paid, 2
         * together, 3 extra price, 4 coupon, 5 care-free, 6 person count, 7 highway fee, 8
         * subsidy.
         */
        private void bindTags(DriverOrderListNormalModel model) {
            if (changeQuickRedirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 6431, new Class[]{DriverOrderListNormalModel.class}, Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
            }

            // The person count view is not in this reset, so it keeps its last state unless a
            // type-6 tag shows it.
            tv_paid.setVisibility(View.GONE);
            tv_driver_subsidy.setVisibility(View.GONE);
            tv_psg_together_tag.setVisibility(View.GONE);
            tv_extra_price.setVisibility(View.GONE);
            tvDriverCoupon.setVisibility(View.GONE);
            tv_care_free_tag.setVisibility(View.GONE);
            tvHighWayRemarkTag.setVisibility(View.GONE);

            for (DriverOrderListNormalTagModel tagModel : model.getTagArr()) {
                switch (tagModel.getTagType()) {
                    case 1:
                        tv_paid.setText(tagModel.getTagTitle());
                        tv_paid.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        tv_psg_together_tag.setText(tagModel.getTagTitle());
                        tv_psg_together_tag.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        tv_extra_price.setText(tagModel.getTagTitle());
                        tv_extra_price.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        tvDriverCoupon.setText(tagModel.getTagTitle());
                        tvDriverCoupon.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        tv_care_free_tag.setText(tagModel.getTagTitle());
                        tv_care_free_tag.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        tv_psg_num.setText(tagModel.getTagTitle());
                        tv_psg_num.setVisibility(View.VISIBLE);
                        break;
                    case 7:
                        tvHighWayRemarkTag.setText(tagModel.getTagTitle());
                        tvHighWayRemarkTag.setVisibility(View.VISIBLE);
                        break;
                    case 8:
                        tv_driver_subsidy.setText(tagModel.getTagTitle());
                        tv_driver_subsidy.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * Draws a match badge from a ready-made string: the degree picks the style, the tail is always
     * appended, and degree 0 hides the view.
     */
    public static void applyMatchDegreeWithTail(TextView tvOutput, int degree, String originMatchStr, String matchTail){
        if(changeQuickRedirect != null){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {tvOutput, degree, originMatchStr, matchTail}, null, changeQuickRedirect, true, 6409, new Class[] { TextView.class, Integer.TYPE, String.class, String.class}, Void.TYPE);
            if(proxyResult.isSupported){
                return;
            }
        }
        SpannableStringBuilder stringBuffer = new SpannableStringBuilder();
        // Degree 1 is bold #FF7700, degree 2 bold cv, degree 3 regular #FF8D99A5 with the acz
        // prefix; any other degree writes only the tail and keeps the view's current typeface and
        // color.
        switch (degree){
            case 1:
                tvOutput.setTypeface(Typeface.DEFAULT_BOLD);
                tvOutput.setTextColor(Color.parseColor("#FF7700"));
                stringBuffer.append(String.valueOf(originMatchStr));
                stringBuffer.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 0, stringBuffer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 2:
                tvOutput.setTypeface(Typeface.DEFAULT_BOLD);
                tvOutput.setTextColor(ContextCompat.getColor(tvOutput.getContext(), R.color.cv));
                stringBuffer.append(String.valueOf(originMatchStr));
                stringBuffer.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 0, stringBuffer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 3:
                tvOutput.setTypeface(Typeface.DEFAULT);
                tvOutput.setTextColor(Color.parseColor("#FF8D99A5"));
                stringBuffer.append(ResourceUtil.getInstance().getString(R.string.acz));
                stringBuffer.append(String.valueOf(originMatchStr));
                // The span starts at 2, so the first two characters of the prefix stay in the
                // regular face.
                stringBuffer.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 2, stringBuffer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            default:
                break;
        }
        stringBuffer.append(matchTail);
        tvOutput.setText(stringBuffer);
        // Only degree 0 hides the view; an unknown degree leaves it visible with just the tail.
        tvOutput.setVisibility(degree == 0 ? View.GONE : View.VISIBLE);
    }


    /**
     * Sets both text views to the same pixel size, 16sp times the global text scale, so the time
     * and match texts line up.
     */
    public static void applyTextSize(TextView first, TextView second) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{first, second}, null, changeQuickRedirect, true, 6415, new Class[]{TextView.class, TextView.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // A missing view or context leaves both sizes unchanged.
        if (first == null || second == null) {
            return;
        }
        Context context = first.getContext();
        if (context == null) {
            return;
        }
        // If 16sp converts to 48px and the scale is 1.2, both views get 57.6px.
        float firstSize = ScreenUtil.spToPx(context, 16) * TextScaleConfig.getInstance().getScale();
        first.setTextSize(0, firstSize);
        second.setTextSize(0, firstSize);
    }

    /**
     * Same as styleMatchDegree; kept as a separate entry point.
     */
    public static void applyMatchDegree(TextView tvOutput, int degree, String matchText){
        styleMatchDegree(tvOutput, degree, matchText);
    }

    public static void styleMatchDegree(TextView textView, int matchPercent, String matchPercentText) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{textView, matchPercent, matchPercentText}, null, changeQuickRedirect, true, 6408, new Class[]{TextView.class, Integer.TYPE, String.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The minimum defaults to 50 and is replaced only by a positive config value, so it is
        // always positive below.
        int match_percent_min = 50;
        if (UserManager.getCommonConfigs() != null && UserManager.getCommonConfigs().getMatch_percent_min() > 0) {
            match_percent_min = UserManager.getCommonConfigs().getMatch_percent_min();
        }
        // A negative middle from the dynamic config counts as 0.
        int middle_percent = DynamicConfigManager.getInstance().getConfig().getDriverMultiList_MatchPercentMiddle() < 0 ? 0 : DynamicConfigManager.getInstance().getConfig().getDriverMultiList_MatchPercentMiddle();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Three levels apply only when the middle is positive and above the minimum; with min 50
        // and middle 80: 92 gives "92%" in #FF7700, 65 gives "65%" in cv, 30 gives the acz text
        // followed by "50%" in #FF8D99A5, and 0 matches nothing.
        if (middle_percent > 0 && middle_percent > match_percent_min) {
            // a middle threshold above the minimum is configured: three levels
            if (matchPercent >= middle_percent) {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setTextColor(Color.parseColor("#FF7700"));
                spannableStringBuilder.append(String.valueOf(matchPercent))
                        .append("%");
                spannableStringBuilder.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(matchPercentText);
            } else if (matchPercent < match_percent_min && match_percent_min > 0 && matchPercent > 0) {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setTextColor(Color.parseColor("#FF8D99A5"));
                spannableStringBuilder.append(ResourceUtil.getInstance().getString(R.string.acz));
                spannableStringBuilder.append(String.valueOf(match_percent_min))
                        .append("%");
                spannableStringBuilder.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(matchPercentText);
            } else if (matchPercent < middle_percent && matchPercent >= match_percent_min && match_percent_min > 0 && matchPercent > 0) {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.cv));
                spannableStringBuilder.append(String.valueOf(matchPercent))
                        .append("%");
                spannableStringBuilder.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(matchPercentText);
            }
        } else {
            // only the minimum threshold applies
            if (matchPercent >= match_percent_min && match_percent_min > 0) {
                // In two-level mode anything at or above the minimum shows its own percent in bold
                // #FF7700.
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setTextColor(Color.parseColor("#FF7700"));
                spannableStringBuilder.append(String.valueOf(matchPercent))
                        .append("%");
                spannableStringBuilder.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(matchPercentText);
            } else if (matchPercent < match_percent_min && match_percent_min > 0 && matchPercent > 0) {
                textView.setTypeface(Typeface.DEFAULT);
                textView.setTextColor(Color.parseColor("#FF8D99A5"));
                spannableStringBuilder.append(ResourceUtil.getInstance().getString(R.string.acz));
                spannableStringBuilder.append(String.valueOf(match_percent_min))
                        .append("%");
                spannableStringBuilder.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 2, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(matchPercentText);
            }
        }
        // When no case matched, for example a percent of 0, the builder is empty, the tail was
        // never added and the view is hidden.
        if (!TextUtils.isEmpty(spannableStringBuilder)) {
            textView.setText(spannableStringBuilder);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the ride type icon and writes the matching order type into the ride: sub type 1, group
     * 4, managed 2 and otherwise 3.
     */
    private void applyRideTypeTag(MultiBookingListViewHolder baseHolder, RideItemInfoEntity rideItemInfoEntity, boolean isOnLedManage) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{baseHolder, rideItemInfoEntity, isOnLedManage}, this, changeQuickRedirect, false, 6404, new Class[]{MultiBookingListViewHolder.class, RideItemInfoEntity.class, Boolean.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // A missing holder or tag view skips both the icon and the order type.
        if (baseHolder == null || baseHolder.iv_ride_type_tag == null)
            return;
        rideItemInfoEntity.getEcoType();
        // The checks run in order, so a ride that is both sub type and group gets the sub-type
        // tag.
        if (rideItemInfoEntity.isRideSubType()) {
            showRideSubTypeTag(rideItemInfoEntity, baseHolder);
        } else if (rideItemInfoEntity.isGroupType()) {
            applyGroupTypeTag(rideItemInfoEntity, baseHolder);
        } else if (isOnLedManage) {
            baseHolder.iv_ride_type_tag.setImageResource(R.drawable.cj8);
            rideItemInfoEntity.setOrderType(2);
        } else {
            baseHolder.iv_ride_type_tag.setImageResource(R.drawable.cj6);
            rideItemInfoEntity.setOrderType(3);
        }
    }

    @SuppressLint("WrongConstant")
    private void applyNormalModelRideTypeTag(MultiBookingListViewHolder holder, DriverOrderListNormalModel model) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{holder, model}, this, changeQuickRedirect, false, 6405, new Class[]{MultiBookingListViewHolder.class, DriverOrderListNormalModel.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (holder == null || holder.iv_ride_type_tag == null || model == null)
            return;
        model.getEcoType();

        int rideType = model.getRideBgType();
        switch (rideType) {
            case 1:
                showRideSubTypeTag(model.getRide(), holder);
                break;
            case 2:
                holder.iv_ride_type_tag.setImageResource(R.drawable.cj8);
                model.getRide().setOrderType(2);
                break;
            case 3:
                holder.iv_ride_type_tag.setImageResource(R.drawable.cj6);
                model.getRide().setOrderType(3);
                break;

            default:
                break;
        }
    }

    /**
     * Sets the sub-type icon and order type 1, then, when the ride asks for tips, shifts the icon
     * by 8dp and may show the guide bubble.
     */
    private void showRideSubTypeTag(RideItemInfoEntity rideItemInfoEntity, MultiBookingListViewHolder baseHolder) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rideItemInfoEntity, baseHolder}, this, changeQuickRedirect, false, 6406, new Class[]{RideItemInfoEntity.class, MultiBookingListViewHolder.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (rideItemInfoEntity == null)
            return;
        // The icon and order type are set before the tips check, so they apply even when no bubble
        // is shown.
        baseHolder.iv_ride_type_tag.setImageResource(R.drawable.cj7);
        rideItemInfoEntity.setOrderType(1);
        // The 8dp start margin is applied only together with the tips condition and is not reset
        // by other branches.
        if (baseHolder.iv_ride_type_tag != null && rideItemInfoEntity.isRideSubType() && rideItemInfoEntity.isShowRideSubTypeTips()) {
            ((ViewGroup.MarginLayoutParams) baseHolder.iv_ride_type_tag.getLayoutParams()).setMarginStart(ScreenUtil.dp2px(baseHolder.iv_ride_type_tag.getContext(), 8));

            // guide bubble is shown until it has been dismissed once
            if (1 != AppPreferences.getInstance().readCachedInt("sp_carpool_new_passenger_guide_enjoy_multi_ride", 0)) {
                // The bubble is shown while the cached preference is not 1; dismissing it writes 1
                // so later binds stop showing it.
                if (baseHolder.customBubbleView != null) {
                    baseHolder.customBubbleView.setOnDismissListener(() -> {
                        if (changeQuickRedirect != null) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{baseHolder}, null, changeQuickRedirect, true, 6418, new Class[]{MultiBookingListViewHolder.class}, Void.TYPE);
                            if (proxyResult.isSupported) {
                                return;
                            }
                        }
                        // The dismissal is stored with cacheUserInt under the same key that the
                        // check above reads with readCachedInt.
                        AppPreferences.getInstance().cacheUserInt("sp_carpool_new_passenger_guide_enjoy_multi_ride", 1);
                        baseHolder.customBubbleView.setVisibility(View.INVISIBLE);
                    });
                    baseHolder.customBubbleView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Sets the group icon and order type 4; a null ride leaves both unchanged.
     */
    private void applyGroupTypeTag(RideItemInfoEntity rideItemInfoEntity, MultiBookingListViewHolder baseHolder) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rideItemInfoEntity, baseHolder}, this, changeQuickRedirect, false, 6407, new Class[]{RideItemInfoEntity.class, MultiBookingListViewHolder.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (rideItemInfoEntity == null)
            return;
        baseHolder.iv_ride_type_tag.setImageResource(R.drawable.ccp);
        rideItemInfoEntity.setOrderType(4);
    }

    /**
     * Coupon row (type 12) built around a DriverCashCouponNewView created in code.
     */
    public static class CashCouponViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        DriverCashCouponNewView couponView;

        public CashCouponViewHolder(@NonNull DriverCashCouponNewView couponView, DriverCashCouponNewView.OnCashCouponActionListener clickListener) {
            super(couponView);
            this.couponView = couponView;
            // The click listener is attached once at creation, so it is the one held by the
            // adapter when the row was made.
            couponView.setOnClickListener(clickListener);
        }

        /**
         * Only CashCouponModel items update the coupon data, but the selected state is set for
         * every item.
         */
        public void bind(BookingItemType model, String timeoutInterval, boolean multiSelection) {
            if (changeQuickRedirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model, timeoutInterval, multiSelection}, this, changeQuickRedirect, false, 6419, new Class[]{BookingItemType.class, String.class, Boolean.TYPE}, Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            if (model instanceof CashCouponModel) {
                long interval = 0;

                // The interval text comes from setHeaderItem; the default empty string or any text
                // that is not a number leaves it at 0.
                try {
                    interval = Long.parseLong(timeoutInterval);
                } catch (NumberFormatException ignore) {
                }
                CashCouponModel couponModel = (CashCouponModel) model;
                couponView.setViewData(couponModel, interval);

                // An exposure is reported on each bind when the coupon carries ad info.
                if (couponModel.getAdContent() != null && couponModel.getAdContent().getAdInfo() != null) {
                    AdReporter.reportAdVoExposure(couponView.getContext(), couponView, couponModel.getAdContent().getAdInfo());
                }
            }
            couponView.setCardSelect(multiSelection);
        }
    }

    /**
     * Starts empty and changes only in setHeaderItem.
     */
    String timeoutInterval = "";

    /**
     * Removes every ride whose id equals the given ride's id, since ids are compared rather than
     * objects.
     */
    public boolean removeRide(RideItemInfoEntity ride) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ride}, this, changeQuickRedirect, false, 6416, new Class[]{RideItemInfoEntity.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // A null ride or empty list returns false without touching the list.
        if (ride != null && CollectionUtils.size(items) > 0) {
            Iterator<T> iterator = items.iterator();
            while (iterator.hasNext()) {
                BookingItemType next = iterator.next();
                if (next instanceof RideItemInfoEntity && ((RideItemInfoEntity) next).getId() == ride.getId()) {
                    iterator.remove();
                }
            }
            // Returns true whenever the list was searched, even if no id matched, and does not
            // notify; the caller must refresh.
            return true;
        }
        return false;
    }

    /**
     * Receives sort-row actions: the eco-mode switch and the sort type with the row's adapter
     * position.
     */
    public interface ActivityHelper {
        void onEcoModeSwitchClick();

        void onSortTypeClick(RouteOrderSortType route, int position);
    }

    /**
     * Row callbacks used by ride, header, package and route rows; the adapter checks only for a
     * null listener.
     */
    public interface ItemClickListener {
        void onItemClick(View v, RideItemInfoEntity rideItemInfoEntity, String startDistance, String endDistance, int position);

        void onAvatarClick(View v, RideItemInfoEntity rideItemInfoEntity);

        void onRideClick(View v, RideItemInfoEntity rideItemInfoEntity, int position);

        void onNormalItemClick(View v, DriverOrderListNormalModel model, String startDistance, String endDistance, int position);

        // header item clicked, with its sequence
        void onHeaderClick(int sequence);

        /**
         * 合拼行程点击回调
         *
         * @param packEntity 合拼数据实体类
         */
        void onPackageClick(PackEntity packEntity);

        void onRouteInfoClick();

        // "more" on the package title clicked
        void onPackageMoreClick();

    }

    /**
     * True while the youxuanhepin experiment is active; read fresh on each call.
     */
    public boolean isYouxuanEnabled() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6417, new Class[]{}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return DDABTest.Companion.getInstance().isExperimentActive("youxuanhepin:test");
    }

    // Empty implementation of ItemClickListener
    public static class PromptHelper implements ItemClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public PromptHelper() {
        }

        @Override
        public void onItemClick(View v, RideItemInfoEntity rideItemInfoEntity, String startDistance, String endDistance, int position) {

        }

        @Override
        public void onAvatarClick(View v, RideItemInfoEntity rideItemInfoEntity) {

        }

        @Override
        public void onRideClick(View v, RideItemInfoEntity rideItemInfoEntity, int position) {

        }

        @Override
        public void onNormalItemClick(View v, DriverOrderListNormalModel model, String startDistance, String endDistance, int position) {

        }


        @Override
        public void onHeaderClick(int sequence) {

        }

        @Override
        public void onPackageClick(PackEntity packEntity) {

        }

        @Override
        public void onRouteInfoClick() {

        }

        @Override
        public void onPackageMoreClick() {

        }

    }

    /**
     * Read when clicked, so it can be set after sort rows exist.
     */
    public void setSortListener(ActivityHelper sortListener) {
        this.sortListener = sortListener;
    }

    /**
     * Thin wrappers over RecyclerView's notify calls; positions are passed through unchecked and
     * must match the current list.
     */
    public void notifyItemRemovedAt(int position) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 6396, new Class[]{int.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        notifyItemRemoved(position);
    }

    public void notifyItemInsertedAt(int position) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 6398, new Class[]{int.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        notifyItemInserted(position);
    }

    public void notifyItemChangedAt(int position) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 6397, new Class[]{int.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        notifyItemChanged(position);
    }

    /**
     * Full refresh used by setData, setPoints and setTaskModel.
     */
    public void notifyDataChanged() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6395, new Class[]{}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Builds the coupon view in code with full-width layout params, because it has no parent yet.
     */
    private RecyclerView.ViewHolder createCashCouponHolder(Context context, @PageType int pageType, DriverCashCouponNewView.OnCashCouponActionListener clickListener) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, pageType, clickListener}, this, changeQuickRedirect, false, 6400, new Class[]{Context.class, int.class, DriverCashCouponNewView.OnCashCouponActionListener.class}, RecyclerView.ViewHolder.class);
            if (proxyResult.isSupported) {
                return (RecyclerView.ViewHolder) proxyResult.result;
            }
        }

        DriverCashCouponNewView couponView = new DriverCashCouponNewView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        couponView.setLayoutParams(layoutParams);

        // TEMP pages get 10dp above and below; every other page gets 18dp above and none below;
        // the divider is hidden in both.
        switch (pageType) {
            case PageType.TEMP:
                couponView.setPadding(0, (int) ScreenUtil.dpToPx(10), 0, (int) ScreenUtil.dpToPx(10));
                couponView.setDividerVisibility(View.GONE, 0);
                break;
            default:
                couponView.setPadding(0, (int) ScreenUtil.dpToPx(18), 0, 0);
                couponView.setDividerVisibility(View.GONE, 0);
                break;
        }
        return new CashCouponViewHolder(couponView, clickListener);
    }

    /**
     * Paints rows for the highlight state before their content is bound; -1 changes nothing here.
     */
    private void applyBackground(RecyclerView.ViewHolder holder, int position) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 6402, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }

        // -2 highlights every row: ride rows get the a__ inner background, package rows their card
        // background, and each outer background is cleared.
        if (highlightPosition == -2) {
            if (MultiBookingListViewHolder.class.isInstance(holder)) {
                ((MultiBookingListViewHolder) holder).viewBg.setBackgroundResource(R.drawable.a__);
                holder.itemView.setBackground(null);
            } else if (PackageRideViewHolder.class.isInstance(holder)) {
                ((PackageRideViewHolder) holder).rootView.setBackgroundResource(R.drawable.ju);
                holder.itemView.setBackground(null);
            } else if (PackageRideNewViewHolder.class.isInstance(holder)) {
                ((PackageRideNewViewHolder) holder).rootviewNew.setBackgroundResource(R.drawable.jv);
                holder.itemView.setBackground(null);
            } else {
                holder.itemView.setBackground(null);
            }
        } else if ((highlightPosition != -1)) {
            // For a specific highlight the holder and its view must exist.
            if (holder == null || holder.itemView == null) {
                return;
            }
            // The highlighted row gets a_7, on the inner background for ride rows and the outer
            // one otherwise.
            if (position == highlightPosition) {
                if (MultiBookingListViewHolder.class.isInstance(holder)) {
                    ((MultiBookingListViewHolder) holder).viewBg.setBackgroundResource(R.drawable.a_7);
                } else {
                    holder.itemView.setBackgroundResource(R.drawable.a_7);
                }
            } else {
                // Other ride and package rows get their plain inner background on a #F0F2F5 outer
                // fill.
                if (MultiBookingListViewHolder.class.isInstance(holder)) {
                    ((MultiBookingListViewHolder) holder).viewBg.setBackgroundResource(R.drawable.a__);
                    holder.itemView.setBackgroundColor(Color.parseColor("#F0F2F5"));

                } else if (PackageRideViewHolder.class.isInstance(holder)) {
                    ((PackageRideViewHolder) holder).rootView.setBackgroundResource(R.drawable.ju);
                    holder.itemView.setBackgroundColor(Color.parseColor("#F0F2F5"));
                } else if (PackageRideNewViewHolder.class.isInstance(holder)) {
                    ((PackageRideNewViewHolder) holder).rootviewNew.setBackgroundResource(R.drawable.jv);
                    holder.itemView.setBackgroundColor(Color.parseColor("#F0F2F5"));
                } else {
                    // Any other row above the highlighted position is left clear and any row below
                    // it is filled; with highlight 2, a header at 1 is clear and one at 4 is
                    // filled.
                    if (position < highlightPosition) {
                        holder.itemView.setBackground(null);
                    } else {
                        holder.itemView.setBackgroundColor(Color.parseColor("#F0F2F5"));
                    }

                }
            }
        }
    }


    /**
     * Does not notify, so rows already bound keep their old backgrounds until rebound.
     */
    public void setHighlightPosition(int highlightPosition) {
        this.highlightPosition = highlightPosition;
    }


    /**
     * Returns the index of the first non-null item with the given type, or -1 when none matches or
     * the list is empty.
     */
    public int findPositionByItemType(@ItemType int itemType) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{itemType}, this, changeQuickRedirect, false, 6414, new Class[]{int.class}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }

        if (CollectionUtils.isEmpty(items)) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == null) {
                continue;
            }
            if (itemType == items.get(i).getItemType()) {
                return i;
            }
        }
        return -1;
    }


    /**
     * 更新高亮项
     */
    public int updateHighlightPosition() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6401, new Class[]{}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // Sets the highlight to the row before the first ride and returns it; an empty list resets
        // it to -1; it does not notify.
        if (items.size() <= 0) {
            highlightPosition = -1;
            return highlightPosition;
        }
        boolean isExits = false;
        // The scan starts at index 1 and treats types 1 and 11 as rides: for types [8, 3, 1, 1]
        // the first ride is at 2 and the highlight becomes 1, and a ride at index 0 alone gives
        // -1.
        for (int i = 1; i < items.size(); i++) {
            T data = items.get(i);
            // item types 1 and 11 are rides
            if (data.getItemType() == 1
                    || data.getItemType() == 11) {
                highlightPosition = i - 1;
                isExits = true;
                break;
            }
        }
        if (!isExits) {
            highlightPosition = -1;
        }
        return highlightPosition;
    }

}
