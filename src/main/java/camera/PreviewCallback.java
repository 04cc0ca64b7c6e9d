package camera;

/**
 * Listener a PreviewImpl notifies when its surface appears or changes size; the preview size is
 * already updated when it is called.
 */
public interface PreviewCallback {

    void onPreviewChanged();

    /** TexturePreview reports surface changes here; they are preview changes for the listener. */
    default void onSurfaceChanged() {
        onPreviewChanged();
    }
}
