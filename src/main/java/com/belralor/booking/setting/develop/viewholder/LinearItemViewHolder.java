/*
 * Two-line list item holder: ButterKnife binds the title and detail text views at construction,
 * and bind copies an AppInfoBean's title and detail into them.
 */
package com.belralor.booking.setting.develop.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.setting.develop.bean.AppInfoBean;

public class LinearItemViewHolder extends BaseViewHolder {

    @BindView(R.id.tv_grid_item_title)
    TextView title;

    @BindView(R.id.tv_grid_item_detail)
    TextView detail;

    public LinearItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(Object data) {
        // Data that is not an AppInfoBean raises ClassCastException.
        AppInfoBean bean = (AppInfoBean) data;
        title.setText(bean.getTitle());
        detail.setText(bean.getDetail());
    }
}
