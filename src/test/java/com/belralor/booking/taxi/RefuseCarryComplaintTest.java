package com.belralor.booking.taxi;

import static org.junit.Assert.*;
import static com.belralor.booking.StubApp.startApp;
import static com.belralor.booking.StubApp.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.home.activity.XianComplaintActivity;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.taxi.TaxiSubmitRideCase;
import com.tortelix.order.service.logic.param.taxi.placeorder.SubmitOrderParam;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Taxi ride: while the order waits, a free taxi that passed the start is listed on XianComplaintActivity and reported for refusing to carry. */
@RunWith(RobolectricTestRunner.class)
public class RefuseCarryComplaintTest {
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(requests::add);
    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }
    /** The page as the waiting order's refuse-complaint row opens it (TaxiOrderBaseFragment), once it has its list; its first row. */
    private static View open(XianComplaintActivity[] page) throws InterruptedException {
        Activity order = Robolectric.buildActivity(Activity.class).setup().get();
        XianComplaintActivity.start(order);
        page[0] = Robolectric.buildActivity(XianComplaintActivity.class, shadowOf(order).getNextStartedActivity()).setup().get();
        waitFor(() -> page[0].adapter.getData().size() > 0);
        RecyclerView list = page[0].findViewById(R.id.rec);
        int exactly = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY);
        list.measure(exactly, exactly); list.layout(0, 0, 2000, 2000);
        return list.getChildAt(0);
    }
    private static String text(View row, int id) { return ((TextView) row.findViewById(id)).getText().toString(); }

    @Test
    public void passingTaxiIsListedAndTheComplaintIsKept() throws Exception {
        startApp(server, "{cid:p5}");
        new TaxiSubmitRideCase().execute(new SubmitOrderParam("0", "0", "p5", "116.40", "39.90", "A road 1", "A",
                "116.45", "39.95", "B road 2", "B", "20261216080000", "30", "35", "0", "8", "0", "1", "0",
                "", "", "", 1), new CustomCallBack<>()); // the order now waiting for a taxi
        waitFor(() -> requests.stream().anyMatch(r -> r.contains("POST /taxi/ride/passenger/ride ") && r.endsWith("code 0")));
        XianComplaintActivity[] page = {null};
        View row = open(page);
        assertEquals(1, page[0].adapter.getData().size()); // only the taxi within reach of the start
        assertEquals("京B·T1024", text(row, R.id.license_plate));
        assertEquals("首汽出租", text(row, R.id.company));
        assertEquals("投诉", text(row, R.id.complaint));
        row.findViewById(R.id.complaint).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) page[0].getSupportFragmentManager().findFragmentByTag(XianComplaintActivity.class.getSimpleName());
        confirm.getDialog().findViewById(R.id.btConfirm).performClick();
        waitFor(() -> page[0].adapter.getData().get(0).isComplaint());
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.contains("GET /taxiqrcolony/refuseCarryFeedback ")
                && r.contains("car_no=京B·T1024") && r.endsWith("code 0")));
        assertEquals("已投诉", text(open(page), R.id.complaint)); // opened again: the server kept it
    }
}
