/*
 * Sends show-calendar requests for a time range through the shared network proxy and reports the
 * outcome to one callback. A fresh ShowCalendarRequestBuilder builds each request. Both success
 * and failure end in callback.onData, so callers tell them apart by the content they receive.
 */
package com.ixvovo.openadsdk.calendar;

import android.content.Context;

import com.ixvovo.openadsdk.d.e_2;
import com.ixvovo.openadsdk.f.a_2;
import com.ixvovo.openadsdk.net.b_2;
import com.ixvovo.openadsdk.net.d_2;
import com.ixvovo.openadsdk.proxy.InsightProxy;

public class ShowCalendarManager {

    private static final String TAG = "ShowCalendarManager";

    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static final ShowCalendarManager mInstance = new ShowCalendarManager();

    private ShowCalendarManager() {
    }

    private b_2 createAdNetworkOption(Context context, ShowCalendarParam param) {
        b_2 option = new ShowCalendarRequestBuilder().buildRequest(context, param);
        return option;
    }

    public static ShowCalendarManager getInstance() {
        return mInstance;
    }

    public void requestShowCalendars(Context context, long startTime, long endTime,
                                     ShowCalendarCallback callback) {
        a_2.a(TAG, "requestShowCalendars startTime = " + startTime + " , endTime = "
                + endTime);
        ShowCalendarParam param = new ShowCalendarParam();
        param.setStartTime(startTime);
        param.setEndTime(endTime);
        // The times are passed on unchanged, and the builder sends them as start_date and
        // end_date.
        this.requestShowCalendars(context, param, callback);
    }

    public void requestShowCalendars(Context context, ShowCalendarParam param,
                                     ShowCalendarCallback callback) {
        // A new builder per call keeps each request's header map separate.
        b_2 option = createAdNetworkOption(context, param);
        d_2 requestListener =
                new d_2() {
                    @Override
                    public void a(com.ixvovo.openadsdk.net.a_2 result) {
                        a_2.a(TAG, "requestShowCalendars onSuccess ...");
                        // A null callback is allowed; the outcome is then only logged.
                        if (callback != null) {
                            callback.onData(result.a());
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        a_2.b(TAG, "requestShowCalendars onFailed ... errorCode : " + errorCode
                                + " , msg : " + msg);
                        // On failure the callback gets response.a() after success false, the
                        // message and the error code are put into response.
                        e_2 response = new e_2();
                        response.put("success", false);
                        response.put("msg", msg);
                        response.put("msg_code", errorCode);
                        if (callback != null) {
                            callback.onData(response.a());
                        }
                    }
                };
        InsightProxy.getInstance().getNetworkProxy().a(option, requestListener);
    }
}
