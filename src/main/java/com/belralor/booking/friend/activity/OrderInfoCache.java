/*
 * Passes a message list, a session id, a user role and a package type to the history page through
 * static fields rather than an intent. save fills the fields, the getters read them, and clear
 * resets them; a new save replaces whatever an earlier one left.
 */
package com.belralor.booking.friend.activity;

import com.tortelix.imservice.logic.entity.ChatMessageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 向 OrderInfoHistoryChatActivity 传递订单消息列表的内存缓存，
 * 页面关闭（isFinishing）销毁时调用 {@link #clear()} 清空。
 */
public class OrderInfoCache {
    
    public static List<ChatMessageEntity> messages;

    public static int userRole;
    public static int pkgType;
    public static String sessionId;

    /**
     * 保存历史记录数据
     */
    public static void save(List<ChatMessageEntity> list,String session,int role,int type) {
        // Copies only the list, so later adds or removes on the caller's list do not reach the
        // cache, but the message objects are shared. A null list is stored as an empty one.
        messages = list != null ? new ArrayList<>(list) : new ArrayList<>();
        sessionId = session;
        userRole = role;
        pkgType = type;
    }

    /**
     * 对方 cid
     */
    public static String getSessionId() {
        return sessionId;
    }

    public static List<ChatMessageEntity> getMessages() {
        // Returns the stored list itself, not a copy. Before any save, or after clear, it returns
        // a new empty list instead of null.
        return messages == null ? new ArrayList<ChatMessageEntity>() : messages;
    }

    public static int getPkgType() {
        return pkgType;
    }

    public static int getUserRole() {
        return userRole;
    }

    public static void clear() {
        // After this, role and type read back as 0 and the session id as null.
        messages = null;
        sessionId = null;
        userRole = 0;
        pkgType = 0;
    }
}
