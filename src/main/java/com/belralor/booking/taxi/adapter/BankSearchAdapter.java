/*
 * Shows a list of bank names and bolds and colors the characters that also appear in the current
 * search text. A tap is reported as the tapped BankEntity. setSearchText must be called before
 * rows bind, because highlighting reads it directly. setBankList replaces the data and refreshes
 * all rows. Each row's position is stored as its view tag at bind time, and the one shared click
 * handler reads it back to pick the entity.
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

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.BankEntity;

import java.util.List;

public class BankSearchAdapter extends RecyclerView.Adapter<BankSearchAdapter.ViewHolder> implements View.OnClickListener{
    private Context context;
    private String searchText;
    private List<BankEntity> bankList;
    private OnBankClickListener clickListener;

    public BankSearchAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return bankList == null ? 0 : bankList.size();
    }

    /**
     * For each search character found in the name, only its first occurrence in the name is
     * styled. Example: search "ab" on "abca" styles indices 0 and 1, and the last 'a' stays plain.
     * A repeated search character re-spans the same index.
     */
    private SpannableStringBuilder highlightText(String city) {
        SpannableStringBuilder style = new SpannableStringBuilder(city);
        for (char c : searchText.toCharArray()) {
            if (StringUtils.containsChar(c, city.toCharArray())) {
                style.setSpan(new StyleSpan(Typeface.BOLD), city.indexOf(c), city.indexOf(c) + 1, 0);
                style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_DF9900)), city.indexOf(c), city.indexOf(c) + 1, 0);
            }
        }
        return style;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(highlightText(bankList.get(position).getBankName()));
        // The tag carries the position to onClick, because one listener instance serves every row.
        holder.itemView.setTag(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_taxi_search_city, parent, false);
        // The adapter itself is the click listener for all rows.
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

    public void setBankList(List<BankEntity> list){
        this.bankList = list;
        notifyDataSetChanged();
    }

    public void setOnBankClickListener(OnBankClickListener listener){
        this.clickListener = listener;
    }

    public void setSearchText(String text){
        this.searchText = text;
    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.a(v);
        if (clickListener != null) {
            // The index comes from the tag written in onBindViewHolder, so it reflects this row's
            // last bind against bankList.
            clickListener.onBankClick(bankList.get((int) v.getTag()));
        }
    }

    public interface OnBankClickListener{
        void onBankClick(BankEntity bankEntity);
    }
}
