package com.belralor.booking.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The passenger radar's banner: its saved state comes back after the process was ended. */
@RunWith(RobolectricTestRunner.class)
public class CommonBannerTest {

    @Test
    public void savedIntervalIsReadBackFromAParcel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonBanner banner = new CommonBanner(activity);
        banner.setTimeInterval(3000);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(banner.onSaveInstanceState(), 0);
        parcel.setDataPosition(0);
        CommonBanner.SavedState restored = parcel.readParcelable(CommonBanner.class.getClassLoader());
        assertEquals(3000, restored.timeInterval);
    }
}
