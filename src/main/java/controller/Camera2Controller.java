package controller;

import com.belralor.booking.photo.camera.PreviewImpl;

import camera.PhotoCaptureCallback;

/**
 * The controller the camera views pick on Samsung devices with Android 8. It does not use the
 * camera2 API yet: it drives the camera through the same android.hardware.Camera calls as
 * Camera1Controller, with the preview view's context.
 */
public class Camera2Controller extends Camera1Controller {

    public Camera2Controller(PreviewImpl preview, PhotoCaptureCallback callback) {
        super(preview.getView().getContext(), preview, callback);
    }
}
