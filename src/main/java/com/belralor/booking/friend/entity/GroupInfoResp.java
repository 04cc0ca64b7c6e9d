package com.belralor.booking.friend.entity;

import com.tortelix.imservice.logic.entity.ChatGroupMembersInfoEntity;
import com.tortelix.order.service.data.api.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Group chat info (avatar, name, do-not-disturb setting and members) of one group.
 */
public class GroupInfoResp extends BaseEntity {

    public GroupInfo groupInfo;

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public static class GroupInfo implements Serializable {
        public String groupAvatar;
        public String name;
        public Settings settings;
        public List<ChatGroupMembersInfoEntity> members;

        public String getGroupAvatar() {
            return groupAvatar;
        }

        public String getName() {
            return name;
        }

        public Settings getSettings() {
            return settings;
        }

        public List<ChatGroupMembersInfoEntity> getMembers() {
            return members;
        }
    }

    public static class Settings implements Serializable {
        /**
         * 1: do not disturb, 0: notify.
         */
        public int isDisturb;

        public int getIsDisturb() {
            return isDisturb;
        }
    }
}
