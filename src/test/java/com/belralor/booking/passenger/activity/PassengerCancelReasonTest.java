package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cancel's reason: after a ride is cancelled, its reason page lists the server's reasons; the one picked is sent and the page closes. */
@RunWith(RobolectricTestRunner.class)
public class PassengerCancelReasonTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The list's row at the position, laid out on a phone-sized screen. */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        // the layouts' app:layoutManager (res/layout/*cancel_reason_new.xml), which resources built before it lack
        if (list.getLayoutManager() == null) list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setItemAnimator(null); // rows change at once
        waitFor(() -> list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pickedReasonIsSentAndThePageCloses() throws Exception {
        String url = startApp(server, "{cid:p1}");
        String rideId = placeRide("p1");
        call(url, "DELETE", "carpool/book/passenger/ride?user_cid=p1&ride_id=" + rideId, null); // cancelled (CancelTripActivity's confirm)
        Activity trip = Robolectric.buildActivity(Activity.class).setup().get();
        RideCancelReasonActivityNew.Companion.start(trip, run(new OrderDetailCase(), new OrderDetailParam("p1", rideId)).getRide()); // as CancelTripActivity opens it
        RideCancelReasonActivityNew page = Robolectric.buildActivity(RideCancelReasonActivityNew.class, shadowOf(trip).getNextStartedActivity()).setup().visible().get();
        View submit = page.findViewById(R.id.tv_right_text);
        assertFalse(submit.isEnabled()); // nothing picked yet
        View mine = row(page.findViewById(R.id.rvReasonList), 0);
        assertEquals("我的原因", ((TextView) mine.findViewById(R.id.tvTitle)).getText().toString());
        mine.performClick(); // the group opens
        shadowOf(Looper.getMainLooper()).idle();
        View reason = row(row(page.findViewById(R.id.rvReasonList), 0).findViewById(R.id.rvReasonContent), 0);
        assertEquals("行程有变，暂时不需要用车", ((TextView) reason.findViewById(R.id.tvContent)).getText().toString());
        reason.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitFor(page::isFinishing);
        assertTrue(page.isFinishing());
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.startsWith("[stub-server] PUT /carpoolpassenger/base/ride/cancelReason {")
                && r.contains("ride_id=" + rideId) && r.contains("cancel_reason=行程有变，暂时不需要用车") && r.endsWith("code 0")));
    }
}
