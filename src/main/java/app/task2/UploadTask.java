/*
 * Uploads tracker events from TrackerDatabase in three categories: type 1 to normalUrl, type 2 to
 * largeFlowUrl and type 3 to netApmUrl. execute initialises StorageCleaner, then drains types 1, 2
 * and 3 in that order. Each drain loop reads the first page, serialises it with toJsonArray,
 * compresses it, shrinks the page when it exceeds the size cap, encrypts it and posts it with
 * headers from buildHeaders. The response callback and the loop share each category's batch list
 * and uploaded flag, and the loop continues only after the callback has marked the batch as sent.
 */
package app.task2;

import android.content.Context;
import android.text.TextUtils;

import com.evterix.tracker.core.TrackerManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import login.callback.ResponseCallback;
import apm.tracker.TrackerDatabase;
import device.DidaUUDID;
import event.TrackerEvent;
import report.ReportLogger;
import storage.StorageCleaner;
import util.AppInfoUtils;
import util.CompressUtils;
import util.CryptoUtils;
import util.DeviceInfoUtils;
import util.HttpUploader;
import com.sollazo.ad.utils.LogUtils;
import com.belralor.booking.util.NetworkUtils;

/**
 * 上传任务
 */

public class UploadTask extends BaseTask {
    /**
     * A null or empty URL makes the matching drain method return before it touches the database.
     */
    public String normalUrl;
    public String largeFlowUrl;
    public String netApmUrl;
    /**
     * Used only to serialise each logged event for ReportLogger after a successful upload.
     */
    public Gson gson = new Gson();

    public Context context;
    public String appKey;
    /**
     * The current batch for each category; the callback reads these fields when it runs, so the
     * ids it deletes belong to whatever list the field holds at that moment.
     */
    public List<TrackerEvent> normalLogs;
    public List<TrackerEvent> largeFlowLogs;
    public List<TrackerEvent> netApmLogs;

    public int maxUploadMb;

    /**
     * Reset to false before each upload and set to true only by onResponse on code 0; a false
     * value after upload returns ends that category's loop.
     */
    public boolean normalUploaded;
    public boolean largeFlowUploaded;
    public boolean netApmUploaded;
    /**
     * Batches started per category; these counters are never reset, so one instance starts at most
     * 10 batches per category across all execute calls.
     */
    public int normalRetryCount = 0;
    public int largeFlowRetryCount = 0;
    public int netApmRetryCount = 0;
    public final int maxRetryCount = 10;
    public String dynamicVersion;

    public UploadTask(Context context, String appKey, String normalUrl, String largeFlowUrl,
                      String netApmUrl, int maxUploadMb, String dynamicVersion) {
        this.context = context;
        this.appKey = appKey;
        this.normalUrl = normalUrl;
        this.largeFlowUrl = largeFlowUrl;
        this.netApmUrl = netApmUrl;
        // Values below 1 become 1, so 0 or -3 both give a cap of 1 * 1024 * 1024 = 1,048,576
        // compressed bytes per batch.
        this.maxUploadMb = maxUploadMb < 1 ? 1 : maxUploadMb;
        this.dynamicVersion = dynamicVersion;
    }

    @Override
    public void execute() {
        LogUtils.d("UploadTask", "handleTask");
        // Runs on every execute, before any category is read.
        StorageCleaner.init(context);
        // A return inside one drain method ends only that category; the next one still runs.
        uploadNormalLogs();
        uploadLargeFlowLogs();
        uploadNetApmLogs();
    }

    /**
     * 将List<TrackerEvent> 转成 JSONArray String
     */
    public final String toJsonArray(List<TrackerEvent> list) {
        // Null events are skipped, so an empty list or a list of nulls yields "[]"; a null list
        // throws NullPointerException at the loop.
        JSONArray eventArray = new JSONArray();
        for (TrackerEvent event : list) {
            if (event != null) {
                eventArray.put(event.toJsonObject());
            }
        }
        return eventArray.toString();
    }

