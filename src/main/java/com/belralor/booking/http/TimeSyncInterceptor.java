/*
 * Estimates the offset between the server clock and the device clock from the response's Date
 * header. The calibration state is static and shared by every instance: the offset, the time of
 * the last attempt, and a lock. Each call proceeds with the request first. It recalibrates only
 * when the offset is zero or at least five minutes old, then hands the call and response to the
 * HttpTimingListener.
 */
package com.belralor.booking.http;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Interceptor;
import okhttp3.Response;

public class TimeSyncInterceptor implements Interceptor {
    public HttpTimingListener eventListener;
    public static ReentrantLock lock = new ReentrantLock();
    public static boolean D = false;
    public static final String TAG = "CheckTime";

    public static void setDebug( boolean isDebug ){
        D = isDebug;
    }

    public interface TimeDiffListener {
        void onTimeDiffChanged( int timeDiff );
    }

    public static TimeDiffListener timeDiffListener;

    public static void setTimeDiffListener(TimeDiffListener listener) {
        timeDiffListener = listener;
    }
    
    public TimeSyncInterceptor(HttpTimingListener eventListener) {
        super();
        this.eventListener = eventListener;
    }

    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    public static final int OUT_TIME = 5 * 60 * 1000;
    public static long lastTimeMillis = System.currentTimeMillis();

    /**
     * Holds server time minus device time, in milliseconds. A value of 0 also means not yet
     * calibrated, so a true zero offset recalibrates on every call.
     */
    public static int timeDiffWithServer = 0;

    public String pattern = "EEE, dd MMM yyyy HH:mm:ss z";
    public SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.US);


    public final void notifyEventListener(Interceptor.Chain chain, Response response) {
        if (this.eventListener != null) {
            this.eventListener.responseBodyContent(
                    chain.call(),
                    response
            );
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        // 五分钟内已校准过则直接放行
        if (timeDiffWithServer != 0 && System.currentTimeMillis() - lastTimeMillis < OUT_TIME) {
            Response response = chain.proceed(chain.request());
            notifyEventListener(chain, response);
            return response;
        }

        Response response = chain.proceed(chain.request());


        // tryLock lets one thread recalibrate while concurrent calls skip the step. It also limits
        // the SimpleDateFormat, which is not thread-safe, to one user at a time.
        if (lock.tryLock()) {
            // The time is stamped before parsing, so a failed parse still counts as an attempt.
            // With the offset still 0, though, the next call tries again.
            lastTimeMillis = System.currentTimeMillis();
            try {
                String date = response.header("Date");
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                // For example, a Date header three seconds ahead of the device gives 3000. A
                // missing header or unparsable date throws, which is caught and printed, and the
                // old offset is kept.
                timeDiffWithServer = (int) ((dateFormat.parse(date)).getTime() - System.currentTimeMillis());
                if ( D ) {
                    String message = "timeDiffWithServer : " + timeDiffWithServer;
                }
                if (null != timeDiffListener) {
                    timeDiffListener.onTimeDiffChanged( timeDiffWithServer );
                }
            } catch (Exception localException) {
                localException.printStackTrace();
            }finally {
                lock.unlock();
            }
        }

        notifyEventListener(chain, response);
        return response;
    }

}
