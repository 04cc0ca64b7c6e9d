/*
 * Inflates a layout whose root is a FrameLayout with no required children and binds that root.
 * inflate uses the same attach handling as the other bindings but skips id lookups.
 */
package com.sollazo.ad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sollazo.ad.R;

/**
 * 纯视频容器布局绑定
 */
public final class RewardPureVideoBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public RewardPureVideoBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RewardPureVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.atfo_view_reward_pure_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Guards the cast below: a null root is reported as a NullPointerException named rootView
        // before the constructor runs.
        if (root == null) {
            throw new NullPointerException("rootView");
        }

        // The cast requires the layout's top element to be a FrameLayout.
        return new RewardPureVideoBinding((FrameLayout) root);
    }
}
