/*
 * Holds one ride review: score, content, creation time, the reviewee's nickname and mpno, an
 * optional reply, a closed flag, and driver, passenger and complaint details. Identity is the id
 * alone. equals and hashCode look only at id, so two instances with the same id compare equal even
 * when every other field differs. The driver and passenger review classes extend it and inherit
 * that identity rule.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class ReviewEntity implements Serializable {

    public long id;
    public int score;
    public String content;
    public long ride_id;
    public String create_time;
    public String reviewee_user_nickname;
    public String reviewee_user_mpno;
    public ReviewBackEntity review_back;
    public int review_closed;
    public SimpleUserEntity driver_info; //司机信息
    public SimpleUserEntity passenger_info; //乘客信息
    public ReviewComplaintEntity compaint_info; //投诉信息

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison means a subclass instance never equals a base or sibling
        // instance. A driver review and a passenger review with the same id are therefore unequal.
        if (getClass() != obj.getClass())
            return false;
        ReviewEntity other = (ReviewEntity) obj;
        if (id != other.id)
            return false;
        return true;
    }

    public ReviewComplaintEntity getCompaint_info() {
        return compaint_info;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public SimpleUserEntity getDriverInfo() {
        return driver_info;
    }

    public long getId() {
        return id;
    }

    public SimpleUserEntity getPassengerInfo() {
        return passenger_info;
    }

    public ReviewBackEntity getReviewBack() {
        return review_back;
    }

    /**
     * Reads the same field as getReviewBack. Both getters and both setters below read or write
     * review_back.
     */
    public ReviewBackEntity getReview_back() {
        return review_back;
    }

    public int getReview_closed() {
        return review_closed;
    }

    public String getReviewee_user_mpno() {
        return reviewee_user_mpno;
    }

    public String getReviewee_user_nickname() {
        return reviewee_user_nickname;
    }

    public long getRide_id() {
        return ride_id;
    }

    public int getScore() {
        return score;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Casts the long id to int, keeping its low 32 bits, so ids that differ only above bit 31
        // share a hash while equals still tells them apart. With id 5 the result is 31 + 5 = 36.
        result = prime * result + (int) id;
        return result;
    }

    public Boolean isOutOfTime() {
        // True only when review_closed equals 1; 0, 2 or any other value returns false, boxed as
        // Boolean.
        return review_closed == 1;
    }

    public void setCompaint_info(ReviewComplaintEntity compaint_info) {
        this.compaint_info = compaint_info;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDriverInfo(SimpleUserEntity driverInfo) {
        this.driver_info = driverInfo;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPassengerInfo(SimpleUserEntity passengerInfo) {
        this.passenger_info = passengerInfo;
    }

    public void setReviewBack(ReviewBackEntity reviewBack) {
        this.review_back = reviewBack;
    }

    public void setReview_back(ReviewBackEntity review_back) {
        this.review_back = review_back;
    }

    public void setReview_closed(int review_closed) {
        this.review_closed = review_closed;
    }

    public void setReviewee_user_mpno(String reviewee_user_mpno) {
        this.reviewee_user_mpno = reviewee_user_mpno;
    }

    public void setReviewee_user_nickname(String reviewee_user_nickname) {
        this.reviewee_user_nickname = reviewee_user_nickname;
    }

    /**
     * Accepts an int, which is widened into the long ride_id field.
     */
    public void setRide_id(int ride_id) {
        this.ride_id = ride_id;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
