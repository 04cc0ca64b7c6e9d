/*
 * Shows matching cities and bolds and colors name characters that also occur in the search text.
 * The tapped ProvinceCityEntity is handed to a ProvinceCityCallback. The search text must be set
 * before binding, because highlighting reads it directly. setCities swaps the list and redraws all
 * rows. Row positions travel as view tags from bind to the single shared click handler.
 */
package com.belralor.booking.taxi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;

import app.map.ProvinceCityCallback;

import java.util.List;

public class TaxiSearchCityAdapter extends RecyclerView.Adapter<TaxiSearchCityAdapter.ViewHolder> implements View.OnClickListener{
    private Context context;
    private String searchText;
    private List<ProvinceCityEntity> cities;
    private ProvinceCityCallback clickListener;

    public TaxiSearchCityAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return cities == null ? 0 : cities.size();
    }

    /**
     * Only the first occurrence of each matching character gets spans, because indexOf returns the
     * first index. Example: search "aa" on "Xaa" styles index 1 twice and leaves index 2 plain.
     */
    private SpannableStringBuilder highlightText(String city) {
        SpannableStringBuilder style = new SpannableStringBuilder(city);
        for (char c : searchText.toCharArray()) {
            if (StringUtils.containsChar(c, city.toCharArray())) {
                // Two spans cover the same one-character range: a bold style and a foreground
                // color taken from a color resource.
                style.setSpan(new StyleSpan(Typeface.BOLD), city.indexOf(c), city.indexOf(c) + 1, 0);
                style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_FF7700)), city.indexOf(c), city.indexOf(c) + 1, 0);
            }
        }
        return style;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(highlightText(cities.get(position).getCityName()));
        // The tag is how onClick finds which entity to pass back.
        holder.itemView.setTag(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_taxi_search_city, parent, false);
        // The adapter is the one listener for every row.
        itemView.setOnClickListener(this);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_search_city);
        }
    }

    public void setCities(List<ProvinceCityEntity> list){
        this.cities = list;
        notifyDataSetChanged();
    }

    public void setOnCityClickListener(ProvinceCityCallback listener){
        this.clickListener = listener;
    }

    public void setSearchText(String text){
        this.searchText = text;
    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.a(v);
        if (clickListener != null) {
            // Reads the position tag set in onBindViewHolder. Nothing is sent when no callback has
            // been set.
            clickListener.onProvinceCitySelected(cities.get((int) v.getTag()));
        }
    }
}
