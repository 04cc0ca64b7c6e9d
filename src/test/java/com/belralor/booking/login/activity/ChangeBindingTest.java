package com.belralor.booking.login.activity;

import static com.belralor.booking.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import androidx.lifecycle.ViewModelProvider;
import app.config.OrderInitializer;
import app.hostconfig.HostConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.login.viewmodel.ModifyPhoneNumberChangeBindingVM;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.CryptoUtils;
import com.evterix.jupiter.HostType;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Recovered account gets a new phone (ModifyPhoneNumberChangeBindingActivity: PreCheckCase, SendCodeCase, FindBackAccountCase). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {com.belralor.booking.shadows.ShadowMMKV.class, CodeLoginTest.BundledThreshConfig.class})
public class ChangeBindingTest {

    private final List<String> log = new CopyOnWriteArrayList<>();
    private StubServer server;

    @After
    public void stop() {
        server.stop(); System.clearProperty("http.proxyHost");
    }

    private String await(String regex) throws InterruptedException {
        Pattern p = Pattern.compile(regex);
        waitFor(() -> log.stream().anyMatch(l -> p.matcher(l).find()));
        Matcher m = p.matcher(String.join("\n", log));
        assertTrue(regex + " in " + log, m.find());
        return m.groupCount() > 0 ? m.group(1) : m.group();
    }

    @Test
    public void newPhoneIsPrecheckedThenBoundWithTheSentCode() throws Exception {
        server = CodeLoginTest.startStub(log);
        OrderInitializer.init2(RuntimeEnvironment.getApplication()); // the order engine's own set-up; no start code calls it yet
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ModifyPhoneNumberChangeBindingActivity.start(caller, "10000001"); // as AccountListActivity does
        ModifyPhoneNumberChangeBindingActivity a = Robolectric.buildActivity(ModifyPhoneNumberChangeBindingActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ((EditText) a.findViewById(R.id.edit_new_phone_no)).setText("13900139000");
        a.findViewById(R.id.btn_getVCode).performClick();
        String newPhone = await("POST /user/findBackAccount/precheck \\{userCid=10000001, newPhone=([^,}]+)}");
        assertEquals(CryptoUtils.desEncrypt("13900139000", "DES_KEY_PLACEHOLDER"), newPhone);

        // The stand-in does not serve the precheck; its success goes on to send the code, as here.
        ModifyPhoneNumberChangeBindingVM vm = new ViewModelProvider(a).get(ModifyPhoneNumberChangeBindingVM.class);
        vm.sendVerificationCode();
        String code = await("SMS code for 13900139000: (\\d{4}) \\(type 11");
        waitFor(() -> a.getCurrentPageStatus() == 1);
        assertEquals(1, a.getCurrentPageStatus());

        ((EditText) a.findViewById(R.id.et_input_code)).setText(code);
        assertEquals(newPhone, await("POST /user/findBackAccount \\{userCid=10000001, newPhone=([^,}]+), code=" + code + "}"));
    }
}
