// Stand-in for a class of the Tencent location SDK's navi-direction module that the nav.direction pieces in the tree
// use (SDK part not served by Maven Central): the SDK's cipher is absent, so bytes pass unchanged in both directions.
package nav.direction;

public final class CryptUtil {
    private CryptUtil() {
    }

    public static byte[] encrypt(byte[] bytes, String key) {
        return bytes;
    }

    public static byte[] decrypt(byte[] bytes, String key) {
        return bytes;
    }
}
