/*
 * Button whose background and text color follow one of four preset styles, reapplied whenever the
 * style or the enabled state changes, so a disabled button switches to its muted look without
 * callers setting drawables themselves.
 */
package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.belralor.booking.R;
import com.belralor.booking.me.widget.LoadingButton;

public class DidaButton extends LoadingButton {

    /**
     * Annotation type used only as a holder for the int constants passed to setStyle.
     */
    public @interface Style {
        int STYLE_CIRCLE = 1;
        int STYLE_GRAY_ROUND_20 = 2;
        int STYLE_CYAN_ROUND_20 = 3;
        int STYLE_CYAN_ROUND_26 = 4;
    }

    /**
     * Starts at 0, which matches no case, so the inherited look stays until setStyle is called.
     */
    public int style;

    public DidaButton(Context context) {
        super(context);
    }

    public DidaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DidaButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Reapplied after the state change so isEnabled() in applyStyle sees the new value.
        applyStyle();
    }

    public void setStyle(int style) {
        this.style = style;
        applyStyle();
    }

    private void applyStyle() {
        // Unknown style values fall to default and leave the current background and color
        // untouched.
        if (isEnabled()) {
            switch (style) {
                case Style.STYLE_CIRCLE:
                    setBackgroundResource(R.drawable.public_circle_button_style);
                    setTextColor(Color.WHITE);
                    break;
                case Style.STYLE_GRAY_ROUND_20:
                    setBackgroundResource(R.drawable.public_button_5c6a78_r20_style);
                    setTextColor(Color.WHITE);
                    break;
                case Style.STYLE_CYAN_ROUND_20:
                    setBackgroundResource(R.drawable.public_button_darkcyan_r20_style);
                    setTextColor(Color.WHITE);
                    break;
                case Style.STYLE_CYAN_ROUND_26:
                    setBackgroundResource(R.drawable.public_button_darkcyan_r26_style);
                    setTextColor(Color.WHITE);
                    break;
                default:
                    break;
            }
        } else {
            switch (style) {
                case Style.STYLE_CIRCLE:
                    setBackgroundResource(R.drawable.public_circle_button_white_style);
                    setTextColor(Color.WHITE);
                    break;
                // Both ROUND_20 styles share one disabled background, while STYLE_CYAN_ROUND_26
                // also switches to a grey text color.
                case Style.STYLE_GRAY_ROUND_20:
                case Style.STYLE_CYAN_ROUND_20:
                    setBackgroundResource(R.drawable.public_btn_new_unenable);
                    setTextColor(Color.WHITE);
                    break;
                case Style.STYLE_CYAN_ROUND_26:
                    setBackgroundResource(R.drawable.bg_eff1f3_r26);
                    setTextColor(Color.parseColor("#AEB9C4"));
                    break;
                default:
                    break;
            }
        }
    }
}
