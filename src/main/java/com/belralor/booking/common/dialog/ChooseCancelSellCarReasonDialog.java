/*
 * A bottom dialog fragment that lists cancel reasons in a RecyclerView, with one reason selected
 * at a time. The dialog keeps the selection in selectedReason and copies it into the adapter.
 * Tapping a row calls the adapter's callback, which the dialog wires to setSelectedReason, which
 * updates the adapter and rebinds every row. Confirm passes the current selection to the outside
 * listener and then dismisses, while cancel only dismisses. An instance built with the no-argument
 * constructor has no list, so it skips view setup and dismisses itself when it starts.
 */
package com.belralor.booking.common.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.common.UsedCarCancelReason;
import com.belralor.booking.R;

import java.util.List;
import java.util.Objects;

public class ChooseCancelSellCarReasonDialog extends BaseBottomDialogFragment {
    public final List<UsedCarCancelReason> reasonList;

    public ReasonListAdapter reasonAdapter;

    public UsedCarCancelReason selectedReason;

    public final ReasonSelectListener callback;

    /**
     * The first entry becomes the starting selection, so the list must not be empty, because
     * get(0) throws on an empty list.
     */
    public ChooseCancelSellCarReasonDialog(List<UsedCarCancelReason> reasonList, ReasonSelectListener selectListener) {
        this.reasonList = reasonList;
        this.selectedReason = reasonList.get(0);
        this.callback = selectListener;
    }

    /**
     * The fragment framework uses a public no-argument constructor when it re-creates a fragment.
     * This one leaves the list and callback null, which makes onStart dismiss the dialog.
     */
    public ChooseCancelSellCarReasonDialog() {
        this.reasonList = null;
        this.callback = null;
    }

    public interface ReasonSelectListener {
        void onSelected(UsedCarCancelReason selectedReason);
    }
    @Override
    public int getLayoutId() {
        return R.layout.dialog_choose_cancel_sell_car_reason;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (reasonList == null) {
            return;
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        TextView confirmView = (TextView) view.findViewById(R.id.tvConfirm);
        TextView cancelView = (TextView) view.findViewById(R.id.tvCancel);

        ChooseCancelSellCarReasonDialog dialog = this;
        // The adapter gets this lambda and not the outside callback, so tapping a row only changes
        // the selection. The outside listener is called only on confirm.
        reasonAdapter = new ReasonListAdapter(selectedReason, reasonList,
                (selectedReason) -> dialog.setSelectedReason(selectedReason)
        );
        recyclerView.setAdapter(reasonAdapter);

        cancelView.setOnClickListener(this::onCancelClicked);
        confirmView.setOnClickListener(this::onConfirmClicked);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (reasonList == null) {
            dismiss();
        }
    }

    private void setSelectedReason(UsedCarCancelReason selectedReason) {
        this.selectedReason = selectedReason;
        // The adapter is null until onViewCreated has built it.
        if (reasonAdapter != null) {
            reasonAdapter.updateSelected(selectedReason);
        }
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    private void onConfirmClicked(View view) {
        callback.onSelected(selectedReason);
        dismiss();
    }

    public static final class ReasonListAdapter extends RecyclerView.Adapter<ReasonListAdapter.ReasonViewHolder> {
        public UsedCarCancelReason selectedReason;
        public final List<UsedCarCancelReason> reasonItems;
        public final ReasonSelectListener callback;

        public ReasonListAdapter(UsedCarCancelReason selectedReason, List<UsedCarCancelReason> reasonItems, ReasonSelectListener callback) {
            this.selectedReason = selectedReason;
            this.reasonItems = reasonItems;
            this.callback = callback;
        }

        @Override
        public int getItemCount() {
            return reasonItems.size();
        }

        public void updateSelected(UsedCarCancelReason selectedReason) {
            this.selectedReason = selectedReason;
            // All rows are rebound, so the previously selected row loses its selected icon.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull ReasonViewHolder holder, int position) {
            UsedCarCancelReason reason = reasonItems.get(position);
            holder.bind(selectedReason, reason, callback);
        }

        @NonNull
        @Override
        public ReasonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new ReasonViewHolder(
                    inflater.inflate(R.layout.item_driver_choose_cancel_sell_car_reason, parent, false)
            );
        }

        public static final class ReasonViewHolder extends RecyclerView.ViewHolder {
            public final TextView reasonTypeView;
            public final View selectedIcon;

            public ReasonViewHolder(@NonNull View itemView) {
                super(itemView);
                reasonTypeView = itemView.findViewById(R.id.tvReasonType);
                selectedIcon = itemView.findViewById(R.id.ivSelected);
            }

            public void bind(UsedCarCancelReason selectedReason, UsedCarCancelReason reasonItem, ReasonSelectListener callback) {
                reasonTypeView.setText(reasonItem.getName());
                // Uses Objects.equals, so the match follows UsedCarCancelReason.equals, and a null
                // selection matches no row.
                selectedIcon.setSelected(Objects.equals(selectedReason, reasonItem));
                // The click listener is set again on every bind because holders are reused for
                // different reasons.
                itemView.setOnClickListener((View theItemView) -> onItemClick(callback, reasonItem, theItemView));
            }

            public static void onItemClick(ReasonSelectListener listener, UsedCarCancelReason reason, View view) {
                listener.onSelected(reason);
            }
        }
    }
}
