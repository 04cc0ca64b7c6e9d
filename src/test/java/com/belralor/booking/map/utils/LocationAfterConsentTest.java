package com.belralor.booking.map.utils;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.login.activity.CodeLoginTest;
import com.belralor.booking.me.activity.CallPoliceActivity;
import com.belralor.booking.setting.activity.FontSettingActivity;
import com.belralor.booking.shadows.ShadowTencentLocationManager;
import com.belralor.booking.stubserver.StubServer;
import com.tencent.map.geolocation.TencentLocation;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Location: the first screen after consent sets locating up; a page's request reaches the Tencent SDK and its fix reaches the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {com.belralor.booking.shadows.ShadowMMKV.class, CodeLoginTest.BundledThreshConfig.class})
public class LocationAfterConsentTest {
    private final StubServer server = new StubServer();

    @After public void tearDown() { server.stop(); System.clearProperty("location"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void fixAfterConsentReachesTheAlarmScreen() throws Exception {
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000"); // as the agree button leaves it
        System.setProperty("location", ""); // no signal yet: the fix is the test's own
        startApp(server, null);
        FontSettingActivity first = Robolectric.buildActivity(FontSettingActivity.class).setup().get();
        waitFor(() -> ShadowTencentLocationManager.calls().contains("removeUpdates")); // the start sets locating up on a worker, then stops it
        RideEntity ride = new RideEntity();
        ride.setId("ride-42");
        CallPoliceActivity.launchRideCall(first, ride, false);
        CallPoliceActivity screen = Robolectric.buildActivity(CallPoliceActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        TextView label = screen.findViewById(R.id.tvCallPoliceLocation);
        assertEquals("正在获取你的位置信息", label.getText().toString());
        Map<String, Object> fix = Map.of("getLatitude", 39.9, "getLongitude", 116.4, "getAccuracy", 20f,
                "getAddress", "北京市东城区东长安街", "getCity", "北京市", "getCityCode", "110000", "getProvider", "gps");
        assertEquals("the page's request reaches the SDK", 1, ShadowTencentLocationManager.listeners().size());
        ShadowTencentLocationManager.listeners().get(0).onLocationChanged((TencentLocation) Proxy.newProxyInstance(TencentLocation.class.getClassLoader(),
                new Class<?>[]{TencentLocation.class}, (p, m, a) -> fix.containsKey(m.getName()) ? fix.get(m.getName()) // others: the type's zero, as the SDK leaves an unknown field
                        : Array.get(Array.newInstance(m.getReturnType(), 1), 0)), 0, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("北京市东城区东长安街", label.getText().toString());
        assertEquals("北京", LocationManager.getInstance().getCityName()); // the kept location: its city without 市
    }
}
