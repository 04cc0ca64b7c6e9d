package com.tencent.map.lssupport.constant;

/**
 * Stand-in for the Tencent same-screen (lssupport) SDK enum of this name, which Maven Central does not serve.
 * Error codes of the same-screen service, each with its message.
 */
public enum ErrorCode {
    OK(0, "成功"),
    NETWORK_TIMEOUT(1001, "网络超时"),
    REQUEST_BAD(1002, "请求失败"),
    REQUEST_PARAMS_KEY_BAD(1003, "请求参数错误"),
    REQUEST_PARAMS_VALUE_BAD(1004, "请求参数值错误"),
    REQUEST_ORDER_STATUS_BAD(1005, "订单状态错误"),
    RESPONSE_DATA_DECODE_BAD(1006, "返回数据解析错误"),
    SDK_EXCEPTION(1007, "SDK异常");

    private final int code;
    private final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
