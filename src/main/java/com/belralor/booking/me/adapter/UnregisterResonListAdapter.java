/*
 * Shows a list of reason strings in a RecyclerView, one row per string, each row inflated from the
 * fail_reason_list_item layout with its text put into tv_reason. The adapter keeps the caller's
 * context and list, and its row count never drops below one.
 */
package com.belralor.booking.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;

import java.util.List;

public class UnregisterResonListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<String> reasonList;
    public Context context;


    public UnregisterResonListAdapter(Context context, List<String> reasonList) {
        this.context = context;
        this.reasonList = reasonList;
    }

    @Override
    public int getItemCount() {
        // An empty list yields 1, so one blank row appears; a list of 3 yields 3. The list must
        // not be null.
        return reasonList.size() == 0 ? 1 : reasonList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // An empty list still shows one row, which has no reason to bind
        if (holder instanceof ReasonViewHolder && position < reasonList.size()) {
            ReasonViewHolder.getReasonView((ReasonViewHolder) holder).setText(reasonList.get(position));
        }
    }

    @NonNull

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor, not the parent's; attachToRoot is
        // false because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.fail_reason_list_item, parent, false);
        return new ReasonViewHolder(view);
    }

    public static class ReasonViewHolder extends RecyclerView.ViewHolder {
        public TextView reasonView;

        public ReasonViewHolder(@NonNull View itemView) {
            super(itemView);
            reasonView = itemView.findViewById(R.id.tv_reason);
        }

        /**
         * Static accessor used by onBindViewHolder; it returns the view looked up once in the
         * constructor, which is null if the layout has no tv_reason.
         */
        public static TextView getReasonView(ReasonViewHolder holder) {
            return holder.reasonView;
        }
    }
}
