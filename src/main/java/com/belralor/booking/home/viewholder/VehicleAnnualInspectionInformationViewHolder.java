package com.belralor.booking.home.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.tortelix.order.service.data.api.response.carpool.common.InspecInfoEntity;

import app.tracker.core.EventReporter;
import app.analytics.events.ApiConfig;

/**
 * Card asking the driver to confirm the car's annual inspection details. A tap opens the
 * vehicle-inspection web page, as the status card does for the same notice.
 */
public class VehicleAnnualInspectionInformationViewHolder extends AlphaViewHolder {
    public final Context context;
    public final TextView titleView;
    public final TextView contentView;
    public final TextView buttonView;

    public VehicleAnnualInspectionInformationViewHolder(@NonNull View itemView, Context context) {
        super(itemView);
        this.context = context;
        titleView = itemView.findViewById(R.id.tv_title);
        contentView = itemView.findViewById(R.id.tv_content);
        buttonView = itemView.findViewById(R.id.tv_button);
        itemView.setOnClickListener(v -> {
            WebviewActivity.start(this.context, ApiConfig.getUrl("web-vehicle-inspection/"), "", false, false, false);
            EventReporter.onEvent(this.context, "qckd_sfc_driver_confirm_car_annual_inspect_info_click");
        });
    }

    /**
     * A null entity hides the card.
     */
    public void bind(InspecInfoEntity inspecInfo) {
        if (inspecInfo == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        titleView.setText(inspecInfo.getTitle());
        contentView.setText(inspecInfo.getContent());
        buttonView.setText("去确认");
    }
}
