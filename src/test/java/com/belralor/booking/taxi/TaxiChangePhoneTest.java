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
import com.belralor.booking.taxi.widget.TaxiOrderOtherItem;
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

/** Job 17 (taxi ride): the order's contact phone changed on OrderAlterPhoneActivity, checked by an SMS code sent to the new phone. */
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
        TaxiOrderVM vm = new TaxiOrderVM(); poll(vm, id);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get(); TaxiOrderOtherItem row = new TaxiOrderOtherItem(host); // replied: the order screen's "change phone" row (TaxiOrderRepliedFragment)
        row.setData(poll(vm, id), "", "", "修改", TaxiOrderOtherItem.TYPE_MODIFY_PHONE, 1);
        row.findViewById(R.id.tv_next_button).performClick();
        Activity page = Robolectric.buildActivity(OrderAlterPhoneActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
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
