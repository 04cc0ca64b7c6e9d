/*
 * Loads each section of the welfare page for the current user and exposes every result through
 * public MutableLiveData fields that the page observes. Requests take two routes. Rx calls on
 * BookingApi have their disposables added to the base class composite; callback calls through
 * AdRequest or ChannelHelper are not tracked there. Most sections post a Boolean availability flag
 * plus a data value: the flag goes false on a null, empty or failed reply, and the data value is
 * then left as it was. loadAll starts all the section requests, and a few actions start a
 * follow-up load after success, such as signing in, which refetches the assets, or signing for
 * beike, which refetches the sign info.
 */
package com.belralor.booking.passenger.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.booking.api.BookingApi;
import app.report.AppLogger;
import rx.RxSchedulers;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.AdRequest;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.BeikeSignInfoListEntity;
import com.belralor.booking.entity.ExpandLuckMoneyReceiveEntity;
import com.belralor.booking.entity.ExpandLuckyMoneyInfoEntity;
import com.belralor.booking.entity.LuckMoneyShareEntity;
import com.belralor.booking.entity.RewardQuestListEntity;
import com.belralor.booking.entity.SignBeikeEntity;
import com.belralor.booking.entity.SignRemindEntitiy;
import com.belralor.booking.http.HttpResponseObserver;
import app.net.NetClient;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.login.entity.UserInfo;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.entity.BeiKeProductsEntity;
import com.belralor.booking.passenger.entity.WeiMengLoginParam;
import com.belralor.booking.passenger.entity.WelfareAssetsEntity;
import com.belralor.booking.passenger.entity.WelfareCenterBlankNoteEntity;
import com.tortelix.imservice.util.GsonUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.log2.Logger2;

import io.reactivex.Observable;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.BiFunction;

public class DailyWelfareVM extends MainViewModel {

    /**
     * Page state for the observers. Every field is written with postValue, so a value can be set
     * from whichever thread a reply arrives on. Two posts to the same field before the main thread
     * runs may reach observers as only the last one.
     */
    public MutableLiveData<WelfareAssetsEntity> welfareAssets = new MutableLiveData<>();
    public MutableLiveData<Boolean> welfareAssetsAvailable = new MutableLiveData<>();
    public MutableLiveData<BaseEntity> signResult = new MutableLiveData<>();
    public MutableLiveData<Boolean> dailyOrderAvailable = new MutableLiveData<>();
    /**
     * Holds the status returned by getSignRemind; requestSignRemind posts 2 here when the request
     * fails or the reply is null.
     */
    public MutableLiveData<Integer> signRemindStatus = new MutableLiveData<>();
    public MutableLiveData<Boolean> signInfoAvailable = new MutableLiveData<>();
    public MutableLiveData<BeikeSignInfoListEntity> beikeSignInfo = new MutableLiveData<>();
    public MutableLiveData<SignBeikeEntity> signBeikeResult = new MutableLiveData<>();
    public MutableLiveData<Boolean> luckyMoneyLoaded = new MutableLiveData<>();
    public MutableLiveData<ExpandLuckyMoneyInfoEntity> expandLuckyMoneyInfo = new MutableLiveData<>();
    public MutableLiveData<LuckMoneyShareEntity> luckMoneyShare = new MutableLiveData<>();
    public MutableLiveData<ExpandLuckMoneyReceiveEntity> expandLuckMoneyReceive = new MutableLiveData<>();
    public MutableLiveData<Boolean> luckyMoneyShown = new MutableLiveData<>();
    /**
     * Receives only the first entry of the left-side ad list, and only when the right side also
     * has a first entry; rightAdEntity follows the same rule.
     */
    public final MutableLiveData<AdEntityVO> leftAdEntity = new MutableLiveData<>();
    public final MutableLiveData<AdEntityVO> rightAdEntity = new MutableLiveData<>();
    /**
     * Written by loadLeftRightAds for the two side ads. loadBanners reports through
     * bannersAvailable instead.
     */
    public MutableLiveData<Boolean> bannersLoaded = new MutableLiveData<>();
    public MutableLiveData<AdNewEntity> bannerAds = new MutableLiveData<>();
    public MutableLiveData<Boolean> bannersAvailable = new MutableLiveData<>();
    public MutableLiveData<AdNewEntity> carpoolCouponAds = new MutableLiveData<>();
    public MutableLiveData<Boolean> carpoolCouponsAvailable = new MutableLiveData<>();
    public MutableLiveData<AdNewEntity> taxiCouponAds = new MutableLiveData<>();
    public MutableLiveData<Boolean> taxiCouponsAvailable = new MutableLiveData<>();
    public MutableLiveData<Boolean> questListAvailable = new MutableLiveData<>();
    public MutableLiveData<RewardQuestListEntity> rewardQuestList = new MutableLiveData<>();
    public MutableLiveData<BeiKeProductsEntity> beikeProducts = new MutableLiveData<>();
    public MutableLiveData<Boolean> beikeProductsAvailable = new MutableLiveData<>();
    public MutableLiveData<AdNewEntity> reserveConfigAds = new MutableLiveData<>();
    public MutableLiveData<Boolean> reserveConfigAvailable = new MutableLiveData<>();
    /**
     * Posted only with non-null replies; nothing marks a failed WeiMeng request.
     */
    public MutableLiveData<WeiMengLoginParam> weiMengLogin = new MutableLiveData<>();
    public MutableLiveData<AdNewEntity> activityAds = new MutableLiveData<>();
    public MutableLiveData<Boolean> activityAvailable = new MutableLiveData<>();
    public MutableLiveData<WelfareCenterBlankNoteEntity> welfareBlankNote = new MutableLiveData<>();
    public MutableLiveData<AdNewEntity> blankNoteAds = new MutableLiveData<>();
    public MutableLiveData<Boolean> blankNoteAvailable = new MutableLiveData<>();

