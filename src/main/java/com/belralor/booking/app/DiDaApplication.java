package com.belralor.booking.app;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The Application named in the manifest: a Tinker shell that loads a patch when one is installed
 * and hands every lifecycle call to DiDaApplicationLike. This is the class Tinker's annotation
 * processor generates for the delegate.
 */
public class DiDaApplication extends TinkerApplication {

    public DiDaApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.belralor.booking.app.DiDaApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
