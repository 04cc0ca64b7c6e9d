package com.evterix.tracker.task;

import android.content.Context;

import app.upload.task.BaseTask;
import event.TrackerEvent;
import tracker.core.TrackerBuffer;

/**
 * Adds one event to the tracker's buffer of its priority (a null event only lets the buffers flush
 * when due). Runs on the tracker's serial executor.
 */
public class AddTask extends BaseTask {

    public Context context;
    public TrackerEvent event;
    public int type;

    public AddTask(Context context, TrackerEvent event, int type) {
        this.context = context;
        this.event = event;
        this.type = type;
    }

    @Override
    public void handleTask() {
        TrackerBuffer.addRecord(context, event, type);
    }
}
