/*
 * Two static hooks that take a binder with a listener or callback reference and do nothing with
 * them.
 */
package app.hooks;

import com.byazt.binder.Binder;
import com.byazt.refs.CallbackRef;
import com.byazt.refs.ListenerRef;

public final class BindingStubs {

    public static void bindListeners(Binder binder, ListenerRef listenerRef) {
    }

    public static void bindCallbacks(Binder binder, CallbackRef callbackRef) {
    }
}
