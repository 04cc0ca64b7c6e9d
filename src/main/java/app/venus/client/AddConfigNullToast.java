/*
 * Posted when the add response body is null or empty, it shows the same fixed text as
 * AddConfigFailToast.
 */
package app.venus.client;

import android.widget.Toast;

public class AddConfigNullToast implements Runnable {
    public final AddConfigCallback callback;

    public AddConfigNullToast(AddConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.context, "新增配置失败!", Toast.LENGTH_SHORT).show();
    }
}
