/*
 * Shows a list of security-center entries, each with a title, a description and a label whose text
 * and selected look follow the entry's selection flag. Entries arrive through setItems, and the
 * count is zero until then. A row click first sends a tracking event. It then opens the entry's
 * web page when it has a URL, and otherwise passes the position to the registered listener.
 * Entries flagged as gone stay in the list but are collapsed to zero height.
 */
package com.belralor.booking.me.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.entity.SecurityCenterItemEntity;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecurityCenterAdapter extends RecyclerView.Adapter<SecurityCenterAdapter.ItemViewHolder>  {

    private Activity activity;
    private boolean fromPassenger;
    private List<SecurityCenterItemEntity> items;
    private ItemClickListener itemClickListener;

    public SecurityCenterAdapter(Activity activity, boolean fromPassenger) {
        this.activity = activity;
        this.fromPassenger = fromPassenger;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_security_center, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        SecurityCenterItemEntity item = items.get(position);
        if (item != null) {
            holder.titleView.setText(item.getTitle());
            holder.labelView.setSelected(item.isSelect());
            holder.labelView.setText(item.isSelect() ? item.getSelectLabel() : item.getUnSelectLabel());
            String desc = item.getDesc();
            // Only the first full-width comma becomes a line break. "A，B" shows as A over B, and a
            // trailing comma as in "A，" leaves A over an empty second line.
            if (item.getDesc().contains("，")){
                StringBuilder temp = new StringBuilder();
                int commaIndex = desc.indexOf("，");
                temp.append(desc.substring(0, commaIndex)).append("\n");
                if (commaIndex < desc.length() - 1) {
                    temp.append(desc.substring(commaIndex+1));
                }
                holder.descView.setText(temp.toString());
            } else {
                holder.descView.setText(item.getDesc());
            }
            boolean isSelected = item.isSelect();
            // The listener is replaced on every bind, so a recycled row reports the entry it now
            // shows.
            holder.itemView.setOnClickListener((v) -> {
                onItemClicked(item, position, v);
            });

            // A recycled row may have been collapsed for an earlier gone entry. So when a visible
            // entry lands on a row still marked gone, its height is restored to wrap content.
            if (item.isGoneItem()) {
                holder.itemView.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                params.height = 0;
                holder.itemView.setLayoutParams(params);
            } else if (holder.itemView.getVisibility() == View.GONE) {
                holder.itemView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.itemView.setLayoutParams(params);
            }
        }
    }

    private void onItemClicked(SecurityCenterItemEntity entity, int position, View v) {

        trackClick(entity.getTitle(), entity.isSelect());

        // A non-empty URL takes precedence, and the listener is not called for such entries. The
        // URL passes through AppConfig.getH5Url before the web page opens.
        if (!TextUtils.isEmpty(entity.getUrl())) {
            WebviewActivity.startFromActivity(activity, AppConfig.getH5Url(entity.getUrl()), "", false, false, false);
        } else {
            if (null != itemClickListener) {
                itemClickListener.onItemClick(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(List<SecurityCenterItemEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Requires items to be set and position to be in range. It changes the entry object in place
     * and rebinds only that row.
     */
    public void setItemSelected(int position, boolean selected) {
        items.get(position).setSelect(selected);
        notifyItemChanged(position);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView descView;
        TextView labelView;
        ImageView iconView;


        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
            labelView = itemView.findViewById(R.id.tvLabel);
            descView = itemView.findViewById(R.id.tvDesc);
            iconView = itemView.findViewById(R.id.icon);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * userType is 1 for passengers and 2 otherwise, classType is the entry title, and code is its
     * current selection flag. Any exception is swallowed, so a tracking failure does not stop the
     * click handling.
     */
    private void trackClick (String classType, Object code){
        try {
            Map<String, Object> attrs = new HashMap<>();
            attrs.put("userType", fromPassenger?"1":"2");
            attrs.put("classType", classType);
            attrs.put("code", code);
            AdTrackUtil.onEvent(activity, "ckd_base_app_safeCenter_click_securityClass", attrs);
        } catch (Exception ignored) {

        }
    }
}
