/*
 * Binds the camera and album text views into the photo-source dialog and sends their clicks to its
 * onViewClicked, which tells them apart by view id. Each view is kept in a private field so that
 * unbind can remove its click listener after clearing the dialog's fields.
 */
package com.belralor.booking.common.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class SelectPhotoForWebDialog_ViewBinding implements Unbinder {
    private SelectPhotoForWebDialog target;

    private View cameraView;

    private View albumView;

    @UiThread
    public SelectPhotoForWebDialog_ViewBinding(final SelectPhotoForWebDialog target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.tvCamera, "field 'tvCamera' and method 'onViewClicked'");
        target.tvCamera = Utils.castView(view, R.id.tvCamera, "field 'tvCamera'", TextView.class);
        cameraView = view;
        // Debouncing ignores a click that arrives before the previous click's re-enable has run on
        // the main thread, so a quick double tap calls onViewClicked once. The view passes through
        // CydeZaHelp.a first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
        // Reuses the local view variable. The album view goes through the same lookup, cast and
        // listener steps as the camera view.
        view = Utils.findRequiredView(source, R.id.tvAlbum, "field 'tvAlbum' and method 'onViewClicked'");
        target.tvAlbum = Utils.castView(view, R.id.tvAlbum, "field 'tvAlbum'", TextView.class);
        albumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectPhotoForWebDialog target = this.target;
        // A second unbind throws, since the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCamera = null;
        target.tvAlbum = null;

        cameraView.setOnClickListener(null);
        cameraView = null;
        albumView.setOnClickListener(null);
        albumView = null;
    }
}
