/*
 * Response entity holding a list of cars, each with a number, company and feedback state. In each
 * car, isComplaint and setCompalint present the state as a boolean, with 1 meaning true.
 */
package com.belralor.booking.home.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.List;

public class XianComplaintEntity extends BaseEntity {
    private List<CarListBean> carList;

    /**
     * Returns the list reference as stored, which is null if it was never set.
     */
    public List<CarListBean> getCarList() {
        return carList;
    }

    public void setCarList(List<CarListBean> carList) {
        this.carList = carList;
    }

    public static class CarListBean {
        private String carno;
        private String company;//公司
        private int feedbackState;

        /**
         * Only a state of exactly 1 counts as a complaint; any other value, such as 2, reads as
         * false.
         */
        public boolean isComplaint() {
            return feedbackState == 1;
        }

        public String getCarno() {
            return carno;
        }

        /**
         * Stores 1 for true and 0 for false, replacing whatever state value was there before.
         */
        public void setCompalint(boolean b) {
            feedbackState = b ? 1 : 0;
        }

        public void setCarno(String carno) {
            this.carno = carno;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public int getFeedbackState() {
            return feedbackState;
        }

        public void setFeedbackState(int feedbackState) {
            this.feedbackState = feedbackState;
        }
    }
}
