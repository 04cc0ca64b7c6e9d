/*
 * Header holder that binds one text view and shows a TitleBean's title in it.
 */
package com.belralor.booking.setting.develop.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.setting.develop.bean.TitleBean;

public class TitleViewHolder extends BaseViewHolder {

    @BindView(R.id.tv_grid_item_title)
    TextView textview;

    public TitleViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(Object data) {
        // A non-TitleBean item raises ClassCastException from the cast.
        textview.setText(((TitleBean) data).getTitle());
    }
}
