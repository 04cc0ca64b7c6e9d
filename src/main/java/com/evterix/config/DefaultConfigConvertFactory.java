/*
 * Turns configuration JSON strings into entity objects with Gson, and uses org.json for the Harley
 * format. Every parse method except parseCommonConfigs returns a fresh empty entity when its input
 * is empty, cannot be parsed, or parses to null, and it logs any exception. parseCommonConfigs
 * instead returns null for empty, "{}" or unreadable input.
 */
package com.evterix.config;

import android.text.TextUtils;

import com.evterix.config.entity.ConfigDynamicCMSImage;
import com.evterix.config.entity.ConfigDynamicCMSText;
import com.evterix.config.entity.ConfigDynamicConfig;
import com.evterix.config.entity.ConfigDynamicHarley;
import com.evterix.config.entity.ConfigDynamicImage;
import com.evterix.config.entity.ConfigDynamicText;
import com.evterix.config.entity.ConfigDynamicUrl;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.tortelix.imservice.util.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 默认配置解析器
 *
 */
public class DefaultConfigConvertFactory implements ConfigConverter {

    /**
     * Taken from GsonUtil when the converter is created.
     */
    public Gson gson = GsonUtil.gson;

    /**
     * Gson returns null for some inputs, such as the JSON literal null or blank text, so the null
     * check backs up the catch.
     */
    @Override
    public ConfigDynamicCMSImage parseCmsImage(String cmsConfigImage) {
        if (TextUtils.isEmpty(cmsConfigImage)) {
            return new ConfigDynamicCMSImage();
        }
        ConfigDynamicCMSImage cmsImageConfig = null;
        try {
            cmsImageConfig = gson.fromJson(cmsConfigImage, ConfigDynamicCMSImage.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cmsImageConfig == null) {
            return new ConfigDynamicCMSImage();
        }
        return cmsImageConfig;
    }

    /**
     * Expects a JSON object with a from_pluto entry plus one object per other key. Example:
     * {"from_pluto":["a"],"t1":{"status":1,"params_delete":"x"}} gives fromPluto [a], and t1 maps
     * to status 1 with params_delete "x". A missing from_pluto, or any other key whose value is
     * not an object, throws, and the whole config falls back to empty.
     */
    @Override
    public ConfigDynamicHarley parseHarley(String configText) {
        if (TextUtils.isEmpty(configText)) {
            return new ConfigDynamicHarley();
        }
        ConfigDynamicHarley harleyConfig = null;
        try {
            JSONObject configJson = new JSONObject(configText);

            // 解析from_pluto属性
            String fromPlutoString = configJson.getString("from_pluto");
            Type type = new TypeToken<List<String>>() {
            }.getType();
            // getString yields the value's text, so from_pluto may be a nested array or a string
            // holding one; Gson reads that text as a list of strings.
            List<String> fromPluto = (gson).fromJson(fromPlutoString, type);

            // 解析T参数
            Iterator<String> iterator = configJson.keys();
            Map<String, ConfigDynamicHarley.HarleyTParam> harleyTParams = new HashMap<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (TextUtils.equals(key, "from_pluto")) {
                    continue;
                }
                JSONObject tParamsObj = configJson.getJSONObject(key);
                // Missing fields fall back to status 0 and an empty params_delete string.
                int status = tParamsObj.optInt("status");
                String paramsDelete = tParamsObj.optString("params_delete");
                ConfigDynamicHarley.HarleyTParam harleyTParam = new ConfigDynamicHarley.HarleyTParam(status, paramsDelete);
                harleyTParams.put(key, harleyTParam);

            }
            harleyConfig = new ConfigDynamicHarley(harleyTParams, fromPluto);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (harleyConfig == null) {
            return new ConfigDynamicHarley();
        }
        return harleyConfig;
    }

    /**
     * Unlike the other parsers, this returns null rather than an empty entity, including for "{}",
     * so callers can tell that no common config exists.
     */
    @Override
    public CommonConfigsEntity parseCommonConfigs(String commonConfigStr) {
        CommonConfigsEntity configsEntity = null;
        if (!TextUtils.isEmpty(commonConfigStr) && !"{}".equals(commonConfigStr.trim())) {
            try {
                configsEntity = gson.fromJson(commonConfigStr, CommonConfigsEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return configsEntity;
    }

    /**
     * Follows the same empty-on-failure rule as parseCmsImage, as do parseImage, parseConfig,
     * parseCmsText and parseUrl below.
     */
    @Override
    public ConfigDynamicText parseText(String configText) {
        if (TextUtils.isEmpty(configText)) {
            return new ConfigDynamicText();
        }
        ConfigDynamicText textConfig = null;
        try {
            textConfig = gson.fromJson(configText, ConfigDynamicText.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (textConfig == null) {
            return new ConfigDynamicText();
        }
        return textConfig;
    }

    @Override
    public ConfigDynamicImage parseImage(String configImage) {
        if (TextUtils.isEmpty(configImage)) {
            return new ConfigDynamicImage();
        }
        ConfigDynamicImage imageConfig = null;
        try {
            imageConfig = gson.fromJson(configImage, ConfigDynamicImage.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (imageConfig == null) {
            return new ConfigDynamicImage();
        }
        return imageConfig;
    }

    @Override
    public ConfigDynamicConfig parseConfig(String configConfig) {
        if (TextUtils.isEmpty(configConfig)) {
            return new ConfigDynamicConfig();
        }
        ConfigDynamicConfig config = null;
        try {
            config = gson.fromJson(configConfig, ConfigDynamicConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (config == null) {
            return new ConfigDynamicConfig();
        }
        return config;
    }

    @Override
    public ConfigDynamicCMSText parseCmsText(String cmsConfigText) {
        if (TextUtils.isEmpty(cmsConfigText)) {
            return new ConfigDynamicCMSText();
        }
        ConfigDynamicCMSText cmsTextConfig = null;
        try {
            cmsTextConfig = gson.fromJson(cmsConfigText, ConfigDynamicCMSText.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cmsTextConfig == null) {
            return new ConfigDynamicCMSText();
        }
        return cmsTextConfig;
    }

    @Override
    public ConfigDynamicUrl parseUrl(String configUrl) {
        if (TextUtils.isEmpty(configUrl)) {
            return new ConfigDynamicUrl();
        }
        ConfigDynamicUrl urlConfig = null;
        try {
            urlConfig = gson.fromJson(configUrl, ConfigDynamicUrl.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (urlConfig == null) {
            return new ConfigDynamicUrl();
        }
        return urlConfig;
    }
}
