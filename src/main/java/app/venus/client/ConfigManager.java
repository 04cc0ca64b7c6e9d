/*
 * Lazily created process-wide singleton that posts a config string on a new thread and keeps the
 * server's reply as a static sign. reportConfig puts the string under the ddcinfo key, snapshots
 * the map and hands it to HttpUploader2 on the configs-list URL built by
 * VenusConfigClient.joinUrl. A non-empty response body replaces configSign, while empty bodies,
 * errors and failures leave it unchanged.
 */
package app.venus.client;

import android.text.TextUtils;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;

import app.net.upload.HttpUploader2;

import map.callback2.ResponseCallback;

import java.util.HashMap;

@Instrumented
public class ConfigManager{

    /**
     * Volatile, so the unsynchronized first check in getInstance never sees a partly built
     * instance.
     */
    public static volatile ConfigManager instance=null;
    /**
     * Static, so the setter on any instance and every reader share one value; it stays empty until
     * a non-empty response arrives.
     */
    public static  String configSign="";

    /**
     * Fixed text passed in the argument position where VenusConfigClient passes its token.
     */
    public String configSignJson="{\"configSign\":\"\"}";

    public HashMap<String,String> configParams = new HashMap<>();
    public static ConfigManager getInstance(){
        if(instance!=null)
            return instance;
        synchronized (ConfigManager.class){
            if(instance==null)
                instance=new ConfigManager();
        }
        return instance;
    }

    public String getConfigSign() {
        return configSign;
    }

    public void setConfigSign(String configSign) {
        this.configSign = configSign;
    }

    public void reportConfig(String configs){
        configParams.clear();
        configParams.put("ddcinfo",configs);
        // Copied so the background thread works on its own map even if a later call clears
        // configParams meanwhile.
        final HashMap<String,String> params = new HashMap<>(configParams);
        Thread th=new Thread(new Runnable() {
            @Override
            public void run() {
                HttpUploader2.postPlain(VenusConfigClient.joinUrl(VenusConfigClient.configListPath),
                        params, "application/json",configSignJson, new ResponseCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onResponse(String s) {
                                if(s!=null && !TextUtils.isEmpty(s)){
                                    setConfigSign(s);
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
        });

        AsynchronousInstrumentation.threadStart(th);
    }
}
