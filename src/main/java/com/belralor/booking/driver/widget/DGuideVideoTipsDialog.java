/*
 * Shows a dialog with a transparent background and a bottom close control, holding one image
 * loaded from a URL passed in the fragment arguments. newInstance stores the URL, onCreate reads
 * it back and sets the width, and onCreateView loads the image and attaches the caller's click
 * listener to it. The listener is read in onCreateView, so setClickListener must be called before
 * the view is created to take effect.
 */
package com.belralor.booking.driver.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.driver.R;

public final class DGuideVideoTipsDialog extends BaseDialogFragment {
    public static final String IMAGE_URL_KEY = "image_url";


    public static DGuideVideoTipsDialog newInstance(String imageUrl) {
        Bundle args = new Bundle();
        args.putString(IMAGE_URL_KEY, imageUrl);
        DGuideVideoTipsDialog fragment = new DGuideVideoTipsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This stays null when no arguments were set, and then no image is loaded.
     */
    public String imageUrl;
    public View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.i2;
    }

    @Override
    public boolean isBackgroundTransparent() {
        return true;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            imageUrl = args.getString(IMAGE_URL_KEY);
        }
        setWidth(1.0f);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // When the base class returns no view, nothing is looked up and null is returned as is.
        if (view != null) {
            ImageView imageView = view.findViewById(R.id.imageView);
            // A null or empty URL skips loading and leaves the image view as the layout defines
            // it.
            if (!TextUtils.isEmpty(imageUrl)) {
                GlideImageUtil.loadImage(imageUrl, imageView);
            }
            // If no listener was set, null is passed here and taps on the image do nothing.
            imageView.setOnClickListener(clickListener);
        }
        return view;
    }


}
