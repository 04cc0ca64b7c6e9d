/*
 * Stacks an avatar image and a pendant image from view_avatar_pendant and loads both through
 * GlideImageUtil from one combined URL. The avatar fallback comes from the AvatarPendantView XML
 * attribute at construction, and each setAvatarUrl call then replaces it with the resource it is
 * given.
 */
package com.belralor.booking.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belralor.booking.R;
import com.belralor.booking.common.util.GlideImageUtil;

public class AvatarPendantView extends ConstraintLayout {

    public ImageView avatarView;
    public ImageView pendantView;
    /**
     * Fallback drawable for the avatar; the default passenger head stays here when there is no
     * AttributeSet or no matching attribute.
     */
    public int placeholderResId = R.drawable.default_head_passenger;

    public AvatarPendantView(Context context) {
        this(context, null);
    }

    public AvatarPendantView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarPendantView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    public final void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_avatar_pendant, this, true);
        avatarView = findViewById(R.id.avatarImg);
        pendantView = findViewById(R.id.pendantImg);

        //加载自定义属性，定义默认头像
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AvatarPendantView);
            // Index 0 is the first attribute of the AvatarPendantView styleable; when it is absent
            // the default passenger head is kept.
            int placeholder = typedArray.getResourceId(0, R.drawable.default_head_passenger);
            placeholderResId = placeholder;
            typedArray.recycle();
        }
    }

    public void setAvatarUrl(String avatarUrl, @DrawableRes int placeholderRes) {
        // Null is turned into an empty string so contains and split never see null.
        avatarUrl = avatarUrl == null ? "" : avatarUrl;
        this.placeholderResId = placeholderRes;
        // A URL of the form headattach=pendant is cut at the marker: "headattach=pendant" gives
        // head "head" and pendant "pendant", while "headattach=" gives a one-element array because
        // split drops trailing empty strings, so the pendant URL becomes empty. Only the first two
        // pieces are ever used.
        if (avatarUrl.contains("attach=")) {
            String[] splitAvatarUrl = avatarUrl.split("attach=");
            String headUrl = splitAvatarUrl[0];
            String pendantUrl = splitAvatarUrl.length > 1 ? splitAvatarUrl[1] : "";
            GlideImageUtil.loadWithFallbackRes(headUrl, avatarView, placeholderResId);
            GlideImageUtil.loadWithFallbackRes(pendantUrl, pendantView, 0);
        } else {
            GlideImageUtil.loadWithFallbackRes(avatarUrl, avatarView, placeholderResId);
            // The pendant view still gets a load, with an empty URL and no fallback, so both
            // branches issue one request per image view.
            GlideImageUtil.loadWithFallbackRes("", pendantView, 0);
        }
    }
}
