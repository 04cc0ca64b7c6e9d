/*
 * Starts an AsyncTask. On Honeycomb and later it uses the shared thread pool, so several tasks can
 * run at once instead of queueing on the default serial executor; older versions use plain
 * execute.
 */
package photo.chooser;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TaskUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * NewApi is suppressed because executeOnExecutor is reached only behind the version check.
     */
    @SuppressLint("NewApi")
    public static <Params, Progress, Result> void executeTask(AsyncTask<Params, Progress, Result> task, Params... params) {
        if (PatchProxy.proxy(new Object[]{task, params}, null, changeQuickRedirect, true, 29744,
                new Class[]{AsyncTask.class, Object[].class}, void.class).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            task.execute(params);
        }
    }
}
