/*
 * Loads one list of multi-style ads and, for each entry with a recognised style code, starts a
 * second request whose result is stored on that entry's AdCustom. getMultiStyleAd keeps the list
 * in adEntityVOList and passes each entry's index to a fetch method, and each fetch writes its
 * result back into the stored list at that index. Subclasses can override two hooks.
 * onGetAllAdResponse sees the raw ad reply first, and onAdCommonResponse is called from the
 * success and failure callbacks of the follow-up requests, or once if no follow-up was started.
 * The task-card path remembers its position and index, so openTask can sign up and then fetch that
 * one card again.
 */
package com.belralor.booking.home.viewmodel;

import android.net.Uri;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.other.MultiOrderTaskSignUpResp;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.driver.MultiOrderTaskCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.MultiOrderTaskSignUpCase;
import com.tortelix.order.service.logic.modle.MultiOrderTaskModel;
import com.tortelix.order.service.logic.param.carpool.driver.MultiOrderTaskParam;
import com.tortelix.order.service.logic.param.carpool.driver.MultiOrderTaskSignUpParam;
import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.common.util.AdRequest;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.entity.DriverEleChargeStationEntity;
import com.belralor.booking.driver.entity.DriverRecommendGasStationEntity;
import com.belralor.booking.entity.AdCustom;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.ExpandLuckyMoneyInfoEntity;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import app.net.NetClient;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.MapCoordinateUtil;

import java.util.ArrayList;
import java.util.List;

import app.booking.api.BookingApi;
import home.MainShareHelper;
import io.reactivex.disposables.Disposable;
import rx.RxSchedulers;

/**
 * The fields are protected so subclasses can set pageName, needLogin and orderExposurePageName
 * before loading; the two hooks near the end are empty here.
 */
public class BaseAdViewModel extends BaseViewModel {
    /**
     * One API proxy is shared by the gas-station, charge-station and lucky-money requests.
     */
    protected BookingApi mCommonNetService = RxNetClient.getInstance().create(BookingApi.class);
    protected int pageName;
    /**
     * Holds the list from the latest ad reply. Follow-up callbacks index into whatever list is
     * stored when they return, so a newer load becomes the target of requests still pending from
     * an older one.
     */
    protected List<AdEntityVO> adEntityVOList;
    /**
     * When true and the user is not logged in, every entry is skipped, so hasAd stays false and
     * the hook fires once after the loop.
     */
    protected boolean needLogin = false;
    /**
     * Copied onto the task card's AdCustom when the task list arrives.
     */
    protected String orderExposurePageName = "";

    private MultiOrderTaskCase mMultiOrderTaskCase = new MultiOrderTaskCase();
    /**
     * Stays empty until a task fetch runs, so calling openTask earlier sends an empty ad position.
     */
    private String multiOrderTaskPosition = "";
    /**
     * -1 means no task card index is known, and openTask then skips the refresh after a sign-up
     * succeeds.
     */
    private int adListPosition = -1;

    private final MultiOrderTaskSignUpCase multiOrderTaskSignUpCase = new MultiOrderTaskSignUpCase();

