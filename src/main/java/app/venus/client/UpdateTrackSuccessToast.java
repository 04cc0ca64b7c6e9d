/*
 * Posted when the update response has code 0, it shows a short fixed success toast using the
 * callback's context.
 */
package app.venus.client;

import android.widget.Toast;

public class UpdateTrackSuccessToast implements Runnable {
    public final UpdateTrackCallback callback;

    public UpdateTrackSuccessToast(UpdateTrackCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.context, "更新埋点配置成功!", Toast.LENGTH_SHORT).show();
    }
}
