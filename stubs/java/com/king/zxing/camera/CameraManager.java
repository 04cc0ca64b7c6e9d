// Stand-in for ZXingLite 1.x's CameraManager (com.king.zxing.camera, not served by Maven Central):
// the camera's torch switch and its listener. There is no camera here, so the torch state only
// changes in memory and is reported to the listener.
package com.king.zxing.camera;

public class CameraManager {

    public interface OnTorchListener {
        void onTorchChanged(boolean torch);
    }

    private boolean torch;
    private OnTorchListener onTorchListener;

    public void setTorch(boolean newSetting) {
        if (newSetting != torch) {
            torch = newSetting;
            if (onTorchListener != null) {
                onTorchListener.onTorchChanged(newSetting);
            }
        }
    }

    public void setOnTorchListener(OnTorchListener listener) {
        this.onTorchListener = listener;
    }
}
