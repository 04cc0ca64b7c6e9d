package com.belralor.booking.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProvider;
import com.belralor.booking.R;
import com.belralor.booking.StubApp;
import com.belralor.booking.login.viewmodel.AccountRetrievalVM;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.data.api.response.carpool.common.IdentityInfosResp;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Account recovery: name and ID number find the account (after the face check) whose phone is then changed. */
@RunWith(RobolectricTestRunner.class)
public class AccountRetrievalTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void stop() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void identityFindsTheAccountWhosePhoneIsToBeChanged() throws Exception {
        String url = server.start();
        // Earlier, on the lost phone: the account signed in by SMS code and verified its real name.
        String cid = StubApp.signIn(log, url, "13800138000").getAsJsonObject("userinfo").get("cid").getAsString();
        StubApp.call(url, "PUT", "user/identity/info", "user_cid=" + cid + "&name=%E5%BC%A0%E4%B8%89&idcard_no=11010519491231002X");

        StubApp.startApp(server, null); // the app on the new phone: nobody signed in
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        AccountRetrievalActivity.start(login); // as the login page's "account recovery" does
        AccountRetrievalActivity retrieval = Robolectric.buildActivity(AccountRetrievalActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        shadowOf(login).getNextStartedActivityForResult(); // (the same start, as Robolectric lists it a second time)
        ((EditText) retrieval.findViewById(R.id.edit_real_name)).setText("张三");
        ((EditText) retrieval.findViewById(R.id.edit_id_cardNumer)).setText("11010519491231002X");
        retrieval.findViewById(R.id.tv_right_text).performClick();
        IntentForResult[] started = new IntentForResult[1];
        StubApp.waitFor(() -> (started[0] = shadowOf(retrieval).getNextStartedActivityForResult()) != null);
        IntentForResult face = started[0];
        assertEquals(String.valueOf(log), FaceDetectionActivity.class.getName(), face.intent.getComponent().getClassName());
        assertEquals(cid, face.intent.getStringExtra(FaceDetectionActivity.EXTRA_USERCID)); // the face check is the account's

        shadowOf(retrieval).receiveResult(face.intent, Activity.RESULT_OK, null); // the face matched
        AccountListActivity list = Robolectric.buildActivity(AccountListActivity.class, shadowOf(retrieval).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13800138000", ((TextView) list.findViewById(R.id.tv_phoneNum)).getText().toString());
        list.findViewById(R.id.tv_right_text).performClick();
        ModifyPhoneNumberChangeBindingActivity change = Robolectric.buildActivity(ModifyPhoneNumberChangeBindingActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get(); // for the account chosen
        ((EditText) change.findViewById(R.id.edit_new_phone_no)).setText("13900139000");
        change.findViewById(R.id.btn_getVCode).performClick(); // prechecked, then the code sent
        StubApp.waitFor(() -> change.getCurrentPageStatus() == 1);
        String newCode = log.stream().filter(l -> l.contains("SMS code for 13900139000")).findFirst().get().replaceAll(".*: (\\d{4}).*", "$1");
        ((EditText) change.findViewById(R.id.et_input_code)).setText(newCode);
        StubApp.waitFor(() -> log.stream().anyMatch(l -> l.startsWith("[stub-server] POST /user/findBackAccount {")));
        assertEquals(cid, StubApp.call(url, "POST", "user/signin", "mpno=13900139000&code=" + newCode) // the new phone signs in to the recovered account
                .getAsJsonObject("userinfo").get("cid").getAsString());
    }

    @Test
    public void faceCheckAskedWithNoAccountListedDoesNotCrash() throws Exception {
        server.start();
        StubApp.startApp(server, null);
        AccountRetrievalActivity retrieval = Robolectric.buildActivity(AccountRetrievalActivity.class).setup().get();
        AccountRetrievalVM vm = new ViewModelProvider(retrieval).get(AccountRetrievalVM.class);
        IdentityInfosResp none = new IdentityInfosResp();
        none.setIdentityInfos(new ArrayList<>());
        vm.getIdentityInfoLiveData().setValue(none); // a 605 answer whose account list is empty
        vm.getErrorCodeLiveData().setValue(605);
        assertNull(shadowOf(retrieval).getNextStartedActivityForResult()); // no face check for no account
    }
}
