// Stand-in for the Umeng share SDK (com.umeng.umsdk:share-*), which Maven Central does not serve.
package com.umeng.socialize.media;

import android.app.Activity;

/** The DingTalk share result screen; with no DingTalk client it has nothing to receive. */
public class DingCallBack extends Activity {
}
