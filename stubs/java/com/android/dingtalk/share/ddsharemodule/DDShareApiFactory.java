// Stand-in for the DingTalk share SDK (com.alibaba.android:ddsharemodule), which Maven Central does not serve.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;

/** The DingTalk client is never installed here. */
public class DDShareApiFactory {

    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        return new IDDShareApi() {
            @Override
            public boolean isDDAppInstalled() {
                return false;
            }

            @Override
            public boolean isDDSupportAPI() {
                return false;
            }
        };
    }
}
