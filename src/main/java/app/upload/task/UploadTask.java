/*
 * Uploads stored tracker events for three categories, each to its own URL: category 1 to
 * normalUrl, 2 to largeFlowUrl and 3 to netApmUrl. handleTask first flushes the in-memory buffer
 * into TrackerStore, then runs the three upload loops in that order. Each pass reads a batch,
 * serializes it to a JSON array and gzips it. If the result is over maxPackageMb, the batch
 * shrinks; it is then encrypted and posted with headers from buildHeaders. A response code of 0
 * deletes the batch from the store and forwards its events to ReportSender, and only then does the
 * loop fetch another batch, up to maxRetryCount passes per category.
 */
package app.upload.task;

import android.content.Context;
import android.text.TextUtils;

import com.evterix.tracker.core.TrackerManager;
import com.google.gson.Gson;

import device.DidaUUDID;
import app.lib.tracker.ReportSender;
import tracker.core.TrackerBuffer;
import map.callback2.ResponseCallback;
import event.TrackerEvent;
import tracker.storage.TrackerStore;
import app.net.upload.AppInfo;
import app.net.upload.ChannelUtils;
import app.net.upload.Encryptor;
import app.net.upload.GzipUtils;
import app.net.upload.HttpUploader;
import app.log2.Logger2;
import app.net.upload.NetworkInfo2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadTask extends BaseTask {
    /**
     * Upper bound on passes per category, checked against the matching counter before each batch.
     */
    public final int maxRetryCount = 10;

    /**
     * One pass counter per category. Each is raised on every pass whether or not the post succeeds
     * and is never reset in this class, so it bounds passes over the whole life of this instance,
     * not per handleTask call.
     */
    public int normalRetryCount;
    public int netApmRetryCount;
    public int largeFlowRetryCount;
    public Context context;
    public String appKey;
    public String normalUrl;
    public String largeFlowUrl;
    public String netApmUrl;
    /**
     * Current batch per category, kept in fields because the anonymous response callbacks read the
     * same list to delete and forward it.
     */
    public List<TrackerEvent> normalRecords;
    public List<TrackerEvent> netApmRecords;
    public List<TrackerEvent> largeFlowRecords;
    /**
     * 包大小上限（MB）
     */
    public int maxPackageMb;
    /**
     * Set to false before each post and to true only by onResponse on code 0; the loop reads it
     * right after post returns.
     */
    public boolean normalReported;
    public boolean netApmReported;
    public boolean largeFlowReported;

    public Gson gson;

    {
        // One Gson per task, used inside the callbacks to serialize each forwarded event.
        gson = new Gson();
    }

    public UploadTask(Context context, String appKey, String normalUrl, String largeFlowUrl, String netApmUrl, int maxPackageMb) {
        this.context = context;
        this.appKey = appKey;
        this.normalUrl = normalUrl;
        this.largeFlowUrl = largeFlowUrl;
        this.netApmUrl = netApmUrl;
        // Zero and negative values become 1, so the byte limit is never below 1 × 1024 × 1024 =
        // 1,048,576.
        if (maxPackageMb < 1) {
            maxPackageMb = 1;
        }
        this.maxPackageMb = maxPackageMb;
    }

    @Override
    public void handleTask() {
        Logger2.log("UploadTask","handleTask");
        // Buffered events are written to the store first so the queries below can see them. An
        // early return in one upload method does not skip the next one.
        TrackerBuffer.flushAll(context);
        uploadNormal();
        uploadLargeFlow();
        uploadNetApm();
    }

    private void uploadNormal() {
        // A null or empty URL turns this category off and leaves its stored events untouched.
        if (null == normalUrl || normalUrl.isEmpty()) {
            return;
        }
        // First batch for category 1; a null or empty result skips the loop.
        normalRecords = TrackerStore.getInstance(context).queryEvents(1);
        while (null != normalRecords && 0 < normalRecords.size()) {
            // Checked before the increment, so at most ten passes run: with the counter at 9 one
            // more pass runs, and at 10 the method returns.
            if (normalRetryCount >= maxRetryCount) {
                return;
            }
            normalRetryCount += 1;
            // Cleared so a true value left from the previous pass cannot carry the loop forward.
            normalReported = false;
            String payload = toJsonArray(normalRecords);

            byte[] compressedPayload = GzipUtils.gzip(payload);
            // The limit applies to gzipped bytes; for example, maxPackageMb 2 gives 2,097,152.
            if (compressedPayload.length > maxPackageMb * 1024 * 1024) {
                // 逐步减半查询条数，直到压缩后的数据不超过上限
                int count = 500;
                // Limits tried are 500, 250, 125, 62, 31, 15, 7, 3, 1, so at most nine limited
                // queries run; each one serializes and gzips the smaller batch again, and the loop
                // breaks at the first one that fits.
                while (count >= 1) {
                    if (compressedPayload.length > maxPackageMb * 1024 * 1024) {
                        // The limited result replaces the batch, so the records posted and later
                        // deleted are this smaller set.
                        normalRecords = TrackerStore.getInstance(context).queryEventsLimited(1, count);
                        payload = toJsonArray(normalRecords);
                        compressedPayload = GzipUtils.gzip(payload);
                        // Integer halving: 125 / 2 = 62, and 1 / 2 = 0, which ends the loop.
                        count /= 2;
                    } else {
                        break;
                    }
                }

                // count drops to 0 only after the one-record query has run, so this branch means
                // even that batch is too large. It is deleted unsent; otherwise it would be read
                // again on every run.
                if (count <= 1 && compressedPayload.length > maxPackageMb * 1024 * 1024) {
                    TrackerStore.getInstance(context).deleteByIdRange(normalRecords.get(0).getId(), normalRecords.get(normalRecords.size() - 1).getId(), 1);
                    return;
                }
            }

            // 加密数据
            byte[] encryptPayload = Encryptor.encrypt(compressedPayload, "ENCRYPTION_KEY_PLACEHOLDER");
            // A null result ends this category for this run, and the batch stays in the store.
            if (null == encryptPayload) {
                return;
            }

            HttpUploader.post(normalUrl, buildHeaders(normalUrl), encryptPayload, new ResponseCallback() {
                @Override
                public void onStart() {
                    // Every post start calls rotateHost on the TrackerManager singleton.
                    TrackerManager.getInstance().rotateHost();
                }

                @Override
                public void onResponse(String response) {
                    Logger2.log("UpLoadTask","reportNormalPluto->onResponse");

                    try {
                        JSONObject json = new JSONObject(response);
                        // optInt gives 0 when code is missing or not numeric, so such a body is
                        // also handled as success.
                        final int code = json.optInt("code");
                        if (code == 0) {
                            normalReported = true;
                            // Removes category 1 rows from the first record's id through the last
                            // record's id, then passes the batch to countEvents.
                            TrackerStore.getInstance(context).deleteByIdRange(normalRecords.get(0).getId(), normalRecords.get(normalRecords.size() - 1).getId(), 1);

                            TrackerStore.getInstance(context).countEvents(normalRecords);
                            for (TrackerEvent event : normalRecords) {
                                // Events named ckd_sla_request_normal are deleted and counted but
                                // not forwarded; every other event goes to ReportSender as Gson
                                // JSON.
                                if (!"ckd_sla_request_normal".equals(event.getEventName())) {
                                    ReportSender.report(gson.toJson(event));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Invalid JSON leaves normalReported false, so the loop stops after this
                        // pass.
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
            // On success the store is queried again from the start instead of by offset; this
            // depends on the delete above having removed the sent batch.
            if (normalReported) {
                normalRecords = TrackerStore.getInstance(context).queryEvents(1);
            } else {
                return;
            }
        }
    }

    /**
     * Same pass structure as uploadNormal for category 2, with largeFlowUrl, largeFlowRecords and
     * its own counter and flag.
     */
    private void uploadLargeFlow() {
        if (null == largeFlowUrl || largeFlowUrl.isEmpty()) {
            return;
        }
        largeFlowRecords = TrackerStore.getInstance(context).queryEvents(2);
        while (null != largeFlowRecords && 0 < largeFlowRecords.size()) {
            if (largeFlowRetryCount >= maxRetryCount) {
                return;
            }
            largeFlowRetryCount += 1;
            largeFlowReported = false;
            String payload = toJsonArray(largeFlowRecords);

            byte[] compressedPayload = GzipUtils.gzip(payload);
            if (compressedPayload.length > maxPackageMb * 1024 * 1024) {
                // 逐步减半查询条数，直到压缩后的数据不超过上限
                int count = 500;
                while (count >= 1) {
                    if (compressedPayload.length > maxPackageMb * 1024 * 1024) {
                        largeFlowRecords = TrackerStore.getInstance(context).queryEventsLimited(2, count);
                        payload = toJsonArray(largeFlowRecords);
                        compressedPayload = GzipUtils.gzip(payload);
                        count /= 2;
                    } else {
                        break;
                    }
                }

                // Same halving rule; a one-record category 2 batch that is still too large is
                // deleted unsent.
                if (count <= 1 && compressedPayload.length > maxPackageMb * 1024 * 1024) {
                    TrackerStore.getInstance(context).deleteByIdRange(largeFlowRecords.get(0).getId(), largeFlowRecords.get(largeFlowRecords.size() - 1).getId(), 2);
                    return;
                }
            }
            // 加密数据
            byte[] encryptPayload = Encryptor.encrypt(compressedPayload, "ENCRYPTION_KEY_PLACEHOLDER");
            if (null == encryptPayload) {
                return;
            }

            HttpUploader.post(largeFlowUrl, buildHeaders(largeFlowUrl), encryptPayload, new ResponseCallback() {

                @Override
                public void onStart() {
                    TrackerManager.getInstance().rotateHost();
                }

                @Override
                public void onResponse(String response) {
                    Logger2.log("UpLoadTask","reportLargeFlowPluto->onResponse");
                    try {
                        JSONObject json = new JSONObject(response);
                        final int code = json.optInt("code");
                        if (code == 0) {
                            largeFlowReported = true;
                            // Deletes the sent category 2 id range before counting and forwarding,
                            // in the same order as the category 1 callback.
                            TrackerStore.getInstance(context).deleteByIdRange(largeFlowRecords.get(0).getId(), largeFlowRecords.get(largeFlowRecords.size() - 1).getId(), 2);

                            TrackerStore.getInstance(context).countEvents(largeFlowRecords);
                            for (TrackerEvent event : largeFlowRecords) {
                                if (!"ckd_sla_request_normal".equals(event.getEventName())) {
                                    ReportSender.report(gson.toJson(event));
                                }
                            }
                        }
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

            // Another category 2 batch is read only if onResponse has already set the flag by the
            // time post returns.
            if (largeFlowReported) {
                largeFlowRecords = TrackerStore.getInstance(context).queryEvents(2);
            } else {
                return;
            }
        }
    }

    /**
     * Category 3 counterpart of uploadNormal, posting to netApmUrl and using netApmRecords,
     * netApmRetryCount and netApmReported.
     */
    private void uploadNetApm() {
        if (null == netApmUrl || netApmUrl.isEmpty()) {
            return;
        }
        netApmRecords = TrackerStore.getInstance(context).queryEvents(3);
        while (null != netApmRecords && 0 < netApmRecords.size()) {
            if (netApmRetryCount >= maxRetryCount) {
                return;
            }
            netApmRetryCount += 1;
            netApmReported = false;
            String payload = toJsonArray(netApmRecords);

            byte[] compressedPayload = GzipUtils.gzip(payload);
            if (compressedPayload.length > maxPackageMb * 1024 * 1024) {
                // 逐步减半查询条数，直到压缩后的数据不超过上限
                int count = 500;
                while (count >= 1) {
                    if (compressedPayload.length > maxPackageMb * 1024 * 1024) {
                        netApmRecords = TrackerStore.getInstance(context).queryEventsLimited(3, count);
                        payload = toJsonArray(netApmRecords);
                        compressedPayload = GzipUtils.gzip(payload);
                        count /= 2;
                    } else {
                        break;
                    }
                }

                if (count <= 1 && compressedPayload.length > maxPackageMb * 1024 * 1024) {
                    // An oversized one-record category 3 batch is removed without being posted,
                    // and the method returns.
                    TrackerStore.getInstance(context).deleteByIdRange(netApmRecords.get(0).getId(), netApmRecords.get(netApmRecords.size() - 1).getId(), 3);
                    return;
                }
            }

            // 加密数据
            byte[] encryptPayload = Encryptor.encrypt(compressedPayload, "ENCRYPTION_KEY_PLACEHOLDER");
            if (null == encryptPayload) {
                return;
            }

            HttpUploader.post(netApmUrl, buildHeaders(netApmUrl), encryptPayload, new ResponseCallback() {
                @Override
                public void onStart() {
                    TrackerManager.getInstance().rotateHost();
                }

                @Override
                public void onResponse(String response) {
                    Logger2.log("UpLoadTask","reportNetApmPluto->onResponse");

                    try {
                        JSONObject json = new JSONObject(response);
                        final int code = json.optInt("code");
                        if (code == 0) {
                            netApmReported = true;
                            // Removes the sent category 3 range, then counts and forwards the
                            // events, the same as the other two callbacks.
                            TrackerStore.getInstance(context).deleteByIdRange(netApmRecords.get(0).getId(), netApmRecords.get(netApmRecords.size() - 1).getId(), 3);

                            TrackerStore.getInstance(context).countEvents(netApmRecords);
                            for (TrackerEvent event : netApmRecords) {
                                if (!"ckd_sla_request_normal".equals(event.getEventName())) {
                                    ReportSender.report(gson.toJson(event));
                                }
                            }
                        }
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

            // Re-query category 3 only after a confirmed success; any other outcome leaves the
            // rest for a later run.
            if (netApmReported) {
                netApmRecords = TrackerStore.getInstance(context).queryEvents(3);
            } else {
                return;
            }
        }
    }

    /**
     * Builds three headers per request: base-info carries the encrypted JSON from buildDeviceInfo,
     * ver is the AppInfo version for appKey, and reportNet is the current network type.
     */
    private Map<String, String> buildHeaders(String url) {
        Map<String, String> headers = new HashMap<>();
        headers.put("base-info", Encryptor.encryptString(buildDeviceInfo(url), "ENCRYPTION_KEY_PLACEHOLDER"));
        headers.put("ver", AppInfo.getVersion(context, appKey));
        headers.put("reportNet", NetworkInfo2.getNetworkType(context));
        return headers;
    }

    /**
     * Collects device and app identifiers into one JSON string, with url used only for the ua
     * value. A JSONException stops the filling, but the keys added so far are still returned.
     */
    private String buildDeviceInfo(String url) {
        JSONObject baseInfo = new JSONObject();
        try {
            baseInfo.put("udid", DidaUUDID.getInstance().getUdid());
            baseInfo.put("last_udid", DidaUUDID.getInstance().getLastUdid());
            baseInfo.put("pkg", context.getPackageName());
            baseInfo.put("ua", AppInfo.buildUserAgent(context, url, appKey));
            baseInfo.put("sys", "android");
            baseInfo.put("model", ChannelUtils.getModel());
            baseInfo.put("os", ChannelUtils.getOsVersion());
            baseInfo.put("imei", ChannelUtils.getImei(context));
            baseInfo.put("imsi", ChannelUtils.getImsi(context));
            baseInfo.put("aid", ChannelUtils.getAndroidId(context));
            baseInfo.put("deviceId", AppInfo.getDeviceId());
            JSONObject env = TrackerManager.getInstance().getConfig().getExtraJson();
            // In org.json, putting a null value removes the key, so env_info is left out when the
            // config has no extra JSON.
            baseInfo.put("env_info", env != null ? env.toString() : null);
            // tf is added only when non-empty, while sf is always present and holds an empty
            // string when unset.
            if (!TextUtils.isEmpty(AppInfo.tf)) {
                baseInfo.put("tf", AppInfo.tf);
            }
            if (!TextUtils.isEmpty(AppInfo.sf)) {
                baseInfo.put("sf", AppInfo.sf);
            } else {
                baseInfo.put("sf", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return baseInfo.toString();
    }

    /**
     * records must be non-null; null entries are skipped, so an empty or all-null list gives "[]".
     */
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
