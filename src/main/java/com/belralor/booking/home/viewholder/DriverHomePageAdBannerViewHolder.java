/*
 * Hosts a HomeTopViewNew ad banner inside a list item. The constructor applies horizontal padding
 * and a 32dp rounded corner with a matching border drawable once. bindAds then hands the ad list
 * to the banner on each bind.
 */
package com.belralor.booking.home.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.home.widget.HomeTopViewNew;

import app.util2.ScreenUtil;

import java.util.List;

public final class DriverHomePageAdBannerViewHolder extends RecyclerView.ViewHolder {

    public final HomeTopViewNew banner;

    public DriverHomePageAdBannerViewHolder(@NonNull View itemView, int padding) {
        super(itemView);
        // The cast requires the layout's topBanner view to be a HomeTopViewNew; any other type
        // throws ClassCastException here.
        banner = (HomeTopViewNew) itemView.findViewById(R.id.topBanner);
        banner.setPaddingHorizontal(padding);
        banner.setCornerRadius((int) ScreenUtil.dpToPx(32.0F), R.drawable.board_e1e5e9_radius_32);
    }

    public void bindAds(List<AdEntityVO> ads) {
        banner.setData(ads);
    }
}
