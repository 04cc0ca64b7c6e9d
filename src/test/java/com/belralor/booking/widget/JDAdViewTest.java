package com.belralor.booking.widget;

import static org.junit.Assert.assertSame;

import android.graphics.drawable.Drawable;

import com.belralor.booking.notification.event.JDAdDownloadEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The taxi order page's JD ad: a GIF download finished for another page's ad leaves a page whose ad is not set yet as it is. */
@RunWith(RobolectricTestRunner.class)
public class JDAdViewTest {

    @Test
    public void gifDownloadBeforeTheAdIsSetIsIgnored() {
        JDAdView view = new JDAdView(RuntimeEnvironment.getApplication());
        Drawable gif = view.gifAd.getDrawable(), image = view.adImage.getDrawable();
        view.OnGifDownloadComplete(new JDAdDownloadEvent("https://img/corner.gif", "/sdcard/corner.gif"));
        assertSame(gif, view.gifAd.getDrawable());
        assertSame(image, view.adImage.getDrawable());
    }
}
