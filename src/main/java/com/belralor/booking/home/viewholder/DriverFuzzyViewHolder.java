/*
 * Shows a title row whose text is parsed as HTML into styled text.
 */
package com.belralor.booking.home.viewholder;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;

public final class DriverFuzzyViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;

    public DriverFuzzyViewHolder(@NonNull View itemView) {
        super(itemView);
        // The item layout must contain a TextView with id tvTitle. It is looked up once here and
        // reused on every rebind.
        titleView = itemView.findViewById(R.id.tvTitle);
    }

    public void bindTitle(String title, boolean isHotArea) {
        // 仅执行html样式解析
        titleView.setText(Html.fromHtml(title));
    }
}
