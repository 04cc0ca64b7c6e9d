/*
 * Shows a map point as a small panel: a short and a long address, each cut to at most 12
 * characters, plus a distance label that here always holds a fixed prompt. setData stores the
 * point and fills both address views, and getPointEntity returns whatever setData stored last,
 * null included.
 */
package com.belralor.booking.map.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class NavigationView extends RelativeLayout {

    public MapPointEntity pointEntity;

    public TextView shortAddressView;
    public TextView longAddressView;
    public TextView distanceView;

    public NavigationView(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.map_navigation, this, true);
        shortAddressView = view.findViewById(R.id.shortAddressTextView);
        longAddressView = view.findViewById(R.id.longAddressTextView);
        distanceView = view.findViewById(R.id.distanceTextView);
        distanceView.setVisibility(VISIBLE);
        distanceView.setText("点此查看实景");
        // Taps are only passed to the tracking helper; nothing else happens on click.
        distanceView.setOnClickListener(v -> {
            CydeZaHelp.trackViewOnClick(v);
        });
    }

    /**
     * Returns null and empty input unchanged; past 12 characters it keeps the first 12 and appends
     * an ellipsis, so a 15-character address becomes 12 characters plus "...".
     */
    public final String truncateAddress(String short_address) {
        if (TextUtils.isEmpty(short_address)) {
            return short_address;
        }
        if (short_address.length() > 12) {
            return short_address.substring(0, 12) + "...";
        }
        return short_address;
    }

    public MapPointEntity getPointEntity() {
        return pointEntity;
    }

    public void setData(MapPointEntity pointEntity) {
        this.pointEntity = pointEntity;
        // A null point is still stored, but the address views keep their previous text.
        if (this.pointEntity != null) {
            String shortAddress = truncateAddress(pointEntity.getShort_address());
            String longAddress = truncateAddress(pointEntity.getLong_address());
            shortAddressView.setText(shortAddress);
            longAddressView.setText(longAddress);
        }
    }
}
