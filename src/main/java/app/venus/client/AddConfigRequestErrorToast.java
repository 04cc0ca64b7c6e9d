/*
 * Posted from AddConfigCallback.onError, it shows a short fixed error toast with the callback's
 * context on the main thread.
 */
package app.venus.client;

import android.widget.Toast;

public class AddConfigRequestErrorToast implements Runnable {
    public final AddConfigCallback callback;

    public AddConfigRequestErrorToast(AddConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.context, "Error，更新错误失败!", Toast.LENGTH_SHORT).show();
    }
}
