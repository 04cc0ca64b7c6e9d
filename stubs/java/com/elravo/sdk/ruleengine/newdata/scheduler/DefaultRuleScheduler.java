// Stand-in for the Noah (UC Huichuan) ad SDK (not on Maven Central): runs a slot's save task on a
// background thread; a task already waiting for the same request id is not queued again.
package com.elravo.sdk.ruleengine.newdata.scheduler;

import com.elravo.common.ThreadManager;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultRuleScheduler implements RuleScheduler {
    private final Set<String> pending = ConcurrentHashMap.newKeySet();

    @Override
    public void schedule(String requestId, int priority, Runnable task) {
        if (!pending.add(requestId)) {
            return;
        }
        ThreadManager.post(1, () -> {
            pending.remove(requestId);
            task.run();
        });
    }
}
