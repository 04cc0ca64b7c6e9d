/*
 * Inflates the interstitial interaction layout, checks that each required child view exists, and
 * exposes the views as typed final fields. The static inflate is the normal entry point. It
 * inflates without attaching, optionally adds the root to the parent, then looks up the views one
 * by one inside a labeled block. The variable id tracks the lookup in progress, so the first
 * absent view stops the chain and its resource name goes into a NullPointerException. When all are
 * present, the constructor fills the fields, and getRoot later returns the ConstraintLayout root.
 */
package com.sollazo.ad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sollazo.ad.R;

public final class InterstitialInteractionBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot; inflate casts the inflated view to
     * ConstraintLayout to fill it.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout flInteractionInteractContainer;

    @NonNull
    public final FrameLayout flInteractionSlideCircle;

    @NonNull
    public final FrameLayout flInteractionSlideClip;

    /**
     * ConstraintLayout Groups set visibility for the views they reference, so changing the
     * visibility of either group field shows or hides a set of children together.
     */
    @NonNull
    public final Group groupInteractionInteract;

    @NonNull
    public final Group groupInteractionSlide;

    @NonNull
    public final ImageView ivInteractionInteract;

    @NonNull
    public final ImageView ivInteractionSlideIcon;

    @NonNull
    public final LinearLayout llInteractionSlideContent;

    @NonNull
    public final TextView tvInteractionClick;

    @NonNull
    public final TextView tvInteractionDesc;

    @NonNull
    public final TextView tvInteractionSlideTitle;

    @NonNull
    public final TextView tvInteractionTitle;

    /**
     * Stores the given views as they are; inflate is the path that checks each one is non-null
     * before calling this.
     */
    public InterstitialInteractionBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flInteractionInteractContainer, @NonNull FrameLayout flInteractionSlideCircle, @NonNull FrameLayout flInteractionSlideClip, @NonNull Group groupInteractionInteract, @NonNull Group groupInteractionSlide, @NonNull ImageView ivInteractionInteract, @NonNull ImageView ivInteractionSlideIcon, @NonNull LinearLayout llInteractionSlideContent, @NonNull TextView tvInteractionClick, @NonNull TextView tvInteractionDesc, @NonNull TextView tvInteractionSlideDesc, @NonNull TextView tvInteractionSlideTitle, @NonNull TextView tvInteractionTitle) {
        this.rootView = rootView;
        this.flInteractionInteractContainer = flInteractionInteractContainer;
        this.flInteractionSlideCircle = flInteractionSlideCircle;
        this.flInteractionSlideClip = flInteractionSlideClip;
        this.groupInteractionInteract = groupInteractionInteract;
        this.groupInteractionSlide = groupInteractionSlide;
        this.ivInteractionInteract = ivInteractionInteract;
        this.ivInteractionSlideIcon = ivInteractionSlideIcon;
        this.llInteractionSlideContent = llInteractionSlideContent;
        this.tvInteractionClick = tvInteractionClick;
        this.tvInteractionDesc = tvInteractionDesc;
        this.tvInteractionSlideTitle = tvInteractionSlideTitle;
        this.tvInteractionTitle = tvInteractionTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Passing false makes inflate return the layout's own root rather than parent, while parent
     * can still supply layout params; attaching is then done by hand if requested.
     */
    @NonNull
    public static InterstitialInteractionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.atfo_layout_interstitial_interaction_view, parent, false);
        // The root is added to parent before any lookup runs, so when a required view is missing
        // the exception is thrown with the root already attached.
        if (attachToParent) {
            parent.addView(root);
        }
        // Holds the id being looked up, and after a break it still names the view that was not
        // found. For example, if tv_interaction_desc is absent, the first nine lookups pass and id
        // stays R.id.tv_interaction_desc for the message.
        int id;
        // Any break jumps past the return straight to the throw below; the checks run in a fixed
        // order, so only the first missing view is reported.
        missingId: {
            id = R.id.fl_interaction_interact_container;
            // findChildViewById searches the children of root and their descendants, not root
            // itself.
            FrameLayout flInteractionInteractContainer = ViewBindings.findChildViewById(root, id);
            if (flInteractionInteractContainer == null) {
                break missingId;
            }

            id = R.id.fl_interaction_slide_circle;
            FrameLayout flInteractionSlideCircle = ViewBindings.findChildViewById(root, id);
            if (flInteractionSlideCircle == null) {
                break missingId;
            }

            id = R.id.fl_interaction_slide_clip;
            FrameLayout flInteractionSlideClip = ViewBindings.findChildViewById(root, id);
            if (flInteractionSlideClip == null) {
                break missingId;
            }

            id = R.id.group_interaction_interact;
            Group groupInteractionInteract = ViewBindings.findChildViewById(root, id);
            if (groupInteractionInteract == null) {
                break missingId;
            }

            id = R.id.group_interaction_slide;
            Group groupInteractionSlide = ViewBindings.findChildViewById(root, id);
            if (groupInteractionSlide == null) {
                break missingId;
            }

            id = R.id.iv_interaction_interact;
            ImageView ivInteractionInteract = ViewBindings.findChildViewById(root, id);
            if (ivInteractionInteract == null) {
                break missingId;
            }

            id = R.id.iv_interaction_slide_icon;
            ImageView ivInteractionSlideIcon = ViewBindings.findChildViewById(root, id);
            if (ivInteractionSlideIcon == null) {
                break missingId;
            }

            id = R.id.ll_interaction_slide_content;
            LinearLayout llInteractionSlideContent = ViewBindings.findChildViewById(root, id);
            if (llInteractionSlideContent == null) {
                break missingId;
            }

            id = R.id.tv_interaction_click;
            TextView tvInteractionClick = ViewBindings.findChildViewById(root, id);
            if (tvInteractionClick == null) {
                break missingId;
            }

            id = R.id.tv_interaction_desc;
            TextView tvInteractionDesc = ViewBindings.findChildViewById(root, id);
            if (tvInteractionDesc == null) {
                break missingId;
            }

            id = R.id.tv_interaction_slide_desc;
            TextView tvInteractionSlideDesc = ViewBindings.findChildViewById(root, id);
            if (tvInteractionSlideDesc == null) {
                break missingId;
            }

            id = R.id.tv_interaction_slide_title;
            TextView tvInteractionSlideTitle = ViewBindings.findChildViewById(root, id);
            if (tvInteractionSlideTitle == null) {
                break missingId;
            }

            id = R.id.tv_interaction_title;
            TextView tvInteractionTitle = ViewBindings.findChildViewById(root, id);
            if (tvInteractionTitle == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeeded; the cast requires the layout's top
            // element to be a ConstraintLayout.
            return new InterstitialInteractionBinding((ConstraintLayout) root, flInteractionInteractContainer, flInteractionSlideCircle, flInteractionSlideClip, groupInteractionInteract, groupInteractionSlide, ivInteractionInteract, ivInteractionSlideIcon, llInteractionSlideContent, tvInteractionClick, tvInteractionDesc, tvInteractionSlideDesc, tvInteractionSlideTitle, tvInteractionTitle);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // shows a readable id instead of a number.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
