package com.belralor.booking.home.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import app.core.MapSdk;
import app.core.net.HttpConfig;
import com.evterix.didamap.map.model.TYPE;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.UserAgreementManager;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import storage2.UserPrefs;

/** Journey 6's city switch: SelectOpenCityActivity lists the served cities and returns the tapped city's centre. */
@RunWith(RobolectricTestRunner.class)
public class SelectOpenCityTest {
    private final StubServer server = new StubServer();

    @After public void stop() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static OkHttpClient answering(OkHttpClient client, String path, String json) { // in-process: the map's web service is not the stand-in's
        return client.newBuilder().addInterceptor(chain -> !chain.request().url().encodedPath().endsWith(path)
                ? chain.proceed(chain.request())
                : new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.get("application/json"), json)).build()).build();
    }

    @Test
    public void tappedCityComesBackWithItsCentre() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", server.start().replaceAll("\\D+$|.*:", ""));
        UserPrefs.getInstance().putString3("sp_env", "ONLINE_TEST");
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000"); // as agreeing leaves it
        UserAgreementManager.markConsented();
        DiDaApplicationLike.application.initLib();
        MapSdk.getInstance().setHttpConfig(new HttpConfig() { // the map's web service (district search)
            public OkHttpClient getHttpClient() { return answering(new OkHttpClient(), "/ws/district/v1/search",
                    "{\"status\":0,\"result\":[[{\"id\":\"310000\",\"name\":\"上海\",\"location\":{\"lat\":31.23,\"lng\":121.47}}]]}"); }
            public Map<String, String> getCommonParams() { return null; }
            public Map<String, String> getCustomHeaders() { return null; }
            public String getHost() { return null; }
            public String signParams(Map<String, String> params) { return null; } });
        Robolectric.buildActivity(SelectOpenCityActivity.class).setup(); // a first visit loads the stand-in's cities (and the location)
        for (int i = 0; i < 200 && (UserPrefs.getInstance().getStringFromFile("dida_city", "city_list_data", "").isEmpty()
                || MapSdk.getInstance().getMapType() != TYPE.TENCENT); i++, Thread.sleep(25)) shadowOf(Looper.getMainLooper()).idle();
        Activity a = Robolectric.buildActivity(SelectOpenCityActivity.class).setup().get();
        StickyListHeadersListView list = a.findViewById(R.id.select_open_city_stickyListView);
        assertEquals(4, list.getAdapter().getCount()); // 北京, 广州, 杭州, 上海 by pinyin
        list.getWrappedList().performItemClick(null, 3, 3);
        for (int i = 0; i < 200 && !a.isFinishing(); i++, Thread.sleep(25)) shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        MapPointEntity point = (MapPointEntity) shadowOf(a).getResultIntent().getSerializableExtra(SelectOpenCityActivity.EXTRA_SELECT_CITY_LOCATION);
        assertEquals("上海市 31.23 121.47 2 上海", point.getCityName() + " " + point.originLatitude + " " + point.originLongitude
                + " " + point.fromType + " " + point.getCity().getCity_name()); // the Tencent centre as origin (latitude: Baidu frame)
    }
}
