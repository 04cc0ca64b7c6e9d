/*
 * Loads a driver's cash coupons page by page, plus a banner ad and the driver's ongoing task, and
 * exposes each result through LiveData fields. refresh resets the paging state and loads page one,
 * and loadNextPage advances pageIndex and loads the following page. Both end in loadCoupons, whose
 * callbacks gather pages into the coupons list and publish a copy along with empty, no-more,
 * total-count and error signals. pageIndex, hasMore, loading and coupons are shared between these
 * calls and the request callbacks. Each method with a patch check first lets an installed Robust
 * patch take over and returns if it does.
 */
package com.belralor.booking.me.activity;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.DriverCouponEntity;
import com.belralor.booking.entity.GetDriverCouponsEntity;
import com.belralor.booking.entity.GetGoingOnTaskEntity;
import com.belralor.booking.entity.GoingOnTaskEntity;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util.AdRequest;
import app.net.NetClient;
import app.business.param.CouponApi;
import com.belralor.booking.me.controller.UserManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DriverCashCouponViewModel extends MainViewModel {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int FIRST_PAGE = 1;
    public static final int PAGE_SIZE = 20;

    /**
     * One CouponApi instance built from the shared Rx client serves both the coupon request and
     * the ongoing-task request.
     */
    public CouponApi api = RxNetClient.getCaspiClient().create(CouponApi.class);

    public MutableLiveData<AdEntityVO> adLiveData = new MutableLiveData<>();

    public MutableLiveData<List<DriverCouponEntity>> couponsLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> totalCountLiveData = new MutableLiveData<>();

    /**
     * Posted true after every outcome of a coupon or banner request, failures included, so it
     * signals that a request ended, not that it succeeded.
     */
    public MutableLiveData<Boolean> loadFinishedLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> emptyLiveData = new MutableLiveData<>();

    /**
     * Receives the fixed value 1 each time a coupon request hits a network error.
     */
    public MutableLiveData<Integer> netErrorLiveData = new MutableLiveData<>();
    public MutableLiveData<GoingOnTaskEntity> goingOnTaskLiveData = new MutableLiveData<>();
    //分页 没有更多
    public int pageIndex = FIRST_PAGE;
    /**
     * Turns false only when a page comes back shorter than PAGE_SIZE; refresh and any full page
     * set it back to true.
     */
    public boolean hasMore  = true;
    public boolean loading  = false;
    public MutableLiveData<Boolean> noMoreLiveData = new MutableLiveData<>();

    /**
     * Holds every page loaded since the last first-page success; only onSuccess changes it, and
     * observers receive copies.
     */
    public List<DriverCouponEntity> coupons = new ArrayList<>();

    /**
     * Sent with every coupon request; a value set through setCouponType applies from the next
     * loadCoupons, so refresh afterwards reloads from page one.
     */
    public int couponType = 3;


    public  void refresh(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19368, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Resetting pageIndex to 1 makes the next success clear the accumulated list, and posting
        // false hides any earlier no-more state before the new first page arrives.
        noMoreLiveData.postValue(false);
        loading = false;
        pageIndex = 1;
        hasMore = true;
        loadCoupons();
    }

    public  void loadNextPage(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19369, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Set before the request so a caller checking isLoading() skips duplicate page loads; every
        // request outcome and refresh() reset it.
        loading = true;
        // Incremented before the request goes out; onFail undoes the step so a retry asks for the
        // same page, while a network error sends pageIndex back to 1.
        pageIndex++;
        loadCoupons();
    }


    public void loadBanner(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19370, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Requests banner ads for the current role at a fixed ad position. Only the first ad of a
        // non-empty list is posted, so an empty or missing list leaves adLiveData holding its
        // previous value.
        new AdRequest.Builder().setRole(UserManager.getCurrentRole()).setAdType("banner_ad").setAdPosition("cx_driver_cash_coupon").build().fetch(new NetClient.RequestCallback2<AdNewEntity>(){
            @Override
            public void onResponse(AdNewEntity response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 19373, new Class[]{AdNewEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                loadFinishedLiveData.postValue(true);
                if (response != null && response.getList() != null && response.getList().size() != 0) {
                    adLiveData.postValue(response.getList().get(0));
                }
            }

            @Override
            public void onFail(BaseEntity response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 19374, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                loadFinishedLiveData.postValue(true);
            }

            @Override
            public void onNetError(Exception e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 19375, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                loadFinishedLiveData.postValue(true);
            }
        });
    }

    public void loadCoupons(){

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19371, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Subscribed on the io scheduler, so the callbacks can run off the main thread; that is
        // why they publish with postValue, because LiveData's setValue throws when called off the
        // main thread.
        Disposable disposable = api.getDriverCoupons(UserManager.getCid(), pageIndex, PAGE_SIZE,"", couponType)
                .subscribeOn(Schedulers.io())
                .subscribeWith(new HttpResponseObserver<GetDriverCouponsEntity>() {

                    @Override
                    public void onSuccess(GetDriverCouponsEntity value) {
                        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 19376, new Class[]{GetDriverCouponsEntity.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        loadFinishedLiveData.postValue(true);
                        loading = false;
                        // A first-page result replaces the list instead of appending to it, which
                        // is how refresh discards stale coupons.
                        if (pageIndex == FIRST_PAGE) {
                            coupons.clear();
                        }
                        if (value != null && value.getList() != null) {
                            coupons.addAll(value.getList());
                            // A short page ends paging. With PAGE_SIZE 20, page 3 returning 5
                            // items posts no-more, but page 1 returning 0 items does not, leaving
                            // the empty state below to cover that case.
                            if (value.getList().size() < PAGE_SIZE) {
                                hasMore = false;
                                if(value.getList().size()>0||pageIndex!=1){
                                    noMoreLiveData.postValue(true);
                                }
                            } else {
                                // A full page posts no-more when total_count is an exact multiple
                                // of PAGE_SIZE and this page reaches it. For example, total 40 on
                                // page 2 with 20 items gives 40 % 20 == 0 and 2 >= 2. hasMore
                                // itself stays true here.
                                if(value.getTotal_count() % PAGE_SIZE==0&&pageIndex>=(value.getTotal_count()/PAGE_SIZE)) {
                                    noMoreLiveData.postValue(true);
                                }
                                hasMore = true;
                            }
                        }
                        // Emptiness is judged on the accumulated list, not on this page alone, so
                        // a short last page after earlier pages never shows the empty state.
                        if (coupons.size() > 0) {
                            emptyLiveData.postValue(false);
                        } else {
                            emptyLiveData.postValue(true);
                        }
                        // Posts a snapshot copy, so observers never see a list that later pages
                        // keep adding to.
                        couponsLiveData.postValue(new ArrayList<>(coupons));
                        totalCountLiveData.postValue(value.getTotal_count());
                    }

                    @Override
                    public void onFail(GetDriverCouponsEntity value) {
                        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 19378, new Class[]{GetDriverCouponsEntity.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // super.onFail runs first, and in both branches below the coupon list and
                        // couponsLiveData stay as they were.
                        super.onFail(value);
                        loadFinishedLiveData.postValue(true);
                        loading = false;
                        if (pageIndex <= FIRST_PAGE) {
                            //一页都没拿到数据才显示没有数据
                            emptyLiveData.postValue(true);
                        }else{
                            //对于没拿到数据，保持页面当前页
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onNetError(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 19377, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onNetError(e);
                        loadFinishedLiveData.postValue(true);
                        loading = false;
                        // Unlike onFail, a network error neither shows the empty state nor touches
                        // the list. It resets pageIndex to the first page whichever page failed,
                        // then signals netErrorLiveData.
                        pageIndex = FIRST_PAGE;
                        netErrorLiveData.postValue(1);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    public void loadGoingOnTask(){

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19372, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Every outcome posts to goingOnTaskLiveData, and null stands for a failure, a network
        // error or a null response, so observers get an update each time.
        Disposable disposable = api.getGoingOnTask(UserManager.getCid())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new HttpResponseObserver<GetGoingOnTaskEntity>() {

                    @Override
                    public void onSuccess(GetGoingOnTaskEntity value) {
                        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 19379, new Class[]{GetGoingOnTaskEntity.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if(value!=null){
                            goingOnTaskLiveData.postValue(value.getData());
                        }else {
                            goingOnTaskLiveData.postValue(null);
                        }
                    }

                    @Override
                    public void onFail(GetGoingOnTaskEntity value) {
                        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 19381, new Class[]{GetGoingOnTaskEntity.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        goingOnTaskLiveData.postValue(null);
                    }

                    @Override
                    public void onNetError(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 19380, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        goingOnTaskLiveData.postValue(null);
                    }
                });
        getCompositeDisposable().add(disposable);
    }


    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isLoading() {
        return loading;
    }

    public MutableLiveData<AdEntityVO> getAdLiveData() {
        return adLiveData;
    }

    public MutableLiveData<Boolean> getLoadFinishedLiveData() {
        return loadFinishedLiveData;
    }

    public MutableLiveData<GoingOnTaskEntity> getGoingOnTaskLiveData() {
        return goingOnTaskLiveData;
    }

    public MutableLiveData<List<DriverCouponEntity>> getCouponsLiveData() {
        return couponsLiveData;
    }

    public MutableLiveData<Integer> getNetErrorLiveData() {
        return netErrorLiveData;
    }

    public MutableLiveData<Integer> getTotalCountLiveData() {
        return totalCountLiveData;
    }

    public MutableLiveData<Boolean> getEmptyLiveData() {
        return emptyLiveData;
    }

    public MutableLiveData<Boolean> getNoMoreLiveData() {
        return noMoreLiveData;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }
}
