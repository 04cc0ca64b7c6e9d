/*
 * Holds the license ID and the asset names of the license and key files.
 */
package app.facescan.config;

/**
 * 【人脸采集：全局配置信息】
 */
public class FaceLicenseNames {
    public static String LICENSE_APP_ID = "YOUR_LICENSE_ID";
    public static String LICENSE_FILE = "idl-license.face-android";
    public static String KEY_FILE = "idl-key.face-android";
}
