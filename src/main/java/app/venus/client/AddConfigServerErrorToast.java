/*
 * Posted from AddConfigCallback.onStart as the request begins, it shows a short fixed server-error
 * toast using the callback's context.
 */
package app.venus.client;

import android.widget.Toast;

public class AddConfigServerErrorToast implements Runnable {
    public final AddConfigCallback callback;

    public AddConfigServerErrorToast(AddConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.context, "服务器错误，新增配置失败!", Toast.LENGTH_SHORT).show();
    }
}
