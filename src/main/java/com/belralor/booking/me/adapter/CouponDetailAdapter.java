/*
 * Fills coupon detail rows, one per CouponDetailNode, using the item_coupondetail layout.
 * BaseQuickAdapter inflates each row and calls convert to write the node's key and value into it.
 */
package com.belralor.booking.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.me.entity.CouponDetailNode;

import javax.validation.constraints.NotNull;

public class CouponDetailAdapter extends BaseQuickAdapter<CouponDetailNode, BaseViewHolder> {

    public CouponDetailAdapter() {
        super(R.layout.item_coupondetail);
    }
    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, CouponDetailNode node) {
        baseViewHolder.setText(R.id.key, node.getKey());
        baseViewHolder.setText(R.id.value, node.getValue());
        // Runs after setText, so the helper works on the value text that was just set.
        StringUtils.wrapTextOnLayout(baseViewHolder.getView(R.id.value));
    }
}