    /**
     * Each getter below returns the same instance as its public field, so observing through either
     * one sees the same values.
     */
    public MutableLiveData<AdNewEntity> getBlankNoteAds() {
        return blankNoteAds;
    }

    public MutableLiveData<Boolean> getBlankNoteAvailable() {
        return blankNoteAvailable;
    }

    /**
     * Created once for each view model from the RxNetClient singleton; every Rx-based request in
     * this class goes through it.
     */
    public BookingApi apiService = RxNetClient.getInstance().create(BookingApi.class);

    public MutableLiveData<Boolean> getActivityAvailable() {
        return activityAvailable;
    }

    public MutableLiveData<AdNewEntity> getActivityAds() {
        return activityAds;
    }

    public MutableLiveData<WeiMengLoginParam> getWeiMengLogin() {
        return weiMengLogin;
    }

    public MutableLiveData<AdNewEntity> getReserveConfigAds() {
        return reserveConfigAds;
    }

    public MutableLiveData<Boolean> getReserveConfigAvailable() {
        return reserveConfigAvailable;
    }

    public MutableLiveData<BeiKeProductsEntity> getBeikeProducts() {
        return beikeProducts;
    }

    public MutableLiveData<Boolean> getBeikeProductsAvailable() {
        return beikeProductsAvailable;
    }

    public MutableLiveData<Boolean> getQuestListAvailable() {
        return questListAvailable;
    }

    public MutableLiveData<RewardQuestListEntity> getRewardQuestList() {
        return rewardQuestList;
    }

    public MutableLiveData<Boolean> getCarpoolCouponsAvailable() {
        return carpoolCouponsAvailable;
    }

    public MutableLiveData<AdNewEntity> getCarpoolCouponAds() {
        return carpoolCouponAds;
    }

    public MutableLiveData<Boolean> getTaxiCouponsAvailable() {
        return taxiCouponsAvailable;
    }

    public MutableLiveData<AdNewEntity> getTaxiCouponAds() {
        return taxiCouponAds;
    }

    public MutableLiveData<Boolean> getBannersAvailable() {
        return bannersAvailable;
    }

    public MutableLiveData<AdNewEntity> getBannerAds() {
        return bannerAds;
    }

    public MutableLiveData<Boolean> getLuckyMoneyLoaded() {
        return luckyMoneyLoaded;
    }

    public MutableLiveData<ExpandLuckyMoneyInfoEntity> getExpandLuckyMoneyInfo() {
        return expandLuckyMoneyInfo;
    }

