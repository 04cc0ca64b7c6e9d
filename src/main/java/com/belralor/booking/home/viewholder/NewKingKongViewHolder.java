package com.belralor.booking.home.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.belralor.booking.R;
import com.belralor.booking.common.widget.CommonKongNewView;
import com.belralor.booking.entity.AdEntityVO;

import java.util.List;

/**
 * Icon grid of the new driver home page.
 */
public final class NewKingKongViewHolder extends AlphaViewHolder {
    public final CommonKongNewView kongView;

    public NewKingKongViewHolder(@NonNull View itemView) {
        super(itemView);
        kongView = itemView.findViewById(R.id.clKong);
        kongView.setPaddingHorizontal(12);
    }

    public void bind(List<AdEntityVO> adList) {
        kongView.setData(adList, "10");
    }
}
