// Stand-in for the Baidu ad SDK helper baidusdk.BaiduSdkHelper (not in the tree, not on Maven Central).
package baidusdk;

public class BaiduSdkHelper {
    private static String appId;

    public static void setAppId(String id) {
        appId = id;
    }
}
