package com.tencent.gaya.foundation.api.comps.multitask.job;

/**
 * Stand-in for the Tencent gaya foundation job (not served by Maven Central): a unit of work run
 * by the worker it is posted to.
 */
public interface Job {
    void postTo(JobWorker.Type type);
}
