/*
 * Integer codes for tracking parameter validation results. TrackingError.toString explains the
 * four nonzero codes and adds no text for CODE_NONE or any other value.
 */
package app.track.error;

public class ErrorCodes {
    //无预期异常
    public static final int CODE_NONE = 0x0000;
    //参数不在枚举范围内
    public static final int CODE_NOT_IN_ENUM = 0x2711;
    //参数数值超出允许范围
    public static final int CODE_OUT_OF_RANGE = 0x2712;
    //期望参数是JSON,但参数内容不是JSON
    public static final int CODE_NOT_JSON = 0x2713;
    //参数内容不匹配正则表达式
    public static final int CODE_REGEX_MISMATCH = 0x2714;

    public int type;


}
