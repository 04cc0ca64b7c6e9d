// Stand-in for the UETool UI-inspection library entry (me.ele:uetool, not served by Maven Central):
// only the two calls the developer settings page makes. No floating menu in this build.
package com.evterix.uetools;

import android.content.Context;

public class UETool {

    /** Shows the inspection menu; returns whether it is shown (never here). */
    public static boolean c(Context context) {
        return false;
    }

    /** Dismisses the inspection menu. */
    public static void g() {
    }
}
