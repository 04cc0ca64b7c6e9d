/*
 * Base class for background tasks that hand a Boolean result to a ResultListener on the main
 * thread, forwarding the task's key and userData, unless cancelTask ran first.
 */
package app.photo;

import android.os.AsyncTask;

public abstract class AsyncImageTask extends AsyncTask<Void, Void, Boolean> {
    
    public  String  key  = "";
    public  boolean cancelled = false;
    public  Object  userData  = null;
    
    public     ResultListener listener    = null;
    
    /**
     * 取消
     */
    public void cancelTask() {
        super.cancel(true);
        // onPostExecute checks this flag before notifying, so setting it keeps the listener from
        // being called.
        cancelled   =   true;
    }
    
    @Override
    public void onPostExecute(Boolean result) {
        if (!cancelled && listener != null) {
            listener.onResult(result, key, userData);
        }
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

}
