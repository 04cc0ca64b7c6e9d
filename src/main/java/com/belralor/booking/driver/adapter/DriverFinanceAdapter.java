/*
 * Shows a list of ad images, one row per AdEntityVO given through setAdList, and loads each image
 * as a circle with a placeholder. Each bind does three things: it loads the image, it attaches a
 * click handler, and it registers the row view for exposure tracking with the current activity.
 * The click handler reports the ad click and sends an analytics event. Every call to setAdList
 * redraws all rows.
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
 * 车主金融广告适配器
 */
public class DriverFinanceAdapter extends RecyclerView.Adapter<DriverFinanceAdapter.DriverFinanceHolder> {

    /**
     * Null until setAdList is called. A null or empty list gives a count of zero, so no rows are
     * bound.
     */
    private List<AdEntityVO> adList;
    private Context context;

    public DriverFinanceAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(adList) ? 0 : adList.size();
    }

    @NonNull
    @Override
    public DriverFinanceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the constructor's context, not the parent's. attachToRoot is false because
        // RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_driver_finance, parent, false);
        return new DriverFinanceHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull DriverFinanceHolder holder, int position) {
        // A null entry skips image loading for this row but still gets a click handler and
        // exposure binding.
        if (adList.get(position) != null) {
            ImageLoader2.loadCircleCallback(context, adList.get(position).getImageUrl(), holder.imageView, R.drawable.driver_finance_placeholder);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                // Checks the list and entry again when the tap happens, because setAdList may have
                // replaced the list since bind time. The position used is the one captured at
                // bind.
                if (adList != null && adList.get(position) != null) {
                    AdTrackUtil.reportAdClick(DiDaApplicationLike.getCurrentActivity(), adList.get(position));

                    //上报点击事件
                    Map<String, Object> params = new HashMap<>();
                    params.put("title", adList.get(position).getDescription());
                    if (adList.get(position).getMonitor() != null) {
                        // The url key is added only when the ad has monitor data, so some events
                        // carry only title and order.
                        params.put("url", adList.get(position).getMonitor().getClickUrlList());
                    }
                    // The order is 1-based: the first row reports 1 and the third reports 3.
                    params.put("order", position + 1);
                    AdTrackUtil.onEvent(context, "ckd_basic_app_d_click_driver_finance", params);
                }
            }
        });

        // Any exception from exposure binding is dropped, so the image and click handler set above
        // stay in place.
        try {
            AdTrackUtil.bindAdExposureVo(DiDaApplicationLike.getCurrentActivity(), holder.itemView, adList.get(position));
        } catch (Exception e) {
        }
    }

    public void setAdList(List<AdEntityVO> adList) {
        this.adList = adList;
        notifyDataSetChanged();
    }

    public class DriverFinanceHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public DriverFinanceHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
        }
    }
}
