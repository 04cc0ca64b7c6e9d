/*
 * Renders complaint options as rows with a tick icon that shows each entry's selected flag, and
 * reports taps by row position to a listener. Selection state lives on the ComplaintEntity
 * objects, not in the adapter. The adapter never changes those flags itself, so ticks change only
 * when the data changes and rows rebind, for example through setComplaints. Every row uses one
 * layout and one holder type.
 */
package com.belralor.booking.taxi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.taxi.entity.ComplaintEntity;

import java.util.List;

public class TaxiComplainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ComplaintEntity> complaints;
    private OnComplainClickListener listener;
    private Context context;
    /**
     * The list may be null, in which case getItemCount reports zero rows.
     */
    public TaxiComplainAdapter(Context context, List<ComplaintEntity> complaints, OnComplainClickListener listener) {
        this.context = context;
        this.complaints = complaints;
        this.listener = listener;
    }
    @Override
    public int getItemCount() {
        return complaints != null ? complaints.size() : 0;
    }
    public void setComplaints(List<ComplaintEntity> data) {
        complaints = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Only ComplainViewHolder is created in onCreateViewHolder, so this check holds for every
        // holder this adapter makes.
        if (holder instanceof ComplainViewHolder) {
            ComplainViewHolder viewHolder = (ComplainViewHolder) holder;
            if(complaints != null && complaints.size() != 0){
                ComplaintEntity entity = complaints.get(position);
                // A null entry returns early, so the holder keeps whatever it showed before,
                // including an earlier click listener.
                if(entity == null){
                    return;
                }
                // Both branches set the background, so a reused holder never keeps the other
                // state's icon.
                if (entity.isSelected()) {
                    viewHolder.chooseIcon.setBackgroundResource(R.drawable.public_popup_tick_sel);
                } else {
                    viewHolder.chooseIcon.setBackgroundResource(R.drawable.public_popup_tick_narmal);
                }
                viewHolder.descView.setText(entity.getItem());
                // A new listener per bind captures this bind's position. It only reports that
                // position and leaves any selection change to the listener.
                viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.a(v);
                        if(listener != null){
                            listener.onComplainClick(position);
                        }
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.dialog_taxi_complain, parent, false);
        return new ComplainViewHolder(itemView);
    }

    class ComplainViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout itemLayout;
        private TextView descView;
        private ImageView chooseIcon;

        public ComplainViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            chooseIcon = (ImageView) itemView.findViewById(R.id.iv_choose);
        }
    }

    public interface OnComplainClickListener {
        void onComplainClick(int position);
    }
}
