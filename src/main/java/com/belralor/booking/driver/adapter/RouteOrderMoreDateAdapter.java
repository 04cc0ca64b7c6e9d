/*
 * Shows a list of date entries as selectable text cells in a RecyclerView and reports which one
 * the user taps. Callers set the listener and optional width before rows are created, then hand
 * over the list through setDates, which redraws every row. Selection state lives in the entries
 * themselves: a tap marks one entry selected and all others unselected, redraws, then notifies the
 * listener. Binding only mirrors each entry's selected flag onto its view.
 */
package com.belralor.booking.driver.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.entity.MoreDateEntity;

import app.util.CollectionUtils;

import java.util.List;

/**
 * 更多日期列表 adapter
 **/

@Instrumented
public class RouteOrderMoreDateAdapter extends RecyclerView.Adapter<RouteOrderMoreDateAdapter.MoreDateViewHolder> {

    private OnDateSelectedListener listener;
    private List<MoreDateEntity> dates;

    /**
     * 如果没有值，不强制控制view的width
     */
    private int dateWidth = 0;

    public interface OnDateSelectedListener {
        void onDateSelected(String selectedDate, int pos);
    }

    public void setListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Read only in the view holder constructor, so it affects only rows created after this call.
     */
    public void setDateWidth(int dateWidth) {
        this.dateWidth = dateWidth;
    }

    public void setDates(List<MoreDateEntity> dates) {
        this.dates = dates;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than failing.
        return dates != null ? dates.size() : 0;
    }

    @NonNull
    @Override
    public MoreDateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wo, parent, false);
        return new MoreDateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MoreDateViewHolder holder, int position) {
        if (CollectionUtils.isEmpty(dates)) {
            return;
        }
        MoreDateEntity moreDateEntity = dates.get(position);
        // 形如 12月28日(周日)，转为 12/28(周日)
        String dateText = moreDateEntity.getDateText();
        if (!TextUtils.isEmpty(dateText) && dateText.contains("(")) {
            int firstSpaceIndex = dateText.indexOf("(");
            // For "12月28日(周日)" the bracket is at index 6, so "12月28日" becomes "12/28" and the
            // result is "12/28(周日)"; a bracket at index 2 or lower leaves the text as it is.
            if (firstSpaceIndex > 2) {
                String datePart = dateText.substring(0, firstSpaceIndex);
                String weekPart = dateText.substring(firstSpaceIndex);

                String replace = datePart.replace("月", "/").replace("日", "");
                dateText = replace + weekPart;
            }
        }
        holder.dateView.setText(dateText);
        holder.dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every entry's flag is rewritten, so exactly one entry ends up selected, the one
                // at the position captured when this row was bound.
                for (int i = 0; i < dates.size(); i++) {
                    if (position == i) {
                        dates.get(i).setSelected(true);
                    } else {
                        dates.get(i).setSelected(false);
                    }
                }
                notifyDataSetChanged();
                if (listener != null) {
                    // Passes the entry's original text, not the shortened form shown on screen.
                    listener.onDateSelected(moreDateEntity.getDateText(), position);
                }
            }
        });

        if (moreDateEntity.isSelected()) {
            holder.dateView.setSelected(true);
        } else {
            holder.dateView.setSelected(false);
        }
    }

    public class MoreDateViewHolder extends RecyclerView.ViewHolder {

        TextView dateView;

        public MoreDateViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tv_date);
            if (dateWidth > 0) {
                // The cast requires the date view to carry FrameLayout parameters; when the width
                // is zero or less the layout's own width is kept.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dateView.getLayoutParams();
                layoutParams.width = dateWidth;
                dateView.setLayoutParams(layoutParams);
            }
        }
    }
}
