package com.sollazo.ad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sollazo.ad.R;

/**
 * 激励视频"是否放弃奖励"弹窗绑定
 */
public final class AtfoLayoutRewardCloseDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvRewardDialogAbandon;

    @NonNull
    public final TextView tvRewardDialogContinue;

    public AtfoLayoutRewardCloseDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView tvRewardDialogAbandon, @NonNull TextView tvRewardDialogContinue) {
        this.rootView = rootView;
        this.tvRewardDialogAbandon = tvRewardDialogAbandon;
        this.tvRewardDialogContinue = tvRewardDialogContinue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AtfoLayoutRewardCloseDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the dialog and resolves its two buttons. parent must be non-null when
     * attachToParent is true, since addView is called on it.
     */
    @NonNull
    public static AtfoLayoutRewardCloseDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.atfo_layout_reward_close_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Overwritten before each lookup; after a break it names the missing view.
        int id;
        missingId: {
            id = R.id.tv_reward_dialog_abandon;
            TextView tvRewardDialogAbandon = ViewBindings.findChildViewById(root, id);
            if (tvRewardDialogAbandon == null) {
                break missingId;
            }

            id = R.id.tv_reward_dialog_continue;
            TextView tvRewardDialogContinue = ViewBindings.findChildViewById(root, id);
            if (tvRewardDialogContinue == null) {
                break missingId;
            }

            // The dialog's top element must be a LinearLayout, or this cast throws
            // ClassCastException.
            return new AtfoLayoutRewardCloseDialogBinding((LinearLayout) root, tvRewardDialogAbandon,
                    tvRewardDialogContinue);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
