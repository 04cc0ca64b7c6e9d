// Stand-in for the Tencent GDT (Youlianghui) ad SDK, com.qq.e.union:union (not served by Maven Central): global privacy/channel switches (kept, nothing reads them).
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public class GlobalSetting {
    private static final Map<String, Object> SETTINGS = new HashMap<>();

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        SETTINGS.put("app_install_status", enable);
    }

    public static void setPersonalizedState(int state) {
        SETTINGS.put("personalized_state", state);
    }

    public static void setChannel(int channel) {
        SETTINGS.put("channel", channel);
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
        SETTINGS.put("agree_read_privacy_info", info);
    }

    public static void setConvOptimizeInfo(Map<String, Boolean> info) {
        SETTINGS.put("conv_optimize_info", info);
    }
}
