package com.belralor.booking.driver.widget;

import static com.belralor.booking.StubApp.startApp;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.data.api.response.other.MultiOrderNodeEntity;
import com.tortelix.order.service.logic.modle.MultiOrderTaskModel;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The multi-order task bar over the driver's ride list (MultiBookingListAdapter's sort rows): its progress row. */
@RunWith(RobolectricTestRunner.class)
public class MultiOrderTaskBarTest {
    private final StubServer server = new StubServer().setLog(line -> { });

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void aTaskShortOfItsLastNodeShowsNoProgressBar() throws Exception {
        startApp(server, "{cid:d-7,currentrole:2}");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MultiOrderNodeEntity node = new MultiOrderNodeEntity();
        node.setNodeThreshold(3);
        MultiOrderTaskModel task = new MultiOrderTaskModel();
        task.setCompleteCount(1); // one ride of the three the task's last node asks for
        task.setNode_list(new ArrayList<>(List.of(node)));

        MultiOrderTaskListView bar = new MultiOrderTaskListView(screen);
        bar.setData(task);
        assertEquals(View.GONE, bar.view_progress.getVisibility());
    }
}
