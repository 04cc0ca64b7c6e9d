/*
 * Shows the client's errorMessage as read when this runs on the main thread, so a newer response
 * may replace it first.
 */
package app.venus.client;

import android.widget.Toast;

public class AddConfigMessageToast implements Runnable {
    public final AddConfigCallback callback;

    public AddConfigMessageToast(AddConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.context, callback.client.errorMessage, Toast.LENGTH_SHORT).show();
    }
}
