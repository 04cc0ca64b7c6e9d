/*
 * Shows each CityStatEntity as its city name plus an optional ride count in the tv_business text
 * of a row layout. A null entity gives empty text.
 */
package com.belralor.booking.driver.adapter;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;
import com.belralor.booking.driver.R;

import javax.validation.constraints.NotNull;

public class DSelectCityHotAdapter extends BaseQuickAdapter<CityStatEntity, BaseViewHolder> {

    public DSelectCityHotAdapter() {
        super(R.layout.qv);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, CityStatEntity item) {
        helper.setText(R.id.tv_business, buildTitleSpan(item));
    }


    public final SpannableStringBuilder buildTitleSpan(CityStatEntity business) {
        SpannableStringBuilder spanString = new SpannableStringBuilder();
        if (business == null)
            return spanString;

        int rideCount = business.getRide_count();
        // A zero count shows only the name, and counts above 999 collapse to ·999+, so 5000 and
        // 1000 render alike.
        String countSpan = rideCount == 0 ? "" : rideCount > 999 ? "·999+" : "·" + rideCount;
        spanString.append(business.getCity_name() != null ? business.getCity_name() : "").append(countSpan);
        if (business.getCity_name() != null) {
            // When a count follows, the color span runs one character past the name to cover the
            // ·. With name Xi and 7 rides, Xi·7 is colored over 0 to 3 and bold over 0 to 2. A
            // null name yields the count text with no spans.
            spanString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.ce)), 0, business.getCity_name().length() + (rideCount == 0 ? 0 : 1), 0);
            spanString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, business.getCity_name().length(), 0);
        }
        return spanString;
    }

}
