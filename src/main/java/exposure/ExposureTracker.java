/*
 * Tracks view exposure by polling. Each constructor call registers a view in the static states
 * map, keyed by its class name and identity hash, and starts the background thread if
 * pollingStarted is still false. Every pollIntervalMs, that thread walks the map and checks each
 * view with ViewVisibility.isVisible. The tracker config decides whether a view is reported once
 * or on each new appearance, and whether it must first stay visible for a set duration. A report
 * notifies the record's listener and calls onExpose with its params, and a record leaves the map
 * when its view's window is detached.
 */
package exposure;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.evterix.tracker.core.TrackerManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class ExposureTracker {
    public static final String TAG = "AdExposeTask";
    /**
     * Shared by the constructors on the calling thread, the detach callbacks and the polling
     * thread, which is why it is a concurrent map; it holds at most one record per key.
     */
    public static ConcurrentHashMap<String, ExposureInfo> states = new ConcurrentHashMap<>();
    /**
     * Nothing clears this flag, and the loop ends only on interruption, so later registrations are
     * picked up by the loop already running.
     */
    public static boolean pollingStarted = false;
    public static int pollIntervalMs = 200; // 轮询间隔，毫秒级别

    public ExposureTracker(View view,HashMap<String,Object> params,ExposureListener listener){

        // A null view registers nothing.
        if (view == null) {
            return;
        }
        // key是否存在检查
        String key = buildKey(view);
        // A view already in the map is ignored, so the first call's params and listener stay in
        // force and no second detach listener is added.
        if (states.containsKey(key)) {
            return;
        }
        // 当window detached的时候去删除记录，
        // 保证所有view销毁时不在states持有该view（从而出现内存泄漏）
        view.getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
            @Override
            public void onWindowAttached() {
            }
            @Override
            public void onWindowDetached() {
                // Unregisters itself so the callback runs only once. After this the view stays
                // untracked, even if it is attached again, until trackExposure is called for it
                // anew.
                view.getViewTreeObserver().removeOnWindowAttachListener(this);
                states.remove(buildKey(view));
            }
        });

        // 建立曝光记录，添加到map里面
        ExposureInfo exposeRecord = new ExposureInfo();
        exposeRecord.setViewRef(new WeakReference<>(view));
        exposeRecord.setParams(params);
        exposeRecord.setListener(listener);
        // The new record starts with startTime 0 and every flag false, which both polling modes
        // read as not yet seen and not timing.
        states.put(key,exposeRecord);


        if (!pollingStarted) {
            startPolling();
            pollingStarted = true;
        }

    }

    /**
     * Example: a TextView whose identity hash is 12345 gets the key TextView12345; the same view
     * always yields the same key, so the detach callback can rebuild it.
     */
    public final String buildKey(View view) {
        if (view == null) {
            return "";
        }
        // 拼接类名和hashcode
        StringBuilder sb = new StringBuilder();
        sb.append(view.getClass().getSimpleName()).append(System.identityHashCode(view));
        return sb.toString();
    }


    /**
     * Starts the background loop. Each cycle sleeps first, so a newly registered view is checked
     * up to one interval later.
     */
    public final void startPolling() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        // pollIntervalMs is read before every sleep, so a change applies from the
                        // next cycle.
                        Thread.sleep(pollIntervalMs);
                        // A ConcurrentHashMap key set can be iterated while entries are added or
                        // removed. A key removed after it was read gives null from get, hence the
                        // check below.
                        for (String key : states.keySet()) {
                            ExposureInfo info = states.get(key);
                            if (info == null) {
                                continue;
                            }
                            // 先取出当前记录的view
                            WeakReference<View> value = info.getViewRef();
                            View view = null;
                            // Records whose view has been garbage-collected are skipped on this
                            // pass.
                            if (value == null || value.get() == null) {
                                continue;
                            } else {
                                view = value.get();
                            }
                            // The config is read for every record on every cycle, so changing
                            // exposeOnce or the duration changes behaviour at the next poll.
                            if (TrackerManager.getInstance().getConfig().isExposeOnce()){

                                // 是否可见
                                boolean nowVisible = ViewVisibility.isVisible(view);
                                //曝光还没有上报,当前可见
                                if(!info.isReported() && nowVisible){
                                    // Once mode with a zero duration reports on the first visible
                                    // poll. After reported is set, this mode never reports the
                                    // record again.
                                    if(TrackerManager.getInstance().getConfig().getExposeDuration()==0){
                                        info.setVisible(true);
                                        info.setReported(true);
                                        if(info.getListener()!=null){
                                            info.getListener().onClicked(view);
                                        }
                                        onExpose(view.getContext(),info.getParams());
                                    }else {
                                        // The first visible poll only starts the clock. startTime
                                        // is cleared when the view hides, so elapsed time counts
                                        // from the start of the current visible stretch.
                                        if (info.getStartTime() == 0) {
                                            info.setStartTime(System.currentTimeMillis());
                                        } else {
                                            // The comparison is strict. With a duration of 1000
                                            // and the clock started at poll t, the polls at t+200
                                            // through t+1000 do not report, and the one near
                                            // t+1200 does.
                                            if (System.currentTimeMillis() - info.getStartTime() > TrackerManager.getInstance().getConfig().getExposeDuration()) {
                                                info.setVisible(true);
                                                info.setReported(true);
                                                new StringBuilder().append(" 单次曝光 ").append(info.viewRef.get().toString());
                                                if(info.getListener()!=null){
                                                    info.getListener().onClicked(view);
                                                }
                                                onExpose(view.getContext(),info.getParams());
                                            }
                                        }
                                    }
                                }else if(!info.isReported()){
                                    info.setStartTime(0);
                                }

                            }else{
                                //当前是否可见
                                boolean lastVisible = ViewVisibility.isVisible(view);
                                // 记录可见性是否发生变化
                                info.setVisibilityChanged(lastVisible == info.isVisible()?false:true);
                                // Repeating mode with a zero duration reports on each change from
                                // hidden to visible, since visibilityChanged is true only when the
                                // reading differs from the stored one. Readings of visible,
                                // hidden, visible over three polls give reports on the first and
                                // third.
                                if(TrackerManager.getInstance().getConfig().getExposeDuration()==0){
                                    if(lastVisible&&info.isVisibilityChanged()){
                                        new StringBuilder().append(" 多长曝光").append(view.toString());
                                        if(info.getListener()!=null){
                                            info.getListener().onClicked(view);
                                        }
                                        onExpose(view.getContext(),info.getParams());
                                    }
                                    info.setVisible(lastVisible);
                                }else
                                //当前可见且尚未计时，开启倒计时
                                if (lastVisible&&info.getStartTime()==0?true:false){
                                    // Repeating mode with a duration: the first visible poll
                                    // starts the clock and stores visible false, so the following
                                    // visible polls count as changed and reach the elapsed-time
                                    // check.
                                    info.setVisible(false);
                                    info.setStartTime(System.currentTimeMillis());
                                }else {
                                    //可见的
                                    if(lastVisible&&info.isVisibilityChanged()){
                                        //循环上报的
                                        if(System.currentTimeMillis()-info.getStartTime() > TrackerManager.getInstance().getConfig().getExposeDuration()){
                                            // Once past the duration, the clock restarts at the
                                            // report time and visible is stored true, so later
                                            // visible polls fall to the last branch and stay
                                            // quiet. Example with a duration of 1000: clock at 0,
                                            // report near 1200, hidden at 3000; shown again at
                                            // 5000, it reports at once because 3800 ms have passed
                                            // since the clock restarted.
                                            info.setStartTime(System.currentTimeMillis());
                                            new StringBuilder().append(" 循环曝光 ").append(info.viewRef.get().toString());
                                            if(info.getListener()!=null){
                                                info.getListener().onClicked(view);
                                            }
                                            onExpose(view.getContext(),info.getParams());
                                            info.setVisible(lastVisible);
                                        }else {
                                            // Not yet long enough: keeping visible false brings
                                            // the next visible poll back to this check.
                                            info.setVisible(false);
                                        }
                                    }else {
                                        // A view that stays visible after a report, or a hidden
                                        // view, only updates the stored state. startTime is kept,
                                        // so the wait after the view reappears counts from the
                                        // last report or clock start.
                                        info.setVisible(lastVisible);
                                    }


                                }

                            }

                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupted sleep ends the loop, and with it the thread.
                    e.printStackTrace();
                }
            }
        }).start();
    }


    public final void onExpose(Context context, HashMap<String, Object> params) {
    }

}
