package com.evterix.appconfig;

/**
 * Result of JupiterAppConfig.getAllConfigs: the sections of the server's dynamic config, each as
 * its JSON text, or the reason it could not be fetched.
 */
public interface ConfigResultCallback {

    void success(String configs, String config, String text, String image, String url, String harleyT,
                 String confName, String confSign);

    void fail(String errorMsg);
}
