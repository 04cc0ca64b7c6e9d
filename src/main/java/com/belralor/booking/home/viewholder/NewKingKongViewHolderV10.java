/*
 * Binds a list of ad entries into a CommonKongNewView grid using the style key "10", with
 * horizontal padding set once. Alpha changes pass straight to AlphaViewHolder.
 */
package com.belralor.booking.home.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.belralor.booking.R;
import com.belralor.booking.common.widget.CommonKongNewView;
import com.belralor.booking.entity.AdEntityVO;

import java.util.List;

/**
 * 宫格组件
 */
public final class NewKingKongViewHolderV10 extends AlphaViewHolder {
    public final CommonKongNewView kongView;

    public NewKingKongViewHolderV10(@NonNull View itemView) {
        super(itemView);
        kongView = itemView.findViewById(R.id.clKong);
        kongView.setPaddingHorizontal(12);
    }

    public void bindAdData(@NonNull List<AdEntityVO> dataList) {
        kongView.setData(dataList, "10");
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
    }
}
