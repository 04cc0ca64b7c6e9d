// Stand-in for NetEase NIM as bundled in Qiyu customer service (com.qiyukf.nimlib, not on Maven Central):
// a session's kind; Ysf is the customer-service session.
package com.qiyukf.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None, P2P, Team, Ysf
}
