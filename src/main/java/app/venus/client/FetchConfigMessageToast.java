/*
 * Shows the client's errorMessage as read when this runs on the main thread, after
 * FetchConfigCallback has stored the server message.
 */
package app.venus.client;

import android.widget.Toast;

public class FetchConfigMessageToast implements Runnable {
    public final FetchConfigCallback callback;

    public FetchConfigMessageToast(FetchConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.context, callback.client.errorMessage, Toast.LENGTH_SHORT).show();
    }
}
