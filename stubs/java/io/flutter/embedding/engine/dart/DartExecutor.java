// Stand-in for io.flutter.embedding.engine.dart.DartExecutor of the Flutter embedding (not served
// by Maven Central). There is no Dart VM in this build, so no channel has a handler.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {

    @Override
    public boolean hasHandler(String channel) {
        return false;
    }
}
