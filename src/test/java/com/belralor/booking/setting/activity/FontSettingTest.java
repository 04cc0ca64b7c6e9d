package com.belralor.booking.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;
import app.skin.SkinManager;
import com.belralor.booking.R;
import com.evterix.skin.FontSize;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Font setting: releasing the seekbar applies the snapped size at once; system back restores the entry size. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.belralor.booking.shadows.ShadowMMKV.class)
public class FontSettingTest {

    private static void release(SeekBar bar, int progress) {
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void releasedStepIsAppliedAndBackRestoresTheEntrySize() {
        SkinManager.getInstance().setFontSize(FontSize.NORMAL);
        // Opened as SettingActivity's font row opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FontSettingActivity.class);
        FontSettingActivity font = Robolectric.buildActivity(FontSettingActivity.class, intent).setup().get();
        SeekBar bar = font.findViewById(R.id.seekbar);

        release(bar, 60);
        assertEquals(50, bar.getProgress());
        assertEquals(FontSize.BIG, SkinManager.getInstance().getFontSize());
        release(bar, 90);
        assertEquals(100, bar.getProgress());
        assertEquals(FontSize.LARGE, SkinManager.getInstance().getFontSize());

        font.onBackPressed();
        assertEquals(FontSize.NORMAL, SkinManager.getInstance().getFontSize());
    }
}
