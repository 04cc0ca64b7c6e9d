/*
 * Shows a recommended location card with a title, an address, distance text, a confirm button and
 * two horizontal lists: one of fence areas, made from the first point of each entry in a
 * key-to-points map, and one of point chips inside the chosen area. Callers set selectType first
 * and then call setData. setData fills the texts, picks the button text, sets list visibility and
 * ends with setStationData. When a fence map is given, setStationData's chip list replaces the
 * list passed to setData. An area tap goes through FirstFenceAdapter to onPointSelected, which
 * stores the key and reports onPointChanged. A chip tap reports onPointSelected and
 * onMapPointsChanged. currentPoint decides which chip is highlighted. firstSelectPoint and
 * firstSelectPointTrack keep the first point given until clearSelectedPoints resets them.
 */
package com.belralor.booking.communal.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.util.StringUtil;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.R;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.communal.adapter.FirstFenceAdapter;
import com.belralor.booking.me.controller.UserManager;
import app.util2.ScreenUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ui.SpannableTextBuilder;

public class RecommendPoiSelectView extends ConstraintLayout implements FirstFenceAdapter.OnPointSelectListener {

    /**
     * Holds one point chip; its colours and click target are reset on every bind, so a recycled
     * row never keeps an older entity.
     */
    public class PoiViewHolder extends RecyclerView.ViewHolder {
        TextView addressName;

        public PoiViewHolder(@NonNull View itemView) {
            super(itemView);
            addressName = itemView.findViewById(R.id.tvAddressName);
        }

        /**
         * A null entity shows empty text. A tap sends the stored selectedPoiKey to selectListener,
         * and the first tracked point plus the tapped one to cardClickListener. It does not touch
         * currentPoint here, so the highlight only moves when setData passes a new point.
         */
        public void bind(MapPointEntity entity, boolean isSelect, int position) {
            String short_address = entity != null ? entity.getShort_address() : "";
            this.addressName.setText(short_address);
            if (isSelect) {
                addressName.setTextColor(getResources().getColor(R.color.color_FF7700, null));
                addressName.setBackgroundResource(R.drawable.recommend_aoi_address_point_select);
            } else {
                addressName.setTextColor(getResources().getColor(R.color.color_ff6c757e, null));
                addressName.setBackgroundResource(R.drawable.recommend_aoi_address_point_unselect);
            }
            addressName.setOnClickListener(view -> {
                CydeZaHelp.trackClick(view);
                if (selectListener != null) {
                    selectListener.onPointSelected(entity, selectedPoiKey);
                }
                if(cardClickListener!=null){
                    cardClickListener.onMapPointsChanged(firstSelectPointTrack,entity);
                }
            });
        }
    }

    /**
     * Keeps its own copy of the points, so later changes to recommendPoints do not reach the rows
     * until updateItems runs again.
     */
    public class PoiAdapter extends RecyclerView.Adapter<PoiViewHolder> {
        private final List<MapPointEntity> items = new ArrayList<>();

        /**
         * A null list is ignored and the old rows stay. Any other list, even an empty one,
         * replaces all items and redraws every row.
         */
        private void updateItems(List<MapPointEntity> newItems) {
            if (newItems == null) {
                return;
            }
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return ListUtils.sizeOrZero(items);
        }

        @Override
        public void onBindViewHolder(@NonNull PoiViewHolder holder, int position) {
            MapPointEntity item = items.get(position);
            // A chip is selected if it is the same object as currentPoint, or if latitude,
            // longitude and uid are all non-empty and equal. Example: current (30.1, 120.2, "u1")
            // highlights a different object with the same three values, but an item with an empty
            // uid matches only by reference. With currentPoint null, each compare is against ""
            // and the non-empty checks make it fail, so nothing is highlighted.
            holder.bind(item, item == currentPoint || (!TextUtils.isEmpty(item.getLatitude())
                            && TextUtils.equals(item.getLatitude(), currentPoint != null ? currentPoint.getLatitude() : "")
                            && !TextUtils.isEmpty(item.getLongitude())
                            && TextUtils.equals(item.getLongitude(), currentPoint != null ? currentPoint.getLongitude() : "")
                            && !TextUtils.isEmpty(item.getUid())
                            && TextUtils.equals(item.getUid(), currentPoint != null ? currentPoint.getUid() : "")),
                    position);
        }

