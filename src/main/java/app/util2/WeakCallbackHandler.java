/*
 * A Handler that forwards each message to a Handler.Callback it holds only weakly, so neither the
 * handler nor its queued messages keep the callback alive. Once the callback has been collected,
 * messages are dropped silently.
 */
package app.util2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * 以弱引用持有 Callback 的 Handler，避免内存泄漏
 */
@Instrumented
public class WeakCallbackHandler extends Handler {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Public and reassignable; a null reference is treated the same as a collected callback.
   */
  public WeakReference<Callback> callbackRef;

  public WeakCallbackHandler(Callback callback) {
    super();
    callbackRef = new WeakReference<>(callback);
  }

  public WeakCallbackHandler(Callback callback, Looper looper) {
    super(looper);
    callbackRef = new WeakReference<>(callback);
  }

  @Override
  public void handleMessage(Message msg) {
    // The instrumentation begin and end calls wrap every message, including the path where the
    // patch proxy handles it and returns early.
    AsynchronousInstrumentation.handlerMessageBegin(this, msg);
    if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 34481, new Class[]{Message.class}, Void.TYPE).isSupported) {
      AsynchronousInstrumentation.handlerMessageEnd();
      return;
    }
    if (callbackRef != null && callbackRef.get() != null) {
      callbackRef.get().handleMessage(msg);
    }
    AsynchronousInstrumentation.handlerMessageEnd();
  }
}
