/*
 * Client for the tracking server. Each of its three request methods puts its string under the
 * ddcinfo key, builds the URL with joinUrl, and calls HttpUploader2.postPlain with the caller's
 * token and a callback that reports the outcome as a toast. The callbacks post through mainHandler
 * and pass server messages back through errorMessage, so one client instance carries that state
 * for all its requests.
 */
package app.venus.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.net.upload.HttpUploader2;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class VenusConfigClient {
    /**
     * Static, so setBaseUrl changes the server for every client and for ConfigManager. Each URL is
     * baseUrl plus path, joined so that only one slash separates them.
     */
    public static String baseUrl = "https://tracker.example/";
    public static String statUploadPath = "/venus-server/add/stat/data";

    public static String appTrackUpdatePath = "/venus-server/apptrack/update";//更新配置
    public static String configListPath = "/venus-server/apptrack/configs/lists";//获取所有配置

    /**
     * Bound to the main looper at construction, so posted toasts run on the UI thread whatever
     * thread the request was made from.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public String errorMessage="配置失败!";

    public static Handler getMainHandler(VenusConfigClient client) {
        return client.mainHandler;
    }

    //更新配置
    public void updateAppTrack(String token, String config, Context context) {
        HashMap<String,String> content=new HashMap<>();
        content.put("ddcinfo",config);
        HttpUploader2.postPlain(joinUrl(appTrackUpdatePath),
                content, "application/json;charset=UTF-8",token, new UpdateTrackCallback(this, context));
    }

    static String joinUrl(String path) {
        if (baseUrl.endsWith("/") && path.startsWith("/")) {
            return baseUrl + path.substring(1);
        }
        return baseUrl + path;
    }

    //设置服务器
    public void setBaseUrl(String url) {
        baseUrl = url;
    }

    public void uploadStatData(View view, String token, String data, Context context) {
        new WeakReference<>(view);
        HashMap<String,String> content=new HashMap<>();
        content.put("ddcinfo",data);
        HttpUploader2.postPlain(joinUrl(statUploadPath), content, "application/x-www-form-urlencoded; charset=UTF-8",token, new AddConfigCallback(this, context));
    }

    //获取配置
    public void fetchAppTrackConfigs(String token,String appName,Context context){
        HashMap<String,String> content=new HashMap<>();
        content.put("ddcinfo",appName);
        HttpUploader2.postPlain(joinUrl(configListPath),
                content, "application/json", token,new FetchConfigCallback(this,context));
    }
}
