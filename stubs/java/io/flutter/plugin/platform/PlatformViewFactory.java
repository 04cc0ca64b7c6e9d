// Stand-in for io.flutter.plugin.platform.PlatformViewFactory of the Flutter embedding (not served
// by Maven Central): builds the native view for one view type from its creation arguments.
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;

public abstract class PlatformViewFactory {

    private final MessageCodec<Object> createArgsCodec;

    public PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
        this.createArgsCodec = createArgsCodec;
    }

    public abstract PlatformView create(Context context, int viewId, Object args);

    public final MessageCodec<Object> getCreateArgsCodec() {
        return createArgsCodec;
    }
}
