/*
 * Deprecated facade whose getters each forward to the DynamicConfigManager singleton, looking that
 * singleton up again on every call, so this class keeps no config state and returns whatever the
 * manager holds at that moment. Callers normally go through getInstance, but the public
 * constructor also allows extra instances, which behave the same because they hold nothing of
 * their own.
 */
package com.belralor.booking.entity.dynamic_config;

import com.evterix.config.DynamicConfigManager;
import com.evterix.config.entity.ConfigDynamicConfig;
import com.evterix.config.entity.ConfigDynamicHarley;
import com.evterix.config.entity.ConfigDynamicImage;
import com.evterix.config.entity.ConfigDynamicText;
import com.evterix.config.entity.ConfigDynamicUrl;
import com.belralor.booking.entity.CommonConfigsEntity;

@Deprecated
public class ConfigDynamic {

    /**
     * Built eagerly when the class loads; getInstance hands out this one object.
     */
    private static ConfigDynamic instance = new ConfigDynamic();

    public ConfigDynamic() {
    }

    public static ConfigDynamic getInstance() {
        return instance;
    }

    public CommonConfigsEntity getCommonConfig () {
        return DynamicConfigManager.getInstance().getCommonConfig();
    }

    public ConfigDynamicConfig getConfigm() {
        return DynamicConfigManager.getInstance().getConfig();
    }

    public ConfigDynamicHarley getHarleyTm() {
        return DynamicConfigManager.getInstance().getHarleyConfig();
    }

    public ConfigDynamicImage getImagem() {
        return DynamicConfigManager.getInstance().getImageConfig();
    }

    public ConfigDynamicText getTextm() {
        return DynamicConfigManager.getInstance().getTextConfig();
    }

    public ConfigDynamicUrl getUrlm() {
        return DynamicConfigManager.getInstance().getUrlConfig();
    }


}
