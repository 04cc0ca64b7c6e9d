/*
 * Posted by FetchConfigCallback for a null or empty body, a non-zero code with an empty message,
 * or a JSON parse error.
 */
package app.venus.client;

import android.widget.Toast;

public class FetchConfigFailToast implements Runnable {
    public final FetchConfigCallback callback;

    public FetchConfigFailToast(FetchConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.context, "获取埋点配置失败!", Toast.LENGTH_SHORT).show();
    }
}
