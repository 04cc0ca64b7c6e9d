// Stand-in for io.manbang.frontend.thresh.channel.MethodChannelModule of the Thresh dynamic page
// runtime (not served by Maven Central): a module answering Flutter's method-channel calls for
// the pages of one Flutter engine.
package io.manbang.frontend.thresh.channel;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

public abstract class MethodChannelModule {

    protected final FlutterEngine flutterEngine;

    public MethodChannelModule(FlutterEngine flutterEngine) {
        this.flutterEngine = flutterEngine;
    }

    public abstract Object dispatchModuleChannelEvent(String moduleName, String methodName, Object arguments, MethodChannel.Result result);
}
