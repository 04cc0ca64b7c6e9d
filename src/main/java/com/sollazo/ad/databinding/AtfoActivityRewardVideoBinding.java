package com.sollazo.ad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sollazo.ad.R;

/**
 * 激励视频页绑定
 */
public final class AtfoActivityRewardVideoBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FrameLayout flAdContainer;

    public AtfoActivityRewardVideoBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flAdContainer) {
        this.rootView = rootView;
        this.flAdContainer = flAdContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AtfoActivityRewardVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the page and resolves the ad container. parent must be non-null when
     * attachToParent is true, since addView is called on it.
     */
    @NonNull
    public static AtfoActivityRewardVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.atfo_activity_reward_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AtfoActivityRewardVideoBinding bind(@NonNull View root) {
        int id = R.id.fl_ad_container;
        FrameLayout flAdContainer = ViewBindings.findChildViewById(root, id);
        if (flAdContainer == null) {
            String missingId = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The page's top element must be a FrameLayout, or this cast throws ClassCastException.
        return new AtfoActivityRewardVideoBinding((FrameLayout) root, flAdContainer);
    }
}
