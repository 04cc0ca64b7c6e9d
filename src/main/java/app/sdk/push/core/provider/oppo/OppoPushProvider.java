package app.sdk.push.core.provider.oppo;

import android.content.Context;

import app.sdk.push.core.PushCallback;

import com.evterix.lib.push.provider.PushProvider;

/**
 * OPPO推送通道。该厂商推送 SDK 不在本构建中，isSupported() 为 false，PushAgent 随即改用 DefaultPushProvider。
 */
public class OppoPushProvider extends PushProvider {

    public OppoPushProvider(Context context, PushCallback callback) {
        super(context, callback);
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public void register() {
        notifyMessage("OPPO");
    }

    @Override
    public void init() {
    }

    @Override
    public void startPush() {
    }

    @Override
    public void stop() {
    }
}
