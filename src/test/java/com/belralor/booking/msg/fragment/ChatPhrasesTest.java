package com.belralor.booking.msg.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.StubApp;
import com.belralor.booking.friend.AddPhrasesActivity;
import com.belralor.booking.friend.activity.FriendOrderChatActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import im.bridge2.IMServiceUtil;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

/** Quick phrases: in the chat input, "add phrase" opens the add screen, whose phrase the backend keeps; back in the chat the phrase list shows it, and its delete removes it from the backend. */
@RunWith(RobolectricTestRunner.class)
public class ChatPhrasesTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    private static String phrases(InputPublisherFragment input) {
        return input.usualMessages == null ? "[]" : input.usualMessages.stream().map(m -> m.getMessage()).collect(java.util.stream.Collectors.toList()).toString();
    }

    @After public void reset() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void anAddedPhraseIsListedAndItsDeleteRemovesIt() throws Exception {
        String url = StubApp.startApp(server, "{cid:me-1}"); // the first start after consent, me-1 signed in, the home's config fetch: the IM service its switch chooses
        String rideId = StubApp.call(url, "POST", "carpool/book/passenger/new?user_cid=p-2&price=30&person_num=1&plan_start_time=2026-12-16%2008:00", null)
                .getAsJsonObject("ride").get("id").getAsString();
        StubApp.call(url, "PUT", "carpooldriver/ride/bid?user_cid=me-1&ride_id=" + rideId, null);
        RideEntity ride = new RideEntity(); ride.setId(rideId); ride.setStatus("replied"); // as the order page holds it
        IMServiceUtil.INSTANCE.openRideChatDefault(app, "p-2", "李师傅", ride, "", "", ""); // an order page's chat button
        Intent[] opening = new Intent[1];
        StubApp.waitFor(() -> (opening[0] = shadowOf(app).getNextStartedActivity()) != null);
        ActivityController<FriendOrderChatActivity> chat = Robolectric.buildActivity(FriendOrderChatActivity.class, opening[0]).setup();
        StubApp.waitFor(() -> FriendOrderChatActivity.getInputPublisherFragment(chat.get()) != null && FriendOrderChatActivity.getInputPublisherFragment(chat.get()).usualAdapter != null);
        InputPublisherFragment input = FriendOrderChatActivity.getInputPublisherFragment(chat.get());
        assertEquals("[]", phrases(input)); // none kept yet

        assertEquals(android.view.View.VISIBLE, input.usualList.getVisibility()); // the phrase list is open: the backend offers this driver quick replies
        chat.get().findViewById(R.id.ll_add_phrases).performClick();
        Intent adding = shadowOf(chat.get()).getNextStartedActivityForResult().intent;
        assertEquals(AddPhrasesActivity.class.getName(), adding.getComponent().getClassName());
        AddPhrasesActivity add = Robolectric.buildActivity(AddPhrasesActivity.class, adding).setup().get();
        ((EditText) add.findViewById(R.id.etPhrase)).setText(" 我在小区东门 ");
        add.findViewById(R.id.btConfirm).performClick();
        StubApp.waitFor(add::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertTrue(shadowOf(add).getResultIntent().getBooleanExtra("add", false)); // what the phrase list (MyPhrasesActivity) reloads and confirms on
        String posted = log.stream().filter(l -> l.startsWith("[stub-server] POST /carpool/base/message/usual")).findFirst().orElse("none: " + log);
        assertTrue(posted, posted.contains("message=我在小区东门") && posted.contains("user_cid=me-1") && posted.endsWith("code 0"));

        chat.pause().resume(); // back on the chat: the open list is fetched again
        StubApp.waitFor(() -> !"[]".equals(phrases(input)));
        assertEquals(log.toString(), "[我在小区东门]", phrases(input));
        RecyclerView list = chat.get().findViewById(R.id.usual_message_list);
        list.measure(0, 0); list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btDelete).performClick(); // the row's swipe-out delete
        StubApp.waitFor(() -> "[]".equals(phrases(input)));
        assertEquals("[]", phrases(input));
        String deleted = log.stream().filter(l -> l.startsWith("[stub-server] DELETE /carpool/base/message/usual")).findFirst().orElse("none: " + log);
        assertTrue(deleted, deleted.endsWith("code 0"));
    }
}
