/*
 * Shows map points as RecyclerView rows, each with a short and a long address line, and hands a
 * tapped point to a listener. Callers supply data through setMapPoints, which replaces the shared
 * list and search flag and then redraws every row. getItemCount and onBindViewHolder both read
 * that list. In search mode, the long line starts with a distance text when one is available.
 */
package com.belralor.booking.helpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.util.MapCoordinateUtil;

import java.util.List;

import javax.validation.constraints.NotNull;

public class HelpSelectAddressAdapter extends RecyclerView.Adapter<HelpSelectAddressAdapter.ViewHolder> {

    public Context context;
    public List<MapPointEntity> mapPoints;
    public boolean searchMode = false;
    public OnItemClickListener onItemClickListener;

    public HelpSelectAddressAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A list that ListUtils reports as empty gives zero rows, so no row is bound.
        return ListUtils.isEmpty(mapPoints) ? 0 : mapPoints.size();
    }

    @Override
    public void onBindViewHolder(@NotNull @NonNull ViewHolder holder, int position) {
        if (ListUtils.isEmpty(mapPoints)) {
            return;
        }
        MapPointEntity point = mapPoints.get(position);
        // A null entry returns before any text is set, so a recycled holder keeps the text of the
        // point it showed last.
        if (point == null) {
            return;
        }

        holder.shortAddressView.setText(point.getShort_address());

        if (searchMode) {
            String distance = MapCoordinateUtil.getDistanceTextToLocation(point);
            // An empty distance string means there is no distance to show, so only the long
            // address appears; otherwise the line reads as the distance, then " | ", then the long
            // address.
            if ("".equals(distance)) {
                holder.longAddressView.setText(point.getLong_address());
            } else {
                holder.longAddressView.setText(distance + " | " + point.getLong_address());
            }
        } else {
            holder.longAddressView.setText(point.getLong_address());
        }

        // The listener field is read when the row is tapped, so a listener set after binding still
        // receives the tap; point is the entry captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(point);
                }
            }
        });
    }

    @NonNull
    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_help_select_address, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView shortAddressView;
        public TextView longAddressView;

        public ViewHolder(@NotNull @NonNull View itemView) {
            super(itemView);
            shortAddressView = itemView.findViewById(R.id.tv_shot_address);
            longAddressView = itemView.findViewById(R.id.tv_long_address);
        }

    }


    /**
     * Stores the caller's list reference, not a copy, so later changes to that list appear only
     * after the adapter is notified again.
     */
    public void setMapPoints(List<MapPointEntity> mapPointEntityList, boolean searchMode) {
        mapPoints = mapPointEntityList;
        this.searchMode = searchMode;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(MapPointEntity addressEntity);
    }

}
