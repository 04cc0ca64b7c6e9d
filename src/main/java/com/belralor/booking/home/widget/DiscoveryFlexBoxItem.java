/*
 * A horizontal ad tile that inflates its own layout and binds an icon and a text view. It is
 * filled through the AdDisplayListener setters: the entity is only stored, while the icon and
 * title go straight into the views.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.entity.AdEntityVO;

/**
 * 发现模块 横向view
 */
public class DiscoveryFlexBoxItem extends LinearLayout implements AdDisplayListener {

    @BindView(R.id.adIcon)
    ImageView adIcon;

    @BindView(R.id.adText)
    TextView adText;

    public AdEntityVO adEntity;

    public DiscoveryFlexBoxItem(Context context) {
        this(context, null);
    }

    public DiscoveryFlexBoxItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated into this view before ButterKnife.bind, because binding
        // looks up adIcon and adText among the children just added.
        inflate(context, R.layout.discovery_flexbox_item, this);
        ButterKnife.bind(this);
    }

    @Override
    public void setAdEntity(AdEntityVO entity) {
        adEntity = entity;
    }

    @Override
    public void setAdIcon(String icon) {
        // A null or empty icon leaves the current image as it is. The two prefixes pick bundled
        // drawables, and any other value is passed to GlideImageUtil as an image address.
        if (!TextUtils.isEmpty(icon)){
            if (icon.startsWith("image_more")){
                adIcon.setImageResource(R.drawable.driver_service_more);
            }else if (icon.startsWith("image_up")){
                adIcon.setImageResource(R.drawable.driver_service_up);
            }else {
                GlideImageUtil.loadImage(icon, adIcon);
            }
        }
    }


    @Override
    public void setAdText(String title) {
        // A null or empty title keeps whatever text the view already shows.
        if (!TextUtils.isEmpty(title)) {
            adText.setText(title);
        }
    }
}
