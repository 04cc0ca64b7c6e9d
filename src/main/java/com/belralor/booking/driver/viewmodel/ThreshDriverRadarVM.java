/*
 * Backs a driver's radar screen. It fetches the driver's pending ride list, cancels a route,
 * toggles a route's push status and opens a share-invite page, each through a use-case object
 * whose result goes to LiveData or is handled in its callback. Screen state such as fromType,
 * fromWeb, the end address, the chosen filters and whether the back-order dialog was shown is held
 * here for the screen. checkWechatNotification keeps a per-route countdown in timed preferences to
 * limit how often a prompt appears. onCleared disposes all four use cases together.
 */
package com.belralor.booking.driver.viewmodel;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;
import com.tortelix.order.service.data.api.response.other.GetShareIdResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.driver.CancelRouteCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.DriverRoutePushCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.GetDriverTodoRideListCase;
import com.tortelix.order.service.logic.param.carpool.driver.CancelRouteParams;
import com.tortelix.order.service.logic.param.carpool.driver.DriverRoutePushParams;
import com.tortelix.order.service.logic.param.carpool.driver.GetDriverTodoRideListParams;
import com.tortelix.order.service.logic.param.other.GetShareIdParams;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.logic.cases.GetShareIdCase;
import com.belralor.booking.entity.OrderFilterModel;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.TimedPrefsUtils;

import java.util.ArrayList;
import java.util.List;

import abtest.flags.TestKeyResolver;

public class ThreshDriverRadarVM extends BaseViewModel {
    public boolean backOrderDialogShown = false;
    private int fromType;
    private String fromWeb;
    private DriverRoutePushCase routePushCase = new DriverRoutePushCase();

    private final GetDriverTodoRideListCase todoRideListCase = new GetDriverTodoRideListCase();
    /**
     * This default destination text is returned until setEndAddress replaces it.
     */
    private String endAddress = "未知目的地";
    private final MutableLiveData<Integer> pushStatusLiveData = new MutableLiveData<>();
    private GetShareIdCase shareIdCase = new GetShareIdCase();
    private final CancelRouteCase cancelRouteCase = new CancelRouteCase();
    private final MutableLiveData<BaseEntity> cancelResultLiveData = new MutableLiveData<>();
    /**
     * On success the pending ride list is paired with a new empty RecommendRideResp; on failure
     * null is posted.
     */
    public final MutableLiveData<ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp>> radarLiveData =
            new MutableLiveData<>();

    //筛选信息
    private List<OrderFilterModel> selectedFilters = new ArrayList<>();

    public void cancelRoute(long rideId, int operationNum) {
        CancelRouteParams params = new CancelRouteParams(UserManager.getCid(), rideId, operationNum);
        // Only success is reported; a failed cancel posts nothing, so observers see no change.
        cancelRouteCase.execute(params, new DefaultCallBack<BaseEntity>() {
            @Override
            public void success(BaseEntity baseResponse) {
                cancelResultLiveData.postValue(baseResponse);
            }

            @Override
            public void failure() {

            }
        });
    }

    public boolean isRouteInProgress() {
        // Only the three fromType values 5, 6 and 7 count as a route in progress.
        return fromType == 5
                || fromType == 6
                || fromType == 7;
    }

