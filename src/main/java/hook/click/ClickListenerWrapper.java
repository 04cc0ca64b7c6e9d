/*
 * Click listener that runs a wrapped listener and then notifies an AdExposeListener with the
 * clicked view, both inside one MethodInfo click-event bracket.
 */
package hook.click;

import android.view.View;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;

import ad.expose.AdExposeListener;

import java.util.HashMap;

@Instrumented
public class ClickListenerWrapper implements View.OnClickListener {

    public View.OnClickListener delegate;
    public HashMap<String, Object> params;
    public AdExposeListener callback;

    public ClickListenerWrapper(View.OnClickListener delegate, HashMap<String, Object> params, AdExposeListener callback) {
        this.delegate = delegate;
        this.params = params;
        this.callback = callback;
    }

    private void dispatchCallback(View v) {
        if (null != this.callback) {
            this.callback.onExposed(v);
        }
    }

    @Override
    public void onClick(View v) {
        // The original handler runs before the exposure callback, and onClickEventEnd comes last
        // so both sit inside the bracket; a null delegate or callback is skipped.
        MethodInfo.onClickEventEnter(v, ClickListenerWrapper.class);
        if (null != delegate) {
            delegate.onClick(v);
        }
        //上报埋点
        dispatchCallback(v);
        MethodInfo.onClickEventEnd();
    }
}
