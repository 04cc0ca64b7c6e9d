/*
 * Interface that hands out an Executor for callers to run work on.
 */
package app.core.net;

import java.util.concurrent.Executor;

public interface ExecutorProvider {
    Executor getExecutor();
}
