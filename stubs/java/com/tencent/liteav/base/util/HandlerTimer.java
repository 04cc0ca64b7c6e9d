// Stand-in for the LiteAV SDK's com.tencent.liteav.base.util.HandlerTimer (not in the served LiteAVSDK_TRTC 13.2 aar):
// a repeating timer on a looper that calls TimeoutListener.onTimeout; members the tree calls only.
package com.tencent.liteav.base.util;

import android.os.Handler;
import android.os.Looper;

public class HandlerTimer {
    public interface TimeoutListener {
        void onTimeout();
    }

    private final Handler handler;
    private final TimeoutListener listener;
    private int interval;
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            listener.onTimeout();
            if (running && interval > 0) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public HandlerTimer(Looper looper, TimeoutListener listener) {
        this.handler = new Handler(looper);
        this.listener = listener;
    }

    public void start(int delay, int interval) {
        stop();
        this.interval = interval;
        this.running = true;
        handler.postDelayed(tick, delay);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
