/*
 * Reports network quality as an int level from LEVEL_NONE to LEVEL_EXCELLENT by combining a
 * connectivity check with a pluggable QualityProvider. Bandwidth comes separately from
 * BandwidthMonitor. Instances come only from Builder, which supplies an enabled flag, a provider
 * and a key. start and stop forward to the provider to run its monitoring, and the enabled flag
 * and key are only stored and returned here.
 */
package app.solmevan;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evterix.tracker.apm.netmonitor.ConnectionQuality;

import netmonitor.speed.BandwidthMonitor;
import quality.monitor.QualityReporter;

/**
 * 网络质量
 */
public class SolmeVanMonitor {

    // 分级
    /**
     * 未联网
     */
    public static final int LEVEL_NONE = 0;
    /**
     * 较差
     */
    public static final int LEVEL_POOR = 1;
    /**
     * 一般
     */
    public static final int LEVEL_MODERATE = 2;
    /**
     * 良好
     */
    public static final int LEVEL_GOOD = 3;
    /**
     * 极好
     */
    public static final int LEVEL_EXCELLENT = 4;

    // 属性
    private boolean enabled;
    private String key;
    private QualityProvider provider;

    private SolmeVanMonitor() {
        // Blocks construction without a Builder; only Builder.build creates instances.
        throw new RuntimeException("you can't init this class by this!");
    }

    private SolmeVanMonitor(Builder builder) {
        this.enabled = Builder.extractEnabled(builder);
        this.provider = Builder.extractProvider(builder);
        this.key = Builder.extractKey(builder);
    }

    /**
     * 获取网络质量分级
     */
    public int getQualityLevel(Context context) {
        ConnectionQuality quality = this.provider.getQuality();
        // With no usable network the level is LEVEL_NONE whatever the provider reports. Otherwise
        // POOR to EXCELLENT map to 1 to 4, e.g. GOOD gives LEVEL_GOOD (3). A null quality, or any
        // value the switch does not name, stays LEVEL_NONE.
        if(!isNetworkAvailable(context)) {
            return LEVEL_NONE;
        }

        int level = LEVEL_NONE;
        if(quality != null) {
            switch (quality) {
                case POOR:
                    level = LEVEL_POOR;
                    break;
                case MODERATE:
                    level = LEVEL_MODERATE;
                    break;
                case GOOD:
                    level = LEVEL_GOOD;
                    break;
                case EXCELLENT:
                    level = LEVEL_EXCELLENT;
                    break;
            }
        }
        return level;
    }

    public double getSpeed() {
        // Read from the BandwidthMonitor singleton, independent of the configured provider.
        return BandwidthMonitor.getInstance().getSpeed();
    }

    public String getKey() {
        return key;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isNetworkAvailable(Context context) {
        try {
            // A null context, a missing ConnectivityManager, no active network or any exception
            // all give false; only an active network reporting isAvailable gives true.
            if (context == null) {
                return false;
            }
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                return info != null && info.isAvailable();
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * should be called to start quality monitoring
     */
    public void start(){
        this.provider.start();
    }

    /**
     * should be called to stop quality monitoring
     */
    public void stop(){
        this.provider.stop();
    }

    public static final class Builder {

        /**
         * Defaults: monitoring disabled, a QualityReporter provider and the key "net_quality".
         */
        private boolean enabled = false;
        private QualityProvider provider = new QualityReporter();
        private String key = "net_quality";

        public Builder() {
        }

        private static boolean extractEnabled(Builder builder) {
            return builder.enabled;
        }

        private static QualityProvider extractProvider(Builder builder) {
            return builder.provider;
        }

        private static String extractKey(Builder builder) {
            return builder.key;
        }

        public SolmeVanMonitor build() {
            // Each call makes a new monitor from the builder's current values, so the builder can
            // be changed and reused.
            return new SolmeVanMonitor(this);
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setProvider(QualityProvider provider) {
            this.provider = provider;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }
    }
}
