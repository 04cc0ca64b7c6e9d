/*
 * Shows the paid stage of a ride, filling the price line in onRideBound after the base class has
 * bound the shared ride views. Status 6 gets the ride price, highlighted in the accent color when
 * an activity is attached and as plain text otherwise. Any other status gets a fixed text with no
 * price.
 */
package com.belralor.booking.helpage.view.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.belralor.booking.R;
import com.belralor.booking.helpage.model.HelpAgeTaxiRideResp;

import java.util.Locale;

import app.ui.SpannableTextBuilder;

public final class HelpAgeRidePaidFragment extends HelpAgeBaseRideDetailFragment {

    public TextView priceView;

    public static HelpAgeRidePaidFragment newInstance() {
        return new HelpAgeRidePaidFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_help_age_ride_paid;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        priceView = rootView.findViewById(R.id.tvPaidPrice);
    }

    @Override
    public void onRideBound(@NonNull HelpAgeTaxiRideResp.HelpAgeTaxiRideEntity taxiRideEntity) {
        super.onRideBound(taxiRideEntity);

        // Only status 6 takes the price branch; every other status value falls through to the
        // fixed text.
        boolean isOnlinePay = taxiRideEntity.getStatus() == 6;
        if (isOnlinePay) {
            final Context context = getActivity();
            if (context != null) {
                SpannableTextBuilder builder = new SpannableTextBuilder(context);
                builder.appendText("支付成功");
                builder.appendColored(taxiRideEntity.getPrice(), ResourcesCompat.getColor(context.getResources(), R.color.color_FF7700, null));
                builder.appendText("元");
                priceView.setText(builder.getText());

            } else {
                // Used when no activity is attached: the same words and price, without color.
                String priceText = String.format(Locale.getDefault(), "支付成功%s元", taxiRideEntity.getPrice());
                priceView.setText(priceText);
            }

        } else {
            priceView.setText("已线下支付");
        }
    }

}
