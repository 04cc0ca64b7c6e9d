/*
 * Shows a background image plus three gradient overlays (page, card and dialog) and picks one look
 * from a single style number. Style -1 gives a full-screen image, 0 to 9 the page look at 390 dp,
 * 10 to 19 the card look at 148 dp, and any other number the dialog look at 108 dp. At most one
 * overlay is visible. The two-argument constructor inflates the layout, finds the four views and
 * applies the XML style. The one-argument constructor inflates nothing, so backgroundImage stays
 * null and the style setters return at their null check.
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
import app.util.ScreenUtil;

/**
 * 自定义底部渐变色背景
 */
public class PublicPageAndCardGradientColorBackground extends RelativeLayout {

    public PublicPageAndCardGradientColorBackground(Context context) {
        super(context);
    }

    /**
     * These overlays and backgroundImage are all assigned together in the two-argument
     * constructor, so a non-null backgroundImage implies the overlays are set too.
     */
    public View pageGradientView;
    public View cardGradientView;
    public View dialogGradientView;
    public ImageView backgroundImage;

    /**
     * @param backgroundA 页面背景样式（1-9）
     */
    private void setBackgroundAStyle(int backgroundA) {
        if (backgroundImage == null) return;
        // Style 0 lies in the page range but matches no case, so only visibility and height change
        // and the image keeps its previous background.
        switch (backgroundA) {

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
            default:
                break;
        }
    }

    /**
     * @param backgroundB 卡片背景样式（11-19）
     */
    private void setBackgroundBStyle(int backgroundB) {
        if (backgroundImage == null) return;
        // Numbers 11 to 19 map to b1 to b9; 10 is in the card range but matches no case.
        switch (backgroundB) {
            case 11:
                backgroundImage.setBackgroundResource(R.drawable.public_gradient_cephalogram_b1);
                break;
            case 12:
                backgroundImage.setBackgroundResource(R.drawable.public_gradient_cephalogram_b2);
                break;
            case 13:
                backgroundImage.setBackgroundResource(R.drawable.public_gradient_cephalogram_b3);
                break;
            case 14:
                backgroundImage.setBackgroundResource(R.drawable.public_gradient_cephalogram_b4);
                break;
            case 15:
                backgroundImage.setBackgroundResource(R.drawable.public_gradient_cephalogram_b5);
                break;
            case 16:
                backgroundImage.setBackgroundResource(R.drawable.public_gradient_cephalogram_b6);
                break;
            case 17:
                backgroundImage.setBackgroundResource(R.drawable.public_gradient_cephalogram_b7);
                break;
            case 18:
                backgroundImage.setBackgroundResource(R.drawable.public_gradient_cephalogram_b8);
                break;
            case 19:
                backgroundImage.setBackgroundResource(R.drawable.public_gradient_cephalogram_b9_oil);
                break;
            default:
                break;
        }
    }

    public void setBackgroundStyle(int styleNumber) {

        if (backgroundImage == null) return;
        int minHeight;
        // -1 sizes the image to the full screen height and hides all three overlays.
        if (styleNumber == -1) {
            //背景全屏
            minHeight = ScreenUtil.getScreenHeightPixels(getContext());
            pageGradientView.setVisibility(GONE);
            cardGradientView.setVisibility(GONE);
            dialogGradientView.setVisibility(GONE);
            backgroundImage.setBackgroundResource(R.drawable.driver_background);
        } else if (styleNumber >= 0 && styleNumber < 10) {
            //就是背景A
            minHeight = app.util2.ScreenUtil.dpToPxInt(getContext(), 390);
            pageGradientView.setVisibility(VISIBLE);
            cardGradientView.setVisibility(GONE);
            dialogGradientView.setVisibility(GONE);
            setBackgroundAStyle(styleNumber);
        } else if (styleNumber >= 10 && styleNumber < 20) {
            //就是背景B
            minHeight = app.util2.ScreenUtil.dpToPxInt(getContext(), 148);
            pageGradientView.setVisibility(GONE);
            dialogGradientView.setVisibility(GONE);
            cardGradientView.setVisibility(VISIBLE);
            setBackgroundBStyle(styleNumber);
        } else {
            //其他是背景C
            minHeight = app.util2.ScreenUtil.dpToPxInt(getContext(), 108);
            pageGradientView.setVisibility(GONE);
            cardGradientView.setVisibility(GONE);
            dialogGradientView.setVisibility(VISIBLE);
            // The dialog look reuses the a4 page drawable; only the overlay and height differ.
            backgroundImage.setBackgroundResource(R.drawable.public_gradient_cephalogram_a4);

        }
        // A fresh RelativeLayout.LayoutParams replaces the image's previous params, so any layout
        // rules from XML are dropped. For example, style 12 gives match-parent width, 148 dp
        // height, drawable b2 and the card overlay.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, minHeight);
        backgroundImage.setLayoutParams(lp);
    }

    public PublicPageAndCardGradientColorBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PublicPageAndCardGradientColorBackground);
        // Without the attribute the style defaults to 1, which gives the page look with drawable
        // a1.
        int styleNumberInit = a.getInt(0, 1);
        a.recycle();
        View view = LayoutInflater.from(context).inflate(R.layout.public_card_gradient_color_background, this, true);
        backgroundImage = view.findViewById(R.id.iv_public_gradient);
        pageGradientView = view.findViewById(R.id.view_bg_gradient_page);
        cardGradientView = view.findViewById(R.id.view_bg_gradient_card);
        dialogGradientView = view.findViewById(R.id.view_bg_gradient_dialog);
        setBackgroundStyle(styleNumberInit);
    }
}
