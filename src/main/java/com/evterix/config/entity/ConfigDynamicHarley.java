/*
 * Holds a map of per-key parameters and a list of keys, and answers lookups from them first. When
 * a key is missing, it falls back to a second instance holding built-in values. That fallback is
 * created on the first miss and kept in this instance's DEFAULT field. Its map has two entries and
 * its list is empty.
 */
package com.evterix.config.entity;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigDynamicHarley {

    public static final class HarleyTParam {
        public final int status;
        @Nullable
        public final String params_delete;

        public HarleyTParam(int status, String params_delete) {
            this.status = status;
            this.params_delete = params_delete;
        }
    }

    private Map<String, HarleyTParam> map;
    private List<String> plutos;
    /**
     * Built lazily by initDefault under this instance's lock. Transient keeps it out of Java
     * serialization, so a deserialized copy rebuilds it on its next miss.
     */
    private transient volatile ConfigDynamicHarley DEFAULT;

    public ConfigDynamicHarley() {
    }

    private synchronized void initDefault() {
        if (DEFAULT == null) {
            Map<String, HarleyTParam> map = new HashMap<>();
            List<String> plutos = new ArrayList<>();
            map.put("ckd_service_sfc_passenger_click_taxi",
                    new HarleyTParam(
                            1,
                            "status"
                    ));
            map.put("T_ckd_app_launch_passenger_taxi",
                    new HarleyTParam(
                            1,
                            ""
                    ));
            DEFAULT = new ConfigDynamicHarley(map, plutos);
        }
    }

    @Nullable
    public HarleyTParam getConfigedHarleyT(String key) {
        HarleyTParam param = (map != null) ? map.get(key) : null;
        // A null map and an absent key both fall through to the built-in entries. The result is
        // still null when neither source has the key.
        if (param == null) {
            // 使用默认配置
            initDefault();
            param = (DEFAULT.map != null) ? DEFAULT.map.get(key) : null;
        }
        return param;
    }

    /**
     * @return true 配置要求替换为Harley-T。
     */
    public boolean isPlutoToHarleyT(String key) {
        if (plutos != null && plutos.contains(key)) {
            return true;
        }
        // 使用默认配置
        initDefault();
        // The built-in list is empty, so a key missing from plutos yields false here.
        return (DEFAULT.plutos != null && DEFAULT.plutos.contains(key));
    }

    public ConfigDynamicHarley(Map<String, HarleyTParam> map, List<String> plutos) {
        this.map = map;
        this.plutos = plutos;
    }

}
