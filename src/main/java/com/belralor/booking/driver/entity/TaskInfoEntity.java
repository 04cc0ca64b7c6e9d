/*
 * Models a response describing a reward activity, where the outer BaseEntity wraps a DataBean. The
 * DataBean holds the activity's id, name, status, jump link, end timestamp and display texts, plus
 * a list of reward ladder steps. Callers reach the steps through getData().getRewardLadderList(),
 * so each level may be null and needs checking. Numeric fields use boxed types, so a missing value
 * stays null rather than defaulting to zero.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class TaskInfoEntity extends BaseEntity {
    /**
     * Null until setData assigns it, and getData returns it as is, so callers must handle null.
     */
    public DataBean data;
    public static ChangeQuickRedirect changeQuickRedirect;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declared as a static nested class, so instances can be created without an outer
     * TaskInfoEntity.
     */
    public static class DataBean {
        public Integer activityId;
        public String activityName;
        public Integer activityStatus;
        public String jumpUrl;
        /**
         * This is a boxed Long, and unboxing a null value into a long throws NullPointerException,
         * so check it before any arithmetic.
         */
        public Long endTimeStamp;
        public String gotAwardDesc;
        public String unOpenButtonText;
        /**
         * Kept as a String rather than a number, and nothing in this class parses it.
         */
        public String openedPeopleCnt;
        /**
         * Steps are kept in the order they were set. The setter stores the list reference and the
         * getter returns it directly, so changes made through either are visible to every holder.
         */
        public List<RewardLadderListBean> rewardLadderList;
        public static ChangeQuickRedirect changeQuickRedirect;


        public Integer getActivityId() {
            return activityId;
        }

        public void setActivityId(Integer activityId) {
            this.activityId = activityId;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public Integer getActivityStatus() {
            return activityStatus;
        }

        public void setActivityStatus(Integer activityStatus) {
            this.activityStatus = activityStatus;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public Long getEndTimeStamp() {
            return endTimeStamp;
        }

        public void setEndTimeStamp(Long endTimeStamp) {
            this.endTimeStamp = endTimeStamp;
        }

        public String getGotAwardDesc() {
            return gotAwardDesc;
        }

        public void setGotAwardDesc(String gotAwardDesc) {
            this.gotAwardDesc = gotAwardDesc;
        }

        public String getUnOpenButtonText() {
            return unOpenButtonText;
        }

        public void setUnOpenButtonText(String unOpenButtonText) {
            this.unOpenButtonText = unOpenButtonText;
        }

        public String getOpenedPeopleCnt() {
            return openedPeopleCnt;
        }

        public void setOpenedPeopleCnt(String openedPeopleCnt) {
            this.openedPeopleCnt = openedPeopleCnt;
        }

        public List<RewardLadderListBean> getRewardLadderList() {
            return rewardLadderList;
        }

        public void setRewardLadderList(List<RewardLadderListBean> rewardLadderList) {
            this.rewardLadderList = rewardLadderList;
        }

        /**
         * One step of the reward ladder, made of an award description, a money amount held as
         * text, an order count and a Boolean state.
         */
        public static class RewardLadderListBean {
            public String awardTypeDesc;
            public String money;
            public Integer orderCnt;
            /**
             * This is a boxed Boolean with three possible values: true, false or null. Unboxing
             * null in an if condition throws NullPointerException.
             */
            public Boolean state;
            public static ChangeQuickRedirect changeQuickRedirect;

            public String getAwardTypeDesc() {
                return awardTypeDesc;
            }

            public void setAwardTypeDesc(String awardTypeDesc) {
                this.awardTypeDesc = awardTypeDesc;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public Integer getOrderCnt() {
                return orderCnt;
            }

            public void setOrderCnt(Integer orderCnt) {
                this.orderCnt = orderCnt;
            }

            public Boolean getState() {
                return state;
            }

            public void setState(Boolean state) {
                this.state = state;
            }
        }
    }
}
