/*
 * Shows an order-placement error panel made of an image, a retry label and a tip label. Each
 * constructor stores the context and calls initView, which inflates the layout into this view and
 * caches the child views. showError then picks the image and the enabled state from the error
 * code, and it replaces the tip text only when a new one is given.
 */
package com.belralor.booking.passenger.widget.v950;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belralor.booking.R;

public class PlaceAnOrderErrorViewV950 extends ConstraintLayout {

    public Context context;
    public ConstraintLayout layoutError;
    public ImageView netErrorBg;
    public TextView retryText;
    public TextView tipsText;


    public PlaceAnOrderErrorViewV950(Context context) {
        super(context);
        this.context = context;
        initView();
    }



    /**
     * Code 1527 shows the reset image and disables layoutError. Any other code shows the
     * network-error image and re-enables it. A null or empty tip keeps the text already shown, so
     * an earlier tip stays visible.
     */
    public void showError(int errorCode, String tip){
        if (errorCode == 1527) {
            netErrorBg.setImageResource(R.drawable.img_place_the_orde_to_reset);
            layoutError.setEnabled(false);
        } else {
            netErrorBg.setImageResource(R.drawable.img_net_error_v950);
            layoutError.setEnabled(true);
        }
        if (!TextUtils.isEmpty(tip)) {
            tipsText.setText(tip);
        }
    }

    public void initView(){
        // Attaching to this view (true) must happen before the lookups below, or findViewById
        // would return null.
        LayoutInflater.from(context).inflate(R.layout.take_order_net_error_v950, this, true);
        layoutError = findViewById(R.id.layoutError);
        netErrorBg = findViewById(R.id.netErrorBg);
        retryText = findViewById(R.id.tvErrorRetry);
        // Looked up inside layoutError rather than the root, so the tip view must be a child of
        // that layout.
        tipsText = layoutError.findViewById(R.id.tvErrorTips);
    }


    public PlaceAnOrderErrorViewV950(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public PlaceAnOrderErrorViewV950(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }
}
