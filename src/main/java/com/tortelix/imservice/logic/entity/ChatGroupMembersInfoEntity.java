package com.tortelix.imservice.logic.entity;

import com.j256.ormlite.field.DatabaseField;
import java.io.Serializable;

/**
 * One member of a group chat (ORMLite table, a row per group and cid): name and avatar,
 * role (1 passenger, 2 driver) and where and when the member sets out.
 */
public class ChatGroupMembersInfoEntity implements Serializable {

    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String groupId;
    @DatabaseField
    public String cid;
    @DatabaseField
    public String nickname;
    @DatabaseField
    public String avatar;
    @DatabaseField
    public int role;
    @DatabaseField
    public String startAddr;
    @DatabaseField
    public String startTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(String startAddr) {
        this.startAddr = startAddr;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
