/*
 * Maps each HostType to a base address for the environment chosen at startup. The eager singleton
 * reads the environment name from UserPrefs key "sp_env", falling back to AppConfig.getEnv().
 * setupAddress then fills hostByType from one of three constant sets. Those are production for
 * ONLINE, HTTPS simulation for TEST, and a mostly-HTTP simulation set shared by the seven other
 * names. getHostUrl and getHostName derive URL and host forms from the stored entries, and
 * DnsHostInterceptor compares hosts through getHostUrl.
 */
package com.belralor.booking.http;

import com.belralor.booking.app.AppConfig;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import storage2.UserPrefs;

public class HostConfig {
    public static final HostConfig INSTANCE = new HostConfig();

    public static final String REST_HOST_ONLINE = "https://capis.service.example";
    public static final String IM_HOST_ONLINE = "im.service.example:7400";
    public static final String H5_HOST_ONLINE = "https://web.portal.example";
    public static final String PLUTO_URL_ONLINE = "https://pluto.service.example/app/tracking";
    public static final String CLOUDFS_HOST_ONLINE = "https://cloudfs-3.service.example";
    public static final String HARLEYT_HOST_ONLINE = "https://harley-t.service.example";


    public static final String REST_HOST_SIMU = "http://capis-ecs.service.example";
    public static final String IM_HOST_SIMU = "im-simu.service.example:7400";
    public static final String H5_HOST_SIMU = "https://web-simu.portal.example";
    public static final String PLUTO_URL_SIMU = "http://pluto-simu.service.example/app/tracking";
    public static final String CLOUDFS_HOST_SIMU = "http://cloudfs-simu.service.example";
    public static final String HARLEYT_HOST_SIMU = "http://harley-t-simu.service.example";


    public static final String REST_HOST_SIMU_HTTPS = "https://capis-ecs.service.example";
    public static final String IM_HOST_SIMU_ALT = "im-simu.service.example:7400";
    public static final String H5_HOST_SIMU_HTTPS = "https://web-simu.portal.example";
    public static final String PLUTO_URL_SIMU_HTTPS = "https://pluto-simu.service.example/app/tracking";
    public static final String CLOUDFS_HOST_SIMU_HTTPS = "https://cloudfs-simu.service.example";
    public static final String HARLEYT_HOST_SIMU_HTTPS = "https://harley-t-simu.service.example";

    public static final String ENV_TEST = "TEST";
    public static final String ENV_ONLINE = "ONLINE";
    public static final String ENV_ONLINE_TEST = "ONLINE_TEST";
    public static final String ENV_ALIYUN = "ALIYUN";
    public static final String ENV_ALIYUN_APISIX = "ALIYUN_APISIX";
    public static final String ENV_ONLINE_ALISLB = "ONLINE_ALISLB";
    public static final String ENV_ONLINE_APISIX = "ONLINE_APISIX";
    public static final String ENV_ONLINE_M6V = "ONLINE_M6V";
    public static final String ENV_B28_ONLINE2 = "B28_ONLINE2";

    /**
     * Holds the environment name. setupAddress fills entries only when it equals one of the ENV_
     * constants.
     */
    public String environment = ENV_ONLINE;
    /**
     * Holds the base address for each type. Most are full URLs with a scheme, but IM is stored as
     * host:port with no scheme.
     */
    public Map<HostType, String> hostByType;

    public HostConfig() {
        hostByType = new HashMap<>();
        environment = UserPrefs.getInstance().getStringRaw("sp_env", AppConfig.getEnv());

        setupAddress();
    }

    public static HostConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Parses the stored entry with java.net.URL and returns just its host, for example
     * "capis.service.example" for online REST. An entry that URL cannot parse, such as the
     * scheme-less IM address, comes back unchanged.
     */
    public String getHostName(HostType type) {
        String host = hostByType.get(type);
        try {
            URL url = new URL(host);
            host = url.getHost();
        } catch (Exception e) {
            // do nothing for Exception
        }
        return host;
    }

    /**
     * 获取指定主机拼接"/"后的url
     */
    public String getHostUrl(HostType type) {
        String url = hostByType.get(type);

        if (type != HostType.IM && url != null && !url.endsWith("/")) {
            url = url + "/";
        }
        return url;
    }

    public final void setupAddress() {
        // Switching on a null name throws NullPointerException. An unknown name matches no case
        // and adds nothing, so the map keeps what it held, which is empty on first setup. Each
        // known case writes all six types, so moving between known environments replaces every
        // entry.
        switch (environment) {
            case ENV_ONLINE:
                hostByType.put(HostType.REST, REST_HOST_ONLINE);
                hostByType.put(HostType.IM, IM_HOST_ONLINE);
                hostByType.put(HostType.H5, H5_HOST_ONLINE);
                hostByType.put(HostType.CLOUDFS, CLOUDFS_HOST_ONLINE);
                hostByType.put(HostType.PLUTO, PLUTO_URL_ONLINE);
                hostByType.put(HostType.HARLEYT, HARLEYT_HOST_ONLINE);
                break;

            case ENV_TEST:
                hostByType.put(HostType.REST, REST_HOST_SIMU_HTTPS);
                hostByType.put(HostType.IM, IM_HOST_SIMU_ALT);
                hostByType.put(HostType.H5, H5_HOST_SIMU_HTTPS);
                hostByType.put(HostType.CLOUDFS, CLOUDFS_HOST_SIMU_HTTPS);
                hostByType.put(HostType.PLUTO, PLUTO_URL_SIMU_HTTPS);
                hostByType.put(HostType.HARLEYT, HARLEYT_HOST_SIMU_HTTPS);
                break;

            case ENV_ALIYUN:
            case ENV_ALIYUN_APISIX:
            case ENV_ONLINE_ALISLB:
            case ENV_ONLINE_APISIX:
            case ENV_ONLINE_M6V:
            case ENV_B28_ONLINE2:
            case ENV_ONLINE_TEST:
                hostByType.put(HostType.REST, REST_HOST_SIMU);
                hostByType.put(HostType.IM, IM_HOST_SIMU);
                hostByType.put(HostType.H5, H5_HOST_SIMU);
                hostByType.put(HostType.CLOUDFS, CLOUDFS_HOST_SIMU);
                hostByType.put(HostType.PLUTO, PLUTO_URL_SIMU);
                hostByType.put(HostType.HARLEYT, HARLEYT_HOST_SIMU);
                break;
        }
    }

    /**
     * The shared map is rewritten at once, so every later getHostUrl or getHostName call sees the
     * new environment.
     */
    public void setEnvironment(String environment) {
        this.environment = environment;

        setupAddress();
    }
}
