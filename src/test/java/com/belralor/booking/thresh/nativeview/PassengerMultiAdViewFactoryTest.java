package com.belralor.booking.thresh.nativeview;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The passenger feed's ad platform view, as the page asks for it. */
@RunWith(RobolectricTestRunner.class)
public class PassengerMultiAdViewFactoryTest {
    @Test
    public void aViewAskedForWithoutParametersStillHasAView() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        assertNotNull(new PassengerMultiAdViewFactory(null, PassengerMultiAdView.P_MULTI_AD_VIEW).create(page, 1, null).getView());
    }
}
