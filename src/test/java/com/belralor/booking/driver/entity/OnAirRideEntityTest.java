package com.belralor.booking.driver.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An on-air ride is the same ride by its id: a later update of it is found in a set that holds the earlier one. */
@RunWith(RobolectricTestRunner.class)
public class OnAirRideEntityTest {

    @Test
    public void updatedRideIsFoundByItsId() {
        OnAirRideEntity first = new OnAirRideEntity();
        first.id = 42;
        first.setStatus("new");
        Set<OnAirRideEntity> rides = new HashSet<>();
        rides.add(first);

        OnAirRideEntity update = new OnAirRideEntity();
        update.id = 42;
        update.setStatus("bid");
        assertTrue(rides.contains(update));
        rides.add(update);
        assertEquals(1, rides.size());

        first.setPriceText("30元"); // changed while in the set
        assertTrue(rides.remove(first));
    }
}
