/*
 * Compresses, encrypts and posts one string payload to a URL with the given headers, running as a
 * Runnable through BaseTask. execute stops quietly if encryption yields null; otherwise it hands
 * the bytes to HttpUploader with a callback that parses the reply as JSON. toJsonArray and
 * createHeaders are helpers that execute does not call.
 */
package app.task2;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import login.callback.ResponseCallback;
import event.TrackerEvent;
import util.CompressUtils;
import util.CryptoUtils;
import util.HttpUploader;

/**
 * 上报任务
 */

public class ReportTask extends BaseTask {
    public Context context;
    public String url;
    public Map<String, String> headers;
    public String content;

    public ReportTask(Context context, String url, Map<String, String> headers, String content) {
        this.context = context;
        this.url = url;
        this.content = content;
        this.headers = headers;
    }

    @Override
    public void execute() {
        // Compression runs first and encryption second; the encrypted bytes are what gets posted.
        byte[] data = CryptoUtils.encrypt(CompressUtils.compress(content), "YOUR_ENCRYPTION_KEY");
        // A null from encrypt ends the task with nothing sent.
        if (data == null) {
            return;
        }
        HttpUploader.upload(url, headers, data,
                new ResponseCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            jsonObject.optInt("code");
                        } catch (JSONException e) {
                            // A reply that is not a JSON object is only printed; the task has no
                            // further steps.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    /**
     * 将List<TrackerEvent> 转成 JSONArray String
     */
    public final String toJsonArray(List<TrackerEvent> list) {
        // Null events are skipped, so an empty list gives "[]".
        JSONArray eventArray = new JSONArray();
        for (TrackerEvent event : list) {
            if (event != null) {
                eventArray.put(event.toJsonObject());
            }
        }
        return eventArray.toString();
    }

    /**
     * 创建请求头
     */
    public final Map<String, String> createHeaders(String baseInfo) {
        Map<String, String> headers = new HashMap<>();
        return headers;
    }
}
