package com.belralor.booking.driver.controller;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.imservice.util.ThreadManager;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.entity.MessageCountBean;
import com.belralor.booking.me.controller.UserManager;

import app.chat.db.MessageClassDao;

public class MessageViewModel extends BaseViewModel {

    public MutableLiveData<MessageCountBean> messageCount = new MutableLiveData<>();

    /**
     * Runs on a ThreadManager worker, which is why the result is delivered with postValue.
     */
    public void refreshMessageCount() {
        ThreadManager.execute(()->{
            fetchMessageCount();
        });
    }

    private void fetchMessageCount() {
        int countType = MessageClassDao.getRideUnreadCount(UserManager.getCid());
        MessageCountBean messageCountBean = new MessageCountBean();
        // The badge count wins as type 1; only when it is zero or less is the unread count used as
        // type 2; type 0 with count 0 when neither is positive.
        if (countType > 0) {
            messageCountBean.setMessage_count_type(1);
            messageCountBean.setMessage_count(countType);
        } else {
            int unreadCount = MessageClassDao.getUnreadCount(UserManager.getCid());
            if (unreadCount > 0) {
                messageCountBean.setMessage_count_type(2);
                messageCountBean.setMessage_count(unreadCount);
            } else {
                messageCountBean.setMessage_count_type(0);
                messageCountBean.setMessage_count(0);
            }
        }
        messageCount.postValue(messageCountBean);
    }
}
