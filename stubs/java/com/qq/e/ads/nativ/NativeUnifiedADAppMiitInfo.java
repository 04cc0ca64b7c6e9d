// Stand-in for the Tencent GDT (Youlianghui) ad SDK, com.qq.e.union:union (not served by Maven Central): app compliance info (name, developer, version) of a download ad.
package com.qq.e.ads.nativ;

public class NativeUnifiedADAppMiitInfo {
    public String getAppName() {
        return null;
    }

    public String getAuthorName() {
        return null;
    }

    public String getVersionName() {
        return null;
    }

    public String getPrivacyAgreement() {
        return null;
    }
}
