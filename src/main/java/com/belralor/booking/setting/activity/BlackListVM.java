/*
 * Loads the current user's blacklist in pages of 10, keeps the pages in one list and publishes
 * snapshots for the activity to observe. page holds the last page whose response succeeded;
 * loadNextPage requests the page after it, and refreshBlackList starts again from 1. Requests are
 * subscribed on the computation scheduler, and results are delivered with postValue, so observers
 * receive them on the main thread. removeFromBlacklist calls the server and, on success, signals
 * the activity and clears a per-business preference. Every subscription is added to the composite
 * disposable from MainViewModel.
 */
package com.belralor.booking.setting.activity;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.entity.BlackUserInfoEntity;
import com.belralor.booking.entity.jsonentity.BlackListEntity;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.me.controller.UserManager;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import app.net.api.BlackListService;
import app.rx.Schedulers;
import storage2.UserPrefs;

/**
 * 黑名单
 */
public class BlackListVM extends MainViewModel {

    /**
     * Set to 0 after each successful page load; only the fact that it changed matters.
     */
    public MutableLiveData<Integer> refreshDoneSignal = new MutableLiveData<>();
    public MutableLiveData<List<BlackUserInfoEntity>> blackUsersLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> removeResultSignal = new MutableLiveData<>();

    public BlackListService api;
    /**
     * Accumulates all loaded pages. A copy of it is posted after every load.
     */
    public List<BlackUserInfoEntity> blackList;
    /**
     * The last page loaded successfully; it starts at 1, and loadNextPage asks for page + 1.
     */
    public int page = 1;


    public BlackListVM() {
        api = RxNetClient.getInstance().create(BlackListService.class);
        blackList = new ArrayList<>();
    }

    //加载黑名单列表
    public void loadBlackList() {
        loadBlackList(page);
    }

    private void loadBlackList(final int requestPage) {
        String cid = UserManager.getCid();
        // The page size is fixed at 10, and the cid is read when the request is made.
        Disposable disposable =
                api.getBlackList(cid, requestPage, 10).subscribeOn(Schedulers.computation())
                        .subscribeWith(new HttpResponseObserver<BlackListEntity>(){
                            @Override
                            public void onSuccess(BlackListEntity blackListEntity) {
                                refreshDoneSignal.postValue(0);

                                // The success callback may run off the main thread, so page and
                                // blackList are only changed while this lock is held.
                                synchronized (blackList) {
                                    page = requestPage;
                                    // Page 1 replaces the contents and later pages append; with 10
                                    // items per page, loading pages 1 and then 2 leaves up to 20
                                    // items.
                                    if (requestPage == 1) {
                                        blackList.clear();
                                    }
                                    if (blackListEntity != null && !ListUtils.isEmpty(blackListEntity.blackList)) {
                                        blackList.addAll(blackListEntity.blackList);
                                    }
                                    blackUsersLiveData.postValue(new ArrayList<>(blackList));
                                }
                            }});
        getCompositeDisposable().add(disposable);
    }

    /**
     * 加载下一页数据
     */
    public void loadNextPage() {
        // The following page is requested; the counter keeps it only once its response arrives.
        loadBlackList(page + 1);
    }

    /**
     * 从黑名单中删除
     */
    public void removeFromBlacklist(String black_id, Long business_id) {
        String cid = UserManager.getCid();
        Disposable disposable  =
                api.removeBlackList(cid, black_id).subscribeOn(Schedulers.computation())
                        .subscribeWith(new HttpResponseObserver<BaseEntity>(){

                            @Override
                            public void onSuccess(BaseEntity baseEntity) {
                                // Posted before the preference cleanup, regardless of whether a
                                // business id was given.
                                removeResultSignal.postValue(0);
                                // A null or zero business id skips the cleanup.
                                if (business_id!=null && business_id!=0) {
                                    // The key is the business id followed by
                                    // "sp_add_to_blacklist_time", so id 42 gives
                                    // "42sp_add_to_blacklist_time"; the entry is removed only if
                                    // its stored value is above 0.
                                    if (UserPrefs.getInstance().getLongForUser(String.valueOf(business_id) + "sp_add_to_blacklist_time", 0L) > 0) {
                                        UserPrefs.getInstance().removeForUser(String.valueOf(business_id) + "sp_add_to_blacklist_time");
                                    }
                                }
                            }});
        getCompositeDisposable().add(disposable);
    }

    /**
     * 刷新黑名单列表（下拉刷新）
     */
    public void refreshBlackList() {
        // The counter is reset before the request, so a pull-up sent before this response arrives
        // asks for page 2.
        page = 1;
        loadBlackList();
    }
}
