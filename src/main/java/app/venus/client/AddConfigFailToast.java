/*
 * Runnable posted to the main handler by AddConfigCallback to show a short fixed failure toast
 * with the callback's context.
 */
package app.venus.client;

import android.widget.Toast;

public class AddConfigFailToast implements Runnable {
    public final AddConfigCallback callback;

    public AddConfigFailToast(AddConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.context, "新增配置失败!", Toast.LENGTH_SHORT).show();
    }
}
