package com.belralor.booking.taxi;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.taxi.fragment.TaxiOrderAboardFragment;
import com.belralor.booking.util.TaxiOrderLauncher;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Taxi ride, on the road: the aboard page asks the ride survey's question; the answer tapped is kept by the server, the page thanks, and the question is not asked again. */
@RunWith(RobolectricTestRunner.class)
public class TaxiAboardSurveyTest {
    private final CopyOnWriteArrayList<String> requests = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(requests::add);
    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void surveyAnsweredOnTheAboardPageIsKeptAndNotAskedAgain() throws Exception {
        String url = startApp(server, "{cid:p17}"); // an order placed as TaxiSubmitRideCase places it, the passenger aboard
        String id = call(url, "POST", "taxi/ride/passenger/ride", "user_cid=p17&start_lon=116.40&start_lat=39.90&start_short_addr=A&end_lon=116.45&end_lat=39.95&end_short_addr=B&single_price=30&plan_start_time=20261216080000")
                .get("taxi_ride_id").getAsString();
        for (int i = 0; i < 3; i++) call(url, "GET", "taxi/base/ride?user_cid=p17&taxi_ride_id=" + id, null); // read as the order screen's poll reads it: placed, replied, driver arrived; the screen's own read: aboard
        TaxiOrderLauncher.openTaxiOrder(RuntimeEnvironment.getApplication(), Long.parseLong(id));
        TaxiOrderActivity screen = Robolectric.buildActivity(TaxiOrderActivity.class, nextStarted()).create().start().postCreate(null).resume().get();
        TaxiOrderAboardFragment[] aboard = {null};
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail) instanceof TaxiOrderAboardFragment
                && (aboard[0] = (TaxiOrderAboardFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_order_detail)).researchCollapsedItem != null);
        assertNotNull(requests.toString(), aboard[0].researchCollapsedItem);
        View survey = aboard[0].researchCollapsedItem;
        assertEquals("司机是否规范驾驶？", ((TextView) survey.findViewById(R.id.tv_question)).getText().toString());
        survey.findViewById(R.id.tv_positive).performClick(); // "是"
        waitFor(() -> survey.findViewById(R.id.tv_positive).getVisibility() == View.GONE);
        assertEquals(View.GONE, survey.findViewById(R.id.tv_positive).getVisibility()); // answered: the thanks in its place
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.startsWith("[stub-server] PUT /taxi/ride/base/review ") && r.contains("taxi_ride_id=" + id)
                && r.contains("tag_json={\"201\":3}") && r.endsWith("code 0")));
        assertFalse(call(url, "GET", "taxi/passenger/orangestar/research?user_cid=p17&taxi_ride_id=" + id, null).has("tag_id")); // not asked again
    }
}
