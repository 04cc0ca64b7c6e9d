/*
 * Base for request bodies. Each field is filled from AppInfo2 and related statics when the object
 * is constructed, so those statics must be set up first, and later changes do not reach an
 * existing request.
 */
package quanotor;

import com.belralor.booking.common.util.JsResultCallback;
import common.JsonBase;

import java.io.Serializable;

import app.context.AppInfo2;

/** @decs: 请求基类
 */
public abstract class BaseRequest extends JsonBase implements Serializable {
    /**
     * 产品标示
     */
    public String deviceType = AppInfo2.product;

    /**
     * 手机平台
     */
    public String osPlatform = "android";

    /**
     * 系统版本
     */
    public String osVersion = AppInfo2.getSystemVersion();

    /**
     * 协议版本
     */
    public String protocalVersion = "1.0.0";

    /**
     * SDK版本
     */
    public String sdkVersion = "3.00.00";

    /**
     * 分辨率
     */
    public String resolution = AppInfo2.screenWidth + "*" + AppInfo2.screenHeight;

    /**
     * 手机网络模式
     */
    public String networkType = JsResultCallback.getNetworkType(AppInfo2.appContext);

    /**
     * 手机包名
     */
    public String identifier = AppInfo2.getPackageName();

    /**
     * App 版本
     */
    public String clientVersion = AppInfo2.getVersionName();

    /**
     * Gives subclasses an empty onEncrypt by default; they may override it.
     */
    @Override
    public void onEncrypt() {}
}
