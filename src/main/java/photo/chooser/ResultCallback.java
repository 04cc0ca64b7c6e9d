/*
 * Receives a load task's success flag, its path and its tag.
 */
package photo.chooser;

public interface ResultCallback {
    void onResult(boolean result, String path, Object tag);
}
