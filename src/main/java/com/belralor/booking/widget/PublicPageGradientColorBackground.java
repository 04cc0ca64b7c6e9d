/*
 * Holds a single image whose background is chosen in one of two ways. setBackgroundStyle maps page
 * style numbers to gradient drawables. setMsgCenterBackgroundStyle maps message category codes,
 * given as strings, to illustration drawables. The two-argument constructor inflates the layout
 * and applies the XML style (default 1). The one-argument constructor leaves backgroundImage null.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belralor.booking.R;

/**
 * 公共页面渐变色背景
 */
public class PublicPageGradientColorBackground extends RelativeLayout {

    public PublicPageGradientColorBackground(Context context) {
        super(context);
    }

    public ImageView backgroundImage;

    public void setBackgroundStyle(int backgroundNumber) {

        // Without an inflated image, for example after the one-argument constructor, the call does
        // nothing.
        if (backgroundImage == null) {
            return;
        }
        switch (backgroundNumber) {

            // default shares case 1's branch, so any number outside 2 to 9, such as 0, -5 or 42,
            // gets drawable a1.
            default:
            case 1:
                backgroundImage.setBackgroundResource(R.drawable.public_gradient_cephalogram_a1);
                break;
            case 2:
                backgroundImage.setBackgroundResource(R.drawable.public_gradient_cephalogram_a2);
                break;

            case 3:
                backgroundImage.setBackgroundResource(R.drawable.public_gradient_cephalogram_a3);
                break;
            case 4:
                backgroundImage.setBackgroundResource(R.drawable.public_gradient_cephalogram_a4);
                break;
            case 5:
                backgroundImage.setBackgroundResource(R.drawable.public_gradient_cephalogram_a5);
                break;

            case 6:
                backgroundImage.setBackgroundResource(R.drawable.public_gradient_cephalogram_a6);
                break;
            case 7:
                backgroundImage.setBackgroundResource(R.drawable.public_gradient_cephalogram_a7);
                break;
            case 8:
                backgroundImage.setBackgroundResource(R.drawable.public_gradient_cephalogram_a8);
                break;
            case 9:
                backgroundImage.setBackgroundResource(R.drawable.public_gradient_cephalogram_a9);
                break;

        }
    }

    /**
     * Neither the code nor backgroundImage is null-checked here, so both must be present. Codes
     * that match no case leave the current background unchanged.
     */
    public void setMsgCenterBackgroundStyle(String styleNumber) {

        switch (styleNumber) {
            // Codes 3 and 14 share the system illustration.
            case "3": // 系统
            case "14":
                backgroundImage.setBackgroundResource(R.drawable.bg_illustrations_system);
                break;
            case "6":
                backgroundImage.setBackgroundResource(R.drawable.bg_illustrations_security);
                break;
            case "7":
                backgroundImage.setBackgroundResource(R.drawable.bg_illustrations_activity);
                break;
            case "8":
                backgroundImage.setBackgroundResource(R.drawable.bg_illustrations_customer);
                break;
            case "10":
                backgroundImage.setBackgroundResource(R.drawable.bg_illustrations_prompt);
                break;
            case "11":
                backgroundImage.setBackgroundResource(R.drawable.bg_illustrations_enterprise);
                break;
            case "12":
                backgroundImage.setBackgroundResource(R.drawable.bg_illustrations_recommended);
                break;
            case "13":
                backgroundImage.setBackgroundResource(R.drawable.bg_illustrations_invitation);
                break;
            // Codes 15 and 16 share one illustration.
            case "15":
            case "16":
                backgroundImage.setBackgroundResource(R.drawable.bg_illustrations_carlife);
                break;

        }
    }

    public PublicPageGradientColorBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PublicPageGradientColorBackground);
        // Default 1 selects drawable a1, the same result as any number outside 2 to 9.
        int styleNumberInit = a.getInt(0, 1);
        a.recycle();
        View view = LayoutInflater.from(context).inflate(R.layout.public_page_gradient_color_background, this, true);
        backgroundImage = view.findViewById(R.id.iv_public_gradient);
        setBackgroundStyle(styleNumberInit);
    }
}
