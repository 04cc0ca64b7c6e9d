/*
 * Asks the server for the status of one ride through the path
 * "carpool/safety/ride/progress/status" and hands the result to a caller-supplied callback,
 * optionally showing the shared loading dialog while the request runs. The request carries the
 * ride id, plus the device's current coordinates when a location is available. Each of the three
 * response paths first dismisses the dialog if it was shown, then notifies the callback with the
 * original context.
 */
package com.belralor.booking.util;

import android.content.Context;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.util.LoadingDialogUtil;
import com.belralor.booking.entity.CheckOrderStatusInfo;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.map.utils.LocationManager;

import java.util.HashMap;

/**
 * 查询顺路行程状态工具类
 */
public class RideSafetyStatusHelper {

    /**
     * callback may be null. The request is still sent, and the dialog is still dismissed when it
     * was shown.
     */
    public static void fetchRideSafetyStatus(Context context, boolean showLoading,String ride_id, RideSafetyStatusCallback callback) {
        if (showLoading) {
            LoadingDialogUtil.showLoadingDialog(context);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("ride_id", ride_id);
        //当前位置坐标
        if (null != LocationManager.getInstance().getLocation()) {
            params.put("center_longitude", LocationManager.getInstance().getLocation().getLongitude());
            params.put("center_latitude", LocationManager.getInstance().getLocation().getLatitude());
        }
        ChannelHelper.getInstance().getAsync("carpool/safety/ride/progress/status", params, new NetClient.ResultCallback<CheckOrderStatusInfo>() {
            @Override
            public void onResponse(CheckOrderStatusInfo response) {
                if (showLoading) {
                    LoadingDialogUtil.dismissLoadingDialog();
                }
                if (null != callback) {
                    callback.onSuccess(context, response);
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                if (showLoading) {
                    LoadingDialogUtil.dismissLoadingDialog();
                }
                if (null != callback) {
                    // Server failures and network errors both reach onError with only a message
                    // string, so the callback cannot tell them apart. The network message from
                    // e.getMessage() may be null.
                    callback.onError(context, baseEntity.getMessage());
                }
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                if (showLoading) {
                    LoadingDialogUtil.dismissLoadingDialog();
                }
                if (null != callback) {
                    callback.onError(context, e.getMessage());
                }
            }
        });
    }

    /**
     * Each result is delivered together with the context that was passed to fetchRideSafetyStatus.
     */
    public interface RideSafetyStatusCallback {
        void onError(Context context, String message);
        void onSuccess(Context context,CheckOrderStatusInfo entity);
    }
}
