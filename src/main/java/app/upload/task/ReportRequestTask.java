/*
 * Sends one prepared string as a single request. handleTask gzips the payload, encrypts the
 * compressed bytes and posts them with HttpUploader to the stored url, using the caller's headers.
 * The constructor sets the four fields, and handleTask reads them. Nothing is queried, retried or
 * deleted here.
 */
package app.upload.task;

import android.content.Context;

import map.callback2.ResponseCallback;
import event.TrackerEvent;
import app.net.upload.Encryptor;
import app.net.upload.GzipUtils;
import app.net.upload.HttpUploader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportRequestTask extends BaseTask {
    public Context context;
    public String url;
    public Map<String, String> headers;
    public String payload;

    /**
     * Values are stored as given and only read when handleTask runs, not at construction.
     */
    public ReportRequestTask(Context context, String url, Map<String, String> headers, String payload) {
        this.context = context;
        this.url = url;
        this.payload = payload;
        this.headers = headers;
    }

    @Override
    public void handleTask() {
        // 压缩数据
        byte[] compressedPayload = GzipUtils.gzip(payload);
        // 加密数据
        byte[] encryptPayload = Encryptor.encrypt(compressedPayload, "ENCRYPTION_KEY_PLACEHOLDER");
        // If encryption fails, the task ends without sending a request and nothing is retried
        // here.
        if (null == encryptPayload) {
            return;
        }

        HttpUploader.post(url, headers, encryptPayload, new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(String response) {
                // A body that is not valid JSON only prints a stack trace; no field or stored data
                // changes in either case.
                try {
                    JSONObject json = new JSONObject(response);
                    final int code = json.optInt("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError() {

            }

            @Override
            public void onFail() {

            }
        });
    }

    private Map<String, String> createEmptyParams(String appKey) {
        return new HashMap<>();
    }

    private String toJsonArray(List<TrackerEvent> records) {
        JSONArray recordsArray = new JSONArray();
        for (TrackerEvent record : records) {
            if (record != null) {
                JSONObject object = record.toJsonObject();
                recordsArray.put(object);
            }
        }
        return recordsArray.toString();
    }
}
