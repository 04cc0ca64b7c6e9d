/*
 * Binds a ride list in which row 0 is the current ride and the remaining rows are alternatives.
 * setRideData puts the current ride at the head of the given list and stores the click listener.
 * onBindViewHolder builds two styled lines per row from the start-time range and the from/to
 * addresses, and shows a selected tick on row 0 and an unselected one elsewhere. Taps on any row
 * except the first reach the listener with the holder's current adapter position.
 */
package com.belralor.booking.friend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.SpannableTextBuilder;

import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.friend.entity.RideInfoEntity;
import com.belralor.booking.util.DateTimeUtils;

import java.util.List;

public class FriendChatRideAdapter extends RecyclerView.Adapter<FriendChatRideAdapter.RideViewHolder> {
    /**
     * Shared with the caller: setRideData keeps the passed list and inserts into it.
     */
    public List<RideInfoEntity> rides;

    public OnRideItemClickListener itemClickListener;

    /**
     * position is the value captured at bind time and is used only to ignore taps on the current
     * ride; the listener receives getAdapterPosition instead.
     */
    private void notifyItemClick(int position, RideViewHolder holder, View v) {
        if (position == 0) {
            return;
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(holder.getAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        // Null before setRideData runs, and counted as empty.
        return rides == null ? 0 : rides.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RideViewHolder holder, int position) {
        RideInfoEntity rideInfoEntity = rides.get(position);
        // Both lines cut addresses with truncateMiddle at a limit of 9 and bold them. The
        // destination's brackets sit inside the bold span; the origin's brackets are plain text.
        String timeText = DateTimeUtils.formatTimeRangeLabel(rideInfoEntity.getAvailable_start_time_from(), rideInfoEntity.getAvailable_start_time_to());
        SpannableTextBuilder builder = new SpannableTextBuilder(holder.itemView.getContext());
        builder.appendText(timeText);
        builder.appendText("，从「");
        builder.appendBold(StringUtils.truncateMiddle(rideInfoEntity.getFrom_poi().getShort_address(), 9));
        builder.appendText("」出发");
        holder.timeText.setText(builder.getText());
        builder = new SpannableTextBuilder(holder.itemView.getContext());
        builder.appendText("前往");
        builder.appendBold("「" + StringUtils.truncateMiddle(rideInfoEntity.getTo_poi().getShort_address(), 9) + "」");
        holder.distanceText.setText(builder.getText());
        // Restores the tick if the view was set to GONE, before its image is chosen below.
        if (holder.selectedIcon.getVisibility() == View.GONE) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        }
        if (position == 0) {
            holder.selectedIcon.setImageResource(R.drawable.public_popup_tick_sel);
        } else {
            holder.selectedIcon.setImageResource(R.drawable.public_popup_tick_narmal);
        }
        holder.itemView.setOnClickListener(v -> {
            notifyItemClick(position, holder, v);
        });
    }

    @NonNull
    @Override
    public RideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_im_ride_list, parent, false);
        return new RideViewHolder(itemView);
    }

    public void setRideData(List<RideInfoEntity> rides, RideInfoEntity currentRide, OnRideItemClickListener itemClickListener) {
        this.rides = rides;
        // rides must be non-null and must accept add. Example: three rides plus currentRide give
        // four rows with the current ride at index 0, and the caller's list grows to four as well.
        this.rides.add(0, currentRide);
        this.itemClickListener = itemClickListener;
    }

    public interface OnRideItemClickListener {

        void onItemClick(int position);
    }

    public static class RideViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public TextView distanceText;
        public ImageView selectedIcon;

        public RideViewHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_current_time);
            distanceText = itemView.findViewById(R.id.tv_current_distance);
            selectedIcon = itemView.findViewById(R.id.img_ride_select);
        }
    }
}
