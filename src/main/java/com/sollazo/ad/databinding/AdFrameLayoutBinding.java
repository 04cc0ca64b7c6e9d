/*
 * Wraps a FrameLayout the caller already has as a ViewBinding. It has no inflate method, so it is
 * built directly, and getRoot returns the stored layout.
 */
package com.sollazo.ad.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * FrameLayout 布局绑定
 */
public final class AdFrameLayoutBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    public AdFrameLayoutBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout dpFloatIcon) {
        this.root = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
