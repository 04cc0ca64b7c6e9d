/*
 * Contract for a camera preview target. It exposes the preview's view and a Surface, SurfaceHolder
 * or SurfaceTexture for camera output, accepts size and orientation, and reports size changes
 * through a PreviewCallback.
 */
package com.belralor.booking.photo.camera;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import camera.PreviewCallback;

public interface PreviewImpl {

    Surface getSurface();

    View getView();

    Class getOutputClass();

    void setDisplayOrientation(int displayOrientation);

    boolean isReady();

    void setSize(int width, int height);

    int getPreviewWidth();
    int getPreviewHeight();



    void setBufferSize(int width, int height);

    SurfaceHolder getSHolder();

    SurfaceTexture getSTexture();

    void setCallback(PreviewCallback callback);
}
