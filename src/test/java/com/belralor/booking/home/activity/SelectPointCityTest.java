package com.belralor.booking.home.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import app.core.MapSdk;
import com.evterix.didamap.map.model.TYPE;
import com.belralor.booking.R;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.home.fragment.SelectEndPointDialogFragment;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import storage2.UserPrefs;

/** The driver near list's end-point dialog, opened with no start address before a fix: its city row opens SelectPointActivity, whose tapped city comes back to the dialog's listener. */
@RunWith(RobolectricTestRunner.class)
public class SelectPointCityTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);
    private final List<String> chosen = new CopyOnWriteArrayList<>();

    @After public void stop() { server.stop(); System.clearProperty("http.proxyHost"); System.clearProperty("https.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void cityTappedInTheLetteredListReachesTheEndPointDialog() throws Exception {
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000"); // as agreeing leaves it
        startApp(server, "{cid:d1}");
        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get(); // as ThreshDNearListActivity.driverStartEditMoreBusiness adds it
        SelectEndPointDialogFragment dialog = SelectEndPointDialogFragment.newInstance(true, null).setSelectionListener(
                new SelectEndPointDialogFragment.OnEndPointSelectedListener() {
                    public void onCityChosen(int cityId, String cityName, int baiduCityId) { chosen.add(cityId + " " + cityName); }
                    public void onBusinessChosen(BusinessStatEntity entity) { }
                });
        list.getSupportFragmentManager().beginTransaction().add(dialog, "SelectEndPointDialogFragment").commitAllowingStateLoss();
        waitFor(() -> dialog.startPointText != null && dialog.startPointText.length() > 0);
        assertEquals("从「定位中...」出发", dialog.startPointText.getText().toString()); // no start address, no fix yet
        dialog.getDialog().findViewById(R.id.tvEndPoint).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(SelectPointActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertTrue(UserPrefs.getInstance().getStringFromFile("dida_city", "city_list_data", "").isEmpty()); // a first visit: no cities kept
        Activity a = Robolectric.buildActivity(SelectPointActivity.class, opened.intent).setup().get();
        StickyListHeadersListView cities = a.findViewById(R.id.select_open_city_stickyListView);
        waitFor(() -> cities.getAdapter() != null && MapSdk.getInstance().getMapType() == TYPE.TENCENT); // the stand-in's cities
        assertEquals(4, cities.getAdapter().getCount()); // 北京, 广州, 杭州, 上海 by pinyin
        cities.getWrappedList().performItemClick(null, 3, 3);
        waitFor(a::isFinishing);
        assertTrue(log.toString().contains("GET /ws/district/v1/search {key=YOUR_TENCENT_MAP_KEY, keyword=上海")); // the centre from the map stand-in
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        shadowOf(list).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        waitFor(() -> !chosen.isEmpty());
        assertTrue(chosen.toString(), chosen.size() == 1 && chosen.get(0).endsWith(" 上海"));
    }

    @Test
    public void dialogRecreatedByRotationShowsItsNewPages() throws Exception {
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000");
        startApp(server, "{cid:d1}");
        ActivityController<FragmentActivity> list = Robolectric.buildActivity(FragmentActivity.class).setup();
        SelectEndPointDialogFragment first = SelectEndPointDialogFragment.newInstance(true, null);
        list.get().getSupportFragmentManager().beginTransaction().add(first, "d").commitNow();
        waitFor(() -> first.viewPager != null && first.viewPager.getChildCount() > 0); // its pages are up
        list.recreate(); // a rotation
        SelectEndPointDialogFragment dialog = (SelectEndPointDialogFragment) list.get().getSupportFragmentManager().findFragmentByTag("d");
        waitFor(() -> dialog.viewPager != null && dialog.viewPager.getChildCount() > 0);
        assertTrue(dialog.getChildFragmentManager().getFragments().contains(dialog.cityListFragment)); // the page its data and taps go to
    }
}
