package com.belralor.booking.taxi;

import static com.belralor.booking.StubApp.*;
import static com.belralor.booking.taxi.TaxiOrderProgressTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.net.NetClient;
import app.net.RestNetClient;
import com.belralor.booking.R;
import com.belralor.booking.passenger.entity.CommonPayOrderResult;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.taxi.activity.PayResultNewActivity;
import com.belralor.booking.taxi.activity.RideCancelReasonActivity;
import com.belralor.booking.taxi.activity.TaxiComplainActivity;
import com.belralor.booking.taxi.activity.TaxiEvaluateActivity;
import com.belralor.booking.taxi.activity.TaxiOrderVM;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.taxi.entity.TaxiReviewEntity;
import com.tortelix.order.service.data.api.response.taxi.TaxiSubmitRideResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.taxi.TaxiSubmitRideCase;
import com.tortelix.order.service.logic.param.taxi.placeorder.SubmitOrderParam;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Taxi ride, its end: the pay result page and the ride paid only by the pay provider, the rating, the cancel reasons. */
@RunWith(RobolectricTestRunner.class)
public class TaxiRideEndTest {
    private final CopyOnWriteArrayList<String> requests = new CopyOnWriteArrayList<>();
    private StubServer server;
    private TaxiOrderVM vm;
    @Before
    public void setUp() throws Exception {
        server = new StubServer().setLog(requests::add);
        startApp(server, "{cid:p8}");
        vm = new TaxiOrderVM();
    }
    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }
    /** The order screen's status poll (TaxiOrderActivity.refreshRideDetail). */
    private TaxiRideEntity poll(long id) throws InterruptedException {
        vm.rideDetail.setValue(null);
        vm.loadRideDetail(id);
        return await(() -> vm.rideDetail.getValue() == null ? null : vm.rideDetail.getValue().t1);
    }
    /** A new order, polled on until the stand-in's taxi has brought it to the destination (5). */
    private TaxiRideEntity arrivedRide() throws InterruptedException {
        long id = placeOrder(); TaxiRideEntity ride = poll(id);
        while (ride.getStatus() < TaxiRideEntity.ARRIVED) ride = poll(id);
        return ride;
    }
    /** A new order, as TaxiSubmitController places it. */
    private long placeOrder() throws InterruptedException {
        AtomicReference<TaxiSubmitRideResp> placed = new AtomicReference<>();
        new TaxiSubmitRideCase().execute(new SubmitOrderParam("0", "0", "p8", "116.40", "39.90", "A road 1", "A",
                "116.45", "39.95", "B road 2", "B", "20261216080000", "30", "35", "0", "1", "0", "1", "0",
                "", "", "", 1), new CustomCallBack<TaxiSubmitRideResp>() {
                    @Override public void onSuccess(TaxiSubmitRideResp r) { placed.set(r); } });
        assertNotNull(requests.toString(), await(placed::get));
        return Long.parseLong(placed.get().taxi_ride_id);
    }
    private String text(Activity a, int id) { return text(a.getWindow().getDecorView(), id); }
    private String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }
    /** The list's first row, once laid out. */
    private static View firstRow(RecyclerView list) {
        int exactly = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY);
        list.measure(exactly, exactly); list.layout(0, 0, 2000, 2000);
        return list.getChildAt(0);
    }
    private boolean closed(Activity page) throws InterruptedException {
        waitFor(() -> page.isFinishing());
        return page.isFinishing();
    }

    @Test
    public void rideIsPaidOnlyByTheProvidersNoticeAndThePayResultPageShowsIt() throws Exception {
        TaxiRideEntity ride = arrivedRide();
        Map<String, String> pay = new HashMap<>(); // TaxiOrderPayItem.submitPayOrder's order, for the Alipay SDK
        pay.put("taxi_ride_id", "" + ride.getTaxi_ride_id()); pay.put("money", "30.0"); pay.put("payment_channel_id", "alipay");
        AtomicReference<CommonPayOrderResult> order = new AtomicReference<>();
        RestNetClient.getInstance().postRequest("payment/taxi/order/pay/new", pay, new NetClient.ApiCallback<CommonPayOrderResult>() {
            @Override public void onResponse(CommonPayOrderResult r) { order.set(r); } });
        assertNotNull(requests.toString(), await(order::get));
        assertFalse(order.get().isPaid());
        // the SDK stand-in pays nothing: the pay item's poll ends unknown (-1) and opens the result page
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayResultNewActivity.class).putExtra("taxiRideEntity", ride)
                .putExtra("order_state", 0).putExtra("pay_state", -1).putExtra("payType", 1).putExtra("payChannel", "alipay");
        Activity page = Robolectric.buildActivity(PayResultNewActivity.class, intent).setup().get();
        String noResult = page.getString(R.string.str_taxi_pay_result_no_result);
        assertEquals(noResult, text(page, R.id.tv_pay_result_title));
        page.findViewById(R.id.tv_pay_result_refresh).performClick();
        assertNotNull(await(() -> ShadowToast.getLatestToast() == null ? null // ToastUtil's text view: still unpaid
                : "未获得支付结果".equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString()) ? "shown" : null));
        assertEquals(noResult, text(page, R.id.tv_pay_result_title));
        HttpURLConnection notice = (HttpURLConnection) new URL(server.getBaseUrl() + "payment/taxi/notify").openConnection();
        notice.setDoOutput(true); // the pay provider's notice, which only the provider (here the test) sends
        notice.getOutputStream().write(("trade_order_id=" + order.get().getTrade_order_id() + "&money=30.0").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, notice.getResponseCode());
        page.findViewById(R.id.tv_pay_result_refresh).performClick();
        String paid = page.getString(R.string.str_taxi_pay_result_succeed);
        assertEquals(paid, await(() -> paid.equals(text(page, R.id.tv_pay_result_title)) ? paid : null));
        assertEquals(TaxiRideEntity.PAID, poll(ride.getTaxi_ride_id()).getStatus());
    }
    @Test
    public void theRatingSentIsTheRatingStoredAndReadBack() throws Exception {
        TaxiRideEntity ride = arrivedRide(); // as TaxiOrderEvaluateItem's "good" opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaxiEvaluateActivity.class).putExtra(TaxiEvaluateActivity.EXTRA_RIDE_ENTITY, ride)
                .putExtra(TaxiEvaluateActivity.EXTRA_EVALUATE, TaxiEvaluateActivity.EVALUATE_GOOD);
        TaxiEvaluateActivity page = Robolectric.buildActivity(TaxiEvaluateActivity.class, intent).setup().get();
        RecyclerView tags = page.findViewById(R.id.rvEvaluateGood);
        assertNotNull(await(() -> tags.getAdapter() == null || tags.getAdapter().getItemCount() == 0 ? null : "loaded"));
        View row = firstRow(tags);
        assertEquals("车内整洁", text(row, R.id.commentContent));
        row.performClick();
        page.findViewById(R.id.loadind_btn).performClick(); // submit, enabled by the checked tag
        assertTrue(requests.toString(), closed(page)); // closes once stored
        TaxiReviewEntity review = poll(ride.getTaxi_ride_id()).getReview_as_author();
        assertTrue(review.getEvaluate() == TaxiEvaluateActivity.EVALUATE_GOOD && review.getTags().equals(List.of("车内整洁")));
        page.findViewById(R.id.loadind_btn).performClick(); // rated once only
        String again = await(() -> requests.stream().filter(r -> r.contains("/taxi/ride/base/review")).skip(1).findFirst().orElse(null));
        assertTrue(again, again.endsWith("code 300"));
    }
    @Test
    public void cancelReasonScreenListsTheServersReasonsAndSendsThePickedOne() throws Exception {
        long id = placeOrder();
        poll(id);
        vm.setResponsible(id, 0); // the free cancel, then TaxiCancelActivity opens the reasons
        assertEquals(0, await(vm.requestCancelLive::getValue).getCode());
        Activity cancelScreen = Robolectric.buildActivity(Activity.class).setup().get(); // stands for TaxiCancelActivity
        RideCancelReasonActivity.launchForRideId(cancelScreen, "" + id);
        Intent intent = shadowOf(cancelScreen).getNextStartedActivity();
        RideCancelReasonActivity page = Robolectric.buildActivity(RideCancelReasonActivity.class, intent).setup().get();
        RecyclerView groups = page.findViewById(R.id.rv_reason_list);
        assertNotNull(await(() -> page.reasonListAdapter.getItemCount() == 2 ? "loaded" : null));
        View row = firstRow(groups);
        assertEquals("我的原因", text(row, R.id.item_title));
        row.findViewById(R.id.item_title).performClick(); // opens the group
        ((ViewGroup) row.findViewById(R.id.layout_tip)).getChildAt(1).performClick(); // 地址填错了
        shadowOf(Looper.getMainLooper()).idle();
        Fragment confirm = page.getSupportFragmentManager().findFragmentByTag(RideCancelReasonActivity.class.getSimpleName());
        confirm.getView().findViewById(R.id.bt_confirm).performClick();
        assertTrue(closed(page));
        String sent = requests.stream().filter(r -> r.contains("PUT /taxi/ride/base/cancelReason")).findFirst().orElse("" + requests);
        assertTrue(sent, sent.contains("reason=地址填错了") && sent.endsWith("code 0"));
    }
    @Test
    public void complaintSentIsKeptOnTheOrder() throws Exception {
        long id = placeOrder();
        poll(id);
        TaxiRideEntity ride = poll(id); // a driver took it
        Activity orderScreen = Robolectric.buildActivity(Activity.class).setup().get(); // stands for TaxiOrderActivity's complaint dialog
        TaxiComplainActivity.start(orderScreen, ride, 1, "司机问题", 0, 0, 0);
        TaxiComplainActivity page = Robolectric.buildActivity(TaxiComplainActivity.class, shadowOf(orderScreen).getNextStartedActivity()).setup().get();
        RecyclerView list = page.findViewById(R.id.rl_list);
        assertNotNull(await(() -> list.getAdapter().getItemCount() == 4 ? "loaded" : null));
        View row = firstRow(list);
        assertEquals("司机绕路", text(row, R.id.tv_desc));
        row.findViewById(R.id.rl_item).performClick();
        ((TextView) page.findViewById(R.id.et_content)).setText("司机绕了很远的路才到");
        page.findViewById(R.id.bt_complain_submit).performClick();
        assertTrue(requests.toString(), closed(page)); // closes once kept
        ride = poll(id);
        assertTrue(ride.getFeedback_state() == 1 && "司机绕路".equals(ride.getFeedback_tags().get(0).getItem()));
    }
}
