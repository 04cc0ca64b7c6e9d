/*
 * Posted when the update response body is null or empty, its text matches that of
 * UpdateTrackFailToast.
 */
package app.venus.client;

import android.widget.Toast;

public class UpdateTrackNullToast implements Runnable {
    public final UpdateTrackCallback callback;

    public UpdateTrackNullToast(UpdateTrackCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.context, "更新埋点配置失败!", Toast.LENGTH_SHORT).show();
    }
}
