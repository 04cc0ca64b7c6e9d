package com.belralor.booking.home.activity;

import static com.belralor.booking.StubApp.startApp;
import static com.belralor.booking.StubApp.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.me.widget.InputCarNumView;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.taxi.TaxiSubmitRideCase;
import com.tortelix.order.service.logic.param.taxi.placeorder.SubmitOrderParam;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A taxi ride's refusal complaint by plate: XianComplaintActivity's footer opens InputLicensePlateActivity; a plate of 5+ characters is reported. */
@RunWith(RobolectricTestRunner.class)
public class ManualPlateComplaintTest {
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(requests::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void plateTypedOnTheKeyboardPageIsReportedBackAsAComplaint() throws Exception {
        startApp(server, "{cid:p6}");
        new TaxiSubmitRideCase().execute(new SubmitOrderParam("0", "0", "p6", "116.40", "39.90", "A road 1", "A",
                "116.45", "39.95", "B road 2", "B", "20261216080000", "30", "35", "0", "8", "0", "1", "0",
                "", "", "", 1), new CustomCallBack<>()); // the order now waiting for a taxi
        waitFor(() -> requests.stream().anyMatch(r -> r.contains("POST /taxi/ride/passenger/ride ") && r.endsWith("code 0")));
        Activity order = Robolectric.buildActivity(Activity.class).setup().get();
        XianComplaintActivity.start(order); // as the waiting order's refuse-complaint row does
        XianComplaintActivity page = Robolectric.buildActivity(XianComplaintActivity.class, shadowOf(order).getNextStartedActivity()).setup().get();
        waitFor(() -> page.adapter.getData().size() > 0);
        page.adapter.getFooterLayout().getChildAt(0).performClick(); // the taxi is not listed: type its plate
        ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(InputLicensePlateActivity.class.getName(), opened.intent.getComponent().getClassName());
        InputLicensePlateActivity input = Robolectric.buildActivity(InputLicensePlateActivity.class, opened.intent).setup().get();
        InputCarNumView number = input.findViewById(R.id.number);
        for (String c : new String[] {"京", "B", "T", "1"}) number.getEditText().setText(c);
        assertFalse(input.findViewById(R.id.refuse).isClickable()); // 4 characters are not a plate yet
        number.getEditText().setText("2");
        assertEquals("京BT12", number.getText());
        input.findViewById(R.id.refuse).performClick();
        assertTrue(input.isFinishing());
        shadowOf(page).receiveResult(opened.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("投诉成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString()); // ToastUtil's text view
    }
}
