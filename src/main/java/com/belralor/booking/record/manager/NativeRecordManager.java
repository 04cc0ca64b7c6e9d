/*
 * Keeps one shared manager that holds only a weak reference to a native recorder and passes start,
 * stop and recording queries on to it. Callers register a recorder with reference and release it
 * with unReference. Each call looks up the recorder through get and does nothing, or reports not
 * recording, when none is present. Every public method first asks PatchProxy whether a patch
 * handles the call, and returns early if it does.
 */
package com.belralor.booking.record.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

/**
 * 控制native的recorder的管理类
 */
public class NativeRecordManager {

    public interface IRecorder {
        void nativeStart();

        void nativeStop();

        boolean isRecording();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The reference is weak so the manager does not keep the recorder alive, and get may return
     * null once the recorder is collected.
     */
    public WeakReference<IRecorder> recorderReference;
    public static NativeRecordManager manager = new NativeRecordManager();

    private IRecorder get() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 29995, new Class[]{}, IRecorder.class);
        if (proxyResult.isSupported) {
            return (IRecorder) proxyResult.result;
        }
        // This yields null both when nothing is registered and when the recorder has been
        // collected.
        return (recorderReference != null ? recorderReference.get() : null);
    }

    public static NativeRecordManager getInstance() {
        return manager;
    }

    public boolean isRecording() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 29998, new Class[]{}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        IRecorder r = get();
        return r != null && r.isRecording();
    }

    public void reference(IRecorder recorder) {
        if (PatchProxy.proxy(new Object[]{recorder}, this, changeQuickRedirect, false, 29993, new Class[]{IRecorder.class}, Void.TYPE).isSupported) {
            return;
        }
        // This replaces any earlier registration, and a null recorder gives a reference whose get
        // returns null.
        recorderReference = new WeakReference<>(recorder);
    }

    public void start() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 29996, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        IRecorder r = get();
        if (r != null) {
            r.nativeStart();
        }
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 29997, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        IRecorder r = get();
        if (r != null) {
            r.nativeStop();
        }
    }

    public void unReference() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 29994, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (recorderReference != null) {
            // Clearing the reference before dropping it also empties it for any code still holding
            // this public field's old value.
            recorderReference.clear();
            recorderReference = null;
        }
    }
}
