/*
 * Posted from UpdateTrackCallback.onError, it shows a short fixed error toast with the callback's
 * context on the main thread.
 */
package app.venus.client;

import android.widget.Toast;

public class UpdateTrackRequestErrorToast implements Runnable {
    public final UpdateTrackCallback callback;

    public UpdateTrackRequestErrorToast(UpdateTrackCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.context, "Error，更新配置失败!", Toast.LENGTH_SHORT).show();
    }
}
