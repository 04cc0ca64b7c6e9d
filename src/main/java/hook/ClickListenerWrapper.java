/*
 * Wraps a view's click listener so each click runs the original listener first, then passes the
 * view to an ExposureListener. A null delegate or callback is simply skipped.
 */
package hook;

import android.view.View;

import exposure.ExposureListener;

import java.util.HashMap;

public class ClickListenerWrapper implements View.OnClickListener {
    public View.OnClickListener delegate;
    public HashMap<String, Object> params;
    public ExposureListener callback;

    public ClickListenerWrapper(View.OnClickListener delegate, HashMap<String, Object> params, ExposureListener callback) {
        this.delegate = delegate;
        this.params = params;
        this.callback = callback;
    }

    public final void dispatchClick(View v){
        if (callback != null){
            callback.onExposed(v);
        }
    }

    @Override
    public void onClick(View v) {
        if (delegate != null) {
            delegate.onClick(v);
        }
        // Reported after the delegate, so a delegate that throws stops the report.
        dispatchClick(v);
    }
}
