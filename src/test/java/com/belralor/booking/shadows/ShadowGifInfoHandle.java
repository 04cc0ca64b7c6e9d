package com.belralor.booking.shadows;

import java.io.FileDescriptor;
import java.io.IOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import pl.droidsonroids.gif.GifError;
import pl.droidsonroids.gif.GifIOException;

/**
 * android-gif-drawable decodes in a native library, which its AAR does not ship for a JVM: the decoder's class loads
 * without it and refuses what a GifImageView is handed as a phone's decoder refuses a file that is no GIF (the app's
 * placeholder art has none), so the view shows it as a plain image.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {
    @Implementation
    protected static void __staticInitializer__() { }

    @Implementation
    protected static long openFileDescriptor(FileDescriptor fd, long offset, boolean closeOriginalDescriptor) throws IOException {
        throw ReflectionHelpers.callConstructor(GifIOException.class, ClassParameter.from(int.class,
                ReflectionHelpers.getField(GifError.NOT_GIF_FILE, "errorCode")), ClassParameter.from(String.class, null));
    }
}
