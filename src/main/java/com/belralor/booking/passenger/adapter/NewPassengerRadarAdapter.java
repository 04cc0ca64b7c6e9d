/*
 * Drives the passenger's radar list as a RecyclerView adapter. It flattens an optional header,
 * function-card ads, inline ads, a free-card slot, same-way driver entries and a banner into one
 * items list, and maps each position to a view type through position fields recorded while that
 * list is built. The setters for the header, same-way entries and the three ad lists, and also
 * showFreeCard, store their input, call rebuildItems to recompute items and the position fields
 * together, and then call notifyDataSetChanged. getItemViewType, removeSameWayItem, dismissAd and
 * the background rule in BaseViewHolder.bind all read those fields, so they rely on a rebuild
 * having run after the last change. Each row type has an inner holder whose bind receives the
 * element of items at its position. ListViewHolder renders a driver row and reports taps through
 * RadarListener and RequestOrderListener, and NormalViewViewHolder runs a counting animation for
 * the empty state from attach to detach.
 */
package com.belralor.booking.passenger.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.DriverItemEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SameWayItemEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UserInfoShowTag;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.me.activity.PersonalHomeActivity;
import com.belralor.booking.passenger.entity.SortTypeEntity;
import com.belralor.booking.passenger.widget.PassengerRadarNewFunctionAd;
import com.belralor.booking.widget.CircleImageView;
import com.belralor.booking.widget.CommonBanner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.chat2.RecentChatMsgManager;
import app.util.CollectionUtils;
import app.util.GlideImageUtils;
import app.util.TextHelper;
import app.config.dynamic2.DynamicCmsConfig;
import com.belralor.booking.me.controller.UserManager;
import app.device2.ImageLoader;
import app.util2.AdReporter;
import app.util2.DateUtils2;
import app.util2.ExpirablePrefs;
import app.util2.NumberUtils;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import app.abtest2.ConfigGrayChecker;
import app.abtest2.TestKeyResolver;
import app.cydeza.CydeZaHelper;
import com.evterix.config.DynamicConfigManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A new instance starts with an empty items list, so it shows nothing until one of the rebuilding
 * setters runs.
 */
@Instrumented
public class NewPassengerRadarAdapter extends RecyclerView.Adapter<NewPassengerRadarAdapter.BaseViewHolder> {
    /**
     * Static hook consulted by PatchProxy.proxy at the top of the guarded methods; when the
     * returned result is supported, the method returns that result, or simply returns, and skips
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * View-type values returned by getItemViewType; they only need to differ from each other, and
     * TYPE_SAME_WAY_ITEM is the fallback for any position that matches no marker.
     */
    public static final int TYPE_HEAD = 1;
    public static final int TYPE_AD = 2;

    public static final int TYPE_SAME_WAY_ITEM = 3;

    public static final int TYPE_BANNER = 4;
    public static final int TYPE_FUNCTION = 5;

    public static final int TYPE_EMPTY = 6;
    public static final int TYPE_EXTRA = 7;
    public static final int TYPE_FREE_CARD = 9;
    public static final int TYPE_SPARE = 10;

    /**
     * 广告数据起始坐标，注意不是数组中的index
     */
    public int[] adRange = new int[2];
    /**
     * 卡片广告数据起始坐标，注意不是数组中的index
     */
    public int[] functionRange = new int[2];

    /**
     * banner的位置
     */
    public int bannerPosition = -1;

    /**
     * Sort options drawn above the first same-way row. setSortTypes replaces them without a
     * rebuild, so a change shows up only when that row is next bound.
     */
    public List<SortTypeEntity> sortTypes = new ArrayList<>();

    /**
     * Index in items of the first same-way entry, or -1 when there are none. When entries exist it
     * equals the number of rows placed before them, so it is 0 only when nothing precedes them.
     * BaseViewHolder.bind and removeSameWayItem both depend on it.
     */
    public int sameWayStart = -1;
    /**
     * footer的偏移量，默认0。
     */
    public int footerOffset = 0;

    /**
     * Ride of the current order. The constructor and setOrderDetail set it together with
     * orderDetail, and ListViewHolder reads it for address formatting, the avatar page and the
     * invite key.
     */
    public RideEntity ride;
    public GetOrderDetailResp orderDetail;
    /**
     * Flat list shown by the RecyclerView, rebuilt from scratch by rebuildItems. Its elements are
     * SameWayItemEntity and AdEntityVO entries, the whole bannerAds list as a single element, and
     * plain Object placeholders for the header, free card and empty rows.
     */
    public List<Object> items = new ArrayList<>();
    /**
     * Kept by reference from setSameWayItems. removeSameWayItem removes from it directly, so the
     * caller's list must be mutable and is changed as well.
     */
    public List<SameWayItemEntity> sameWayItems;
    /**
     * Inline ads, filtered and sorted in place by setAds and shortened by dismissAd. They enter
     * items only when there is at least one same-way entry.
     */
    public List<AdEntityVO> adList;
    public List<AdEntityVO> functionAds;
    public List<AdEntityVO> bannerAds;
    /**
     * Position of the empty-state row; it is set only when there are no same-way entries and is -1
     * otherwise.
     */
    public int emptyPosition = -1;
    public int extraPosition = -1;
    /**
     * Position of the free-card placeholder when freeCardShown is true, otherwise -1. The
     * placeholder comes after the ads and before the first same-way entry or the empty row.
     */
    public int freeCardPosition = -1;
    /**
     * Set by showFreeCard and not cleared in this class, so every later rebuild keeps the free
     * card.
     */
    public boolean freeCardShown;
    public int spareIndex = -1;
    public RadarListener radarListener;
    public RequestOrderListener requestOrderListener;
    public Activity activity;
    /**
     * Labels next to the match percentage. The constructor gives both the same text; bind uses
     * highMatchText for the orange and dark tiers and lowMatchText for the below-minimum tier.
     */
    public String highMatchText;
    public String lowMatchText;
    /**
     * Single view reused as the header row. When it is non-null, rebuildItems reserves position 0
     * for it with a placeholder.
     */
    public View headView;
    /**
     * IDs of ads the user closed. They are kept for the adapter's lifetime, so setAds drops them
     * even when a later list contains them again.
     */
    public Set<Integer> dismissedIds = new HashSet<>();

    /**
     * Callbacks for taps on same-way rows; the position given to onItemClick and onChatClick is
     * the absolute adapter position, not an index into sameWayItems.
     */
    public interface RadarListener {
        /**
         * 点击条目
         *
         * @param position
         * @param sameWayItemEntity
         */
        void onItemClick(int position, SameWayItemEntity sameWayItemEntity);

        /**
         * 打开IM聊天窗口
         * @param position
         * @param sameWayItemEntity
         */
        void onChatClick(int position, SameWayItemEntity sameWayItemEntity);

        /**
         * Forwarded from the sort chips in the first row, with the chosen type and its position
         * inside the sort list.
         */
        void onSortTypeSelected(int sortType, int position);
    }

    /**
     * 发送邀约
     */
    public interface RequestOrderListener {
        /**
         * location holds the invite button's on-screen x and y from getLocationOnScreen, taken at
         * the moment of the tap.
         */
        void onInviteClick(SameWayItemEntity sameWayItemEntity, int position, int[] location);

    }

