/*
 * Receives camera open/close events, errors and captured picture bytes.
 */
package app.camera.callback;

public interface CameraCallback {
    void onCameraClosed();

    void onCameraOpened();

    void onError(int code, String message);

    void onPictureTaken(byte[] data);
}
