/*
 * Forwards the result of reading a captured response body to the monitor. On success, the bytes go
 * to onBodyCaptured together with the request id and its record. On failure, only the id and the
 * exception's text go to onBodyError.
 */
package app.develop.netutil;

import com.belralor.booking.setting.develop.networkdata.NetworkRecord;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ResponseCaptureCallback implements ResultCallback {

    public final HttpTrafficMonitor monitor;
    public final int requestId;
    public NetworkRecord record;

    public ResponseCaptureCallback(HttpTrafficMonitor monitor, int requestId, NetworkRecord record) {
        this.monitor = monitor;
        this.requestId = requestId;
        this.record = record;
    }

    @Override
    public void onSuccess(ByteArrayOutputStream os) {
        monitor.onBodyCaptured(requestId, record, os);
    }

    @Override
    public void onFailure(IOException e) {
        monitor.onBodyError(requestId, e.toString());
    }

}
