/*
 * Disposes an RxJava Disposable only when it is non-null and not already disposed, so callers may
 * pass null or repeat the call; a supported PatchProxy result skips this.
 */
package app.util2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.disposables.Disposable;

/**
 * 资源处理类
 */
public class DisposableUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void disposeQuietly(Disposable d) {
        if (PatchProxy.proxy(new Object[]{d}, (Object) null, changeQuickRedirect, true, 34221, new Class[]{Disposable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (d != null && !d.isDisposed()) {
            d.dispose();
        }
    }
}
