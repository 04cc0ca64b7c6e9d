package com.belralor.booking.map.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A PoiTextViewPro whose icon sits on the left (start point) or on the right side of the name.
 */
public class DirectionPoiTextView extends PoiTextViewPro {

    public DirectionPoiTextView(@NonNull Context context, @Nullable AttributeSet attrs, boolean isLeft) {
        super(context, attrs);
        setMakerPosition(isLeft);
    }
}
