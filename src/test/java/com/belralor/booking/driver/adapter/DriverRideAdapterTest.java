package com.belralor.booking.driver.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.passenger.entity.RideMultiViewEntity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The driver's order rows: ads set or cleared before a sort type is known show up in the list at once. */
@RunWith(RobolectricTestRunner.class)
public class DriverRideAdapterTest {

    @Test
    public void adsClearedBeforeSortingLeaveTheList() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().visible().get();
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        DriverRideAdapter adapter = new DriverRideAdapter(null);
        List<RideMultiViewEntity> rows = new ArrayList<>();
        rows.add(new RideMultiViewEntity(999, 1)); // a row of the order
        RideMultiViewEntity ad = new RideMultiViewEntity(20308, 2034); // an earlier multi-style ad
        ad.setObject("ad");
        rows.add(ad);
        adapter.setMultiViewEntities(rows);
        list.setAdapter(adapter);
        screen.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());

        adapter.setDriverAd2(null); // the ads answer brings none; sortType is still 0
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getItemCount());
        assertEquals(1, list.getChildCount());
    }
}
