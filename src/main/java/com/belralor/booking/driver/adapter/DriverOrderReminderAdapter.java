/*
 * Shows selectable tag labels. setTags copies the given tags into the adapter's own list, and each
 * bind sets the label text and a checked or unchecked style. Checked weekend tags ("周六", "周日") get
 * their own background. Taps go through dispatchItemClick to an optional TagClickListener, which
 * receives the position and the entity. The adapter never changes checked state itself; the caller
 * must update the tags and call setTags again.
 */
package com.belralor.booking.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.driver.R;
import com.belralor.booking.taxi.entity.ReviewTagsCommentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示订单提醒标签适配器
 */
public class DriverOrderReminderAdapter extends RecyclerView.Adapter<DriverOrderReminderAdapter.TagViewHolder> {

    /**
     * Owned by the adapter and never replaced, only cleared and refilled, so no caller's list is
     * kept.
     */
    private List<ReviewTagsCommentEntity> tags = new ArrayList<>();

    private TagClickListener listener;

    private Context context;

    public DriverOrderReminderAdapter(Context context) {
        this.context = context;
    }

    /**
     * The view argument is not forwarded. With no listener set, taps do nothing.
     */
    private void dispatchItemClick(int position, ReviewTagsCommentEntity tagsCommentEntity, View inflate) {
        if (null != listener) {
            listener.onItemClick(position, tagsCommentEntity);
        }
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(tags) ? 0 : tags.size();
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_reminder_tag, parent, false);
        return new TagViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        // Leaves the holder unbound when the position is past the end of the list.
        if (ListUtils.isEmpty(tags) || tags.size() <= position) {
            return;
        }

        ReviewTagsCommentEntity reviewTagsCommentEntity = tags.get(position);
        if (null != reviewTagsCommentEntity) {
            holder.tagView.setText(reviewTagsCommentEntity.getTag());

            // The weekend test comes first. A checked "周六" gets the weekend background, a checked
            // "周一" falls to the next branch, and any unchecked tag gets the unchecked style. Both
            // checked branches use the same text color.
            if (reviewTagsCommentEntity.isChecked() && ("周六".equals(reviewTagsCommentEntity.getTag()) || "周日".equals(reviewTagsCommentEntity.getTag()))) {
                holder.tagView.setBackgroundResource(R.drawable.bg_tag_weekend_checked);
                holder.tagView.setTextColor(context.getResources().getColor(R.color.tag_text_checked));
            } else if (reviewTagsCommentEntity.isChecked()) {
                holder.tagView.setBackgroundResource(R.drawable.bg_tag_checked);
                holder.tagView.setTextColor(context.getResources().getColor(R.color.tag_text_checked));
            } else {
                holder.tagView.setBackgroundResource(R.drawable.bg_tag_unchecked);
                holder.tagView.setTextColor(context.getResources().getColor(R.color.tag_text_unchecked));
            }
        }

        // Set even when the entity is null, in which case the listener receives null. The position
        // is the one at bind time.
        holder.itemView.setOnClickListener(view -> dispatchItemClick(position, reviewTagsCommentEntity, view));
    }

    public void setTags(List<ReviewTagsCommentEntity> mList) {
        // Clearing first means that null or empty input leaves no tags and a count of 0.
        tags.clear();
        if (!ListUtils.isEmpty(mList)) {
            tags.addAll(mList);
        }
        notifyDataSetChanged();
    }

    public void setListener(TagClickListener listener) {
        this.listener = listener;
    }

    public static class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView tagView;

        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.commentContent);
        }
    }

    public interface TagClickListener {
        void onItemClick(int position, ReviewTagsCommentEntity reviewTagsCommentEntity);
    }

}
