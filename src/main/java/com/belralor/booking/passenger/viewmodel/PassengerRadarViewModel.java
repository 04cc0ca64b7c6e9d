/*
 * Backs the passenger radar screen: it keeps the current ride id, paging, sort order and some
 * cached state, starts network requests, and publishes each result to a LiveData field that the
 * screen observes. Use-case objects (the *Case fields), the Rx services carpoolNetService and
 * netService, and AdRequest builders do the fetching, and each callback posts its result or null
 * with postValue. The ride id must be set through setRideId before loading, because most requests
 * either return early on an empty rideId or send 0 when it does not parse as a number. The
 * new-item marks in the driver list depend on shownItemIds persisting across loads, and the
 * thank-fee results are merged through the cached thankFeeResp. onCleared disposes every use case
 * and stops the ZhiMa polling helper.
 */
package com.belralor.booking.passenger.viewmodel;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import abtest.flags.TestKeyResolver;

import app.booking.api.BookingApi;

import app.chat2.RecentChatMsgManager;

import app.report.AppLogger;

import com.evterix.config.DynamicConfigManager;

import com.belralor.booking.app.AppConfig;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.GetPassengerTodoListResp;
import com.tortelix.order.service.data.api.response.carpool.common.user.IMUserStateEntity;
import com.tortelix.order.service.data.api.response.carpool.common.user.IMUserStateResp;
import com.tortelix.order.service.data.api.response.carpool.item.DriverItemEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SameWayItemEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SendInviteDriverModel;
import com.tortelix.order.service.data.api.response.carpool.passenger.ChangeRideInfoResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.AddThankFeeResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BaseCommentListResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BookingRideDetailResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.CarpoolRouteInfoResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.FreshManResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.GetThankFeeResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.HandCandidateLinesResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.SameWayDriversResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.SendInviteDriverResp;
import com.tortelix.order.service.data.api.response.other.GetShareIdResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.common.GetPassengerTodoListCase;
import com.tortelix.order.service.logic.interactor.carpool.common.GetRouteInfoCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.radar.AddThankFeeCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.radar.CancelOrderCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.radar.CommentListCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.radar.GetFreshManCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.radar.GetRideInfoCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.radar.GetSameWayDriversCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.radar.GetThankFeeInfoCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.radar.SendInviteDriverCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.radar.UpdateCommentCase;
import com.tortelix.order.service.logic.interactor.common.user.GetImUserStateCase;
import com.tortelix.order.service.logic.modle.GetPassengerTodoListModel;
import com.tortelix.order.service.logic.param.carpool.common.GetPassengerTodoListParam;
import com.tortelix.order.service.logic.param.carpool.common.user.GetImUserStateParam;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.AddThankFeeParam;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.BaseCommentListParam;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.CancelOrderParam;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetFreshManParam;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetRideInfoParam;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetRouteInfoParam;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetSameWayDriversParam;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetThankFeeInfoParam;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.SendInviteParam;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.UpdateCommentParam;
import com.tortelix.order.service.logic.param.other.GetShareIdParams;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.common.util.AdRequest;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.logic.cases.GetShareIdCase;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.home.entity.BulletListEntity;
import com.belralor.booking.home.entity.PassengerBulletEntity;
import com.belralor.booking.http.HttpResponseObserver;
import app.net.NetClient;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.http.netservice.CarpoolNetService;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.entity.AiSuggestTimeSuccessEntity;
import com.belralor.booking.passenger.entity.CandidateLineInfoEntity;
import com.belralor.booking.passenger.entity.CandidateLinesEntity;
import com.belralor.booking.passenger.entity.PassengerAddMoreEntity;
import com.belralor.booking.passenger.entity.PlanStartTimeSuggestionEntity;
import com.belralor.booking.passenger.entity.RealNameGuideEntity;
import com.belralor.booking.passenger.entity.UpdateBookRide;
import com.belralor.booking.passenger.helper.ZhiMaLoopHelper;
import com.belralor.booking.passenger.helper.CandidateLineManager;
import com.belralor.booking.util.SingleLiveEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

import storage2.UserPrefs;

import io.reactivex.Observable;

/**
 * describe:雷达列表
 **/
public class PassengerRadarViewModel extends BaseViewModel {
    /**
     * Load-state values; in this class only STATE_LOADED is ever posted, by both the success and
     * failure paths of loadSameWayDrivers.
     */
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_ERROR = 3;

    /**
     * 广告类型
     */
    public static final String AD_TYPE = "cx_pradar";
    /**
     * 页数
     */
    public int page = 1;
    /**
     * 默认页大小
     */
    public int pageSize = 20;
    /**
     * 行程id
     */
    public String rideId;
    /**
     * 马上赔数据数据
     */
    public ZhiMaLoopHelper<PassengerRadarViewModel> zhiMaLoopHelper;

    /**
     * Flags that are only stored and returned through their setters and getters; this class never
     * reads them itself, so their meaning is set by the callers.
     */
    public boolean jumpZhiMaSuccess;
    public boolean jumpWxSuccess;

    /**
     * Like the flags above, this is only written and read through setClickZhiMaBack and
     * isClickZhiMaBack.
     */
    public boolean clickZhiMaBack;

    /**
     * Cached thank-fee response: a type-2 success replaces it, and a type-1 success may replace it
     * or patch its popWindow; requestThankFeeInfo always posts this cache on success, not the raw
     * response.
     */
    public GetThankFeeResp thankFeeResp;

    /**
     * Passed to zhiMaLoopHelper.start, so it must be set through setMappingId before
     * startZhiMaLoop is called to take effect.
     */
    public String mappingId;

    /**
     * 是否需要刷新候选单列表
     */
    public volatile boolean needUpdateCandidateLines;

    /**
     * 列表接口
     */
    public CarpoolNetService carpoolNetService = RxNetClient.getInstance().create(CarpoolNetService.class);
    /**
     * Used only by loadBullets; the plan-time, AI-time, real-name and change-ride requests go
     * through carpoolNetService instead.
     */
    public BookingApi netService = RxNetClient.getInstance().create(BookingApi.class);

    /**
     * 加载状态
     */
    public MutableLiveData<Integer> loadState = new MutableLiveData<>();

    public MutableLiveData<Integer> getLoadState() {
        return loadState;
    }

    /**
     * 开屏事件
     */
    public MutableLiveData<AdNewEntity> bootAd = new MutableLiveData<>();

    public MutableLiveData<AdNewEntity> getBootAd() {
        return bootAd;
    }

    /**
     * 同路-司机列表
     */
    public MutableLiveData<List<SameWayItemEntity>> sameWayItems = new MutableLiveData<>();

    public MutableLiveData<List<SameWayItemEntity>> getSameWayItems() {
        return sameWayItems;
    }

