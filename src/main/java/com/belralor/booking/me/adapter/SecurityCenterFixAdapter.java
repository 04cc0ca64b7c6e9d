/*
 * Binds a list of ad entries into rows with an icon and a title, and sends row clicks to the
 * shared ad click handler. Each bind ties the row view to its ad for exposure tracking, and
 * setItems replaces the whole list at once.
 */
package com.belralor.booking.me.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.util.AdTrackUtil;

import java.util.List;

public class SecurityCenterFixAdapter extends RecyclerView.Adapter<SecurityCenterFixAdapter.ItemViewHolder>{


    public List<AdEntityVO> items;

    public Activity          activity;


    public SecurityCenterFixAdapter(Activity    activity) {
        this.activity = activity;

    }

    @Override
    public int getItemCount() {
        return items == null?0:items.size();
    }



    /**
     * Keeps the caller's list reference and redraws all rows.
     */
    public void setItems(List<AdEntityVO> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        AdEntityVO adEntityVO = items.get(position);
        if(adEntityVO != null){
            // Exposure tracking is bound on every bind because a recycled row view has to be tied
            // to its new ad.
            AdTrackUtil.bindAdExposureVo(holder.itemView.getContext(),holder.itemView,adEntityVO);
            // The image and the title are set only when non-empty; otherwise those views are left
            // untouched.
            if(!TextUtils.isEmpty(adEntityVO.getImageUrl())){
                GlideImageUtil.loadImage(adEntityVO.getImageUrl(),holder.iconView);
            }

            if(!TextUtils.isEmpty(adEntityVO.getTitle())){
                holder.titleView.setText(adEntityVO.getTitle());
            }

            // The lambda keeps this bind's ad, so a recycled row always clicks through to the ad
            // it currently shows.
            holder.itemView.setOnClickListener(v -> onItemClick(adEntityVO,v));
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_security_center_fix, parent,false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder{

        public AppCompatImageView iconView;
        public TextView titleView;

        public ItemViewHolder(@NonNull View view) {
            super(view);
            iconView = view.findViewById(R.id.ivFix);
            titleView = view.findViewById(R.id.tvFix);

        }
    }

    /**
     * Acts only when the ad has a non-empty target URL, and then opens the ad through the activity
     * the application reports as current.
     */
    public static void onItemClick(AdEntityVO  adEntityVO, View view){

        if(!TextUtils.isEmpty(adEntityVO.getAdUrl())){
            AdTrackUtil.handleAdClick(DiDaApplicationLike.getCurrentActivity(),adEntityVO);
        }

    }
}
