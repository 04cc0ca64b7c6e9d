/*
 * Renders each GroupHotBusiness into the tv_business text of a fixed row layout. The text is the
 * business name followed by an optional ride count, with the name bold and the name plus separator
 * colored.
 */
package com.belralor.booking.driver.adapter;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tortelix.order.service.data.api.response.carpool.item.GroupHotBusiness;
import com.belralor.booking.driver.R;

public class DGroupCityHotAdapter extends BaseQuickAdapter<GroupHotBusiness, BaseViewHolder> {

    public DGroupCityHotAdapter() {
        super(R.layout.qv);
    }

    @Override
    public void convert(BaseViewHolder helper, GroupHotBusiness item) {
        helper.setText(R.id.tv_business, buildTitleSpan(item));
    }


    public final SpannableStringBuilder buildTitleSpan(GroupHotBusiness business) {
        SpannableStringBuilder spanString = new SpannableStringBuilder();
        if (business == null)
            return spanString;

        int rideCount = business.getRide_count();
        // A count of zero adds nothing; 1200 becomes ·999+ and 42 becomes ·42.
        String countSpan = rideCount == 0 ? "" : rideCount > 999 ? "·999+" : "·" + rideCount;
        spanString.append(business.getBusiness_name() != null ? business.getBusiness_name() : "").append(countSpan);
        if (business.getBusiness_name() != null) {
            // The extra 1 stretches the color over the · separator when a count is shown. For name
            // ABC with 42 rides the text is ABC·42, colored over 0 to 4 and bold over 0 to 3, so
            // the digits stay unstyled.
            spanString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.ce)), 0, business.getBusiness_name().length() + (rideCount == 0 ? 0 : 1), 0);
            spanString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, business.getBusiness_name().length(), 0);
        }
        return spanString;
    }
}