    /**
     * 头部运营广告位
     */
    public MutableLiveData<AdNewEntity> topOperateAd = new MutableLiveData<>();

    public MutableLiveData<AdNewEntity> getTopOperateAd() {
        return topOperateAd;
    }

    /**
     * 顶部运营广告位
     */
    public MutableLiveData<AdNewEntity> topTextAd = new MutableLiveData<>();

    public MutableLiveData<AdNewEntity> getTopTextAd() {
        return topTextAd;
    }

    /**
     * 中部广告位
     */
    public MutableLiveData<AdNewEntity> middleBannerAd = new MutableLiveData<>();

    public MutableLiveData<AdNewEntity> getMiddleBannerAd() {
        return middleBannerAd;
    }

    /**
     * 动态
     */
    public MutableLiveData<List<PassengerBulletEntity>> bullets = new MutableLiveData<>();

    public MutableLiveData<List<PassengerBulletEntity>> getBullets() {
        return bullets;
    }

    /**
     * 广告
     */
    public MutableLiveData<List<AdEntityVO>> radarAds = new MutableLiveData<>();

    public MutableLiveData<List<AdEntityVO>> getRadarAds() {
        return radarAds;
    }

    /**
     * 换算提示
     */
    public MutableLiveData<ChangeRideInfoResp> changeRideInfo = new MutableLiveData<>();

    public MutableLiveData<ChangeRideInfoResp> getChangeRideInfo() {
        return changeRideInfo;
    }

    /**
     * 谢意金数据
     */
    public MutableLiveData<ResultGatherTpl<GetThankFeeResp, Integer>> thankFeeInfo = new MutableLiveData<>();

    /**
     * 添加谢意金数据
     */
    public MutableLiveData<ResultGatherTpl<AddThankFeeResp, Boolean>> addThankFee = new MutableLiveData<>();


    /**
     * 提前单提示
     */
    public MutableLiveData<PlanStartTimeSuggestionEntity> planStartTimeSuggestion = new MutableLiveData<>();

    /**
     * AI推荐时间
     */
    public MutableLiveData<AiSuggestTimeSuccessEntity> aiSuggestTime = new MutableLiveData<>();


    /**
     * 待办事项
     */
    public MutableLiveData<GetPassengerTodoListResp> todoList = new MutableLiveData<>();

    public MutableLiveData<GetPassengerTodoListResp> getTodoList() {
        return todoList;
    }


    /**
     * 取消订单数据
     */
    public final SingleLiveEvent<BaseEntity> cancelResult = new SingleLiveEvent<>();

    public SingleLiveEvent<BaseEntity> getCancelResult() {
        return cancelResult;
    }

    /**
     * 取消订单
     */
    public final CancelOrderCase cancelOrderCase = new CancelOrderCase();

    /**
     * 同路-司机列表
     */
    public final GetSameWayDriversCase sameWayDriversCase = new GetSameWayDriversCase();

    /**
     * 新手车主
     */
    public final GetFreshManCase freshManCase = new GetFreshManCase();

    public GetImUserStateCase imUserStateCase = new GetImUserStateCase();
    public GetShareIdCase shareIdCase = new GetShareIdCase();

    /**
     * 新手车主liveData
     */
    public final MutableLiveData<FreshManResp> freshManLiveData = new SingleLiveEvent<>();

    public MutableLiveData<FreshManResp> getFreshMan() {
        return freshManLiveData;
    }

    /**
     * 评论数据列
     */
    public final CommentListCase commentListCase = new CommentListCase();

    /**
     * Pairs the page number the caller asked for with the response; a failed request posts page -1
     * with a null body.
     */
    public final MutableLiveData<ResultGatherTpl<Integer, BaseCommentListResp>> commentList = new SingleLiveEvent<>();

    public MutableLiveData<ResultGatherTpl<Integer, BaseCommentListResp>> getCommentList() {
        return commentList;
    }

    /**
     * 点对点邀单
     */
    public final SendInviteDriverCase sendInviteCase = new SendInviteDriverCase();

    /**
     * 获取行程/路线信息
     */
    public final GetRouteInfoCase routeInfoCase = new GetRouteInfoCase();
    public final GetRideInfoCase rideInfoCase = new GetRideInfoCase();

    public final UpdateCommentCase updateCommentCase = new UpdateCommentCase();

    /**
     * 更新乘客单，是修改费用还是修改注释
     */
    public final MutableLiveData<UpdateBookRide> updateBookRide = new SingleLiveEvent<>();

    public MutableLiveData<UpdateBookRide> getUpdateBookRide() {
        return updateBookRide;
    }

    /**
     * Receives a built invite model on success, or on the two special failure codes when pos > 0;
     * it receives null when the failure response itself is null.
     */
    public final MutableLiveData<SendInviteDriverModel> sendInviteResult = new SingleLiveEvent<>();

    public MutableLiveData<SendInviteDriverModel> getSendInviteResult() {
        return sendInviteResult;
    }

    /**
     * 候选单辅助类
     */
    public final CandidateLineManager<PassengerRadarViewModel> candidateLineHelper = new CandidateLineManager<>(this);


    /**
     * 加码数据
     */
    public final MutableLiveData<PassengerAddMoreEntity> addMore = new SingleLiveEvent<>();

    public MutableLiveData<PassengerAddMoreEntity> getAddMore() {
        return addMore;
    }

    /**
     * 实名认证
     */
    public final MutableLiveData<RealNameGuideEntity> realNameGuide = new SingleLiveEvent<>();

    public MutableLiveData<RealNameGuideEntity> getRealNameGuide() {
        return realNameGuide;
    }

    /**
     * 当前排序类型
     */
    public int sortType = -1;

    /**
     * Thank-fee use cases, one for adding a fee and one for reading it; both are disposed in
     * disposeAll.
     */
    public final AddThankFeeCase addThankFeeCase = new AddThankFeeCase();
    public final GetThankFeeInfoCase thankFeeInfoCase = new GetThankFeeInfoCase();
    /**
     * 待进行事项
     */
    public GetPassengerTodoListCase todoListCase = new GetPassengerTodoListCase();

