/*
 * Response holding a total and a list of self-service items. Each item is four strings: answer,
 * answer type, picture and title. Every value is a public field that also has a plain getter and
 * setter, so writing the field or calling the setter has the same effect.
 */
package com.tortelix.order.service.data.api.response.carpool.passenger.travel;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.List;

public class SelfServiceResq extends BaseEntity {
    /**
     * The total is kept as a String, so callers must parse it before doing arithmetic. Nothing
     * here ties it to the size of data.
     */
    public String total;
    public List<SelfServiceItemEntity> data;

    public List<SelfServiceItemEntity> getData() {
        return data;
    }

    public String getTotal() {
        return total;
    }

    public void setData(List<SelfServiceItemEntity> data) {
        this.data = data;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * A static nested class, so an item can be created without an enclosing SelfServiceResq.
     */
    public static class SelfServiceItemEntity {
        public String answer;
        public String answerType;
        public String picture;
        public String title;

        public String getAnswer() {
            return answer;
        }

        public String getAnswerType() {
            return answerType;
        }

        public String getPicture() {
            return picture;
        }

        public String getTitle() {
            return title;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setAnswerType(String answerType) {
            this.answerType = answerType;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
