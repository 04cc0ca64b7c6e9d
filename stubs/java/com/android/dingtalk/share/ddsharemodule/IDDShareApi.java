// Stand-in for the DingTalk share SDK (com.alibaba.android:ddsharemodule), which Maven Central does not serve.
package com.android.dingtalk.share.ddsharemodule;

/** DingTalk share entry. */
public interface IDDShareApi {
    boolean isDDAppInstalled();

    boolean isDDSupportAPI();
}
