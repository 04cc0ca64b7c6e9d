/*
 * Loads and acknowledges the driver auto-bidding guide. fetchGuideInfo runs autoBidPopwindowCase
 * for a category and posts the reply to guideInfo only if it succeeded and has a non-empty title;
 * otherwise it posts null. showBidPopwindow reports the display through showBidPopwindowCase and,
 * if a guide is loaded, caches a cooldown end time in UserPrefs. It therefore relies on
 * fetchGuideInfo's result having reached guideInfo first. onCleared disposes both use cases.
 */
package com.belralor.booking.driver.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.GetAutoBiddingGuideInfoResp;
import com.tortelix.order.service.data.api.response.carpool.driver.PostAutoBiddingResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.driver.AutoBidPopwindowCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.ShowBidPopwindowCase;
import com.tortelix.order.service.logic.param.carpool.driver.AutoBiddingGuideParams;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.driver.event.TakeAutoOrderEvent;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.me.controller.UserManager;

import storage2.UserPrefs;

public class DriverAutoBidGuideVM extends BaseViewModel {
    public final AutoBidPopwindowCase autoBidPopwindowCase = new AutoBidPopwindowCase();
    public final ShowBidPopwindowCase showBidPopwindowCase = new ShowBidPopwindowCase();
    public final MutableLiveData<GetAutoBiddingGuideInfoResp> guideInfo = new MutableLiveData<>();
    public final MutableLiveData<BaseEntity> postResult = new MutableLiveData<>();
    public final MutableLiveData<ResultGatherTpl<PostAutoBiddingResp, TakeAutoOrderEvent>> postAutoBidResult = new MutableLiveData<>();
    public final MutableLiveData<BaseEntity> popwindowResult = new MutableLiveData<>();

    public void fetchGuideInfo(int category) {
        this.autoBidPopwindowCase.execute(new AutoBiddingGuideParams(UserManager.getCid(), category), new DefaultCallBack<GetAutoBiddingGuideInfoResp>() {
            @Override
            public void success(GetAutoBiddingGuideInfoResp response) {
                // Null, unsuccessful and untitled replies all become null, so observers only need
                // a null check. For example, a successful reply with an empty title still posts
                // null.
                if (response == null || !response.isSuccess() || TextUtils.isEmpty(response.getTitle())) {
                    DriverAutoBidGuideVM.this.guideInfo.postValue(null);
                } else {
                    DriverAutoBidGuideVM.this.guideInfo.postValue(response);
                }
            }

            @Override
            public void failure() {
                DriverAutoBidGuideVM.this.guideInfo.postValue(null);
            }
        });
    }

    public MutableLiveData<GetAutoBiddingGuideInfoResp> getGuideInfo() {
        return this.guideInfo;
    }

    public MutableLiveData<BaseEntity> getPostResult() {
        return this.postResult;
    }

    public void showBidPopwindow(final int category) {
        this.showBidPopwindowCase.execute(new AutoBiddingGuideParams(UserManager.getCid(), category), new CustomCallBack<BaseEntity>() {
            // The failure callback is empty, so a failed report is ignored; the cooldown below is
            // cached whether or not the report succeeds.
            @Override
            public void onFail(BaseEntity baseEntity) {
            }
        });
        // getValue sees only a value already delivered on the main thread. A guide still pending
        // from postValue counts as absent, and then no cooldown is cached.
        GetAutoBiddingGuideInfoResp guideInfoResp = getGuideInfo().getValue();
        if (guideInfoResp != null) {
            // Category 4 uses the radar key; every other category shares the usual key.
            String key = category == 4 ? "sp_dvr_autobid_guide_time_radar" : "sp_dvr_autobid_guide_time_usual";
            // Stores an absolute end time, not a duration. For example, a current time of
            // 1,000,000 ms and a cooldown of 60,000 ms cache 1,060,000.
            UserPrefs.getInstance().cacheLong(key, TimeFormatUtils.currentTimeMillis() + guideInfoResp.getCoolDownTimeMills());
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Both use cases are created with the view model, so they are disposed with it here.
        this.autoBidPopwindowCase.dispose();
        this.showBidPopwindowCase.dispose();
    }
}
