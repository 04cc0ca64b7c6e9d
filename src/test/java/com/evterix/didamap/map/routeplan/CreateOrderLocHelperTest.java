package com.evterix.didamap.map.routeplan;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The order location id that the select-point page hands out for a start/end address pair. */
public class CreateOrderLocHelperTest {

    @Test
    public void recreatingAPairWithAPageIdKeepsTheNewId() {
        CreateOrderLocHelper.INSTANCE.createOrderLoc("A门", "B站", "id-1");
        CreateOrderLocHelper.INSTANCE.createOrderLoc("A门", "B站", "id-2"); // the user picks the same pair again

        assertEquals("id-2", CreateOrderLocHelper.INSTANCE.getKey("A门", "B站"));
    }
}
