/*
 * Holds a LinearLayout supplied by the caller as a ViewBinding root. It has no inflate method, so
 * callers create the views themselves and construct this directly; getRoot returns the stored
 * layout.
 */
package com.sollazo.ad.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * LinearLayout 文本布局绑定
 * 
 * <p>
 * 根布局是 LinearLayout，构造时另传入三个 TextView。
 * </p>
 */
public final class TextLinearBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    public TextLinearBinding(@NonNull LinearLayout rootView, @NonNull TextView first, @NonNull TextView second,
            @NonNull TextView third) {
        this.root = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
