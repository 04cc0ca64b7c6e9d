// Stand-in for Aliyun number authentication (com.mobile.auth.gatewayauth, not on Maven Central):
// the result codes this stand-in reports.
package com.mobile.auth.gatewayauth;

public class ResultCode {
    public static final String CODE_SUCCESS = "600000";
    public static final String CODE_START_AUTHPAGE_SUCCESS = "600001";
    public static final String CODE_ERROR_NO_SIM_FAIL = "600007";
    public static final String MSG_ERROR_NO_SIM_FAIL = "未检测到sim卡";
    public static final String CODE_ERROR_ENV_CHECK_SUCCESS = "600024";
}
