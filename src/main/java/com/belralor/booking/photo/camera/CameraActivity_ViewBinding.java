/*
 * Binds CameraActivity's views and click handlers in ButterKnife's generated style. The
 * constructor looks up each required view in the source hierarchy and assigns the three control
 * fields and the surface view on the target. It also wires four click listeners, each of which
 * tracks the click and calls target.onClick. A lookup throws when a required view is missing, and
 * the quoted description names the field or method involved. unbind clears the fields and
 * listeners and can succeed only once.
 */
package com.belralor.booking.photo.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class CameraActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which makes a second unbind throw.
     */
    public CameraActivity target;

    /**
     * These views are kept so unbind can remove their listeners.
     */
    public View flashLampView;
    public View captureView;
    public View cameraSwitchView;
    public View closeView;

    @UiThread
    public CameraActivity_ViewBinding(CameraActivity target) {
        // Uses the activity's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CameraActivity_ViewBinding(final CameraActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_flash_lamp, "field 'iv_flash_lamp' and method 'onClick'");
        target.iv_flash_lamp = Utils.castView(view, R.id.iv_flash_lamp, "field 'iv_flash_lamp'", ImageView.class);
        flashLampView = view;
        // DebouncingOnClickListener drops clicks that arrive while an earlier one is still being
        // debounced, so rapid taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                com.evterix.cydeza.CydeZaHelp.trackViewClick(p0);
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_capture, "field 'iv_capture' and method 'onClick'");
        target.iv_capture = Utils.castView(view, R.id.iv_capture, "field 'iv_capture'", ImageView.class);
        captureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                com.evterix.cydeza.CydeZaHelp.trackViewClick(p0);
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_camera_switch, "field 'tv_camera_switch' and method 'onClick'");
        target.tv_camera_switch = Utils.castView(view, R.id.tv_camera_switch, "field 'tv_camera_switch'", TextView.class);
        cameraSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                com.evterix.cydeza.CydeZaHelp.trackViewClick(p0);
                target.onClick(p0);
            }
        });

        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", NewMaskSurfaceView.class);

        // iv_close is bound only for its click listener; no field on the target receives it.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                com.evterix.cydeza.CydeZaHelp.trackViewClick(p0);
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        CameraActivity target = this.target;
        // Guards against a second unbind call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_flash_lamp = null;
        target.iv_capture = null;
        target.tv_camera_switch = null;
        target.surfaceView = null;

        // Removing the listeners stops the views from referencing the activity through the
        // anonymous classes.
        flashLampView.setOnClickListener(null);
        flashLampView = null;
        captureView.setOnClickListener(null);
        captureView = null;
        cameraSwitchView.setOnClickListener(null);
        cameraSwitchView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
