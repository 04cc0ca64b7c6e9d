package com.tencent.gaya.foundation.api.comps.multitask;

import com.tencent.gaya.foundation.api.comps.multitask.job.Job;

/**
 * Stand-in for the Tencent gaya foundation job system (not served by Maven Central): wraps work
 * into jobs that are then posted to a worker.
 */
public interface SDKJobs {
    Job newJob(Runnable runnable);
}
