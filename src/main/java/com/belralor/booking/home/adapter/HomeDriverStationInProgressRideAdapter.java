package com.belralor.booking.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;
import com.belralor.booking.http.ResultGatherTpl;
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationDriverTodoEntity;
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationLocationEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The driver's station rides in progress on the old home page, below the ordinary rides: the
 * station route, the planned start and how many passengers have joined of the seats.
 */
public class HomeDriverStationInProgressRideAdapter extends RecyclerView.Adapter<HomeDriverStationInProgressRideAdapter.ViewHolder> {
    public final Context context;
    public final List<StationDriverTodoEntity> rides = new ArrayList<>();

    public HomeDriverStationInProgressRideAdapter(Context context) {
        this.context = context;
    }

    /**
     * Takes the station list of the todo response; a null response or list empties the adapter.
     */
    public void setRideData(ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> result) {
        rides.clear();
        if (result != null && result.t1 != null && result.t1.getStationTodoList() != null) {
            rides.addAll(result.t1.getStationTodoList());
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_driver_in_progress, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StationDriverTodoEntity ride = rides.get(position);
        if (ride == null) {
            return;
        }
        holder.titleView.setText(addressOf(ride.getDriver_start_location_info()) + " → " + addressOf(ride.getDriver_end_location_info()));
        holder.timeView.setText(ride.getPlan_start_time_content() == null ? "" : ride.getPlan_start_time_content());
        int joined = ride.getJoined_passenger_count() == null ? 0 : ride.getJoined_passenger_count();
        int seats = ride.getSeat_num() == null ? 0 : ride.getSeat_num();
        holder.contentView.setText(String.format(Locale.getDefault(), "已加入%d/%d人", joined, seats));
    }

    private static String addressOf(StationLocationEntity location) {
        if (location == null) {
            return "";
        }
        return !TextUtils.isEmpty(location.getShortAddress()) ? location.getShortAddress()
                : (location.getLongAddress() == null ? "" : location.getLongAddress());
    }

    @Override
    public int getItemCount() {
        return rides.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView timeView;
        public final TextView contentView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }
}
