// Stand-in for NetEase Qiyu's com.qiyukf.unicorn.api.YSFUserInfo (not on Maven Central): the user
// handed to the customer service (id, JSON data array, optional auth token).
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
    public String authToken;
}
