/*
 * Shows the list of pending rides. setRides stores the list and refreshes, and getItemCount
 * reports its size, or zero while no list is set. onBindViewHolder fills each row's departure
 * time, start and end short addresses and status, then sends a row click to the ItemClickListener
 * passed to the constructor. The Context used for the status colours is captured in
 * onCreateViewHolder, so binding relies on a holder having been created first.
 */
package com.belralor.booking.home.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.me.widget.PlainTypefaceSpan;
import com.belralor.booking.util.DateUtils2;
import com.belralor.booking.util.ResourceUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 安全行程-首页-代办行程列表
 */
public class SafetyRideTodoListAdapter extends RecyclerView.Adapter<SafetyRideTodoListAdapter.SafetyRideTodoViewHolder> {

    /**
     * Backing list; null until setRides runs. A null entry is skipped at bind time, so that row
     * keeps whatever its recycled views last showed.
     */
    public List<NewGeneralRideEntity> rides;
    public ItemClickListener itemClickListener;
    public Context context;

    public SafetyRideTodoListAdapter(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public SafetyRideTodoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.safety_ride_to_do_item, parent, false);
        // Kept for ContextCompat.getColor in onBindViewHolder; RecyclerView creates a holder
        // before binding it, so this is set before any bind reads it.
        context = parent.getContext();
        return new SafetyRideTodoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SafetyRideTodoViewHolder holder, int position) {
        NewGeneralRideEntity ride = rides.get(position);
        if (ride != null) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            // time_type 1 shows "<time>前", 3 shows a from–to range, and anything else shows the
            // plain start time. If the needed times are empty, sb stays empty and the time view is
            // cleared.
            if (ride.getTime_type() == 1 && !StringUtils.isEmpty(ride.getPlan_start_time())) {
                sb.append(DateUtils2.formatSmartDateTime(ride.getPlan_start_time())).append("前");
            } else if (ride.getTime_type() == 3 && !StringUtils.isEmpty(ride.getPlan_start_time_from()) &&
                    !StringUtils.isEmpty(ride.getPlan_start_time_to())) {
                sb.append(DateUtils2.formatTimeRangeLabel(ride.getPlan_start_time_from(), ride.getPlan_start_time_to()));
            } else if (!StringUtils.isEmpty(ride.getPlan_start_time())) {
                sb.append(DateUtils2.formatSmartDateTime(ride.getPlan_start_time()));
            }

            // Each run the pattern matches (digits, whitespace and the listed separators) gets the
            // bold typeface. For text such as 09:30前, only 09:30 is spanned and 前 keeps the
            // default face.
            Pattern pattern = Pattern.compile("[\\d\\s-:·]+");
            Matcher matcher = pattern.matcher(sb);
            while (matcher.find()) {
                sb.setSpan(new PlainTypefaceSpan(ResourceUtil.getInstance().getBarlowBoldTypeface()), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // 出发 is appended after spanning, so the pattern never searches it, and the exclusive
            // flags keep it out of a span ending at the old end. An empty builder clears the view
            // so a recycled row shows no stale time.
            if (sb.length()>0){
                holder.rideTimeView.setText(sb.append("出发"));
            } else {
                holder.rideTimeView.setText("");
            }


            String fromCity = "";
            String toCity = "";
            if (ride.getStart_point() != null) {
                fromCity = ride.getStart_point().getShort_address();
            }
            if (ride.getEnd_point() != null) {
                toCity = ride.getEnd_point().getShort_address();
            }

            holder.fromView.setText(fromCity);
            holder.toView.setText(toCity);

            // State 1 shows 待接单 in grey; every other state value shows 进行中 in orange.
            if (ride.getState() == 1) {
                holder.statusView.setText("待接单");
                holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.color_aeb9c4));
            } else {
                holder.statusView.setText("进行中");
                holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.color_FF7700));

            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.a(v);
                    if (itemClickListener != null) {
                        // Reads the position at click time rather than the bound position, so a
                        // moved row reports where it now is. RecyclerView gives NO_POSITION (-1)
                        // once the holder no longer has an item.
                        itemClickListener.onItemClick(holder.getBindingAdapterPosition());
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return rides != null ? rides.size() : 0;
    }

    /**
     * Finds the four text views once per inflated row, so binding does no repeated findViewById
     * calls.
     */
    public class SafetyRideTodoViewHolder extends RecyclerView.ViewHolder {

        public TextView rideTimeView;
        public TextView fromView;
        public TextView toView;
        public TextView statusView;


        public SafetyRideTodoViewHolder(@NonNull View itemView) {
            super(itemView);
            rideTimeView = itemView.findViewById(R.id.tv_ride_time);
            fromView = itemView.findViewById(R.id.tv_order_one_from);
            toView = itemView.findViewById(R.id.tv_order_one_to);
            statusView = itemView.findViewById(R.id.tv_ride_status);
            rideTimeView = itemView.findViewById(R.id.tv_ride_time);

        }
    }

    public interface ItemClickListener {
        void onItemClick(int index);
    }

    /**
     * Keeps the caller's list reference itself and rebinds every row.
     */
    public void setRides(List<NewGeneralRideEntity> rideDate) {
        rides = rideDate;
        notifyDataSetChanged();
    }
}