    /**
     * orderDetailResp must not be null, because its ride is read at once. The match label comes
     * from the dynamic CMS text when that text is non-empty, otherwise from the match_degree
     * string resource.
     */
    public NewPassengerRadarAdapter(GetOrderDetailResp orderDetailResp, Activity activity) {
        this.orderDetail = orderDetailResp;
        this.ride = orderDetailResp.getRide();
        this.activity = activity;
        if (!TextHelper.isEmpty(DynamicCmsConfig.getConfigText().getmatch_percent_text())) {
            highMatchText = DynamicCmsConfig.getConfigText().getmatch_percent_text();
            lowMatchText = DynamicCmsConfig.getConfigText().getmatch_percent_text();
        } else {
            highMatchText = ResourceUtil.getInstance().getString(R.string.match_degree);
            lowMatchText = ResourceUtil.getInstance().getString(R.string.match_degree);
        }

    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25518, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Counts every element of items, so placeholders and the banner list count as rows.
        return this.items != null ? this.items.size() : 0;
    }

    /**
     * Checks run in a fixed order and the first match wins; rebuildItems never gives two kinds the
     * same position. An empty range is stored as [0,0), which no position satisfies. Example: a
     * header, 2 function ads, 1 ad, the free card and 5 entries with banners give HEAD at 0,
     * FUNCTION at 1 and 2, AD at 3, FREE_CARD at 4, BANNER at 8 and SAME_WAY_ITEM at 5 to 7 and 9
     * to 10.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && this.headView != null) {
            return TYPE_HEAD;
        }
        if (position >= this.functionRange[0] && position < this.functionRange[1]) {
            return TYPE_FUNCTION;
        }
        if (position >= this.adRange[0] && position < this.adRange[1]) {
            return TYPE_AD;
        }
        if (position == this.bannerPosition) {
            return TYPE_BANNER;
        }
        if (position == this.extraPosition) {
            return TYPE_EXTRA;
        }
        if (position == this.emptyPosition) {
            return TYPE_EMPTY;
        }
        if (position == this.freeCardPosition) {
            return TYPE_FREE_CARD;
        }
        return TYPE_SAME_WAY_ITEM;
    }

    /**
     * Recomputes items and every position field from the source lists. Before the function, ad and
     * free-card blocks, position equals items.size(), which keeps the recorded ranges equal to
     * indexes in items. Order: header, function ads, then either ads, free card and same-way
     * entries with the banner, or free card and the empty row. Example: the same inputs as in
     * getItemViewType give functionRange [1,3), adRange [3,4), freeCardPosition 4, sameWayStart 5,
     * bannerPosition 8 and 11 elements.
     */
    private void rebuildItems() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25519, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Markers are reset first so a value from the previous layout cannot survive when its row
        // disappears.
        items.clear();
        emptyPosition = -1;

        int position = 0;
        if (this.headView != null) {
            items.add(new Object());
            position = 1;
        }

        this.bannerPosition = -1;
        sameWayStart = -1;
        this.adRange[0] = 0;
        this.adRange[1] = 0;
        this.functionRange[0] = 0;
        this.functionRange[1] = 0;
        this.freeCardPosition = -1;
        this.footerOffset = 0;

        // 功能卡片广告
        if (!CollectionUtils.isEmpty(functionAds)) {
            this.functionRange[0] = position;
            position += functionAds.size();
            items.addAll(functionAds);
            this.functionRange[1] = position;
        }

