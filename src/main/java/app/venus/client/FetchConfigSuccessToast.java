/*
 * Posted when the fetched config response has code 0, it shows a short fixed success toast with
 * the callback's context.
 */
package app.venus.client;

import android.widget.Toast;

public class FetchConfigSuccessToast implements Runnable {
    public final FetchConfigCallback callback;

    public FetchConfigSuccessToast(FetchConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.context, "获取埋点配置成功!", Toast.LENGTH_SHORT).show();
    }
}
