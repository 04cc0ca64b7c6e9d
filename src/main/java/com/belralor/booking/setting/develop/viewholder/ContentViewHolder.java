/*
 * Grid item holder for the developer menu. ButterKnife fills the root, text and image fields at
 * construction, and bind shows a ContentBean's icon and title. A tap passes the view to
 * CydeZaHelp.trackViewOnClick, then sends the bean's click index to the DevMenuHandler singleton.
 */
package com.belralor.booking.setting.develop.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.setting.develop.bean.ContentBean;
import com.belralor.booking.setting.develop.DevMenuHandler;

public class ContentViewHolder extends BaseViewHolder {

    @BindView(R.id.item_grid_root)
    LinearLayout root;

    @BindView(R.id.tv_text)
    TextView textView;

    @BindView(R.id.iv_pic)
    AppCompatImageView imageView;

    public ContentViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    @Override
    public void bind(final Object data) {
        // Data of any other type raises ClassCastException here.
        ContentBean bean = (ContentBean) data;
        imageView.setBackgroundResource(bean.getResId());
        textView.setText(bean.getTitle());
        // Each bind replaces the listener, so a recycled holder acts on the item bound last.
        root.setOnClickListener((v) -> {
            CydeZaHelp.trackViewOnClick(v);
            DevMenuHandler.getInstance().handleMenuItem(((ContentBean) data).getClickIndex());
        });
    }
}
