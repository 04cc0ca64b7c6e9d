package com.belralor.booking.home.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belralor.booking.R;
import com.tortelix.order.service.data.api.response.carpool.driver.DriverStationResp;
import com.tortelix.order.service.data.api.response.carpool.driver.StationDriverHomeEntity;
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationOdtEntity;

import app.util2.NumberFormatUtil;

/**
 * Station card of the driver home list: the station route ("start → end") and its fare range.
 * Hidden when the response carries no station route.
 */
public class DriverStationViewHolder extends AlphaViewHolder {
    public final Context context;
    public final TextView titleView;
    public final TextView contentView;

    public DriverStationViewHolder(@NonNull View itemView, Context context) {
        super(itemView);
        this.context = context;
        titleView = itemView.findViewById(R.id.tv_title);
        contentView = itemView.findViewById(R.id.tv_content);
    }

    public void bind(DriverStationResp stationResp) {
        StationDriverHomeEntity homeEntity = stationResp == null ? null : stationResp.getStationDriverHomeEntity();
        StationOdtEntity odt = homeEntity == null ? null : homeEntity.getOdt_info();
        if (odt == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        String start = !TextUtils.isEmpty(odt.getStart_zone_name()) ? odt.getStart_zone_name() : odt.getStart_city_name();
        String end = !TextUtils.isEmpty(odt.getEnd_zone_name()) ? odt.getEnd_zone_name() : odt.getEnd_city_name();
        titleView.setText(start + " → " + end);
        if (odt.getMax_price() > 0) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText("¥" + NumberFormatUtil.formatLongPlainOne(odt.getMin_price())
                    + "-" + NumberFormatUtil.formatLongPlainOne(odt.getMax_price()));
        } else {
            contentView.setVisibility(View.GONE);
        }
    }
}
