package eta;

/**
 * Optimizes the ETA the passenger sees while the driver comes to pick them up: whether the remaining
 * time gets the optimized title, that title, whether optimizing is on, and the optimized time.
 */
public interface EtaOptimizeProxy {

    boolean canOptimize(float retainTime);

    boolean isEnabled();

    String formatEta(float retainTime);

    long optimize(long original);
}
