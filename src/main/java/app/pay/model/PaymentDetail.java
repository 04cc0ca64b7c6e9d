/*
 * Plain mutable record of ten values set together by the constructor, with a getter and setter for
 * each and no validation or derived state. The Integer fields are boxed, so any of them may be
 * null.
 */
package app.pay.model;

import com.meituan.robust.ChangeQuickRedirect;

public class PaymentDetail {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String userId;
    public String userName;
    public Integer sceneType;
    public String cardNo;
    public String bankName;
    public String remark;
    /**
     * retryCount, maxRetry and timeout are independent: nothing keeps retryCount at or below
     * maxRetry.
     */
    public Integer retryCount;
    public Integer maxRetry;
    public Integer timeout;
    public Integer priority;

    /**
     * Arguments are positional and several share a type, so swapping for example cardNo and
     * bankName, or maxRetry and timeout, still compiles and silently stores the wrong values.
     */
    public PaymentDetail(String userId, String userName, Integer sceneType, String cardNo, String bankName, String remark, Integer retryCount, Integer maxRetry, Integer timeout, Integer priority) {
        this.userId = userId;
        this.userName = userName;
        this.sceneType = sceneType;
        this.cardNo = cardNo;
        this.bankName = bankName;
        this.remark = remark;
        this.retryCount = retryCount;
        this.maxRetry = maxRetry;
        this.timeout = timeout;
        this.priority = priority;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * Returns the boxed value as stored; assigning it to an int when it is null throws
     * NullPointerException, and the same holds for the other Integer getters.
     */
    public Integer getSceneType() {
        return sceneType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public String getCardNo() {
        return cardNo;
    }

    public Integer getPriority() {
        return priority;
    }

    public String getUserId() {
        return userId;
    }

    public Integer getMaxRetry() {
        return maxRetry;
    }

    public void setSceneType(Integer sceneType) {
        this.sceneType = sceneType;
    }

    public Integer getRetryCount() {
        return retryCount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public String getRemark() {
        return remark;
    }

    public void setMaxRetry(Integer maxRetry) {
        this.maxRetry = maxRetry;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRetryCount(Integer retryCount) {
        this.retryCount = retryCount;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }
}
