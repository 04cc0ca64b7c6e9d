/*
 * Builds DMultiTaskView instances for Flutter. A MutableContextWrapper is first unwrapped to its
 * base context, so that the view and its widgets receive the underlying context, which can then
 * pass the DidaThreshActivity checks. Arguments that are not a Map produce null instead of a view.
 */
package com.belralor.booking.thresh.nativeview;

import android.content.Context;
import android.content.MutableContextWrapper;

import com.belralor.booking.thresh.LogUtils;

import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class DMultiTaskViewFactory extends PlatformViewFactory {

    protected String TAG = "DiDa-" + this.getClass().getSimpleName();

    private String viewTypeId;

    public DMultiTaskViewFactory(MessageCodec<Object> createArgsCodec,String viewTypeId) {
        super(createArgsCodec);
        this.viewTypeId = viewTypeId;
        LogUtils.log(TAG, "create");
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        LogUtils.log(TAG, "create start, platformViewId:" + viewId);
        // Without unwrapping, the wrapper would fail the DidaThreshActivity instanceof checks, and
        // openMultiTask events would never be sent.
        if (context instanceof MutableContextWrapper) {
            context = ((MutableContextWrapper) context).getBaseContext();
        }
        if (args instanceof Map) {
            LogUtils.log(TAG, "return platformViewId:" + viewId);
            return new DMultiTaskView(context, (Map) args, viewId);
        }
        LogUtils.log(TAG, "return null, platformViewId:" + viewId);
        // Returns null for arguments that are not a Map, such as null, and logs that outcome.
        return null;
    }
}
