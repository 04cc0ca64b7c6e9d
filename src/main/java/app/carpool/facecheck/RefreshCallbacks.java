/*
 * Groups a one-method callback interface for refresh notifications.
 */
package app.carpool.facecheck;

public class RefreshCallbacks {

    public interface RefreshCallback {
        void onRefresh();
    }
}
