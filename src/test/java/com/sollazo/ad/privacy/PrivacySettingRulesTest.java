package com.sollazo.ad.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sollazo.ad.source.AdSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

/** What the layer's served setting (sdk_options "aos_privacy", as ATFOAdConfigManager.cacheConfig hands it on) turns on and off: per-source entries over defaults over the built-in table. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingRulesTest {
    private static final ATFOPrivacyPolicy POLICY = ATFOPrivacyPolicy.INSTANCE;

    @After public void tearDown() { POLICY.refreshFromSdkOptions(null); Thread.setDefaultUncaughtExceptionHandler(null); }

    private static Map<String, String> setting(String privacy) {
        return Collections.singletonMap(ATFOPrivacyPolicy.SDK_OPTION_KEY_AOS_PRIVACY, privacy);
    }

    @Test
    public void theSettingsSourcesWinOverItsDefaultsWhichWinOverTheBuiltInTable() {
        POLICY.refreshFromSdkOptions(setting("{\"defaults\":{\"app_list\":true,\"location\":true},"
                + "\"sources\":{\"TENGXUN\":{\"android_id\":true},\"CSJ\":{\"location\":null}}}"));
        assertTrue(POLICY.effective(AdSource.GDT, "app_list"));    // defaults over the built-in false
        assertTrue(POLICY.effective(AdSource.GDT, "android_id"));  // the source, under one of its other names
        assertFalse(POLICY.effective(AdSource.GRM, "location"));   // named with null: off, defaults not read
        assertTrue(POLICY.effective(AdSource.BZ, "wifi_state"));   // not in the setting: the built-in table
        assertFalse(POLICY.effective(AdSource.CREATIVE, "pkg_change_rc")); // the package-change switch stays off
    }

    @Test
    public void anUnchangedSettingKeepsTheSnapshotAndAnUnreadableOneFallsBackToTheBuiltInTable() {
        POLICY.refreshFromSdkOptions(setting("{\"sources\":{\"CREATIVE\":{\"pkg_change_rc\":true}}}"));
        int version = POLICY.getSnapshotVersion();
        POLICY.refreshFromSdkOptions(setting("{\"sources\":{\"CREATIVE\":{\"pkg_change_rc\":true}}}"));
        assertEquals(version, POLICY.getSnapshotVersion());
        assertTrue(POLICY.effective(AdSource.CREATIVE, "pkg_change_rc"));

        POLICY.refreshFromSdkOptions(setting("{not json"));
        assertEquals(version + 1, POLICY.getSnapshotVersion());
        assertFalse(POLICY.effective(AdSource.CREATIVE, "pkg_change_rc"));
        assertFalse(POLICY.effective(AdSource.GDT, "app_list"));
    }
}