    /**
     * 构建baseInfo
     */
    public final String buildBaseInfo(String logLevel) {
        // Collects device and app identity into one JSON object, whose string form buildHeaders
        // encrypts into the base-info header.
        JSONObject baseInfo = new JSONObject();
        try {
            baseInfo.put("udid", DidaUUDID.getInstance().getUdid());
            baseInfo.put("last_udid", DidaUUDID.getInstance().getLastUdid());
            baseInfo.put("pkg", context.getPackageName());
            baseInfo.put("ua", AppInfoUtils.buildUa(context, logLevel, appKey));
            baseInfo.put("sys", "android");
            baseInfo.put("model", DeviceInfoUtils.getModel());
            baseInfo.put("dynamicVersion", dynamicVersion);
            baseInfo.put("os", DeviceInfoUtils.getOs());
            baseInfo.put("imei", DeviceInfoUtils.getImei(context));
            baseInfo.put("imsi", DeviceInfoUtils.getImsi(context));
            baseInfo.put("aid", DeviceInfoUtils.getAid(context));
            baseInfo.put("deviceId", TrackerManager.getInstance().getConfig().getDeviceId());
            JSONObject env = TrackerManager.getInstance().getConfig().getEnvInfo();
            // With a null env, org.json's put removes the key, so env_info is absent from the
            // object rather than present as null.
            baseInfo.put("env_info", env != null ? env.toString() : null);
            // 拼接tf
            if (!TextUtils.isEmpty(AppInfoUtils.tfValue)) {
                // tf is added only when AppInfoUtils.tfValue is non-empty.
                baseInfo.put("tf", AppInfoUtils.tfValue);
            }
            // sf
            if (!TextUtils.isEmpty(AppInfoUtils.sfValue)){
                baseInfo.put("sf", AppInfoUtils.sfValue);
            }else{
                // Unlike tf, sf is always present, as an empty string when it is unset.
                baseInfo.put("sf","");
            }

        } catch (JSONException e) {
            // Keys already put are kept and returned despite the exception.
            e.printStackTrace();
        }
        return baseInfo.toString();
    }

    /**
     * 创建请求头
     */
    public final Map<String, String> buildHeaders(String logLevel) {
        // Built fresh for every batch, so base info and network type reflect the moment of each
        // upload.
        Map<String, String> headers = new HashMap<>();
        // The argument goes to buildBaseInfo as logLevel, where it feeds into the ua value.
        String baseInfo = CryptoUtils.encryptToString(buildBaseInfo(logLevel), "YOUR_ENCRYPTION_KEY");
        headers.put("base-info", baseInfo);
        String ver = AppInfoUtils.buildVersion(context, appKey);
        headers.put("ver", ver);
        String reportNet = NetworkUtils.getNetType(context);
        headers.put("reportNet", reportNet);
        return headers;
    }

