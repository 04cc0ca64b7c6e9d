package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.fragment.*;
import com.belralor.booking.setting.activity.AccountAndSecurityActivity;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Change phone (Account and security -> change phone number): a new number that no account has gets an SMS code,
 *  and with it the account signs in by the new number; a number of another account shows its holder and sends no code. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPhoneTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);
    private String url, me;

    @After public void reset() { shadowOf(Looper.getMainLooper()).idle(); server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** 13900005555 has an account; signed in as 13800004444, the change-phone page opened from Account and security, its guide passed, the number typed. */
    private ModifyPhoneNoActivity typeNewNumber(String phone) throws Exception {
        url = startApp(server, null);
        signIn(log, url, "13900005555");
        JsonObject signed = signIn(log, url, "13800004444");
        me = signed.getAsJsonObject("userinfo").get("cid").getAsString();
        UserManager.saveUserInfo(new Gson().fromJson(signed.get("userinfo"), V3UserInfoEntity.class)); UserManager.saveAccessToken(signed.get("ticket").getAsString());
        AccountAndSecurityActivity account = Robolectric.buildActivity(AccountAndSecurityActivity.class).setup().visible().get();
        account.findViewById(R.id.rl_change_phone_number).performClick();
        ModifyPhoneNoActivity page = Robolectric.buildActivity(ModifyPhoneNoActivity.class, shadowOf(account).getNextStartedActivity()).setup().visible().get();
        ModifyPhoneNoGuideFragment guide = shown(page, ModifyPhoneNoGuideFragment.class);
        ViewGroup root = (ViewGroup) guide.requireView(); // its button (the tip rows above reuse the id)
        for (int i = 0; i < root.getChildCount(); i++) if (root.getChildAt(i).getId() == R.id.confirm) root.getChildAt(i).performClick();
        ModifyPhoneNoEditFragment edit = shown(page, ModifyPhoneNoEditFragment.class);
        ((EditText) edit.requireView().findViewById(R.id.edit_phone_no)).setText(phone);
        shadowOf(Looper.getMainLooper()).idle();
        edit.requireView().findViewById(R.id.btn_next).performClick();
        return page;
    }

    @Test
    public void aFreeNumberBecomesTheAccountsPhone() throws Exception {
        ModifyPhoneNoActivity page = typeNewNumber("13900006666");
        ModifyPhoneNoVerifyFragment verify = shown(page, ModifyPhoneNoVerifyFragment.class);
        String code = log.stream().filter(l -> l.contains("SMS code for 13900006666")).reduce((a, b) -> b).get().replaceAll(".*: (\\d+) .*", "$1");
        ((EditText) verify.requireView().findViewById(R.id.edit_verify_code)).setText(code); // four digits submit
        shown(page, ModifyPhoneNoResultFragment.class);
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("PUT /user/phonenum") && l.contains("-> 200 code 0")));
        call(url, "POST", "user/sendCode", "mpno=13900006666&type=1"); // the new number signs in to my account
        String again = log.stream().filter(l -> l.contains("SMS code for 13900006666")).reduce((a, b) -> b).get().replaceAll(".*: (\\d+) .*", "$1");
        assertEquals(me, call(url, "POST", "user/signin", "mpno=13900006666&code=" + again).getAsJsonObject("userinfo").get("cid").getAsString());
    }

    @Test
    public void anotherAccountsNumberShowsItsHolder() throws Exception {
        ModifyPhoneNoActivity page = typeNewNumber("13900005555");
        ModifyPhoneNoOccupiedFragment taken = shown(page, ModifyPhoneNoOccupiedFragment.class);
        assertTrue(((TextView) taken.requireView().findViewById(R.id.tv_subtitle)).getText().toString().contains("139****5555"));
        assertEquals(log.toString(), 1, log.stream().filter(l -> l.contains("SMS code for 13900005555")).count()); // its own sign-in's only
    }

    @Test
    public void theTakenNumberPageOpensAfterTheResultPage() throws Exception {
        startApp(server, "{cid:c-31}");
        ModifyPhoneNoActivity page = Robolectric.buildActivity(ModifyPhoneNoActivity.class).setup().visible().get();
        page.showPageStatus(ModifyPhoneNoVM.PAGE_RESULT);
        shown(page, ModifyPhoneNoResultFragment.class);
        page.showPageStatus(ModifyPhoneNoVM.PAGE_OCCUPIED); // its page not made yet
        shown(page, ModifyPhoneNoOccupiedFragment.class);
    }
}
