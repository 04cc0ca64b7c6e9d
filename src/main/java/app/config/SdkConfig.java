package app.config;

/**
 * Analytics SDK settings as AnalyticsConfig holds them: on/off, the ids and address it reports
 * with (null until a config arrives) and the report interval.
 */
public final class SdkConfig {

    public final boolean enable;
    public final String appId;
    public final String appKey;
    public final String url;
    public final int interval;

    public SdkConfig(boolean enable, String appId, String appKey, String url, int interval) {
        this.enable = enable;
        this.appId = appId;
        this.appKey = appKey;
        this.url = url;
        this.interval = interval;
    }
}
