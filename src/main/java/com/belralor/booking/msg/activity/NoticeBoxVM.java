/*
 * Holds the notice box screen's data: stored notice messages for the current user and a given
 * class name, and the ad list for the im_box bottom slot. The caller starts each load, and
 * construction only creates an API client. Messages are read on a ThreadManager worker, and ads
 * arrive through an AdRequest callback. Both are published with postValue, which may be called
 * from any thread and delivers to observers on the main thread.
 */
package com.belralor.booking.msg.activity;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.imservice.logic.entity.NoticeMessage;
import com.tortelix.imservice.util.ThreadManager;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.http.RxNetClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util.AdRequest;
import app.util.CollectionUtils;
import app.chat.db.NoticeMessageDao;
import app.net.NetClient;
import app.net.api.ApiService;
import com.belralor.booking.me.controller.UserManager;

import java.util.List;

public class NoticeBoxVM extends MainViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives each message list that loadMessages reads, including an empty or null result from
     * the DAO.
     */
    public MutableLiveData<List<NoticeMessage>> noticeMessagesLiveData = new MutableLiveData<>();
    /**
     * Updated only when a non-empty ad list arrives, so observers keep the previous list
     * otherwise.
     */
    public MutableLiveData<List<AdEntityVO>> adListLiveData = new MutableLiveData<>();

    public ApiService noticeApi;
    /**
     * Last list read by loadMessages. It is written on the worker thread, so a main-thread reader
     * may see an older value until the posted LiveData update is delivered.
     */
    public List<NoticeMessage> noticeMessages;

    public NoticeBoxVM() {
        noticeApi = RxNetClient.getCaspiClient().create(ApiService.class);
    }

    /**
     * Returns immediately, and the result comes only through noticeMessagesLiveData. Repeated
     * calls each queue their own query, and each query's result is posted in turn.
     */
    public void loadMessages(String className) {
        if (PatchProxy.proxy(new Object[]{className}, this, changeQuickRedirect, false, 21915, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ThreadManager.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21917, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The cid is read when the task runs, not when loadMessages is called, so a user
                // switch in between changes which notices are read.
                noticeMessages = NoticeMessageDao.getClassNotices(UserManager.getCid(), className);
                noticeMessagesLiveData.postValue(noticeMessages);
            }
        });

    }
    public void loadAds() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21916, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }

        // The role is read at call time. Ad type and position are fixed strings that select this
        // screen's bottom ad slot.
        AdRequest.Builder builder = new AdRequest.Builder().setRole(UserManager.getCurrentRole())
                .setAdType("im_box")
                .setAdPosition("bottom")
                ;
        AdRequest adRequest = builder.build();
        adRequest.fetch(new NetClient.ApiCallback<AdNewEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(AdNewEntity entity) {
                if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 21918, new Class[]{AdNewEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null entity or an empty list posts nothing. No error callback is overridden
                // here, so a failed fetch also leaves adListLiveData unchanged.
                if (entity != null && !CollectionUtils.isEmpty(entity.getList())) {
                    adListLiveData.postValue(entity.getList());
                }
            }
        });
    }
}
