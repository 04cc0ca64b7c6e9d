// Stand-in for io.flutter.plugin.common.BinaryMessenger of the Flutter embedding (not served by
// Maven Central): the Dart side a channel talks to. Without a Dart VM no handler ever answers.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /**
     * Whether a Dart handler listens on the channel. The stand-in has no Dart side, so none does.
     */
    boolean hasHandler(String channel);
}
