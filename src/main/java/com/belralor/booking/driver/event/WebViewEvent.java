/*
 * Carries a single cancel-face-detection flag, which reads false until
 * setCancelFaceDetection(true) is called.
 */
package com.belralor.booking.driver.event;

public class WebViewEvent implements IBusEvent {
    private boolean isCancelFaceDetection = false;

    public boolean isCancelFaceDetection() {
        return isCancelFaceDetection;
    }

    public void setCancelFaceDetection(boolean cancelFaceDetection) {
        isCancelFaceDetection = cancelFaceDetection;
    }
}
