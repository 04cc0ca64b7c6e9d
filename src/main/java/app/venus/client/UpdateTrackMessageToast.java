/*
 * Shows the client's errorMessage as read when this runs on the main thread; UpdateTrackCallback
 * sets that field just before posting.
 */
package app.venus.client;

import android.widget.Toast;

public class UpdateTrackMessageToast implements Runnable {
    public final UpdateTrackCallback callback;

    public UpdateTrackMessageToast(UpdateTrackCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.context, callback.client.errorMessage, Toast.LENGTH_SHORT).show();
    }
}
