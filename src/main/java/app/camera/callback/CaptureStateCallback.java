/*
 * Walks a camera2 still-capture sequence by reading the autofocus and auto-exposure states from
 * every partial and completed capture result. A caller sets the starting step with setState, and
 * processResult advances it, calling onPrecapture or onPictureReady, which subclasses implement.
 * Results that arrive in PREVIEW, FOCUSED_LOCKED or PICTURE_TAKEN change nothing, so only setState
 * moves the sequence out of those steps.
 */
package app.camera.callback;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RequiresApi(api = 21)
public abstract class CaptureStateCallback extends CameraCaptureSession.CaptureCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int STATE_PREVIEW = 0;
    public static final int STATE_FOCUSED_LOCKED = 2;
    public static final int STATE_PICTURE_TAKEN = 5;
    public static final int STATE_WAITING_LOCK = 1;
    public static final int STATE_WAITING_NON_PRECAPTURE = 4;
    public static final int STATE_WAITING_PRECAPTURE = 3;
    /**
     * Current step of the sequence; processResult never sets it back to STATE_PREVIEW.
     */
    public int state;

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
        // PatchProxy.proxy can route the call to a loaded patch; when isSupported is true the
        // patch has handled it and the normal body is skipped.
        if (PatchProxy.proxy(new Object[]{session, request, result}, this, changeQuickRedirect, false,
                29617, new Class[]{CameraCaptureSession.class, CaptureRequest.class, TotalCaptureResult.class},
                Void.TYPE).isSupported) {
            return;
        }
        processResult(result);
    }

    @Override
    public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult partialResult) {
        if (PatchProxy.proxy(new Object[]{session, request, partialResult}, this, changeQuickRedirect, false,
                29616, new Class[]{CameraCaptureSession.class, CaptureRequest.class, CaptureResult.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Partial results go through the same logic, so a transition can happen before the capture
        // completes.
        processResult(partialResult);
    }

    private void processResult(@NonNull CaptureResult result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
                29618, new Class[]{CaptureResult.class}, Void.TYPE).isSupported) {
            return;
        }
        int currentState = this.state;
        // In WAITING_LOCK the code waits for focus; WAITING_PRECAPTURE and WAITING_NON_PRECAPTURE
        // are handled in the nested branches.
        if (currentState != STATE_WAITING_LOCK) {
            if (currentState != STATE_WAITING_PRECAPTURE) {
                if (currentState == STATE_WAITING_NON_PRECAPTURE) {
                    Integer aeState = (Integer) result.get(CaptureResult.CONTROL_AE_STATE);
                    // Fires once AE has left PRECAPTURE or the device reports no AE state. Setting
                    // PICTURE_TAKEN first stops later results from calling onPictureReady a second
                    // time.
                    if (aeState == null || aeState.intValue() != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                        setState(STATE_PICTURE_TAKEN);
                        onPictureReady();
                    }
                }
            } else {
                Integer aeState = (Integer) result.get(CaptureResult.CONTROL_AE_STATE);
                // A null AE state advances at once. Otherwise only PRECAPTURE, FLASH_REQUIRED or
                // CONVERGED advance, and any other state returns to wait for a later result.
                if (aeState != null) {
                    if (!(aeState.intValue() == CaptureResult.CONTROL_AE_STATE_PRECAPTURE || aeState.intValue() == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED)) {
                        if (aeState.intValue() != CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                            return;
                        }
                    }
                }
                setState(STATE_WAITING_NON_PRECAPTURE);
            }
        } else {
            Integer afState = (Integer) result.get(CaptureResult.CONTROL_AF_STATE);
            // With no AF state reported there is no focus to wait for, so the picture proceeds
            // immediately.
            if (afState == null) {
                setState(STATE_PICTURE_TAKEN);
                onPictureReady();
            } else if (afState.intValue() == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED || afState.intValue() == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED || afState.intValue() == CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED) {
                Integer aeState = (Integer) result.get(CaptureResult.CONTROL_AE_STATE);
                if (aeState == null) {
                    setState(STATE_PICTURE_TAKEN);
                    onPictureReady();
                } else if (aeState.intValue() == CaptureResult.CONTROL_AE_STATE_CONVERGED || aeState.intValue() == CaptureResult.CONTROL_AE_STATE_LOCKED || aeState.intValue() == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED) {
                    setState(STATE_PICTURE_TAKEN);
                    onPictureReady();
                } else {
                    // 2 is STATE_FOCUSED_LOCKED: focus is held but exposure is not settled, so
                    // onPrecapture is called. processResult ignores this step, so the subclass
                    // must set STATE_WAITING_PRECAPTURE to continue.
                    setState(2);
                    onPrecapture();
                }
            }
        }
    }

    public abstract void onPictureReady();

    public abstract void onPrecapture();
}
