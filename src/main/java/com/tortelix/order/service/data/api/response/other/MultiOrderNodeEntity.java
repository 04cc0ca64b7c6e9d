/*
 * One node of a multi-order task, used as an element of TaskRuleInfoBean.taskNodeInfos. It holds
 * status and type ints, a node threshold, a reward expire time and a face value. All values are
 * primitives, so unset ones read as 0.
 */
package com.tortelix.order.service.data.api.response.other;

public class MultiOrderNodeEntity {
    public int finishStatus;
    /**
     * Stored as a long, so values beyond the int range fit. This class does not say what unit the
     * time is in.
     */
    public long rewardExpireTime;
    public long rightGroupFaceValueFen;
    public int rewardStatus;
    public int nodeThreshold;
    public int rightType;

    public int getFinishStatus() {
        return finishStatus;
    }

    public int getNodeThreshold() {
        return nodeThreshold;
    }

    public long getRewardExpireTime() {
        return rewardExpireTime;
    }

    public int getRewardStatus() {
        return rewardStatus;
    }

    /**
     * getRightGroupFaceValue and setRightGroupFaceValue read and write rightGroupFaceValueFen.
     * Because the accessor names drop the field's suffix, property-based lookups see
     * rightGroupFaceValue while field-based ones see rightGroupFaceValueFen.
     */
    public long getRightGroupFaceValue() {
        return rightGroupFaceValueFen;
    }

    public int getRightType() {
        return rightType;
    }

    public void setFinishStatus(int finishStatus) {
        this.finishStatus = finishStatus;
    }

    public void setNodeThreshold(int nodeThreshold) {
        this.nodeThreshold = nodeThreshold;
    }

    public void setRewardExpireTime(long rewardExpireTime) {
        this.rewardExpireTime = rewardExpireTime;
    }

    public void setRewardStatus(int rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    public void setRightGroupFaceValue(long rightGroupFaceValueFen) {
        this.rightGroupFaceValueFen = rightGroupFaceValueFen;
    }

    public void setRightType(int rightType) {
        this.rightType = rightType;
    }
}
