package com.belralor.booking.communal.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import app.core.location.LocationService;
import com.belralor.booking.R;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.GetCityController;
import com.belralor.booking.setting.activity.UserAddressSetActivity;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.TYPE;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import java.util.List;
import java.util.stream.Collectors;
import manager.DidaMapManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The address screen opened with no point (settings' home address): its list starts with the place the phone is at, then the located city's hot points. */
@RunWith(RobolectricTestRunner.class)
public class AddressPageHotPointsTest {
    private final StubServer server = new StubServer();

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void homeAddressListShowsTheLocatedCitysHotPoints() throws Exception {
        List<MapPointEntity> shown = openHomeAddressAt(39.908823, 116.397470); // the phone at 天安门
        assertEquals("天安门 A B", shown.stream().map(MapPointEntity::getShort_address).collect(Collectors.joining(" ")));
        assertEquals("HOTADDRESS 城市热门点", shown.get(1).getTag() + " " + shown.get(1).getSearchContent());
    }

    @Test
    public void noPlaceNearThePhoneNamesItByTheGeocodersAddress() throws Exception {
        List<MapPointEntity> shown = openHomeAddressAt(39.90, 116.40); // no place within the geocoder's 200 m
        assertEquals("北京市 A B", shown.stream().map(MapPointEntity::getShort_address).collect(Collectors.joining(" ")));
    }

    private List<MapPointEntity> openHomeAddressAt(double lat, double lng) throws Exception {
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000"); // as the agree button leaves it
        startApp(server, "{cid:c-9}");
        placeRide("c-9"); // A -> B in Beijing: the city's hot points
        new GetCityController().refreshCityList(); // the open cities, as the cold start's splash loads them
        waitFor(() -> LocationManager.getCityList() != null);
        UserAddressSetActivity settings = Robolectric.buildActivity(UserAddressSetActivity.class).setup().get();
        waitFor(() -> DidaMapManager.getInstance().getMapType() == TYPE.TENCENT); // the first screen after consent sets the Tencent map up
        DDLocation here = new DDLocation(lat, lng); // GCJ-02
        here.cityName = "北京市"; // as the location SDK names the city
        LocationService.getInstance().onResult(2, here);
        settings.findViewById(R.id.home_address).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(settings).getNextStartedActivityForResult();
        MapEditAddressActivity page = Robolectric.buildActivity(MapEditAddressActivity.class, asked.intent).setup().visible().get();
        page.editTextSelect.requestFocus();
        waitFor(() -> page.historyAdapter.getPoints().size() > 1);
        return page.historyAdapter.getPoints();
    }
}
