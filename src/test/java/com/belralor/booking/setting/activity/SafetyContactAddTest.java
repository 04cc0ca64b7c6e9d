package com.belralor.booking.setting.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.route.RouterManager;
import com.belralor.booking.R;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Safety contacts (settings, privacy): a contact with a wrong number is refused on the page; a right one is saved and listed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.belralor.booking.shadows.ShadowMMKV.class)
public class SafetyContactAddTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static <T extends Activity> T tap(Activity from, int row, Class<T> next) { // the row, then the page it starts
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        from.findViewById(row).performClick();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), started == null ? "none" : started.getComponent().getClassName());
        return Robolectric.buildActivity(next, started).setup().visible().get();
    }

    @Test
    public void aContactIsSavedAndListed() throws Exception {
        JsonObject signed = signIn(asked, backend(server), "13800000711"); // signed in: the privacy row asks for a login
        startApp(server, signed.get("userinfo").toString());
        UserManager.saveAccessToken(signed.get("ticket").getAsString());
        RouterManager.getInstance().open("/profile/home/setting");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, nextStarted()).setup().visible().get();
        EmergencyContactPersonalActivity list = tap(tap(settings, R.id.layout_privacy, PrivacyActivity.class), R.id.rl_emergency_contact,
                EmergencyContactPersonalActivity.class);
        waitFor(() -> asked.stream().anyMatch(r -> r.contains("GET /user/profile/emergency {")));
        ContactDetailActivity detail = tap(list, R.id.viewAddContacts, ContactDetailActivity.class);
        detail.et_contact_detail_desc.setText("妈妈");
        detail.et_contact_detail_number.setText("1380013800"); // ten digits
        detail.onConfirmClick();
        assertEquals("请输入正确的手机号", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        detail.et_contact_detail_number.setText("13800138000");
        detail.onConfirmClick(); // the title bar's save
        waitFor(detail::isFinishing);
        assertEquals(String.valueOf(asked), 1, asked.stream().filter(r -> r.contains("POST /user/profile/emergency {")).count());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(list).receiveResult(detail.getIntent(), Activity.RESULT_OK, null); // back on the list
        TextView[] first = new TextView[1]; // the list's first row, read again
        waitFor(() -> { list.recyclerView.measure(0, 0); list.recyclerView.layout(0, 0, 1080, 1920);
            return list.recyclerView.getChildCount() > 0 && (first[0] = list.recyclerView.getChildAt(0).findViewById(R.id.tv_relationship)) != null; });
        assertEquals(String.valueOf(asked), "妈妈", first[0] == null ? "none" : first[0].getText().toString());
        assertEquals(1, list.recyclerView.getChildCount());
    }

    @Test
    public void aContactStoredWithoutANameOpensForEditing() throws Exception {
        startApp(server, "{cid:c-9}");
        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ContactDetailActivity.start(list, true, "7", null, "13800138000", 1, 0); // the list's edit, for a contact with no relation
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().visible().get();
        assertEquals("13800138000", detail.et_contact_detail_number.getText().toString());
    }
}
