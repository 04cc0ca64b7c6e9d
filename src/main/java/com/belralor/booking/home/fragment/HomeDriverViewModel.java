/*
 * Loads the data behind the driver home screen and hands each result to the UI through its own
 * LiveData: top-tab ads, an above-tab ad or guide video, a benefits ad, credit score, theme
 * colors, the atmosphere ad and the self-drive assistant state. Most load methods post either the
 * result or null, so observers treat null as nothing to show. The public cityId is shared state
 * read by getAd, getDriverTopRightAd and getAdAboveTab, so it has to be set before those calls.
 * RxJava subscriptions go into the base class's composite disposable. After a successful switch,
 * changeHomeSelfDriveAssistant chains into getHomeSelfDriveAssistantState.
 */
package com.belralor.booking.home.fragment;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.controller.ThemeManager;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.common.util.AdRequest;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.HomeConfig;
import com.belralor.booking.entity.jsonentity.AdListEntity;
import com.belralor.booking.home.entity.HomeSelfDriveAssistantStateEntity;
import com.belralor.booking.http.HttpResponseObserver;
import app.net.NetClient;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.GetCreditScoreEntity;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.entity.TeachingVideoEntity;
import com.tortelix.imservice.util.GsonUtil;

import java.util.List;

import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;

import storage2.UserPrefs;

import homeapi.NotificationCenter;

import app.booking.api.BookingApi;

