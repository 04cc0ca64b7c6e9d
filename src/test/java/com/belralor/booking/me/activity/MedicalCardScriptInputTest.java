package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.config.DynamicConfigManager;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The medical card's text input as the script edit page (the backend's config): the text its script commits, trimmed, is saved on the card; leaving it by back saves nothing. */
@RunWith(RobolectricTestRunner.class)
public class MedicalCardScriptInputTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The card's allergy row tapped: the script edit page it opens, its script's event sent; the page's result handed back to the card. */
    private static ThreshPageInputActivity edit(MedicalActivity card, String event, String text) {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        card.findViewById(R.id.rl_medical_allergic).performClick();
        ShadowActivity shadow = shadowOf(card);
        Intent ask = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ThreshPageInputActivity.class.getName(), ask.getComponent().getClassName());
        assertTrue(ask.getStringExtra("route"), ask.getStringExtra("route").startsWith("thresh/thresh-page?page=EditPage&title=过敏反应&"));
        ThreshPageInputActivity input = Robolectric.buildActivity(ThreshPageInputActivity.class, ask).setup().visible().get();
        base(input.getContextId(), "sendEvent", "key", event, "data", Map.of("contentText", text));
        assertTrue(input.isFinishing());
        shadow.receiveResult(ask, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        return input;
    }

    @Test
    public void committedTextIsSavedOnTheCard() throws Exception {
        startApp(server, "{cid:c-21}");
        DynamicConfigManager.getInstance().updateConfigs("", "ts-edit", "", "", "{\"enableTSEditPage\":1}", "", "", "", "", true);
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).create().get(); // the ride page, here a bare screen
        MedicalActivity.start(host); // as the safety tools' "医疗急救卡" item does
        MedicalActivity card = Robolectric.buildActivity(MedicalActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        waitFor(() -> asked.stream().anyMatch(r -> r.contains("GET /user/profile/emergency/card {user_cid=c-21")));

        ThreshPageInputActivity left = edit(card, "back", "花粉"); // back: no result, nothing saved
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left).getResultCode());
        edit(card, "clickCommitBtn", "  青霉素 ");
        waitFor(() -> asked.stream().anyMatch(r -> r.contains("PUT /user/profile/emergency/card")));
        assertEquals(String.valueOf(asked), 1, asked.stream().filter(r -> r.contains("PUT /user/profile/emergency/card")).count()); // the commit's only
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.matches("(?s).*PUT /user/profile/emergency/card .*allergic_history=青霉素[,}].*")));
        assertEquals("青霉素", ((TextView) card.findViewById(R.id.tv_medical_allergic_desc)).getText().toString());
    }
}
