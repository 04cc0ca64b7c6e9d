/*
 * Shows NPS reason entries as tappable chips that toggle their own select flag, with no limit on
 * how many are chosen. Entries flagged as other carry an edit icon and, once selected, ignore
 * further taps. After each accepted tap every row is rebound and the listener receives the tapped
 * entity in its new state.
 */
package com.belralor.booking.passenger.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.me.entity.NPSItemEntity;

import java.util.List;

public class NPSReasonAdapter extends RecyclerView.Adapter<NPSReasonAdapter.ViewHolder> {

    public Context context;
    public List<NPSItemEntity> items;

    public NpsItemSelectListener listener;
    public boolean canClickItem;

    public interface NpsItemSelectListener {
        void onItemSelected(NPSItemEntity entity);
    }


    public NPSReasonAdapter(Context context, NpsItemSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder,  final int i) {
        if (items != null && items.size() > 0) {
            viewHolder.npsTextView.setText(items.get(i).getContent());

            if (canClickItem) {
                viewHolder.npsTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackClick(v);
                        // A selected other entry cannot be deselected by tapping: the click
                        // returns early, with no rebind and no listener call.
                        if (items.get(i).isOther() && items.get(i).isSelect()) {
                            return;
                        }
                        // The flag is flipped before the rebind and the callback, so the listener
                        // sees the updated state.
                        items.get(i).setSelect(!items.get(i).isSelect());
                        notifyDataSetChanged();

                        if (listener != null) {
                            listener.onItemSelected(items.get(i));
                        }
                    }
                });
            } else {
                // Clears any listener left on a recycled view, so the rows ignore taps when
                // clicking is off.
                viewHolder.npsTextView.setOnClickListener(null);
            }


            if (items.get(i).isSelect()) {
                viewHolder.npsTextView.setSelected(true);
                viewHolder.npsTextView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                viewHolder.npsTextView.setSelected(false);
                viewHolder.npsTextView.setTypeface(Typeface.DEFAULT);
            }

            // Other entries get a left-side edit icon whose variant follows the select flag. Every
            // other row clears all compound drawables, so a recycled view loses the icon.
            if (items.get(i).isOther()) {
                viewHolder.npsTextView.setCompoundDrawablesWithIntrinsicBounds(
                        items.get(i).isSelect() ? R.drawable.nps_edit_selected : R.drawable.nps_edit,
                        0, 0, 0);
            } else {
                viewHolder.npsTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,0,0);
            }

        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_nps_reason,  viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView npsTextView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            npsTextView = itemView.findViewById(R.id.tv_nps);
        }
    }

    /**
     * Stores the list and the clickability flag and rebinds every row; unlike the remarks adapter,
     * nothing is counted here.
     */
    public void setItems(List<NPSItemEntity> data, boolean canClickItem) {
        this.items = data;
        this.canClickItem = canClickItem;

        notifyDataSetChanged();
    }
}
