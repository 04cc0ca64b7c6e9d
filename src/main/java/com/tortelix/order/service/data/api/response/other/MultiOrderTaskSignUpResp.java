/*
 * Sign-up response extending BaseEntity. Its data is a SignUpEntity with a current time, award,
 * apply and finish flags, and its own error code and message strings. SignUpEntity is a non-static
 * inner class, so an instance needs an enclosing response: resp.new SignUpEntity().
 */
package com.tortelix.order.service.data.api.response.other;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class MultiOrderTaskSignUpResp extends BaseEntity {

    public SignUpEntity data;

    public SignUpEntity getData() {
        return data;
    }

    public void setData(SignUpEntity data) {
        this.data = data;
    }

    /**
     * Inner class holding a reference to its MultiOrderTaskSignUpResp. The primitive fields
     * default to 0 and false when absent.
     */
    public class SignUpEntity{
        public long currentTime;
        /**
         * The boolean fields isAward, isApply and isFinish use the accessors isAward/setAward,
         * isApply/setApply and isFinish/setFinish. Property-based tools therefore see award, apply
         * and finish, while field-based tools see the is-prefixed names.
         */
        public boolean isAward;
        public boolean isApply;
        public boolean isFinish;
        /**
         * Error code and message carried inside data as strings. They are separate from whatever
         * BaseEntity itself declares, so callers must read both places.
         */
        public String errorCode;
        public String errorMsg;

        public long getCurrentTime() {
            return currentTime;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public boolean isAward() {
            return isAward;
        }

        public boolean isApply() {
            return isApply;
        }

        public boolean isFinish() {
            return isFinish;
        }

        public void setApply(boolean apply) {
            isApply = apply;
        }

        public void setAward(boolean award) {
            isAward = award;
        }

        public void setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public void setFinish(boolean finish) {
            isFinish = finish;
        }
    }
}
