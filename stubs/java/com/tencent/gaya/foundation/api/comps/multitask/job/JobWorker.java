package com.tencent.gaya.foundation.api.comps.multitask.job;

/**
 * Stand-in for the Tencent gaya foundation job worker (not served by Maven Central): the kinds of
 * worker a job can be posted to.
 */
public class JobWorker {
    public enum Type {
        Single, Concurrent, HighlyConcurrent
    }
}
