/*
 * Inflates a single ad banner layout into itself and passes an ad list to the HomeTopViewNew found
 * there. All three constructors run initView, so adView is set before setData can be called.
 */
package com.belralor.booking.communal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.belralor.booking.R;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.home.widget.HomeTopViewNew;

import java.util.List;

public class BannerAdView extends RelativeLayout {
    public HomeTopViewNew adView;

    public BannerAdView(Context context) {
        super(context);
        initView(context);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context){
        // Passing this as the root attaches the layout's views as children of this view.
        View view = View.inflate(context, R.layout.item_slide_view_ad, this);
        adView = view.findViewById(R.id.ivAd);
    }

    public void setData(List<AdEntityVO> entityVO) {
        adView.setData(entityVO);
    }
}
