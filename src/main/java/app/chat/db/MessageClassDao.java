package app.chat.db;

import app.chat2.RecentChatMsgManager;

import com.tortelix.imservice.logic.entity.ContactEntity;
import com.tortelix.imservice.logic.entity.MessageClassEntity;
import com.tortelix.imservice.logic.entity.RecentMsg;
import com.tortelix.imservice.util.ThreadManager;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.notification.event.NewMessageClassEvent;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import app.chat.adapter.ChatUserInfoManager;
import com.belralor.booking.me.controller.UserManager;
import app.push.BusDispatcher;
import app.util.CollectionUtils;
import app.log2.Logger2;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 消息类型ORM映射操作类
 *
 */
public class MessageClassDao {
    public static ImDatabaseHelper getHelper() {
        return OpenHelperManager.getHelper(DiDaApplicationContext.context, ImDatabaseHelper.class);
    }
    
    /**
     * 新增消息类型(没有就新增，有就更新)
     *
     * @param messageClass
     * @param needToast    是否发送消息类型更新事件
     */
    public static void saveMessageClass(MessageClassEntity messageClass, boolean needToast) {
        try {
            Dao<MessageClassEntity, String> messageClassDao = getHelper().getMessageClassDao();
            QueryBuilder<MessageClassEntity, String> queryBuilder = messageClassDao.queryBuilder();
            Where<MessageClassEntity, String> where = queryBuilder.where();
            MessageClassEntity currentMessageClass = where.eq("cid", UserManager.getCid()).and().eq("pushClass", messageClass.getPushClass()).queryForFirst();
            if (currentMessageClass != null) {
                messageClass.setId(currentMessageClass.getId());
                messageClassDao.update(messageClass);
            } else {
                messageClassDao.create(messageClass);
            }
            if (needToast) {
                BusDispatcher.postToBus(new NewMessageClassEvent());
            }
        } catch (SQLException e) {
            Logger2.error("add error." + e.getCause());
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }
    
    
    /**
     * 查询已保存的MessageClasss列表
     *
     * @param cid
     * @return
     */
    public static List<MessageClassEntity> getMessageClasses(String cid) {
        List<MessageClassEntity> messageClasses = new ArrayList<>();
        try {
            Dao<MessageClassEntity, String> dao = getHelper().getMessageClassDao();
            QueryBuilder<MessageClassEntity, String> queryBuilder = dao.queryBuilder();
            List<MessageClassEntity> noreasonList = queryBuilder.orderBy("updateTime", false).where().eq("cid", cid).query();
            if (!CollectionUtils.isEmpty(noreasonList)) {
                List<MessageClassEntity> removeList = new ArrayList<>();
                for (int i = 0; i < noreasonList.size(); i++) {
                    MessageClassEntity entity = noreasonList.get(i);
                    if (entity.getPushClass().equals("1") || entity.getPushClass().equals("2") || entity.getPushClass().equals("4") || entity.getPushClass().equals("5") || entity.getPushClass().equals("9")) {
                        removeList.add(entity);
                    }
                }
                noreasonList.removeAll(removeList);
                messageClasses.addAll(noreasonList);
            }
        } catch (SQLException e) {
            Logger2.error("getMessageClasss" + e.getCause());
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return messageClasses;
    }
    
    /**
     * 获取消息类型图标
     *
     * @param messageClassId
     * @return
     */
    public static String getPushClassIcon(String messageClassId) {
        String className = "";
        CommonConfigsEntity configs = UserManager.getCommonConfigs();
        if (configs != null && configs.getPushclass_config() != null) {
            JSONObject configClass;
            try {
                JSONObject jsonObject = new JSONObject(configs.getPushclass_config().toString());
                configClass = jsonObject.optJSONObject(messageClassId);
                if (configClass != null) {
                    return configClass.optString("icon");
                } else {
                    return className;
                }
            } catch (Exception e) {
                return className;
            }
        }
        return className;
    }
    
    public static String getPushClassName(String messageClassId) {
        CommonConfigsEntity configs = UserManager.getCommonConfigs();
        if (configs != null && configs.getPushclass_config() != null) {
            JSONObject configClass;
            try {
                JSONObject jsonObject = new JSONObject(configs.getPushclass_config().toString());
                configClass = jsonObject.optJSONObject(messageClassId);
                if (configClass != null) {
                    return configClass.optString("name");
                } else {
                    return getDefaultClassName(messageClassId);
                }
            } catch (Exception e) {
                return getDefaultClassName(messageClassId);
            }
        }
        return getDefaultClassName(messageClassId);
    }
    
    
    /**
     * 获取未读消息总数
     *
     * @param cid
     * @return
     */
    public static int getUnreadTotal(String cid) {
        return getUnreadCount(cid) + getRideUnreadCount(cid);
    }
    
    /**
     * 查询有未读消息的消息类型数量
     *
     * @param cid
     * @return
     */
    public static int getUnreadCount(String cid) {
        List<MessageClassEntity> messageClasses = getMessageClasses(cid);
        int count = 0;
        if (CollectionUtils.isEmpty(messageClasses)) {
            return 0;
        }
        for (MessageClassEntity messageClassEntity : messageClasses) {
            if (messageClassEntity.isUnread() && !messageClassEntity.getPushClass().equals("1")) {
                count++;
            }
        }
        return count;
    }
    
    
    /**
     * 获取行程会话总未读消息条数
     *
     * @param cid
     * @return
     */
    public static int getRideUnreadCount(String cid) {
        List<MessageClassEntity> messageClasses = getMessageClasses(cid);
        int count = 0;
        if (CollectionUtils.isEmpty(messageClasses)) {
            return RecentChatMsgManager.getTotalUnreadCount();
        }
        for (MessageClassEntity messageClassEntity : messageClasses) {
            if (messageClassEntity.getPushClass().equals("13")) {
                count += messageClassEntity.getUnreadCount();
            }
        }
        return RecentChatMsgManager.getTotalUnreadCount() + count;
    }
    
    
    /**
     * 存在更新，未存在则添加
     *
     * @param messageClass
     * @param needToast
     */
    public static synchronized void replaceMessageClass(MessageClassEntity messageClass, boolean needToast) {
        try {
            Dao<MessageClassEntity, String> messageClassDao = getHelper().getMessageClassDao();
            QueryBuilder<MessageClassEntity, String> queryBuilder = messageClassDao.queryBuilder();
            Where<MessageClassEntity, String> where = queryBuilder.where();
            MessageClassEntity currentMessageClass = where.eq("cid", UserManager.getCid()).and().eq("pushClass", messageClass.getPushClass()).queryForFirst();
            if (currentMessageClass != null) {
                if (messageClass.getPushClass().equals("13") && needToast) {
                    messageClass.setUnreadCount(currentMessageClass.getUnreadCount() + 1);
                }
                messageClassDao.delete(currentMessageClass);
            } else {
                if (messageClass.getPushClass().equals("13") && needToast) {
                    messageClass.setUnreadCount(1);
                }
            }
            messageClassDao.create(messageClass);
            BusDispatcher.postToBus(new NewMessageClassEvent());
        } catch (SQLException e) {
            Logger2.error("add error." + e.getCause());
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }
    
    /**
     * 用最近一条聊天消息刷新行程会话消息类型
     */
    public static void refreshRecentMessageClass() {
        boolean hasUnread = false;
        List<MessageClassEntity> messageClasses = getMessageClasses(UserManager.getCid());
        if (messageClasses != null) {
            for (int i = 0; i < messageClasses.size(); i++) {
                if (messageClasses.get(i).getPushClass().equals("1")) {
                    hasUnread = messageClasses.get(i).isUnread();
                    break;
                }
            }
        }
        
        MessageClassEntity messageClass = new MessageClassEntity();
        
        List<RecentMsg> list = RecentChatMsgManager.queryAll2();
        if (list != null && list.size() > 0) {
            RecentMsg lasetMsg = list.get(0);
            messageClass.setCid(UserManager.getCid());
            messageClass.setUpdateTime(lasetMsg.getMsgTime());
            messageClass.setPushClass("1");
            ContactEntity entity = lasetMsg.getContact();
            if (lasetMsg.getMsg() != null) {
                if (entity == null) {
                    if (UserManager.getCid().equals(lasetMsg.getSenderCid())) {
                        messageClass.setLastMessage("我：" + lasetMsg.getMsg());
                    } else {
                        if (lasetMsg.getPackageType() == 0) {
                            entity = ChatUserInfoManager.getInstance().getChatUserOrFetch(lasetMsg.getSenderCid());
                        } else {
                            if (lasetMsg.getPackageType() == 1) {
                                entity = ChatUserInfoManager.getInstance().getContactOrFetch(lasetMsg.getSenderCid());
                            }
                        }
                        if (entity == null || entity.getNickname() == null) {
                            messageClass.setLastMessage(lasetMsg.getMsg());
                        } else {
                            messageClass.setLastMessage(entity.getNickname() + "：" + lasetMsg.getMsg());
                        }
                    }
                } else if (entity.getNickname() != null) {
                    messageClass.setLastMessage(entity.getNickname() + "：" + lasetMsg.getMsg());
                } else {
                    messageClass.setLastMessage(lasetMsg.getMsg());
                }
            }
            if (hasUnread) {
                if (RecentChatMsgManager.getTotalUnreadCount() == 0) {
                    messageClass.setUnread(false);
                    messageClass.setUnreadCount(0);
                } else {
                    messageClass.setUnread(true);
                    messageClass.setUnreadCount(RecentChatMsgManager.getTotalUnreadCount());
                }
            } else {
                messageClass.setUnread(false);
                messageClass.setUnreadCount(0);
            }
            
            CommonConfigsEntity configs = UserManager.getCommonConfigs();
            if (configs != null && configs.getPushclass_config() != null) {
                JSONObject configClass;
                try {
                    JSONObject jsonObject = new JSONObject(configs.getPushclass_config().toString());
                    configClass = jsonObject.optJSONObject("1");
                    if (configClass != null) {
                        messageClass.setIconUrl(configClass.optString("icon"));
                        messageClass.setPushClassName(configClass.optString("name"));
                    }
                } catch (Exception e) {
                }
            }
        } else {
            messageClass.setCid(UserManager.getCid());
            messageClass.setLastMessage("暂未接收到新的消息。");
            messageClass.setPushClass("1");
            messageClass.setPushClassName(getPushClassName("1"));
            messageClass.setIconUrl(getPushClassIcon("1"));
            messageClass.setUpdateTime("");
        }
        MessageClassDao.saveMessageClass(messageClass, false);
    }
    
    /**
     * 删除MessageClass
     *
     * @param pushClass
     */
    public static void deleteMessageClass(String pushClass) {
        try {
            Dao<MessageClassEntity, String> messageClassDao = getHelper().getMessageClassDao();
            DeleteBuilder<MessageClassEntity, String> deleteBuilder = messageClassDao.deleteBuilder();
            Where<MessageClassEntity, String> where = deleteBuilder.where();
            where.eq("cid", UserManager.getCid()).and().eq("pushClass", pushClass);
            deleteBuilder.delete();
            BusDispatcher.postToBus(new NewMessageClassEvent());
        } catch (SQLException e) {
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }
    
    /**
     * sync 为 true 时在后台线程中刷新，否则在当前线程刷新
     */
    public static void refreshMessageClasses(boolean sync) {
        if (sync) {
            ThreadManager.execute(() -> MessageClassDao.refreshRecentMessageClass());
        } else {
            MessageClassDao.refreshRecentMessageClass();
        }
    }
    
    /**
     * 标记会话已读
     */
    public static void markClassRead(String cid, String pushClass) {
        try {
            Dao<MessageClassEntity, String> messageClassDao = getHelper().getMessageClassDao();
            UpdateBuilder<MessageClassEntity, String> updateBuilder = messageClassDao.updateBuilder();
            Where<MessageClassEntity, String> where = updateBuilder.where();
            where.eq("cid", cid).and().eq("pushClass", pushClass);
            updateBuilder.updateColumnValue("unreadCount", 0);
            updateBuilder.updateColumnValue("unread", false);
            updateBuilder.update();
            BusDispatcher.postToBus(new NewMessageClassEvent());
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }
    
    /**
     * 未配置时消息类型的默认名称
     */
    public static String getDefaultClassName(String pushClass) {
        switch (pushClass) {
            case "1":
                return "行程会话";
            case "2":
                return "出租车服务";
            case "3":
                return "系统通知";
            case "4":
                return "顺风车服务";
            case "5":
                return "我的钱包";
            case "6":
                return "安全中心";
            case "7":
                return "活动中心";
            case "8":
                return "客服中心";
            case "9":
                return "示例黑板报";
            case "10":
                return "温馨提示";
            case "11":
                return "企业服务";
            case "12":
                return "推荐订单";
            case "13":
                return "车主邀请";
            case "14":
                return "城际快客";
            case "15":
                return "车生活";
        }
        return "";
    }
}