    public MutableLiveData<LuckMoneyShareEntity> getLuckMoneyShare() {
        return luckMoneyShare;
    }

    public MutableLiveData<ExpandLuckMoneyReceiveEntity> getExpandLuckMoneyReceive() {
        return expandLuckMoneyReceive;
    }

    public MutableLiveData<Boolean> getSignInfoAvailable() {
        return signInfoAvailable;
    }

    public MutableLiveData<BeikeSignInfoListEntity> getBeikeSignInfo() {
        return beikeSignInfo;
    }

    public MutableLiveData<Integer> getSignRemindStatus() {
        return signRemindStatus;
    }

    public MutableLiveData<BaseEntity> getSignResult() {
        return signResult;
    }

    public MutableLiveData<WelfareAssetsEntity> getWelfareAssets() {
        return welfareAssets;
    }

    public MutableLiveData<AdEntityVO> getLeftAdEntity() {
        return leftAdEntity;
    }

    public MutableLiveData<Boolean> getLuckyMoneyShown() {
        return luckyMoneyShown;
    }

    public MutableLiveData<AdEntityVO> getRightAdEntity() {
        return rightAdEntity;
    }

    public MutableLiveData<Boolean> getDailyOrderAvailable() {
        return dailyOrderAvailable;
    }

    public MutableLiveData<Boolean> getBannersLoaded() {
        return bannersLoaded;
    }

    public MutableLiveData<Boolean> getWelfareAssetsAvailable() {
        return welfareAssetsAvailable;
    }

    public MutableLiveData<SignBeikeEntity> getSignBeikeResult() {
        return signBeikeResult;
    }


