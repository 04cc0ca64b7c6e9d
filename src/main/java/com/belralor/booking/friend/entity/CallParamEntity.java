package com.belralor.booking.friend.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * 通话参数实体类。
 */
public class CallParamEntity extends BaseEntity {
    /**
     * 用户身份签名。
     */
    private String userSig;

    /**
     * 会话ID。
     */
    private String sessionId;
    
    /**
     * 房间ID。
     */
    private String roomId;

    /**
     * 版本。
     */
    private int version;

    /**
     * privateMapKey。
     */
    private String privateMapKey;

    /**
     * 获取用户身份签名。
     *
     * @return 用户身份签名
     */
    public String getUserSig() {
        // These accessors do no checks. An unset string field returns null and an unset version
        // returns 0.
        return userSig;
    }

    /**
     * 获取会话ID。
     *
     * @return 会话ID
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * 获取房间ID。
     *
     * @return 房间ID
     */
    public String getRoomId() {
        return roomId;
    }

    /**
     * 获取版本。
     *
     * @return 版本号
     */
    public int getVersion() {
        return version;
    }

    /**
     * 获取 privateMapKey。
     *
     * @return privateMapKey
     */
    public String getPrivateMapKey() {
        return privateMapKey;
    }

    /**
     * 设置用户身份签名。
     *
     * @param userSig 用户身份签名
     */
    public void setUserSig(String userSig) {
        // Setters store values as given. Null and empty strings are not rejected.
        this.userSig = userSig;
    }

    /**
     * 设置会话ID。
     *
     * @param sessionId 会话ID
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 设置房间ID。
     *
     * @param roomId 房间ID
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * 设置版本。
     *
     * @param version 版本号
     */
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * 设置 privateMapKey。
     *
     * @param privateMapKey privateMapKey
     */
    public void setPrivateMapKey(String privateMapKey) {
        this.privateMapKey = privateMapKey;
    }
}
