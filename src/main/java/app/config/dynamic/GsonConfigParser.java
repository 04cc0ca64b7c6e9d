/*
 * Parses each config section's JSON with the shared Gson instance from JsonUtils. Every method
 * except parseCommonConfigs returns a new empty entity for empty input, for any exception, or for
 * a null parse result, so callers of those methods never receive null. parseCommonConfigs returns
 * null in those cases instead. parseHarley reads its JSON by hand with org.json: it takes a
 * "from_pluto" string list plus a status and params pair for each remaining key.
 */
package app.config.dynamic;

import android.text.TextUtils;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.evterix.config.entity.ConfigDynamicCMSImage;
import com.evterix.config.entity.ConfigDynamicCMSText;
import com.evterix.config.entity.ConfigDynamicConfig;
import com.evterix.config.entity.ConfigDynamicHarley;
import com.evterix.config.entity.ConfigDynamicImage;
import com.evterix.config.entity.ConfigDynamicText;
import com.evterix.config.entity.ConfigDynamicUrl;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util2.JsonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

@Instrumented
public class GsonConfigParser implements ConfigParser {

    /**
     * Reused from JsonUtils, so this parser carries whatever Gson settings that instance has.
     */
    public Gson gson;

    public GsonConfigParser() {
        gson = JsonUtils.GSON;
    }

    @Override
    public ConfigDynamicText parseText(String textStr) {
        // Empty input skips Gson and yields a default-constructed entity.
        if (TextUtils.isEmpty(textStr)) return new ConfigDynamicText();
        ConfigDynamicText text = null;
        try {
            // A malformed string throws and is only logged; the null left behind is replaced just
            // below.
            text = gson.fromJson(textStr, ConfigDynamicText.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (text == null) text = new ConfigDynamicText();
        return text;
    }

    @Override
    public ConfigDynamicImage parseImage(String imgStr) {
        if (TextUtils.isEmpty(imgStr)) return new ConfigDynamicImage();
        ConfigDynamicImage image = null;
        try {
            image = gson.fromJson(imgStr, ConfigDynamicImage.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (image == null) image = new ConfigDynamicImage();
        return image;
    }

    @Override
    public ConfigDynamicConfig parseConfig(String configStr) {
        if (TextUtils.isEmpty(configStr)) return new ConfigDynamicConfig();
        ConfigDynamicConfig config = null;
        try {
            config = gson.fromJson(configStr, ConfigDynamicConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (config == null) config = new ConfigDynamicConfig();
        return config;
    }

    @Override
    public ConfigDynamicCMSText parseCmsText(String textStr) {
        if (TextUtils.isEmpty(textStr)) return new ConfigDynamicCMSText();
        ConfigDynamicCMSText text = null;
        try {
            text = gson.fromJson(textStr, ConfigDynamicCMSText.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (text == null) text = new ConfigDynamicCMSText();
        return text;
    }

    @Override
    public ConfigDynamicCMSImage parseCmsImage(String imgStr) {
        if (TextUtils.isEmpty(imgStr)) return new ConfigDynamicCMSImage();
        ConfigDynamicCMSImage image = null;
        try {
            image = gson.fromJson(imgStr, ConfigDynamicCMSImage.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (image == null) image = new ConfigDynamicCMSImage();
        return image;
    }

    @Override
    public ConfigDynamicUrl parseUrl(String urlStr) {
        if (TextUtils.isEmpty(urlStr)) return new ConfigDynamicUrl();
        ConfigDynamicUrl url = null;
        try {
            url = gson.fromJson(urlStr, ConfigDynamicUrl.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (url == null) url = new ConfigDynamicUrl();
        return url;
    }

    // Every key except "from_pluto" maps to a per-code parameter object.
    @Override
    public ConfigDynamicHarley parseHarley(String harleyStr) {
        if (TextUtils.isEmpty(harleyStr)) return new ConfigDynamicHarley();
        ConfigDynamicHarley config = null;
        try {
            JSONObject o = new JSONObject(harleyStr);
            // The value is read as text and handed to Gson as a list of strings; a missing key
            // throws, so the whole result falls back to an empty config.
            List<String> listPluto = gson.fromJson(o.getString("from_pluto"),
                    new TypeToken<List<String>>() {
                    }.getType());
            // Example: {"from_pluto":["x"],"c1":{"status":1,"params_delete":"p"}} gives a map of
            // c1 to (1,"p") and the list [x].
            Iterator<String> keys = o.keys();
            HashMap<String, ConfigDynamicHarley.HarleyTParam> paramMap = new HashMap<>();
            while (keys.hasNext()) {
                String code = keys.next();
                if (TextUtils.equals(code, "from_pluto")) {
                    continue;
                }
                // Throws if a code's value is not an object, which discards the entire harley
                // config; missing status reads as 0 and missing params_delete as "".
                JSONObject v = o.getJSONObject(code);
                ConfigDynamicHarley.HarleyTParam p = new ConfigDynamicHarley.HarleyTParam(
                        v.optInt("status"),
                        v.optString("params_delete")
                );
                paramMap.put(code, p);
            }
            config = new ConfigDynamicHarley(paramMap, listPluto);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (config == null) config = new ConfigDynamicHarley();
        return config;
    }

    @Override
    public CommonConfigsEntity parseCommonConfigs(String configStr) {
        // Unlike the other parsers, this one signals an absent section with null, including for
        // "{}" and for parse failures.
        if (TextUtils.isEmpty(configStr) || "{}".equals(configStr.trim())) return null;
        CommonConfigsEntity config = null;
        try {
            config = gson.fromJson(configStr, CommonConfigsEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }
}
