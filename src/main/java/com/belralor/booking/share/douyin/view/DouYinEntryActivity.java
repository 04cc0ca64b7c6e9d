/*
 * Receives the callback intent that the Douyin open SDK sends after a share, shows a toast with
 * the outcome, logs a tracking event and closes. onCreate passes the launching intent to the SDK
 * handler with this activity as the event handler, so the SDK calls back onResp or onErrorIntent.
 * Both callbacks call reportShareResult and then finish, so the activity closes right after
 * handling the result.
 */
package com.belralor.booking.share.douyin.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.util.AdTrackUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * 接收抖音 SDK 返回的分享事件
 */
public final class DouYinEntryActivity extends BaseActivity implements IApiEventHandler {

    /**
     * Source-retained int constants used as an int-def for reportShareResult's first parameter; 1
     * marks a delivered response and 2 an unreadable intent.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {
        int EVENT_RESULT = 1;
        int EVENT_ERROR = 2;
    }

    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //处理 intent
        DouYinOpenApiFactory.create(this).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        //不处理请求事件
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only responses of type 4 are cast to Share.Response and produce a toast; a null or other
        // response skips the toast but is still reported and the activity still finishes.
        if(baseResp != null && baseResp.getType() == 4) {
            Share.Response response = (Share.Response) baseResp;
            // errorCode 0 counts as success; any other code shows the failure text with errorMsg
            // appended.
            if (response.errorCode == 0) {
                ToastUtil.showToastText("分享成功");
            }else {
                ToastUtil.showToastText("分享失败, "+response.errorMsg);
            }
        }
        reportShareResult(EventType.EVENT_RESULT, baseResp);
        finish();
    }

    @Override
    public void onErrorIntent(Intent intent) {
        ToastUtil.showToastText("Intent出错");
        // No response exists here, so the logged params carry only event_type 2.
        reportShareResult(EventType.EVENT_ERROR, null);
        finish();
    }

    public final void reportShareResult(@EventType int eventType, @Nullable BaseResp baseResp) {

        Map<String, Object> params = new HashMap<>();
        params.put("event_type", eventType);
        // Error fields are added only for a type-4 result; an error event or any other response
        // logs event_type alone.
        if (eventType == EventType.EVENT_RESULT && baseResp != null && baseResp.getType() == 4) {
            Share.Response resp = (Share.Response) baseResp;
            params.put("error_code", resp.errorCode);
            params.put("sub_error_code", resp.subErrorCode);
            params.put("error_msg", resp.errorMsg);
        }
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_dou_yin_share_result", params);
    }
}
