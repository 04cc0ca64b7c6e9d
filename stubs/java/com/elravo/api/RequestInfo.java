// Stand-in for the Noah (UC Huichuan) ad SDK class RequestInfo (not on Maven Central); only the members the app calls.
package com.elravo.api;

import java.util.HashMap;
import java.util.Map;

public class RequestInfo {
    public String userId;
    public boolean enableRewardCombine;
    public boolean enableRewardAlone;
    public final Map<String, String> appBusinessInfo = new HashMap<>();

    public void addAppBusinessInfo(String key, String value) {
        appBusinessInfo.put(key, value);
    }
}
