/*
 * Lists cancel reasons as expandable rows. Tapping a row's title or arrow expands it, tapping the
 * expanded row again collapses it, and at most one row is open at a time. The open row rotates its
 * arrow and shows a tip layout filled with the reason's values. Choices from that layout go to the
 * listener passed to the constructor. selectedPosition is the shared state: the item click handler
 * writes it and every bind reads it, so each toggle rebinds the whole list.
 */
package com.belralor.booking.taxi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.common.CancelReasonEntity;
import com.tortelix.order.service.data.api.response.common.CancelReasonListEntity;
import com.belralor.booking.R;
import com.belralor.booking.taxi.widget.CustomReasonTipLayout;

import java.util.List;

import javax.validation.constraints.NotNull;

public class RideCancelReasonListAdapter extends RecyclerView.Adapter<RideCancelReasonListAdapter.ReasonViewHolder> {
    private List<CancelReasonListEntity> reasonList;
    /**
     * Index of the expanded row, or -1 when none is expanded.
     */
    private int selectedPosition = -1;
    private OnReasonSelectListener listener;


    /**
     * Created once and shared by all view holders. It forwards a chosen reason to the outer
     * listener when one is set.
     */
    private final CustomReasonTipLayout.ReasonSelectListener tipClickListener = this::onTipClicked;

    private void onTipClicked(CancelReasonEntity entity) {
        if (listener != null) {
            listener.onReasonSelected(entity);
        }
    }

    private final View.OnClickListener itemClickListener = this::onItemClicked;

    private void onItemClicked(View view) {
        // The position comes from the tag set in bind on the title and arrow views.
        int position = (int) view.getTag();
        // Toggle rule: clicking the open row gives -1. Clicking row 2 while row 0 is open gives 2,
        // which closes row 0.
        selectedPosition = (position == selectedPosition ? -1 : position);
        // A full refresh is used because both the previously open row and the newly open row
        // change appearance.
        notifyDataSetChanged();
    }

    public RideCancelReasonListAdapter(OnReasonSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return reasonList == null ? 0 : reasonList.size();
    }

    @Override
    public void onBindViewHolder(@NotNull RideCancelReasonListAdapter.ReasonViewHolder holder, int position) {
        holder.bind(reasonList.get(position), position);
    }

    @NotNull
    @Override
    public ReasonViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int itemType) {
        View item = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.item_cancel_reason, viewGroup, false);
        return new ReasonViewHolder(item);
    }

    public void setReasonList(@NonNull List<CancelReasonListEntity> list) {
        this.reasonList = list;
        notifyDataSetChanged();
    }

    public interface OnReasonSelectListener {
        void onReasonSelected(CancelReasonEntity reason);
    }

    public final class ReasonViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final ImageView arrowView;
        private final CustomReasonTipLayout tipLayout;

        ReasonViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_title);
            arrowView = itemView.findViewById(R.id.item_arrow);
            tipLayout = itemView.findViewById(R.id.layout_tip);

            // Listeners are attached once per holder. bind only updates tags and content as
            // holders are reused.
            titleView.setOnClickListener(itemClickListener);
            arrowView.setOnClickListener(itemClickListener);
            tipLayout.setOnClickListener(tipClickListener);
        }

        void bind(CancelReasonListEntity data, int position) {
            titleView.setTag(position);
            titleView.setText(data.name);
            arrowView.setTag(position);
            // Rotating 180 degrees flips the arrow for the open row. Every bind sets the rotation,
            // so a recycled holder never keeps an old one.
            arrowView.setRotation(position == selectedPosition ? 180f : 0f);
            tipLayout.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
            // Tip data is filled even while the layout is hidden, so it is ready when the row
            // expands.
            tipLayout.setData(data.value);
        }
    }
}
