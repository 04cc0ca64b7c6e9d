package app.dialog.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.belralor.booking.dialog.AutoDeductDialog;
import com.belralor.booking.driver.entity.AutoDeductDialogData;
import com.belralor.booking.setting.activity.FontSettingActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The auto-deduct prompt over a screen: each of its two buttons reports its own choice with the prompt's data. */
@RunWith(RobolectricTestRunner.class)
public class AutoDeductPromptTest {

    @Test
    public void confirmAndCancelReportTheirOwnChoice() {
        FontSettingActivity screen = Robolectric.buildActivity(FontSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FontSettingActivity.class)).setup().get();
        List<String> choices = new ArrayList<>();
        List<AutoDeductDialogData> given = new ArrayList<>();
        AutoDeductDialogData data = new AutoDeductDialogData(null, null, null);
        AutoDeductDialogPresenter prompt = new AutoDeductDialogPresenter(new AutoDeductDialogPresenter.AutoDeductListener() {
            @Override
            public void onConfirm(AutoDeductDialogData d) { choices.add("confirm"); given.add(d); }

            @Override
            public void onCancel(AutoDeductDialogData d) { choices.add("cancel"); given.add(d); }
        });
        prompt.setActivity(screen);
        prompt.setData(data);
        prompt.ensureDialog();
        prompt.show3();
        shadowOf(Looper.getMainLooper()).idle();
        AutoDeductDialog dialog = prompt.getDialog();

        dialog.btConfirm.performClick();
        assertEquals(List.of("confirm"), choices);
        dialog.btCancel.performClick();
        assertEquals(List.of("confirm", "cancel"), choices);
        assertSame(data, given.get(0));
        assertSame(data, given.get(1));
    }
}
