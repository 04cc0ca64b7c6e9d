package com.belralor.booking.home.adapter;

import static com.belralor.booking.StubApp.startApp;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModel;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The driver home's list (DriverHomePageFragment's adapter): the near rides of the tab the driver picked. */
@RunWith(RobolectricTestRunner.class)
public class DriverHomePageAdapterTest {
    private final StubServer server = new StubServer().setLog(line -> { });

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void theInterCityTabListsItsRides() throws Exception {
        startApp(server, "{cid:d-7,currentrole:2}");
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DriverHomePageViewModel vm = new ViewModelProvider(page).get(DriverHomePageViewModel.class);
        vm.tabSelection.setValue(new ResultGatherTpl<>(Boolean.TRUE, 1)); // the inter-city tab
        DriverOrderListNormalModel ride = new DriverOrderListNormalModel();
        vm.interNormalRides.add(ride); // as the inter-city near list leaves it

        DriverHomePageAdapter adapter = new DriverHomePageAdapter(vm, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null);
        assertTrue(adapter.items.stream().anyMatch(row -> row.orderItem == ride));
        assertTrue(adapter.getTemporaryRouteSortIndex() >= 0); // the header with the tabs stays
    }
}
