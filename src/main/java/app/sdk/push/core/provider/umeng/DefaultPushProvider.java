package app.sdk.push.core.provider.umeng;

import android.content.Context;

import app.push.UmengPushHelper;
import app.sdk.push.core.PushCallback;

import com.evterix.lib.push.provider.PushProvider;

/**
 * 默认推送通道（友盟），其他厂商通道不可用时使用；注册与别名都交给 UmengPushHelper。
 */
public class DefaultPushProvider extends PushProvider {

    public DefaultPushProvider(Context context, PushCallback callback) {
        super(context, callback);
    }

    @Override
    public void register() {
        UmengPushHelper.configurePush();
    }

    /** 绑定别名 */
    @Override
    public void init() {
        UmengPushHelper.setLoginAlias();
    }

    /** 解绑别名 */
    @Override
    public void startPush() {
        UmengPushHelper.removeLoginAlias();
    }

    @Override
    public void stop() {
        UmengPushHelper.disablePush();
    }
}
