/*
 * Mutable per-view state that the exposure poller reads and writes; there is one record for each
 * registered view key.
 */
package ad.expose;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class AdExposeRecord {
    /**
     * Weak so that a registered record does not keep its view alive; once the reference is
     * cleared, the poller skips the record.
     */
    public WeakReference<View> viewRef;
    /**
     * Expose-once mode sets this when it reports; repeat mode stores the outcome of the previous
     * poll.
     */
    public boolean exposed;
    /**
     * In repeat mode this holds whether "displayed" differs from "exposed" on the latest poll, not
     * the raw visibility.
     */
    public boolean visible;
    public boolean reported;
    public HashMap<String, Object> params;

    /**
     * Wall-clock milliseconds at which the current timed visible stretch began; 0 means no timer
     * is running.
     */
    public long exposeStartTime;
    public AdExposeListener listener;

    public WeakReference<View> getViewRef() {
        return viewRef;
    }

    public void setViewRef(WeakReference<View> viewRef) {
        this.viewRef = viewRef;
    }

    public boolean isExposed() {
        return exposed;
    }

    public void setExposed(boolean exposed) {
        this.exposed = exposed;
    }

    public long getExposeStartTime() {
        return exposeStartTime;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setExposeStartTime(long exposeStartTime) {
        this.exposeStartTime = exposeStartTime;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }

    public AdExposeListener getListener() {
        return listener;
    }

    public void setListener(AdExposeListener listener) {
        this.listener = listener;
    }
}
