/*
 * Panel that shows up to six recommended pickup points in a grid, together with the selected
 * point's area name, a tip line and an optional center-point description. setData loads the list
 * and marks the initial selection. Taps on a grid item and taps on the center description both go
 * through onPointSelected, which moves the check mark, refreshes the adapter and notifies two
 * optional listeners. The center point is compared by reference to tell center taps from list
 * taps. The tip line and the center description take turns: updateAddressText shows the tip, and
 * updateSelectedStyle replaces it with the description.
 */
package com.belralor.booking.communal.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.common.util.ListUtils;

import java.util.List;

import map.selection.PointAdapter;
import app.ui.SpannableTextBuilder;

public class SearchRecommendPoiSelectView extends ConstraintLayout implements PointAdapter.OnPointSelectListener {
    /**
     * 推荐乘车点列表
     */
    @BindView(com.belralor.booking.R.id.rvRecommendFirstSelect)
    GridView mGridView;
    /**
     * 推荐地点名称
     */
    @BindView(com.belralor.booking.R.id.tvRecommendAddress)
    TextView tvRecommendAddress;
    /**
     * 推荐提示文案
     */
    @BindView(com.belralor.booking.R.id.tv_recommend_point_msg)
    TextView tvRecommendPointMsg;
    /**
     * 中心点的简短地址说明
     */
    @BindView(com.belralor.booking.R.id.tvRecommendInfoDes)
    TextView tvRecommendInfoDes;
    /**
     * 手动选择上车点按钮
     */
    @BindView(com.belralor.booking.R.id.tvSelectAddressBtn)
    TextView tvSelectAddressBtn;
    /**
     * mGridView适配器
     */
    private PointAdapter poiAdapter;
    /**
     * 选中的poi点
     */
    private MapPointEntity selectedPoint;
    /**
     * 第一次选中的poi点
     */
    private MapPointEntity firstSelectPoint;
    /**
     * 中心点
     */
    private MapPointEntity centerPoint;

    /**
     * 点击手动选择上车点
     */
    private OnSelectAddressListener selectAddressListener;

    /**
     * 点击中心点说明或poi点时回调
     */
    private OnPoiClickCallback poiClickCallback;

    /**
     * 选中点后回调首次选中点和当前点
     */
    private MapPointsListener cardClickListener;

    /**
     * 推荐点列表（最多6个）
     */
    private List<MapPointEntity> pointList;


    public SearchRecommendPoiSelectView(Context context) {
        super(context);
        init();
    }

