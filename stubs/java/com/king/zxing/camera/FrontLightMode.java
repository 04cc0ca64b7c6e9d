// Stand-in for ZXingLite 1.x's FrontLightMode (com.king.zxing.camera, not served by Maven Central):
// whether the torch is on, off, or switched by the ambient light.
package com.king.zxing.camera;

public enum FrontLightMode {
    ON,
    AUTO,
    OFF
}
