// Stand-in for io.flutter.plugin.common.MessageCodec of the Flutter embedding (not served by
// Maven Central): the codec a platform view factory decodes its creation arguments with.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface MessageCodec<T> {

    ByteBuffer encodeMessage(T message);

    T decodeMessage(ByteBuffer message);
}
