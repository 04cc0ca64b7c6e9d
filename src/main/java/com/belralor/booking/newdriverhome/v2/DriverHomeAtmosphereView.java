/*
 * Shows the driver home page's top background as one of three images: a fixed red image, a
 * downloaded atmosphere image, or a bundled default. bindAtmosphere records the latest ad and
 * setRedBanMode switches a mode that overrides it; both end in showRedBackground or
 * applyAtmosphere, which toggle visibility so one of the two image views is shown. A usable ad is
 * written to DriverHomeV2AdCache, which init reads so the last image appears as soon as the view
 * is created.
 */
package com.belralor.booking.newdriverhome.v2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belralor.booking.R;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.home.widget.IndexImageView;

public class DriverHomeAtmosphereView extends FrameLayout {
    private IndexImageView ivDriverConfig;
    private IndexImageView ivDriverTopAtmosphere;
    /**
     * Last ad passed to bindAtmosphere, kept while red mode hides it so it can be shown once the
     * mode is turned off.
     */
    private AdEntityVO pendingAtmosphere;
    private boolean redBanMode;

    public DriverHomeAtmosphereView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DriverHomeAtmosphereView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DriverHomeAtmosphereView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setClickable(false);
        LayoutInflater.from(context).inflate(R.layout.include_rl_driver_config, this, true);
        ivDriverConfig = findViewById(R.id.iv_driver_config);
        ivDriverTopAtmosphere = findViewById(R.id.ivDriverTopAtmosphere);
        // redBanMode is still false here, so the cached ad goes straight through applyAtmosphere.
        bindAtmosphere(DriverHomeV2AdCache.loadAtmosphere());
    }

    public void bindAtmosphere(@Nullable AdEntityVO ad) {
        pendingAtmosphere = ad;
        if (redBanMode) {
            showRedBackground();
            return;
        }
        applyAtmosphere(ad);
    }

    public void setRedBanMode(boolean redBanMode) {
        this.redBanMode = redBanMode;
        if (redBanMode) {
            showRedBackground();
        } else {
            // When no ad has been bound, or null was bound, the cache is read again; for example
            // bindAtmosphere(null) then setRedBanMode(false) shows the cached image rather than
            // the default.
            applyAtmosphere(pendingAtmosphere != null ? pendingAtmosphere : DriverHomeV2AdCache.loadAtmosphere());
        }
    }

    private void showRedBackground() {
        // Both guards cover calls made before init has found the views.
        if (ivDriverConfig == null || ivDriverTopAtmosphere == null) {
            return;
        }
        ivDriverTopAtmosphere.setVisibility(View.GONE);
        ivDriverConfig.setVisibility(View.VISIBLE);
        // FIT_XY stretches the red image to fill the area; applyAtmosphere sets FIT_CENTER back
        // before showing other images.
        ivDriverConfig.setScaleType(ImageView.ScaleType.FIT_XY);
        ivDriverConfig.setImageResource(R.drawable.driver_home_red_top_bg);
    }

    private void applyAtmosphere(@Nullable AdEntityVO ad) {
        if (ivDriverConfig == null || ivDriverTopAtmosphere == null) {
            return;
        }
        ivDriverConfig.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A null ad or empty URL falls back to the bundled default and leaves the cache untouched.
        if (ad == null || TextUtils.isEmpty(ad.getImageUrl())) {
            ivDriverTopAtmosphere.setVisibility(View.GONE);
            ivDriverConfig.setVisibility(View.VISIBLE);
            ivDriverConfig.setImageResource(R.drawable.bg_driver_homepage_new_v10_big);
            return;
        }
        // Saved before loading, so the next instance created starts with this ad.
        DriverHomeV2AdCache.saveAtmosphere(ad);
        ivDriverConfig.setVisibility(View.GONE);
        ivDriverTopAtmosphere.setVisibility(View.VISIBLE);
        GlideImageUtil.loadImage(ad.getImageUrl(), ivDriverTopAtmosphere);
    }
}
