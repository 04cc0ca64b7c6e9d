package app.chat2;

import app.chat.db.MessageClassDao;

/**
 * The message box counts the home side bar, the radar page and the thresh pages show: the unread
 * trip chat messages, and the notice classes (system, wallet, activity ...) that hold unread notices
 * (the red point shown when there is no unread chat).
 */
public class MessageClassUtil {

    private static volatile boolean hasNewMessage;

    /**
     * Unread trip chat messages of the user: the recent conversations plus the driver invitations.
     */
    public static int getUnreadCount(String cid) {
        return MessageClassDao.getRideUnreadCount(cid);
    }

    /**
     * How many notice classes of the user hold unread notices.
     */
    public static int getRedPointCount(String cid) {
        return MessageClassDao.getUnreadCount(cid);
    }

    /**
     * Set when a new message class event arrives, so the message box refreshes on its next showing.
     */
    public static void setHasNewMessage(boolean hasNew) {
        hasNewMessage = hasNew;
    }
}
