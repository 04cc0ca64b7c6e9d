package app.popup.task;

import com.belralor.booking.StubApp;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.dialog.UpdatePrivacyAgreementDialog;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.belralor.booking.util.UserAgreementManager;
import com.google.gson.*;
import java.net.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The home's pop-up queue (DiDaTabMainActivity.startBackgroundTasks): for a user who agreed to an earlier privacy agreement the backend asks for the new one first; agreeing records it with the backend and the queue goes on to the next pop-up (turning notifications on). */
@RunWith(RobolectricTestRunner.class)
public class HomePopupQueueTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void tearDown() { server.stop(); System.clearProperty("http.proxyHost"); System.clearProperty("https.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    private JsonObject call(String url, String form, String ticket) throws Exception { // what the phone did before
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
        if (ticket != null) c.setRequestProperty("Authorization", "Bearer " + ticket);
        if (form != null) { c.setDoOutput(true); c.getOutputStream().write(form.getBytes()); }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes())).getAsJsonObject();
    }

    private static Fragment notificationDialog(DiDaTabMainActivity home) {
        return home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof com.belralor.booking.dialog.AlertDialog).findFirst().orElse(null);
    }

    private boolean asked(String start) { return log.stream().anyMatch(l -> l.startsWith("[stub-server] " + start) && l.endsWith("200 code 0")); }

    @Test
    public void anAgreementUpdateShowsFirstAndAgreeingGoesOnToTheNextPopup() throws Exception {
        String url = StubApp.backend(server); // the line lists and the config (README)
        JsonObject signed = StubApp.signIn(log, url, "13800000777");
        String ticket = signed.get("ticket").getAsString();
        call(url + "user/base/agreement/save", "business_type=agreement_update&agreement_info=" + URLEncoder.encode("{\"version\":\"0\"}", "UTF-8"), ticket); // agreed to an earlier version
        UserAgreementManager.markConsented();
        com.belralor.booking.common.data.CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20261201");
        DiDaApplicationLike.application.initLib();
        UserManager.saveUserInfo(new Gson().fromJson(signed.get("userinfo"), V3UserInfoEntity.class));
        UserManager.saveAccessToken(ticket);

        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class)).setNotificationsEnabled(false); // notifications off on this phone
        DiDaTabMainActivity home = Robolectric.buildActivity(DiDaTabMainActivity.class).setup().get(); // as the start opens it
        Fragment[] dialog = new Fragment[1];
        StubApp.waitFor(() -> (dialog[0] = home.getSupportFragmentManager().findFragmentByTag(UpdatePrivacyAgreementDialog.class.getSimpleName())) != null);
        assertTrue(log.toString(), asked("GET /user/base/agreement/checked {"));
        assertNotNull(log.toString(), dialog[0]);
        assertNull(notificationDialog(home)); // the next pop-up (turning notifications on) waits

        ((UpdatePrivacyAgreementDialog) dialog[0]).getDialog().findViewById(R.id.agree_bt).performClick();
        StubApp.waitFor(() -> notificationDialog(home) != null);
        StubApp.waitFor(() -> asked("POST /user/base/agreement/save {agreement_info={\"effect_time\"")); // sent after the dialog goes
        assertNotNull(notificationDialog(home)); // the queue went on: (after the upgrade check) the notification pop-up
        assertEquals(1, call(url + "user/base/agreement/checked?business_type=agreement_update", null, ticket).get("check_status").getAsInt()); // the version in force is the user's now
    }
}
