/*
 * Turns the outcome of VenusConfigClient.updateAppTrack into a toast. Each of the four
 * ResponseCallback methods selects an UpdateTrack toast Runnable and posts it to the client's main
 * handler, so the Toast is built on the UI thread whatever thread the callback runs on. onResponse
 * parses the body as JSON and picks success, the server message or failure. The message travels
 * through the client's shared errorMessage field, and when mainHandler is null nothing is posted.
 */
package app.venus.client;

import android.content.Context;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;

import org.json.JSONException;
import org.json.JSONObject;

import map.callback2.ResponseCallback;

@Instrumented
public class UpdateTrackCallback implements ResponseCallback {
    public final VenusConfigClient client;
    /**
     * The posted toasts reach this Context through the callback, so it stays referenced while any
     * of them is queued.
     */
    public final Context context;

    public UpdateTrackCallback(VenusConfigClient client, Context context) {
        this.client = client;
        this.context = context;
    }

    @Override
    public void onStart() {
        // Posts the server-error toast when the request starts, before the outcome is known.
        if (VenusConfigClient.getMainHandler(client) != null) {
            AsynchronousInstrumentation.handlerPost(VenusConfigClient.getMainHandler(client), new UpdateTrackServerErrorToast(this));
        }
    }

    @Override
    public void onError() {
        if (VenusConfigClient.getMainHandler(client) != null) {
            AsynchronousInstrumentation.handlerPost(VenusConfigClient.getMainHandler(client), new UpdateTrackRequestErrorToast(this));
        }
    }

    @Override
    public void onFail() {
        if (VenusConfigClient.getMainHandler(client) != null) {
            AsynchronousInstrumentation.handlerPost(VenusConfigClient.getMainHandler(client), new UpdateTrackFailToast(this));
        }
    }

    @Override
    public void onResponse(String s) {
        // Null or empty bodies skip parsing and show the null toast, whose text matches
        // UpdateTrackFailToast.
        if (s == null || s.equals("")) {
            if (VenusConfigClient.getMainHandler(client) != null) {
                AsynchronousInstrumentation.handlerPost(VenusConfigClient.getMainHandler(client), new UpdateTrackNullToast(this));
            }
        } else {
            try {
                JSONObject json = new JSONObject(s);
                // Code 0 means success. A body that is not a JSON object, or a missing code or
                // message, throws JSONException. The exception is logged and the failure toast is
                // shown.
                if (json.getInt("code") == 0) {
                    if (VenusConfigClient.getMainHandler(client) != null) {
                        AsynchronousInstrumentation.handlerPost(VenusConfigClient.getMainHandler(client), new UpdateTrackSuccessToast(this));
                    }
                } else {
                    // Stores a non-empty message on the shared client for the toast to read.
                    // An empty message shows the failure toast instead.
                    if (json.getString("message") != null && !json.getString("message").equals("")) {
                        // Written before posting, because the message toast reads this field when
                        // it runs rather than now; a response handled in between by another
                        // callback on this client can overwrite it.
                        client.errorMessage = json.getString("message");
                        if (VenusConfigClient.getMainHandler(client) != null) {
                            AsynchronousInstrumentation.handlerPost(VenusConfigClient.getMainHandler(client), new UpdateTrackMessageToast(this));
                        }
                    } else if (VenusConfigClient.getMainHandler(client) != null) {
                        AsynchronousInstrumentation.handlerPost(VenusConfigClient.getMainHandler(client), new UpdateTrackFailToast(this));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (VenusConfigClient.getMainHandler(client) != null) {
                    AsynchronousInstrumentation.handlerPost(VenusConfigClient.getMainHandler(client), new UpdateTrackFailToast(this));
                }
            }
        }
    }
}
