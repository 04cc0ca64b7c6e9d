/*
 * Handles the server reply for the list of push SDKs the app should use. A non-empty list is saved
 * through PushManager; on Honor devices it first triggers a switch to the next push channel. An
 * empty reply, a failed call or a network error each posts a retry to the application's handler
 * three seconds later. Each retry runnable keeps this callback and calls getPushSdks again with
 * attempt reduced by one.
 */
package com.belralor.booking.app;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.PushSdksEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.notify.PushManager;
import app.net.NetClient;
import app.util.TextHelper;
import app.util2.DeviceInfo2;

public class PushSdksCallback extends NetClient.ApiCallback<PushSdksEntity> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Application the retry runnables use to reissue the request.
     */
    public final DiDaApplicationLike app;
    /**
     * Attempt count this request was sent with; each retry passes one less, so a callback created
     * with 3 leads to a retry with 2.
     */
    public final int attempt;

    public PushSdksCallback(DiDaApplicationLike app, int attempt) {
        this.app = app;
        this.attempt = attempt;
    }

    @Override
    public void onResponse(PushSdksEntity entity) {
        String msg;
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 144, new Class[]{PushSdksEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        msg = "getPushSdks() --- onResponse() === sdks:" + (entity == null ? null : entity.getPush_sdks());
        // A null entity or an empty SDK string counts as no answer and is retried rather than
        // saved.
        if (entity == null || TextHelper.isEmpty(entity.getPush_sdks())) {
            // 安全性：如果没有返回合法的可用sdk值，重试
            DiDaApplicationLike.mHandler.postDelayed(new PushSdksRetryOnResponse(this), 3000);
            return;
        }
        String sdks = entity.getPush_sdks();
        // On Honor devices the channel switch uses the new list before that list is stored.
        if (DeviceInfo2.isHonor()) {
            PushManager.getInstance().switchToNextPush(sdks);
        }
        PushManager.getInstance().savePushSdksList(sdks);
    }

    @Override
    public void onFail(BaseEntity baseEntity) {
        String msg;
        if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 145, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // baseEntity is dereferenced here, so a null failure entity would throw before the retry
        // is posted.
        msg = "getPushSdks() --- onFail() === msg:" + baseEntity.getMessage() + ", code = " + baseEntity.getCode();
        // 如果不成功，重试
        DiDaApplicationLike.mHandler.postDelayed(new PushSdksRetryOnFail(this), 3000);
    }

    @Override
    public void onNetError(Exception e) {
        String msg;
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 146, new Class[]{Exception.class}, Void.TYPE).isSupported) {
            return;
        }
        msg = "getPushSdks() --- onNetError() === exception:" + e.getMessage();
        // 如果不成功，重试
        DiDaApplicationLike.mHandler.postDelayed(new PushSdksRetryOnNetError(this), 3000);
    }
}
