/*
 * Inflates the notice banner layout directly into a caller-supplied parent and binds that parent
 * as the root. inflate attaches the inflated views to parent, then searches parent's children for
 * six required ids in order. It throws a NullPointerException naming the first one missing;
 * otherwise the constructor fills the icon and text fields.
 */
package com.sollazo.ad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sollazo.ad.R;

public final class NoticeBannerBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final ImageView ivNoticeIcon;

    @NonNull
    public final TextView tvNoticeDesc;

    @NonNull
    public final TextView tvNoticeTitle;

    public NoticeBannerBinding(@NonNull View rootView, @NonNull ImageView ivNoticeIcon, @NonNull LinearLayout llNoticeText, @NonNull TextView tvNoticeBadge, @NonNull TextView tvNoticeCta, @NonNull TextView tvNoticeDesc, @NonNull TextView tvNoticeTitle) {
        this.rootView = rootView;
        this.ivNoticeIcon = ivNoticeIcon;
        this.tvNoticeDesc = tvNoticeDesc;
        this.tvNoticeTitle = tvNoticeTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null because it is both the inflation target and the binding root; this
     * method has no way to inflate without attaching.
     */
    @NonNull
    public static NoticeBannerBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // With a non-null root and no attach flag, LayoutInflater attaches the views to parent and
        // returns parent, so the result is not kept.
        inflater.inflate(R.layout.atfo_layout_notice_banner, parent);
        int id;
        missingId: {
            id = R.id.iv_notice_icon;
            // The search walks parent's children in order, so if parent already holds a view with
            // the same id, that earlier match is returned first.
            ImageView ivNoticeIcon = ViewBindings.findChildViewById(parent, id);
            if (ivNoticeIcon == null) {
                break missingId;
            }

            id = R.id.ll_notice_text;
            LinearLayout llNoticeText = ViewBindings.findChildViewById(parent, id);
            if (llNoticeText == null) {
                break missingId;
            }

            id = R.id.tv_notice_badge;
            TextView tvNoticeBadge = ViewBindings.findChildViewById(parent, id);
            if (tvNoticeBadge == null) {
                break missingId;
            }

            id = R.id.tv_notice_cta;
            TextView tvNoticeCta = ViewBindings.findChildViewById(parent, id);
            if (tvNoticeCta == null) {
                break missingId;
            }

            id = R.id.tv_notice_desc;
            TextView tvNoticeDesc = ViewBindings.findChildViewById(parent, id);
            if (tvNoticeDesc == null) {
                break missingId;
            }

            id = R.id.tv_notice_title;
            TextView tvNoticeTitle = ViewBindings.findChildViewById(parent, id);
            if (tvNoticeTitle == null) {
                break missingId;
            }

            // The binding root is parent itself, not a view created by this inflate.
            return new NoticeBannerBinding(parent, ivNoticeIcon, llNoticeText, tvNoticeBadge, tvNoticeCta, tvNoticeDesc, tvNoticeTitle);
        }
        String missingId = parent.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
