/*
 * Shows a list of welfare ad images, one row per AdEntityVO from setAdList, each loaded as a
 * circle with a placeholder. On every bind the row gets a click handler that reports the ad click
 * and sends an analytics event. The row is also registered for exposure tracking with the current
 * activity. Every call to setAdList redraws all rows.
 */
package com.belralor.booking.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.driver.R;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util3.ImageLoader2;

/**
 * 车主福利广告适配器
 */
public class DriverWelfareAdapter extends RecyclerView.Adapter<DriverWelfareAdapter.DriverWelfareHolder> {

    /**
     * Null until setAdList is called. Null or empty gives a count of 0.
     */
    private List<AdEntityVO> adList;
    private Context context;

    public DriverWelfareAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(adList) ? 0 : adList.size();
    }

    @NonNull
    @Override
    public DriverWelfareHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the constructor's context for inflation, and attachToRoot is false so that
        // RecyclerView can add the row.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_driver_welfare, parent, false);
        return new DriverWelfareHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull DriverWelfareHolder holder, int position) {
        if (adList.get(position) != null) {
            ImageLoader2.loadCircleCallback(context, adList.get(position).getImageUrl(), holder.imageView, R.drawable.driver_welfare_placeholder);
        } else {
            // Loading null also cancels an earlier row's pending load into this view.
            ImageLoader2.loadCircleCallback(context, null, holder.imageView, R.drawable.driver_welfare_placeholder);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                // Checks again when the tap happens because the list may have been replaced since
                // bind. The position is the one captured at bind.
                if (adList != null && adList.get(position) != null) {
                    AdTrackUtil.reportAdClick(DiDaApplicationLike.getCurrentActivity(), adList.get(position));

                    //上报点击事件
                    Map<String, Object> params = new HashMap<>();
                    // The order is 1-based, so the second row sends 2. Only order and title are
                    // sent, with no monitor urls.
                    params.put("order", position + 1);
                    params.put("title", adList.get(position).getDescription());
                    AdTrackUtil.onEvent(context, "ckd_basic_app_d_click_welfare_vip", params);
                }
            }
        });

        // Exceptions from exposure binding are dropped, so the row keeps its image and click
        // handler.
        try {
            AdTrackUtil.bindAdExposureVo(DiDaApplicationLike.getCurrentActivity(), holder.itemView, adList.get(position));
        } catch (Exception e) {
        }
    }

    public void setAdList(List<AdEntityVO> adList) {
        // The list is kept without copying, and all rows are redrawn.
        this.adList = adList;
        notifyDataSetChanged();
    }

    public class DriverWelfareHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public DriverWelfareHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
        }
    }
}
