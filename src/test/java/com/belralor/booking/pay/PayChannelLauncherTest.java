package com.belralor.booking.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import java.util.ArrayList;
import java.util.List;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Pay-later channel launch (PayChannelLauncher.launch, as the pay pages call it): what each channel answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the app's own start stops at MMKV's native library
public class PayChannelLauncherTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> codes = new ArrayList<>();

    @Before
    public void setUp() { // what the app's start sets for ToastUtil
        DiDaApplicationContext.application = RuntimeEnvironment.getApplication();
        DiDaApplicationContext.context = DiDaApplicationContext.application;
    }

    private int launch(String channel, String protocolUrl, String signInfo) {
        PayChannelLauncher.launch(activity, channel, protocolUrl, signInfo, codes::add);
        return codes.remove(codes.size() - 1);
    }

    @Test
    public void unavailableChannelsAnswerFailureAndOpenNothing() {
        assertEquals(-1, launch("zhima_pau", "a=1&b=2", ""));  // Alipay not on the device
        assertEquals(-1, launch("douyinpay_pau", "", ""));     // no signature
        assertEquals(-1, launch("card", "tok", "{}"));         // not a pay-later channel
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount()); // "install Alipay" 
    }

    @Test
    public void alipayOpensItsAuthorisationPageWithTheSignature() {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(activity.getPackageManager()).installPackage(alipay);
        assertEquals(-1, launch("zhima_pau2", "", ""));
        assertEquals(0, launch("zhima_pau", "a=1&b=2", ""));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("alipays://platformapi/startapp?appId=20000067&url=https%3A%2F%2Frender.alipay.com%2Fp%2Fyuyan"
                + "%2F180020010000706007%2Findex.html%3FsignStr%3Da%253D1%2526b%253D2", opened.getDataString());
    }
}
