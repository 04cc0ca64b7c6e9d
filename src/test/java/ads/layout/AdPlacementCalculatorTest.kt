package ads.layout

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.sollazo.ad.model.AdType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.annotation.Config

/** The ad notice banner's place in its host: below the status bar, or at the host's top when the host starts lower down. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdPlacementCalculatorTest {

    @Test
    fun hostBelowTheStatusBarPlacesTheBannerAtItsTop() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        root.addView(View(activity), LinearLayout.LayoutParams(MATCH_PARENT, 300)) // e.g. a title bar above the ad
        val host = FrameLayout(activity)
        root.addView(host, LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        activity.setContentView(root)
        Shadows.shadowOf(Looper.getMainLooper()).idle()

        val calculator = AdPlacementCalculator(AdType.SPLASH, host, emptyList())
        assertEquals(calculator.verticalSpacing, calculator.computeAvailableTop())
    }
}
