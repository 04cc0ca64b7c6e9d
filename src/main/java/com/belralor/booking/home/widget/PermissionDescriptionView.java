/*
 * Custom view that inflates a layout explaining app permissions and lets a caller show or hide the
 * section for each one: location, phone, storage, record audio and camera. Every constructor
 * chains to the three-argument one, so initViews always runs and all layout fields are filled
 * before any setter is called. The icon, title and subtitle views are public fields for callers to
 * fill. This class itself sets only the record-audio description text.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belralor.booking.R;

public class PermissionDescriptionView extends FrameLayout {
    public ImageView icon;
    public TextView titleView;
    public TextView subtitleView;
    public ConstraintLayout locationLayout;
    public ConstraintLayout phoneLayout;
    public ConstraintLayout storeLayout;
    public ConstraintLayout recordAudioLayout;
    public ConstraintLayout cameraLayout;
    public TextView recordAudioDesView;

    public PermissionDescriptionView(@NonNull Context context) {
        this(context, null);
    }

    public PermissionDescriptionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PermissionDescriptionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        // Inflates with this view as the parent and attaches the layout, so the findViewById calls
        // below search the new children.
        View.inflate(context, R.layout.permission_description_layout, this);
        icon = findViewById(R.id.permission_icon);
        titleView = findViewById(R.id.permission_title);
        subtitleView = findViewById(R.id.permission_subtitle);
        locationLayout = findViewById(R.id.layout_location_permission);
        phoneLayout = findViewById(R.id.layout_phone_permission);
        storeLayout = findViewById(R.id.layout_store_permission);
        recordAudioLayout = findViewById(R.id.layout_permission_record_audio);
        recordAudioDesView = findViewById(R.id.tv_permission_record_audio_des);
        // The string resource is parsed as HTML, so any markup in it shows as styling instead of
        // as raw tags.
        recordAudioDesView.setText(Html.fromHtml(getResources().getString(
                R.string.permission_description_record_audio_sub)));
        cameraLayout = findViewById(R.id.layout_permission_camera);
    }

    /**
     * Each setter takes a View visibility constant such as View.VISIBLE or View.GONE and applies
     * it to that section only.
     */
    public void setLocationLayout(int visible) {
        locationLayout.setVisibility(visible);
    }

    public void setPhoneLayout(int visible) {
        phoneLayout.setVisibility(visible);
    }

    public void setStoreLayout(int visible) {
        storeLayout.setVisibility(visible);
    }

    public void setRecordAudioLayout(int visible) {
        recordAudioLayout.setVisibility(visible);
    }

    public void setCameraLayout(int visible) {
        cameraLayout.setVisibility(visible);
    }
}
