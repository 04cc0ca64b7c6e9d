/*
 * Turns a ride entity's status into a row of bottom action buttons and reports which button the
 * user tapped. setRideEntity stores the entity, rebuildButtons maps its status to an ordered list
 * of ButtonItem, and each item's type goes to ButtonViewHolder.bind, which chooses the background,
 * icon, text and color. Taps go from the row view through the holder's dispatchClick to the single
 * OnButtonClickListener given to the constructor, which every holder shares. Button types are
 * plain ints, checked only at source level by the ItemType annotation.
 */
package com.belralor.booking.helpage.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;
import com.belralor.booking.helpage.model.HelpAgeTaxiRideResp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HelpAgeBottomButtonAdapter extends RecyclerView.Adapter<HelpAgeBottomButtonAdapter.ButtonViewHolder> {

    /**
     * Handed to every holder made in onCreateViewHolder; may be null, in which case taps do
     * nothing.
     */
    @Nullable
    public final OnButtonClickListener listener;
    @Nullable
    public HelpAgeTaxiRideResp.HelpAgeTaxiRideEntity rideEntity;
    @NonNull
    public List<ButtonItem> buttons = Collections.emptyList();

    public HelpAgeBottomButtonAdapter(@Nullable OnButtonClickListener callback) {
        this.listener = callback;
    }

    @Override
    public int getItemCount() {
        return buttons.size();
    }

    /**
     * Rebuilds before notifying so the refreshed rows read the new list; passing null clears all
     * buttons.
     */
    public void setRideEntity(@Nullable HelpAgeTaxiRideResp.HelpAgeTaxiRideEntity data) {
        this.rideEntity = data;
        rebuildButtons();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ButtonViewHolder holder, int position) {
        holder.bind(buttons.get(position).getType());
    }

    @NonNull
    @Override
    public ButtonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_help_age_bottom_button, parent, false);
        return new ButtonViewHolder(view, listener);
    }

    /**
     * Does not notify observers, so a caller other than setRideEntity must call
     * notifyDataSetChanged afterwards. For example, status 2 gives HELP then CANCEL_ORDER, status
     * 5 gives POLICE then HELP, and a status outside 1 to 7 gives an empty list, so no buttons
     * show.
     */
    public final void rebuildButtons() {
        if (rideEntity != null) {
            List<ButtonItem> list = new ArrayList<>();
            int rideState = rideEntity.getStatus();
            if (rideState == 1 || rideState == 2 || rideState == 3) {
                list.add(new ButtonItem(ItemType.HELP));// 添加帮助
                list.add(new ButtonItem(ItemType.CANCEL_ORDER));// 取消订单
            } else if (rideState == 4 || rideState == 5 || rideState == 6 || rideState == 7) {
                list.add(new ButtonItem(ItemType.POLICE));// 一键报警
                list.add(new ButtonItem(ItemType.HELP));// 添加帮助
            }
            this.buttons = list;
        } else {
            this.buttons = Collections.emptyList();
        }
    }

    public interface OnButtonClickListener {

        void onButtonClick(@ItemType int type);

    }

    /**
     * With SOURCE retention the allowed values are checked only by lint and tooling; nothing stops
     * another int at run time.
     */
    @IntDef({ItemType.HELP, ItemType.CANCEL_ORDER, ItemType.POLICE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {
        int HELP = 0;
        int CANCEL_ORDER = 1;
        int POLICE = 2;
    }

    public static final class ButtonItem {

        @ItemType
        public final int type;

        public ButtonItem(@ItemType int type) {
            this.type = type;
        }

        @ItemType
        public int getType() {
            return type;
        }
    }

    /**
     * Looks up the three child views once per inflated row so that bind does no lookups.
     */
    public static final class ButtonViewHolder extends RecyclerView.ViewHolder {

        // 内部
        public final ConstraintLayout container;
        public final ImageView icon;
        public final TextView title;
        @Nullable
        public final OnButtonClickListener listener;

        public ButtonViewHolder(@NonNull View itemView, @Nullable OnButtonClickListener callback) {
            super(itemView);
            this.listener = callback;
            container = itemView.findViewById(R.id.clParent);
            icon = itemView.findViewById(R.id.ivIcon);
            title = itemView.findViewById(R.id.tvTitle);
        }

        /**
         * HELP and CANCEL_ORDER share the same background drawable and text color and differ only
         * in icon and text; POLICE has its own background and color.
         */
        public void bind(@ItemType int type) {
            switch (type) {
                case ItemType.HELP:
                    container.setBackground(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.bg_rect_ffffff_aeb9c4_r20, null));
                    icon.setImageDrawable(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.icon_help, null));
                    title.setText("客服帮助");
                    title.setTextColor(ResourcesCompat.getColor(itemView.getResources(), R.color.color_1C1F21, null));
                    break;
                case ItemType.POLICE:
                    container.setBackground(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.bg_rect_ffffff_66fa3131_r20, null));
                    icon.setImageDrawable(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.icon_police, null));
                    title.setText("一键报警");
                    title.setTextColor(ResourcesCompat.getColor(itemView.getResources(), R.color.color_FA3131, null));
                    break;
                case ItemType.CANCEL_ORDER:
                    container.setBackground(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.bg_rect_ffffff_aeb9c4_r20, null));
                    icon.setImageDrawable(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.icon_cancel_order, null));
                    title.setText("取消订单");
                    title.setTextColor(ResourcesCompat.getColor(itemView.getResources(), R.color.color_1C1F21, null));
                    break;
            }
            // Set on every bind so a recycled row dispatches the type it now shows rather than the
            // type it showed when it was created.
            itemView.setOnClickListener(view -> dispatchClick(type, view));
        }

        /**
         * Forwards only the type; without a listener the tap has no effect.
         */
        private void dispatchClick(@ItemType int type, View view) {
            if (listener != null) {
                listener.onButtonClick(type);
            }
        }
    }
}
