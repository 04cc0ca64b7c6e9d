/*
 * Makes spanned text clickable and forwards taps to an optional listener. When its flag is set, it
 * draws the text underlined in a color read from app resources through a global context.
 */
package com.belralor.booking.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.ColorRes;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.tinker.app.DiDaApplicationContext;

public class ColorClickableSpan extends ClickableSpan {

    public boolean needChangeColor;
    public View.OnClickListener clickListener;
    @ColorRes public int colorRes;

    public ColorClickableSpan(@ColorRes int colorRes, View.OnClickListener clickListener, boolean needChangeColor) {
        this.colorRes = colorRes;
        this.clickListener = clickListener;
        this.needChangeColor = needChangeColor;
    }

    @Override
    public void onClick(View widget) {
        CydeZaHelp.a(widget);
        // A null listener makes a tap do nothing beyond the call above.
        if (clickListener == null) {
            return;
        }

        clickListener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (needChangeColor) {
            ds.setColor(DiDaApplicationContext.context.getResources().getColor(colorRes));
        }
        ds.setUnderlineText(needChangeColor);
    }
}
