package com.belralor.booking.newdriverhome.v2.orderfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The sort, filter and destination conditions of the driver's home order lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomeOrderConditionTest {

    @Test
    public void filtersAcceptOnlyArraysOfStringsAndCountTheirValues() {
        HomeOrderCondition condition = new HomeOrderCondition();
        assertTrue(condition.applyFilterParams("{\"seat\":[\"2\",\"3\"],\"type\":[\"x\"]}"));
        assertEquals(3, condition.getFilterCount());
        assertEquals("筛选 3", condition.getFilterTitle());
        int revision = condition.getRevision();

        assertFalse(condition.applyFilterParams("{\"seat\":[1]}"));
        assertFalse(condition.applyFilterParams("[\"seat\"]"));
        assertEquals(revision, condition.getRevision());
        assertEquals(3, condition.getFilterCount());
    }

    @Test
    public void destinationsNeedACityAndAnEmptyListClearsThem() {
        HomeOrderCondition condition = new HomeOrderCondition();
        assertTrue(condition.applyDestinations("[{\"city_id\":1,\"name\":\"北京\"}]"));
        assertEquals("北京", condition.getDestinationTitle());
        assertTrue(condition.applyDestinations("[{\"city_id\":1},{\"city_id\":2}]"));
        assertEquals("目的地 2", condition.getDestinationTitle());

        assertFalse(condition.applyDestinations("[{\"name\":\"上海\"}]"));
        assertEquals(2, condition.getDestinationCount());

        assertTrue(condition.applyDestinations(" [] "));
        assertEquals("", condition.getSelectedDestinations());
        assertFalse(condition.isDestinationHighlighted());
        assertEquals("目的地", condition.getDestinationTitle());
    }

    @Test
    public void resetBringsBackTheDefaultSort() {
        HomeOrderCondition condition = new HomeOrderCondition();
        condition.applySort(2, "");
        assertEquals("智能排序", condition.getSortName());
        assertTrue(condition.isSortHighlighted());
        condition.resetToDefault();
        assertFalse(condition.isSortHighlighted());
        assertEquals("{}", condition.getFilterParams());
    }
}