    /**
     * 上传大流量日志
     */
    public final void uploadLargeFlowLogs() {
        // Follows the same steps as the other two drain methods, using type 2; with no URL,
        // nothing is read or sent.
        if (largeFlowUrl == null || largeFlowUrl.isEmpty()) {
            return;
        }
        // The loop ends when the first page is null or empty, the batch cap is reached, encryption
        // fails, an oversize event is dropped, or an upload is not confirmed.
        largeFlowLogs = TrackerDatabase.getInstance(context).queryFirstPage(2);
        while (largeFlowLogs != null && largeFlowLogs.size() > 0) {
            if (largeFlowRetryCount >= maxRetryCount) {
                break;
            }
            // Counted before any work is done, so a batch that is later dropped as oversize still
            // uses one of the 10 slots.
            largeFlowRetryCount++;
            largeFlowUploaded = false;
            String json = toJsonArray(largeFlowLogs);
            byte[] compressData = CompressUtils.compress(json);
            int pageSize = 500;
            // 超出大小上限时逐次减半分页，仍超限则删除这批日志
            if (compressData.length > maxUploadMb * 1024 * 1024) {
                // Each pass queries pageSize events and then halves it: 500, 250, 125, 62, 31, 15,
                // 7, 3, 1, after which 0 ends the loop; a batch that fits at 125 leaves pageSize
                // at 62.
                while (pageSize >= 1 && compressData.length > maxUploadMb * 1024 * 1024) {
                    largeFlowLogs = TrackerDatabase.getInstance(context).queryPage(2, pageSize);
                    String largeFlowJson = toJsonArray(largeFlowLogs);
                    compressData = CompressUtils.compress(largeFlowJson);
                    pageSize /= 2;
                }
                // True only when even the one-event page was over the cap, because pageSize is
                // then 0; that id range is deleted so later runs do not read it again, and the
                // category stops here.
                if (pageSize <= 1 && compressData.length > maxUploadMb * 1024 * 1024) {
                    TrackerDatabase.getInstance(context).deleteByIdRange(largeFlowLogs.get(0).getId(), largeFlowLogs.get(largeFlowLogs.size() - 1).getId(), 2);
                    break;
                }
            }
            byte[] data = CryptoUtils.encrypt(compressData, "YOUR_ENCRYPTION_KEY");
            // A null from encrypt leaves the method with the batch still stored.
            if (data == null)
                return;
            // Nothing after this call waits for the callback, so the flag check below sees only
            // what onResponse did before upload returned.
            HttpUploader.upload(largeFlowUrl, buildHeaders(largeFlowUrl), data,
                    new ResponseCallback() {
                        @Override
                        public void onResponse(String response) {
                            LogUtils.d("UpLoadTask", "reportLargeFlowPluto->onResponse");
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // optInt gives 0 for a missing or non-numeric code, so a JSON
                                // reply without a code counts as success; a reply that is not a
                                // JSON object throws and leaves the flag false.
                                int code = jsonObject.optInt("code");
                                if (code == 0) {
                                    largeFlowUploaded = true;
                                    // Deletes ids from the first to the last event of the batch
                                    // field, then passes the same list to recordBatch.
                                    TrackerDatabase.getInstance(context).deleteByIdRange(largeFlowLogs.get(0).getId(), largeFlowLogs.get(largeFlowLogs.size() - 1).getId(), 2);
                                    TrackerDatabase.getInstance(context).recordBatch(largeFlowLogs);
                                    for (TrackerEvent event : largeFlowLogs) {
                                        // Every uploaded event except those named
                                        // ckd_sla_request_normal is written to ReportLogger as
                                        // Gson JSON.
                                        if (!"ckd_sla_request_normal".equals(event.getEventName())) {
                                            ReportLogger.log(gson.toJson(event));
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onComplete() {
                            // Notifies TrackerManager on completion, whatever the response code.
                            TrackerManager.getInstance().onUploadComplete();
                        }

                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onFail() {

                        }
                    });

            // Stops unless this batch was confirmed, leaving its events stored for a later run.
            if (!largeFlowUploaded)
                break;

            // The sent batch was deleted by id range, so this first page starts after those ids.
            largeFlowLogs = TrackerDatabase.getInstance(context).queryFirstPage(2);
        }
    }

    /**
     * 上传网络日志
     */
    public final void uploadNetApmLogs() {
        // Type 3 counterpart of uploadLargeFlowLogs, posting to netApmUrl; it runs last within
        // execute.
        if (netApmUrl == null || netApmUrl.isEmpty()) {
            return;
        }
        // netApmLogs is a field, so the callback below sees each reassignment that this loop
        // makes.
        netApmLogs = TrackerDatabase.getInstance(context).queryFirstPage(3);
        while (netApmLogs != null && netApmLogs.size() > 0) {
            if (netApmRetryCount >= maxRetryCount) {
                break;
            }
            // Once this instance has started ten type 3 batches, the check above stops the
            // category even if events remain.
            netApmRetryCount++;
            netApmUploaded = false;
            String json = toJsonArray(netApmLogs);
            byte[] compressData = CompressUtils.compress(json);
            int pageSize = 500;
            // 超出大小上限时逐次减半分页，仍超限则删除这批日志
            if (compressData.length > maxUploadMb * 1024 * 1024) {
                while (pageSize >= 1 && compressData.length > maxUploadMb * 1024 * 1024) {
                    // With maxUploadMb at 2 the cap is 2,097,152 bytes; if 500 events compress to
                    // 3 MB, the next pass tries 250.
                    netApmLogs = TrackerDatabase.getInstance(context).queryPage(3, pageSize);
                    String netApmJson = toJsonArray(netApmLogs);
                    compressData = CompressUtils.compress(netApmJson);
                    pageSize /= 2;
                }
                // pageSize is 0 here only after the single-event page was tried and was still over
                // the cap.
                if (pageSize <= 1 && compressData.length > maxUploadMb * 1024 * 1024) {
                    TrackerDatabase.getInstance(context).deleteByIdRange(netApmLogs.get(0).getId(), netApmLogs.get(netApmLogs.size() - 1).getId(), 3);
                    break;
                }
            }
            byte[] data = CryptoUtils.encrypt(compressData, "YOUR_ENCRYPTION_KEY");
            // Returning here skips the upload and leaves this batch in the database.
            if (data == null) {
                return;
            }
            HttpUploader.upload(netApmUrl, buildHeaders(netApmUrl), data,
                    new ResponseCallback() {
                        @Override
                        public void onResponse(String response) {
                            LogUtils.d("UpLoadTask", "reportNetApmPluto->onResponse");
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.optInt("code");
                                // Only code 0 deletes the batch; any other code leaves it stored,
                                // and the flag check below ends the loop.
                                if (code == 0) {
                                    netApmUploaded = true;
                                    TrackerDatabase.getInstance(context).deleteByIdRange(netApmLogs.get(0).getId(), netApmLogs.get(netApmLogs.size() - 1).getId(), 3);
                                    // recordBatch receives the list after its rows have been
                                    // removed by id range.
                                    TrackerDatabase.getInstance(context).recordBatch(netApmLogs);
                                    for (TrackerEvent event : netApmLogs) {
                                        if (!"ckd_sla_request_normal".equals(event.getEventName())) {
                                            ReportLogger.log(gson.toJson(event));
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onComplete() {
                            // Each onComplete call notifies TrackerManager, as in the other two
                            // categories.
                            TrackerManager.getInstance().onUploadComplete();
                        }

                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onFail() {

                        }
                    });

            // An unconfirmed type 3 batch ends the drain, and control returns to the end of
            // execute.
            if (!netApmUploaded)
                break;

            // Re-reads type 3 from the start, since the confirmed rows are gone.
            netApmLogs = TrackerDatabase.getInstance(context).queryFirstPage(3);
        }
    }

    /**
     * 上传普通日志
     */
    public final void uploadNormalLogs() {
        // Type 1 drain, which execute runs first; it follows the same steps as the other two,
        // using normalUrl.
        if (normalUrl == null || normalUrl.isEmpty()) {
            return;
        }
        // A null or empty first page skips the loop entirely.
        normalLogs = TrackerDatabase.getInstance(context).queryFirstPage(1);
        while (normalLogs != null && normalLogs.size() > 0) {
            // The check comes before the increment, so counts 0 through 9 proceed and the eleventh
            // iteration breaks.
            if (normalRetryCount >= maxRetryCount) {
                break;
            }
            normalRetryCount++;
            normalUploaded = false;
            // Serialises and then compresses; the size test uses compressed bytes, not JSON
            // length.
            String json = toJsonArray(normalLogs);
            byte[] compressData = CompressUtils.compress(json);
            int pageSize = 500;
            // 超出大小上限时逐次减半分页，仍超限则删除这批日志
            if (compressData.length > maxUploadMb * 1024 * 1024) {
                while (pageSize >= 1 && compressData.length > maxUploadMb * 1024 * 1024) {
                    // Reassigns normalLogs, so the batch that is posted and later deleted is the
                    // reduced page, not the first page read.
                    normalLogs = TrackerDatabase.getInstance(context).queryPage(1, pageSize);
                    String normalJson = toJsonArray(normalLogs);
                    compressData = CompressUtils.compress(normalJson);
                    pageSize /= 2;
                }
                if (pageSize <= 1 && compressData.length > maxUploadMb * 1024 * 1024) {
                    // Drops the single oversized event's id range from type 1 and ends the
                    // category.
                    TrackerDatabase.getInstance(context).deleteByIdRange(normalLogs.get(0).getId(), normalLogs.get(normalLogs.size() - 1).getId(), 1);
                    break;
                }
            }
            // Encrypts the possibly reduced compressed bytes; a null result returns before any
            // headers are built.
            byte[] data = CryptoUtils.encrypt(compressData, "YOUR_ENCRYPTION_KEY");
            if (data == null) {
                return;
            }
            // Headers and base info are rebuilt for each batch.
            HttpUploader.upload(normalUrl, buildHeaders(normalUrl), data,
                    new ResponseCallback() {
                        @Override
                        public void onResponse(String response) {
                            LogUtils.d("UpLoadTask", "reportNormalPluto->onResponse");
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // A reply such as {"code":0} or {} sets the flag; {"code":1} does
                                // not.
                                int code = jsonObject.optInt("code");
                                if (code == 0) {
                                    normalUploaded = true;
                                    TrackerDatabase.getInstance(context).deleteByIdRange(normalLogs.get(0).getId(), normalLogs.get(normalLogs.size() - 1).getId(), 1);
                                    TrackerDatabase.getInstance(context).recordBatch(normalLogs);
                                    for (TrackerEvent event : normalLogs) {
                                        // Events named ckd_sla_request_normal are still deleted
                                        // and recorded, but not logged.
                                        if (!"ckd_sla_request_normal".equals(event.getEventName())) {
                                            ReportLogger.log(gson.toJson(event));
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onComplete() {
                            // Notifies TrackerManager whenever the uploader reports completion for
                            // a type 1 batch.
                            TrackerManager.getInstance().onUploadComplete();
                        }

                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onFail() {

                        }
                    });

            // Ends type 1 when onResponse has not confirmed the batch by the time upload returns;
            // large-flow then starts.
            if (!normalUploaded)
                break;

            // Fetches the next type 1 page; the loop ends once this page comes back null or empty.
            normalLogs = TrackerDatabase.getInstance(context).queryFirstPage(1);
        }
    }
}
