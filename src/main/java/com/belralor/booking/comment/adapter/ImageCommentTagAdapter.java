/*
 * Shows a list of review tags as image rows. Each row has an icon loaded from the tag's image URL,
 * a count in a stroked text view and the tag's text. Every row uses the single image view type and
 * the item_image_tag_list layout, and holders get their views through ButterKnife. updateTags can
 * replace the list at any time, and every row is then redrawn.
 */
package com.belralor.booking.comment.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.item.ReviewTagEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.map.widget.StrokeTextView;
import com.belralor.booking.util.ResourceUtil;

import java.util.List;

public class ImageCommentTagAdapter extends RecyclerView.Adapter<ImageCommentTagAdapter.ImageTagViewHolder> {
    public static final int VIEW_TYPE_EMPTY = 0;
    public static final int VIEW_TYPE_IMAGE = 1;

    public Context context;
    public List<ReviewTagEntity> tags;  // 所有标签数据
    public Typeface typeface;

    public ImageCommentTagAdapter(Context context, List<ReviewTagEntity> dataList) {
        this.context = context;
        this.tags = dataList;
        typeface = ResourceUtil.getInstance().getBarlowBoldTypeface();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound and onBindViewHolder never reads a null
        // list.
        return tags == null ? 0 : tags.size();
    }


    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_IMAGE; // 所有项都使用图片类型
    }

    @Override
    public void onBindViewHolder(@NonNull ImageTagViewHolder holder, int position) {
        if (position < tags.size()) {
            ReviewTagEntity tag = tags.get(position);
            // A null entry leaves the row's views as an earlier binding left them.
            if (tag != null) {
                // The count is shown with one trailing space, so a count of 5 becomes "5 ".
                holder.tv_comment_tag_count.setText(String.valueOf(tag.getCount()) + " ");

                Typeface typeface = ResourceUtil.getInstance().getBarlowBoldTypeface();
                holder.tv_comment_tag_content.setTypeface(typeface);
                // Null or empty content is written as an empty string, so a recycled row never
                // keeps the previous tag's text.
                holder.tv_comment_tag_content.setText(StringUtils.isEmpty(tag.getContent())? "" : tag.getContent());

                GlideImageUtil.loadImage(tag.getImg_url(),holder.iv_comment_tag);
            }
        }
    }

    @NonNull
    @Override
    public ImageCommentTagAdapter.ImageTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.item_image_tag_list, parent, false);
        return new ImageTagViewHolder(itemView);
    }

    public class ImageTagViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_comment_tag)
        ImageView iv_comment_tag;
        @BindView(R.id.tv_comment_tag_count)
        StrokeTextView tv_comment_tag_count;
        @BindView(R.id.tv_comment_tag_content)
        TextView tv_comment_tag_content;
        public ImageTagViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Stores the given list reference instead of copying it, then tells the RecyclerView to rebind
     * every row. Passing null empties the list.
     */
    public void updateTags(List<ReviewTagEntity> dataList){
        this.tags = dataList;
        notifyDataSetChanged();
    }

}
