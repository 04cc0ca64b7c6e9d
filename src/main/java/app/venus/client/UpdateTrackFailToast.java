/*
 * Posted by UpdateTrackCallback from onFail, for a non-zero code with an empty message, or after a
 * JSONException; it shows a short fixed toast.
 */
package app.venus.client;

import android.widget.Toast;

public class UpdateTrackFailToast implements Runnable {
    public final UpdateTrackCallback callback;

    public UpdateTrackFailToast(UpdateTrackCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.context, "更新埋点配置失败!", Toast.LENGTH_SHORT).show();
    }
}
