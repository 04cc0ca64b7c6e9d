/*
 * Maps one recording file row for ORMLite: every field carries @DatabaseField, so each field
 * becomes a table column. The id is generated by the database on insert, so a new object's id
 * stays 0 until it is created through a DAO. The three long time values place one file within a
 * longer recording, and sequence gives the order of files that share a businessId.
 */
package com.belralor.booking.entity;

import com.j256.ormlite.field.DatabaseField;

public class OrderRecordFileEntity {
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String fileUrl;
    @DatabaseField
    public String cid;
    @DatabaseField
    public String filePath;
    @DatabaseField
    public long startTime;//开始录音时间
    /**
     * ORMLite names a column after its field by default, so renaming endTme would change the
     * column name and stop existing rows from loading into this field.
     */
    @DatabaseField
    public long endTme; //结束录音时间
    @DatabaseField
    public long beginTime;//录音开始相对于录音起始时间的间隔 单位 毫秒
    @DatabaseField
    public String businessType;//行程类型 3.0为pala 4.0为安全出行
    @DatabaseField
    public String businessId;//行程id
    @DatabaseField
    public int sequence; //录音顺序

    public long getBeginTime() {
        return beginTime;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getCid() {
        return cid;
    }

    public long getEndTme() {
        return endTme;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getId() {
        return id;
    }

    public int getSequence() {
        return sequence;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setEndTme(long endTme) {
        this.endTme = endTme;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
