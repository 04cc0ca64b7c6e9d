/*
 * A single shared instance that forwards config requests to its JupiterAppConfigService.
 */
package com.evterix.appconfig;

import java.util.HashMap;

public class JupiterAppConfig {
    /**
     * Created once when the class loads; getInstance returns this field.
     */
    public static JupiterAppConfig instance = new JupiterAppConfig();
    public JupiterAppConfigService service = new JupiterAppConfigService();

    public static JupiterAppConfig getInstance() {
        return instance;
    }

    public void getAllConfigs(HashMap<String,String> params, ConfigResultCallback callback) {
        service.getAllConfigs(params, callback);
    }
}
