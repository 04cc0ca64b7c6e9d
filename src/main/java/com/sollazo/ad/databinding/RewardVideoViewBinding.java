/*
 * Inflates the reward video layout under a ConstraintLayout root and exposes its media, template,
 * overlay and control views as typed fields. inflate resolves ten required ids in order and throws
 * a NullPointerException naming the first absent one; once all are found, the constructor fills
 * the fields. Five of the stored views are also published under a second field name, so the same
 * object can be reached through either its layout name or its role name.
 */
package com.sollazo.ad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sollazo.ad.R;
import com.sollazo.ad.view.InterstitialInteractionView;

public final class RewardVideoViewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout flRewardEndOverlay;

    @NonNull
    public final FrameLayout flRewardMedia;

    @NonNull
    public final FrameLayout flRewardTemplate;

    /**
     * Typed as InterstitialInteractionView, so the view under interaction_view must be that class
     * or a subclass for inflate's assignment to succeed.
     */
    @NonNull
    public final InterstitialInteractionView interactionView;

    @NonNull
    public final ImageView ivRewardClose;

    @NonNull
    public final ImageView ivRewardSound;

    @NonNull
    public final ProgressBar pbRewardLoading;

    @NonNull
    public final TextView tvRewardCountdown;

    @NonNull
    public final TextView tvRewardEndCta;

    // Role names of the same views, as the playback actions read them.
    @NonNull
    public final ProgressBar loadingView;

    /**
     * Same object as ivRewardSound, so a state change made through either field shows through the
     * other.
     */
    @NonNull
    public final ImageView controlsView;

    /**
     * Same object as tvRewardCountdown.
     */
    @NonNull
    public final TextView progressView;

    /**
     * Same object as tvRewardEndCta.
     */
    @NonNull
    public final TextView ctaView;

    /**
     * Same object as flRewardEndOverlay; hiding one hides the other because they are one view.
     */
    @NonNull
    public final FrameLayout endCardView;

    public RewardVideoViewBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flRewardEndOverlay,
            @NonNull FrameLayout flRewardMedia, @NonNull FrameLayout flRewardTemplate,
            @NonNull InterstitialInteractionView interactionView, @NonNull ImageView ivRewardClose,
            @NonNull ImageView ivRewardSound, @NonNull ProgressBar pbRewardLoading,
            @NonNull TextView tvRewardCountdown, @NonNull TextView tvRewardEndCongrats,
            @NonNull TextView tvRewardEndCta) {
        this.rootView = rootView;
        this.flRewardEndOverlay = flRewardEndOverlay;
        this.flRewardMedia = flRewardMedia;
        this.flRewardTemplate = flRewardTemplate;
        this.interactionView = interactionView;
        this.ivRewardClose = ivRewardClose;
        this.ivRewardSound = ivRewardSound;
        this.pbRewardLoading = pbRewardLoading;
        this.tvRewardCountdown = tvRewardCountdown;
        this.tvRewardEndCta = tvRewardEndCta;
        // The role fields are assigned from the same parameters as the layout-name fields, so each
        // pair refers to one view and no extra view is created.
        this.loadingView = pbRewardLoading;
        this.controlsView = ivRewardSound;
        this.progressView = tvRewardCountdown;
        this.ctaView = tvRewardEndCta;
        this.endCardView = flRewardEndOverlay;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates unattached so the returned root is the layout's ConstraintLayout, optionally adds
     * it to parent, then runs the lookups.
     */
    @NonNull
    public static RewardVideoViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.atfo_layout_reward_video_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // id keeps the value of the lookup that failed. For example, with only tv_reward_end_cta
        // absent, nine lookups pass and the message names tv_reward_end_cta.
        int id;
        missingId: {
            id = R.id.fl_reward_end_overlay;
            FrameLayout flRewardEndOverlay = ViewBindings.findChildViewById(root, id);
            if (flRewardEndOverlay == null) {
                break missingId;
            }

            id = R.id.fl_reward_media;
            FrameLayout flRewardMedia = ViewBindings.findChildViewById(root, id);
            if (flRewardMedia == null) {
                break missingId;
            }

            id = R.id.fl_reward_template;
            FrameLayout flRewardTemplate = ViewBindings.findChildViewById(root, id);
            if (flRewardTemplate == null) {
                break missingId;
            }

            id = R.id.interaction_view;
            // A view of another class under this id fails with ClassCastException on assignment,
            // before the null check runs.
            InterstitialInteractionView interactionView = ViewBindings.findChildViewById(root, id);
            if (interactionView == null) {
                break missingId;
            }

            id = R.id.iv_reward_close;
            ImageView ivRewardClose = ViewBindings.findChildViewById(root, id);
            if (ivRewardClose == null) {
                break missingId;
            }

            id = R.id.iv_reward_sound;
            ImageView ivRewardSound = ViewBindings.findChildViewById(root, id);
            if (ivRewardSound == null) {
                break missingId;
            }

            id = R.id.pb_reward_loading;
            ProgressBar pbRewardLoading = ViewBindings.findChildViewById(root, id);
            if (pbRewardLoading == null) {
                break missingId;
            }

            id = R.id.tv_reward_countdown;
            TextView tvRewardCountdown = ViewBindings.findChildViewById(root, id);
            if (tvRewardCountdown == null) {
                break missingId;
            }

            id = R.id.tv_reward_end_congrats;
            TextView tvRewardEndCongrats = ViewBindings.findChildViewById(root, id);
            if (tvRewardEndCongrats == null) {
                break missingId;
            }

            id = R.id.tv_reward_end_cta;
            TextView tvRewardEndCta = ViewBindings.findChildViewById(root, id);
            if (tvRewardEndCta == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeed; the cast needs the layout's top element
            // to be a ConstraintLayout.
            return new RewardVideoViewBinding((ConstraintLayout) root, flRewardEndOverlay, flRewardMedia, flRewardTemplate, interactionView, ivRewardClose, ivRewardSound, pbRewardLoading, tvRewardCountdown, tvRewardEndCongrats, tvRewardEndCta);
        }
        // Converts the failing id to its package:type/entry name for the exception text.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
