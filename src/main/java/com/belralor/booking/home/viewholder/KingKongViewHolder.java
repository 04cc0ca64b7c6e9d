package com.belralor.booking.home.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.belralor.booking.R;
import com.belralor.booking.common.widget.CommonKongView;
import com.belralor.booking.entity.AdEntityVO;

import java.util.List;

/**
 * Icon grid of the old driver home page.
 */
public final class KingKongViewHolder extends AlphaViewHolder {
    public final CommonKongView kongView;

    public KingKongViewHolder(@NonNull View itemView) {
        super(itemView);
        kongView = itemView.findViewById(R.id.clKong);
        kongView.setPaddingHorizontal(12);
    }

    public void bind(List<AdEntityVO> adList) {
        kongView.setData(adList, "10");
    }
}
