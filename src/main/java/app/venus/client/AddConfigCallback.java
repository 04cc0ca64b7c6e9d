/*
 * Turns the outcome of an add request sent by VenusConfigClient.uploadStatData into a toast. The
 * HTTP layer calls one of the four ResponseCallback methods, and each picks an AddConfig toast
 * Runnable and posts it to the client's main-thread handler. The toast is therefore built on the
 * UI thread whichever thread the callback runs on. Each toast holds this callback to reach its
 * Context, and the message toast also reads the client's shared errorMessage. When mainHandler is
 * null, nothing is shown.
 */
package app.venus.client;

import android.content.Context;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;

import org.json.JSONException;
import org.json.JSONObject;

import map.callback2.ResponseCallback;

@Instrumented
public class AddConfigCallback implements ResponseCallback {
    /**
     * Supplies the mainHandler that every toast is posted to, and the errorMessage that carries
     * the server message to AddConfigMessageToast.
     */
    public final VenusConfigClient client;
    /**
     * The toasts are created with this Context, and it stays referenced while this callback or any
     * posted toast is alive.
     */
    public final Context context;

    public AddConfigCallback(VenusConfigClient client, Context context) {
        this.client = client;
        this.context = context;
    }

    @Override
    public void onStart() {
        // Posts the server-error toast as soon as the request starts, before any response arrives.
        if (VenusConfigClient.getMainHandler(client) != null) {
            AsynchronousInstrumentation.handlerPost(VenusConfigClient.getMainHandler(client), new AddConfigServerErrorToast(this));
        }
    }

    @Override
    public void onError() {
        if (VenusConfigClient.getMainHandler(client) != null) {
            AsynchronousInstrumentation.handlerPost(VenusConfigClient.getMainHandler(client), new AddConfigRequestErrorToast(this));
        }
    }

    @Override
    public void onFail() {
        if (VenusConfigClient.getMainHandler(client) != null) {
            AsynchronousInstrumentation.handlerPost(VenusConfigClient.getMainHandler(client), new AddConfigFailToast(this));
        }
    }

    @Override
    public void onResponse(String s) {
        // A null or empty body counts as a failure without parsing, and the null toast shows the
        // same text as the fail toast.
        if (s == null || s.equals("")) {
            if (VenusConfigClient.getMainHandler(client) != null) {
                AsynchronousInstrumentation.handlerPost(VenusConfigClient.getMainHandler(client), new AddConfigNullToast(this));
            }
        } else {
            try {
                JSONObject json = new JSONObject(s);
                // Code 0 means success. A body that is not a JSON object, or a missing code,
                // throws JSONException. So does a missing message. The exception is logged
                // and the failure toast is shown.
                if (json.getInt("code") == 0) {
                    if (VenusConfigClient.getMainHandler(client) != null) {
                        AsynchronousInstrumentation.handlerPost(VenusConfigClient.getMainHandler(client), new AddConfigSuccessToast(this));
                    }
                } else {
                    // A non-empty message is stored on the shared client so the posted toast can
                    // read it. An empty message shows the failure toast instead.
                    if (json.getString("message") != null && !json.getString("message").equals("")) {
                        // The toast reads this field only when it runs, so a response handled in
                        // between by another callback on the same client can change the text
                        // shown.
                        client.errorMessage = json.getString("message");
                        if (VenusConfigClient.getMainHandler(client) != null) {
                            AsynchronousInstrumentation.handlerPost(VenusConfigClient.getMainHandler(client), new AddConfigMessageToast(this));
                        }
                    } else if (VenusConfigClient.getMainHandler(client) != null) {
                        AsynchronousInstrumentation.handlerPost(VenusConfigClient.getMainHandler(client), new AddConfigFailToast(this));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (VenusConfigClient.getMainHandler(client) != null) {
                    AsynchronousInstrumentation.handlerPost(VenusConfigClient.getMainHandler(client), new AddConfigFailToast(this));
                }
            }
        }
    }
}
