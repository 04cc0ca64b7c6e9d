// Stand-in for DoraemonKit's BlockInfo (the debug kit's main-thread block record, not served by
// Maven Central): which message blocked the main thread, for how long, and when.
package blockinfo;

public class BlockInfo {

    public String name;
    public long durationMs;
    /** Epoch milliseconds when the block was seen. */
    public long timestamp;
}
