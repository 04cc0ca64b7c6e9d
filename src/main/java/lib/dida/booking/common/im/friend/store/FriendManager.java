package lib.dida.booking.common.im.friend.store;

import com.tortelix.imservice.logic.entity.ContactEntity;

import app.chat.db.ContactDao;

/**
 * The logged-in user's friends, kept as contacts in the IM database. init marks the store ready
 * once the user's configs are loaded; reset(true) on logout also drops the stored contacts.
 */
public class FriendManager {
    public static boolean inited;

    public static void init() {
        inited = true;
    }

    public static boolean isInited() {
        return inited;
    }

    public static void reset(boolean clearContacts) {
        inited = false;
        if (clearContacts) {
            ContactDao.deleteAllContacts();
        }
    }

    public static ContactEntity getFriend(String cid) {
        return ContactDao.getContactByCid(cid);
    }

    public static void removeFriend(String cid) {
        ContactDao.deleteFriend(cid);
    }
}
