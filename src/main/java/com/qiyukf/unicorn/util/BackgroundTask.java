/*
 * Gives AsyncTask-like behaviour built on Handler posts: doInBackground runs on a worker handler,
 * then its result goes to onPostExecute through the UI handler. The worker handler is resolved
 * once, at construction, from the given thread name through ThreadHelper, and the UI handler is
 * taken from ThreadHelper when the field is initialised.
 */
package com.qiyukf.unicorn.util;

import android.os.Handler;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;

@Instrumented
public abstract class BackgroundTask<Param,Result> {

    public static final String HTTP_TAG = "Unicorn-HTTP";

    public Handler executorHandler;
    public Handler uiHandler = ThreadHelper.getUiHandler();

    /**
     * Runs on the worker handler's thread. Whatever it returns, including null, is passed
     * unchanged to onPostExecute.
     */
    public abstract Result doInBackground(Param... params);

    /**
     * Does nothing by default. Override it to consume the result on the UI handler's thread.
     */
    public void onPostExecute(Result result) {
    }

    public BackgroundTask(String threadName) {
        executorHandler = ThreadHelper.getInstance().getHandler(threadName);
    }

    /**
     * Each call posts a new runnable, so one task object can be executed more than once.
     * onPostExecute is queued only after doInBackground returns, and if doInBackground throws,
     * nothing is posted.
     */
    public void execute(final Param... params) {
        Handler executorHandler = this.executorHandler;
        Runnable backgroundRunnable = new Runnable() {
            @Override
            public void run() {
                Result result = doInBackground(params);
                Handler uiHandler = BackgroundTask.this.uiHandler;
                Runnable postRunnable = new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                };
                // Posting goes through the Bonree agent so the task is traced
                if (!(uiHandler instanceof Handler)) {
                    uiHandler.post(postRunnable);
                } else {
                    AsynchronousInstrumentation.handlerPost(uiHandler, postRunnable);
                }
            }
        };
        if (!(executorHandler instanceof Handler)) {
            executorHandler.post(backgroundRunnable);
        } else {
            AsynchronousInstrumentation.handlerPost(executorHandler, backgroundRunnable);
        }
    }
}
