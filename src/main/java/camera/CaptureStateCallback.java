/*
 * A camera2 capture callback that drives a still-capture state machine from the focus (AF) and
 * exposure (AE) states in each capture result. The public state field holds the current step and
 * is changed only through setState. The onCaptureProgressed and onCaptureCompleted callbacks both
 * feed results into process, which moves the state forward. Subclasses react through
 * onPrecaptureRequired, which is called when exposure still needs a precapture run, and
 * onCaptureReady, which is called when the frame can be taken.
 */
package camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * 拍照状态回调基类
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public abstract class CaptureStateCallback extends CameraCaptureSession.CaptureCallback {

    /** 预览状态 */
    public static final int STATE_PREVIEW = 0;
    /** 等待对焦 */
    public static final int STATE_WAITING_LOCK = 1;
    /** 等待预捕获 */
    public static final int STATE_WAITING_PRECAPTURE = 2;
    /** 等待非预捕获 */
    public static final int STATE_WAITING_NON_PRECAPTURE = 3;
    /** 照片已拍摄 */
    public static final int STATE_PICTURE_TAKEN = 4;
    /** 图片可用 */
    public static final int STATE_IMAGE_AVAILABLE = 5;

    /** 当前拍照状态 */
    public int state = STATE_PREVIEW;

    /**
     * 处理拍照结果
     *
     * @param result 拍照结果
     */
    public final void process(@NonNull CaptureResult result) {
        // Both variables are declared before the switch because more than one case reads the AE
        // state.
        Integer afState;
        Integer aeState;
        // STATE_PREVIEW, STATE_WAITING_PRECAPTURE and STATE_IMAGE_AVAILABLE fall to default and
        // are ignored. Leaving STATE_WAITING_PRECAPTURE therefore depends on a setState call from
        // outside process.
        switch (state) {
            case STATE_WAITING_LOCK:
                afState = result.get(CaptureResult.CONTROL_AF_STATE);
                // A missing AF state counts as ready. Any AF value not listed below, such as a
                // scan still in progress, leaves the state at WAITING_LOCK so the next result is
                // checked again.
                if (afState == null) {
                    // 如果设备不支持自动对焦
                    setState(STATE_IMAGE_AVAILABLE);
                    onCaptureReady();
                } else if (afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED ||
                        afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED ||
                        afState == CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED) {
                    // 自动对焦已完成
                    aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    // A missing AE state, or one that is converged, locked or needing flash, means
                    // exposure is settled. Any other AE value asks the subclass to run a
                    // precapture.
                    if (aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED ||
                            aeState == CaptureResult.CONTROL_AE_STATE_LOCKED ||
                            aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED) {
                        // The state is set before the callback runs, so a setState call made
                        // inside onCaptureReady is not overwritten. IMAGE_AVAILABLE is ignored by
                        // later results, so the callback fires once for each transition.
                        setState(STATE_IMAGE_AVAILABLE);
                        onCaptureReady();
                    } else {
                        setState(STATE_WAITING_PRECAPTURE);
                        onPrecaptureRequired();
                    }
                }
                break;
            // This step only moves to PICTURE_TAKEN and fires no callback. The next result is then
            // handled by the PICTURE_TAKEN case.
            case STATE_WAITING_NON_PRECAPTURE:
                aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                if (aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE ||
                        aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED ||
                        aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                    // 自动曝光进入预捕获或已收敛
                    setState(STATE_PICTURE_TAKEN);
                }
                break;
            case STATE_PICTURE_TAKEN:
                aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                // The capture is ready as soon as AE has left PRECAPTURE or reports no state.
                // While AE remains in PRECAPTURE, later results keep checking.
                if (aeState == null || aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                    setState(STATE_IMAGE_AVAILABLE);
                    onCaptureReady();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 需要预捕获时的回调
     */
    public abstract void onPrecaptureRequired();

    /**
     * 拍照准备就绪时的回调
     */
    public abstract void onCaptureReady();

    /**
     * 设置拍照状态
     *
     * @param state 拍照状态
     */
    public void setState(int state) {
        // Unlike process, this method is not final, so a subclass may override it, for example to
        // react to each transition.
        this.state = state;
    }

    @Override
    public void onCaptureCompleted(@NonNull CameraCaptureSession session,
                                   @NonNull CaptureRequest request,
                                   @NonNull TotalCaptureResult result) {
        process(result);
    }

    @Override
    public void onCaptureProgressed(@NonNull CameraCaptureSession session,
                                    @NonNull CaptureRequest request,
                                    @NonNull CaptureResult partialResult) {
        // Partial results are processed too, so a state change can happen before the full result
        // for the same frame arrives.
        process(partialResult);
    }
}
