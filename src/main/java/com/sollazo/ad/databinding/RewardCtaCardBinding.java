/*
 * Inflates the reward CTA card layout, whose root must be a LinearLayout, and exposes its icon and
 * three text views. inflate creates the views unattached, adds them to parent on request, then
 * resolves four required ids under the root in order. A missing one raises a NullPointerException
 * naming it; otherwise the constructor stores all four with the root.
 */
package com.sollazo.ad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sollazo.ad.R;

/**
 * 奖励广告 CTA 卡片绑定
 */
public final class RewardCtaCardBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivRewardCtaIcon;

    @NonNull
    public final TextView tvRewardCtaDesc;

    @NonNull
    public final TextView tvRewardCtaDownload;

    @NonNull
    public final TextView tvRewardCtaTitle;

    public RewardCtaCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRewardCtaIcon, @NonNull TextView tvRewardCtaDesc, @NonNull TextView tvRewardCtaDownload, @NonNull TextView tvRewardCtaTitle) {
        this.rootView = rootView;
        this.ivRewardCtaIcon = ivRewardCtaIcon;
        this.tvRewardCtaDesc = tvRewardCtaDesc;
        this.tvRewardCtaDownload = tvRewardCtaDownload;
        this.tvRewardCtaTitle = tvRewardCtaTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * parent may be null for an unattached card, and in that case attachToParent must be false
     * because the add goes through parent.
     */
    @NonNull
    public static RewardCtaCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the card's own root, which the LinearLayout cast and the
        // lookups need; with true it would return parent.
        View root = inflater.inflate(R.layout.atfo_view_reward_cta_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Tracks the id under lookup so the throw below can name it. For example, a missing
        // tv_reward_cta_download leaves id at that value after two lookups pass.
        int id;
        missingId: {
            id = R.id.iv_reward_cta_icon;
            ImageView ivRewardCtaIcon = ViewBindings.findChildViewById(root, id);
            if (ivRewardCtaIcon == null) {
                break missingId;
            }

            id = R.id.tv_reward_cta_desc;
            TextView tvRewardCtaDesc = ViewBindings.findChildViewById(root, id);
            if (tvRewardCtaDesc == null) {
                break missingId;
            }

            id = R.id.tv_reward_cta_download;
            TextView tvRewardCtaDownload = ViewBindings.findChildViewById(root, id);
            if (tvRewardCtaDownload == null) {
                break missingId;
            }

            id = R.id.tv_reward_cta_title;
            TextView tvRewardCtaTitle = ViewBindings.findChildViewById(root, id);
            if (tvRewardCtaTitle == null) {
                break missingId;
            }

            return new RewardCtaCardBinding((LinearLayout) root, ivRewardCtaIcon, tvRewardCtaDesc,
                    tvRewardCtaDownload, tvRewardCtaTitle);
        }
        // Resolves the id to its package:type/entry name for the message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
