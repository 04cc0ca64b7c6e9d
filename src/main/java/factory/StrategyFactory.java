/*
 * Creates a new PerfJob for a type code: 1 gives FpsJob, 2 gives ModeTwo, 3 gives MemJob, and any
 * other code gives null.
 */
package factory;

import androidx.annotation.Nullable;

import app.perf2.FpsJob;
import app.perf2.MemJob;
import app.perf2.ModeTwo;
import app.perf2.PerfJob;

public class StrategyFactory {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    /**
     * Each call returns a fresh instance, and callers must handle null for unknown codes such as
     * 0.
     */
    @Nullable
    public static PerfJob createStrategy(int type) {
        switch (type) {
            case TYPE_ONE:
                return new FpsJob();
            case TYPE_TWO:
                return new ModeTwo();
            case TYPE_THREE:
                return new MemJob();
            default:
                return null;
        }
    }
}
