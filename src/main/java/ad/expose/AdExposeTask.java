/*
 * Polls registered ad views on one background thread every pollIntervalMs and decides when each
 * view counts as exposed, using the tracker config's visible ratio, expose-once flag and exposure
 * duration. Each constructor call puts one AdExposeRecord into the static tasks map, keyed by view
 * class name and identity hash. The first registration starts the poller, and a window-detach
 * listener removes the record again. On an exposure the record's listener receives onClicked and
 * onExpose receives the params.
 */
package ad.expose;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.evterix.tracker.core.TrackerManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 埋点上报
 */
@Instrumented
public class AdExposeTask {
    public static final String TAG = "AdExposeTask";
    // 单位毫秒
    public static int pollIntervalMs = 200;
    public static boolean started = false;

    /**
     * The constructor, the detach listeners and the poller thread all share this map; its key-set
     * iteration tolerates removals made during a poll.
     */
    public static ConcurrentHashMap<String, AdExposeRecord> tasks = new ConcurrentHashMap<>();


    /**
     * Constructing the object is itself the registration, and the instance is not kept. A null
     * view, or a view whose key already has a record, is ignored, so repeated calls for a bound
     * view keep the first params and listener.
     */
    public AdExposeTask(final View itemView, final HashMap<String, Object> params, final AdExposeListener listener) {
        if(itemView == null){
            return;
        }
        String viewKey = buildKey(itemView);
        if(tasks.containsKey(viewKey)){
            return;
        }
        // Window attach listeners need API 18; on older versions nothing removes the record on
        // detach.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            itemView.getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                @Override
                public void onWindowAttached() {
                }

                @Override
                public void onWindowDetached() {
                    itemView.getViewTreeObserver().removeOnWindowAttachListener(this);
                    tasks.remove(buildKey(itemView));
                }
            });
        }
        AdExposeRecord task = new AdExposeRecord();
        task.setViewRef(new WeakReference<View>(itemView));
        task.setParams(params);
        task.setListener(listener);
        tasks.put(viewKey, task);
        // Only the first registration starts the single poller thread; later registrations only
        // add to the map.
        if (!started) {
            startPolling();
            started = true;
        }
    }

    private String buildKey(View view) {
        String key = "";
        if (view == null) {
            return key;
        }
        // Example: a FrameLayout whose identity hash is 12345 gets the key FrameLayout12345, so
        // keys depend on the instance, not on equals.
        key = view.getClass().getSimpleName() + System.identityHashCode(view);
        return key;
    }

    private void startPolling() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass sleeps first, so a new record is checked up to pollIntervalMs after it
                // is registered.
                while (true) {
                    try {
                        Thread.sleep(pollIntervalMs);
                        Set<String> taskIds = tasks.keySet();
                        for (String id : taskIds) {
                            AdExposeRecord task = tasks.get(id);
                            if (task == null) {
                                continue;
                            }
                            WeakReference<View> viewRef = task.getViewRef();
                            // Records whose view was garbage-collected are skipped; only the
                            // detach listener removes them from the map.
                            if (viewRef == null || viewRef.get() == null) {
                                continue;
                            }
                            View view = viewRef.get();
                            boolean visible = false;
                            // true 时只曝光一次，false 时可见期间按时长循环曝光
                            if(TrackerManager.getInstance().getConfig().isExposeOnce()){
                                visible = ViewVisibilityUtils.isViewDisplayed(view);
                                // reported is never cleared, so in this mode a record reports at
                                // most once for as long as it stays in the map.
                                if(!task.isReported()){
                                    if(visible){
                                        // 不需要检查N秒之后的时间
                                        if (TrackerManager.getInstance().getConfig().getExposeDuration() == 0){
                                            // With a duration of 0, the first poll that finds the
                                            // view displayed reports it.
                                            task.setExposed(true);
                                            task.setReported(true);
                                            if (task.getListener() != null) {
                                                task.getListener().onClicked(view);
                                            }
                                            onExpose(view.getContext(), task.getParams());
                                        }else {
                                            // 需要检查N秒之后的时间
                                            if (task.getExposeStartTime() == 0) {
                                                // The first displayed poll only starts the timer,
                                                // and a report needs elapsed time strictly above the
                                                // duration: with 1000 ms and 200 ms polls, the
                                                // report comes on the seventh displayed poll, 1200
                                                // ms after the first.
                                                task.setExposeStartTime(System.currentTimeMillis());
                                            } else {
                                                if ((System.currentTimeMillis() - task.getExposeStartTime()) > TrackerManager.getInstance().getConfig().getExposeDuration()) {
                                                    task.setExposed(true);
                                                    task.setReported(true);
                                                    String viewInfo = " 单次曝光 " + task.viewRef.get().toString();
                                                    if (task.getListener() != null) {
                                                        task.getListener().onClicked(view);
                                                    }
                                                    onExpose(view.getContext(), task.getParams());
                                                }
                                            }
                                        }

                                    }else {
                                        // Leaving view before the duration resets the timer, so
                                        // the duration has to be met in one unbroken displayed
                                        // stretch.
                                        task.setExposeStartTime(0);
                                    }
                                }
                            }else {
                                // 检查可见性变化
                                visible = ViewVisibilityUtils.isViewDisplayed(view);
                                // Marks a change: this is true when the view is displayed now but
                                // was not exposed, or is hidden now but was exposed.
                                task.setVisible(visible != task.isExposed());
                                // 不需要检查N秒之后的时间
                                if(TrackerManager.getInstance().getConfig().getExposeDuration() == 0){
                                    // Reports only on the poll where the view turns displayed
                                    // while exposed was false; exposed then follows visibility, so
                                    // a view that stays displayed is reported once per visible
                                    // stretch.
                                    if (visible && task.isVisible()) {
                                        String viewInfo = " 多长曝光" + view.toString() ;
                                        if (task.getListener() != null) {
                                            task.getListener().onClicked(view);
                                        }
                                        onExpose(view.getContext(), task.getParams());
                                    }
                                    task.setExposed(visible);
                                }else {
                                    // 需要检查N秒之后的时间
                                    if(visible && task.getExposeStartTime()==0){//View可见
                                        // Starts the timer on the first displayed poll; this
                                        // branch never clears the start time afterwards, so it
                                        // keeps the time of the last start or report.
                                        task.setExposed(false);
                                        task.setExposeStartTime(System.currentTimeMillis());
                                    }else if(visible && task.isVisible()){
                                        // With a 1000 ms duration and 200 ms polls, a view first
                                        // seen at t=0 is reported at t=1200; the timer restarts at
                                        // that moment and exposed becomes true.
                                        if ((System.currentTimeMillis() - task.getExposeStartTime()) > TrackerManager.getInstance().getConfig().getExposeDuration()) {
                                            task.setExposeStartTime(System.currentTimeMillis());
                                            String viewInfo = " 循环曝光 " + task.viewRef.get().toString();
                                            if (task.getListener() != null) {
                                                task.getListener().onClicked(view);
                                            }
                                            onExpose(view.getContext(), task.getParams());
                                            task.setExposed(visible);
                                        }else {
                                            // 时长未到，继续等待
                                            task.setExposed(false);
                                        }
                                    }else {
                                        // Reached when the view is hidden, or displayed with
                                        // exposed already true. After a report, a view that stays
                                        // displayed is not reported again until it is hidden and
                                        // shown, and because the timer was kept, that next report
                                        // can come on the first displayed poll once the duration
                                        // has passed since the last one.
                                        task.setExposed(visible);
                                    }
                                }
                            }

                        }
                    } catch (InterruptedException e) {
                        // Interruption ends the loop and the thread; started stays true, so later
                        // registrations do not start a new poller.
                        e.printStackTrace();
                        break;
                    }

                }
            }
        });
        AsynchronousInstrumentation.threadStart(thread);
    }

    private void onExpose(Context context, HashMap<String, Object> values) {

    }
}
