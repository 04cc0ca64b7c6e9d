/*
 * A Flutter method-channel module that answers every dispatched module and method call with null.
 */
package com.belralor.booking.thresh;

import com.meituan.robust.ChangeQuickRedirect;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import io.manbang.frontend.thresh.channel.MethodChannelModule;
import io.manbang.frontend.thresh.runtime.EngineService;

public class ThreshDemoMethodChannel extends MethodChannelModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object dispatchModuleChannelEvent(String moduleName, String methodName, Object arguments, MethodChannel.Result result) {
        // Every module and method name gets null here, and the result callback is left unused.
        return null;
    }

    public ThreshDemoMethodChannel(FlutterEngine flutterEngine, EngineService engineService) {
        // Only the Flutter engine is passed to the base module.
        super(flutterEngine);
    }


}
