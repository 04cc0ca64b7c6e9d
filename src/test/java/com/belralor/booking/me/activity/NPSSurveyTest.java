package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.stubserver.StubServer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The NPS survey, opened by its belralor:// link: a score picked shows that score's reasons; submitting it thanks and closes. */
@RunWith(RobolectricTestRunner.class)
public class NPSSurveyTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void aScorePickedIsSubmitted() throws Exception {
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000"); // consent given, as SchemaRoutingTest
        startApp(server, "{cid:c-41}");
        Robolectric.buildActivity(SchemaActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("belralor://NPSSurvey?sourceType=1"))).setup();
        Intent next = nextStarted(); // the link first shows the Mine tab
        while (next != null && !String.valueOf(next.getComponent()).contains("NPSSurveyActivity")) next = nextStarted();
        NPSSurveyActivity survey = Robolectric.buildActivity(NPSSurveyActivity.class, next).setup().visible().get();
        assertEquals(1, survey.sourceType);

        survey.findViewById(R.id.btn_submit).performClick(); // no score yet: the screen stays
        assertEquals("请选择推荐意愿程度", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(survey.isFinishing());

        survey.findViewById(R.id.rb_nps_9).performClick();
        assertEquals(View.VISIBLE, survey.tv_reason_title.getVisibility());
        RecyclerView reasons = survey.rv_reason_list; // score 9's reasons, "other" last: ticking it opens the text input
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        reasons.layout(0, 0, 1080, 8000);
        TextView other = reasons.findViewHolderForAdapterPosition(reasons.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.tv_nps);
        assertEquals(survey.getString(R.string.nps_others), other.getText().toString());
        other.performClick();
        assertEquals(View.VISIBLE, survey.group_reason.getVisibility());
        survey.edit_reason.setText("quick pickup");

        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife lets the next click through
        survey.findViewById(R.id.btn_submit).performClick();
        assertEquals("感谢反馈", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(survey.isFinishing());
    }
}
