package com.belralor.booking.helpage.view.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.stubserver.StubServer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Family accounts: belralor://familyAccount lists the user's family accounts; one added and then renamed is read back. */
@RunWith(RobolectricTestRunner.class)
public class FamilyAccountTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);
    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** Taps the view on the page, types the text into the AddNoteActivity it opens and hands its result back. */
    private static void note(Activity page, int viewId, String text) {
        page.findViewById(viewId).performClick();
        Intent opened = shadowOf(page).getNextStartedActivityForResult().intent;
        AddNoteActivity note = Robolectric.buildActivity(AddNoteActivity.class, opened).setup().get();
        note.inputEdit.setText(text);
        note.sureText.performClick();
        shadowOf(page).receiveResult(opened, shadowOf(note).getResultCode(), shadowOf(note).getResultIntent());
    }

    /** Confirms the add/edit page the first slot opened, hands its result back to the list; the slot's name once reloaded. */
    private static String save(FamilyNumberActivity list, Intent opened, AddFamilyNumbActivity page) throws InterruptedException {
        page.sureText.performClick();
        waitFor(page::isFinishing);
        TextView name = list.ll_show_container.getChildAt(0).findViewById(R.id.item_tv_show_name_display);
        String before = name == null ? "" : name.getText().toString();
        shadowOf(list).receiveResult(opened, shadowOf(page).getResultCode(), null);
        waitFor(() -> !before.equals(slot(list, R.id.item_tv_show_name_display)));
        return slot(list, R.id.item_tv_show_name_display);
    }

    private static String slot(FamilyNumberActivity list, int id) {
        return ((TextView) list.ll_show_container.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void familyAccountAddedAndRenamedIsReadBack() throws Exception {
        startApp(server, "{cid:f1,phone:'13800000001'}");
        SchemaActivity link = Robolectric.buildActivity(SchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("belralor://familyAccount"))).setup().get();
        Intent next;
        do next = shadowOf(link).getNextStartedActivity();
        while (next != null && !FamilyNumberActivity.class.getName().equals(next.getComponent().getClassName()));
        FamilyNumberActivity list = Robolectric.buildActivity(FamilyNumberActivity.class, next).setup().get();
        waitFor(() -> asked.stream().anyMatch(r -> r.startsWith("[stub-server] GET /user/profile/emergency ")));
        list.ll_show_container.getChildAt(0).performClick(); // the empty first slot: add
        Intent opened = shadowOf(list).getNextStartedActivityForResult().intent;
        AddFamilyNumbActivity add = Robolectric.buildActivity(AddFamilyNumbActivity.class, opened).setup().get();
        note(add, R.id.et_family_name, "女儿");
        note(add, R.id.et_family_phone, "13912345678");
        assertEquals("女儿", save(list, opened, add));
        assertEquals("139 **** 5678", slot(list, R.id.item_tv_show_phone_display));
        list.ll_show_container.getChildAt(0).performClick(); // the filled slot: edit
        opened = shadowOf(list).getNextStartedActivityForResult().intent;
        AddFamilyNumbActivity edit = Robolectric.buildActivity(AddFamilyNumbActivity.class, opened).setup().get();
        assertEquals("139 1234 5678", edit.phoneText.getText().toString());
        note(edit, R.id.tv_name_modify, "小女儿");
        assertEquals("小女儿", save(list, opened, edit));
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(r -> r.startsWith("[stub-server] PUT /user/profile/emergency ")
                && r.contains("contact_phone=13912345678") && r.endsWith("code 0")));
    }
}
