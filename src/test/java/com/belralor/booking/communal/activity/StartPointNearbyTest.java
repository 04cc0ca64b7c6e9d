package com.belralor.booking.communal.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.setting.activity.FontSettingActivity;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.DiDaGeoCoder;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.geocoder.entity.DDGeoCoderParam;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.geocoder.entity.DDReverseGeoCodeResult;
import com.evterix.didamap.map.model.TYPE;
import com.google.gson.Gson;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import manager.DidaMapManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Reverse geocoding: the point screen opened for the start lists the places around it, which the backend's reverse points (carpool/poi/reverse/loc) find for the start's position. */
@RunWith(RobolectricTestRunner.class)
public class StartPointNearbyTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void startScreenListsTheGeocodedPlacesNearTheStart() throws Exception {
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000"); // as the agree button leaves it
        startApp(server, "{cid:c-9}");
        Robolectric.buildActivity(FontSettingActivity.class).setup(); // the first screen after consent sets the Tencent map up
        waitFor(() -> DidaMapManager.getInstance().getMapType() == TYPE.TENCENT);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment home = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(home, "home").commitNow();
        // as the home opens it for the start (jump tag 1), carpool business 102; the start near Beijing South station (BD-09)
        MapPointEntity start = new Gson().fromJson("{short_address:A门,latitude:39.871,longitude:116.385}", MapPointEntity.class);
        MapSelectPointActivity.startFromFragmentWithPageSource(home, start, null, 1, 1, 102, 3, 2);
        Intent next = shadowOf(host).getNextStartedActivity();
        MapSelectPointActivity page = Robolectric.buildActivity(MapSelectPointActivity.class, next).setup().visible().get();

        waitFor(() -> { // every row laid out: the recommended pickup points come first
            page.historyRecycle.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            page.historyRecycle.layout(0, 0, 1080, 4000);
            return shows(page.historyRecycle, "北京南站");
        });
        // the start's position went to the backend's reverse points in the app's (BD-09) frame
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.startsWith("[stub-server] GET /carpool/poi/reverse/loc {") && l.contains("lat=39.871") && l.endsWith("code 0")));
        assertFalse(shows(page.historyRecycle, "天安门")); // 5 km off: not near the start
    }

    @Test
    public void theMapsOwnReverseGeocodeGivesTheDistrictAndTheNearestPlacesDistance() throws Exception {
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000"); // as the agree button leaves it
        startApp(server, "{cid:c-9}");
        Robolectric.buildActivity(FontSettingActivity.class).setup(); // the first screen after consent sets the Tencent map up
        waitFor(() -> DidaMapManager.getInstance().getMapType() == TYPE.TENCENT);
        DDReverseGeoCodeResult[] got = {null};
        // the fallback when the backend has no reverse points: about 100 m north of Beijing South station (GCJ-02)
        DiDaGeoCoder.reverseGeoCodeWithRetry(new DDGeoCoderParam(new LatLng(39.8661, 116.3785, TYPE.TENCENT)), new DiDaGeoCoder.ReverseCallback() {
            @Override public void onGetReverseGeoCodeResult(DDPoiInfo poiInfo, DDReverseGeoCodeResult result) { got[0] = result; }
            @Override public void onFail() { }
        }, null);
        waitFor(() -> got[0] != null);
        assertEquals("丰台区", got[0].district); // the address's district, not the place's direction
        int metres = got[0].list.get(0).distance; // the web service gives it as "101"
        assertTrue("distance " + metres, metres > 50 && metres < 150);
    }
}
