/*
 * Describes the preview target a camera draws into. It exposes the target as a SurfaceHolder,
 * SurfaceTexture, Surface or View, along with its size, its readiness and a listener for surface
 * readiness.
 */
package app.camera;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import app.camera.callback.ViewListener;

public interface CameraView {
    Class getOutputClass();

    int getPreviewHeight();

    int getPreviewWidth();

    SurfaceHolder getSHolder();

    SurfaceTexture getSTexture();

    Surface getSurface();

    View getView();

    boolean isReady();

    void setBufferSize(int width, int height);

    void setCallback(ViewListener callback);

    void setDisplayOrientation(int displayOrientation);

    void setSize(int width, int height);
}
