package com.belralor.booking.shadows;

import com.belralor.booking.oboe.OboeRecordManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The recorder's engine is the app's own native library (didaAudioEngine), which has no JVM build: the class loads without it. */
@Implements(OboeRecordManager.class)
public class ShadowOboeRecordManager {
    @Implementation
    protected static void __staticInitializer__() { }
}
