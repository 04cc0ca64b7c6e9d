/*
 * Holds one app-config result as two strings (name and sign) and six raw HashMap groups, each
 * exposed as a public field and through a getter and setter. Its field names match the keys that
 * JupiterAppConfigService reads from the response, but that service hands those values to its
 * callback as strings rather than filling this class.
 */
package com.evterix.appconfig;

import java.util.HashMap;

public class AppConfigEntity extends HttpResBaseEntity {
    public String confName;
    public String confSign;
    /**
     * Raw HashMap with no key or value types, so callers must cast whatever they read from these
     * maps.
     */
    public HashMap config;
    public HashMap configs;
    public HashMap harleyT;
    public HashMap image;
    public HashMap text;
    public HashMap url;

    public String getConfName() {
        return confName;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public String getConfSign() {
        return confSign;
    }

    public void setConfSign(String confSign) {
        this.confSign = confSign;
    }

    public HashMap getConfig() {
        return config;
    }

    public void setConfig(HashMap config) {
        this.config = config;
    }

    public HashMap getConfigs() {
        return configs;
    }

    public void setConfigs(HashMap configs) {
        this.configs = configs;
    }

    public HashMap getHarleyT() {
        return harleyT;
    }

    public void setHarleyT(HashMap harleyT) {
        this.harleyT = harleyT;
    }

    public HashMap getImage() {
        return image;
    }

    public void setImage(HashMap image) {
        this.image = image;
    }

    public HashMap getText() {
        return text;
    }

    public void setText(HashMap text) {
        this.text = text;
    }

    public HashMap getUrl() {
        return url;
    }

    public void setUrl(HashMap url) {
        this.url = url;
    }
}
