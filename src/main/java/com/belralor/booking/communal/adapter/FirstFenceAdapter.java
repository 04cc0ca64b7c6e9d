/*
 * Shows a list of recommended points as rows of text, marks the selected row with a visible mark
 * image and bold type, and reports row taps to a listener. updatePoints replaces the list and the
 * selection together and then redraws every row. onBindViewHolder works out for each row whether
 * it counts as selected. The view holder wires each tap back to the adapter's selectListener. The
 * list, the selection and the listener are shared state that each bind reads.
 */
package com.belralor.booking.communal.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class FirstFenceAdapter extends RecyclerView.Adapter<FirstFenceAdapter.FenceViewHolder> {

    /**
     * Filled only by updatePoints, which copies the caller's elements into this list, so later
     * changes to the caller's list object are not seen here.
     */
    public final List<MapPointEntity> pointList = new ArrayList<>();
    public Context context;
    public MapPointEntity selectedPoint;
    public OnPointSelectListener selectListener;

    public interface OnPointSelectListener {
        /**
         * 选择点
         * @param selectPoint 推荐站点
         * @param fenceAddress 站点虚拟地址
         */
        void onPointSelected(MapPointEntity selectPoint, String fenceAddress);
    }

    public FirstFenceAdapter(Context mContext){
        this.context = mContext;
    }

    @Override
    public int getItemCount() {
        return ListUtils.sizeOrZero(pointList);
    }

    @Override
    public void onBindViewHolder(@NonNull FenceViewHolder holder, int position) {
        MapPointEntity itemPoint = pointList.get(position);
        boolean isSelect = false;
        // A row counts as selected when it is the same object as selectedPoint, or when its
        // non-empty short address equals the selected point's short address. Several rows sharing
        // one short address can therefore all show as selected.
        if(itemPoint != selectedPoint){
            if (!TextUtils.isEmpty(itemPoint.getShort_address())) {
                String poiAddress = itemPoint.getShort_address();
                // With no selection the comparison is against "", and the row's address is known
                // to be non-empty, so the row is not selected.
                String selectShortAddress = selectedPoint != null ? selectedPoint.getShort_address() : "";
                isSelect = TextUtils.equals(poiAddress, selectShortAddress);
            }
        }else{
            isSelect = true;
        }

        holder.bind(itemPoint, isSelect);
    }

    @NonNull
    @Override
    public FenceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context and does not attach to the parent, because
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.first_fence_item, parent, false);
        return new FenceViewHolder(view);
    }

    /**
     * The list is cleared first, so a null or empty list leaves the adapter empty; the selection
     * is still stored in that case.
     */
    public void updatePoints(List<MapPointEntity> recommendList, MapPointEntity selectPointEntity) {
        pointList.clear();
        if (!ListUtils.isEmpty(recommendList)) {
            pointList.addAll(recommendList);
        }

        selectedPoint = selectPointEntity;
        // Every row is rebound, because a new selection can change the mark and typeface of any
        // row.
        notifyDataSetChanged();
    }

    public class FenceViewHolder extends RecyclerView.ViewHolder{
        public TextView titleView;
        public ImageView markView;
        public FenceViewHolder(View item){
            super(item);

            titleView = item.findViewById(R.id.tv_fence);
            markView = item.findViewById(R.id.img_fence_mark);
        }

        public void bind(MapPointEntity entity, boolean isSelect){
            titleView.setText(entity != null ? entity.getStationVirtualAddress() : "");
            markView.setVisibility(isSelect ? View.VISIBLE : View.GONE);
            titleView.setTypeface(isSelect ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // A fresh listener is set on each bind, so a recycled row reports the entity it
            // currently shows.
            titleView.setOnClickListener(v -> onItemClicked(entity, v));
        }

        private void onItemClicked(MapPointEntity data, View view){
            // Taps are dropped when no listener is set or the entity is null; the address passed
            // is the same virtual address shown as the row text.
            if(selectListener != null && data != null){
                selectListener.onPointSelected(data, data.getStationVirtualAddress());
            }
        }
    }

    public void setSelectListener(OnPointSelectListener mOnSelectListener){
        selectListener = mOnSelectListener;
    }
}
