/*
 * Loads settings from a JSON asset and shares them through one lazily created instance. The
 * constructor reads the asset as UTF-8 and parses it into ConsoleSettings; any exception leaves
 * config null, so callers of getConfig must handle null.
 */
package app.facescan.config;

import android.content.Context;

import com.baidu.idl.face.api.utils.FileUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsoleConfig {

    /**
     * Volatile so the double-checked test in getInstance sees a fully built instance.
     */
    public static volatile ConsoleConfig instance;
    public ConsoleSettings config;
    public static final String CONFIG_FILE = "console_config.json";

    public ConsoleConfig( Context context) {
        try {
            config = new ConsoleSettings();
            String licenceJson = FileUtil.readAssetFileUtf8String(context.getAssets(), CONFIG_FILE);
            JSONObject json = new JSONObject(licenceJson);
            config.parseFromJson(json);
        } catch (IOException|JSONException e) {
            config = null;
        }catch (Exception e){
            config = null;
        }
    }

    public static ConsoleConfig getInstance(Context context) {
        if (instance == null){
            synchronized(ConsoleConfig.class){
                if (instance==null) {
                    // Only the first call builds the instance; contexts passed on later calls are
                    // ignored.
                    instance = new ConsoleConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public ConsoleSettings getConfig() {
        return config;
    }
}
