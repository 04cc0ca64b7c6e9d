// Stand-in for ZXingLite 1.x's DecodeFormatManager (com.king.zxing, not served by Maven Central): the
// named sets of barcode formats handed to CaptureHelper.decodeFormats.
package com.king.zxing;

import java.util.Collection;
import java.util.Collections;

public final class DecodeFormatManager {

    public static final Collection<String> QR_CODE_FORMATS = Collections.singleton("QR_CODE");

    private DecodeFormatManager() {
    }
}
