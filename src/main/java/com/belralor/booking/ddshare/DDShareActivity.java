/*
 * Wraps the lifecycle callbacks of the DingCallBack superclass with ActivityInfo calls that pass
 * this class's fully qualified name as a string. Most callbacks call a start method before the
 * superclass method and a matching end method after it, so each recorded span covers the
 * superclass work. finish and onStop report only once, after super returns.
 */
package com.belralor.booking.ddshare;

import android.os.Bundle;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.umeng.socialize.media.DingCallBack;

@Instrumented
public class DDShareActivity extends DingCallBack {

    @Override
    public void finish() {
        super.finish();
        // The name is a string literal, so it must be changed by hand if the class is renamed or
        // moved to another package.
        ActivityInfo.finishActivity("com.belralor.booking.ddshare.DDShareActivity");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so that the inherited setup falls inside the traced span.
        ActivityInfo.startTraceActivity("com.belralor.booking.ddshare.DDShareActivity");
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity("com.belralor.booking.ddshare.DDShareActivity");
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity("com.belralor.booking.ddshare.DDShareActivity");
        super.onPause();
        ActivityInfo.endPauseActivity("com.belralor.booking.ddshare.DDShareActivity");
    }


    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace("com.belralor.booking.ddshare.DDShareActivity");
        super.onRestart();
        ActivityInfo.endReStartTrace("com.belralor.booking.ddshare.DDShareActivity");
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity("com.belralor.booking.ddshare.DDShareActivity");
        super.onResume();
        ActivityInfo.endResumeTrace("com.belralor.booking.ddshare.DDShareActivity");
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace("com.belralor.booking.ddshare.DDShareActivity");
        super.onStart();
        ActivityInfo.endStartTrace("com.belralor.booking.ddshare.DDShareActivity");
    }


    @Override
    public void onStop() {
        super.onStop();
        // Unlike the other callbacks, this call passes no class name.
        ActivityInfo.stopActivity();
    }
}