    /**
     * 加载bullets缓冲
     */
    private void loadBullets(Long tick) throws Exception {
        // The interval tick is ignored, and each tick starts one new request for the current
        // rideId; the subscription is added to BaseViewModel's composite disposable so it ends
        // along with it.
        Disposable disposable = netService.getRidePassengerBullets(UserManager.getCid(), rideId)
                .subscribeWith(new HttpResponseObserver<BulletListEntity>() {
                    @Override
                    public void onSuccess(BulletListEntity response) {
                        // postValue can be called from any thread, which matters because this
                        // chain is started from the io scheduler of the bullet loop.
                        bullets.postValue(response.getBullet_list());
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    /**
     * Disposes all thirteen use-case objects; it does not touch the composite disposable or
     * zhiMaLoopHelper, which onCleared handles separately.
     */
    public final void disposeAll(){
        sameWayDriversCase.dispose();
        freshManCase.dispose();
        commentListCase.dispose();
        sendInviteCase.dispose();
        routeInfoCase.dispose();
        rideInfoCase.dispose();
        cancelOrderCase.dispose();
        updateCommentCase.dispose();
        addThankFeeCase.dispose();
        thankFeeInfoCase.dispose();
        imUserStateCase.dispose();
        shareIdCase.dispose();
        todoListCase.dispose();
    }

    /**
     * Resets paging to the first page, then refetches the driver list, the three ad slots and the
     * type-2 thank-fee info; shownItemIds is kept, so ids seen before this reload are not flagged
     * as new again.
     */
    public void reload() {
        page = 1;
        loadSameWayDrivers();
        loadTopOperateAd();
        getAd();
        loadMiddleBanner();
        loadThankFeeInfo();
    }

    public final void loadMiddleBanner() {
        // Middle banner slot under the shared radar ad type; the response is posted even when it
        // is null.
        requestAd(AD_TYPE, "middle_banners", this.middleBannerAd);
    }

    public Set<Long> shownItemIds = new HashSet<>();

    /**
     * Lets the screen record an item as already shown, so a later loadSameWayDrivers will not flag
     * it as new.
     */
    public void addShownItemId(long id) {
        shownItemIds.add(id);
    }

    /**
     * 开屏事件-首页
     */
    public void loadBootAd(String rideId) {
        // Uses the rideId argument rather than the field, with ad type cx_boot at position
        // radar_carpool; the callback posts whatever it receives, including null.
        new AdRequest.AdRequestBuilder()
                .setRole(1)
                .setAdType("cx_boot")
                .setAdPosition("radar_carpool")
                .setRideId(rideId)
                .build().send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity adNewEntity) {
                        bootAd.postValue(adNewEntity);
                    }
                });

    }

    /**
     * 顶部图片运营
     */
    public final void loadTopOperateAd() {
        requestAd(AD_TYPE, "top_operate", this.topOperateAd);
    }

    /**
     * 顶部文字运营
     */
    public final void getAd() {
        requestAd(AD_TYPE, "top_text", this.topTextAd);
    }

    /**
     * 获取弹幕
     */
    public void startLoopBullets() {

        // Only a config value of exactly 1 enables the bullet loop; any other value returns before
        // anything is scheduled.
        int enable = ConfigDynamic.getInstance().getConfigm().getPassengerRadar_LoopBulletEnable() == 1 ? 1 : 0;
        if (enable == 0) {
            return;
        }
        // The first emission comes at 0 seconds and then every 300 seconds (5 × 60); each call
        // adds another independent loop, so calling this twice fetches twice per period.
        Disposable disposable = Observable
                .interval(0L, 5 * 60L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(this::loadBullets);
        getCompositeDisposable().add(disposable);
    }


    /**
     * 加载广告信息
     */
    public void loadPassengerAds() {
        // rid stays 0 when rideId is null or not numeric, for example "abc"; the parse error is
        // only logged and the ad request is still sent with 0.
        long rid = 0;
        try {
            rid = Long.parseLong(rideId);
        } catch (Exception e) {
            AppLogger.INSTANCE.info("PassengerRadarViewModel", "requestAd rideId:" + e.toString());
        }
        new AdRequest.AdRequestBuilder()
                .setRole(1)
                .setAdType("passenger_carpool")
                .setAdPosition("passenger_radar")
                .setRideId(rid)
                .build().send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity adNewEntity) {
                        // Unlike requestAd, this posts only when both the entity and its list are
                        // non-null, so a failed load leaves the previous ads in place.
                        if (adNewEntity != null && adNewEntity.getList() != null) {
                            radarAds.postValue(adNewEntity.getList());
                        }
                    }
                });
    }

    /**
     * 加载advertise信息
     */
    public final void requestAd(String adType, String adPosition, MutableLiveData<AdNewEntity> target) {

        // Same fallback as loadPassengerAds: a ride id that fails to parse is sent as 0.
        long rid = 0;
        try {
            rid = Long.parseLong(rideId);
        } catch (Exception e) {
            AppLogger.INSTANCE.info("PassengerRadarViewModel", "requestAd rideId:" + e.toString());
        }
        // The role is fixed at 1 and the slot comes from the caller; target receives the response
        // unchanged, null included, so observers of each ad slot must handle null.
        new AdRequest.AdRequestBuilder()
                .setRole(1)
                .setAdType(adType)
                .setAdPosition(adPosition)
                .setRideId(rid)
                .build().send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity adNewEntity) {
                        target.postValue(adNewEntity);
                    }
                });
    }


    /**
     * 加载同路司机列表
     */
    public void loadSameWayDrivers() {
        // Builds the request from the current cid, rideId, page and pageSize, and hands it a
        // callback that returns RecentChatMsgManager's unread count for a given driver cid.
        GetSameWayDriversParam param = GetSameWayDriversParam.of(UserManager.getCid(), rideId, page, pageSize,
                new GetSameWayDriversParam.UnReadMsgCallBack() {
                    @Override
                    public int getUnreadMsgCount(String targetCid) {
                        return RecentChatMsgManager.getUnreadCount(targetCid,0);
                    }
                });
        // -1 means no sort was chosen, and the parameter's own default is kept in that case.
        if (sortType != -1) {
            param.setSortType(sortType);
        }
        sameWayDriversCase.execute(param, new DefaultCallBack<SameWayDriversResp>() {
            @Override
            public void success(SameWayDriversResp sameWayDriversResp) {
                // Posted before any null check, so the loading state ends even for a null
                // response; failure posts the same value, so observers cannot tell an error apart
                // by this field.
                loadState.postValue(STATE_LOADED);

                if (sameWayDriversResp != null) {
                    List<SameWayItemEntity> sameWayDriverList = sameWayDriversResp.getList();
                    if (sameWayDriverList != null) {
                        // When the set already holds ids, each non-null entry whose id is not in
                        // it is flagged new and added to the set. For example, with {11, 12} and
                        // incoming ids [12, 13], only 13 is flagged and the set becomes {11, 12,
                        // 13}.
                        if (shownItemIds != null && shownItemIds.size() > 0) {
                            for (int i = 0; i < sameWayDriverList.size(); i++) {
                                if (sameWayDriverList.get(i) != null && !shownItemIds.contains(sameWayDriverList.get(i).getItem_id())) {
                                    sameWayDriverList.get(i).setNew(true);
                                    sameWayDriverList.set(i, sameWayDriverList.get(i));
                                    shownItemIds.add(sameWayDriverList.get(i).getItem_id());
                                }
                            }
                            sameWayDriversResp.setList(sameWayDriverList);
                        }else {
                            for (SameWayItemEntity entity : sameWayDriverList) {
                                shownItemIds.add(entity.getItem_id());
                            }
                        }
                    }
                }
                // A null response stops here without posting, so observers keep the previous list.
                if (sameWayDriversResp == null) {
                    return;
                }
                // The list is posted once without IM state; refreshImUserState later mutates these
                // same entries and posts the list again.
                sameWayItems.postValue(sameWayDriversResp.getList());
                // The IM lookup runs only for a successful response with a non-empty list.
                if (sameWayDriversResp.isSuccess() && !ListUtils.isEmpty(sameWayDriversResp.getList())) {
                    //批量获取司机的状态
                    //加载司机是否闲忙接口
                    StringBuilder sb = new StringBuilder();
                    List<SameWayItemEntity> sameWayDriversList = sameWayDriversResp.getList();
                    // Builds a comma-separated cid string that keeps one slot per driver: a
                    // missing driver or cid adds an empty slot, so cids A, null, B give "A,,B",
                    // and the last slot gets no trailing comma.
                    for (int i = 0; i < sameWayDriversList.size(); i++) {
                        DriverItemEntity driverItemEntity = sameWayDriversList.get(i).getDriver_info();
                        String cid = (driverItemEntity == null || driverItemEntity.getCid() == null) ? "" : driverItemEntity.getCid();
                        if (i == sameWayDriversList.size() - 1) {
                            sb.append(cid);
                        } else {
                            sb.append(cid).append(",");
                        }

                    }
                    // Passes the same list object that was just posted, so the IM callback fills
                    // in entries the UI already holds.
                    refreshImUserState(sb.toString(), sameWayDriversResp.getList());

                }
            }

            @Override
            public void failure() {
                loadState.postValue(STATE_LOADED);
            }
        });
    }


    /**
     * IM状态
     */
    public void refreshImUserState(String targetCid, final List<SameWayItemEntity> list) {
        // Skips when there are no drivers or no cid string; two drivers without cids still give
        // "," here, which is not empty, so the request is sent.
        if (ListUtils.isEmpty(list) || TextUtils.isEmpty(targetCid)) {
            return;
        }
        GetImUserStateParam param = new GetImUserStateParam(targetCid, 2, 2);
        imUserStateCase.execute(param, new CustomCallBack<IMUserStateResp>() {
            // Failure and error only delegate to CustomCallBack, and no LiveData is posted, so the
            // entries keep the values from the first post.
            @Override
            public void onFail(IMUserStateResp imUserStateResp) {
                super.onFail(imUserStateResp);
            }

            @Override
            public void onSuccess(IMUserStateResp imUserStateResp) {
                super.onSuccess(imUserStateResp);
                // Stops when the response is null, not successful, or carries no state entries.
                if (ListUtils.isEmpty(list) || (imUserStateResp == null || (!imUserStateResp.isSuccess()) || ListUtils.isEmpty(imUserStateResp.getData()))) {
                    //无数据需要处理的
                    return;
                }
                List<IMUserStateEntity> imUserStateList = imUserStateResp.getData();
                // For each entry with a non-empty driver cid, copies display text and online state
                // from the first IM entry whose cid matches; entries with no match keep their
                // current values.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) == null || list.get(i).getDriver_info() == null || TextUtils.isEmpty(list.get(i).getDriver_info().getCid())) {
                        continue;
                    }
                    String tmpCid = list.get(i).getDriver_info().getCid();
                    if (imUserStateList != null) {
                        for (int j = 0; j < imUserStateList.size(); j++) {
                            if (imUserStateList.get(j) == null) {
                                continue;
                            }
                            if (tmpCid.equals(imUserStateList.get(j).getCid())) {
                                list.get(i).setDisplayText(imUserStateList.get(j).getDisplayText());
                                list.get(i).setDriverOnlineState(imUserStateList.get(j).getState());
                                break;
                            }
                        }
                    }
                }
                // Reposts the same list so observers redraw with the new fields; this happens even
                // when no entry matched.
                sameWayItems.postValue(list);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 请求-新手车主标记
     */
    public void requestFreshMan() {
        // Without a ride id nothing is requested and nothing is posted.
        if (TextUtils.isEmpty(rideId)) {
            return;
        }
        freshManCase.execute(GetFreshManParam.of(UserManager.getCid(), rideId), new DefaultCallBack<FreshManResp>() {
            @Override
            public void success(FreshManResp freshManResp) {
                // Success posts the response, which may be null, and failure posts null, so
                // observers treat null as having no fresh-driver data.
                freshManLiveData.postValue(freshManResp);
            }

            @Override
            public void failure() {
                freshManLiveData.postValue(null);
            }
        });
    }

    /**
     * 数据请求
     */
    public void requestCommentList(int rorC, String lng, String lat, int page) {
        // The page argument shadows the page field and is not sent in the request; it is only
        // echoed back in the result so the observer knows which page the data belongs to.
        commentListCase.execute(new BaseCommentListParam(rorC, UserManager.getCid(), lng, lat), new DefaultCallBack<BaseCommentListResp>() {
            @Override
            public void success(BaseCommentListResp baseCommentListResp) {
                commentList.postValue(new ResultGatherTpl<>(page, baseCommentListResp));
            }

            @Override
            public void failure() {
                commentList.postValue(new ResultGatherTpl<>(-1, null));
            }
        });
    }


    /**
     * 邀单
     */
    public void sendInvite(RideEntity rideEntity, SameWayItemEntity item, int pos) {
        // A null ride or item returns without posting, so an observer waiting for an invite result
        // gets nothing.
        if (rideEntity == null || item == null) {
            return;
        }
        SendInviteParam sendInviteParam = new SendInviteParam();
        sendInviteParam.setUserCid(UserManager.getCid());
        sendInviteParam.setRideId(rideEntity.getId());
        // The target business id is the item id as text, for example 42 becomes "42".
        sendInviteParam.setTargetBusinessId(String.valueOf(item.getItem_id()));
        String match_percent = StringUtils.isEmpty(item.getMatch_percent()) ? "" : item.getMatch_percent();
        sendInviteParam.setMatchPercent(match_percent);
        sendInviteParam.setFromDistance(String.valueOf(item.getFrom_distance()));
        sendInviteParam.setToDistance(String.valueOf(item.getTo_distance()));
        // Maps "ride" to 1, "route" to 2 and "usualRoute" to 3; any other non-empty type sends 0,
        // and an empty type leaves the field unset.
        if (!TextUtils.isEmpty(item.getType())) {
            int targetBusinessType = 0;
            switch (item.getType()) {
                case "ride":
                    targetBusinessType = 1;
                    break;
                case "route":
                    targetBusinessType = 2;
                    break;
                case "usualRoute":
                    targetBusinessType = 3;
                    break;
            }
            sendInviteParam.setTargetBusinessType(targetBusinessType);
        }
        // Both route ids default to "0": a "route" item puts its id in temporaryRouteId and a
        // "usualRoute" item puts it in usualRouteId, so usualRoute item 42 sends temporary "0" and
        // usual "42".
        String temporaryRouteId = "0";
        String usualRouteId = "0";
        if ("route".equals(item.getType())) {
            temporaryRouteId = String.valueOf(item.getItem_id());
        } else if ("usualRoute".equals(item.getType())) {
            usualRouteId = String.valueOf(item.getItem_id());
        }
        sendInviteParam.setTemporaryRouteId(temporaryRouteId);
        sendInviteParam.setUsualRouteId(usualRouteId);
        sendInviteCase.execute(sendInviteParam, new CustomCallBack<SendInviteDriverResp>() {
            @Override
            public void onFail(SendInviteDriverResp sendInviteDriverResp) {
                // A null failure response is reported to observers as null.
                if (sendInviteDriverResp == null) {
                    sendInviteResult.postValue(null);
                    return;
                }
                // These two codes are published like a success only when pos > 0; at pos 0, or for
                // any other code, this override posts nothing and leaves the handling to
                // CustomCallBack's onFail.
                if (1667 == sendInviteDriverResp.getCode() ||
                        1553 == sendInviteDriverResp.getCode()) {
                    // 这两种错误码在 pos > 0 时仍下发邀单结果
                    if (pos > 0) {
                        sendInviteResult.postValue(buildModel(sendInviteDriverResp));
                        return;
                    }
                }
                super.onFail(sendInviteDriverResp);
            }

            @Override
            public void onSuccess(SendInviteDriverResp sendInviteDriverResp) {
                sendInviteResult.postValue(buildModel(sendInviteDriverResp));
            }

            // Wraps the response with the list position, the driver cid (empty when missing), the
            // ride id, the ride's driver-side cid, the item id and the candidate line id (empty
            // when missing); it returns null for a null response.
            public final SendInviteDriverModel buildModel(SendInviteDriverResp sendInviteDriverResp) {
                if (sendInviteDriverResp == null || rideEntity == null || item == null) {
                    return null;
                }
                SendInviteDriverModel model = new SendInviteDriverModel();
                model.setSendInviteDriverResp(sendInviteDriverResp);
                model.setBusinessUserParam(pos,item.getDriver_info() != null && !TextUtils.isEmpty(item.getDriver_info().getCid())?item.getDriver_info().getCid():"",
                        rideEntity.getId()
                        , rideEntity.getCidForDriver()
                        , item.getDriver_info() != null && !TextUtils.isEmpty(item.getDriver_info().getCid()) ? item.getDriver_info().getCid() : "",
                        item.getItem_id(),
                        !TextUtils.isEmpty(rideEntity.getCandidate_ride_line_id()) ? rideEntity.getCandidate_ride_line_id() : "");
                return model;
            }
        });
    }

    /**
     * 点击顶部马上赔状态的回调
     */
    @Nullable
    public MutableLiveData<Boolean> getZhiMaState() {
        // Returns null until startZhiMaLoop has created the helper, so callers must start the loop
        // before observing and must null-check the result.
        if (zhiMaLoopHelper != null) {
            return zhiMaLoopHelper.getPayResult();
        }
        return null;
    }

    /**
     * A prepay check started by startZhiMaLoop that has no result yet.
     */
    public boolean isPrepayPending() {
        // True only after the helper exists and while its pay-result LiveData has no value yet;
        // before startZhiMaLoop it is false.
        return zhiMaLoopHelper != null && zhiMaLoopHelper.getPayResult().getValue() == null;
    }

    public void setClickZhiMaBack(boolean bl) {
        this.clickZhiMaBack = bl;
    }

    public void setJumpZhiMaSuccess(boolean bl) {
        this.jumpZhiMaSuccess = bl;
    }

    public void setJumpWxSuccess(boolean bl) {
        this.jumpWxSuccess = bl;
    }

    public boolean isClickZhiMaBack() {
        return clickZhiMaBack;
    }

    public boolean isJumpZhiMaSuccess() {
        return jumpZhiMaSuccess;
    }

    public boolean isJumpWxSuccess() {
        return jumpWxSuccess;
    }


    /**
     * 更新注释
     */
    public void updateComment(String comment, int type, String departureTime, String specialDriverWords, String rideLabels, int carpoolDepartFee) {
        // An empty comment or special driver words is sent as the literal text "null", and a
        // negative type is sent as null; for example, type 2 becomes "2" and type -1 becomes null.
        UpdateCommentParam updateCommentParam;
        updateCommentParam = new UpdateCommentParam(rideId, UserManager.getCid(), StringUtils.isEmpty(comment) ? "null" : comment,
                type >= 0 ? String.valueOf(type) : null, rideLabels);
        updateCommentParam.setStation_order_latest_time(departureTime);
        updateCommentParam.setStation_initiator_comment(TextUtils.isEmpty(specialDriverWords) ? "null" : specialDriverWords);
        updateCommentParam.setHighway_pre_pay_select(carpoolDepartFee);
        updateCommentCase.execute(updateCommentParam, new DefaultCallBack<BaseEntity>() {
            @Override
            public void failure() {
                updateBookRide.postValue(null);
            }

            @Override
            public void success(BaseEntity baseResponse) {
                UpdateBookRide updateBookRide = new UpdateBookRide();
                updateBookRide.setType(1);
                PassengerRadarViewModel.this.updateBookRide.postValue(updateBookRide);
                // Success always posts an update of type 1; a toast is shown only when the code is
                // 0 and the server message is non-empty.
                if (baseResponse != null && baseResponse.getCode() == 0 && !TextUtils.isEmpty(baseResponse.getMessage())) {
                    ToastUtil.showToastText(baseResponse.getMessage());
                }
            }
        });
    }


    /**
     * 更新费用
     */
    public void updateCommentWithFee(RideEntity rideEntity, SameWayItemEntity item, int position, String totalFee) {
        // Sends only cid, ride id and the new total fee through a separate constructor; failure
        // posts null, the same signal updateComment uses, so the observer cannot tell which update
        // failed.
        updateCommentCase.execute(new UpdateCommentParam(UserManager.getCid(), rideId, totalFee), new DefaultCallBack<BaseEntity>() {
            @Override
            public void failure() {
                updateBookRide.postValue(null);
            }

            @Override
            public void success(BaseEntity baseResponse) {
                // Type 2 carries the ride, the item, the fee and the list position so the observer
                // can refresh that one row.
                UpdateBookRide updateBookRide = new UpdateBookRide();
                updateBookRide.setType(2);
                updateBookRide.setRideEntity(rideEntity);
                updateBookRide.setSameWayItemEntity(item);
                updateBookRide.setTotalFee(totalFee);
                updateBookRide.setPosition(position);
                PassengerRadarViewModel.this.updateBookRide.postValue(updateBookRide);
            }
        });
    }

    /**
     * 取消订单
     */
    public void cancelOrder(int type) {
        // Cancels without a blame reason; see cancelOrderWithBlame.
        cancelOrderWithBlame(type, null);
    }

    public void cancelOrderWithBlame(int type, String blame) {
        // With no ride id nothing is sent and cancelResult receives nothing.
        if (TextUtils.isEmpty(rideId)) {
            return;
        }
        CancelOrderParam cancelOrderParam = new CancelOrderParam(rideId, UserManager.getCid(),
                type, 1, 0);
        // The blame reason is attached only when it is non-empty; otherwise the parameter's
        // default stays.
        if (!TextUtils.isEmpty(blame)) {
            cancelOrderParam.setCancelBlame(blame);
        }
        // Failure posts null and success posts the server entity, so observers must check both the
        // null case and the entity's own code.
        cancelOrderCase.execute(cancelOrderParam, new DefaultCallBack<BaseEntity>() {
            @Override
            public void failure() {
                cancelResult.postValue(null);
            }

            @Override
            public void success(BaseEntity baseResponse) {
                cancelResult.postValue(baseResponse);
            }
        });
    }

    /**
     * 更新排序
     */
    public void setSortType(int type) {
        // Only stores the value; it takes effect on the next loadSameWayDrivers, and -1 goes back
        // to the default order.
        sortType = type;
    }

    /**
     * 点对点邀单数据加载
     */
    public void loadRideOrRouteInfo(SameWayItemEntity itemEntity, String rideId, final RouteInfoCallback callback) {

        // A null item returns without calling the callback, so the caller receives no result at
        // all.
        if (itemEntity == null) {
            return;
        }

        // A "ride" item loads ride detail, and the callback gets (detail, null) on success or
        // failure and (null, null) on an exception; rideId here is the argument, not the field.
        if ("ride".equals(itemEntity.getType())) {
            //行程详情接口
            rideInfoCase.execute(new GetRideInfoParam(
                    UserManager.getCid()
                    , String.valueOf(itemEntity.getItem_id())
                    , rideId), new CustomCallBack<BookingRideDetailResp>() {
                @Override
                public void onFail(BookingRideDetailResp bookingRideDetailResp) {
                    if (callback != null) {
                        callback.onResult(bookingRideDetailResp, null);
                    }
                }

                @Override
                public void onSuccess(BookingRideDetailResp bookingRideDetailResp) {
                    if (callback != null) {
                        callback.onResult(bookingRideDetailResp, null);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (callback != null) {
                        callback.onResult(null, null);
                    }
                }
            });
        } else {
            //具体路线详情接口
            int business_type = "usualRoute".equals(itemEntity.getType()) ? 3 : 1;
            // Every type other than "ride" loads route info, with "usualRoute" sent as business
            // type 3 and everything else, including "route", as 1; the callback gets (null, info)
            // on success or failure and (null, null) on an exception.
            routeInfoCase.execute(new GetRouteInfoParam(
                            UserManager.getCid()
                            , rideId
                            , business_type
                            , String.valueOf(itemEntity.getItem_id())
                            , itemEntity.getGeneral_start_time())
                    , new CustomCallBack<CarpoolRouteInfoResp>() {
                        @Override
                        public void onFail(CarpoolRouteInfoResp carpoolRouteInfoResp) {
                            if (callback != null) {
                                callback.onResult(null, carpoolRouteInfoResp);
                            }
                        }

                        @Override
                        public void onSuccess(CarpoolRouteInfoResp carpoolRouteInfoResp) {
                            if (callback != null) {
                                callback.onResult(null, carpoolRouteInfoResp);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (callback != null) {
                                callback.onResult(null, null);
                            }
                        }
                    });
        }


    }

    /**
     * 待办事项
     */
    public void requestTodoList() {
        // Logged-out users get no request and no post.
        if (!UserManager.isLoggedIn()) {
            return;
        }

        todoListCase.execute(new GetPassengerTodoListParam(UserManager.getCid()), new DefaultCallBack<GetPassengerTodoListModel>() {
            @Override
            public void success(GetPassengerTodoListModel getPassengerTodoListModel) {
                // Unwraps the model's response; a null model, like a failure, posts null.
                GetPassengerTodoListResp response = null;
                if (getPassengerTodoListModel != null) {
                    response = getPassengerTodoListModel.getResponse();
                }
                todoList.postValue(response);
            }

            @Override
            public void failure() {
                todoList.postValue(null);
            }
        });
    }

    /**
     * 邀请分享：获取分享id后打开邀单H5页面
     */
    public void shareInvite(Activity activity, long routeId) {
        // Requests a share id for the route, sent as text, together with the current cid.
        GetShareIdParams getShareIdParams = new GetShareIdParams(UserManager.getCid(), "" + routeId, "1");
        shareIdCase.execute(getShareIdParams, new DefaultCallBack<GetShareIdResp>() {
            @Override
            public void success(GetShareIdResp shareIdResp) {
                // Nothing is opened when the activity is gone or destroyed by the time the
                // response arrives.
                if (activity == null) {
                    return;
                }
                if (activity.isDestroyed()) {
                    return;
                }
                // The URL appends the role, the share id and the resolved test key; for example,
                // share id 99 with key "b" ends in "roletype=1&rid=99&test=b". Failure and errors
                // are ignored silently.
                String test = TestKeyResolver.INSTANCE.resolveTestKey(DynamicConfigManager.getInstance().getConfig().getInviteShareH5Test());
                String url = AppConfig.getWebUrl("web-invite-orders/?roletype=") + "1&rid="
                        + shareIdResp.getShare_id() + "&test=" + test;
                WebviewActivity.start(activity, url, "", false, false, false);
            }

            @Override
            public void failure() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * 候选单
     */
    public MutableLiveData<CandidateLinesEntity> getCandidateLines() {
        // Candidate-line state lives in candidateLineHelper; these accessors only expose its
        // LiveData and its current line.
        return candidateLineHelper.getCandidateLinesLiveData();
    }

    /**
     * 指定车主
     */
    public SingleLiveEvent<HandCandidateLinesResp> getHandCandidateLines() {
        return candidateLineHelper.getHandLinesEvent();
    }

    /**
     * 主单的展示数据源
     */
    public CandidateLineInfoEntity getCandidateLineInfo() {
        return candidateLineHelper.getCurrentLine();
    }

    /**
     * Edits the passed entity in place and returns it. Walking backward keeps indices stable while
     * removing, so [A checked, B unchecked, C checked] becomes [A, C], and then [major, A, C] once
     * the main order is prepended; null entries are kept.
     */
    public CandidateLinesEntity filterCandidateLines(RideEntity rideEntity, CandidateLinesEntity candidateLinesEntity) {
        if (candidateLinesEntity != null && ListUtils.sizeOrZero(candidateLinesEntity.getCandidate_lines()) > 0) {
            for (int i = candidateLinesEntity.getCandidate_lines().size() - 1; i >= 0; i--) {
                CandidateLineInfoEntity candidateLineInfoEntity = candidateLinesEntity.getCandidate_lines().get(i);
                if (candidateLineInfoEntity != null && !candidateLineInfoEntity.isChecked()) {
                    candidateLinesEntity.getCandidate_lines().remove(candidateLineInfoEntity);
                }
            }

            // If every line was unchecked the list is now empty, and insertMajorOrderLine adds
            // nothing because it needs a non-empty list.
            insertMajorOrderLine(rideEntity, candidateLinesEntity);
        }
        return candidateLinesEntity;
    }

    /**
     * True only when a current line is selected and it is not the main order.
     */
    public boolean hasNonMajorLine() {
        return getCandidateLineInfo() != null && !getCandidateLineInfo().isMajorOrder();
    }

    /**
     * 选择某一候选单
     */
    public void selectCandidateLine(CandidateLineInfoEntity candidateLineInfo) {
        candidateLineHelper.setCurrentLine(candidateLineInfo);
    }

    /**
     * 设置是否需要刷新候选单
     */
    public void setNeedUpdateCandidateLines(boolean need) {
        // The field is volatile, so a flag written on one thread is seen on another.
        needUpdateCandidateLines = need;
    }

    public boolean isNeedUpdateCandidateLines() {
        return needUpdateCandidateLines;
    }

    /**
     * 是否加载完成候选单
     */
    public boolean isCandidatePending() {
        // Returns the helper's isLoaded value directly.
        return candidateLineHelper.isLoaded();
    }

    public int getCandidateState() {
        return candidateLineHelper.getMaxRepliedRate();
    }

    /**
     * 路线信息
     */
    public interface RouteInfoCallback {
        /**
         * Ride items fill only the first argument and route items only the second; both are null
         * after an exception.
         */
        void onResult(BookingRideDetailResp rideDetail, CarpoolRouteInfoResp routeInfo);
    }


    /**
     * 行程id
     */
    public void setRideId(String rideId) {
        // Set this before loading, since most requests return early on an empty ride id and the ad
        // and thank-fee requests depend on it parsing as a number.
        this.rideId = rideId;
    }


    /**
     * 出发时间建议
     */
    public MutableLiveData<PlanStartTimeSuggestionEntity> getPlanStartTime() {
        return planStartTimeSuggestion;
    }

    public MutableLiveData<AiSuggestTimeSuccessEntity> getAiSuggestTime() {
        return aiSuggestTime;
    }


    /**
     * 请求出发时间建议
     */
    public void requestPlanStartTime() {
        // Every failure path posts null, and a success that is not isSuccess also posts null, so
        // the observer can hide the tip on null.
        if (TextUtils.isEmpty(rideId)) {
            return;
        }
        Disposable disposable = carpoolNetService.getPlanStartTimeSuggestion(UserManager.getCid(), rideId, 1).subscribeOn( io.reactivex.schedulers.Schedulers.io() )
                .subscribeWith(new HttpResponseObserver<PlanStartTimeSuggestionEntity>() {
                    @Override
                    public void onFailIgnoreCase() {
                        planStartTimeSuggestion.postValue(null);
                    }

                    @Override
                    public void onNetError(Throwable t) {
                        planStartTimeSuggestion.postValue(null);
                    }

                    @Override
                    public void onFail(PlanStartTimeSuggestionEntity response) {
                        planStartTimeSuggestion.postValue(null);
                    }

                    @Override
                    public void onSuccess(PlanStartTimeSuggestionEntity response) {
                        if (response != null && response.isSuccess()) {
                            planStartTimeSuggestion.postValue(response);
                        } else {
                            planStartTimeSuggestion.postValue(null);
                        }
                    }
                });
        getCompositeDisposable().add(disposable);
    }


    /**
     * AI建议时间
     */
    public void requestAiSuggestTime(String departTimeFrom, String departTimeEnd, String startMappingId, String startTime, int type) {
        // rideId only gates the call and is not sent; failures post nothing, so aiSuggestTime
        // keeps its last value.
        if (TextUtils.isEmpty(rideId)) {
            return;
        }
        Disposable disposable = carpoolNetService.updatePlanStartTime(UserManager.getCid(), UserManager.getCid(),
                        departTimeFrom, departTimeEnd, startMappingId, startTime)
                .subscribeOn( io.reactivex.schedulers.Schedulers.io() )
                .subscribeWith(new HttpResponseObserver<AiSuggestTimeSuccessEntity>() {
                    @Override
                    public void onFailIgnoreCase() {

                    }

                    @Override
                    public void onNetError(Throwable t) {
                        super.onNetError(t);
                    }

                    @Override
                    public void onSuccess(AiSuggestTimeSuccessEntity response) {
                        // The caller's type is stamped on the response so the observer knows which
                        // entry point asked for the suggestion.
                        if (response != null && response.isSuccess()) {
                            response.setFromType(type);
                            aiSuggestTime.postValue(response);
                        }
                    }
                });
        getCompositeDisposable().add(disposable);
    }


    /**
     * 实名认证
     */
    public void requestRealNameGuide() {
        // Without a ride id nothing is requested.
        if (TextUtils.isEmpty(rideId)) {
            return;
        }
        Disposable disposable = carpoolNetService.checkNewRideGuidePop(UserManager.getCid(), rideId)
                .subscribeOn( io.reactivex.schedulers.Schedulers.io() )
                .subscribeWith(new HttpResponseObserver<RealNameGuideEntity>() {
                    @Override
                    public void onFailIgnoreCase() {
                        // onFailIgnoreCase posts null, a success posts the response unchecked, and
                        // the other failure callbacks keep HttpResponseObserver's defaults.
                        realNameGuide.postValue(null);
                    }

                    @Override
                    public void onSuccess(RealNameGuideEntity response) {
                        realNameGuide.postValue(response);
                    }
                });
        getCompositeDisposable().add(disposable);
    }


    /**
     * 换算提示
     */
    public void requestChangeRideInfo() {
        if (TextUtils.isEmpty(rideId)) {
            return;
        }

        // Form fields: the user cid, the ride id, and a fixed eco_ride_type of "2".
        Map params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("ride_id", rideId);
        params.put("eco_ride_type", "2");
        Disposable disposable = (Disposable) carpoolNetService.changeRide(params)
                .subscribeOn( io.reactivex.schedulers.Schedulers.io() )
                .subscribeWith(new HttpResponseObserver<ChangeRideInfoResp>() {
                    @Override
                    public void onFailIgnoreCase() {
                        changeRideInfo.postValue(null);
                    }

                    @Override
                    public void onSuccess(ChangeRideInfoResp response) {
                        // Only a successful response is posted; a response that is not isSuccess
                        // posts nothing, while onFailIgnoreCase posts null.
                        if (response != null && response.isSuccess()) {
                            changeRideInfo.postValue(response);
                        }
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public void setMappingId(String mappingId) {
        this.mappingId = mappingId;
    }

    /**
     * 开始轮询
     */
    public void startZhiMaLoop(String ids) {
        // The helper is created once; later calls reuse it and call start again with the current
        // rideId and mappingId.
        if (zhiMaLoopHelper == null) {
            zhiMaLoopHelper = new ZhiMaLoopHelper<>(this);
        }
        zhiMaLoopHelper.start(rideId, ids, mappingId);
    }


    public final String nullToEmpty(String param) {
        // Turns null or "" into "", and returns any other text unchanged.
        return TextUtils.isEmpty(param) ? "" : param;
    }

    /**
     * A null or non-numeric ride id throws in parseLong, so the type-2 request is skipped
     * entirely, unlike the ad requests that fall back to 0.
     */
    public final void loadThankFeeInfo() {
        try {
            requestThankFeeInfo(Long.parseLong(rideId), 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 谢意金相关
     */
    public void requestThankFeeInfo(long rideId, int thanksType) {
        GetThankFeeInfoParam getThankFeeInfoParam = new GetThankFeeInfoParam(UserManager.getCid(), rideId, thanksType);
        thankFeeInfoCase.execute(getThankFeeInfoParam, new CustomCallBack<GetThankFeeResp>() {
            @Override
            public void onFail(GetThankFeeResp getThankFeeResp) {
                // A failure posts the raw failure response tagged with the type, and an exception
                // posts null with the type; neither changes the cache.
                super.onFail(getThankFeeResp);
                thankFeeInfo.postValue(new ResultGatherTpl<>(getThankFeeResp, thanksType));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                thankFeeInfo.postValue(new ResultGatherTpl<>(null, thanksType));
            }

            @Override
            public void onSuccess(GetThankFeeResp getThankFeeResp) {
                super.onSuccess(getThankFeeResp);
                // Type 2 always replaces the cache. Type 1 changes it only when a cache exists and
                // the new info is present: popWindow "1" replaces the whole cache, "2" copies just
                // popWindow into the cached info, and any other value leaves it as it is.
                if (thanksType == 2) {
                    thankFeeResp = getThankFeeResp;
                }
                if (thanksType == 1 && thankFeeResp != null && getThankFeeResp != null && getThankFeeResp.getThankFeeInfo() != null) {
                    if ("1".equals(getThankFeeResp.getThankFeeInfo().getPopWindow())) {
                        thankFeeResp = getThankFeeResp;
                    } else if ("2".equals(getThankFeeResp.getThankFeeInfo().getPopWindow()) && thankFeeResp.getThankFeeInfo() != null) {
                        thankFeeResp.getThankFeeInfo().setPopWindow(getThankFeeResp.getThankFeeInfo().getPopWindow());
                    }
                }


                // Posts the cache, not the raw response. For example, a type-1 success with no
                // type-2 cache yet posts (null, 1), and a type-1 popWindow "2" posts the type-2
                // data with popWindow set to "2".
                thankFeeInfo.postValue(new ResultGatherTpl<>(thankFeeResp, thanksType));
            }
        });
    }

    public MutableLiveData<ResultGatherTpl<GetThankFeeResp, Integer>> getThankFeeInfo2() {
        return thankFeeInfo;
    }

    public MutableLiveData<ResultGatherTpl<AddThankFeeResp, Boolean>> getAddThankFee() {
        return addThankFee;
    }


    /**
     * 添加谢意金
     */
    public void requestAddThankFee(long rideId, int free, boolean result) {
        // The caller's boolean is only echoed back in the result pair; failure and success both
        // post the pair, while an exception posts null.
        AddThankFeeParam thankFeeParam = new AddThankFeeParam(UserManager.getCid(), rideId, free);
        addThankFeeCase.execute(thankFeeParam, new CustomCallBack<AddThankFeeResp>() {
            @Override
            public void onFail(AddThankFeeResp addThankFeeResp) {
                super.onFail(addThankFeeResp);
                addThankFee.postValue(new ResultGatherTpl<>(addThankFeeResp, result));
            }

            @Override
            public void onSuccess(AddThankFeeResp addThankFeeResp) {
                super.onSuccess(addThankFeeResp);
                addThankFee.postValue(new ResultGatherTpl<>(addThankFeeResp, result));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                addThankFee.postValue(null);
            }
        });
    }

    /**
     * Disposes the use cases and stops the ZhiMa loop before BaseViewModel's own cleanup.
     */
    @Override
    public void onCleared() {
        disposeAll();
        if (zhiMaLoopHelper != null) {
            zhiMaLoopHelper.stop();
        }
        super.onCleared();
    }


    /**
     * 处理推荐取消点位变化
     */
    public boolean isRecommendCancelChanged() {
        // Returns false only when the stored pref value equals the current ride id: with "123"
        // stored, ride "123" gives false and "124" gives true; an empty ride id always gives true.
        if (TextUtils.isEmpty(rideId)) {
            return true;
        }
        String key = UserPrefs.getInstance().getString2("sp_carpool_new_passenger_recommend_cancel_number", "");
        if (rideId.equals(key)) {
            return false;
        }
        return true;
    }


    /**
     * 添加主单插入队列
     */
    public final CandidateLinesEntity insertMajorOrderLine(RideEntity rideEntity, CandidateLinesEntity source) {
        // Needs a ride with a destination and a non-empty candidate list, and source must be
        // non-null. The major line stores the price times 100, so 12.5 becomes 1250.0; it is
        // inserted at index 0 and the same object is returned.
        if (rideEntity != null && rideEntity.getTo_poi() != null && !ListUtils.isEmpty(source.getCandidate_lines())) {
            CandidateLineInfoEntity mainOrderEntity = new CandidateLineInfoEntity();
            mainOrderEntity.setMajorOrder(true);
            mainOrderEntity.setTo_poi(rideEntity.getTo_poi());
            mainOrderEntity.setPrice_fen(rideEntity.getPrice() * 100.0F);
            mainOrderEntity.setItemType(1);
            mainOrderEntity.setSelected(1);
            source.getCandidate_lines().add(0, mainOrderEntity);
        }
        return source;
    }

}
