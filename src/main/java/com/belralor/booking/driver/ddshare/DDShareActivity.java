/*
 * Subclasses the Umeng social SDK's DingCallBack without adding any members.
 */
package com.belralor.booking.driver.ddshare;

import com.umeng.socialize.media.DingCallBack;

public class DDShareActivity extends DingCallBack {
}
