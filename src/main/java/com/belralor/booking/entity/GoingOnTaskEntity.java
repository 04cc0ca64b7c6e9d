/*
 * Serializable task entity built on BaseEntity: total and finished counts, a description, a jump
 * URL, a list URL and a list of highlight strings.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class GoingOnTaskEntity extends BaseEntity implements Serializable {

	/**
	 * finCnt and totalCnt are independent ints and nothing here keeps finCnt within 0 to totalCnt;
	 * a progress of 3 of 5 is simply finCnt 3 with totalCnt 5.
	 */
	public int totalCnt;
	public int finCnt;
	public String taskDescription;
	public String jumpUrl;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only ArrayList instances; the
     * getter returns the field as is, possibly null.
     */
    public ArrayList<String> highLightTextList;
    public String listUrl;

    public int getFinCnt() {
        return finCnt;
    }

    public ArrayList<String> getHighLightTextList() {
        return highLightTextList;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
    public String getListUrl() {
        return listUrl;
    }

    public String getTaskDescription() {
        return taskDescription;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public void setFinCnt(int finCnt) {
        this.finCnt = finCnt;
    }

    public void setHighLightTextList(ArrayList<String> highLightTextList) {
        this.highLightTextList = highLightTextList;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
    public void setListUrl(String listUrl) {
        this.listUrl = listUrl;
    }

    public void setTaskDescription(String taskDescription) {
        this.taskDescription = taskDescription;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }



}
