package com.belralor.booking.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import com.belralor.booking.setting.activity.FontSettingActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The confirm tip (DialogManager.showConfirmDialog, as the car-edit and taxi pay screens show it): over the current screen, with its title and "我知道了", gone after its alert time. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.belralor.booking.shadows.ShadowMMKV.class)
public class BottomTipsConfirmTest {

    @Test
    public void confirmTipShowsOverTheScreenAndLeavesAfterItsTime() {
        FontSettingActivity screen = Robolectric.buildActivity(FontSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FontSettingActivity.class)).setup().get();
        String title = "当前车辆有未完成订单！请完成订单后再更换车辆信息。";
        BottomTipsDialog tip = DialogManager.showConfirmDialog(title, 5000);
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(screen, tip.activity);
        assertTrue(tip.isShowing());
        assertNotNull(tip.tipsView.getParent());
        assertEquals(View.VISIBLE, tip.tipsView.getVisibility());
        assertEquals(title, tip.titleView.getText().toString());
        assertEquals(View.VISIBLE, tip.normalTextView.getVisibility());
        assertEquals("我知道了", tip.normalTextView.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertTrue(tip.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000)); // the alert time and the exit animation
        assertFalse(tip.isShowing());
        assertNull(tip.tipsView.getParent());
    }

    @Test
    public void backAfterATitleOnlyTipLeavesTheScreen() {
        FontSettingActivity screen = Robolectric.buildActivity(FontSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FontSettingActivity.class)).setup().get();
        BottomTipsDialog.dismissCurrentTips(); // nothing left over from an earlier tip
        DialogManager.showSimpleDialog("已复制", 3000); // a title alone goes out as a toast
        shadowOf(Looper.getMainLooper()).idle();

        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing()); // no tip on the screen takes the back press
    }

    @Test
    public void aBottomRichMessageShowsItsBottomDialogAlone() {
        FontSettingActivity screen = Robolectric.buildActivity(FontSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FontSettingActivity.class)).setup().get();
        BottomTipsDialog before = DialogManager.getCurrentDialog();
        // a type 12 to 19 rich message, as a refused request's answer carries it
        DialogManager.showRichMessageFromJson(screen.getSupportFragmentManager(), "{\"rich_message\":\"{\\\"type\\\":15,\\\"title\\\":\\\"行程已取消\\\"}\"}");
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag(SimpleBottomStyleDialog.class.getName()));
        assertSame(before, DialogManager.getCurrentDialog()); // no second, type 20 tip
    }
}
