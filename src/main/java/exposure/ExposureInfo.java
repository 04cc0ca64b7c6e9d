/*
 * Holds the mutable state of one tracked view for the polling thread in ExposureTracker, which
 * creates one record per view, keeps it in a shared map and updates its timing and visibility
 * flags on each poll. The view is held only weakly, so a record never keeps it alive.
 */
package exposure;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 保存每条曝光记录的相关信息，比如View引用、上次可见性、请求参数等
 */
public class ExposureInfo {
    // view的弱引用，不影响view的正常回收
    public WeakReference<View> viewRef;

    // 开始计时的时间
    public long startTime;

    // 是否可见
    public boolean visible;

    // 可见性是否发生变化
    public boolean visibilityChanged;

    // 是否已上报过曝光
    public boolean reported;

    /**
     * Caller-supplied parameters, passed as they are to onExpose on each report.
     */
    public HashMap<String,Object> params;

    /**
     * Callback notified on each report; it may be null, and the tracker checks for that before
     * calling it.
     */
    public ExposureListener listener;

    public ExposureListener getListener() {
        return listener;
    }

    public long getStartTime() {
        return startTime;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }


    public WeakReference<View> getViewRef() {
        return viewRef;
    }


    public boolean isVisibilityChanged() {
        return visibilityChanged;
    }

    public boolean isReported() {
        return reported;
    }

    public boolean isVisible() {
        return visible;
    }


    public void setListener(ExposureListener listener) {
        this.listener = listener;
    }

    public void setVisibilityChanged(boolean visibilityChanged) {
        this.visibilityChanged = visibilityChanged;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }

    public void setViewRef(WeakReference<View> viewRef) {
        this.viewRef = viewRef;
    }
}
