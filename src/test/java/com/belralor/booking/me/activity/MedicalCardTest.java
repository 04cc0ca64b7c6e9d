package com.belralor.booking.me.activity;

import com.belralor.booking.StubApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.MedicalSingleWheelDialog;
import com.belralor.booking.stubserver.StubServer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The emergency medical card (the ride's safety tools open it): a blood type picked and allergies typed are saved, and the card opened again shows them. */
@RunWith(RobolectricTestRunner.class)
public class MedicalCardTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    private MedicalActivity open() throws Exception {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).create().get(); // the ride page, here a bare screen
        MedicalActivity.start(host); // as the safety tools' "医疗急救卡" item does
        MedicalActivity card = Robolectric.buildActivity(MedicalActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        StubApp.waitFor(() -> asked.stream().anyMatch(r -> r.contains("GET /user/profile/emergency/card {user_cid=c-21")));
        return card;
    }

    @Test
    public void savedCardIsShownAgain() throws Exception {
        StubApp.startApp(server, "{cid:c-21}");
        MedicalActivity card = open();
        card.findViewById(R.id.rl_medical_blood).performClick(); // the wheel opens on A+, confirmed
        StubApp.shown(card, MedicalSingleWheelDialog.class).requireView().findViewById(R.id.tvConfirm).performClick();

        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        card.findViewById(R.id.rl_medical_allergic).performClick(); // the input page, its text confirmed
        ShadowActivity shadow = shadowOf(card);
        Intent ask = shadow.getNextStartedActivity();
        PageInputActivity input = Robolectric.buildActivity(PageInputActivity.class, ask).setup().get();
        ((TextView) input.findViewById(R.id.etInput)).setText("青霉素");
        input.findViewById(R.id.tv_right_text).performClick(); // the bottom bar's confirm
        shadow.receiveResult(ask, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        StubApp.waitFor(() -> asked.stream().anyMatch(r -> r.contains("PUT /user/profile/emergency/card") && r.contains("allergic_history=青霉素")));
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.contains("PUT /user/profile/emergency/card")
                && r.contains("allergic_history=青霉素") && r.contains("blood_type=A+")));

        asked.clear();
        MedicalActivity again = open();
        StubApp.waitFor(() -> "青霉素".equals(((TextView) again.findViewById(R.id.tv_medical_allergic_desc)).getText().toString()));
        assertEquals("青霉素", ((TextView) again.findViewById(R.id.tv_medical_allergic_desc)).getText().toString());
        assertEquals("A+", ((TextView) again.findViewById(R.id.tv_medical_blood_desc)).getText().toString());
        assertEquals("请选择你的身高", ((TextView) again.findViewById(R.id.tv_medical_height_desc)).getText().toString());
    }
}
