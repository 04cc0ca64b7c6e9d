package com.belralor.booking.communal.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebViewClient;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.jsbridge.BridgeMessage;
import com.belralor.booking.stubserver.StubServer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/** A web page's "choose a location": the bridge opens the address screen, a typed keyword lists the served places, the tapped one goes back to the page. */
@RunWith(RobolectricTestRunner.class)
public class WebChooseLocationTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void tappedPlaceGoesBackToThePage() throws Exception {
        startApp(server, "{cid:c-9}");
        WebviewActivity.start(RuntimeEnvironment.getApplication(), "http://pages.example.test/act/pick.html", "", false, true, false);
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, nextStarted()).setup().get();
        ShadowWebView web = shadowOf(page.webView);
        WebViewClient client = web.getWebViewClient(); // the page calls the bridge's goToChooseLocation
        client.shouldOverrideUrlLoading(page.webView, "yy://__QUEUE_MESSAGE__/");
        client.shouldOverrideUrlLoading(page.webView, "yy://return/_fetchQueue/" + Uri.encode("[{\"handlerName\":\"goToChooseLocation\",\"callbackId\":\"cb_1\",\"data\":\"\"}]"));
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MapEditAddressActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(10010, asked.requestCode); // the page's result code for a chosen location

        MapEditAddressActivity picker = Robolectric.buildActivity(MapEditAddressActivity.class, asked.intent).setup().visible().get();
        picker.editTextSelect.requestFocus();
        picker.editTextSelect.setText("火车站");
        waitFor(() -> picker.searchAdapter.getItemCount() > 1);
        assertTrue(log.toString(), log.toString().contains("GET /ws/place/v1/suggestion {key=YOUR_TENCENT_MAP_KEY, keyword=火车站"));
        picker.searchRecyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_content).performClick();
        waitFor(picker::isFinishing);
        shadowOf(page).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        BridgeMessage back = page.webView.getStartupMessage().get(page.webView.getStartupMessage().size() - 1); // waits for the page's bridge script
        assertEquals("chooseLocationCallback", back.getHandlerName());
        JSONObject place = new JSONObject(back.getData());
        assertEquals("北京西站", place.getString("short_address")); // the tapped place, in the app's (Baidu) frame
        assertEquals(39.894910, place.getDouble("lat"), 0.01);
        assertEquals(116.322056, place.getDouble("lng"), 0.01);
    }
}
