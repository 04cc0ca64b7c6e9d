/*
 * Integer result codes that the rule checks return and that ErrorReport switches on when it
 * formats a report; OK, zero, means the value passed.
 */
package track.check.report;

/**
 * Description 错误代码
 *
 */

public class ErrorCode {
    /**
     * 通过
     */
    public static final int OK = 0;
    /**
     * 不在枚举范围内
     */
    public static final int NOT_IN_ENUM = 10001;
    /**
     * 超出范围
     */
    public static final int OUT_OF_RANGE = 10002;
    /**
     * 不是json格式
     */
    public static final int NOT_JSON = 10003;
    /**
     * 正则匹配失败
     */
    public static final int REGEX_MISMATCH = 10004;


    public int code;
}