        // 有顺路单
        if (!CollectionUtils.isEmpty(sameWayItems)) {

            // Ads are placed only when same-way entries exist; with no entries they are left out
            // of items, although adList itself is kept.
            if (!CollectionUtils.isEmpty(adList)) {
                adRange[0] = position;
                position += adList.size();
                adRange[1] = position;
                items.addAll(adList);
            }

            // 免费引导卡片
            if (freeCardShown) {
                freeCardPosition = position;
                items.add(new Object());
            }

            // 同顺路单起始位置
            sameWayStart = items.size();

            // 展示同顺路单
            if (!CollectionUtils.isEmpty(sameWayItems)) {
                // banner插在第三条之后，如果没有三条，插在列表最后
                if (!CollectionUtils.isEmpty(bannerAds)) {
                    // With more than three entries the banner goes after the third, so
                    // bannerPosition is sameWayStart + 3; with three or fewer it goes after the
                    // last entry. The whole bannerAds list becomes one element of items, which
                    // BannerViewHolder casts back to a list. Example: sameWayStart 5 and 2 entries
                    // put the entries at 5 and 6 and the banner at 7.
                    if (sameWayItems.size() > 3) {
                        this.bannerPosition = items.size() + 3;
                        items.addAll(sameWayItems.subList(0, 3));
                        items.add(bannerAds);
                        items.addAll(sameWayItems.subList(3, sameWayItems.size()));
                    } else {
                        bannerPosition = items.size() + sameWayItems.size();
                        items.addAll(sameWayItems);
                        items.add(bannerAds);
                    }
                } else {
                    items.addAll(sameWayItems);
                }
            }
        } else {
            // 无顺路单展示情况
            if (freeCardShown) {
                freeCardPosition = position;
                items.add(new Object());
            }
            // Without entries the empty row is appended after the free card, if shown.
            // sameWayStart stays -1, so BaseViewHolder.bind uses its simple background rule.
            emptyPosition = items.size();
            items.add(new Object());
        }
    }

    /**
     * Returns the live list, not a copy; changes made through it bypass rebuildItems and
     * notification.
     */
    public List<Object> getItems() {
        return items;
    }

    public List<SameWayItemEntity> getSameWayItems() {
        return sameWayItems;
    }

    /**
     * The placeholder appears before the first entry, or before the empty row when there are no
     * entries.
     */
    public void showFreeCard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25521, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.freeCardShown = true;
        rebuildItems();
        notifyDataSetChanged();
    }

    /**
     * Marks only index 0 as first, which makes ListViewHolder show the invitation and sort rows on
     * that entry; the flags are written on the caller's entities. An empty list leads to the
     * empty-state row.
     */
    public void setSameWayItems(List<SameWayItemEntity> sameWayItems) {
        if (PatchProxy.proxy(new Object[]{sameWayItems}, this, changeQuickRedirect, false, 25524, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.sameWayItems = sameWayItems;
        if (sameWayItems != null && sameWayItems.size() > 0) {
            for (int i = 0; i < this.sameWayItems.size(); i++) {
                this.sameWayItems.get(i).setFirstOne(i == 0); // 标记第一条
            }
        }
        rebuildItems();
        notifyDataSetChanged();
    }

    public void setSortTypes(List<SortTypeEntity> sortTypes) {
        this.sortTypes = sortTypes;
    }

    /**
     * Every XML row is inflated through XMLParseInstrumentation.inflate, because
     * LayoutInflater.from returns a LayoutInflater and the instanceof test is then true. TYPE_HEAD
     * wraps the shared headView, TYPE_FUNCTION builds its view in code at full width, and any
     * other type, TYPE_EXTRA included, gets a ListViewHolder.
     */
    @Override
    @NonNull
    public NewPassengerRadarAdapter.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, 25516, new Class[]{ViewGroup.class, Integer.TYPE}, NewPassengerRadarAdapter.BaseViewHolder.class);
        if (result.isSupported) {
            return (NewPassengerRadarAdapter.BaseViewHolder) result.result;
        }
        switch (viewType) {
            case TYPE_AD:{
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                return new AdViewHolder(!(layoutInflater instanceof LayoutInflater) ? layoutInflater.inflate(R.layout.item_radar_ad, parent, false) : XMLParseInstrumentation.inflate(layoutInflater, R.layout.item_radar_ad, parent, false));
            }
            case TYPE_BANNER:{
                LayoutInflater layoutInflater2 = LayoutInflater.from(parent.getContext());
                return new BannerViewHolder(!(layoutInflater2 instanceof LayoutInflater) ? layoutInflater2.inflate(R.layout.item_radar_banner, parent, false) : XMLParseInstrumentation.inflate(layoutInflater2, R.layout.item_radar_banner, parent, false));
            }
            case TYPE_FUNCTION:
                PassengerRadarNewFunctionAd functionAd = new PassengerRadarNewFunctionAd(parent.getContext());
                functionAd.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new FunctionViewHolder(functionAd);
            case TYPE_EMPTY:
                LayoutInflater layoutInflater3 = LayoutInflater.from(parent.getContext());
                return new NormalViewViewHolder(!(layoutInflater3 instanceof LayoutInflater) ? layoutInflater3.inflate(R.layout.item_passenger_radar_empty, parent, false) : XMLParseInstrumentation.inflate(layoutInflater3, R.layout.item_passenger_radar_empty, parent, false));
            case TYPE_FREE_CARD:
                LayoutInflater layoutInflater4 = LayoutInflater.from(parent.getContext());
                return new FreeCardViewHolder(!(layoutInflater4 instanceof LayoutInflater) ? layoutInflater4.inflate(R.layout.item_radar_free_card, parent, false) : XMLParseInstrumentation.inflate(layoutInflater4, R.layout.item_radar_free_card, parent, false));
            case TYPE_HEAD:
                return new HeadViewHolder(this.headView);

            case TYPE_SAME_WAY_ITEM:
            default:
                LayoutInflater layoutInflater5 = LayoutInflater.from(parent.getContext());
                return new ListViewHolder(!(layoutInflater5 instanceof LayoutInflater) ? layoutInflater5.inflate(R.layout.item_passenger_new_radar, parent, false) : XMLParseInstrumentation.inflate(layoutInflater5, R.layout.item_passenger_new_radar, parent, false));
        }
    }

    /**
     * Reads the experiment key from the dynamic config and resolves it; the result is true only
     * when the resolved group equals the compared literal. It runs on every ListViewHolder bind,
     * so the row's online area follows the current config each time.
     */
    private boolean queryOnlineTestGroup() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25531, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        String abtestKey = DynamicConfigManager.getInstance().getConfig().getDDUserOnline_Passenger();
        return "test_1".equals(TestKeyResolver.INSTANCE.resolveTestKey(abtestKey));
    }

    /**
     * Replaces orderDetail and ride without rebuilding or notifying; visible rows keep their old
     * text until they are bound again. orderDetailResp must not be null.
     */
    public void setOrderDetail(GetOrderDetailResp orderDetailResp) {
        if (PatchProxy.proxy(new Object[]{orderDetailResp}, this, changeQuickRedirect, false, 25515, new Class[]{GetOrderDetailResp.class}, Void.TYPE).isSupported) {
            return;
        }

        this.orderDetail = orderDetailResp;
        this.ride = orderDetailResp.getRide();
    }

    /**
     * Sorts the caller's list in place by AdEntityVO's natural order before rebuilding. The banner
     * appears only when there are same-way entries.
     */
    public void setBannerAds(List<AdEntityVO> bannerAds) {
        if (PatchProxy.proxy(new Object[]{bannerAds}, this, changeQuickRedirect, false, 25525, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.bannerAds = bannerAds;
        if (this.bannerAds != null) {
            Collections.sort(this.bannerAds);
        }
        rebuildItems();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull NewPassengerRadarAdapter.BaseViewHolder holder, int position) {
        // Negative positions are ignored. Otherwise the holder gets the element of items at that
        // position, which for the header, free card and empty rows is a placeholder Object.
        if (PatchProxy.proxy(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, 25517, new Class[]{NewPassengerRadarAdapter.BaseViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported || position < 0) {
            return;
        }
        holder.bind(items.get(position));
    }

    /**
     * Sorted in place like the banner list; unlike inline ads, function ads are placed even when
     * there are no same-way entries.
     */
    public void setFunctionAds(List<AdEntityVO> functionAds) {
        if (PatchProxy.proxy(new Object[]{functionAds}, this, changeQuickRedirect, false, 25522, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.functionAds = functionAds;
        if (this.functionAds != null) {
            Collections.sort(functionAds);
        }
        rebuildItems();
        notifyDataSetChanged();
    }

    public void setRadarListener(RadarListener radarListener) {
        this.radarListener = radarListener;
    }

    /**
     * Passing null removes the header row on the rebuild, and every later position shifts up by
     * one.
     */
    public void setHeadView(View headView) {
        if (PatchProxy.proxy(new Object[]{headView}, this, changeQuickRedirect, false, 25520, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        this.headView = headView;
        rebuildItems();
        notifyDataSetChanged();
    }

    /**
     * Maps an adapter position to an index in sameWayItems by subtracting sameWayStart, and one
     * more for positions past the banner row. Example: with sameWayStart 5 and bannerPosition 8,
     * position 7 removes index 2 and position 9 removes index 3. Position 0, positions before
     * sameWayStart and out-of-range indexes remove nothing, yet the list is still rebuilt and
     * notified unless the position is negative.
     */
    public void removeSameWayItem(int position) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 25527, new Class[]{Integer.TYPE}, Void.TYPE).isSupported || position < 0) {
            return;
        }

        if (position >= this.sameWayStart && position != 0) {
            int index;
            // banner之后的条目需多减一位
            if (position > this.bannerPosition && this.bannerPosition >= 0) {
                index = position - this.sameWayStart - 1;
            } else {
                index = position - this.sameWayStart;
            }
            if (!CollectionUtils.isEmpty(this.sameWayItems) && index >= 0 && index < this.sameWayItems.size()) {
                this.sameWayItems.remove(index);
            }
        }

        rebuildItems();
        notifyDataSetChanged();
    }

    /**
     * headView是否所有的子View都隐藏
     */
    private boolean isHeadViewAllHidden() {
        // True when headView is not a ViewGroup, null included, when it has no children, or when
        // every child is GONE; an INVISIBLE child counts as shown. BaseViewHolder.bind calls this
        // on each bind.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25528, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (this.headView instanceof ViewGroup) {
            ViewGroup headLayout = (ViewGroup) this.headView;
            for (int i = 0; i < headLayout.getChildCount(); i++) {
                if (headLayout.getChildAt(i).getVisibility() != View.GONE) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Stores the caller's list, then removes dismissed ids from it in place and sorts it; the list
     * must support Iterator.remove. Each ad is matched against dismissedIds by the value getId
     * returns.
     */
    public void setAds(List<AdEntityVO> ads) {
        if (PatchProxy.proxy(new Object[]{ads}, this, changeQuickRedirect, false, 25523, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.adList = ads;
        if (this.adList != null) {
            // 把已关闭的广告过滤掉
            Iterator<AdEntityVO> iterator = this.adList.iterator();
            while (iterator.hasNext()) {  
                AdEntityVO next = iterator.next();  
                if (dismissedIds.contains(next.getId())) {
                    iterator.remove();
                }
            }
            Collections.sort(this.adList);
        }
        rebuildItems();
        notifyDataSetChanged();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull NewPassengerRadarAdapter.BaseViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 25530, new Class[]{NewPassengerRadarAdapter.BaseViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the empty-state holder has work here. Its counting animation stops when the row
        // leaves the window and starts again with new random numbers on the next attach.
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof NewPassengerRadarAdapter.NormalViewViewHolder) {
            ((NewPassengerRadarAdapter.NormalViewViewHolder) holder).stopAnimation();
        }
    }

    /**
     * Expects a position inside adRange, as sent by an ad's close button; the list index is the
     * position minus adRange[0]. Example: adRange [3,5) and position 4 give index 1. The id is
     * recorded before removal so setAds keeps the ad out later. A negative position, such as
     * NO_POSITION during a layout change, is ignored.
     */
    public void dismissAd(int position) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 25526, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (position >= 0 && position - this.adRange[0] >= 0) {
            dismissedIds.add(this.adList.get(position - this.adRange[0]).getId());
            this.adList.remove(position - this.adRange[0]);
            rebuildItems();
            notifyDataSetChanged();
        }
    }

    public void setRequestOrderListener(RequestOrderListener requestOrderListener) {
        this.requestOrderListener = requestOrderListener;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull NewPassengerRadarAdapter.BaseViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 25529, new Class[]{NewPassengerRadarAdapter.BaseViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewAttachedToWindow(holder);
        if (holder instanceof NewPassengerRadarAdapter.NormalViewViewHolder) {
            ((NewPassengerRadarAdapter.NormalViewViewHolder) holder).playAnimation();
        }
    }

    /**
     * Shows the whole bannerAds list in one CommonBanner row; the ratio and interval are fixed in
     * the constructor.
     */
    public class BannerViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public CommonBanner banner;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            banner.setBannerRatio(2.09f);
            banner.setTimeInterval(5000);
        }

        @Override
        public void bind(Object data) {
            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 25535, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            // The element at bannerPosition is the bannerAds list itself. This bind does not call
            // super.bind, so the background rule is not applied to this row.
            List<AdEntityVO> list = (List) data;
            banner.setData(list);
        }
    }

    /**
     * Has no bind of its own, so binding only applies the background rule from BaseViewHolder.
     */
    public class FreeCardViewHolder extends BaseViewHolder {
        public FreeCardViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Empty-state row that counts a number up while its Lottie animation plays; the adapter starts
     * it on attach and stops it on detach.
     */
    public class NormalViewViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ConstraintLayout emptyAnimationLayout;
        public LottieAnimationView animationView;
        public TextView topNumText;
        public TextView numText;
        public TextView placeText;
        /**
         * currentNumber starts at startNumber and rises by one per animation pass until it reaches
         * targetNumber.
         */
        public int currentNumber;
        public int targetNumber;
        public int startNumber;
        /**
         * -1 marks the resting translations as not yet captured. resetViews stores them from the
         * layout on its first run, and the animators and phase resets return the texts to them.
         */
        public float startTranslationY = -1;
        public float endTranslationY = -1;
        /**
         * Built once by buildAnimators and reused; stopAnimation discards it only when it was
         * running.
         */
        public AnimatorSet animatorSet;
        /**
         * Last phase handled in the current pass, so each phase acts once per pass even though
         * many frames fall in its range; resetViews sets it to -1.
         */
        public int animationPhase;

        public NormalViewViewHolder(@NonNull View itemView) {
            super(itemView);
            emptyAnimationLayout = itemView.findViewById(R.id.clEmptyAnimation);
            animationView = itemView.findViewById(R.id.ivAnimation);
            topNumText = itemView.findViewById(R.id.tvTopNum);
            numText = itemView.findViewById(R.id.tvNum);
            placeText = itemView.findViewById(R.id.tvPlace);
        }

        /**
         * 随机生成动画数值
         */
        private void randomizeNumbers() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25550, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            startNumber = (int) (Math.random() * 10) + 1; // 1-10
            targetNumber = (int) (Math.random() * 10) + 40; // 40-49
            currentNumber = startNumber;
        }

        /**
         * Must run after resetViews, because the start values come from the captured translations.
         * numText slides from its resting offset to 18dp lower and fades out, while topNumText
         * moves from its resting offset to the same 18dp and fades in, all over 750 ms.
         */
        private void buildAnimators() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25552, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (animatorSet == null) {
                ObjectAnimator slideInFromTop = ObjectAnimator.ofFloat(topNumText, "translationY", endTranslationY, ScreenUtil.dpToPx(18.0F));
                ObjectAnimator fadeInTop = ObjectAnimator.ofFloat(topNumText, "alpha", 0f, 1f);

                ObjectAnimator slideOutOfBottom = ObjectAnimator.ofFloat(numText, "translationY",  startTranslationY, ScreenUtil.dpToPx(18.0F));
                ObjectAnimator fadeOutBottom = ObjectAnimator.ofFloat(numText, "alpha", 1f, 0f);

                animatorSet = new AnimatorSet();
                animatorSet.setDuration(750);
                animatorSet.playTogether(slideOutOfBottom, fadeOutBottom, slideInFromTop, fadeInTop);
            }
        }

        /**
         * Order matters: fresh numbers first, then views reset to show them, then the animator set
         * built from the captured offsets. Old update listeners are removed before the new one is
         * added, so a reattached row does not stack several listeners on the same Lottie view.
         */
        private void playAnimation() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25549, new Class[0], Void.TYPE).isSupported) {
                return;
            }

            randomizeNumbers();
            resetViews();
            buildAnimators();

            if (animationView != null) {
                animationView.playAnimation();
                animationView.removeAllUpdateListeners();
                animationView.addAnimatorUpdateListener((ValueAnimator.AnimatorUpdateListener) animation -> {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 25554, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    try {
                        // 获取当前动画的播放进度
                        float animatedValue = animation.getAnimatedFraction();
                        // Frame time inside the Lottie pass selects the phase. From 1100 phase 1
                        // shows numText and the place label at rest, from 1500 phase 2 starts the
                        // roll, from 2300 phase 3 cancels once the target is reached, and from
                        // 3000 phase 4 hides the texts and advances the number. Example: start 5
                        // and target 42 advance once per pass, so the cancel comes in the 38th
                        // pass after 37 increments.
                        int progress = (int) (animatedValue * animation.getDuration()) % 3172;
                        // 按播放进度分阶段切换数字

                        if (progress >= 1100 && progress < 1500 && (animationPhase != 1)) {
                            animationPhase = 1;
                            numText.setAlpha(1f);
                            topNumText.setAlpha(0f);
                            placeText.setAlpha(1f);
                            topNumText.setTranslationY(endTranslationY);
                            numText.setTranslationY(startTranslationY);
                        }
                        if (progress >= 1500 && progress < 2300 && (animationPhase != 2)) {
                            animationPhase = 2;
                            if (animatorSet != null) {
                                animatorSet.start();
                            }
                        }

                        // The check runs before the increment in phase 4, so the number on screen
                        // equals targetNumber when the animation is cancelled.
                        if (progress >= 2300 && progress < 3000 && (animationPhase != 3) ) {
                            animationPhase = 3;
                            if (currentNumber >= targetNumber) {
                                animationView.cancelAnimation();
                            }
                        }

                        // All texts are hidden while the values change, so the new numbers first
                        // appear in phase 1 of the next pass; the top text always holds the number
                        // after the current one.
                        if (progress >= 3000 && progress < 3180 && (animationPhase != 4) ) {
                            animationPhase = 4;
                            topNumText.setAlpha(0f);
                            numText.setAlpha(0f);
                            placeText.setAlpha(0f);
                            currentNumber++;
                            numText.setText(" " + currentNumber);
                            topNumText.setText(" " + (currentNumber + 1));
                            topNumText.setTranslationY(endTranslationY);
                            numText.setTranslationY(startTranslationY);
                        };
                    } catch (Exception ignored) {
                    };
                });
            }
        }

        /**
         * Shows nothing yet: all three texts go transparent, with the start number below and the
         * next number above, each written with a leading space like the later updates. Exceptions
         * are swallowed, so a failure leaves the row in whatever state it had reached.
         */
        private void resetViews() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25551, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            try {
                numText.setAlpha(0f);
                topNumText.setAlpha(0f);
                placeText.setAlpha(0f);
                topNumText.setText(" " + (startNumber + 1));
                numText.setText(" " + startNumber);
                // Resting offsets are captured only once, before any animation has moved the
                // texts; later calls restore these saved values.
                if (startTranslationY == -1) {
                    startTranslationY = numText.getTranslationY();
                    endTranslationY = topNumText.getTranslationY();
                }
                topNumText.setTranslationY(endTranslationY);
                numText.setTranslationY(startTranslationY);
                animationPhase = -1;
            } catch (Exception e) {
            }
        }


        @Override
        public void bind(Object data) {
            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 25548, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            super.bind(data);
        }

        /**
         * Called from onViewDetachedFromWindow. A set that is not running is kept for reuse; a
         * running one is cancelled and discarded, so the next playAnimation builds a fresh one.
         */
        private void stopAnimation() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25553, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (animationView != null && animationView.isAnimating()) {
                animationView.cancelAnimation();
            }

            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.cancel();
                animatorSet = null;
            }
        }
    }

    public class InvitationViewViewHolder extends BaseViewHolder {
        public ImageView gifImage;

        public InvitationViewViewHolder(@NonNull View itemView) {
            super(itemView);
            // The field is assigned inside the call's argument, and icon_invitation is loaded into
            // it as soon as the holder is constructed.
            ImageLoader.loadBitmapRes(R.drawable.icon_invitation, gifImage = itemView.findViewById(R.id.invitation_gif));
        }
    }

    /**
     * Inline ad row; each bind replaces adEntity, and the click listeners read it.
     */
    public class AdViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ImageView adImage;
        public TextView titleText;
        public TextView descText;
        public ImageView closeButton;
        public AdEntityVO adEntity;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adImage = itemView.findViewById(R.id.ivAd);
            titleText = itemView.findViewById(R.id.tvTitle);
            descText = itemView.findViewById(R.id.tvDes);
            closeButton = itemView.findViewById(R.id.ivClose);
            // 点击关闭按钮
            closeButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onClickEventEnter and onClickEventEnd are paired on every exit path, the
                    // early return included.
                    MethodInfo.onClickEventEnter(v, NewPassengerRadarAdapter.class);
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 25534, new Class[]{android.view.View.class}, Void.TYPE).isSupported) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    CydeZaHelper.trackClick(v);
                    // getAdapterPosition can be NO_POSITION while the layout is changing;
                    // dismissAd ignores negative values.
                    dismissAd(getAdapterPosition());
                    MethodInfo.onClickEventEnd();
                }
            });

            // 点击广告
            itemView.setOnClickListener(v -> {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 25533, new Class[]{android.view.View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // A tap does nothing before bind has set adEntity or when the ad has no URL;
                // otherwise AdReporter handles the action with the adapter's activity.
                if (adEntity != null && !TextUtils.isEmpty(adEntity.getInformation().getAdUrl())) {
                    AdReporter.handleAdVoAction(NewPassengerRadarAdapter.this.activity, adEntity);
                }
            });
        }

        @Override
        public void bind(Object data) {
            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 25532, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            // super.bind applies the background rule first. The image and texts then come from the
            // ad information, and exposure is reported on each bind, rebinds of the same ad
            // included.
            super.bind(data);
            adEntity = (AdEntityVO) data;
            GlideImageUtils.loadImage(adEntity.getInformation().getImageUrl(), adImage);
            titleText.setText(adEntity.getInformation().getDescription());
            descText.setText(adEntity.getInformation().getDescriptionv2());

            // 广告曝光
            AdReporter.reportAdVoExposure(NewPassengerRadarAdapter.this.activity, itemView, adEntity);
        }
    }

    /**
     * Base for every row; its bind only sets the row background from the position. AdViewHolder,
     * FunctionViewHolder, HeadViewHolder and NormalViewViewHolder call it first, while
     * BannerViewHolder and ListViewHolder do not.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(Object data) {
            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 25536, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            // Uses the holder's current adapter position rather than the data, and changes nothing
            // while the holder has no position.
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            // 有顺路单
            if (NewPassengerRadarAdapter.this.sameWayStart > 0) {
                // sameWayStart is above 0 only when entries exist and at least one row precedes
                // them. In that case position 0 gets no background, the row just above the first
                // entry gets white, and other rows get bg_xingzhong_2 when the header shows
                // nothing, or plain white otherwise. Example: sameWayStart 5 and footerOffset 0
                // make position 4 the row above the first entry.
                if (position == 0) {
                    if (NewPassengerRadarAdapter.this.sameWayStart - NewPassengerRadarAdapter.this.footerOffset == 1) {
                        itemView.setBackground(null);
                    } else {
                        itemView.setBackground(null);
                    }
                } else if (position == NewPassengerRadarAdapter.this.sameWayStart - NewPassengerRadarAdapter.this.footerOffset - 1) {
                    if (isHeadViewAllHidden()) {
                        itemView.setBackgroundResource(R.color.white);
                    } else {
                        itemView.setBackgroundResource(R.drawable.shape_linear_white_f0f2f5);
                        itemView.setBackgroundResource(R.color.white);
                    }
                } else if (position == NewPassengerRadarAdapter.this.emptyPosition) {
                    itemView.setBackgroundResource(R.color.white);
                } else {
                    if (isHeadViewAllHidden()) {
                        itemView.setBackgroundResource(R.drawable.bg_xingzhong_2);
                    } else {
                        itemView.setBackgroundColor(Color.WHITE);
                    }
                }
            } else {
                // Without such a start, as in the empty state, position 0 gets no background and
                // every other row is white.
                if (position == 0) {
                    itemView.setBackground(null);
                } else {
                    itemView.setBackgroundResource(R.color.white);
                }
            }
        }
    }

    /**
     * Function-card row built in code. A tap opens the ad URL in WebviewActivity and relies on
     * bind having set adEntity.
     */
    public class FunctionViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public AdEntityVO adEntity;
        public PassengerRadarNewFunctionAd functionAd;

        public FunctionViewHolder(@NonNull View itemView) {
            super(itemView);
            functionAd = (PassengerRadarNewFunctionAd) itemView;
            itemView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, NewPassengerRadarAdapter.class);
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 25538, new Class[]{android.view.View.class}, Void.TYPE).isSupported) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    CydeZaHelper.trackClick(v);
                    if (!TextUtils.isEmpty(adEntity.getInformation().getAdUrl())) {
                        WebviewActivity.start(NewPassengerRadarAdapter.this.activity, adEntity.getInformation().getAdUrl(), "", false, false, false);
                    }
                    MethodInfo.onClickEventEnd();
                }
            });
        }

        @Override
        public void bind(Object data) {
            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 25537, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            super.bind(data);
            adEntity = (AdEntityVO) data;
            // Passes the description, the second description and the content to the card, and
            // reports exposure on each bind.
            functionAd.setText(adEntity.getInformation().getDescription(), 
                    adEntity.getInformation().getDescriptionv2(),
                    adEntity.getInformation().getContent());
            AdReporter.reportAdVoExposure(NewPassengerRadarAdapter.this.activity, functionAd, adEntity);
        }
    }

    /**
     * Wraps the shared headView; binding only applies the position-based background.
     */
    public class HeadViewHolder extends BaseViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        public HeadViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Object data) {
            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 25539, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            super.bind(data);
        }
    }

    /**
     * Driver row for one same-way entry. Its views come from ButterKnife through the matching
     * ViewBinding. The sort chip adapter and the avatar and row listeners are set once here, while
     * the invite button listener is replaced on every bind.
     */
    public class ListViewHolder extends BaseViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        @BindView(R.id.iv_new)
        public ImageView iv_new;

        @BindView(R.id.ivAvatar)
        public CircleImageView ivAvatar;

        @BindView(R.id.tvName)
        public TextView tvName;

        @BindView(R.id.tvStartAddress)
        public TextView tvStartAddress;

        @BindView(R.id.tvStartDistance)
        public TextView tvStartDistance;

        @BindView(R.id.tvEndAddress)
        public TextView tvEndAddress;

        @BindView(R.id.tvEndDistance)
        public TextView tvEndDistance;

        @BindView(R.id.groupMatchDegree)
        public Group groupMatchDegree;

        @BindView(R.id.tvMatchDegreeBelow)
        public TextView tvMatchDegreeBelow;

        @BindView(R.id.tvMatchDegreePercent)
        public TextView tvMatchDegreePercent;

        @BindView(R.id.tvMatchDegree)
        public TextView tvMatchDegree;

        @BindView(R.id.tvStartTime)
        public TextView tvStartTime;

        @BindView(R.id.tvStartTimeOur)
        public TextView tvStartTimeOur;

        @BindView(R.id.tvSeekPassenger)
        public TextView tvSeekPassenger;

        @BindView(R.id.ll_online)
        public LinearLayout ll_online;

        @BindView(R.id.iv_online)
        public LottieAnimationView iv_online;
        @BindView(R.id.tv_driver_online_state)
        public TextView tv_driver_online_state;

        @BindView(R.id.ivRequestOrder)
        public ImageView ivRequestOrder;

        @BindView(R.id.tvUnreadCount)
        public TextView tvUnreadCount;

        @BindView(R.id.tvDriverBaseInfo)
        public TextView tvDriverBaseInfo;

        @BindView(R.id.rvSortType)
        public RecyclerView rvSortType;

        @BindView(R.id.invitation_view)
        public ConstraintLayout invitationLayout;

        @BindView(R.id.bg_invitation)
        public ImageView bgInvitation;

        @BindView(R.id.invitation_gif)
        public ImageView gifInvitation;

        public SameWayItemEntity sameWayItem;

        public SortTypeAdapter sortTypeAdapter;

        public ListViewHolder(@NonNull View itemView) {
            super(itemView);
            // Must come first: the fields used below are null until the binding fills them.
            ButterKnife.bind(this, itemView);
            sortTypeAdapter = new SortTypeAdapter();
            rvSortType.setAdapter(sortTypeAdapter);
            // A sort selection is forwarded to the adapter's radarListener, read at tap time, so a
            // listener set later still receives it.
            sortTypeAdapter.setOnSelectListener((type, position) ->{
                if (PatchProxy.proxy(new Object[]{type, position}, this, changeQuickRedirect, false, 25545, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (radarListener != null) {
                    radarListener.onSortTypeSelected(type, position);
                }
            });

            this.ivAvatar.setOnClickListener((v)->{
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 25544, new Class[]{android.view.View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Opens the driver's personal page only when the ride, the bound entry and a
                // non-empty driver cid are all present; the ride's long id is passed along.
                if (NewPassengerRadarAdapter.this.ride != null && 
                        sameWayItem != null && 
                        sameWayItem.getDriver_info() != null && 
                        !TextUtils.isEmpty(sameWayItem.getDriver_info().getCid())) {
                    PersonalHomeActivity.startFromOrder(activity, 
                            sameWayItem.getDriver_info().getCid(), 
                            true,
                            1, 
                            1, 
                            NewPassengerRadarAdapter.this.ride.getLongId());
                }
            });

            itemView.setOnClickListener((view) -> {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 25543, new Class[]{android.view.View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // After notifying the listener, the entry is flagged as no longer new, written
                // back at its current position and bound again directly. This hides iv_new at once
                // without notifying the adapter. None of this runs when radarListener is null.
                if (radarListener != null) {
                    radarListener.onItemClick(getAbsoluteAdapterPosition(), sameWayItem);
                    if (sameWayItem != null && items != null) {
                        sameWayItem.setNew(false);
                        int position = getAbsoluteAdapterPosition();
                        if (position < 0) {
                            return;
                        }
                        items.set(position, sameWayItem);
                        bind(items.get(position));
                    }
                }
            });
        }

        @Override
        public void bind(Object data) {
            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 25540, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            // Only SameWayItemEntity data is rendered; any other element leaves the row as it was.
            if (!(data instanceof SameWayItemEntity)) {
                return;
            }
            SameWayItemEntity orderEntity = (SameWayItemEntity) data;
            // Only the entry flagged first by setSameWayItems shows the invitation area. It also
            // shows the sort chip list when sort types exist and the gray switch is on; every
            // other row hides all three.
            if(orderEntity.isFirstOne()) {
                invitationLayout.setVisibility(View.VISIBLE);
                bgInvitation.setVisibility(View.VISIBLE);
                if (this.sortTypeAdapter != null 
                        && !CollectionUtils.isEmpty(sortTypes) 
                        && ConfigGrayChecker.INSTANCE.isPassengerAddSortTypeEnabled()) {
                    rvSortType.setVisibility(View.VISIBLE);
                    this.sortTypeAdapter.updateSortTypes(sortTypes);
                } else {
                    rvSortType.setVisibility(View.GONE);
                }
                gifInvitation = itemView.findViewById(R.id.invitation_gif);
                // The icon load waits until this thread's message queue is idle, and returning
                // false removes the handler after one run. gifInvitation is looked up again first,
                // so the handler loads into this row's view.
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25546, new Class[0], Boolean.TYPE);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                        ImageLoader.loadBitmapRes(R.drawable.icon_invitation, gifInvitation);
                        return false;
                    }
                });
            } else {
                invitationLayout.setVisibility(View.GONE);
                bgInvitation.setVisibility(View.GONE);
                rvSortType.setVisibility(View.GONE);
            }
            sameWayItem = orderEntity;
            // A missing driver is replaced by an empty DriverItemEntity stored on the entry
            // itself, so the code below treats the driver as present.
            if (sameWayItem.getDriver_info() == null) {
                sameWayItem.setDriver_info(new DriverItemEntity());
            }

            // 头像
            GlideImageUtils.loadWithPlaceholder(sameWayItem.getDriver_info().getImg_url(), ivAvatar, R.drawable.default_head);

            this.tvName.setText(sameWayItem.getDriver_info().getName());

            DriverItemEntity driverInfo = sameWayItem.getDriver_info();
            UserInfoShowTag infoTag = sameWayItem.getUser_info_show_tags();
            // Builds the summary: the trip count as served plus paid bookings, or the new-user
            // label when that count is 0 and the tag is 1, followed by the favorable rate. A
            // separator is added only when text already precedes it. Example: 3 served and 2 paid
            // with a rate give 出行5次, then the separator, then the formatted rate.
            StringBuilder builder = new StringBuilder();
            if (driverInfo != null) {
                if (driverInfo.getStat_info() != null) {
                    if (!TextUtils.isEmpty(builder.toString())) {
                        builder.append(" · ");
                    }
                    // 出行次数
                    int carpoolCount = driverInfo.getStat_info().getBooking_serve_num() + driverInfo.getStat_info().getBooking_pay_num();
                    if (carpoolCount > 0) {
                        builder.append("出行");
                        builder.append(carpoolCount);
                        builder.append("次");
                    } else {
                        if (infoTag != null && infoTag.getNew_driver_tag() == 1) {
                            // 新用户打底
                            builder.append("新用户");
                        }
                    }
                }

                // 设置好评率
                if (!TextUtils.isEmpty(driverInfo.getFavorableRate())) {
                    if (!TextUtils.isEmpty(builder.toString())) {
                        builder.append(" · ");
                    }
                    builder.append(ResourceUtil.getInstance().getFormattedString(R.string.carpool_p_radar_List_item_favorable_rate_percent, driverInfo.getFavorableRate()));
                }

                // The view is shown even when the summary is empty.
                this.tvDriverBaseInfo.setText(builder.toString());
                this.tvDriverBaseInfo.setVisibility(View.VISIBLE);
            } else {
                this.tvDriverBaseInfo.setVisibility(View.GONE);
            }

            // 最低限
            int min = 50;

            // min defaults to 50 and is replaced only by a positive configured value; middle stays
            // 0 unless the dynamic config gives a positive value.
            if (UserManager.getCommonConfigs() != null) {
                if (UserManager.getCommonConfigs().getMatch_percent_min() > 0) {
                    min = UserManager.getCommonConfigs().getMatch_percent_min();
                }
            }

            // 中间限
            int driverMultiList_MatchPercentMiddle = 0;
            if (DynamicConfigManager.getInstance().getConfig().getDriverMultiList_MatchPercentMiddle() > 0) {
                driverMultiList_MatchPercentMiddle = DynamicConfigManager.getInstance().getConfig().getDriverMultiList_MatchPercentMiddle();
            }

            int middle =driverMultiList_MatchPercentMiddle;

            // Integer.parseInt throws NumberFormatException when the match percent is null or not
            // a whole number, so the entry must carry an integer string.
            int match_percent = Integer.parseInt(sameWayItem.getMatch_percent());
            // The three tiers apply only when middle is above min. Example with min 50 and middle
            // 80: 85 shows 85 in orange, 60 shows 60 in dark text, 30 shows the low label with 50
            // and the below text, and a negative value hides the group.
            if (middle > 0 && middle > min) {
                if (match_percent >= middle) {
                    // 不低于中间限：橙色展示匹配度
                    tvMatchDegree.setText(highMatchText);
                    tvMatchDegreePercent.setText(ResourceUtil.getInstance().getFormattedString(R.string.percent_number, sameWayItem.getMatch_percent()));
                    tvMatchDegree.setTextColor(Color.parseColor("#FF7700"));
                    tvMatchDegreePercent.setTextColor(Color.parseColor("#FF7700"));
                    tvMatchDegreeBelow.setVisibility(View.GONE);
                    groupMatchDegree.setVisibility(View.VISIBLE);
                } else if (match_percent < min && min > 0 && match_percent >= 0) {
                    // 低于最低限：展示最低匹配度文本
                    tvMatchDegree.setText(lowMatchText);
                    tvMatchDegreePercent.setText(ResourceUtil.getInstance().getFormattedString(R.string.percent_number, min));
                    tvMatchDegree.setTextColor(Color.parseColor("#FF8D99A5"));
                    tvMatchDegreePercent.setTextColor(Color.parseColor("#FF8D99A5"));
                    tvMatchDegreeBelow.setTextColor(Color.parseColor("#FF8D99A5"));
                    tvMatchDegreeBelow.setVisibility(View.VISIBLE);
                    groupMatchDegree.setVisibility(View.VISIBLE);
                } else if (match_percent < middle && match_percent >= min && min > 0 && match_percent > 0) {
                    // 介于最低限与中间限之间：深灰色展示匹配度
                    tvMatchDegree.setText(highMatchText);
                    tvMatchDegreePercent.setText(ResourceUtil.getInstance().getFormattedString(R.string.percent_number, sameWayItem.getMatch_percent()));
                    tvMatchDegree.setTextColor(Color.parseColor("#FF1C1F21"));
                    tvMatchDegreePercent.setTextColor(Color.parseColor("#FF1C1F21"));
                    tvMatchDegreeBelow.setVisibility(View.GONE);
                    groupMatchDegree.setVisibility(View.VISIBLE);
                } else {
                    groupMatchDegree.setVisibility(View.GONE);
                    tvMatchDegreeBelow.setVisibility(View.GONE);
                }
            } else {
                // 不低于最低限：橙色展示匹配度
                if (match_percent >= min && min > 0) {
                    // Without a usable middle there are two tiers. Example with min 50: 60 shows
                    // 60 in orange, 0 to 49 shows the low label with 50 and the below text, and a
                    // negative value hides the group.
                    tvMatchDegree.setText(highMatchText);
                    tvMatchDegreePercent.setText(ResourceUtil.getInstance().getFormattedString(R.string.percent_number, sameWayItem.getMatch_percent()));
                    tvMatchDegree.setTextColor(Color.parseColor("#FF7700"));
                    tvMatchDegreePercent.setTextColor(Color.parseColor("#FF7700"));
                    tvMatchDegreeBelow.setVisibility(View.GONE);
                    groupMatchDegree.setVisibility(View.VISIBLE);
                } else if (match_percent < min && min > 0 && match_percent >= 0) {
                    // 低于最低限：展示最低匹配度文本
                    tvMatchDegree.setText(lowMatchText);
                    tvMatchDegreePercent.setText(ResourceUtil.getInstance().getFormattedString(R.string.percent_number, min));
                    tvMatchDegree.setTextColor(Color.parseColor("#FF8D99A5"));
                    tvMatchDegreePercent.setTextColor(Color.parseColor("#FF8D99A5"));
                    tvMatchDegreeBelow.setTextColor(Color.parseColor("#FF8D99A5"));
                    tvMatchDegreeBelow.setVisibility(View.VISIBLE);
                    groupMatchDegree.setVisibility(View.VISIBLE);
                } else {
                    groupMatchDegree.setVisibility(View.GONE);
                    tvMatchDegreeBelow.setVisibility(View.GONE);
                }
            }

            //起点
            MapPointEntity startMapPoint = sameWayItem.getStart_point();
            // For ride type 7 the text is the city, a separator and the short address, with the
            // area name put in front only when the short address does not already contain it;
            // other types show just the short address. Example: city A, area B and address C Rd
            // give A · BC Rd, while address B C Rd gives A · B C Rd.
            StringBuilder fromPointBuilder = new StringBuilder();
            if (ride != null && startMapPoint != null) {

                if (ride.getType() == 7) {
                    fromPointBuilder.append(startMapPoint.getCity() == null || TextHelper.isEmpty(startMapPoint.getCity().getCityName()) ? "" : startMapPoint.getCity().getCityName());
                    fromPointBuilder.append(" · ");
                    if (startMapPoint.getCity() != null && !TextHelper.isEmpty(startMapPoint.getShort_address()) && !TextHelper.isEmpty(startMapPoint.getCity().getArea_name())) {
                        if (!startMapPoint.getShort_address().contains(startMapPoint.getCity().getArea_name())) {
                            fromPointBuilder.append(startMapPoint.getCity().getArea_name());
                        }
                        fromPointBuilder.append(startMapPoint.getShort_address());
                    } else {
                        fromPointBuilder.append(startMapPoint.getShort_address());
                    }
                } else {
                    fromPointBuilder.append(TextHelper.isEmpty(startMapPoint.getShort_address()) ? "" : startMapPoint.getShort_address());
                }
                tvStartAddress.setText(fromPointBuilder.toString());
            } else {
                // With no ride or no start point the text is cleared, so a recycled row does not
                // keep another entry's address.
                tvStartAddress.setText("");
            }

            //终点
            MapPointEntity endMapPoint = sameWayItem.getEnd_point();
            StringBuilder toPointBuilder = new StringBuilder();
            // Follows the same rule as the start address, applied to the end point.
            if (ride != null && endMapPoint != null) {
                if (ride.getType() == 7) {
                    toPointBuilder.append(endMapPoint.getCity() == null || TextHelper.isEmpty(endMapPoint.getCity().getCityName()) ? "" : endMapPoint.getCity().getCityName());
                    toPointBuilder.append(" · ");
                    if (endMapPoint.getCity() != null && !TextHelper.isEmpty(endMapPoint.getShort_address()) && !TextHelper.isEmpty(endMapPoint.getCity().getArea_name())) {
                        if (!endMapPoint.getShort_address().contains(endMapPoint.getCity().getArea_name())) {//防止 区域跟名次存在交叉
                            toPointBuilder.append(endMapPoint.getCity().getArea_name());
                        }
                        toPointBuilder.append(endMapPoint.getShort_address());
                    } else {
                        toPointBuilder.append(endMapPoint.getShort_address());
                    }
                } else {
                    toPointBuilder.append(TextHelper.isEmpty(endMapPoint.getShort_address()) ? "" : endMapPoint.getShort_address());
                }
                tvEndAddress.setText(toPointBuilder.toString());
            } else {
                tvEndAddress.setText("");
            }

            // 距离
            if (TextHelper.isEqual(NumberUtils.formatFloatOneDecimal(sameWayItem.getFrom_distance()), "0.0")) {
                // Whenever the one-decimal text would read 0.0, 0.1km is shown instead, so a
                // distance never shows as zero; other values get the km suffix.
                tvStartDistance.setText("0.1km");
            } else {
                tvStartDistance.setText(NumberUtils.formatFloatOneDecimal(sameWayItem.getFrom_distance()) + "km");
            }
            if (TextHelper.isEqual(NumberUtils.formatFloatOneDecimal(sameWayItem.getTo_distance()), "0.0")) {
                tvEndDistance.setText("0.1km");
            } else {
                tvEndDistance.setText(NumberUtils.formatFloatOneDecimal(sameWayItem.getTo_distance()) + "km");
            }

            // 出发时间
            tvStartTime.setText(DateUtils2.formatWithTomorrowFlag(sameWayItem.getGeneral_start_time(), true));
            // Both time views show the same start time, one formatted with the tomorrow flag and
            // one as a plain time.
            tvStartTimeOur.setText(DateUtils2.formatTime(sameWayItem.getGeneral_start_time()));
            // iv_new follows the entry's new flag, which the row click clears.
            iv_new.setVisibility(sameWayItem.isNew() ? View.VISIBLE : View.GONE);
            // In the online test group, tvSeekPassenger is hidden and ll_online shows when friends
            // text or display text exists. Display text alone shows the animated icon, friends
            // text alone hides it, and both give the friends text, a separator and the display
            // text with the icon. The animation is cancelled before each replay so it starts over.
            // Outside the group, ll_online is hidden and show_text, when present, fills
            // tvSeekPassenger.
            if (queryOnlineTestGroup()) {
                tvSeekPassenger.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(sameWayItem.getFriends_text()) || !TextUtils.isEmpty(sameWayItem.getDisplayText())) {
                    ll_online.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(sameWayItem.getFriends_text()) && !TextUtils.isEmpty(sameWayItem.getDisplayText())) {
                        iv_online.setVisibility(View.VISIBLE);
                        tv_driver_online_state.setText(sameWayItem.getDisplayText());
                        iv_online.setAnimation("lottie/onlineState/data.json");
                        if (iv_online.isAnimating()) {
                            iv_online.cancelAnimation();
                        }
                        iv_online.playAnimation();
                    } else if (!TextUtils.isEmpty(sameWayItem.getFriends_text()) && TextUtils.isEmpty(sameWayItem.getDisplayText())) {
                        iv_online.setVisibility(View.GONE);
                        tv_driver_online_state.setText(sameWayItem.getFriends_text());
                        if (iv_online.isAnimating()) {
                            iv_online.cancelAnimation();
                        }
                    } else {
                        iv_online.setVisibility(View.VISIBLE);
                        tv_driver_online_state.setText(sameWayItem.getFriends_text() + " · " + sameWayItem.getDisplayText());
                        iv_online.setAnimation("lottie/onlineState/data.json");
                        if (iv_online.isAnimating()) {
                            iv_online.cancelAnimation();
                        }
                        iv_online.playAnimation();
                    }
                } else {
                    ll_online.setVisibility(View.GONE);
                    if (iv_online.isAnimating()) {
                        iv_online.cancelAnimation();
                    }
                }
            } else {
                ll_online.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(sameWayItem.getShow_text())) {
                    tvSeekPassenger.setText(sameWayItem.getShow_text());
                    tvSeekPassenger.setVisibility(View.VISIBLE);
                } else {
                    tvSeekPassenger.setVisibility(View.GONE);
                }
            }

            //是否已经发出去过了
            String inviteKey = ride != null ? "invite-" + ride.getId() + sameWayItem.getItem_id() : null;
            // The invite flag is read from the SP_INVITE store under invite- followed by the ride
            // id and the item id with no separator. Without a ride no key is built and the row
            // counts as not invited. Example: ride 12 and item 345 give invite-12345.
            boolean alreadInvited = inviteKey != null && ExpirablePrefs.getBoolean2(activity, "SP_INVITE", inviteKey, false);
            // The listener is replaced on each bind so the button's action matches its icon: an
            // invited entry opens chat, and any other sends the invite.
            if (alreadInvited) {
                ivRequestOrder.setImageResource(R.drawable.bg_request_order_chat);
                //点击按钮 发起聊天
                ivRequestOrder.setOnClickListener(v -> {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 25542, new Class[]{android.view.View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (radarListener != null) {
                        radarListener.onChatClick(getAbsoluteAdapterPosition(), sameWayItem);
                    }
                });
            } else {
                ivRequestOrder.setImageResource(R.drawable.bg_request_order);
                //点击按钮 进行请求邀约
                ivRequestOrder.setOnClickListener(v -> {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 25541, new Class[]{android.view.View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (requestOrderListener != null) {
                        ScreenUtil.setClickableDelayed(v);
                        int[] location = new int[2];
                        ivRequestOrder.getLocationOnScreen(location);
                        requestOrderListener.onInviteClick(sameWayItem, getAbsoluteAdapterPosition(), location);
                    }
                });
            }

            // Counts above 99 show the ellipsis string, 1 to 99 show the number, and 0 or less
            // hides the badge. Example: 120 gives the ellipsis, and 7 gives 7.
            int unreadCount = sameWayItem.getDriver_info() != null ? RecentChatMsgManager.getUnreadCount(sameWayItem.getDriver_info().getCid(), 0) : 0;
            if (unreadCount > 0 && unreadCount <= 99) {
                tvUnreadCount.setText(String.valueOf(unreadCount));
                tvUnreadCount.setVisibility(View.VISIBLE);
            } else if (unreadCount > 99) {
                tvUnreadCount.setText(ResourceUtil.getInstance().getString(R.string.common_ellipsis));
                tvUnreadCount.setVisibility(View.VISIBLE);
            } else {
                tvUnreadCount.setVisibility(View.GONE);
            }
        }
    }
}