    /**
     * 获取福利中心-顶部区域信息
     */
    public final void loadWelfareAssets() {
        // New users request asset type 2 and everyone else type 1; a user for whom isNewUser()
        // returns false sends 1.
        int assetsType = UserManager.isNewUser() ? 2 : 1;
        // The disposable joins the base class composite so this request is released along with the
        // others; the AdRequest calls further down return no such handle.
        Disposable d = apiService.getWelfareAssets(UserManager.getCid(),assetsType)
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<WelfareAssetsEntity>() {
            @Override
            public void onFailIgnoreCase() {
                super.onFailIgnoreCase();
                // Any failure hides the top area, and welfareAssets keeps whatever it held before.
                welfareAssetsAvailable.postValue(false);
            }

            @Override
            public void onSuccess(WelfareAssetsEntity entity) {
                // A null body is handled like a failure.
                if (entity == null) {
                    welfareAssetsAvailable.postValue(false);
                    return;
                }

                // 数据不可用的判断
                if (TextUtils.isEmpty(entity.getBonus_corner()) &&
                        TextUtils.isEmpty(entity.getMy_bonus_url()) &&
                        TextUtils.isEmpty(entity.getMy_coupon_url()) &&
                        TextUtils.isEmpty(entity.getTips()) &&
                        TextUtils.isEmpty(entity.getTitle()) &&
                        entity.getType() != 1 &&
                        entity.getType() != 2 &&
                        entity.getSave_amount() == 0 &&
                        entity.getBonus_balance() == 0 &&
                        entity.getCoupon_num() == 0) {
                    // The area is hidden only when all ten checks hold: five blank strings, a type
                    // other than 1 or 2, and three zero amounts. A reply whose only content is a
                    // coupon_num of 3 is still shown.
                    welfareAssetsAvailable.postValue(false);
                } else {
                    welfareAssetsAvailable.postValue(true);
                    // Only a usable reply replaces the stored assets. Here the flag is posted
                    // before the data.
                    welfareAssets.postValue(entity);
                }
            }
        });
        getCompositeDisposable().add(d);
    }

    /**
     * 查询福利页多单活动广告是否可用
     */
    public final void loadDailyOrderStatus() {
        // Role 1 is fixed here, whatever role loadAll received. Only whether the list is non-empty
        // matters; the ads themselves are not stored.
        AdRequest adRequest = new AdRequest.AdRequestBuilder()
                .setRole(1)
                .setAdType("more_order_activity")
                .setAdPosition("welfare_every_day_page")
                .build();

        adRequest.send(new NetClient.ResultCallback<AdNewEntity>() {
            @Override
            public void onResponse(AdNewEntity response) {
                // A null reply, a null list and an empty list all post false, just as the two
                // error callbacks do.
                if (response == null || response.getList() == null || response.getList().size() == 0) {
                    dailyOrderAvailable.postValue(false);
                } else {
                    dailyOrderAvailable.postValue(true);
                }
            }

            @Override
            public void onNetError(Exception error) {
                dailyOrderAvailable.postValue(false);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                dailyOrderAvailable.postValue(false);
            }
        });
    }


    /**
     * 请求登录用户信息
     */
    public final void requestUserInfo() {
        // The query carries only the current user's cid, under the key usercid.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("usercid", UserManager.getCid());

        // Nothing is posted to the page. A valid reply is only saved through UserManager, and
        // errors are dropped.
        ChannelHelper.getInstance().getAsync("user/base/info/base", requestParams, new NetClient.ResultCallback<UserInfo>() {
            @Override
            public void onResponse(UserInfo response) {
                // A reply counts only when it has a userinfo object. That object is logged as JSON
                // and then handed to UserManager.saveUserInfo.
                if (response != null && response.getUserinfo() != null) {
                    Logger2.tag("fate").log("updateUserInfo() --- 更新用户信息成功！");
                    AppLogger.instance.info("DailyWelfareVM", "saveUserInfo: class Name = " + getClass().getSimpleName() + "; userinfo = " + (response.getUserinfo() != null ? GsonUtil.toJson(response.getUserinfo()) : "null"));
                    UserManager.saveUserInfo(response.getUserinfo());
                }
            }

            @Override
            public void onNetError(Exception e) {

            }

            @Override
            public void onFail(BaseEntity baseEntity) {

            }
        });
    }


    /**
     * 请求福利中心-用户签到信息
     */
    public void loadSignInfo() {
        // Fetches the beike sign-in list that requestSignBeike refreshes after each sign-in.
        Disposable d = apiService.getBeikeSignInfo(UserManager.getCid())
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<BeikeSignInfoListEntity>() {
                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                        signInfoAvailable.postValue(false);
                    }

                    @Override
                    public void onSuccess(BeikeSignInfoListEntity entity) {
                        // Only a list of exactly seven entries is accepted. Six or eight entries
                        // post false, just as a null or empty list does.
                        if (entity.getSign_info_list() == null ||
                                entity.getSign_info_list().size() == 0 ||
                                entity.getSign_info_list().size() != 7) {
                            signInfoAvailable.postValue(false);
                            return;
                        }

                        // The flag is posted before the entity, so the list observer gets data
                        // only when the flag is true.
                        signInfoAvailable.postValue(true);
                        beikeSignInfo.postValue(entity);
                    }
                });
        getCompositeDisposable().add(d);
    }

    /**
     * 用户签到
     */
    public void requestSignAction() {

        // Calls receiveNoviceBenefit for the current cid; signResult carries the reply only when
        // its code is 0.
        Disposable d = apiService.receiveNoviceBenefit(UserManager.getCid())
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {

                    @Override
                    public void onFailIgnoreCase() {
                        // Failure posts null rather than a flag, so observers of signResult read
                        // null as a failed sign-in.
                        signResult.postValue(null);
                    }

                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        // On code 0 the reply is posted and loadWelfareAssets runs again, so the
                        // top area is refetched after a successful sign-in.
                        if (baseEntity != null && baseEntity.getCode() == 0) {
                            signResult.postValue(baseEntity);
                            // 刷新福利信息
                            loadWelfareAssets();
                        } else {
                            // Any other code, for example 1, and a null reply both post null, the
                            // same as a failure.
                            signResult.postValue(null);
                        }
                    }
                });

        getCompositeDisposable().add(d);
    }

    /**
     * 用户签到 - 贝壳
     */
    public void requestSignBeike() {

        // The result is posted whatever its content, and loadSignInfo then reloads the seven-day
        // list. A failure posts nothing here, so signBeikeResult keeps its last value.
        Disposable d = apiService.signBeike(UserManager.getCid())
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<SignBeikeEntity>() {
                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                    }

                    @Override
                    public void onSuccess(SignBeikeEntity signBeikeEntity) {
                        signBeikeResult.postValue(signBeikeEntity);
                        // 刷新签到信息
                        loadSignInfo();
                    }
                });

        getCompositeDisposable().add(d);
    }


    /**
     * 获取膨胀红包信息
     */
    public void loadLuckMoneyInfo() {
        // Fetches the expanding lucky-money state; luckyMoneyLoaded tells the page whether the
        // section has anything to show.
        Disposable d = apiService.getExpandLuckyMoney(UserManager.getCid())
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<ExpandLuckyMoneyInfoEntity>() {
                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                        luckyMoneyLoaded.postValue(false);
                    }

                    @Override
                    public void onSuccess(ExpandLuckyMoneyInfoEntity entity) {
                        if (entity == null) {
                            luckyMoneyLoaded.postValue(false);
                            return;
                        }

                        // 判断数据是否有效
                        if (entity.getReceive_status() == 0 &&
                                entity.getHas_shared() == 0 &&
                                entity.getInvite_person_list() == null &&
                                entity.getTitle() == null &&
                                entity.getSub_title() == null &&
                                entity.getCarpool_bonus_balance() == 0 &&
                                entity.getMax_money() == 0 &&
                                entity.getMin_money() == 0) {
                            // The section is hidden only when every listed field is empty: both
                            // statuses 0, no invite list, no titles and all three amounts 0. A
                            // reply with only a max_money of 5 is still shown.
                            luckyMoneyLoaded.postValue(false);
                        } else {
                            // Here the data is posted before the flag, the reverse of
                            // loadWelfareAssets.
                            expandLuckyMoneyInfo.postValue(entity);
                            luckyMoneyLoaded.postValue(true);
                        }

                    }
                });
        getCompositeDisposable().add(d);
    }

    /**
     * 请求红包分享信息
     */
    public void requestLuckMoneyShare() {

        // A null reply leaves luckMoneyShare unchanged, and no failure callback is overridden
        // here, so nothing marks an error.
        Disposable d = apiService.shareLuckyMoney(UserManager.getCid())
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<LuckMoneyShareEntity>() {
                    @Override
                    public void onSuccess(LuckMoneyShareEntity moneyShareEntity) {
                        if (moneyShareEntity != null) {
                            luckMoneyShare.postValue(moneyShareEntity);
                        }
                    }
                });

        getCompositeDisposable().add(d);
    }

    /**
     * 获取福利中心-左右两侧广告位数据
     */
    public void loadLeftRightAds(int role) {
        // The left request is built first. toBuilder then carries its role and ad type over, so
        // the right request differs only in its position.
        AdRequest adRequest = new AdRequest.AdRequestBuilder()
                .setRole(role)
                .setAdType("activity_daily_benefits")
                .setAdPosition("cx_passenger_left")
                .build();
        // observeAdEntity returns a raw Observable. The zip below casts its items to AdNewEntity,
        // so each side must emit that type.
        Observable o1 = adRequest.observeAdEntity();

        AdRequest adRequest2 = adRequest.toBuilder()
                .setAdPosition("cx_passenger_right")
                .build();
        Observable o2 = adRequest2.observeAdEntity();

        // zip pairs the first item from each side into one ResultGatherTpl, so the consumer runs
        // only after both sides have emitted. An error from either side goes to the error consumer
        // instead.
        Observable o = Observable.zip(o1, o2, new BiFunction<AdNewEntity, AdNewEntity, ResultGatherTpl>() {
            @NonNull
            @Override
            public ResultGatherTpl<AdNewEntity, AdNewEntity> apply(@NonNull AdNewEntity adNewEntity, @NonNull AdNewEntity adNewEntity2) throws Exception {
                return new ResultGatherTpl<>(adNewEntity, adNewEntity2);
            }
        });

        Disposable d = o.subscribe(new Consumer<ResultGatherTpl>() {
            @Override
            public void accept(ResultGatherTpl resultGatherTpl) throws Exception {
                // t1 is the left reply and t2 the right one, matching the order of the zip
                // arguments.
                AdNewEntity leftAdNewEntity = (AdNewEntity) resultGatherTpl.t1;
                AdNewEntity rightAdNewEntity = (AdNewEntity) resultGatherTpl.t2;

                List<AdEntityVO> leftList = leftAdNewEntity.getList();
                List<AdEntityVO> rightList = rightAdNewEntity.getList();

                // 是否有左侧的广告
                boolean hasLeftAd = !ListUtils.isEmpty(leftList) && leftList.get(0) != null;
                // 是否有右侧的广告
                boolean hasRightAd = !ListUtils.isEmpty(rightList) && rightList.get(0) != null;
                // Both sides need a non-null first entry. If only the left has one, neither side
                // entity is posted and the flag goes false, so the page shows the pair or nothing.
                if (!hasLeftAd || !hasRightAd) {
                    bannersLoaded.postValue(false);
                    return;
                }

                // Only the first entry of each list is used; any further entries are ignored.
                leftAdEntity.postValue(leftList.get(0));
                rightAdEntity.postValue(rightList.get(0));
                bannersLoaded.postValue(true);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors from either ad request, or an exception thrown in the consumer above, end
                // here and post false.
                bannersLoaded.postValue(false);
            }
        });
        getCompositeDisposable().add(d);
    }

    /**
     * 获取福利中心-banner区域数据
     */
    public void loadBanners(int role) {

        // Requests the cx_benefits banners for the role passed to loadAll.
        AdRequest adRequest = new AdRequest.AdRequestBuilder()
                .setRole(role)
                .setAdType("cx_benefits")
                .setAdPosition("banners")
                .build();

        adRequest.send(new NetClient.ResultCallback<AdNewEntity>() {
            @Override
            public void onResponse(AdNewEntity banneradNewEntity) {
                if (banneradNewEntity == null ||
                        banneradNewEntity.getList() == null ||
                        banneradNewEntity.getList().size() == 0) {
                    bannersAvailable.postValue(false);
                    return;
                }
                // The flag is posted before the list is trimmed; the trim changes only how many
                // banners are posted.
                bannersAvailable.postValue(true);
                // banner最多显示5张
                if (banneradNewEntity.getList().size() > 5) {
                    // A list of 8 is cut to indices 0 to 4. subList returns a view backed by the
                    // reply's list, and setList is given that view on the same entity.
                    banneradNewEntity.setList(banneradNewEntity.getList().subList(0, 5));
                }
                bannerAds.postValue(banneradNewEntity);
            }

            @Override
            public void onNetError(Exception error) {
                bannersAvailable.postValue(false);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                bannersAvailable.postValue(false);
            }
        });
    }

    /**
     * 获取福利中心-预约配置数据
     */
    public final void loadReserveConfig(int role) {
        // Same pattern as the banners but without a size limit: a non-empty reply is posted whole.
        AdRequest adRequest = new AdRequest.AdRequestBuilder()
                .setRole(role)
                .setAdType("welfare_core")
                .setAdPosition("reserve_config")
                .build();

        adRequest.send(new NetClient.ResultCallback<AdNewEntity>() {
            @Override
            public void onResponse(AdNewEntity response) {
                if (response == null || response.getList() == null ||
                        response.getList().size() == 0) {
                    reserveConfigAvailable.postValue(false);
                    return;
                }
                reserveConfigAvailable.postValue(true);
                reserveConfigAds.postValue(response);
            }

            @Override
            public void onNetError(Exception error) {
                reserveConfigAvailable.postValue(false);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                reserveConfigAvailable.postValue(false);
            }
        });
    }

    /**
     * 获取福利中心-出租车优惠券区域数据
     */
    public void loadTaxiCoupons() {

        // Taxi and carpool coupons take the role from UserManager, not the role passed to
        // loadAll.
        AdRequest adRequest = new AdRequest.AdRequestBuilder()
                .setRole(UserManager.getUserRole())
                .setAdType("cx_benefits")
                .setAdPosition("taxi_coupons")
                .build();

        // ListUtils.isEmpty decides emptiness here, where the banner and reserve loaders test null
        // and size directly.
        adRequest.send(new NetClient.ResultCallback<AdNewEntity>() {
            @Override
            public void onResponse(AdNewEntity response) {
                // An empty or null reply posts only the false flag; taxiCouponAds keeps its
                // previous value.
                if (response == null || ListUtils.isEmpty(response.getList())) {
                    taxiCouponsAvailable.postValue(false);

                    return;
                }
                taxiCouponsAvailable.postValue(true);
                taxiCouponAds.postValue(response);
            }

            @Override
            public void onNetError(Exception error) {
                taxiCouponsAvailable.postValue(false);

            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                taxiCouponsAvailable.postValue(false);

            }
        });
    }

    /**
     * 获取福利中心-拼车优惠券区域数据
     */
    public void loadCarpoolCoupons() {

        // Built like the taxi request but for the carpool_coupons position. Unlike the taxi
        // request, loadAll calls it for every role.
        AdRequest adRequest = new AdRequest.AdRequestBuilder()
                .setRole(UserManager.getUserRole())
                .setAdType("cx_benefits")
                .setAdPosition("carpool_coupons")
                .build();

        adRequest.send(new NetClient.ResultCallback<AdNewEntity>() {
            @Override
            public void onResponse(AdNewEntity response) {
                if (response == null || ListUtils.isEmpty(response.getList())) {
                    carpoolCouponsAvailable.postValue(false);

                    return;
                }
                carpoolCouponsAvailable.postValue(true);
                carpoolCouponAds.postValue(response);
            }

            @Override
            public void onNetError(Exception error) {
                carpoolCouponsAvailable.postValue(false);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                carpoolCouponsAvailable.postValue(false);
            }
        });
    }

    /**
     * 获取福利中心-活动区域数据
     */
    public final void loadActivityAds(int role) {
        // Role 1 picks the passenger position; 2, 0 or any other value picks the driver position.
        String adPosition = "";
        if (role == 1) {
            adPosition = "activity_passenger";
        } else {
            adPosition = "activity_driver";
        }
        AdRequest adRequest = new AdRequest.AdRequestBuilder()
                .setRole(role)
                .setAdType("cx_benefits")
                .setAdPosition(adPosition)
                .build();

        // A non-empty reply sets the flag and the ads; null, empty and both error callbacks post
        // only false.
        adRequest.send(new NetClient.ResultCallback<AdNewEntity>() {
            @Override
            public void onResponse(AdNewEntity adNewEntity) {
                if (adNewEntity == null || adNewEntity.getList() == null ||
                        adNewEntity.getList().size() == 0) {
                    activityAvailable.postValue(false);
                } else {
                    activityAvailable.postValue(true);
                    activityAds.postValue(adNewEntity);
                }
            }

            @Override
            public void onNetError(Exception error) {
                activityAvailable.postValue(false);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                activityAvailable.postValue(false);
            }
        });
    }

    /**
     * 获取福利中心-福利任务数据
     */
    public void requestRewardQuests(int role) {
        // The role goes to the server with the cid, and completeTask passes the same role back
        // here when it reloads the list.
        Disposable d = apiService.getRewardQuestList(UserManager.getCid(), role)
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<RewardQuestListEntity>() {
                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                        questListAvailable.postValue(false);
                    }

                    @Override
                    public void onSuccess(RewardQuestListEntity rewardQuestListEntity) {
                        // A null reply, a null list and an empty list are treated alike and hide
                        // the quest section.
                        if (rewardQuestListEntity == null || rewardQuestListEntity.getQuest_list() == null || rewardQuestListEntity.getQuest_list().size() == 0) {
                            questListAvailable.postValue(false);
                        } else {
                            questListAvailable.postValue(true);
                            rewardQuestList.postValue(rewardQuestListEntity);
                        }
                    }
                });
        getCompositeDisposable().add(d);
    }


    /**
     * 完成任务
     */
    public void completeTask(String task_cid, int role) {
        // role is not sent with the submission; it is only used to reload the quest list for the
        // same role.
        Disposable d = apiService.submitRewardQuest(UserManager.getCid(), task_cid)
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity entity) {
                        // Only code 0 triggers the reload. Any other code leaves the list as it
                        // is, and failures are not reported to the page.
                        if (entity.getCode() == 0) {
                            // 重新获取福利任务数据
                            requestRewardQuests(role);
                        }
                    }
                });
        getCompositeDisposable().add(d);

    }

    /**
     * 获取福利中心-微盟授权参数
     */
    public void requestWeiMengLogin() {
        // Fetches the WeiMeng parameters. Only non-null replies are posted, and a failure leaves
        // the last value in place.
        Disposable d = apiService.getWeiMengLoginParam(UserManager.getCid())
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<WeiMengLoginParam>() {
                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                    }

                    @Override
                    public void onSuccess(WeiMengLoginParam weiMengLoginParam) {
                        if (weiMengLoginParam != null) {
                            weiMengLogin.postValue(weiMengLoginParam);
                        }
                    }
                });

        getCompositeDisposable().add(d);


    }

    /**
     * 获取福利中心-贝壳商品数据
     */
    public final void loadBeikeProducts(int role) {
        // Requests beike products for the role passed to loadAll.
        Disposable d = apiService.getBeikeProducts(UserManager.getCid(), role)
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<BeiKeProductsEntity>() {
                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                        beikeProductsAvailable.postValue(false);
                    }

                    @Override
                    public void onSuccess(BeiKeProductsEntity entity) {
                        // At least four commodities are required: three post false, while four or
                        // more post the entity and then true.
                        if (entity == null || entity.getCommodity_list() == null ||
                                entity.getCommodity_list().size() < 4) {
                            beikeProductsAvailable.postValue(false);
                        } else {
                            beikeProducts.postValue(entity);
                            beikeProductsAvailable.postValue(true);
                        }
                    }
                });
        getCompositeDisposable().add(d);
    }

    /**
     * 设置签到提醒状态
     */
    public void updateSignRemind(String signRemindStatus, boolean isGetSignRemindStatus) {
        // Inside this method the String parameter signRemindStatus hides the LiveData field of the
        // same name, so the field can only be reached through this. When isGetSignRemindStatus is
        // true, a successful update runs requestSignRemind, so the field gets the value read back
        // from the server rather than the argument.
        Disposable d = apiService.updateSignRemind(UserManager.getCid(), signRemindStatus)
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                    }

                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        if (isGetSignRemindStatus) {
                            requestSignRemind();//再次获取签到提醒状态
                        }
                    }
                });
        getCompositeDisposable().add(d);
    }

    /**
     * 获取签到提醒状态
     */
    public void requestSignRemind() {
        // Reads the reminder status for the current cid and posts it to signRemindStatus.
        Disposable d = apiService.getSignRemind(UserManager.getCid())
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<SignRemindEntitiy>() {
                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                        // 2 is the fallback for both a failed request and a null reply; a
                        // successful reply posts its own status unchanged.
                        signRemindStatus.postValue(2);
                    }

                    @Override
                    public void onSuccess(SignRemindEntitiy signRemindEntitiy) {
                        if (signRemindEntitiy != null) {
                            signRemindStatus.postValue(signRemindEntitiy.getStatus());
                        } else {
                            signRemindStatus.postValue(2);
                        }
                    }
                });
        getCompositeDisposable().add(d);
    }

    /**
     * Starts every section request in turn without waiting for any reply, so replies can arrive in
     * any order. Each call reads the cid from UserManager itself. The role argument goes only to
     * the role-aware loaders; the coupon loaders read the role from UserManager.
     */
    public void loadAll(int role) {
        requestUserInfo();
        //微盟授权参数
        requestWeiMengLogin();
        //签到信息列表
        loadSignInfo();

        //福利中心banner数据
        loadBanners(role);

        //福利中心左右广告位
        loadLeftRightAds(role);

        // With any role other than 1 these three loaders never run, so their flags get no value at
        // all rather than false.
        if (role == 1) {
            //福利中心-顶部区域
            loadWelfareAssets();

            //获取福利中心-出租车优惠券区域数据
            loadTaxiCoupons();

            //查询福利页多单活动广告是否可用
            loadDailyOrderStatus();
        }
        //获取福利中心-拼车优惠券区域数据
        loadCarpoolCoupons();

        //获取福利中心-贝壳商品数据
        loadBeikeProducts(role);

        //获取福利中心-预约配置数据
        loadReserveConfig(role);

        //获取福利中心-活动区域数据
        loadActivityAds(role);

        //获取签到提醒状态
        requestSignRemind();

    }

}
