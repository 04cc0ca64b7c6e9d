// Stand-in for the Kuaishou ad SDK's landing-page activity (com.kwad.sdk, not served by Maven
// Central): only the type is used, in instanceof checks; the stand-in is never started.
package com.kwad.sdk.api.proxy.app;

import android.app.Activity;

public class AdWebViewActivity extends Activity {
}
