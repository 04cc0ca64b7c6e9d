package com.belralor.booking.home.widget;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import com.belralor.booking.R;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.tortelix.order.service.logic.interactor.common.user.GetUserSwitchCase;
import com.tortelix.order.service.logic.interactor.common.user.PostUserSwitchCase;
import com.tortelix.order.service.logic.param.carpool.common.user.GetUserSwitchParam;
import com.tortelix.order.service.logic.param.carpool.common.user.PostUserSwitchParam;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The eco-mode switch in the driver near list's expanded header (TemporaryRouteSortView -> DriverHomePageViewModel.switchEcoMode -> PostUserSwitchCase, switch_type 1). */
@RunWith(RobolectricTestRunner.class)
public class DriverEcoModeSwitchTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void stop() { server.stop(); System.clearProperty("http.proxyHost"); System.clearProperty("https.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The header as the near list binds it (expanded), with the view model the driver home page makes. */
    private TemporaryRouteSortView header(int mode) throws Exception {
        UserManager.setDriverEcoMode(mode); // as the near list's ecoType (or GetEcoModeTask at launch) leaves it
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DriverHomePageViewModel vm = new ViewModelProvider(page).get(DriverHomePageViewModel.class);
        vm.init();
        waitFor(() -> vm.ecoMode.getValue() != null);
        TemporaryRouteSortView view = new TemporaryRouteSortView(page);
        view.bind(vm, null, null, true);
        return view;
    }

    private int serverMode() throws Exception { // what GetEcoModeTask reads at the next launch
        return run(new GetUserSwitchCase(), new GetUserSwitchParam(UserManager.getCid(), 1)).getSwitch_status();
    }

    @Test
    public void tappingTheSwitchTurnsEcoModeOffAndOnOnTheServer() throws Exception {
        startApp(server, "{cid:d1}");
        assertEquals(0, serverMode()); // never set
        TemporaryRouteSortView view = header(1);
        view.findViewById(R.id.ivEcoModeSwitch).performClick();
        waitFor(() -> UserManager.getDriverEcoMode() == 2);
        assertEquals(2, UserManager.getDriverEcoMode());
        assertEquals(2, serverMode());
        view.findViewById(R.id.ivEcoModeSwitch).performClick();
        waitFor(() -> UserManager.getDriverEcoMode() == 1);
        assertEquals(1, serverMode());
    }

    @Test
    public void noModeSendsNothingAndTheServerRefusesAStatusOtherThanOnOrOff() throws Exception {
        startApp(server, "{cid:d1}");
        header(0).findViewById(R.id.ivEcoModeSwitch).performClick(); // mode 0: switchEcoMode sends nothing
        assertNull(run(new PostUserSwitchCase(), new PostUserSwitchParam(UserManager.getCid(), 1, 0)));
        assertEquals(0, serverMode());
        assertEquals(log.toString(), 1, log.stream().filter(line -> line.contains("switch/update")).count()); // the refused one only
        assertEquals(0, UserManager.getDriverEcoMode());
    }

    @Test
    public void eightPoisWithTheMoreEntryStayWithinMaxPoiCount() {
        List<BusinessStatEntity> pois = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            BusinessStatEntity poi = new BusinessStatEntity();
            poi.setBusiness("b" + i);
            pois.add(poi);
        }
        TemporaryRouteSortView.SimplePoiChooseAdapter adapter = new TemporaryRouteSortView.SimplePoiChooseAdapter(null);
        adapter.setData(true, false, null, pois); // the all entry, 8 POIs, then More
        assertEquals(TemporaryRouteSortView.MAX_POI_COUNT, adapter.getItemCount());
    }
}
