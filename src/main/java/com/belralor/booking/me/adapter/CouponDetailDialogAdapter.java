/*
 * Fills coupon detail rows for a dialog using item_coupondetail_dialog. Each CouponDetailNode's
 * key and value are written into the row that BaseQuickAdapter inflates for it.
 */
package com.belralor.booking.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.me.entity.CouponDetailNode;

import javax.validation.constraints.NotNull;

public class CouponDetailDialogAdapter extends BaseQuickAdapter<CouponDetailNode, BaseViewHolder> {

    public CouponDetailDialogAdapter() {
        super(R.layout.item_coupondetail_dialog);
    }
    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, CouponDetailNode node) {
        // Unlike the non-dialog adapter, this one appends a full-width colon to the key, so node
        // keys should not include their own colon.
        baseViewHolder.setText(R.id.key, node.getKey()+"：");
        baseViewHolder.setText(R.id.value, node.getValue());
        StringUtils.wrapTextOnLayout(baseViewHolder.getView(R.id.value));
    }
}
