package app.launch.step;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.task.BaseTask;
import app.push.util.PushLog;

public class LaunchStep extends BaseTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "AbsTask";

    public void logInfo(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 14149, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Messages are prefixed with the runtime class name, for example "UpgradeLaunchStep :
        // start run".
        PushLog.log(TAG, getClass().getSimpleName() + " : " + message);
    }

    public void logWarning(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 14150, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        PushLog.logTagged(TAG, getClass().getSimpleName() + " : " + message);
    }

    /**
     * The step's work; the registry starts it through onStart.
     */
    @Override
    public void onStart() {
        run2();
    }

    /**
     * True while the step may still show something: the host is alive and in the step's business.
     */
    public boolean isActive() {
        return canRun();
    }

    /**
     * Ends the step with no data for the next ones.
     */
    public void finish() {
        finishWithoutData();
    }

    /**
     * Steps of one group replace each other in the registry; the group is the page tag.
     */
    public String getGroupName() {
        return getTag();
    }

    @Override
    public String getPageTag() {
        return getGroupName();
    }

    public void run2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14147, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Subclasses call super.run2() first so each step logs its start.
        logInfo("start run");
    }

    /**
     * This tracks only the host activity: it is true once the activity is finishing or destroyed,
     * not once the step has called finish.
     */
    public boolean isFinished() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14148, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : this.activity.isFinishing() || this.activity.isDestroyed();
    }
}
