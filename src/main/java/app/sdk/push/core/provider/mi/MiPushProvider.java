package app.sdk.push.core.provider.mi;

import android.content.Context;

import app.push.MiPushHelper;
import app.sdk.push.core.PushCallback;

import com.evterix.lib.push.provider.PushProvider;

/**
 * 小米推送通道，注册与别名都交给 MiPushHelper。
 */
public class MiPushProvider extends PushProvider {

    public MiPushProvider(Context context, PushCallback callback) {
        super(context, callback);
    }

    @Override
    public void register() {
        MiPushHelper.registerPush();
    }

    /** 绑定别名 */
    @Override
    public void init() {
        MiPushHelper.setAlias();
    }

    /** 解绑别名 */
    @Override
    public void startPush() {
        MiPushHelper.unsetAlias();
    }

    @Override
    public void stop() {
        MiPushHelper.unregisterPush();
    }
}
