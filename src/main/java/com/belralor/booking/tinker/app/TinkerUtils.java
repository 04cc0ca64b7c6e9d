package com.belralor.booking.tinker.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.StatFs;

import com.tencent.tinker.loader.shareutil.ShareConstants;

import java.io.File;

/**
 * Conditions for applying a Tinker patch: free space and heap size, and whether the app is in the
 * background so the patched process can be restarted without the user seeing it.
 */
public class TinkerUtils {

    /**
     * Not enough free space in the data directory for the patch.
     */
    public static final int ERROR_PATCH_ROM_SPACE = -21;
    /**
     * The device's heap class is too small for patch synthesis.
     */
    public static final int ERROR_PATCH_MEMORY_LIMIT = -22;
    /**
     * Heap class in megabytes below which patches are not applied.
     */
    public static final int MIN_MEMORY_HEAP_SIZE = 45;

    /**
     * Set by BaseActivity: true when the app goes to the background, false when it comes back.
     */
    private static boolean background = false;

    public static boolean isBackground() {
        return background;
    }

    public static void setBackground(boolean back) {
        background = back;
    }

    /**
     * ERROR_PATCH_OK when the data directory has at least roomSize bytes free and the heap class is
     * at least MIN_MEMORY_HEAP_SIZE megabytes.
     */
    public static int checkForPatchRecover(long roomSize, int maxMemory) {
        if (!checkRomSpaceEnough(roomSize)) {
            return ERROR_PATCH_ROM_SPACE;
        }
        if (maxMemory < MIN_MEMORY_HEAP_SIZE) {
            return ERROR_PATCH_MEMORY_LIMIT;
        }
        return ShareConstants.ERROR_PATCH_OK;
    }

    public static boolean checkRomSpaceEnough(long limitSize) {
        long allSize;
        long availableSize = 0;
        try {
            File data = Environment.getDataDirectory();
            StatFs sf = new StatFs(data.getPath());
            availableSize = sf.getAvailableBlocksLong() * sf.getBlockSizeLong();
            allSize = sf.getBlockCountLong() * sf.getBlockSizeLong();
        } catch (Exception e) {
            allSize = 0;
        }
        return allSize != 0 && availableSize > limitSize;
    }

    /**
     * Calls the listener once when the screen turns off; the receiver stays registered on the
     * given context until then.
     */
    public static class ScreenState {

        public interface IOnScreenOff {
            void onScreenOff();
        }

        public ScreenState(final Context context, final IOnScreenOff onScreenOffInterface) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent == null ? "" : intent.getAction();
                    if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        if (onScreenOffInterface != null) {
                            onScreenOffInterface.onScreenOff();
                        }
                        context.unregisterReceiver(this);
                    }
                }
            }, filter);
        }
    }
}
