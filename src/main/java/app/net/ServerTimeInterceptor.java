/*
 * Passes every request on and measures how far the server clock is from the device clock. It does
 * this while no difference is known, or once the five-minute interval has passed. The offset is
 * parsed from the response Date header, stored in the static timeDiff and pushed to the static
 * listener. The lock and sync fields are static, so all instances share one measurement. Every
 * response, synced or not, is then handed with its call to the RequestSlaListener.
 */
package app.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * @desc 统计与服务端的时间差
 **/

public class ServerTimeInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;



    /**
     * Shared by all instances; tryLock lets only one concurrent response update the offset while
     * the others skip the update.
     */
    public static ReentrantLock lock = new ReentrantLock();
    public String dateFormatPattern = "EEE, dd MMM yyyy HH:mm:ss z";
    /**
     * Locale.US lets the English day and month names of an HTTP Date header parse on any device
     * locale. SimpleDateFormat is not thread-safe, so it is used only while the lock is held.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatPattern,
            Locale.US);
    public static boolean debug = false;

    public static final String TAG = "CheckTime";

    /**
     * 5 * 60 * 1000 = 300000 ms between measurements.
     */
    public static final int SYNC_INTERVAL_MS = 5 * 60 * 1000;

    public static long lastSyncTime = System.currentTimeMillis();

    /**
     * Zero means not measured yet; an exact measured difference of zero therefore also triggers a
     * new sync on the next request.
     */
    public static int timeDiff = 0;

    public static TimeDiffListener listener;

    public RequestSlaListener callback;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public interface TimeDiffListener {
        void onTimeDiff(int diffMs);
    }

    public static void setListener(TimeDiffListener listener) {
        ServerTimeInterceptor.listener = listener;
    }

    public ServerTimeInterceptor(RequestSlaListener callback) {
        this.callback = callback;
    }

    private void reportResponse(Chain chain, Response response) {
        if(PatchProxy.proxy(new Object[]{chain, response}, this, changeQuickRedirect, false, 16973, new Class[]{Chain.class, Response.class}, void.class).isSupported){
            return;
        }
        if (callback != null) {
            callback.readBizCode(chain.call(), response);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 16972, new Class[]{Chain.class}, Response.class);
        if(result.isSupported){
            return (Response) result.result;
        }
        // Example: with lastSyncTime = T and timeDiff = -1200, a request at T + 299999 skips the
        // sync, and one at T + 300000 performs it.
        if (timeDiff == 0 || System.currentTimeMillis() - lastSyncTime >= SYNC_INTERVAL_MS) {
            Response response = chain.proceed(chain.request());
            if (lock.tryLock()) {
                // The timestamp is updated before parsing, so a failed parse still waits a full
                // interval, unless timeDiff is still zero.
                lastSyncTime = System.currentTimeMillis();
                try {
                    String serverTime = response.header("Date");
                        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                        // Server time minus device time, so a positive value means the server is
                        // ahead. Example: server 12:00:05 and device 12:00:03 give 2000. A missing
                        // Date header makes parse throw; the catch below prints it and timeDiff
                        // keeps its old value.
                        timeDiff = (int) (dateFormat.parse(serverTime).getTime()
                                - System.currentTimeMillis());
                        if (debug) {
                            String log = "timeDiffWithServer : " + timeDiff;
                        }
                    // The listener runs while the lock is held, and only after a successful parse.
                    if (listener != null) {
                        listener.onTimeDiff(timeDiff);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    lock.unlock();
                }
            }
            reportResponse(chain, response);
            return response;

        }
        else {
            Response response = chain.proceed(chain.request());
            reportResponse(chain, response);
            return response;
        }

    }
}
