/*
 * Requests a collection, sleeps GC_WAIT_MS (500 ms) so it can run, then requests pending
 * finalizers; an interrupt re-sets the thread's flag.
 */
package app.leak;

public class GcTrigger {
    public void triggerGc() {
        System.gc();
        waitForGc();
        System.runFinalization();
    }

    public void waitForGc() {
        try {
            Thread.sleep(LeakTracker.GC_WAIT_MS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }
}
