package com.belralor.booking.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal cards of the driver's usual routes on the old home page: name, start and end short
 * addresses and the planned start time. A tap reports the position and whether the card is the
 * add-route entry (route type 102).
 */
public class HomeRoutesAdapter extends RecyclerView.Adapter<HomeRoutesAdapter.RouteViewHolder> {
    private static final int ITEM_TYPE_ADD = 102;

    public interface OnRouteClickListener {
        void onItemClick(int position, boolean isAddRoute);
    }

    public final Context context;
    public List<UsualRouteEntity> routes = new ArrayList<>();
    public OnRouteClickListener listener;
    /**
     * Theme color of the start-point dot ("#RRGGBB"); empty or unparsable keeps the layout's own.
     */
    public String pointColor;

    public HomeRoutesAdapter(Context context) {
        this.context = context;
    }

    public void setOnRouteClickListener(OnRouteClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list is stored by reference, and every change redraws all items.
     */
    public void setRoutes(List<UsualRouteEntity> routes) {
        this.routes = routes;
        notifyDataSetChanged();
    }

    public void setPointColor(String pointColor) {
        this.pointColor = pointColor;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RouteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.home_item_route_plus, parent, false);
        return new RouteViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RouteViewHolder holder, int position) {
        UsualRouteEntity route = routes.get(position);
        if (route == null) {
            return;
        }
        holder.nameView.setText(route.getUsual_route_name());
        holder.startAddressView.setText(route.getStart_poi() != null ? route.getStart_poi().getShort_address() : "");
        holder.endAddressView.setText(route.getEnd_poi() != null ? route.getEnd_poi().getShort_address() : "");
        String startTime = route.getPlan_start_time();
        // "0830" is shown as "08:30"; other lengths as they are.
        if (!StringUtils.isEmpty(startTime) && startTime.length() == 4) {
            startTime = startTime.substring(0, 2) + ":" + startTime.substring(2, 4);
        }
        holder.dateView.setText(StringUtils.isEmpty(startTime) ? "" : startTime + " 出发");
        if (!StringUtils.isEmpty(pointColor) && holder.startPointView != null && holder.startPointView.getBackground() != null) {
            try {
                Drawable dot = DrawableCompat.wrap(holder.startPointView.getBackground().mutate());
                DrawableCompat.setTint(dot, Color.parseColor(pointColor));
                holder.startPointView.setBackground(dot);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        final boolean isAddRoute = route.getUsual_route_type() == ITEM_TYPE_ADD;
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, isAddRoute);
            }
        });
    }

    @Override
    public int getItemCount() {
        return routes == null ? 0 : routes.size();
    }

    public static class RouteViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView dateView;
        public final TextView startAddressView;
        public final TextView endAddressView;
        public final View startPointView;

        public RouteViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvName);
            dateView = itemView.findViewById(R.id.tvDate);
            startAddressView = itemView.findViewById(R.id.tvStartAddress);
            endAddressView = itemView.findViewById(R.id.tvEndAddress);
            startPointView = itemView.findViewById(R.id.start_point);
        }
    }
}