public class HomeDriverViewModel
        extends BaseViewModel {

    private MutableLiveData<AdEntityVO> driverConfig = new MutableLiveData<>();

    private MutableLiveData<HomeConfig> driverConfigColor = new MutableLiveData<>();

    private BookingApi mService = RxNetClient.getInstance().create(BookingApi.class);

    private final NotificationCenter homeDriverIndexService = RxNetClient.getInstance().create(NotificationCenter.class);

    private MutableLiveData<AdEntity> driverTopRightAdData = new MutableLiveData<>();

    private MutableLiveData<GetCreditScoreEntity> creditPointData = new MutableLiveData<>();

    /**
     * Read each time a request is built, so changing it affects only later calls; getConfigAd does
     * not use it.
     */
    public Integer cityId;

    private final MutableLiveData<HomeSelfDriveAssistantStateEntity> homeSelfDriveAssistantState = new MutableLiveData<>();

    private MutableLiveData<List<AdEntityVO>> driverAdLiveData = new MutableLiveData<>();

    /**
     * t1 holds the ad entity and t2 the guide video; t2 is set only when the ad list was empty.
     */
    private final MutableLiveData<ResultGatherTpl<AdNewEntity, TeachingVideoEntity>> assembledAdAboveTab = new MutableLiveData<>();

    /**
     * Errors are replaced by a new AdNewEntity, so a failed ad load reaches getAdAboveTab's
     * flatMap as an entity instead of ending the stream with an error.
     */
    private Observable<AdNewEntity> getAdAboveTabObservable(Integer cityId) {
        return new AdRequest.AdRequestBuilder().setRole(2).setAdType("driver_home").setAdPosition("top_text").setCityId(cityId).build().observeAdEntity()
                .onErrorReturn(throwable -> new AdNewEntity());
    }

    /**
     * Fetches the type for the current cid with argument 1 and keeps only its teaching video,
     * running on the io scheduler. A failure becomes a new TeachingVideoEntity, so the combined
     * above-tab result is still posted.
     */
    private Observable<TeachingVideoEntity> getDriverGuideVideoTipsObservable() {
        return this.homeDriverIndexService.getTalreVexType(UserManager.getCid(), 1).map(TalreVexTypeEntity::getTeaching_video)
                .onErrorReturn(throwable -> new TeachingVideoEntity())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    public MutableLiveData<HomeSelfDriveAssistantStateEntity> getHomeSelfDriveAssistantState() {
        return this.homeSelfDriveAssistantState;
    }

    public MutableLiveData<List<AdEntityVO>> getDriverAdLiveData() {
        return this.driverAdLiveData;
    }

    /**
     * Posts only when the list is non-empty. A null or empty response leaves the previous value in
     * driverAdLiveData untouched, and no other callback here touches that live data.
     */
    public void getAd() {
        new AdRequest.AdRequestBuilder().setRole(2).setAdType("cx_driverhome").setAdPosition("top_tabs").setCityId(this.cityId).build().send(new NetClient.ResponseCallback<AdNewEntity>() {
            @Override
            public void onResponse(AdNewEntity response) {
                if (response != null && !ListUtils.isEmpty(response.getList())) {
                    HomeDriverViewModel.this.driverAdLiveData.postValue(response.getList());
                }
            }
        });
    }

    /**
     * Requests "benefits" ads at position "home_bottom" for cityId and keeps only the first entry.
     * Every outcome posts one value, so an observer can hide the slot when it sees null.
     */
    public void getDriverTopRightAd() {
        Disposable subscribe = this.mService.getAdEventsByCity(UserManager.getCid(), 2, "benefits", "home_bottom", this.cityId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<AdListEntity>() {
                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        HomeDriverViewModel.this.driverTopRightAdData.postValue(null);
                    }

                    @Override
                    public void onFail(AdListEntity response) {
                        super.onFail(response);
                        HomeDriverViewModel.this.driverTopRightAdData.postValue(null);
                    }

                    @Override
                    public void onSuccess(AdListEntity response) {
                        if (response != null && !ListUtils.isEmpty(response.getList())) {
                            // If three ads come back, only index 0 is posted and the other two are
                            // dropped.
                            HomeDriverViewModel.this.driverTopRightAdData.postValue((AdEntity) response.getList().get(0));
                        } else {
                            HomeDriverViewModel.this.driverTopRightAdData.postValue(null);
                        }
                    }
                });
        // Adding the subscription to the composite disposable ties the request to the lifetime
        // managed by the base view model.
        getCompositeDisposable().add(subscribe);
    }

    public MutableLiveData<AdEntity> getDriverTopRightAdData() {
        return this.driverTopRightAdData;
    }

    public MutableLiveData<GetCreditScoreEntity> getCreditPointData() {
        return this.creditPointData;
    }

    /**
     * Success posts the response as it is; either kind of failure posts null after the base
     * observer's own handling.
     */
    public void getCreditPointPageInfo() {
        Disposable subscribe = this.homeDriverIndexService.getCreditScore(UserManager.getCid()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<GetCreditScoreEntity>() {
                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        HomeDriverViewModel.this.creditPointData.postValue(null);
                    }

                    @Override
                    public void onFail(GetCreditScoreEntity response) {
                        super.onFail(response);
                        HomeDriverViewModel.this.creditPointData.postValue(null);
                    }

                    @Override
                    public void onSuccess(GetCreditScoreEntity response) {
                        HomeDriverViewModel.this.creditPointData.postValue(response);
                    }
                });
        getCompositeDisposable().add(subscribe);
    }

    public MutableLiveData<AdEntityVO> getDriverConfig() {
        return this.driverConfig;
    }

    public MutableLiveData<HomeConfig> getDriverConfigColor() {
        return this.driverConfigColor;
    }

    public void getConfigColor() {
        // Passes true to requestHomeConfig and overrides only onSuccess, so a failed request posts
        // nothing to driverConfigColor.
        Disposable subscribe = ThemeManager.getInstance().requestHomeConfig(true).subscribeWith(new HttpResponseObserver<HomeConfig>() {
            @Override
            public void onSuccess(HomeConfig response) {
                // Posted before the null check, so a null response still reaches observers while
                // the cached value is left as it was.
                HomeDriverViewModel.this.driverConfigColor.postValue(response);
                if (response != null) {
                    // Cache the atmosphere colors, or clear the cache when there are none
                    HomeConfig.SystemConfig atmosphereColorConfig = response.getAtmosphereColorConfig();
                    if (atmosphereColorConfig != null) {
                        // The key holds either the JSON of the atmosphere config or an empty
                        // string, so readers must treat an empty string as no config.
                        UserPrefs.getInstance().putString("sp_driver_index_config", GsonUtil.toJson(atmosphereColorConfig));
                    } else {
                        UserPrefs.getInstance().putString("sp_driver_index_config", "");
                    }
                }
            }
        });
        getCompositeDisposable().add(subscribe);
    }

    public void getConfigAd() {
        // Unlike the other ad requests, this one sets no city id. Every outcome posts one value:
        // either the first list entry cast to AdEntityVO, or null.
        new AdRequest.AdRequestBuilder().setRole(2).setAdType("top_atmosphere").setAdPosition("driver").build().send(new NetClient.ResponseCallback<AdNewEntity>() {
            @Override
            public void onFail(BaseEntity baseEntity) {
                HomeDriverViewModel.this.driverConfig.postValue(null);
            }

            @Override
            public void onNetError(Exception e) {
                HomeDriverViewModel.this.driverConfig.postValue(null);
            }

            @Override
            public void onResponse(AdNewEntity response) {
                if (response != null && !ListUtils.isEmpty(response.getList())) {
                    HomeDriverViewModel.this.driverConfig.postValue((AdEntityVO) response.getList().get(0));
                } else {
                    HomeDriverViewModel.this.driverConfig.postValue(null);
                }
            }
        });
    }

    /**
     * Sends the cid with the given flag; success posts the response and failures post null.
     * changeHomeSelfDriveAssistant calls this again with the same flag after a successful switch,
     * so the posted state follows each change.
     */
    public void getHomeSelfDriveAssistantState(String listenBroadcastGray) {
        Disposable subscribe = this.homeDriverIndexService.getSelfDriveAssistantState(UserManager.getCid(), listenBroadcastGray).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<HomeSelfDriveAssistantStateEntity>() {
                    @Override
                    public void onNetError(Throwable throwable) {
                        super.onNetError(throwable);
                        HomeDriverViewModel.this.homeSelfDriveAssistantState.postValue(null);
                    }

                    @Override
                    public void onFail(HomeSelfDriveAssistantStateEntity response) {
                        super.onFail(response);
                        HomeDriverViewModel.this.homeSelfDriveAssistantState.postValue(null);
                    }

                    @Override
                    public void onSuccess(HomeSelfDriveAssistantStateEntity response) {
                        HomeDriverViewModel.this.homeSelfDriveAssistantState.postValue(response);
                    }
                });
        getCompositeDisposable().add(subscribe);
    }

    /**
     * Opens or closes the assistant depending on enable. For example, autoBid true with id 42
     * sends type 1, autoBidId 42 and manualId null; autoBid false sends type 2, autoBidId null and
     * manualId 42. onFailed is run on every failure without a null check, so callers must pass
     * one; onResult and onListenSettingExpired may be null.
     */
    public void changeHomeSelfDriveAssistant(boolean enable, Long id, boolean autoBid, String listenBroadcastGray, Runnable onFailed, Runnable onListenSettingExpired, ResultCallback onResult) {
        int type = autoBid ? 1 : 2;

        // The id is sent as the auto bid id or as the manual id, depending on the mode
        Long autoBidId = autoBid ? id : null;
        Long manualId = autoBid ? null : id;

        Disposable subscribe = (enable ?
                this.homeDriverIndexService.openSelfDriveAssistant(
                        UserManager.getCid(), autoBidId, manualId, type) :
                this.homeDriverIndexService.closeSelfDriveAssistant(
                        UserManager.getCid(), autoBidId, manualId, type))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity response) {
                        if (onResult != null) {
                            // Success reports the server code with no message, then reloads the
                            // state so observers see the new setting.
                            onResult.onResult(response.getCode(), null);
                        }
                        HomeDriverViewModel.this.getHomeSelfDriveAssistantState(listenBroadcastGray);
                    }

                    @Override
                    public void onNetError(Throwable throwable) {
                        super.onNetError(throwable);
                        if (onResult != null) {
                            // A network error has no server code, so -1 is reported along with the
                            // throwable's text, or an empty string if the throwable is null.
                            onResult.onResult(-1, throwable == null ? "" : throwable.toString());
                        }
                        onFailed.run();
                    }

                    @Override
                    public void onFail(BaseEntity response) {
                        super.onFail(response);
                        if (onResult != null) {
                            onResult.onResult(response == null ? -1 : response.getCode(),
                                    response == null ? "" : response.getMessage());
                        }
                        onFailed.run();
                        // Only when opening in manual mode does code 506326 also trigger
                        // onListenSettingExpired, which runs after onFailed.
                        if (enable && !autoBid && response != null && response.getCode() == 506326) {
                            if (onListenSettingExpired != null) {
                                onListenSettingExpired.run();
                            }
                        }
                    }
                });
        getCompositeDisposable().add(subscribe);
    }

    /**
     * Receives the server code on success with a null message, -1 on network errors, and -1 with
     * an empty message for a null failure response.
     */
    public interface ResultCallback {
        void onResult(int code, @Nullable String message);
    }

    @NonNull
    public MutableLiveData<ResultGatherTpl<AdNewEntity, TeachingVideoEntity>> getAssembledAdAboveTab() {
        return this.assembledAdAboveTab;
    }

    @SuppressLint("CheckResult")
    public void getAdAboveTab() {
        // The ad request runs first, and its result decides whether the guide video request is
        // made, so at most one extra request follows. The error consumer posts null, which makes
        // both getAdEntityAboveTab and getTeachingVideoEntityAboveTab return null.
        getCompositeDisposable().add(getAdAboveTabObservable(this.cityId).flatMap(adNewEntity -> {
            // Without ads above the tab, the guide video tips are loaded instead
            if (ListUtils.isEmpty(adNewEntity.getList())) {
                return getDriverGuideVideoTipsObservable()
                        .map(teachingVideoEntity -> new ResultGatherTpl<AdNewEntity, TeachingVideoEntity>(adNewEntity, teachingVideoEntity));
            }
            // With ads present the video slot stays null, so t2 is non-null only when the ad list
            // was empty.
            return Observable.just(new ResultGatherTpl<AdNewEntity, TeachingVideoEntity>(adNewEntity, null));
        }).subscribe(this.assembledAdAboveTab::postValue, throwable -> this.assembledAdAboveTab.postValue(null)));
    }

    @Nullable
    public AdNewEntity getAdEntityAboveTab() {
        // Reads the current value, which does not yet reflect a postValue still waiting to be
        // delivered on the main thread.
        return this.assembledAdAboveTab.getValue() != null ? this.assembledAdAboveTab.getValue().t1 : null;
    }

    @Nullable
    public TeachingVideoEntity getTeachingVideoEntityAboveTab() {
        return this.assembledAdAboveTab.getValue() != null ? this.assembledAdAboveTab.getValue().t2 : null;
    }
}
