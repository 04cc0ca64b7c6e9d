package app.leak;

public class MemoryCleaner {

    public void runGcAndFinalize() {
        System.gc();
        // Waits GC_WAIT_MS, 500 ms by default, between requesting GC and running finalizers.
        sleepAfterGc();
        System.runFinalization();
    }


    public void sleepAfterGc() {
        try {
            Thread.sleep(LeakTracker.GC_WAIT_MS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

}
