/*
 * Lists AutoBiddingInfoEntity entries as rows with a departure window, start and end places, and a
 * cancel button. setItems stores the list and refreshes, and each bind formats text from one
 * entry. A cancel tap on an entry not yet cancelled goes to the registered OnBiddingCancelListener
 * with the entry's id, row position and a formatted earliest time. After the end text is laid out,
 * a posted check shows the extra end-place view only when the end text was cut off with an
 * ellipsis.
 */
package com.belralor.booking.driver.adapter;

import android.content.Context;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.item.AutoBiddingInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.R;
import com.belralor.booking.util.DateTimeUtils;

import java.util.List;

public class DriverAutoBiddingAdapter extends RecyclerView.Adapter<DriverAutoBiddingAdapter.ItemViewHolder> {
    public Context context;
    /**
     * Null until setItems is called; getItemCount treats null as an empty list.
     */
    public List<AutoBiddingInfoEntity> items;

    public OnBiddingCancelListener itemClickListener;

    public DriverAutoBiddingAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the adapter's own context; attachToRoot false leaves adding the row to
        // RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(R.layout.s0,
                viewGroup, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int i) {
        final AutoBiddingInfoEntity info = items.get(i);

        if (info != null) {
            // Builds the text start-end出发 from the earliest time and from a label derived from the
            // earliest and latest planned times.
            holder.tvStartTime.setText(String.format(
                    "%s-%s出发",
                    DateTimeUtils.formatDayTimeUnsafe(info.getPlan_earliest_time()),
                    DateTimeUtils.formatTimeDifferenceLabel(
                            info.getPlan_earliest_time(),
                            info.getPlan_latest_time()
                    )
            ));

            StringBuilder startPlace = new StringBuilder();
            StringBuilder endPlace = new StringBuilder();
            MapPointEntity fromPoint = info.getStart_poi();
            MapPointEntity toPoint = info.getEnd_poi();
            int type = info.getType();
            // These trip types show the city name in front of the address
            if (type == 7
                    || type == 11) {
                if (fromPoint != null && fromPoint.getCity() != null && !StringUtils.isEmpty(fromPoint.getCity().getCityName())) {
                    startPlace.append(fromPoint.getCity().getCityName());
                    startPlace.append(" · ");
                }
                if (toPoint != null && toPoint.getCity() != null && !StringUtils.isEmpty(toPoint.getCity().getCityName())) {
                    endPlace.append(toPoint.getCity().getCityName());
                    endPlace.append(" · ");
                }
            }
            // The short address follows any city prefix, so a city-type trip yields City ·
            // Address, and any missing part is left out.
            if (fromPoint != null && !StringUtils.isEmpty(fromPoint.getShort_address())) {
                startPlace.append(fromPoint.getShort_address());
            }
            if (toPoint != null && !StringUtils.isEmpty(toPoint.getShort_address())) {
                endPlace.append(toPoint.getShort_address());
            }
            // Only the start text is shortened, with a width limit of 10; the end text is passed
            // in full and left to the view to ellipsize.
            holder.tvStartPoint.setText(String.format("「%s」", StringUtils.truncateByWidth(startPlace.toString(), 10)));
            holder.tvEndPoint.setText(String.format("「%s」", endPlace));

            if (toPoint != null) {
                TextView tvEndPoint = holder.tvEndPoint;
                // Posting waits until the view has been laid out, because getLayout returns null
                // before that.
                tvEndPoint.post(() -> hideEndPlaceIfEllipsized(tvEndPoint, holder));
            } else {
                // With no end point there is nothing to expand, so the extra end-place view is
                // hidden at once.
                holder.tvEndPlace.setVisibility(View.GONE);
            }

            // Both the selected state and the label follow the cancelled flag, so a cancelled
            // entry is drawn selected and gets the other string resource.
            holder.btCancel.setSelected(info.getIsCanceled());
            holder.btCancel.setText(info.getIsCanceled() ? R.string.v9 : R.string.v8);
            holder.btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.a(v);
                    // Only entries not yet cancelled reach the listener; i is the position
                    // captured when this row was bound.
                    if (!info.getIsCanceled())
                        getItemClickListener(DriverAutoBiddingAdapter.this).onCancelBidding(info.getAuto_bidding_id(), i, DateTimeUtils.formatDateCompactFromString(info.getPlan_earliest_time()));
                }
            });
        }
    }

    public void setItems(List<AutoBiddingInfoEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnBiddingCancelListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnBiddingCancelListener {
        void onCancelBidding(long autoBiddingId, int position, String departureTime);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvStartTime)
        TextView tvStartTime;
        @BindView(R.id.tvStartPoint)
        TextView tvStartPoint;
        @BindView(R.id.tvEndPoint)
        TextView tvEndPoint;
        @BindView(R.id.tvEndPlace)
        TextView tvEndPlace;
        @BindView(R.id.btCancel)
        TextView btCancel;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static void hideEndPlaceIfEllipsized(TextView tvEndPoint, ItemViewHolder vh) {
        Layout layout = tvEndPoint.getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0 && layout.getEllipsisCount(lines - 1) > 0) {
                vh.tvEndPlace.setVisibility(View.VISIBLE);
            } else {
                vh.tvEndPlace.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called inside the click handler, so it reads the listener set at click time, not the one set
     * at bind time.
     */
    public static OnBiddingCancelListener getItemClickListener(DriverAutoBiddingAdapter adapter) {
        return adapter.itemClickListener;
    }

    public List<AutoBiddingInfoEntity> getItems() {
        return items;
    }
}
