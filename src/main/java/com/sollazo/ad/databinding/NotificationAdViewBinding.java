/*
 * Inflates the notification ad layout into a caller-supplied parent and exposes its parts as typed
 * fields, with parent as the root. inflate attaches the views, then resolves thirteen required ids
 * against parent's children in a fixed order. The first id that resolves to null ends the chain
 * and is reported by resource name in a NullPointerException. When all resolve, the constructor
 * fills the final fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sollazo.ad.R;
import com.sollazo.ad.view.FitWidthImageView;

public final class NotificationAdViewBinding implements ViewBinding {
    /**
     * Set to the parent passed to inflate, so getRoot returns a view the caller already owned.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final FrameLayout flNtfMedia;

    @NonNull
    public final FrameLayout flNtfMore;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivNtfBadgeImage;

    /**
     * Typed as FitWidthImageView; the lookup's generic return is checked against this type on
     * assignment.
     */
    @NonNull
    public final FitWidthImageView ivNtfCover;

    @NonNull
    public final ImageView ivNtfMoreImage;

    @NonNull
    public final LinearLayout llNtfBadge;

    @NonNull
    public final TextView tvAdBadge;

    @NonNull
    public final TextView tvNtfDesc;

    @NonNull
    public final TextView tvNtfMore;

    @NonNull
    public final TextView tvNtfTitle;

    /**
     * Callers outside inflate must supply every view themselves, since nothing here checks them
     * for null.
     */
    public NotificationAdViewBinding(@NonNull View rootView, @NonNull FrameLayout flNtfMedia, @NonNull FrameLayout flNtfMore, @NonNull ImageView ivClose, @NonNull ImageView ivNtfBadgeImage, @NonNull FitWidthImageView ivNtfCover, @NonNull ImageView ivNtfMoreImage, @NonNull LinearLayout llNtfBadge, @NonNull LinearLayout llNtfText, @NonNull TextView tvAdBadge, @NonNull TextView tvNtfDesc, @NonNull TextView tvNtfMore, @NonNull TextView tvNtfTitle, @NonNull View viewClick) {
        this.rootView = rootView;
        this.flNtfMedia = flNtfMedia;
        this.flNtfMore = flNtfMore;
        this.ivClose = ivClose;
        this.ivNtfBadgeImage = ivNtfBadgeImage;
        this.ivNtfCover = ivNtfCover;
        this.ivNtfMoreImage = ivNtfMoreImage;
        this.llNtfBadge = llNtfBadge;
        this.tvAdBadge = tvAdBadge;
        this.tvNtfDesc = tvNtfDesc;
        this.tvNtfMore = tvNtfMore;
        this.tvNtfTitle = tvNtfTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * parent is required: it receives the inflated views and becomes the root that the lookups
     * search.
     */
    @NonNull
    public static NotificationAdViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The two-argument inflate attaches to parent and returns parent, so its return value is
        // not needed.
        inflater.inflate(R.layout.atfo_layout_notification_ad_view, parent);
        int id;
        // A break from any check skips the return and falls through to the throw, with id still
        // holding the failed lookup.
        missingId: {
            id = R.id.fl_ntf_media;
            FrameLayout flNtfMedia = ViewBindings.findChildViewById(parent, id);
            if (flNtfMedia == null) {
                break missingId;
            }

            id = R.id.fl_ntf_more;
            FrameLayout flNtfMore = ViewBindings.findChildViewById(parent, id);
            if (flNtfMore == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(parent, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_ntf_badge_image;
            ImageView ivNtfBadgeImage = ViewBindings.findChildViewById(parent, id);
            if (ivNtfBadgeImage == null) {
                break missingId;
            }

            id = R.id.iv_ntf_cover;
            // If the view under iv_ntf_cover is a different class, the implicit cast on assignment
            // throws ClassCastException before the null check is reached.
            FitWidthImageView ivNtfCover = ViewBindings.findChildViewById(parent, id);
            if (ivNtfCover == null) {
                break missingId;
            }

            id = R.id.iv_ntf_more_image;
            ImageView ivNtfMoreImage = ViewBindings.findChildViewById(parent, id);
            if (ivNtfMoreImage == null) {
                break missingId;
            }

            id = R.id.ll_ntf_badge;
            LinearLayout llNtfBadge = ViewBindings.findChildViewById(parent, id);
            if (llNtfBadge == null) {
                break missingId;
            }

            id = R.id.ll_ntf_text;
            LinearLayout llNtfText = ViewBindings.findChildViewById(parent, id);
            if (llNtfText == null) {
                break missingId;
            }

            id = R.id.tv_ad_badge;
            TextView tvAdBadge = ViewBindings.findChildViewById(parent, id);
            if (tvAdBadge == null) {
                break missingId;
            }

            id = R.id.tv_ntf_desc;
            TextView tvNtfDesc = ViewBindings.findChildViewById(parent, id);
            if (tvNtfDesc == null) {
                break missingId;
            }

            id = R.id.tv_ntf_more;
            TextView tvNtfMore = ViewBindings.findChildViewById(parent, id);
            if (tvNtfMore == null) {
                break missingId;
            }

            id = R.id.tv_ntf_title;
            TextView tvNtfTitle = ViewBindings.findChildViewById(parent, id);
            if (tvNtfTitle == null) {
                break missingId;
            }

            id = R.id.view_click;
            // view_click is checked like the others but typed as plain View, so a view of any
            // class with that id passes.
            View viewClick = ViewBindings.findChildViewById(parent, id);
            if (viewClick == null) {
                break missingId;
            }

            // Reached only after all thirteen lookups succeed; parent is passed as the root.
            return new NotificationAdViewBinding(parent, flNtfMedia, flNtfMore, ivClose, ivNtfBadgeImage, ivNtfCover, ivNtfMoreImage, llNtfBadge, llNtfText, tvAdBadge, tvNtfDesc, tvNtfMore, tvNtfTitle, viewClick);
        }
        // Example: if only tv_ntf_title is absent, eleven lookups pass, view_click is never looked
        // up, and the message carries the resource name of tv_ntf_title.
        String missingId = parent.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
