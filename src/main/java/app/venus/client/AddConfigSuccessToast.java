/*
 * Posted when the add response parses with code 0, it shows a short fixed success toast using the
 * callback's context.
 */
package app.venus.client;

import android.widget.Toast;

public class AddConfigSuccessToast implements Runnable {
    public final AddConfigCallback callback;

    public AddConfigSuccessToast(AddConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.context, "新增配置成功!", Toast.LENGTH_SHORT).show();
    }
}
