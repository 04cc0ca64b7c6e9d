package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.fragment.app.FragmentActivity;
import com.belralor.booking.R;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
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
import org.robolectric.RuntimeEnvironment;

/** Cancel the account (account and security): the check warns of the wallet's balance, the SMS code closes the account; a wrong code does not. */
@RunWith(RobolectricTestRunner.class)
public class AccountCancellationTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static AlertDialog dialog(FragmentActivity page, String title) throws InterruptedException {
        AlertDialog[] shown = new AlertDialog[1];
        waitFor(() -> (shown[0] = (AlertDialog) page.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AlertDialog
                && f.getView() != null && shows(f.getView(), title)).findFirst().orElse(null)) != null);
        assertNotNull(title, shown[0]);
        return shown[0];
    }

    private V3UserInfoEntity me;

    /** The phone signed in (me), with a ride placed when asked; its cancel page, as account and security opens it. */
    private UnRegisterActivity open(String url, String phone, boolean ride) throws Exception {
        JsonObject signed = signIn(log, url, phone);
        me = new Gson().fromJson(signed.get("userinfo"), V3UserInfoEntity.class);
        if (ride) placeRide(me.getCid());
        UserManager.saveUserInfo(me); UserManager.saveAccessToken(signed.get("ticket").getAsString());
        AccountAndSecurityActivity security = Robolectric.buildActivity(AccountAndSecurityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountAndSecurityActivity.class)).setup().get();
        security.findViewById(R.id.rl_logout).performClick();
        return Robolectric.buildActivity(UnRegisterActivity.class, nextStarted()).setup().visible().get();
    }

    @Test
    public void aRideInProgressKeepsTheAccount() throws Exception {
        open(startApp(server, null), "13800005555", true).tv_logout.performClick();
        Intent next = nextStarted();
        assertEquals(log.toString(), UnRegisterFailReasonActivity.class.getName(), next == null ? "none" : next.getComponent().getClassName());
        UnRegisterFailReasonActivity reasons = Robolectric.buildActivity(UnRegisterFailReasonActivity.class, next).setup().visible().get();
        assertEquals(List.of("你有进行中的行程，请完成或取消后再注销"), reasons.reasons);
    }

    @Test
    public void theSmsCodeClosesTheAccount() throws Exception {
        String url = startApp(server, null);
        UnRegisterActivity page = open(url, "13800004444", false);
        page.tv_logout.performClick();
        dialog(page, "账户存在余额").getView().findViewById(R.id.btConfirm).performClick(); // the wallet's 20 yuan: cancel all the same
        dialog(page, "确认要注销账号吗？").getView().findViewById(R.id.btCancle).performClick(); // "确定注销": the code is sent
        Intent next = nextStarted();
        assertEquals(log.toString(), SecurityVerificationActivity.class.getName(), next == null ? "none" : next.getComponent().getClassName());
        SecurityVerificationActivity verify = Robolectric.buildActivity(SecurityVerificationActivity.class, next).setup().visible().get();
        String code = log.stream().filter(l -> l.contains("SMS code for 13800004444")).reduce((a, b) -> b).get().replaceAll(".*: (\\d+) .*", "$1");

        verify.etVerification.setString(code.equals("1111") ? "2222" : "1111");
        waitFor(() -> log.stream().anyMatch(l -> l.contains("POST /user/unregister {") && l.contains("code 300")));
        assertTrue(UserManager.isLogin());
        verify.etVerification.setString(code);
        waitFor(() -> !UserManager.isLogin());
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("POST /user/unregister {") && l.contains("code 0")));
        assertFalse(UserManager.isLogin());
        assertEquals(300, call(url, "GET", "user/base/info/userSimple?user_cid=c-701&queried_user_cid=" + me.getCid(), null).get("code").getAsInt());
    }

    @Test
    public void anUplinkSmsClosesTheAccount() throws Exception { // no SMS came: the user texts the carrier the code instead
        ComponentName smsApp = new ComponentName("org.example.sms", "org.example.sms.Compose"); // the phone's SMS app
        IntentFilter composes = new IntentFilter(Intent.ACTION_SENDTO);
        composes.addCategory(Intent.CATEGORY_DEFAULT);
        composes.addDataScheme("smsto");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(smsApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(smsApp, composes);
        String url = startApp(server, null);
        UnRegisterActivity page = open(url, "13800006666", false);
        page.tv_logout.performClick();
        dialog(page, "账户存在余额").getView().findViewById(R.id.btConfirm).performClick();
        dialog(page, "确认要注销账号吗？").getView().findViewById(R.id.btCancle).performClick();
        SecurityVerificationActivity verify = Robolectric.buildActivity(SecurityVerificationActivity.class, nextStarted()).setup().visible().get();
        verify.tvSendMsg.performClick();
        Intent toUplink = nextStarted();
        UpVerficationActivity uplink = Robolectric.buildActivity(UpVerficationActivity.class, toUplink).setup().visible().get();
        uplink.findViewById(R.id.tv_right_text).performClick(); // "continue": the SMS app opens with the text and the number
        Intent sms = nextStarted();
        assertEquals(log.toString(), Intent.ACTION_SENDTO, sms == null ? "none" : sms.getAction());
        assertTrue(uplink.isFinishing());
        assertTrue(server.receiveSms("13800006666", sms.getData().getSchemeSpecificPart(), sms.getStringExtra("sms_body"))); // sent; the carrier delivers it
        shadowOf(verify).receiveResult(toUplink, shadowOf(uplink).getResultCode(), shadowOf(uplink).getResultIntent()); // back from the SMS app: the code fills in
        waitFor(() -> !UserManager.isLogin());
        assertFalse(log.toString(), UserManager.isLogin());
    }
}
