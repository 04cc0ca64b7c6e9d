package com.belralor.booking.taxi;

import static com.belralor.booking.StubApp.*;
import static com.belralor.booking.taxi.TaxiOrderProgressTest.await;
import static com.belralor.booking.taxi.TaxiOrderProgressTest.poll;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.*;
import com.belralor.booking.R;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.taxi.activity.*;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.taxi.fragment.TaxiOrderRepliedFragment;
import com.belralor.booking.taxi.widget.TaxiOrderShareItem;
import com.belralor.booking.util.TaxiOrderLauncher;
import com.tortelix.order.service.data.api.response.taxi.TaxiSubmitRideResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.taxi.TaxiSubmitRideCase;
import com.tortelix.order.service.logic.param.taxi.placeorder.SubmitOrderParam;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

/** Taxi ride: the order screen's "change phone" row (a replied order) opens OrderAlterPhoneActivity, where the order's
 *  contact phone is changed, checked by an SMS code sent to the new phone. */
@RunWith(RobolectricTestRunner.class)
public class TaxiChangePhoneTest {
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(requests::add);
    @After public void tearDown() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void theNewPhoneIsSetOnlyWithTheCodeSentToIt() throws Exception {
        startApp(server, "{cid:p9}");
        AtomicReference<TaxiSubmitRideResp> placed = new AtomicReference<>();
        new TaxiSubmitRideCase().execute(new SubmitOrderParam("0", "0", "p9", "116.40", "39.90", "A road 1", "A",
                "116.45", "39.95", "B road 2", "B", "20261216080000", "30", "35", "0", "1", "0", "1", "0",
                "", "", "", 1), new CustomCallBack<TaxiSubmitRideResp>() {
                    @Override public void onSuccess(TaxiSubmitRideResp r) { placed.set(r); } });
        long id = Long.parseLong(await(placed::get).taxi_ride_id);
        TaxiOrderVM vm = new TaxiOrderVM(); poll(vm, id); // placed; the screen's own read: replied
        TaxiOrderLauncher.openTaxiOrder(RuntimeEnvironment.getApplication(), id);
        TaxiOrderActivity screen = Robolectric.buildActivity(TaxiOrderActivity.class, nextStarted()).create().start().postCreate(null).resume().get();
        TaxiOrderRepliedFragment[] order = {null}; // the order screen's "change phone" row, and the share row after the destination's
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail) instanceof TaxiOrderRepliedFragment
                && (order[0] = (TaxiOrderRepliedFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail)).changePhoneItem != null);
        android.view.ViewGroup card = (android.view.ViewGroup) order[0].changePhoneItem.getParent(); // the expanded card, rows in the config's order
        assertTrue(java.util.stream.IntStream.range(0, card.getChildCount()).anyMatch(i -> card.getChildAt(i) instanceof TaxiOrderShareItem));
        order[0].changePhoneItem.findViewById(R.id.tv_next_button).performClick();
        Activity page = Robolectric.buildActivity(OrderAlterPhoneActivity.class, nextStarted()).setup().get();
        EditText input = page.findViewById(R.id.et_input_phone);
        input.setText("139 0000 1111"); page.findViewById(R.id.bt_auth_code).performClick(); // send the code to the new phone
        Matcher code = Pattern.compile("SMS code for 13900001111: (\\d{4})").matcher("");
        assertNotNull(requests.toString(), await(() -> requests.stream().filter(l -> code.reset(l).find()).findFirst().orElse(null)));
        String sent = code.group(1);
        assertNotNull(await(() -> "确认修改".equals(((TextView) page.findViewById(R.id.bt_auth_code)).getText().toString()) ? "" : null));
        input.setText(sent.equals("0000") ? "1111" : "0000"); page.findViewById(R.id.bt_auth_code).performClick(); // a wrong code
        assertNotNull(await(() -> ShadowToast.getLatestToast() == null ? null
                : "验证码错误，请重新输入".equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString()) ? "" : null));
        assertFalse(page.isFinishing());
        assertNull(poll(vm, id).getPassenger_info().getPhone_no());
        input.setText(sent); page.findViewById(R.id.bt_auth_code).performClick();
        assertNotNull(await(() -> page.isFinishing() ? "" : null));
        assertEquals("13900001111", poll(vm, id).getPassenger_info().getPhone_no()); // what the order screen reads next
    }
}
