package com.belralor.booking.passenger.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.passenger.fragment.POrderOnRideFragment;
import com.belralor.booking.passenger.widget.SecureCenterView;
import com.belralor.booking.stubserver.StubServer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The passenger aboard: the order page, opened as the order push opens it, lists the safety-center card
 * (SecureCenterView, bound by its ButterKnife binder) with its escort and recording rows.
 */
@RunWith(RobolectricTestRunner.class)
public class PassengerSafeCenterTest {
    private final StubServer server = new StubServer().setLog(line -> { });

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static SecureCenterView find(View view) {
        if (view instanceof SecureCenterView) return (SecureCenterView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SecureCenterView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aboardThePageListsTheSafetyCenter() throws Exception {
        String url = startApp(server, "{cid:p-26}");
        String ride = placeRide("p-26");
        call(url, "PUT", "carpooldriver/ride/bid", "user_cid=d-26&ride_id=" + ride);
        assertEquals(0, call(url, "PUT", "carpooldriver/ride/status", "user_cid=d-26&status=60&ride_id=" + ride).get("code").getAsInt());

        POrderDetailActivity.start(RuntimeEnvironment.getApplication(), ride, false); // as the order push opens it
        POrderDetailActivity page = Robolectric.buildActivity(POrderDetailActivity.class, nextStarted()).setup().visible().get();
        waitFor(() -> page.fragment instanceof POrderOnRideFragment && ((POrderOnRideFragment) page.fragment).safeCenterEntity != null);
        RecyclerView list = ((POrderOnRideFragment) page.fragment).recycleView;
        list.scrollToPosition(list.getAdapter().getItemCount() - 1); // the passenger scrolls the card list down to it
        waitFor(() -> find(list) != null);
        SecureCenterView card = find(list);
        assertEquals("安全护航", card.tvTitleProtect.getText().toString());
        assertEquals("行程录音保护", card.tvTitleRecord.getText().toString());
    }
}
