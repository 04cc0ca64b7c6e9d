// Stand-in for the Noah (UC Huichuan) ad SDK (not on Maven Central): runs a slot's save task, once per
// request id at a time.
package com.elravo.sdk.ruleengine.newdata.scheduler;

public interface RuleScheduler {
    void schedule(String requestId, int priority, Runnable task);
}
