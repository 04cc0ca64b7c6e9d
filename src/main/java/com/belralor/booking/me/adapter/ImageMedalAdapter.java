/*
 * Shows a list of medals in a RecyclerView, one row per entity with its name and an image loaded
 * from its URL. The list comes from the constructor or from setDataList, and each new ViewHolder
 * has its two views filled in by ButterKnife. The context given to the constructor is used for
 * image loading.
 */
package com.belralor.booking.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.entity.SimpleMedalInfoEntity;

import java.util.ArrayList;
import java.util.List;

import app.util3.ImageLoader2;

public class ImageMedalAdapter extends RecyclerView.Adapter<ImageMedalAdapter.ImageMedalViewHolder> {

    /**
     * 图片勋章数据
     */
    public List<SimpleMedalInfoEntity> dataList = new ArrayList<>();
    /**
     * Used only to load images, so it must be non-null before rows are bound.
     */
    public Context context = null;

    public ImageMedalAdapter(Context context, List<SimpleMedalInfoEntity> data) {
    	this.context = context;
        // Replaces the empty default list with the caller's list, which may be null.
        this.dataList = data;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return dataList == null?0:dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ImageMedalViewHolder holder, int position) {
        // A null entry in the list skips binding, so that row keeps whatever a recycled view
        // showed before.
        SimpleMedalInfoEntity medal = dataList.get(position);
        if (medal == null) {
            return;
        }

        // An empty name clears the existing text.
        if (!TextUtils.isEmpty(medal.getName())) {
            holder.tv_medal_name.setText(medal.getName());
        } else {
            holder.tv_medal_name.setText("");
        }

        // Shows the default medal drawable as the placeholder while the URL loads, and as the
        // image if it cannot be loaded.
        ImageLoader2.loadUrlPlaceholderContext(context, medal.getImg_url(), holder.medal_icon, R.drawable.img_medal_default);

    }

    @NonNull
    @Override
    public ImageMedalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img_medal_layout,
                parent,
                false);
        return new ImageMedalViewHolder(view);
    }

    public void setDataList(List<SimpleMedalInfoEntity> list){
    	// Keeps the given list itself and redraws all rows; a null list shows none.
    	dataList = list;
    	notifyDataSetChanged();
    }

    public class ImageMedalViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_medal_name)
        TextView tv_medal_name;
        @BindView(R.id.medal_icon)
        AppCompatImageView medal_icon;

        public ImageMedalViewHolder(View view) {
            super(view);

            // Fills tv_medal_name and medal_icon from the row view; both must be present in the
            // item layout or this call fails.
            ButterKnife.bind(this, view);
        }
    }

}
