/*
 * Tracks progress on a set of tasks, along with text, a discount amount and a link; the string
 * getters replace null with an empty string.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class TaskProcessEntity implements Serializable {

    // 完成的任务数
    public int completeNum;

    // 内容
    public String content;

    // 任务总数
    public int questNum;

    // 京东白条优惠
    public String discountedAmount;

    // 京东白条链接
    public String jdBaitiaoDetailUrl;

    /**
     * Returned as stored. No check ties completeNum to questNum, so a caller showing "3 of 5" must
     * handle questNum being 0 itself.
     */
    public int getCompleteNum() {
        return completeNum;
    }

    public String getContent() {
        // Direct reads of the public field can still see null; only this getter substitutes "", as
        // do the other two string getters.
        return content == null ? "" : content;
    }

    public String getDiscountedAmount() {
        return discountedAmount == null ? "" : discountedAmount;
    }

    public String getJdBaitiaoDetailUrl() {
        return jdBaitiaoDetailUrl == null ? "" : jdBaitiaoDetailUrl;
    }

    public int getQuestNum() {
        return questNum;
    }

    public void setCompleteNum(int completeNum) {
        this.completeNum = completeNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDiscountedAmount(String discountedAmount) {
        this.discountedAmount = discountedAmount;
    }

    public void setJdBaitiaoDetailUrl(String jdBaitiaoDetailUrl) {
        this.jdBaitiaoDetailUrl = jdBaitiaoDetailUrl;
    }

    public void setQuestNum(int questNum) {
        this.questNum = questNum;
    }
}
