package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.stubserver.StubServer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Redeem a coupon code: the coupon list's exchange row opens the code page; a code the backend does not know keeps
 *  the page open with the backend's message, a known one is added, and the list, given the page's result, shows the coupon. */
@RunWith(RobolectricTestRunner.class)
public class AddCouponTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { shadowOf(Looper.getMainLooper()).idle(); server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static String toast() { // ToastUtil's text view
        return ShadowToast.getLatestToast() == null ? "" : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static void submit(AddCouponActivity page, String code) {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        ((EditText) page.findViewById(R.id.edit_code)).setText(code);
        page.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void aKnownCodeIsAddedAndListed() throws Exception {
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000"); // the date UserAgreeDialog keeps
        startApp(server, "{cid:c-7}");
        SchemaActivity link = Robolectric.buildActivity(SchemaActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("belralor://coupon"))).setup().get();
        CouponActivity list = Robolectric.buildActivity(CouponActivity.class, shadowOf(link).getNextStartedActivity()).setup().visible().get();
        waitFor(() -> asked.stream().anyMatch(r -> r.contains("GET /account/passenger/coupons")));
        list.findViewById(R.id.cl_exchange).performClick(); // "redeem a code"
        ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(AddCouponActivity.class.getName(), opened.intent.getComponent().getClassName());
        AddCouponActivity page = Robolectric.buildActivity(AddCouponActivity.class, opened.intent).setup().visible().get();

        submit(page, "NOPE7");
        waitFor(() -> "兑换码无效或已兑换".equals(toast()));
        assertEquals("兑换码无效或已兑换", toast());
        assertFalse(page.isFinishing());

        submit(page, " sfc5 ");
        waitFor(page::isFinishing);
        assertEquals("添加成功", toast());
        assertTrue(asked.toString(), asked.stream().anyMatch(r -> r.contains("POST /account/coupon/receive") && r.contains("coupon_code=sfc5") && r.contains("owner_role=1")));
        ShadowActivity done = shadowOf(page);
        assertTrue(done.getResultIntent().getBooleanExtra("result_added", false));
        shadowOf(list).receiveResult(opened.intent, done.getResultCode(), done.getResultIntent());
        waitFor(() -> shows(list.getWindow().getDecorView(), "五元顺风车券"));
        assertTrue(shows(list.getWindow().getDecorView(), "五元顺风车券"));
    }
}
