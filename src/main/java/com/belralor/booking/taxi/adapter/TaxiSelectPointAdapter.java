/*
 * Shows a RecyclerView list of map points that can be wrapped by an optional header, a second
 * header and a footer, with a display mode that decides how each data row is filled. Callers hand
 * in a list through setPoints, updatePoints or setDefaultPoints. These store the points, mode and
 * keyword, recompute the shared city-match and similar-address flags, update the search header's
 * ad and tips, and refresh the whole list. getItemCount, getItemViewType and toPointIndex share
 * one layout (header, second header, data rows, footer) so adapter positions map onto point
 * indices. Binding sets text, highlighting, distance, badges and icons per mode, and row and
 * delete taps are reported through the MapPointListener.
 */
package com.belralor.booking.taxi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.ab.ConfigWrapperManager;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.communal.view.SearchPointHeaderView;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.LocalFileUtils;
import com.belralor.booking.util.MapCoordinateUtil;
import com.belralor.booking.widget.sidesDeleteView.SidesDeleteLayout;

import app.map.MapPointListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.belralor.booking.map.utils.JsonSectionParser;
import map.selection.PoiChildAdapter;

/**
 * desc   : 搜索结果列表
 */
public class TaxiSelectPointAdapter extends RecyclerView.Adapter<TaxiSelectPointAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * 列表数据
     */
    private List<MapPointEntity> points;
    /**
     * Receives row taps through onMapPointChanged and delete taps through onMapPointsLoaded. Every
     * call site checks it for null, so leaving it unset makes both taps do nothing.
     */
    private MapPointListener mapPointListener;
    /**
     * 列表显示模式
     */
    private int mode;
    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder. Data rows use 0 and the three decorations use 1 to 3, so the four values
     * must stay distinct.
     */
    private int itemType = 0;
    private int headerType = 1;
    private int footerType = 2;
    private int secondHeaderType = 3;

    /**
     * Chooses between two fallback icons wherever no category or tag icon applies: the default
     * case of setIndustryIcon, the default mode branch of onBindViewHolder, and HOTADDRESS rows in
     * setPointIcon. With SOURCE retention the IntDef only guides static checks of setFillType
     * callers.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FillType.GATESITE, FillType.GRAY})
    public @interface FillType {
        //默认图标填充
        int GATESITE = 1;
        //灰色图标填充
        int GRAY = 2;
    }

    //列表显示模式
    public static final int MODE_TWO_ADDRESS = 2;
    /**
     * MODE_THREE is not compared anywhere in this adapter, so a list set with it binds through the
     * default branch: plain text, the fill-type icon and no swipe. MODE_TWO_ADDRESS enables
     * swipe-to-delete per tag, and MODE_SEARCH turns on highlighting, category icons and child POI
     * grids.
     */
    public static final int MODE_THREE = 3;
    public static final int MODE_SEARCH = 4;
    //猜你去哪儿
    public static final String TAG_GUESS_TO_WHERE = "tag_guess_to_where";
    //猜你在哪儿
    public static final String TAG_GUESS_TO_START = "tag_guess_to_start";
    //使用当前地址
    public static final String TAG_USE_CURRENT_ADDRESS = "tag_use_current_address";
    //推荐TAG
    public static final String TAG_RECOMMEND = "tag_recommend";

    /**
     * Used to inflate rows, read the industry asset, build each holder's child adapter and report
     * tracking events.
     */
    private Context context;
    private String keyword; // 输入关键字
    /**
     * Starts as "" because hasCityMatch calls city.equals directly, so setCity must not be given
     * null.
     */
    private String city = ""; // 当前城市
    //添加头部的布局
    private View headerView;
    //添加尾部的布局
    private View footerView;
    //添加第二个头部
    private View secondHeaderView;
    //添加搜索头部
    private View searchHeaderView;
    //分类
    private List<String> industryOneLevel;// 一级分类
    /**
     * Maps each top-level category to its subcategory tags. As a LinkedHashMap it keeps parse
     * order, so getIndustryCategory returns the first category whose list holds a tag.
     */
    private LinkedHashMap<String, List<String>> industryTwoLevel;// 二级分类
    /**
     * An empty value means the asset has not been read yet. getIndustryCategory loads
     * industry.json on first use and keeps the text for later calls.
     */
    private String industryJson = "";
    /**
     * Together with addressDistanceTest, lets distances show on rows even when no keyword was
     * entered.
     */
    private boolean isDefaultList;
    /**
     * True when at least one point's city equals city. It is recomputed on every updatePoints and
     * decides in setLongAddress whether rows are highlighted by city or by similarity.
     */
    private boolean cityMatched;
    private boolean similarAddressFound; // 是否有相似地址
    /**
     * Parsed with Color.parseColor on every highlight. updatePoints replaces it only when given a
     * non-empty color, so passing null keeps the previous value.
     */
    private String highlightColor = "#FF7700";
    private MapPointEntity highlightItem; // 高亮的条目，null 为不高亮

    /**
     * The second header always sits at position 1 in getItemViewType, whether or not a first
     * header exists, so that is the slot reported as removed.
     */
    public void removeSecondHeaderView() {
        this.secondHeaderView = null;
        notifyItemRemoved(1);
    }

    /**
     * Only stores the ad. It is shown, and its exposure reported, on the next updatePoints in
     * MODE_SEARCH.
     */
    public void setAd(AdEntityVO ad) {
        this.ad = ad;
    }

    /**
     * When null, updatePoints hides the ad block in the search header.
     */
    private AdEntityVO ad;
    private PoiChildAdapter.OnChildClickListener childClickListener;
    /**
     * Read from config once, when the adapter is created, so this instance does not see later
     * config changes.
     */
    private boolean addressDistanceTest = ConfigWrapperManager.Companion.getInstance().isAddressDistanceTest();
    private int fillType = FillType.GATESITE;
    /**
     * Cleared on each updatePoints and set while a guess-to-where row is bound; see
     * onBindViewHolder.
     */
    private boolean guessToWhereShown;

    /**
     * Only stores the context. Until points are set, getItemCount returns 0, so even headers and
     * the footer are hidden.
     */
    public TaxiSelectPointAdapter(Context context) {
        this.context = context;
    }

    /**
     * Passed into a PoiChildAdapter when each ViewHolder is built, so it must be set before
     * holders are created. Holders that already exist keep the listener they were built with.
     */
    public void setChildClickListener(PoiChildAdapter.OnChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    public void setHighlightItem(MapPointEntity item) {
        this.highlightItem = item;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setFillType(@FillType int type) {
        this.fillType = type;
    }

    /**
     * Notifies an insertion at 0 without checking for an existing header. From then on position 0
     * is the header and data indices shift by one in toPointIndex.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyItemInserted(0);
    }

    public void setMapPointListener(MapPointListener mapPointListener) {
        this.mapPointListener = mapPointListener;
    }

    /**
     * 设置列表模式和内容
     *
     * @param points  列表
     * @param mode    列表显示模式
     * @param keyword 用户输入关键字
     */
    public void setPoints(List<MapPointEntity> points, int mode, String keyword) {
        // Keeps the current highlight color and marks the list as not the default list.
        updatePoints(points, mode, keyword, null, false);
    }

    /**
     * The list is stored by reference, not copied, so later changes the caller makes to it (or
     * clearPoints) change what is displayed.
     */
    public void updatePoints(List<MapPointEntity> points, int mode, String keyword, String color, boolean isDefaultList) {
        if (!TextUtils.isEmpty(color)) {
            this.highlightColor = color;
        }
        this.points = points;
        this.mode = mode;
        this.keyword = keyword;
        this.isDefaultList = isDefaultList;
        guessToWhereShown = false;
        // These two flags scan this.points, so they must run after the assignment above.
        cityMatched = hasCityMatch();
        similarAddressFound = hasSimilarAddress();
        // Header updates run only in search mode, and only when the search header set through
        // setSearchHeaderView is a SearchPointHeaderView.
        if (mode == MODE_SEARCH && this.searchHeaderView instanceof SearchPointHeaderView) {
            if (ad != null) {
                //广告显示
                ((SearchPointHeaderView) searchHeaderView).setAdShowOrGone(View.VISIBLE);
                // Exposure URLs are reported each time a search list is set while an ad is
                // present, so repeated updates report again.
                AdTrackUtil.reportClickUrlsVo(context, null, false, ad.getMonitor().getExposureUrlList(), ad);
            } else {
                //广告隐藏
                ((SearchPointHeaderView) searchHeaderView).setAdShowOrGone(View.GONE);
            }
            if (similarAddressFound) {
                ((SearchPointHeaderView) searchHeaderView).setShowSameAddressTips(View.VISIBLE);
            } else {
                ((SearchPointHeaderView) searchHeaderView).setShowSameAddressTips(View.GONE);
            }
        }
        // A full refresh is used because the row count, the shared flags and every row's content
        // may all have changed.
        notifyDataSetChanged();
    }

    /**
     * Drops the second header without a removal notification and relies on the full refresh in
     * updatePoints to redraw the list.
     */
    public void setDefaultPoints(List<MapPointEntity> points, int mode, String keyword, boolean isDefaultList) {
        secondHeaderView = null;
        updatePoints(points, mode, keyword, null, isDefaultList);
    }

    /**
     * Empties the list in place, which also empties the caller's list, since it is the same
     * object. points stays non-null, so header and footer rows still count.
     */
    public void clearPoints() {
        if (points != null) {
            points.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows and hides the decorations too, while an empty list still
        // shows them. Example: header, second header, footer and 3 points give 3+1+1+1 = 6.
        if (points == null) {
            return 0;
        }
        int itemCount = points.size();
        if (headerView != null) {
            itemCount += 1;
        }
        if (secondHeaderView != null) {
            itemCount += 1;
        }
        if (footerView != null) {
            itemCount += 1;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order: header at 0, second header at 1, footer after the data, and
        // anything else is a data row. Example with header, second header, 3 points and footer:
        // footerPosition = 3+1+1 = 5, so rows 2 to 4 are data.
        if (headerView != null) {
            // 有 header 时，position 0 为头部视图
            if (position == 0) {
                return headerType;
            }
        }
        if (secondHeaderView != null) {
            if (position == 1) {
                return secondHeaderType;
            }
        }
        // The footer slot follows the data rows: points.size(), plus one for each header row.
        // With a header and 5 points, rows 1 to 5 are data and the footer sits at 6.
        // With no points and a header, it sits at 1.
        int footerPosition = 0;
        if (!ListUtils.isEmpty(points)) {
            if (headerView == null) {
                footerPosition = points.size();
            } else {
                footerPosition = points.size() + 1;
            }
        } else {
            if (headerView == null) {
                footerPosition = 0;
            } else {
                footerPosition = 1;
            }
        }
        if (secondHeaderView != null) {
            footerPosition += 1;
        }
        if (footerView != null) {
            if (position == footerPosition) {
                return footerType;
            }
        }
        return itemType;
    }

    /**
     * Ignored while a second header is already set. Otherwise the points are replaced by a new
     * empty list, so only decorations show until the next update.
     */
    public void setSecondHeaderView(View secondHeaderView) {
        if (this.secondHeaderView != null) {
            return;
        }
        this.secondHeaderView = secondHeaderView;
        this.points = new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Decoration types wrap the single stored view instead of inflating a new one; only data
        // rows are inflated per holder.
        if (viewType == headerType) {
            return new ViewHolder(headerView);
        }
        if (viewType == secondHeaderType) {
            return new ViewHolder(secondHeaderView);
        }
        if (viewType == footerType) {
            // The footer view event is reported when its holder is created, not on every bind.
            AdTrackUtil.onEvent(context, "ckd_suglist_view");
            return new ViewHolder(footerView);
        }
        // The ViewHolder looks up its fields by id. For decoration views these lookups may return
        // null, which is harmless because decoration rows are never bound.
        View view = LayoutInflater.from(context).inflate(R.layout.item_taxi_map_select_point, parent, false);
        return new ViewHolder(view);
    }

    /**
     * No notification is sent, so the footer appears on the next refresh.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    /**
     * The given view becomes both the position-0 header and the search header, which lets
     * updatePoints toggle its ad and similar-address tips.
     */
    public void setSearchHeaderView(View footerView) {
        this.headerView = footerView;
        this.searchHeaderView = headerView;
        notifyItemInserted(0);
    }

    /**
     * item点击，获取tag，调用点击事件监听
     *
     * @param v 被点击的view
     */
    @Override
    public void onClick(View v) {
        // The tag is the data index set in onBindViewHolder. The listener gets the point, a
        // 1-based position and the whole list; for example, tapping index 2 passes 3.
        CydeZaHelp.trackViewOnClick(v);
        if (mapPointListener != null) {
            mapPointListener.onMapPointChanged(points.get((int) v.getTag()), (int) v.getTag() + 1, points);
        }
    }

    /**
     * Uses the point's direct city name and falls back to its nested city object when that name is
     * empty. A null point gives "".
     */
    private String getCityNameOf(MapPointEntity poiInfo) {
        String cityName = poiInfo != null ? poiInfo.getCityName() : "";
        if (TextUtils.isEmpty(cityName) && poiInfo != null && poiInfo.getCity() != null) {
            cityName = poiInfo.getCity().getCityName();
        }
        return cityName;
    }

    /**
     * Returns the live list when one is set. Otherwise it returns a new empty list that the
     * adapter does not keep, so adding to it changes nothing here.
     */
    public List<MapPointEntity> getPoints() {
        return this.points == null ? new ArrayList<>() : this.points;
    }

    /**
     * Subtracts one for the header and one more for the second header past position 1. Example
     * with both: position 2 gives 2-1-1 = 0. With only a header, position 1 gives 0.
     */
    private int toPointIndex(int position) {
        int index = headerView != null ? position - 1 : position;
        return secondHeaderView != null && position > 1 ? index - 1 : index;
    }

    //根据tag查找所属分类，用于选择分类icon图标
    private String getIndustryCategory(MapPointEntity poiInfo) {
        if ("".equals(industryJson)) {
            industryJson = LocalFileUtils.readAssetAsString(context, "industry.json");
        }
        JsonSectionParser jsonSectionParser = JsonSectionParser.getInstance();

        if (ListUtils.isEmpty(industryOneLevel)) {
            industryOneLevel = new ArrayList<String>();
            // The list created on the line above is replaced at once by the parser's result.
            industryOneLevel = jsonSectionParser.parseStringList(industryJson, "one_industry");
        }

        if (industryTwoLevel == null || industryTwoLevel.size() == 0) {
            industryTwoLevel = new LinkedHashMap<String, List<String>>();
            industryTwoLevel = jsonSectionParser.parseStringListMap(industryJson, "two_industry");
        }

        if (industryOneLevel.contains(poiInfo.getTag())) {
            return poiInfo.getTag();
        } else {
            // Keys are copied into a list so they can be fetched by the same index the loop counts
            // with.
            Set<String> sets = industryTwoLevel.keySet();
            List<String> keyList = new ArrayList<String>();
            for (String str : sets) {
                keyList.add(str);
            }

            for (int i = 0; i < industryTwoLevel.size(); i++) {
                List<String> list = industryTwoLevel.get(keyList.get(i));
                if (list.contains(poiInfo.getTag())) {
                    return keyList.get(i);
                }
            }
        }
        return "";
    }

    /**
     * 高亮地址中 "-" 前的部分
     *
     * @param textView 地址展示view
     * @param sContent 地址展示string
     */
    private void highlightPrefix(TextView textView, String sContent) {
        // The prefix is the text before the first '-'. With no '-' it is the whole string, and
        // with a leading '-' it is empty, so nothing gets bold but the text is still set.
        String compareString = StringUtils.isEmpty(sContent) ? "" : (sContent.split("-") != null && sContent.split("-").length > 0) ? sContent.split("-")[0] : "";
        // A null view or empty content leaves the view untouched.
        if (textView != null && !TextUtils.isEmpty(sContent)) {
            SpannableString builder = new SpannableString(sContent);
            int offsetPosition = 0;
            while (!TextUtils.isEmpty(compareString) && !TextUtils.isEmpty(sContent) && -1 != sContent.indexOf(compareString, offsetPosition)) {
                int start = sContent.indexOf(compareString, offsetPosition);
                int end = start + (compareString.length());
                // Starting the next search at the end of the last match makes matches never
                // overlap and ends the loop. Example "A-B-A": prefix "A" spans 0-1 and 4-5.
                offsetPosition = end;
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor(highlightColor)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(builder);
        }
    }

    /**
     * 高亮地址中与关键字相同的内容（不区分大小写）
     *
     * @param textView 地址展示view
     * @param keyword  关键字
     * @param sContent 地址展示string
     */
    private void highlightMatch(TextView textView, String keyword, String sContent) {
        // Upper-cases both strings and applies the indices found in the upper-cased text to the
        // original. Example: keyword "ab" in "xAbyAB" spans 1-3 and 4-6. Any exception is
        // swallowed, leaving the text the caller already set.
        try {
            SpannableString builder = new SpannableString(sContent);
            if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(sContent)) {
                String compareString = keyword;
                String targetString = sContent;
                compareString = compareString.toUpperCase();
                targetString = targetString.toUpperCase();
                int offsetPosition = 0;
                while (!TextUtils.isEmpty(compareString) && !TextUtils.isEmpty(targetString) && -1 != targetString.indexOf(compareString, offsetPosition)) {
                    int start = targetString.indexOf(compareString, offsetPosition);
                    int end = start + (compareString.length());
                    offsetPosition = end;
                    builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor(highlightColor)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(builder);
        } catch (Exception e) {

        }
    }

    /**
     * Declared as an inner class so it can read context and childClickListener. Each holder owns
     * its own PoiChildAdapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //长地址
        TextView tvLongAddress;
        //短地址、固定点地址、选择固定点搜地址
        TextView tvShortAddress;
        //距离
        TextView tvDistance;
        //距离前的分割线
        View viewLine;
        //子POI适配器
        PoiChildAdapter childAdapter;
        //子POI gridview
        GridView gridView;
        //左侧icon图标
        ImageView ivIcon;
        //侧滑布局
        SidesDeleteLayout sidesDeleteLayout;
        //删除按钮
        Button btnDelete;
        //外边rl
        RelativeLayout rlContent;
        //矩形布局
        LinearLayout linRectangle;
        //矩形布局tv
        TextView tvRectangle;
        /**
         * The layout's own top margin, captured on first bind so that a holder reused after
         * showing row 0 can get its margin back.
         */
        Integer shortAddressTopMargin;

        ViewHolder(View itemView) {
            super(itemView);
            tvLongAddress = itemView.findViewById(R.id.tv_long_address);
            tvShortAddress = itemView.findViewById(R.id.tv_short_address);
            tvDistance = itemView.findViewById(R.id.tv_taxi_select_distance);
            viewLine = itemView.findViewById(R.id.view_line);
            gridView = itemView.findViewById(R.id.noscroll_gridview);
            ivIcon = itemView.findViewById(R.id.item_taxi_select_point_icon);
            sidesDeleteLayout = itemView.findViewById(R.id.sidesDeleteLayout);
            btnDelete = itemView.findViewById(R.id.btnDelete);
            rlContent = itemView.findViewById(R.id.rl_content);
            linRectangle = itemView.findViewById(R.id.lin_rectangle);
            tvRectangle = itemView.findViewById(R.id.tv_rectangle_address);
            childAdapter = new PoiChildAdapter(context, childClickListener);
        }
    }

    //判断展示城市和地址输入的城市
    private boolean hasCityMatch() {
        // Returns at the first point whose city name equals city; a null or empty list gives
        // false.
        if (points != null && points.size() > 0) {
            for (int position = 0; position < points.size(); position++) {
                if (city.equals(getCityNameOf(points.get(position)))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断列表中是否有相似地址
     *
     * @return 有相似地址返回 true
     */
    public boolean hasSimilarAddress() {
        // Returns true as soon as one point is flagged similar; a null list gives false.
        if (points == null) {
            return false;
        }

        for (MapPointEntity item : points) {
            if (item.isSimilarAddress()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Three cases: when some point matches the city, rows in that city stay plain and others get
     * their prefix highlighted; otherwise every row is highlighted if any similar address exists;
     * otherwise all rows stay plain.
     */
    private void setLongAddress(TextView tv_long_address, MapPointEntity poiInfo) {
        if (poiInfo == null) {
            return;
        }
        if (cityMatched) {
            if (TextUtils.equals(city, getCityNameOf(poiInfo))) {
                // 当前城市和POI城市相同
                tv_long_address.setText(poiInfo.getLong_address());
            } else {
                // 当前城市和POI城市不同
                highlightPrefix(tv_long_address, poiInfo.getLong_address());
            }
        } else if (similarAddressFound) {
            // 与搜索词相似地址
            highlightPrefix(tv_long_address, poiInfo.getLong_address());
        } else {
            tv_long_address.setText(poiInfo.getLong_address());
        }
    }

    /**
     * 根据分类确定左侧图标
     *
     * @param ivIcon 左侧icon
     * @param tag    分类
     */
    private void setIndustryIcon(ImageView ivIcon, String tag) {
        // Maps category names from getIndustryCategory to drawables, and three transport-related
        // names share one icon. "" and unknown names fall to the fill-type icon.
        switch (tag) {
            case "美食":
                ivIcon.setImageResource(R.drawable.icon_fixed_point_delicacy);
                break;
            case "医疗":
                ivIcon.setImageResource(R.drawable.icon_fixed_point_medical_treatment);
                break;
            case "丽人":
                ivIcon.setImageResource(R.drawable.icon_fixed_point_beauty);
                break;
            case "公司企业":
                ivIcon.setImageResource(R.drawable.icon_fixed_point_enterprise);
                break;
            case "金融":
                ivIcon.setImageResource(R.drawable.icon_fixed_point_finance);
                break;
            case "出入口":
                ivIcon.setImageResource(R.drawable.icon_fixed_point_office_building);
                break;
            case "汽车服务":
                ivIcon.setImageResource(R.drawable.icon_fixed_point_car_service);
                break;
            case "生活服务":
                ivIcon.setImageResource(R.drawable.icon_fixed_point_life_service);
                break;
            case "教育培训":
                ivIcon.setImageResource(R.drawable.icon_fixed_point_education);
                break;
            case "政府机构":
                ivIcon.setImageResource(R.drawable.icon_fixed_point_government_organs);
                break;
            case "房地产":
                ivIcon.setImageResource(R.drawable.icon_fixed_point_real_estate);
                break;
            case "交通设施":
                ivIcon.setImageResource(R.drawable.icon_fixed_point_traffic_facilities);
                break;
            case "道路":
                ivIcon.setImageResource(R.drawable.icon_fixed_point_traffic_facilities);
                break;
            case "公交线路":
                ivIcon.setImageResource(R.drawable.icon_fixed_point_traffic_facilities);
                break;
            case "酒店":
                ivIcon.setImageResource(R.drawable.icon_fixed_point_hotel);
                break;
            case "旅游景点":
                ivIcon.setImageResource(R.drawable.icon_fixed_point_scenery);
                break;
            case "运动健身":
                ivIcon.setImageResource(R.drawable.icon_fixed_point_exercise);
                break;
            case "休闲娱乐":
                ivIcon.setImageResource(R.drawable.icon_fixed_point_recreation);
                break;
            case "文化传媒":
                ivIcon.setImageResource(R.drawable.icon_fixed_point_cultural_medium);
                break;
            case "购物":
                ivIcon.setImageResource(R.drawable.icon_fixed_point_shopping);
                break;
            case "行政地标":
                ivIcon.setImageResource(R.drawable.icon_fixed_point_landmark);
                break;
            case "自然地物":
                ivIcon.setImageResource(R.drawable.icon_fixed_point_natural);
                break;
            default:
                if (fillType == FillType.GATESITE) {
                    ivIcon.setImageResource(R.drawable.icon_fixed_point_gatesite);
                } else {
                    ivIcon.setImageResource(R.drawable.icon_fixed_point_gray);
                }
                break;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The type is recomputed from the position, and decoration rows have nothing to bind.
        int viewType = getItemViewType(position);
        if (viewType == headerType) {
            return;
        }
        if (viewType == footerType) {
            return;
        }
        if (viewType == secondHeaderType) {
            return;
        }

        // Converts the adapter position to an index in points, skipping header rows.
        int dataIndex = toPointIndex(position);

        // Only the first data row has its short-address top margin set to zero.
        //第一个item去掉短地址的顶部间距
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.tvShortAddress.getLayoutParams();
        // Captured before the margin is first changed, so the stored value is the layout's
        // original.
        if (holder.shortAddressTopMargin == null) {
            holder.shortAddressTopMargin = lp.topMargin;
        }
        lp.topMargin = dataIndex == 0 ? 0 : holder.shortAddressTopMargin;
        holder.tvShortAddress.setLayoutParams(lp);

        // onClick reads the tag from rlContent, which gets this adapter as its click listener at
        // the end of the bind.
        holder.itemView.setTag(dataIndex);
        holder.rlContent.setTag(dataIndex);

        // The child grid shows only in search mode for points that have children. Every other row
        // hides it explicitly, because holders are recycled between rows.
        if (points != null && dataIndex < points.size() && points.get(dataIndex) != null
                && points.get(dataIndex).getPoiChildrenInfos() != null
                && points.get(dataIndex).getPoiChildrenInfos().size() > 0
                && mode == MODE_SEARCH) {
            holder.gridView.setVisibility(View.VISIBLE);
            holder.gridView.setAdapter(holder.childAdapter);
            holder.childAdapter.updatePoint(points.get(dataIndex), dataIndex);
        } else {
            holder.gridView.setVisibility(View.GONE);
        }

        // Distance is set when there is a keyword, or for a default list under the config flag.
        // Otherwise tvDistance and viewLine are left as they are.
        if (!StringUtils.isEmpty(keyword) || (isDefaultList && addressDistanceTest)) {
            String distanceText = "";
            if (points != null && points.size() > 0) {
                distanceText = MapCoordinateUtil.getDistanceTextToLocation(points.get(dataIndex));
            }

            // An empty distance text hides the divider and clears the distance field.
            if ("".equals(distanceText)) {
                holder.viewLine.setVisibility(View.GONE);
                holder.tvDistance.setText("");
            } else {
                holder.viewLine.setVisibility(View.VISIBLE);
                holder.tvDistance.setText(distanceText);
            }
        }
        //相似地址、猜你去哪儿、当前地址
        if (points.get(dataIndex) != null && points.get(dataIndex).isSimilarAddress()) {
            holder.linRectangle.setVisibility(View.VISIBLE);
            holder.tvRectangle.setText("相似地址");
        } else if (points.get(dataIndex) != null && !TextUtils.isEmpty(points.get(dataIndex).getTag())
                && TAG_GUESS_TO_WHERE.equals(points.get(dataIndex).getTag())) {
            holder.linRectangle.setVisibility(View.VISIBLE);
            holder.tvRectangle.setText("猜你想去");
            // This flag is shared by the whole adapter and is cleared when a new list is set. Once
            // any guess-to-where row of the list has been bound, later current-location rows get
            // no badge.
            guessToWhereShown = true;
        } else if (points.get(dataIndex) != null && !TextUtils.isEmpty(points.get(dataIndex).getTag())
                && TAG_USE_CURRENT_ADDRESS.equals(points.get(dataIndex).getTag()) && !guessToWhereShown) {
            holder.linRectangle.setVisibility(View.VISIBLE);
            holder.tvRectangle.setText("当前位置");
        } else {
            holder.linRectangle.setVisibility(View.GONE);
        }

        // The mode picks how text, icon and swipe are set. MODE_THREE and any unlisted value use
        // the default branch.
        switch (mode) {
            case MODE_TWO_ADDRESS:
                if (points != null && points.get(dataIndex) != null) {
                    holder.tvLongAddress.setText(points.get(dataIndex).getLong_address());
                    holder.tvShortAddress.setText(points.get(dataIndex).getShort_address());
                    setPointIcon(holder.ivIcon, dataIndex);
                    // A new listener is made on each bind and captures that bind's dataIndex. Rows
                    // tagged HOTADDRESS never report a delete.
                    holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.trackViewOnClick(v);
                            //删除item
                            if (points != null && points.get(dataIndex) != null && !"HOTADDRESS".equals(points.get(dataIndex).getTag())) {
                                if (mapPointListener != null) {
                                    mapPointListener.onMapPointsLoaded(dataIndex, points);
                                }
                            }
                        }
                    });
                    // Hot, recommend and both guess tags cannot be swiped. Guess rows also report
                    // a view event with from 1 and business 3 on every bind while the user role is
                    // 1.
                    if ("HOTADDRESS".equals(points.get(dataIndex).getTag()) || TAG_RECOMMEND.equals(points.get(dataIndex).getTag())) {
                        holder.sidesDeleteLayout.setSwipeEnable(false);
                    } else if (TAG_GUESS_TO_WHERE.equals(points.get(dataIndex).getTag()) || TAG_GUESS_TO_START.equals(points.get(dataIndex).getTag())) {
                        holder.sidesDeleteLayout.setSwipeEnable(false);

                        Map<String, Object> params = new HashMap<>();
                        params.put("from", 1);
                        params.put("business", 3);
                        if (UserManager.getUserRole() == 1) {
                            AdTrackUtil.onEvent(context, "ckd_bottom_want_points_view", params);
                        }
                    } else {
                        holder.sidesDeleteLayout.setSwipeEnable(true);
                    }
                }
                break;
            case MODE_SEARCH:
                // Search rows never allow swipe-to-delete.
                holder.sidesDeleteLayout.setSwipeEnable(false);
                if (points != null && points.get(dataIndex) != null) {
                    //赋值短地址栏
                    holder.tvShortAddress.setText(points.get(dataIndex).getShort_address());
                    //高亮关键字
                    highlightMatch(holder.tvShortAddress, keyword, points.get(dataIndex).getShort_address());
                    //赋值地址栏
                    setLongAddress(holder.tvLongAddress, points.get(dataIndex));
                    //根据分类确定图标
                    String type = getIndustryCategory(points.get(dataIndex));
                    setIndustryIcon(holder.ivIcon, type);
                }
                break;
            default:
                holder.sidesDeleteLayout.setSwipeEnable(false);
                if (points != null && points.get(dataIndex) != null) {
                    holder.tvLongAddress.setText(points.get(dataIndex).getLong_address());
                    holder.tvShortAddress.setText(points.get(dataIndex).getShort_address());
                }
                // Default-mode rows always use the fill-type icon, whatever their tag.
                if (fillType == FillType.GATESITE) {
                    holder.ivIcon.setImageResource(R.drawable.icon_fixed_point_gatesite);
                } else {
                    holder.ivIcon.setImageResource(R.drawable.icon_fixed_point_gray);
                }
                break;
        }
        // Every data row routes taps to onClick on this adapter.
        holder.rlContent.setOnClickListener(this);
    }

    /**
     * HOTADDRESS uses the fill-type icon. Both guess tags share the recommend icon,
     * current-address and recommend tags always use the gatesite icon, and any other tag gets the
     * default point icon.
     */
    private void setPointIcon(ImageView ivIcon, int dataIndex) {
        if ("HOTADDRESS".equals(points.get(dataIndex).getTag())) {
            if (fillType == FillType.GATESITE) {
                ivIcon.setImageResource(R.drawable.icon_fixed_point_gatesite);
            } else {
                ivIcon.setImageResource(R.drawable.icon_fixed_point_gray);
            }
        } else if (TAG_GUESS_TO_WHERE.equals(points.get(dataIndex).getTag()) || TAG_GUESS_TO_START.equals(points.get(dataIndex).getTag())) {
            ivIcon.setImageResource(R.drawable.address_commute_guess_recommend);
        } else if (TAG_USE_CURRENT_ADDRESS.equals(points.get(dataIndex).getTag()) || TAG_RECOMMEND.equals(points.get(dataIndex).getTag())) {
            ivIcon.setImageResource(R.drawable.icon_fixed_point_gatesite);
        } else {
            ivIcon.setImageResource(R.drawable.icon_fixed_point_cultural_time);
        }
    }
}
