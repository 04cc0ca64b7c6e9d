/*
 * View model for a driver's route screen. It flips a route's push state, cancels routes, opens an
 * invite-share web page and decides whether to prompt the driver to turn on WeChat notifications.
 * Push and cancel requests run through case objects, and their results reach observers only
 * through typeLiveData and cancelResultLiveData, posted from success callbacks. The notification
 * prompt keeps a countdown per route in ExpirablePrefs, so it shows a limited number of times.
 * onCleared disposes all three cases.
 */
package com.belralor.booking.driver.viewmodel;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;
import com.tortelix.order.service.data.api.response.other.GetShareIdResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.driver.CancelRouteCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.DriverRoutePushCase;
import com.tortelix.order.service.logic.param.carpool.driver.CancelRouteParams;
import com.tortelix.order.service.logic.param.carpool.driver.DriverRoutePushParams;
import com.tortelix.order.service.logic.param.other.GetShareIdParams;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.logic.cases.GetShareIdCase;

import com.evterix.config.DynamicConfigManager;
import app.analytics.events.ApiConfig;
import app.util2.DateUtils2;
import app.util2.ExpirablePrefs;
import com.belralor.booking.me.controller.UserManager;

public class ThreshDriverUsualVM extends BaseViewModel {

    public boolean recommendEnabled = false;

    public DriverRoutePushCase routePushCase = new DriverRoutePushCase();
    /**
     * Holds the last push status the server accepted, as posted by pushRouteState.
     */
    public final MutableLiveData<Integer> typeLiveData = new MutableLiveData<>();
    public GetShareIdCase shareIdCase = new GetShareIdCase();
    public final CancelRouteCase cancelRouteCase = new CancelRouteCase();
    /**
     * Receives the server's response entity after a successful route cancellation.
     */
    public final MutableLiveData<BaseEntity> cancelResultLiveData = new MutableLiveData<>();

    public int viewType;
    public String routeTag;

    public MutableLiveData<BaseEntity> getCancelResultLiveData() {
        return cancelResultLiveData;
    }

    public String getRouteTag() {
        return routeTag;
    }

    /**
     * The incoming status is the current state and is inverted before sending: 0 becomes 1 and 1
     * becomes 0, while any other value passes through unchanged. For example, status 1 is sent as
     * "0".
     */
    public void pushRouteState(long route_id, int status) {
        if (0 == status) {
            status = 1;
        } else if (1 == status) {
            status = 0;
        }
        DriverRoutePushParams driverRoutePushParams = new DriverRoutePushParams(UserManager.getCid(),
                route_id + "", status + "");
        // The lambda-style callback needs an effectively final copy, because status was reassigned
        // above.
        int finalStatus = status;
        // Observers see the new status only after the server accepts it. A network error shows a
        // toast, and a failed response is left to the base callback.
        routePushCase.execute(driverRoutePushParams, new CustomCallBack<BaseEntity>() {
            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast("操作失败，请检查网络后重试");
            }

            @Override
            public void onFail(BaseEntity error) {
                super.onFail(error);
            }

            @Override
            public void onSuccess(BaseEntity data) {
                typeLiveData.postValue(finalStatus);
            }
        });
    }

    public void setRecommendEnabled(boolean recommendEnabled) {
        this.recommendEnabled = recommendEnabled;
    }

    public boolean isRecommendEnabled() {
        return recommendEnabled;
    }

    /**
     * 是否提示开启微信通知
     */
    public boolean shouldSendWechatNotify(Context context, long source_state, long routeId) {
        // The prompt is possible only when the remote config flag is 1, user info exists, the
        // user's WeChat push flag is not 1, and source_state is positive. source_state sets how
        // many prompts a route gets.
        boolean shouldSend = false;
        if (DynamicConfigManager.getInstance().getConfig().getOpenWechatNotification() == 1
                && UserManager.getUserInfo() != null
                && UserManager.getUserInfo().getWx_push_enable() != 1
                && source_state > 0) {
            shouldSend = true;
        }

        if (shouldSend) {
            // 按行程记录剩余提示次数，每提示一次减一，减到0后不再提示
            long topStatusFromSP = ExpirablePrefs.getLong2(context, "sp_open_wechat_notification_driver", routeId + "",
                    -1L);

            // A stored value of -1 means this route has no entry yet. With source_state 3, the
            // calls store 2, then 1, then 0 and prompt each time, so the fourth call finds 0 and
            // returns false.
            if (topStatusFromSP < 0) {
                topStatusFromSP = source_state - 1;
                shouldSend = true;
            } else if (topStatusFromSP == 0) {
                shouldSend = false;
            } else {
                topStatusFromSP = topStatusFromSP - 1;
                shouldSend = true;
            }

            // The count is written back on every eligible call, even when it is already 0.
            ExpirablePrefs.putLong(context, "sp_open_wechat_notification_driver", "list_open_wechat_notification_driver", routeId + "", topStatusFromSP);

        } else {
            shouldSend = false;
        }

        return shouldSend;
    }


    public void setRouteTag(String routeTag) {
        this.routeTag = routeTag;
    }

    public boolean isPlanStartValid(BasicRouteEntity routeDetail) {
        // A missing route detail counts as invalid. Otherwise the check depends only on whether
        // the planned start time passes DateUtils2.isNotDueSoon.
        if (routeDetail == null) return false;
        return DateUtils2.isNotDueSoon(routeDetail.getPlan_start_time());
    }

    /**
     * Fetches a share id for the group first, and the web page opens only after that request
     * succeeds.
     */
    public void openInviteShare(Activity hostActivity, long groupId) {
        GetShareIdParams shareParams = new GetShareIdParams(UserManager.getCid(), groupId + "",
                "3");
        shareIdCase.execute(shareParams, new DefaultCallBack<GetShareIdResp>() {
            @Override
            public void success(GetShareIdResp data) {
                // The callback can arrive after the screen has gone away, so opening a web view is
                // skipped for a null or destroyed activity.
                if (hostActivity == null) return;

                if (hostActivity.isDestroyed()) {
                    return;
                }

                String url = ApiConfig.buildUrlPath("web-usershare/?roletype=") + "2&rid="
                        + data.getShare_id();

                WebviewActivity.openWebview((Context) hostActivity, url, "", false, false, false);
            }

            @Override
            public void failure() {

            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    public MutableLiveData<Integer> getTypeLiveData() {
        return typeLiveData;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public void cancelRoute(long routeId, int cancelReason) {
        CancelRouteParams cancelRouteParams = new CancelRouteParams(UserManager.getCid(), routeId, cancelReason);
        // Only success posts to cancelResultLiveData, so a failure leaves observers with their
        // previous value.
        cancelRouteCase.execute(cancelRouteParams, new DefaultCallBack<BaseEntity>() {
            @Override
            public void success(BaseEntity data) {
                cancelResultLiveData.postValue(data);
            }

            @Override
            public void failure() {

            }
        });
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Disposes every case this view model created, which ties their lifetime to the view
        // model.
        cancelRouteCase.dispose();
        shareIdCase.dispose();
        routePushCase.dispose();
    }

}
