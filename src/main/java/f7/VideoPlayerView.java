package f7;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import app.net.RestNetClient;
import okhttp3.Response;

/**
 * Uploader of the auto-tracking editor (on only when the "sp_auto_trackeredit_enable" switch is
 * 1): sends a tracked event, a tracked view's path list, or a removed tracking point to the REST
 * host, with the ddcinfo header text. Blocking: callers run it off the main thread.
 */
public class VideoPlayerView {

    public void sendTrack(String event, String header, Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("event", event);
        post("track/editor/event", params, header);
    }

    public void sendViewTrack(View view, String jsonArray, String header, Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("view", view == null ? "" : view.getClass().getName());
        params.put("paths", jsonArray);
        post("track/editor/view", params, header);
    }

    public void sendEdit(String event, String header, Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("event", event);
        post("track/editor/remove", params, header);
    }

    private void post(String path, Map<String, String> params, String header) {
        params.put("ddcinfo", header == null ? "" : header);
        Response response = RestNetClient.getInstance().postSync(path, params);
        if (response != null) {
            response.close();
        }
    }
}
