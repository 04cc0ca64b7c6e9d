/*
 * Reports a click on a view as a tracking event when the config has an entry for that view's key.
 * trackClick fetches the config sign from ConfigManager once and caches it in a static string. It
 * then looks up config, activity class name and CydeZaCore.buildViewKey, and calls
 * EventReporter.onEvent with the entry's eid when its params parse to a non-empty list. The other
 * public methods delegate to trackClick.
 */
package app.cydeza;

import android.view.View;

import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.JSONArrayInstrumentation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.venus.client.ConfigManager;
import app.config.model.ConfigItem;

import app.tracker.core.EventReporter;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class CydeZaHelper {

    public static final String TAG = "CydeZaHelp";

    /**
     * Stays empty until a non-empty config sign is fetched; once set, it is not refreshed here.
     */
    public static String cachedConfig = "";
    public static void trackClick(View trackingView){
        if(trackingView == null){
            return;
        }
        // read config
        if(cachedConfig.equals("")){
            cachedConfig = ConfigManager.getInstance().getConfigSign();
            // No config yet means the click is ignored; the fetch is retried on the next click.
            if(cachedConfig.equals("")){
                return ;
            }
        }
        try{
            // build config
            JSONObject config = new JSONObject(cachedConfig);
            String trackingViewKey = CydeZaCore.buildViewKey(trackingView);
            // Any missing level makes getJSONObject throw, and a context without an activity
            // throws a NullPointerException; both are caught below, so such clicks send nothing.
            JSONObject targetServerConfig = config.getJSONObject("config").getJSONObject(CydeZaCore.getActivityFromContext(trackingView.getContext()).getClass().getName()).getJSONObject(trackingViewKey);
            if(targetServerConfig!=null){
                String trackerDefinedEid = targetServerConfig.getString("eid");
                Gson g = new Gson();
                JSONArray jsonParams = targetServerConfig.getJSONArray("params");
                // The params array is converted to text through the instrumentation wrapper and
                // parsed by Gson into ConfigItem objects.
                List<ConfigItem> trackingParams = (List<ConfigItem>) GsonInstrumentation.fromJson(g, !(jsonParams instanceof JSONArray) ? jsonParams.toString() : JSONArrayInstrumentation.toString(jsonParams), new TypeToken<List<ConfigItem>>(){}.getType());
                if(trackerDefinedEid!=null && trackingParams != null && !trackingParams.isEmpty()){
                    // The event carries an empty parameter map; the parsed params only decide
                    // whether it is sent.
                    HashMap<String, Object> eventParams = new HashMap<>();
                    EventReporter.onEvent(CydeZaCore.getActivityFromContext(trackingView.getContext()),trackerDefinedEid,eventParams,true);
                }
            }
        }catch(JSONException | NullPointerException e){
            e.printStackTrace();
        }
    }

    public static void trackViewClick(View trackingView) {
        trackClick(trackingView);
    }

    public static void trackViewOnClick(View trackingView) {
        trackClick(trackingView);
    }

    public static void onClick(View trackingView) {
        trackClick(trackingView);
    }

    public static void onViewClicked(View trackingView) {
        trackClick(trackingView);
    }

    public static void cydeZaOnClick(View trackingView) {
        trackClick(trackingView);
    }
}
