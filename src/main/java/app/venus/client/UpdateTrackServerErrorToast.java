/*
 * Posted from UpdateTrackCallback.onStart as the request begins, it shows a short fixed
 * server-error toast with the callback's context.
 */
package app.venus.client;

import android.widget.Toast;

public class UpdateTrackServerErrorToast implements Runnable {
    public final UpdateTrackCallback callback;

    public UpdateTrackServerErrorToast(UpdateTrackCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.context, "服务器错误，更新配置失败!", Toast.LENGTH_SHORT).show();
    }
}
