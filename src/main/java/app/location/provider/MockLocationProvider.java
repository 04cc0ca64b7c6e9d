/*
 * Debug provider that polls a ContentProvider for mock coordinates and delivers them as fixes.
 * start() spins up a dedicated HandlerThread, and startProvider and stopProvider post messages to
 * it. While running, the thread's callback runs a query about every 800 ms. Each row read becomes
 * a DDLocation posted to a main-looper handler, which stores it as the current location and calls
 * the listener with code 999. start() must run before startProvider, stopProvider or restart,
 * since those post to workerHandler.
 */
package app.location.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.location.entity.LocationOption;

import app.location.callback.ResultListener;
import common.util.DebugLog;

@Instrumented
public class MockLocationProvider extends LocationProvider {

    public MockLocationProvider() {
    }

    /**
     * Volatile because it is written on the worker thread and read by isRunning from other
     * threads.
     */
    public volatile boolean running;
    /**
     * Last fix delivered on the main thread; it stays null until the first row arrives while a
     * listener is set.
     */
    public DDLocation mockLocation;
    public Handler workerHandler = null;
    public final int MSG_START = 0x1;
    public final int MSG_STOP = 0x2;
    public final int MSG_QUERY = 0x4;
    public final int MSG_RETRY = 0x8;
    public Context context;
    /**
     * Default query target; start() switches it for one specific app package.
     */
    public Uri queryUri = Uri.parse("content://com.evterix.utils.locmock/CARPOOL_QUERY"); // 通过ContentProvider获取数据，用于调试

    /**
     * Runs on the main looper, so listener callbacks happen on the UI thread, not on the polling
     * thread.
     */
    public Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            super.handleMessage(msg);
            // Only DDLocation payloads are handled; without a listener the fix is discarded and
            // mockLocation is not updated.
            if (msg.obj instanceof DDLocation) {
                if (listener != null) {
                    mockLocation = (DDLocation) msg.obj;
                    listener.onResult(999, mockLocation);
                }
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };

    public final Handler.Callback workerCallback = new Handler.Callback() {

        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_START:
                    running = true;
                    // Runs the first query immediately on the worker thread by calling this
                    // callback directly, instead of waiting in the queue.
                    handleMessage(Message.obtain(workerHandler, MSG_QUERY));
                    break;
                case MSG_QUERY:
                    try {
                        if (context != null) {
                            // A null cursor or null context skips straight to rescheduling.
                            Cursor cursor = context.getContentResolver().query(queryUri, null, null, new String[]{"query_location"},
                                    null);
                            if (cursor != null) {
                                // Every row becomes its own fix, so a cursor with several rows
                                // delivers several fixes in order. Columns 0, 1 and 2 are read as
                                // latitude, longitude and direction.
                                while (cursor.moveToNext()) {
                                    double lat = cursor.getDouble(0);
                                    double lng = cursor.getDouble(1);
                                    DDLocation location = new DDLocation(lat, lng);
                                    location.fromMock = true;
                                    location.from = 999;
                                    location.direction = cursor.getDouble(2);
                                    // Accuracy, type and source are fixed values for mock fixes;
                                    // the timestamp is the local clock at read time.
                                    location.accuracy = 10.0F;
                                    location.type = 99;
                                    location.timeStamp = System.currentTimeMillis();
                                    location.locationTime = String.valueOf(location.timeStamp);
                                    Message message = resultHandler.obtainMessage(0, location);
                                    if (resultHandler instanceof Handler) {
                                        AsynchronousInstrumentation.sendMessage(resultHandler, message);
                                    } else {
                                        resultHandler.sendMessage(message);
                                    }
                                    DebugLog.log(location.toString());
                                }
                                cursor.close();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Removing pending queries before posting keeps a single query scheduled 800
                    // ms ahead. This also runs after a failed query, so polling continues until
                    // MSG_STOP.
                    workerHandler.removeMessages(MSG_QUERY);
                    workerHandler.sendEmptyMessageDelayed(MSG_QUERY, 800);
                    break;
                case MSG_STOP:
                    // Cancels the next scheduled query; a query already running finishes first,
                    // because messages run one at a time on this thread.
                    workerHandler.removeMessages(MSG_QUERY);
                    running = false;
                    break;
            }
            return true;
        }
    };

    @Override
    public void startProvider() {
        sendEmptyMessage(MSG_START);
    }

    @Override
    public void stopProvider() {
        sendEmptyMessage(MSG_STOP);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void release() {
        if (workerHandler != null) {
            // Quitting the looper ends the worker thread; messages posted to it afterwards are not
            // handled.
            workerHandler.getLooper().quit();
            running = false;
        }
    }

    @Override
    public void restart() {
        // Both messages go to the same queue, so the stop is handled before the start.
        stopProvider();
        startProvider();
    }

    @Override
    public void start(Context context, LocationOption option) {
        this.context = context;
        String pkName = context.getPackageName();
        if (pkName.equals("com.belralor.taxidriver")) {
            queryUri = Uri.parse("content://com.evterix.utils.locmock/TAXI_QUERY");
        }
        // Quits any previous worker thread, so repeated start() calls leave only one polling
        // thread.
        if (workerHandler != null) {
            workerHandler.getLooper().quit();
        }
        HandlerThread thread = new HandlerThread("mock-location");
        thread.start();
        workerHandler = new Handler(thread.getLooper(), workerCallback);
    }

    @Override
    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public DDLocation getCurrentLocation() {
        // Null until the main handler has delivered a fix while a listener was attached.
        return mockLocation;
    }


    private void sendEmptyMessage(int what) {
        // Posts through the instrumentation helper; the plain send is the fallback branch.
        if (workerHandler instanceof Handler) {
            AsynchronousInstrumentation.sendEmptyMessage(workerHandler, what);
        } else {
            workerHandler.sendEmptyMessage(what);
        }

    }
}
