/*
 * Carries the state of a multi-order task on top of BaseEntity. It holds the completed count,
 * current stage, finished and expanded flags, participant count, next target and reward, day count
 * and task id. It also holds the end timestamp and remaining seconds, detail and popup links, card
 * text and a list of node entries. It is a plain holder with public fields and matching accessors
 * and computes nothing itself.
 */
package com.tortelix.order.service.logic.modle;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.other.MultiOrderNodeEntity;

import java.util.List;

public class MultiOrderTaskModel extends BaseEntity {

    /**
     * 完成单数
     */
    public int completeCount;

    /**
     * 当前位置/阶段
     */
    public String viewPosition;

    /**
     * 任务是否完成
     */
    public boolean isFinish ;

    /**
     * 任务是否展开
     */
    public boolean isOpen;

    /**
     * 参与人数
     */
    public String joinCount;

    /**
     * 下一档目标单量
     */
    public String nextNumber;

    /**
     * 下一档奖励金额
     */
    public String nextReward;

    /**
     * 天数
     */
    public String day;

    /**
     * 任务ID
     */
    public String taskId;

    /**
     * 到期时间
     */
    public long taskEndTimeStamp;

    /**
     * 距离到期剩余时间，单位秒
     */
    public long totalSeconds;

    /**
     * 任务详情
     */
    public String detailUrl;

    /**
     * 总应得奖金
     */
    public String totalReward;

    /**
     * 弹窗图片
     */
    public String popUpWindowImgUrl;

    /**
     * 主卡文案
     */
    public String taskContent;

    /**
     * 节点列表
     */
    public List<MultiOrderNodeEntity> node_list;

    /**
     * completeCount is an int, while the next target, participant count, day and reward values are
     * kept as strings. Comparing progress against the next target therefore needs parsing by the
     * caller.
     */
    public int getCompleteCount() {
        return completeCount;
    }

    public void setCompleteCount(int completeCount) {
        this.completeCount = completeCount;
    }

    public String getViewPosition() {
        return viewPosition;
    }

    public void setViewPosition(String viewPosition) {
        this.viewPosition = viewPosition;
    }

    /**
     * isFinish and isOpen default to false; setFinish and setOpen write them although the setter
     * names drop the is prefix.
     */
    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(String joinCount) {
        this.joinCount = joinCount;
    }

    public String getNextNumber() {
        return nextNumber;
    }

    public void setNextNumber(String nextNumber) {
        this.nextNumber = nextNumber;
    }

    public String getNextReward() {
        return nextReward;
    }

    public void setNextReward(String nextReward) {
        this.nextReward = nextReward;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * The end timestamp and totalSeconds are set independently. Nothing here derives one from the
     * other, so whoever fills them must keep them consistent.
     */
    public long getTaskEndTimeStamp() {
        return taskEndTimeStamp;
    }

    public void setTaskEndTimeStamp(long taskEndTimeStamp) {
        this.taskEndTimeStamp = taskEndTimeStamp;
    }

    public long getTotalSeconds() {
        return totalSeconds;
    }

    /**
     * Any long is accepted, including zero or negative values; no check is made here.
     */
    public void setTotalSeconds(long totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getTotalReward() {
        return totalReward;
    }

    public void setTotalReward(String totalReward) {
        this.totalReward = totalReward;
    }

    public String getPopUpWindowImgUrl() {
        return popUpWindowImgUrl;
    }

    public void setPopUpWindowImgUrl(String popUpWindowImgUrl) {
        this.popUpWindowImgUrl = popUpWindowImgUrl;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    /**
     * Returns the stored list or null, with no empty-list default like the one the driver list
     * models have.
     */
    public List<MultiOrderNodeEntity> getNode_list() {
        return node_list;
    }

    public void setNode_list(List<MultiOrderNodeEntity> node_list) {
        this.node_list = node_list;
    }
}