    public MutableLiveData<BaseEntity> getCancelResultLiveData() {
        return cancelResultLiveData;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public int getFromType() {
        return fromType;
    }

    public String getFromWeb() {
        return fromWeb;
    }

    public MutableLiveData<Integer> getPushStatusLiveData() {
        return pushStatusLiveData;
    }

    public void shareInvite(Activity activity, long routeId) {
        // The route id is sent as text, together with the fixed argument "3".
        GetShareIdParams params = new GetShareIdParams(UserManager.getCid(),
                routeId + "", "3");
        shareIdCase.execute(params, new DefaultCallBack<GetShareIdResp>() {
            @Override
            public void failure() {

            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void success(GetShareIdResp baseResponse) {
                // The response can arrive after the screen is gone, so tracking and opening the
                // page are skipped for a missing or destroyed activity.
                if (activity == null) return;
                if (activity.isDestroyed()) return;
                AdTrackUtil.onEvent(activity,
                        "ckd_sfc_driver_radarPage_click_invitePassenger_new",
                        null);
                // The A/B test key comes from dynamic config and is added as the last query
                // parameter. The URL ends "2&rid=<share id>&test=<key>" after the invite page
                // path.
                String test = TestKeyResolver.INSTANCE.resolveTestKey(DynamicConfigManager.getInstance().getConfig().getInviteShareH5Test());
                String h5Url = AppConfig.getH5Url("web-invite-orders/?roletype=")
                        + "2&rid="
                        + baseResponse.getShare_id() + "&test=" + test;
                WebviewActivity.openWebview(activity, h5Url, "", false, false, false);
            }
        });
    }

    public List<OrderFilterModel> getSelectedFilters() {
        return selectedFilters;
    }

    public boolean isBackOrderDialogShown() {
        return backOrderDialogShown;
    }

    public boolean isStartTimeValid(BasicRouteEntity entity) {
        if (entity != null) {
            // A null entity gives false; otherwise the plan start time decides, through
            // DateTimeUtils.
            return DateTimeUtils.isBeforeFifteenMinutesBefore(entity.getPlan_start_time());
        }
        return false;
    }

    public boolean checkWechatNotification(Context context, long wx_push_enable, long routerId) {
        int open_wechat_notification = DynamicConfigManager.getInstance().getConfig().getOpenWechatNotification();
        // A prompt is possible only when the config flag is 1, a current user exists whose own
        // push flag is not 1, and the passed wx_push_enable is positive.
        boolean isShow = open_wechat_notification == 1 && UserManager.getCurrentUser() != null && UserManager.getCurrentUser().getWx_push_enable() != 1 && wx_push_enable > 0;
        if (isShow) {
            // A missing entry reads as -1, which starts a new countdown for this route.
            long time = TimedPrefsUtils.getLongValue(context, "sp_open_wechat_notification_driver", routerId + "", -1);
            boolean canTag = false;
            // Example with wx_push_enable 3: the first call stores 2 and returns true, then 1 and
            // 0 follow with true. Once the stored value is 0, it stays 0 and the method returns
            // false.
            if (time < 0) {
                time = wx_push_enable - 1;
                canTag = true;
            } else if (time != 0) {
                time = time - 1;
                canTag = true;
            }
            // The value is written back on every qualifying call, including when it stays 0.
            TimedPrefsUtils.putLongWithExpiry(context,
                    "sp_open_wechat_notification_driver",
                    "list_open_wechat_notification_driver",
                    routerId + "", time);
            return canTag;
        }
        return false;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        todoRideListCase.dispose();
        cancelRouteCase.dispose();
        shareIdCase.dispose();
        routePushCase.dispose();
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setFromWeb(String fromWeb) {
        this.fromWeb = fromWeb;
    }

    public void setBackOrderDialogShown(boolean hasShowBackOrderDialog) {
        backOrderDialogShown = hasShowBackOrderDialog;
    }
    //更新司机雷达
    public void retrieveDriverProcessingRide() {
        // When no one is logged in, nothing is requested and nothing is posted.
        if (!UserManager.isLoggedIn()) {
            return;
        }
        GetDriverTodoRideListParams params = new GetDriverTodoRideListParams(UserManager.getCid());
        todoRideListCase.execute(params, new DefaultCallBack<GetDriverTodoRideListResp>() {
            @Override
            public void failure() {
                radarLiveData.postValue(null);
            }

            @Override
            public void success(GetDriverTodoRideListResp driverTodoRideListResp) {
                radarLiveData.postValue(new ResultGatherTpl<>(driverTodoRideListResp, new RecommendRideResp()));
            }
        });
    }
    //筛选
    public void setSelectedFilters(List<OrderFilterModel> showSelectedList) {
        selectedFilters = showSelectedList;
    }

    public void pushRoute(long route_id, int push_status) {
        // The status is flipped before sending: 0 becomes 1 and 1 becomes 0, and any other value
        // is sent unchanged.
        if (push_status == 0) {
            push_status = 1;
        } else if (push_status == 1) {
            push_status = 0;
        }
        DriverRoutePushParams params = new DriverRoutePushParams(UserManager.getCid(), route_id + "", push_status + "");
        // The anonymous callback can only read an effectively final copy, and it posts this new
        // status once the server accepts it.
        int finalPushStatus = push_status;
        routePushCase.execute(params, new CustomCallBack<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseResponse) {
                pushStatusLiveData.postValue(finalPushStatus);
            }

            @Override
            public void onError(Throwable t) {
                // A network error shows a toast and leaves the posted status unchanged; a server
                // failure goes to the superclass handler.
                ToastUtil.showToastText("操作失败，请检查网络后重试");
            }

            @Override
            public void onFail(BaseEntity baseResponse) {
                super.onFail(baseResponse);
            }
        });
    }
}