    public SearchRecommendPoiSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchRecommendPoiSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates with attachToRoot true before binding so the bound ids exist. The adapter gets this
     * view as its select listener, which routes grid taps into onPointSelected.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(com.belralor.booking.R.layout.layout_index_search_recommend_poi_select, this, true);
        ButterKnife.bind(this);
        poiAdapter = new PointAdapter(getContext(), this);
        mGridView.setAdapter(poiAdapter);
        tvSelectAddressBtn.setOnClickListener(this::onSelectAddressClick);
        tvRecommendInfoDes.setOnClickListener(this::onRecommendInfoClick);
    }

    /**
     * 手动选择上车点按钮点击
     */
    private void onSelectAddressClick(View v) {
        if (selectAddressListener != null) {
            selectAddressListener.onSelectAddressClicked();
        }

    }

    /**
     * 中心点说明点击，按选中中心点处理
     */
    private void onRecommendInfoClick(View v) {
        // If no center point is set this passes null, which onPointSelected ignores.
        onPointSelected(centerPoint);
    }


    /**
     * 选中某个点：更新选中状态并回调
     */
    @Override
    public void onPointSelected(MapPointEntity mapPointEntity) {

        if (mapPointEntity == null) {
            return;
        }
        // Only the truncated list held in pointList is cleared here; then the new point is
        // checked, so among list entries only the new one stays checked.
        clearCheckedState(pointList);
        selectedPoint = mapPointEntity;
        selectedPoint.setCheck(true);

        if (poiAdapter != null) {
            poiAdapter.notifyDataSetChanged();
        }

        if (this.poiClickCallback != null) {
            // isCenter is a reference comparison, so a list entry equal in content to the center
            // point still counts as not center.
            this.poiClickCallback.onPoiClicked(selectedPoint, mapPointEntity == centerPoint);
        }

        if (cardClickListener != null) {
            // firstSelectPoint is whatever setData or setFirstSelectPointEntity last stored and
            // may be null.
            cardClickListener.onMapPointsChanged(firstSelectPoint, mapPointEntity);
        }
    }


    /**
     * 清除所有点的选中状态
     */
    public final void clearCheckedState(List<MapPointEntity> pointEntityData) {
        // Null or empty lists are skipped, and null entries inside the list are passed over.
        if (ListUtils.sizeOrZero(pointEntityData) <= 0) {
            return;
        }
        // 重置所有点的选中状态
        for (MapPointEntity e : pointEntityData) {
            if (e != null) {
                e.setCheck(false);
            }
        }
    }

    public void setClickPoiCallback(OnPoiClickCallback poiClickCallback) {
        this.poiClickCallback = poiClickCallback;
    }

    public void setData(List<MapPointEntity> pointEntityData, MapPointEntity selectPointEntity, MapPointsListener mCardCLickListener) {
        // A null list returns at once, leaving pointList, the selection and the card listener
        // unchanged.
        if (pointEntityData == null) {
            return;
        }
        // Filled only while still null, so later setData calls keep the first selection unless
        // setFirstSelectPointEntity replaces it.
        if (firstSelectPoint == null) {
            firstSelectPoint = selectPointEntity;
        }

        //重置所有点的选中状态
        clearCheckedState(pointEntityData);

        // 截取前6个点
        List<MapPointEntity> truncatedList = truncateToSixPoints(pointEntityData);

        // Checks were cleared on the whole incoming list, including entries beyond the sixth,
        // before it was cut. The adapter and pointList share the same truncated list.
        if (poiAdapter != null) {
            poiAdapter.setPoints(truncatedList);
        }

        this.pointList = truncatedList;
        // With an empty list nothing is selected or redrawn, but the card listener below is still
        // replaced.
        if (ListUtils.sizeOrZero(truncatedList) > 0) {
            this.selectedPoint = selectPointEntity;
            if (selectedPoint != null) {
                selectedPoint.setCheck(true);
            }

            //刷新地址
            updateAddressText();
            //刷新选中状态
            if (centerPoint != null) {
                // Must run after updateAddressText, which shows the tip and hides the center
                // description; this call reverses that when a center point exists.
                updateSelectedStyle(centerPoint == selectPointEntity);
            }

            //刷新适配器
            if (poiAdapter != null) {
                poiAdapter.notifyDataSetChanged();
            }
        }
        setOnCardCLickListener(mCardCLickListener);
    }

    public void setFirstSelectPointEntity(MapPointEntity pointEntity) {
        this.firstSelectPoint = pointEntity;
    }

    public void setOnCardCLickListener(MapPointsListener mOnSelectListener) {
        cardClickListener = mOnSelectListener;
    }


    public void setOnSelectListener(OnSelectAddressListener mOnSelectListener) {
        this.selectAddressListener = mOnSelectListener;
    }


    /**
     * 更新地址文本
     */
    public final void updateAddressText() {

        // The area name comes from the selected point, or else from the first list entry; if
        // neither has one, the old text stays.
        if (selectedPoint == null || getContext() == null) {
            return;
        }

        //刷新文字内容
        if (!TextUtils.isEmpty(selectedPoint.getAoiName())) {
            tvRecommendAddress.setText(selectedPoint.getAoiName());
        } else if (ListUtils.sizeOrZero(pointList) > 0 && pointList.get(0) != null && !TextUtils.isEmpty(pointList.get(0).getAoiName())) {
            tvRecommendAddress.setText(pointList.get(0).getAoiName());
        }

        updateRecommendTips();
        //隐藏中心点说明
        tvRecommendInfoDes.setVisibility(View.INVISIBLE);

    }

    /**
     * 更新推荐提示语
     */

    public final void updateRecommendTips() {

        SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
        builder.appendText("已为你推荐");
        builder.appendColored("适合的上车点", ResourcesCompat.getColor(getContext().getResources(), com.belralor.booking.R.color.color_FF7700, null));
        builder.appendText("，可点击下方选项和地图中的点进行选择");
        tvRecommendPointMsg.setText(builder.getText());
        tvRecommendPointMsg.setVisibility(View.VISIBLE);
    }


    /**
     * 展示中心点说明，按是否选中中心点设置样式
     */
    public final void updateSelectedStyle(boolean isCenter) {
        // Swaps the generic tip for the center point's short address; isCenter picks the
        // highlight style and whether the address shows the center's or the selected point's name.
        if (centerPoint == null) {
            return;
        }

        if (tvRecommendPointMsg != null) {
            tvRecommendPointMsg.setVisibility(INVISIBLE);
        }

        if (tvRecommendInfoDes != null) {
            tvRecommendInfoDes.setVisibility(VISIBLE);
            tvRecommendInfoDes.setText(centerPoint.getShort_address());
        }

        // When the center has no area name, the address text is left as it is, whichever point is
        // selected.
        if (!TextUtils.isEmpty(centerPoint.getAoiName())) {
            tvRecommendAddress.setText(isCenter ? centerPoint.getAoiName() : selectedPoint.getAoiName());
        }

        tvRecommendInfoDes.setBackgroundResource(isCenter ? com.belralor.booking.R.drawable.bg_shape_ffff7700_r16 : com.belralor.booking.R.drawable.bg_item_child);
        tvRecommendInfoDes.setTextColor(Color.parseColor(isCenter ? "#FF7700" : "#1C1F21"));
    }

    public void setCenterPoint(MapPointEntity centerPoint) {
        if (centerPoint == null) {
            return;
        }
        this.centerPoint = centerPoint;
        // A null argument is ignored, so clearCenterPoint is the way to remove it. A non-null
        // point is shown highlighted at once, as if it were selected.
        updateSelectedStyle(true);
    }

    public void clearCenterPoint() {
        // Only drops the reference; the description view keeps its text and visibility until
        // updateAddressText hides it.
        this.centerPoint = null;
    }

    // 截取前6个点
    public final List<MapPointEntity> truncateToSixPoints(List<MapPointEntity> list) {
        if (list == null) return null;

        try {
            // subList returns a view backed by the given list, not a copy. For example, 8 points
            // give entries 0 to 5, while 4 points return the same list object.
            return list.size() > 6 ? list.subList(0, 6) : list;
        } catch (Exception e) {
            // 出错时返回原列表
            return list;
        }
    }

    /**
     * Implemented by the host to handle the manual pickup selection button.
     */
    public interface OnSelectAddressListener {

        /**
         * 点击手动选择上车点
         */
        void onSelectAddressClicked();

    }

    public interface OnPoiClickCallback {

        /**
         * 点击了中心文字描述||某个点名称
         */
        void onPoiClicked(MapPointEntity point, boolean isCenter);
    }


}
