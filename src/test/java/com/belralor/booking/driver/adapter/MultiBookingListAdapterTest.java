package com.belralor.booking.driver.adapter;

import static com.belralor.booking.StubApp.startApp;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.driver.R;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UserItemInfoEntity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The driver's ride cards (the invitations list's adapter): a passenger who is the driver's friend shows the friend tag. */
@RunWith(RobolectricTestRunner.class)
public class MultiBookingListAdapterTest {
    private final StubServer server = new StubServer().setLog(line -> { });

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void friendPassengerShowsTheFriendTag() throws Exception {
        startApp(server, "{cid:d-7,currentrole:2}");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RideItemInfoEntity ride = new RideItemInfoEntity();
        ride.setPlan_start_time("20261216080000");
        UserItemInfoEntity passenger = new UserItemInfoEntity();
        passenger.setFriend_state(1);
        ride.setPassenger_user_info(passenger);
        List<RideItemInfoEntity> rides = new ArrayList<>(List.of(ride));
        MultiBookingListAdapter<RideItemInfoEntity> adapter = new MultiBookingListAdapter<>(screen, 4, rides, null, null, "", null);
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));

        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals("好友", ((TextView) row.itemView.findViewById(R.id.tv_profile_tags)).getText().toString());
    }
}
