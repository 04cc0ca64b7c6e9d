// Stand-in for a class of the Tencent location SDK's navi-direction module that the nav.direction pieces in the tree
// use (SDK part not served by Maven Central): Base64 text codec (android.util.Base64, no wrap).
package nav.direction;

import android.util.Base64;

public final class Base64Util {
    private Base64Util() {
    }

    public static final class Codec {
        private Codec() {
        }

        public static String encode(byte[] bytes) {
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        }

        public static byte[] decode(String text) {
            return Base64.decode(text, Base64.NO_WRAP);
        }
    }
}
