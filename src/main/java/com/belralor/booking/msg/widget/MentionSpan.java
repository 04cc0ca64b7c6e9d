/*
 * A character style that holds a member id and a color; drawing with it sets the paint to that
 * color and turns fake bold off.
 */
package com.belralor.booking.msg.widget;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 仅改文字颜色，并禁止加粗。
 */
public class MentionSpan extends CharacterStyle implements UpdateAppearance {

    @NonNull
    public final String memberCid;
    @ColorInt
    public final int textColor;

    public MentionSpan(@Nullable String memberCid, @ColorInt int textColor) {
        // A null id is stored as an empty string, so getMemberCid never returns null.
        this.memberCid = memberCid != null ? memberCid : "";
        this.textColor = textColor;
    }

    @NonNull
    public String getMemberCid() {
        return memberCid;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(textColor);
        // Fake bold is turned off every time this span draws.
        tp.setFakeBoldText(false);
    }
}
