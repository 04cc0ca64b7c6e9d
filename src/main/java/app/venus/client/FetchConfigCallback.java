/*
 * Reports the result of fetching the app's track configs through a toast. onResponse first hands
 * the raw body, even a null or empty one, to CydeZaCore.setConfig. It then posts a FetchConfig
 * toast Runnable to the client's main handler: success for code 0, the server message when one is
 * given, and failure otherwise. onStart, onError and onFail do nothing, so a request that never
 * yields a response shows no toast.
 */
package app.venus.client;

import android.content.Context;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;

import org.json.JSONException;
import org.json.JSONObject;

import app.cydeza.CydeZaCore;

import map.callback2.ResponseCallback;

@Instrumented
public class FetchConfigCallback implements ResponseCallback {
    /**
     * Supplies mainHandler for posting, and errorMessage for FetchConfigMessageToast to read
     * later.
     */
    public final VenusConfigClient client;
    public final Context context;

    public FetchConfigCallback(VenusConfigClient client, Context context) {
        this.client = client;
        this.context = context;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResponse(String s) {
        // This runs before the null check, so CydeZaCore receives the body exactly as returned,
        // including an empty or non-zero-code one.
        CydeZaCore.setConfig(s);
        if (s == null || s.equals("")) {
            if (VenusConfigClient.getMainHandler(client) != null) {
                AsynchronousInstrumentation.handlerPost(VenusConfigClient.getMainHandler(client), new FetchConfigFailToast(this));
            }
        } else {
            try {
                JSONObject json = new JSONObject(s);
                // Code 0 means success. Any JSONException, including one from a missing message,
                // is logged and the failure toast is shown. An empty message shows it as well.
                if (json.getInt("code") == 0) {
                    if (VenusConfigClient.getMainHandler(client) != null) {
                        AsynchronousInstrumentation.handlerPost(VenusConfigClient.getMainHandler(client), new FetchConfigSuccessToast(this));
                    }
                } else {
                    if (json.getString("message") != null && !json.getString("message").equals("")) {
                        // The toast reads this field only when it runs, so a later response
                        // handled through the same client can replace the text first.
                        client.errorMessage = json.getString("message");
                        if (VenusConfigClient.getMainHandler(client) != null) {
                            AsynchronousInstrumentation.handlerPost(VenusConfigClient.getMainHandler(client), new FetchConfigMessageToast(this));
                        }
                    } else if (VenusConfigClient.getMainHandler(client) != null) {
                        AsynchronousInstrumentation.handlerPost(VenusConfigClient.getMainHandler(client), new FetchConfigFailToast(this));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (VenusConfigClient.getMainHandler(client) != null) {
                    AsynchronousInstrumentation.handlerPost(VenusConfigClient.getMainHandler(client), new FetchConfigFailToast(this));
                }
            }
        }
    }

    @Override
    public void onError() {
    }

    @Override
    public void onFail() {
    }
}
