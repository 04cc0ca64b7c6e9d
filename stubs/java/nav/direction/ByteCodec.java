// Stand-in for a class of the Tencent location SDK's navi-direction module that the nav.direction pieces in the tree
// use (SDK part not served by Maven Central): the SDK's byte coding is absent, so bytes pass unchanged in both directions.
package nav.direction;

public final class ByteCodec {
    private ByteCodec() {
    }

    public static byte[] encode(byte[] bytes) {
        return bytes;
    }

    public static byte[] decode(byte[] bytes) {
        return bytes;
    }
}
