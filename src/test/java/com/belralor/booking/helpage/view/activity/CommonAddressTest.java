package com.belralor.booking.helpage.view.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.helpage.controller.CreateHelpAgeOrderUtils.CreateOrderEntity;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Common addresses: an address saved from the elderly home's common-address page is listed, offered by the picker, and "go here" confirms a ride to it. */
@RunWith(RobolectricTestRunner.class)
public class CommonAddressTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);
    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** What HelpSelectAddressActivity hands back for the point picked on it, to the page that opened it by tapping viewId. */
    private static void pick(Activity page, int viewId, String name, String lon, String lat) {
        page.findViewById(viewId).performClick();
        MapPointEntity point = new MapPointEntity();
        point.fromType = 1; // a point of the base map
        point.setShort_address(name);
        point.setLongitude(lon);
        point.setLatitude(lat);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(HelpSelectAddressActivity.SELECT_ADDRESS_KEY, point));
    }

    @Test
    public void savedAddressIsListedOfferedAndRidden() throws Exception {
        startApp(server, "{cid:a1}");
        HelpAgeHomeActivity home = Robolectric.buildActivity(HelpAgeHomeActivity.class).setup().get();
        pick(home, R.id.ll_start_point, "家", "116.40", "39.90");
        home.findViewById(R.id.ll_add_address).performClick();
        CommonAddressActivity page = Robolectric.buildActivity(CommonAddressActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.tv_add_remarks).performClick(); // the note page, as AddNoteActivity returns it
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("note", "看病").putExtra("type", AddNoteActivity.TYPE_ADDRESS));
        pick(page, R.id.tv_choose_address, "医院", "116.46", "39.92");
        page.tv_add_address.performClick();
        waitFor(() -> page.ll_address_list.getChildCount() > 0);
        TextView remark = page.ll_address_list.getChildAt(0).findViewById(R.id.tv_show_remarks);
        TextView address = page.ll_address_list.getChildAt(0).findViewById(R.id.tv_show_address);
        assertEquals("看病", remark.getText().toString());
        assertEquals("医院", address.getText().toString());
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.startsWith("[stub-server] POST /taxiqrcolony/dest/save ")
                && r.contains("lon=116.46") && r.contains("lat=39.92") && r.endsWith("code 0")));
        HelpSelectAddressActivity picker = Robolectric.buildActivity(HelpSelectAddressActivity.class).setup().get();
        waitFor(() -> picker.adapter.getItemCount() > 0); // the picker lists the saved address first
        assertEquals("医院", picker.adapter.mapPoints.get(0).getShort_address());
        page.ll_address_list.getChildAt(0).findViewById(R.id.tv_go_here).performClick();
        CreateOrderEntity order = (CreateOrderEntity) shadowOf(page).getNextStartedActivity()
                .getSerializableExtra(HelpAgeRideConfirmActivity.EXTRA_RIDE_INFO);
        assertEquals("家", order.startShortAddress);
        assertTrue(order.endShortAddress + order.endLon, "医院".equals(order.endShortAddress) && "116.46".equals(order.endLon));
    }

    /** A row's edit picker closed without a choice leaves the next pick to the add form, not to that row. */
    @Test
    public void addFormPickAfterCancelledRowEditFillsTheForm() throws Exception {
        startApp(server, "{cid:a1}");
        CommonAddressActivity page = Robolectric.buildActivity(CommonAddressActivity.class).setup().get();
        page.findViewById(R.id.tv_add_remarks).performClick();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("note", "看病").putExtra("type", AddNoteActivity.TYPE_ADDRESS));
        pick(page, R.id.tv_choose_address, "医院", "116.46", "39.92");
        page.tv_add_address.performClick();
        waitFor(() -> page.ll_address_list.getChildCount() > 0);
        page.ll_address_list.getChildAt(0).findViewById(R.id.tv_address_modify).performClick();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        pick(page, R.id.tv_choose_address, "药店", "116.50", "39.95");
        assertEquals("药店", page.tv_choose_address.getText().toString());
    }
}
