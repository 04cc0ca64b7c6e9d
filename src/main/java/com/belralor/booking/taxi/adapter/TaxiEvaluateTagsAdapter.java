/*
 * Shows review tags as chips whose style depends on whether each tag is checked and on a type
 * value given by the caller. Unchecked tags get a plain background, dark text and normal weight.
 * Checked tags are bold, with colors and a background chosen for type 2 or type 3. For any other
 * type, only the unchecked styling is ever applied. Tag clicks go out as positions to an optional
 * listener. Checked state lives on the entities, which getTags exposes, and updateData swaps the
 * list, context and type and then redraws.
 */
package com.belralor.booking.taxi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.taxi.entity.ReviewTagsCommentEntity;

import java.util.List;

public class TaxiEvaluateTagsAdapter extends RecyclerView.Adapter<TaxiEvaluateTagsAdapter.TagViewHolder> {
    private List<ReviewTagsCommentEntity> tags;
    private Context context;
    private int type;

    public TaxiEvaluateTagsAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        // Reports zero rows whenever ListUtils considers the list empty, otherwise the list size.
        return ListUtils.isEmpty(tags) ? 0 : tags.size();
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is its position, so ids follow row order rather than tag identity.
        return position;
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_taxi_evaluation_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, final int position) {
        ReviewTagsCommentEntity tag = tags.get(position);
        if (tag != null) {
            holder.contentView.setText(tag.getTag());
            // The unchecked path sets background, text color and typeface explicitly, so recycled
            // holders drop checked styling.
            if(!tag.isChecked()) {
                holder.contentView.setBackgroundResource(R.drawable.item_taxi_evaluate);
                holder.contentView.setTextColor(Color.parseColor("#1c1f21"));
                holder.contentView.setTypeface(Typeface.DEFAULT);
            }else{
                // For a checked tag with a type other than 2 or 3, nothing here changes the chip,
                // so a recycled holder keeps its last look.
                if (type == 2) {
                    holder.contentView.setTextColor(Color.parseColor("#465C9D"));
                    holder.contentView.setTypeface(Typeface.DEFAULT_BOLD);
                    holder.contentView.setBackgroundResource(R.drawable.item_taxi_evaluated_bad);
                }else if (type == 3) {
                    holder.contentView.setTextColor(Color.parseColor("#FF7700"));
                    holder.contentView.setTypeface(Typeface.DEFAULT_BOLD);
                    holder.contentView.setBackgroundResource(R.drawable.item_taxi_evaluated_good);
                }
            }

            // The listener field is read at click time, so a listener set later through
            // setOnTagClickListener still works for rows already bound.
            holder.rootView.setOnClickListener(v -> {
                if (tagClickListener != null) {
                    tagClickListener.onTagClick(position);
                }
            });
        }

    }

    public class TagViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView contentView;

        public TagViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            contentView = rootView.findViewById(R.id.commentContent);
        }
    }

    /**
     * 更新list数据
     */
    public void updateData(Context context, int type, List<ReviewTagsCommentEntity> mList){
        // Replacing context and type changes the style rules for every row on the next bind, which
        // notifyDataSetChanged triggers at once.
        this.context = context;
        this.type = type;
        tags = mList;
        notifyDataSetChanged();
    }

    public List<ReviewTagsCommentEntity> getTags(){
        return tags;
    }

    private OnTagClickListener tagClickListener;

    public void setOnTagClickListener(OnTagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    public interface OnTagClickListener {
        void onTagClick(int position);
    }
}
