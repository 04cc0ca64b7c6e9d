// Stand-in for NetEase NIM as bundled in Qiyu customer service (com.qiyukf.nimlib, not on Maven Central):
// a message's direction.
package com.qiyukf.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out, In
}
