/*
 * Base for background loads whose outcome is reported on the main thread to a ResultCallback,
 * together with a path and an arbitrary tag. Subclasses set those fields and implement
 * doInBackground.
 */
package photo.chooser;

import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class LoadTask extends AsyncTask<Void, Void, Boolean> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String path = "";

    public boolean cancelled = false;
    public Object tag = null;
    public ResultCallback listener = null;

    @Override
    public void onPostExecute(Boolean result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 29692, new Class[]{Boolean.class},
                void.class).isSupported) {
            return;
        }
        // Skips the report after cancelLoad or when no listener is set.
        if (!cancelled && listener != null) {
            listener.onResult(result, path, tag);
        }
    }

    public void cancelLoad() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29693, new Class[0], void.class).isSupported) {
            return;
        }
        // cancel(true) may interrupt the worker, and the flag then keeps onPostExecute from
        // reporting.
        super.cancel(true);
        cancelled = true;
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

}
