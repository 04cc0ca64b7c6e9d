/*
 * Shows review tags as text chips whose text is the tag content followed by its count, with the
 * count drawn in a bold typeface. Each chip's look is picked from the adapter's status when its
 * holder is created, not when it is bound. So setStatus must be called before the RecyclerView
 * creates rows for it to take effect. updateTags swaps in a new list and redraws every row.
 */
package com.belralor.booking.comment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.item.ReviewTagEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.me.widget.PlainTypefaceSpan;
import com.belralor.booking.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字类型的标签列表
 */
public class TextCommentTagAdapter extends RecyclerView.Adapter<TextCommentTagAdapter.CommentNotShowTagHolder> {
    public static final int VIEW_TYPE_TEXT_SHOWN = 1;

    public static final int VIEW_TYPE_TEXT_HIDDEN = 0;
    public Context context;
    /**
     * Starts as an empty list, so the adapter shows nothing until updateTags is called. A later
     * null is treated as empty by getItemCount.
     */
    public List<ReviewTagEntity> tags = new ArrayList<>();

    /**
     * Read only in the holder constructor. The values 1 and 2 give the same style, and every other
     * value falls back to the hidden style.
     */
    public int status = VIEW_TYPE_TEXT_HIDDEN;
    public static final int STATUS_OTHER = 2; // 第三种特殊状态

    public TextCommentTagAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CommentNotShowTagHolder holder, int position) {
        if (tags != null && position < tags.size()) {
            ReviewTagEntity tag = tags.get(position);
            if (tag != null) {
                SpannableStringBuilder sb = new SpannableStringBuilder();
                // Null or empty content becomes an empty string, so a tag with no content and
                // count 3 shows " 3".
                sb.append(StringUtils.isEmpty(tag.getContent())? "" : tag.getContent())
                        .append(" ")
                        .append(String.valueOf(tag.getCount()));
                // The span covers just the count at the end. For "Clean 12" the length is 8 and
                // the count has 2 characters, so the span runs from 6 to 8.
                sb.setSpan(new PlainTypefaceSpan(ResourceUtil.getInstance().getBarlowBoldTypeface()), sb.length() - String.valueOf(tag.getCount()).length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.tv_comment_tag_content_and_count.setText(sb);
            }
        }
    }

    @NonNull
    @Override
    public CommentNotShowTagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.item_commont_not_show_tag, parent, false);
        return new CommentNotShowTagHolder(itemView);
    }

    public class CommentNotShowTagHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_comment_tag_content_and_count)
        TextView tv_comment_tag_content_and_count;
        public CommentNotShowTagHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The RecyclerView reuses holders, so a style set here stays with the row until it is
            // recreated. Rebinding changes only the text.
            switch (status) {
                case VIEW_TYPE_TEXT_SHOWN:
                    itemView.setBackgroundResource(R.drawable.bg_commont_not_show_tag);
                    tv_comment_tag_content_and_count.setTextColor(Color.parseColor("#1C1F21"));
                    break;
                case STATUS_OTHER:
                    itemView.setBackgroundResource(R.drawable.bg_commont_not_show_tag);
                    tv_comment_tag_content_and_count.setTextColor(Color.parseColor("#1C1F21"));
                    break;
                default: // VIEW_TYPE_TEXT_HIDDEN
                    itemView.setBackgroundResource(R.drawable.bg_rect_f8edd0);
                    tv_comment_tag_content_and_count.setTextColor(Color.parseColor("#FF7700"));
                    break;
            }
        }
    }

    public void updateTags(List<ReviewTagEntity> dataList){
        this.tags = dataList;
        this.notifyDataSetChanged();
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