    /**
     * 加载多样式广告
     *
     * @param role       广告角色
     * @param adType     广告类型
     * @param adPosition 广告位置
     * @param cityId     城市id
     */
    public void getMultiStyleAd(int role, String adType, String adPosition, Integer cityId) {
        // This request carries the user cid, which the coupon request in getCouponInfo does not
        // set.
        new AdRequest.AdRequestBuilder()
                .setUserCid(UserManager.getCid())
                .setRole(role)
                .setAdType(adType)
                .setAdPosition(adPosition)
                .setCityId(cityId)
                .build()
                .send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity response) {
                        // Runs before any filtering, so it may receive null or an empty list.
                        onGetAllAdResponse(response);
                        if (response != null && !ListUtils.isEmpty(response.getList())) {
                            // Stored before any follow-up starts, so each callback can find its
                            // entry through the index i passed along.
                            adEntityVOList = response.getList();
                            boolean hasAd = false;
                            for (int i = 0; i < response.getList().size(); i++) {
                                AdEntityVO vo = response.getList().get(i);
                                if (vo == null || (needLogin && !UserManager.isLoggedIn())) {
                                    continue;
                                }
                                // Style codes 14 to 18 each choose one follow-up request. Other
                                // codes leave hasAd unchanged. For types [16, 3], one task fetch
                                // starts, hasAd becomes true, and the hook fires only when that
                                // fetch returns. For types [3], the hook fires once right after
                                // the loop.
                                if (vo.getMultiStyleType() == 16) {
                                    getMultiOrderTaskCase(adPosition, i);
                                    hasAd = true;
                                } else if (vo.getMultiStyleType() == 17) {
                                    //周边加油站
                                    getRecommendGasStation(i, adPosition.equals("carpool"));
                                    hasAd = true;
                                } else if (vo.getMultiStyleType() == 18) {
                                    //周边充电站
                                    if (LocationManager.getInstance().getLocation() == null) {
                                        // Charge stations need a location. Skipping here also
                                        // avoids the early return in getEleChargeStation, which
                                        // would never call the hook.
                                        continue;
                                    }
                                    getEleChargeStation(i, adPosition.equals("carpool"));
                                    hasAd = true;
                                } else if (vo.getMultiStyleType() == 14) {
                                    // Only role 1 on the carpool position uses this entry;
                                    // otherwise it is skipped without setting hasAd.
                                    if (role != 1 || !adPosition.equals("carpool")) {
                                        continue;
                                    }
                                    //加载扩量拉新期间司机乘客共乘拼车乘客端加载取消费弹幕
                                    getExpandLuckyMoneyInfo(i);
                                    hasAd = true;
                                } else if (vo.getMultiStyleType() == 15) {
                                    //券包广告
                                    getCouponInfo(i, adPosition.equals("carpool"));
                                    hasAd = true;
                                }
                            }
                            if (!hasAd) {
                                // No follow-up request was started, so no callback will call the
                                // hook; it is called here instead.
                                onAdCommonResponse();
                            }
                        } else {
                            onAdCommonResponse();
                        }
                    }
                });
    }

    /**
     * 获取加油站
     *
     * @param position 第几住广告
     */
    public void getRecommendGasStation(int position, boolean isCarPool) {
        // Only the cid is sent; the result is tied to the ad entry by position, not by anything in
        // the reply.
        Disposable disposable = mCommonNetService.getRecommendGasStation(UserManager.getCid())
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<DriverRecommendGasStationEntity>() {

                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                        // A failed request still notifies the subclass, so the view can render
                        // with the entries it has.
                        onAdCommonResponse();
                    }

                    @Override
                    public void onSuccess(DriverRecommendGasStationEntity driverRecommendGasStationEntity) {
                        // The index is checked against the list stored at this moment. If that
                        // list is empty or shorter, the data is dropped, but the hook still runs.
                        if (!ListUtils.isEmpty(adEntityVOList)) {
                            if (position < adEntityVOList.size()) {
                                AdEntityVO vo = adEntityVOList.get(position);
                                if (vo != null) {
                                    AdCustom custom = vo.getCustom();
                                    if (custom == null) {
                                        // A missing AdCustom is created so the data has a home;
                                        // setCustom below attaches it in both cases.
                                        custom = new AdCustom();
                                    }
                                    custom.setOtherEntity(driverRecommendGasStationEntity);
                                    // The page name and carpool flag travel with the data so the
                                    // view showing the entry can read them.
                                    custom.setPage_name(pageName);
                                    custom.setCarPool(isCarPool);
                                    vo.setCustom(custom);
                                }
                            }
                        }
                        onAdCommonResponse();
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    /**
     * 获取充电站
     *
     * @param position 第几住广告
     */
    public void getEleChargeStation(int position, boolean isCarPool) {
        if (LocationManager.getInstance().getLocation() == null) {
            // Returns without calling onAdCommonResponse. getMultiStyleAd checks for a location
            // first, so that path does not reach this return.
            return;
        }
        // The stored location is converted through MapCoordinateUtil before its latitude and
        // longitude are sent as strings.
        LatLng latLng = MapCoordinateUtil.bd09ToGcj02LatLng(LocationManager.getInstance().getLocation().getLatLng());
        Disposable disposable = mCommonNetService.getChargeStationInfo(String.valueOf(latLng.lat), String.valueOf(latLng.lng), UserManager.getCid())
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<DriverEleChargeStationEntity>() {

                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                        onAdCommonResponse();
                    }

                    @Override
                    public void onSuccess(DriverEleChargeStationEntity driverRecommendGasStationEntity) {
                        // Writes back the same way as the gas-station result, by index into the
                        // current list.
                        if (!ListUtils.isEmpty(adEntityVOList)) {
                            if (position < adEntityVOList.size()) {
                                AdEntityVO vo = adEntityVOList.get(position);
                                if (vo != null) {
                                    AdCustom custom = vo.getCustom();
                                    if (custom == null) {
                                        custom = new AdCustom();
                                    }
                                    custom.setOtherEntity(driverRecommendGasStationEntity);
                                    custom.setPage_name(pageName);
                                    custom.setCarPool(isCarPool);
                                    vo.setCustom(custom);
                                }
                            }
                        }
                        onAdCommonResponse();
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    /**
     * 获取扩量拉新期间司机乘客共乘拼车乘客端加载取消费弹幕
     */

    public void getExpandLuckyMoneyInfo(int position) {
        Disposable disposable = mCommonNetService.getExpandLuckyMoney(UserManager.getCid())
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<ExpandLuckyMoneyInfoEntity>() {
                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                        onAdCommonResponse();
                    }

                    @Override
                    public void onSuccess(ExpandLuckyMoneyInfoEntity entity) {
                        if (!ListUtils.isEmpty(adEntityVOList)) {
                            if (position < adEntityVOList.size()) {
                                AdEntityVO vo = adEntityVOList.get(position);
                                if (vo != null) {
                                    AdCustom custom = vo.getCustom();
                                    if (custom == null) {
                                        custom = new AdCustom();
                                    }
                                    custom.setOtherEntity(entity);
                                    // Unlike the station results, the page name is fixed at 1
                                    // rather than taken from pageName, and any earlier status is
                                    // cleared.
                                    custom.setPage_name(1);
                                    custom.setStatus(null);
                                    vo.setCustom(custom);
                                }
                            }
                        }
                        onAdCommonResponse();
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    /**
     * Keeps either only the vertical coupons (isModify true) or only the others, dropping null
     * entries. For URLs "a?couponstyle=1", "b?couponstyle=2" and an entry without a URL, true
     * keeps the first one, and false keeps the second and third.
     */
    private AdNewEntity filterCouponResponse(AdNewEntity response, boolean isModify) {
        List<AdEntityVO> list = response.getList();
        List<AdEntityVO> result = new ArrayList<>();
        if (!ListUtils.isEmpty(list)) {
            AdEntityVO temp;
            for (int i = 0; i < list.size(); i++) {
                temp = list.get(i);
                if (temp == null) {
                    continue;
                }
                boolean isVertical = false;
                String adUrl = temp.getAdUrl();
                if (!StringUtils.isEmpty(adUrl)) {
                    Uri uri = Uri.parse(adUrl);
                    // An entry counts as vertical only when its URL has the couponstyle query
                    // parameter equal to "1"; an empty or missing URL counts as not vertical.
                    if (uri != null && "1".equals(uri.getQueryParameter("couponstyle"))) {
                        isVertical = true;
                    }
                }
                if (isModify && !isVertical) {
                    continue;
                }
                if (!isModify && isVertical) {
                    continue;
                }
                result.add(temp);
            }
        }
        // The reply object is changed in place and returned, so the caller's couponResponse now
        // holds the filtered list too.
        response.setList(result);
        return response;
    }

    /**
     * 行程券包等广告数据
     *
     * @param position 第几住广告
     */
    public void getCouponInfo(int position, boolean isCarPool) {
        // The role and ad type are fixed; only the position changes with the carpool flag.
        new AdRequest.AdRequestBuilder()
                .setRole(1)
                .setAdType("cx_benefits")
                .setAdPosition(isCarPool ? "carpool_coupons" : "taxi_coupons")
                .build().send(new NetClient.ResultCallback<AdNewEntity>() {
            @Override
            public void onResponse(AdNewEntity couponResponse) {
                // Nothing is attached if there are no coupons, if the main list is gone, or if the
                // index is beyond it, but the hook below still runs.
                if (couponResponse != null && !ListUtils.isEmpty(couponResponse.getList())
                        && !ListUtils.isEmpty(adEntityVOList) && position < adEntityVOList.size()) {
                    //按首页样式筛选券包
                    AdNewEntity response = filterCouponResponse(couponResponse, MainShareHelper.isEnabled());
                    // If filtering removes every coupon, the entry's custom is left as it was.
                    if (!ListUtils.isEmpty(response.getList())) {
                        AdEntityVO vo = adEntityVOList.get(position);
                        if (vo != null) {
                            AdCustom custom = vo.getCustom();
                            if (custom == null) {
                                custom = new AdCustom();
                            }
                            // The coupon type is 1 for carpool and 2 for any other position.
                            custom.setCouponType(isCarPool ? 1 : 2);
                            custom.setOtherEntity(response);
                            vo.setCustom(custom);
                        }
                    }
                }
                onAdCommonResponse();
            }

            @Override
            public void onDefaultFail() {
                super.onDefaultFail();
                // Both failure callbacks call the hook, as the success path does.
                onAdCommonResponse();
            }

            @Override
            public void onFail(BaseEntity data) {
                super.onFail(data);
                onAdCommonResponse();
            }
        });
    }

    /**
     * 获取任务列表
     */
    public void getMultiOrderTaskCase(String position, int index) {
        // These are remembered so openTask can later refetch this same card after a sign-up.
        this.multiOrderTaskPosition = position;
        this.adListPosition = index;
        String adPosition = position;
        // The carpool position is sent as "app_index_ad"; openTask applies the same mapping so
        // both requests use one position.
        if (position.equals("carpool")) {
            adPosition = "app_index_ad";
        }
        MultiOrderTaskParam param = new MultiOrderTaskParam(UserManager.getCid(),
                2, 1, "multi_order_driver", adPosition);
        mMultiOrderTaskCase.execute(param, new DefaultCallBack<MultiOrderTaskModel>() {
            @Override
            public void success(MultiOrderTaskModel multiOrderTaskResp) {
                // index is the entry's place in the list, checked against the list stored when the
                // reply arrives.
                if (!ListUtils.isEmpty(adEntityVOList) && index < adEntityVOList.size()) {
                    AdEntityVO vo = adEntityVOList.get(index);
                    if (vo != null) {
                        AdCustom custom = vo.getCustom();
                        if (custom == null) {
                            custom = new AdCustom();
                        }
                        if (multiOrderTaskResp != null) {
                            multiOrderTaskResp.setViewPosition(param.getPosition());//透传上报参数
                        }
                        // The reply is stored even when it is null, which replaces any earlier
                        // task data on this entry.
                        custom.setOtherEntity(multiOrderTaskResp);
                        // orderExposurePageName is read when the reply arrives, not when the
                        // request was sent.
                        custom.setOrder_exposure_page_name(orderExposurePageName);
                        vo.setCustom(custom);
                    }
                }
                onAdCommonResponse();
            }

            @Override
            public void failure() {
                onAdCommonResponse();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // The failure and onError callbacks both call the hook, so the view is not left
                // waiting.
                onAdCommonResponse();
            }
        });
    }

    /**
     * 收到广告接口响应后的回调处理
     */
    public void onGetAllAdResponse(AdNewEntity response) {

    }

    /**
     * 处理广告数据后的回调
     */
    public void onAdCommonResponse() {

    }

    @Override
    public void onCleared() {
        super.onCleared();
        // The two use cases are not added to the composite disposable, so they are disposed here
        // on their own.
        mMultiOrderTaskCase.dispose();
        multiOrderTaskSignUpCase.dispose();
    }

    public void openTask(String activityCode) {
        // Reuses the position saved by the last task fetch, with the same carpool mapping.
        String adPosition = multiOrderTaskPosition;
        if (multiOrderTaskPosition.equals("carpool")) {
            adPosition = "app_index_ad";
        }
        MultiOrderTaskSignUpParam param = new MultiOrderTaskSignUpParam(UserManager.getCid(),
                "2", activityCode, "multi_order_driver", 1, adPosition);
        multiOrderTaskSignUpCase.execute(param, new DefaultCallBack<MultiOrderTaskSignUpResp>() {
            @Override
            public void success(MultiOrderTaskSignUpResp apiMultiOrderTask) {
                //开启报名成功后，请求任务数据
                if (adListPosition != -1) {
                    // Fetches the task list again for the remembered card, so that card shows the
                    // signed-up state; without a known index, nothing is refreshed.
                    getMultiOrderTaskCase(multiOrderTaskPosition, adListPosition);
                }
            }

            @Override
            public void failure() {
                // Only the failure callback shows a toast; onError only passes to the superclass
                // and does not call the hook.
                ToastUtil.showToastText("开启失败");
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        });
    }

    //任务拉取之后，把列表索引记住，以便开启之后定向刷新
    public void setAdListPosition(int adListPosition) {
        // Lets the caller record the card's index after the task list is shown, which enables the
        // targeted refresh in openTask.
        this.adListPosition = adListPosition;
    }
}
