// Stand-in for DoraemonKit's main-thread block monitor (the debug kit, not served by Maven
// Central), switched from the developer menu. Without the kit no blocks are recorded; only the
// switch state is kept.
package weaknet;

import java.util.ArrayList;
import java.util.List;

import blockinfo.BlockInfo;

public final class WeakNetMonitor {

    private static final WeakNetMonitor INSTANCE = new WeakNetMonitor();

    private boolean enabled;

    public static WeakNetMonitor getInstance() {
        return INSTANCE;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    /**
     * The recorded blocks, newest first; always empty here.
     */
    public List<BlockInfo> getBlockInfoList() {
        return new ArrayList<>();
    }
}
