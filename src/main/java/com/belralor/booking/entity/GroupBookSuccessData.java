/*
 * Carries one booking number string, set by the constructor and replaceable through the setter.
 */
package com.belralor.booking.entity;

public class GroupBookSuccessData {
    private String bookNum;

    public GroupBookSuccessData(String bookNum){
        this.bookNum = bookNum;
    }

    public String getBookNum() {
        return bookNum;
    }

    public void setBookNum(String bookNum) {
        this.bookNum = bookNum;
    }
}
