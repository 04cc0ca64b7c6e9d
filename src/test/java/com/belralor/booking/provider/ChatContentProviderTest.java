package com.belralor.booking.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import app.chat.MessageCountReader;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.UserAgreementManager;
import com.evterix.imlib.CallResources;
import com.tortelix.imservice.IMServiceEngine;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: the chat provider answers, through a ContentResolver, from the chat records the IM service stored. */
@RunWith(RobolectricTestRunner.class)
public class ChatContentProviderTest {

    private static ChatMessageEntity incoming(String from, long syncKey) {
        ChatMessageEntity msg = new ChatMessageEntity();
        msg.setSenderCid(from);
        msg.setReceiverCid("c-9");
        msg.setPackageType(0);
        msg.setChatType(1);
        msg.setSyncKey(syncKey);
        msg.setTimestamp("2026-12-15 08:0" + syncKey + ":00");
        msg.setMessage("到了吗");
        return msg;
    }

    private static long first(ContentResolver resolver, Uri uri, String selection, String... args) {
        try (Cursor cursor = resolver.query(uri, null, selection, args, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    @Test
    public void storedMessagesAreCountedAndTheirLastSyncKeyRead() {
        V3UserInfoEntity user = new V3UserInfoEntity();
        user.setCid("c-9");
        UserManager.saveUserInfo(user);
        UserAgreementManager.markConsented(); // after consent the start runs initLib, which sets up the IM service
        DiDaApplicationLike.application.initLib();
        IMServiceEngine.Companion.getINSTANCE().getDbHandler().getChatMsgTable().add(incoming("p-1", 5));
        IMServiceEngine.Companion.getINSTANCE().getDbHandler().getChatMsgTable().add(incoming("p-1", 7));
        IMServiceEngine.Companion.getINSTANCE().getDbHandler().getChatMsgTable().add(incoming("p-2", 9));

        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("message", "x");
        assertEquals(ChatContentProvider.MESSAGES_URI, resolver.insert(ChatContentProvider.MESSAGES_URI, values));
        // the selection MessageCountReader sends
        assertEquals(2, first(resolver, ChatContentProvider.COUNT_URI, "senderCid=? AND packageType=?", "p-1", "0"));
        assertEquals(1, first(resolver, ChatContentProvider.COUNT_URI, "sid = ? AND packageType = ?", "p-2", "0"));
        assertEquals(7, first(resolver, ChatContentProvider.LAST_SYNC_KEY_URI, "sid = ? AND packageType = ?", "p-1", "0"));
        assertEquals(0, first(resolver, ChatContentProvider.LAST_SYNC_KEY_URI, "sid = ? AND packageType = ?", "p-1", "1"));

        ChatMessageEntity late = incoming("p-3", 8);
        late.setSyncKey(1765000000000L); // sync keys are millisecond times, past the int range
        IMServiceEngine.Companion.getINSTANCE().getDbHandler().getChatMsgTable().add(late);
        CallResources.isDriverApp = true; // the authority this provider is registered under
        assertEquals(1765000000000L, new MessageCountReader().queryLastSyncKey(RuntimeEnvironment.getApplication(), "p-3", 0));
        CallResources.isDriverApp = false;
    }
}
