package com.belralor.booking.driver.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.item.BookingItemType;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the city orders on the driver's order list pages. The exposure trackers read its rows
 * through getData; the item types of its two row kinds are read by CityOrderItemType and
 * CityOrderAltItemType.
 */
public class DCityOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A city order row: a ride card, the same type as a normal order list row.
     */
    public static final int ITEM_TYPE_CITY_ORDER = 1;
    /**
     * The other city order row kind.
     */
    public static final int ITEM_TYPE_CITY_ORDER_ALT = 2;

    public final List<BookingItemType> data = new ArrayList<>();

    public static int getCityOrderItemType() {
        return ITEM_TYPE_CITY_ORDER;
    }

    public static int getCityOrderAltItemType() {
        return ITEM_TYPE_CITY_ORDER_ALT;
    }

    /**
     * Shows the AI subsidy tag next to the price only when the ride's AI subsidy is valid.
     */
    public static void showAiSubsidyTag(TextView priceView, ImageView tagView, boolean show) {
        if (tagView == null) {
            return;
        }
        tagView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public List getData() {
        return data;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getItemType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new FrameLayout(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
