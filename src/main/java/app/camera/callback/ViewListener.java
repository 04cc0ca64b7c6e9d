package app.camera.callback;

/**
 * Passed to CameraView.setCallback; its only method takes no arguments.
 */
public interface ViewListener {
    void onSurfaceReady();
}