        @NonNull
        @Override
        public PoiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PoiViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.recommend_address_item, parent, false));
        }
    }

    @BindView(R.id.tvRecommendTitle)
    TextView tvRecommendTitle;

    @BindView(R.id.ivRecommendAddressFlag)
    ImageView ivRecommendAddressFlag;

    @BindView(R.id.tvRecommendAddress)
    TextView tvRecommendAddress;//上下车地点名称

    @BindView(R.id.tvRecommendInfoDes)
    TextView tvRecommendInfoDes;//距离文本

    @BindView(R.id.viewRecommendLine)
    View viewRecommendLine;//分割线

    @BindView(R.id.tvRecommendMoreAddress)
    TextView tvRecommendMoreAddress;//显示更多地点按钮

    @BindView(R.id.rvRecommendFirstSelect)
    RecyclerView rvRecommendSelectOne;//查看更多列表

    @BindView(R.id.tvSelectAddressBtn)
    TextView tvSelectAddressBtn;//底部从这里上车、下车按钮

    @BindView(R.id.rv_recommend_first_select)
    RecyclerView rvRecommendFirstSelect; // aoi区域列表

    @BindView(R.id.lin_search)
    LinearLayout lin_search;

    @BindView(R.id.card_iv_recommend_back)
    public ImageView cardIvRecommendBack;

    @BindView(R.id.cl_bottom)
    View cl_bottom;


    public final int MAX_SELECT_COUNT = 2;
    /**
     * Last list shown as chips; updateRecommendList is its only writer.
     */
    private final List<MapPointEntity> recommendPoints = new ArrayList<>();
    private SelectListener selectListener;// 确认按钮点击、地点选择监听
    public MapPointsListener cardClickListener; // 地点卡片点击监听
    private MapPointEntity currentPoint; // 当前选中点位
    private MapPointEntity firstSelectPoint; // 第一次选中的点位
    private MapPointEntity firstSelectPointTrack; // 第一次选中的点位，用于点击回调
    private String selectedPoiKey; // 当前选中区域的key
    private PoiAdapter poiAdapter; // poi列表adapter
    private FirstFenceAdapter firstFenceAdapter; // fence区域adapter
    /**
     * Stored only by setKindType in station mode and read by getAoiStationStrBuilder to pick the
     * area word.
     */
    private String kindType;
    /**
     * Holds a PoiSelectType value; the default 0 matches none of them, so setData takes the plain
     * branch until setSelectType is called.
     */
    private int selectType;

    public RecommendPoiSelectView(Context context) {
        super(context);
        init();
    }

    public RecommendPoiSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecommendPoiSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout must be inflated into this view before ButterKnife.bind, because binding looks
     * the views up among this view's children; the adapters are then attached to the bound lists.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_index_recommend_poi_select, this, true);
        ButterKnife.bind(this);
        //初始化普通地点列表adapter
        poiAdapter = new PoiAdapter();
        rvRecommendSelectOne.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvRecommendSelectOne.setAdapter(poiAdapter);
        // 底部上下车按钮
        tvSelectAddressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                if (selectListener != null) {
                    selectListener.onConfirm();
                }
            }
        });
        //初始化fence列表adapter
        firstFenceAdapter = new FirstFenceAdapter(getContext());
        rvRecommendFirstSelect.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvRecommendFirstSelect.setAdapter(firstFenceAdapter);
        firstFenceAdapter.setSelectListener(this);
    }

    /**
     * Keeps the left, top and right padding and replaces only the bottom with 65dp converted to
     * pixels.
     */
    public void setBottomPadding() {
        if (cl_bottom != null) {
            cl_bottom.setPadding(cl_bottom.getPaddingLeft(), cl_bottom.getPaddingTop(), cl_bottom.getPaddingRight(), (int) ScreenUtil.dpToPxDefault(65.0F));
        }
    }

    /**
     * Reads selectType throughout, so setSelectType must come first. Each call replaces the texts,
     * the button and both lists; the fence map, if non-null, wins over list for the chips.
     */
    public void setData(List<MapPointEntity> list,
                        MapPointEntity entity,
                        LatLng gatewayPoint,
                        boolean isStartPoint,
                        AddressTextProvider onHandTextListener,
                        Map<String, List<MapPointEntity>> fenceList,
                        String selectKey,
                        int stationBusinessType,
                        String customConfirmText,
                        boolean isUseDefaultText,
                        MapPointsListener clickListener) {
        // Only the first point after construction or clearSelectedPoints is kept; later calls
        // leave these two alone.
        if (firstSelectPoint == null) {
            firstSelectPoint = entity;
        }
        if (firstSelectPointTrack == null) {
            firstSelectPointTrack = entity;
        }
        currentPoint = entity;
        // The distance text is shown only when both points exist. An empty result keeps the old
        // text. Any exception is swallowed, and if it comes before the visibility line, the
        // visibility stays as it was.
        if (gatewayPoint != null && entity != null) {
            try {
                if (onHandTextListener != null) {
                    String distanceText = onHandTextListener.getDistanceText(entity.getLatLng(), gatewayPoint);
                    if (!TextUtils.isEmpty(distanceText)) {
                        tvRecommendInfoDes.setText(distanceText);
                    }
                }
                tvRecommendInfoDes.setVisibility(selectType == PoiSelectType.TYPE_STATION ? GONE : VISIBLE);
            } catch (Exception ignored) {
            }
        } else {
            tvRecommendInfoDes.setVisibility(GONE);
        }

        // isStartPoint drives the start-versus-end button wording inside updateSelectButton.
        updateSelectButton(isStartPoint, isUseDefaultText, customConfirmText);
        if (onHandTextListener != null) {
            SpannableStringBuilder titleText = onHandTextListener.getTitleText();
            if (titleText != null) {
                tvRecommendTitle.setText(titleText);
            }
        }
        if (selectType == PoiSelectType.TYPE_STATION) {
            tvRecommendAddress.setText(currentPoint != null ? currentPoint.getStationFirstName() : "");
        } else if (selectType == PoiSelectType.TYPE_GATE_SITE) {
            String shortAddress = currentPoint != null ? currentPoint.getShort_address() : "";
            // Gate-site addresses longer than 15 characters go through
            // StringUtil.getTenTextWithMiddle with 5. A 20-character address is shortened, while
            // one of exactly 15 is shown as is.
            if (!TextUtils.isEmpty(shortAddress) && currentPoint.getShort_address().length() > 15) {
                tvRecommendAddress.setText(StringUtil.getTenTextWithMiddle(currentPoint != null ? currentPoint.getShort_address() : "", 5));
            } else {
                tvRecommendAddress.setText(currentPoint != null ? currentPoint.getShort_address() : "");
            }
        } else {
            tvRecommendAddress.setText(currentPoint != null ? currentPoint.getShort_address() : "");
        }
        updateRecommendList(list);
        // Plain mode shows the chips only for two or more points; one point is already the address
        // shown above.
        boolean hasMoreRecommend = list != null && list.size() >= 2;
        //站点类型直接展示推荐列表
        if (selectType == PoiSelectType.TYPE_STATION) {
            viewRecommendLine.setVisibility(GONE);
            tvRecommendMoreAddress.setVisibility(VISIBLE);
            rvRecommendSelectOne.setVisibility(VISIBLE);
        } else if (selectType == PoiSelectType.TYPE_GATE_SITE) {
            // Gate-site mode shows the chips for any non-null list, even an empty one.
            hasMoreRecommend = list != null;
            if (hasMoreRecommend) {
                poiAdapter.notifyDataSetChanged();
                viewRecommendLine.setVisibility(GONE);
                tvRecommendMoreAddress.setVisibility(VISIBLE);
                rvRecommendSelectOne.setVisibility(VISIBLE);
            } else {
                viewRecommendLine.setVisibility(GONE);
                tvRecommendMoreAddress.setVisibility(GONE);
                rvRecommendSelectOne.setVisibility(GONE);
            }
        } else if (hasMoreRecommend) {
            poiAdapter.notifyDataSetChanged();
            viewRecommendLine.setVisibility(GONE);
            tvRecommendMoreAddress.setVisibility(VISIBLE);
            rvRecommendSelectOne.setVisibility(VISIBLE);
        } else {
            viewRecommendLine.setVisibility(GONE);
            tvRecommendMoreAddress.setVisibility(GONE);
            rvRecommendSelectOne.setVisibility(GONE);
        }
        // Runs after the branches above and ends by hiding the more-address label, so the label
        // stays hidden whatever they chose.
        updateMoreAddressView();
        // With a non-null fence map this replaces the chips set from list a few lines earlier;
        // with null it only hides the area list.
        setStationData(fenceList, selectKey);
        setOnCardCLickListener(clickListener);
    }


    /**
     * A null list leaves recommendPoints and the chips untouched. An empty one clears them and
     * hides the chip list.
     */
    private void updateRecommendList(List<MapPointEntity> rand4PoiList) {
        if (rand4PoiList == null) {
            return;
        }
        recommendPoints.clear();
        recommendPoints.addAll(rand4PoiList);
        rvRecommendSelectOne.setVisibility(ListUtils.sizeOrZero(recommendPoints) > 0 ? VISIBLE : GONE);
        poiAdapter.updateItems(recommendPoints);
    }

    /**
     * Called by FirstFenceAdapter when an area is tapped. The key is stored only when a listener
     * is set, so later chip taps report the old key if none was set.
     */
    @Override
    public void onPointSelected(MapPointEntity entity, String key) {
        if (selectListener != null) {
            selectedPoiKey = key;
            selectListener.onPointChanged(entity, key);
        }
    }

    /**
     * Uses the default area word unless kindType is one of the four listed codes. Any other
     * non-empty code keeps that word but also swaps the flag icon as a side effect.
     */
    public SpannableStringBuilder getAoiStationStrBuilder() {
        String placeHolderText = "模糊区域";
        if (!TextUtils.isEmpty(kindType)) {
            switch (kindType) {
                case "10000":
                    placeHolderText = "复杂区域";
                    break;
                case "11":
                    placeHolderText = "机场区域";
                    break;
                case "33":
                    placeHolderText = "火车站区域";
                    break;
                case "43":
                    placeHolderText = "客运站区域";
                    break;
                default:
                    int iconRes = selectType == PoiSelectType.TYPE_GATE_SITE ? R.drawable.icon_fixed_point_gatesite : R.drawable.common_site_selection_station_region;
                    ivRecommendAddressFlag.setImageResource(iconRes);
                    break;
            }
        }
        SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
        builder.appendText("当前为");
        builder.appendColoredBold(placeHolderText, getResources().getColor(R.color.color_DF9900, null));
        builder.appendText("，已为你移至附近推荐位置");
        return builder.getText();
    }

    public MapPointEntity getFirstSelectPointEntity() {
        return firstSelectPoint;
    }

    /**
     * Fixed message: plain prefix, coloured area word, then a plain suffix.
     */
    public SpannableStringBuilder getForbiddenStrBuilder() {
        SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
        builder.appendText("当前为");
        builder.appendColored("禁停区域", getResources().getColor(R.color.color_FA3131, null));
        builder.appendText("，已为你移至附近位置上车");
        return builder.getText();
    }

    public ImageView getIvRecommendAddressFlag() {
        return ivRecommendAddressFlag;
    }

    public LinearLayout getLinSearch() {
        return lin_search;
    }

    /**
     * Same three-part message as the area builder's default case, with a fixed area word and no
     * icon change.
     */
    public SpannableStringBuilder getSecondAdsorptionStrBuilder() {
        SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
        builder.appendText("当前为");
        builder.appendColoredBold("模糊区域", getResources().getColor(R.color.color_FF7700, null));
        builder.appendText("，已为你移至附近推荐位置");
        return builder.getText();
    }

    /**
     * isUseDefaultText wins over isOnStation; a non-empty customConfirmText replaces the default
     * label in every branch.
     */
    private void updateSelectButton(boolean isOnStation, boolean isUseDefaultText, String customConfirmText) {
        if (isUseDefaultText) {
            tvSelectAddressBtn.setText(TextUtils.isEmpty(customConfirmText) ? "确认并发送" : customConfirmText);
            tvSelectAddressBtn.setBackgroundResource(R.drawable.public_button_morandi_grey_normal_bg);
        } else if (isOnStation) {
            tvSelectAddressBtn.setText(TextUtils.isEmpty(customConfirmText) ? "从这里上车" : customConfirmText);
            // User role value 2 gets its own start-button background; every other role gets the
            // shared one.
            if (UserManager.getUserRole() == 2) {
                tvSelectAddressBtn.setBackgroundResource(R.drawable.built_in_navigation_btn_start_xuanzhi_cz_driver);
            } else {
                tvSelectAddressBtn.setBackgroundResource(R.drawable.built_in_navigation_btn_start_xuanzhi);
            }
        } else {
            tvSelectAddressBtn.setText(TextUtils.isEmpty(customConfirmText) ? "从这里下车" : customConfirmText);
            tvSelectAddressBtn.setBackgroundResource(R.drawable.public_button_morandi_grey_normal_bg);
        }
    }

    //设置选站类型样式
    public void setKindType(String kindType) {
        // Does nothing unless the view is in station mode and the flag view is bound. In that case
        // kindType is not stored either, so getAoiStationStrBuilder keeps its default word.
        if (!TextUtils.isEmpty(kindType) && PoiSelectType.TYPE_STATION == selectType && ivRecommendAddressFlag != null) {
            this.kindType = kindType;
            switch (kindType) {
                case "43":
                    ivRecommendAddressFlag.setImageResource(R.drawable.bus_site_selection_station_region);
                    break;
                case "33":
                    ivRecommendAddressFlag.setImageResource(R.drawable.train_site_selection_station_region);
                    break;
                case "11":
                    ivRecommendAddressFlag.setImageResource(R.drawable.aircraft_site_selection_station_region);
                    break;
                default:
                    int iconRes = selectType == PoiSelectType.TYPE_GATE_SITE ? R.drawable.icon_fixed_point_gatesite : R.drawable.common_site_selection_station_region;
                    ivRecommendAddressFlag.setImageResource(iconRes);
                    break;
            }
        }
    }

    /**
     * Picks the label text per selectType, bold except in gate-site mode, then always hides the
     * label. The early return checks tvRecommendAddress, not the label it edits.
     */
    private void updateMoreAddressView() {
        if (tvRecommendAddress == null) {
            return;
        }
        String text = "更多适合上车的位置";
        if (PoiSelectType.TYPE_GATE_SITE == selectType) {
            text = "为你推荐更适合的车辆停靠点";
        } else if (PoiSelectType.TYPE_STATION == selectType) {
            text = "其他推荐位置";
        }
        tvRecommendMoreAddress.setText(text);
        if (PoiSelectType.TYPE_GATE_SITE == selectType) {
            tvRecommendMoreAddress.setTypeface(Typeface.DEFAULT);
        } else {
            tvRecommendMoreAddress.setTypeface(Typeface.DEFAULT_BOLD);
        }
        tvRecommendMoreAddress.setVisibility(View.GONE);
    }

    public void setOnSelectListener(SelectListener listener) {
        selectListener = listener;
    }

    public void setOnCardCLickListener(MapPointsListener listener) {
        cardClickListener = listener;
    }

    /**
     * Must be called before setData and setKindType, since both branch on this value.
     */
    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    /**
     * Replaces only the point sent to cardClickListener on chip taps; getFirstSelectPointEntity
     * still returns the other field.
     */
    public void setFirstSelectPointEntityTrack(MapPointEntity point) {
        this.firstSelectPointTrack = point;
    }

    /**
     * Builds the area list from the first point of each non-empty entry and the chip list from the
     * entry whose key is selected. It then stores that key for later chip and area callbacks.
     */
    public void setStationData(Map<String, List<MapPointEntity>> fenceList, String selectKey) {
        if (fenceList == null) {
            rvRecommendFirstSelect.setVisibility(GONE);
            return;
        }
        MapPointEntity initSelectPoint = null;
        List<MapPointEntity> recommendAoiList = new ArrayList<>();
        List<MapPointEntity> recommendPoiList = new ArrayList<>();
        // The key as passed is stored here, and replaced after the loop by the key the fallback
        // resolves.
        selectedPoiKey = selectKey;

        // Example: with {A:[p1,p2], B:[q1]}, an empty selectKey and no virtual address, the first
        // key iterated becomes the key. If that is A, the areas are [p1,q1], the initial area is
        // p1 and the chips are [p1,p2]. The order follows the map's own iteration order.
        for (String key : fenceList.keySet()) {
            List<MapPointEntity> draftPoiList = fenceList.get(key);
            if (ListUtils.sizeOrZero(draftPoiList) > 0 && draftPoiList.get(0) != null) {
                MapPointEntity entity = draftPoiList.get(0);
                // The fallback runs once, at the first usable entry. After that selectKey is
                // non-empty and later keys cannot change it.
                if (TextUtils.isEmpty(selectKey)) {
                    if (currentPoint != null && !TextUtils.isEmpty(currentPoint.getStationVirtualAddress())) {
                        selectKey = currentPoint.getStationVirtualAddress();
                    } else {
                        selectKey = key;
                    }
                }
                //判断初始化选中区域点
                if (!TextUtils.isEmpty(selectKey) && selectKey.equals(key)) {
                    recommendPoiList.addAll(fenceList.get(selectKey));
                    initSelectPoint = entity;
                }
                recommendAoiList.add(entity);
            }
        }
        selectedPoiKey = selectKey;
        // initSelectPoint may be null here, when no key matched.
        firstFenceAdapter.updatePoints(recommendAoiList, initSelectPoint);
        firstFenceAdapter.notifyDataSetChanged();
        // An empty recommendPoiList clears and hides the chips, while the area list is still shown
        // below.
        updateRecommendList(recommendPoiList);
        rvRecommendFirstSelect.setVisibility(VISIBLE);
    }

    /**
     * Lets the next setData record a new first point in both fields.
     */
    public void clearSelectedPoints() {
        firstSelectPoint = null;
        firstSelectPointTrack = null;
    }

    /**
     * Source-only constants; selectType is stored as a plain int and nothing checks it against
     * these values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PoiSelectType {
        int TYPE_NORMAL = 1;
        int TYPE_AOI = 2;
        int TYPE_STATION = 3;
        int TYPE_GATE_SITE = 4;
    }

    /**
     * Chip taps call onPointSelected, area taps reach onPointChanged through this view, and the
     * bottom button calls onConfirm.
     */
    public interface SelectListener {
        void onPointSelected(MapPointEntity entity, String key);

        void onPointChanged(MapPointEntity entity, String key);

        void onConfirm();
    }

    /**
     * getDistanceText receives the current point and the gateway point from setData. A null
     * getTitleText keeps the existing title.
     */
    public interface AddressTextProvider {
        String getDistanceText(LatLng selected, LatLng mapCenter);

        SpannableStringBuilder getTitleText();

        boolean isInfoEnabled();
    }

}
