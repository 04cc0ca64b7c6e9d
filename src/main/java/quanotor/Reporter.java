package quanotor;

import java.util.HashMap;

/**
 * 上报器: where a ReportEvent is sent (url) and the fixed parameters sent with it (device, app
 * name and id). Subclasses fill the parameters in their constructor.
 */
public class Reporter {

    public final String url;

    public final HashMap<String, String> params = new HashMap<>();

    public String appName;

    public String appId;

    public Reporter(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Stored as text; a null value is left out.
     */
    public void addParam(String key, Object value) {
        if (key != null && value != null) {
            params.put(key, String.valueOf(value));
        }
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
