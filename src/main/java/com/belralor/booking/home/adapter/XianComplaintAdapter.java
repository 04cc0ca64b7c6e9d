/*
 * Binds each car of a complaint list to an item_xiancomplaint row through BaseQuickAdapter's
 * convert callback, showing plate, company and a complaint button. Whether the car already has a
 * complaint sets the button's label, text colour, clickability and CornerTextView colour state
 * together.
 */
package com.belralor.booking.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belralor.booking.R;
import com.belralor.booking.home.entity.XianComplaintEntity;
import com.belralor.booking.widget.CornerTextView;

import javax.validation.constraints.NotNull;

public class XianComplaintAdapter extends BaseQuickAdapter<XianComplaintEntity.CarListBean, BaseViewHolder> {

    public XianComplaintAdapter() {
        super(R.layout.item_xiancomplaint);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, XianComplaintEntity.CarListBean node) {
        helper.setText(R.id.license_plate, node.getCarno());
        helper.setText(R.id.company, node.getCompany());
        helper.setText(R.id.complaint, node.isComplaint() ?"已投诉":"投诉");
        helper.setTextColor(R.id.complaint, node.isComplaint() ? getContext().getResources().getColor(R.color.color_CED5DC):getContext().getResources().getColor(R.color.color_4d5663));
        CornerTextView textView = helper.getView(R.id.complaint);

        // Only cars without a complaint stay clickable. All these properties are set on every
        // bind, so a recycled row never keeps another car's state.
        textView.setClickable(!node.isComplaint());
        if (node.isComplaint()){
            textView.applyEndColor();
        }else {
            textView.applyStartColor();
        }

    }
}
