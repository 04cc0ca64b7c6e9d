/*
 * Maps one contact, a person or a group, to a row of an ORMLite table, and also carries profile
 * figures that are only held in memory. Each field marked @DatabaseField becomes a column, and
 * user_cid is the row's identifier, so saving two contacts with the same user_cid writes to one
 * row. ORMLite ignores the fields without that annotation, so they hold null on any contact it
 * builds from the table. The class declares no constructor, which keeps the implicit no-argument
 * one that ORMLite uses to create each row object.
 */
package com.tortelix.imservice.logic.entity;

import com.j256.ormlite.field.DatabaseField;

public class ContactEntity {
    /**
     * Primary key: ORMLite finds, updates and deletes the row by this value, so set it before
     * saving; changing it later makes an update target a different row.
     */
    @DatabaseField(id = true)
    public String user_cid;

    @DatabaseField
    public String nickname;
    @DatabaseField
    public String logo_url;
    @DatabaseField
    public String car_no;
    @DatabaseField
    public int gender;
    @DatabaseField
    public String phone;
    @DatabaseField
    public int pincheCount;
    @DatabaseField
    public String ownerCid;
    @DatabaseField
    public String charLetter;
    @DatabaseField
    public String company_name;

    /**
     * Starts at 0 for every new contact, so a contact saved without calling setVerifyState stores
     * 0, not null.
     */
    @DatabaseField
    public int verifyState = 0;

    public int getVerifyState() {
        return verifyState;
    }

    public void setVerifyState(int verifyState) {
        this.verifyState = verifyState;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCharLetter() {
        return charLetter;
    }

    public void setCharLetter(String charLetter) {
        this.charLetter = charLetter;
    }

    public String getOwnerCid() {
        return ownerCid;
    }

    public void setOwnerCid(String ownerCid) {
        this.ownerCid = ownerCid;
    }

    public int getPincheCount() {
        return pincheCount;
    }

    public void setPincheCount(int pincheCount) {
        this.pincheCount = pincheCount;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getUser_cid() {
        return user_cid;
    }

    public void setUser_cid(String user_cid) {
        this.user_cid = user_cid;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Group contacts only: 1 when the group is muted, and the members as JSON.
     */
    @DatabaseField
    public int isDisturb;
    @DatabaseField
    public String groupMembers;
    @DatabaseField
    public String remark;

    /**
     * Profile figures from the user's simple info, shown in the chat header; not stored.
     */
    public String ageDesc;
    public String carType_name;
    /**
     * These counts are Integer rather than int, so an unknown figure stays null instead of 0.
     * Check for null before unboxing: assigning a null getNumber_rides() result to an int throws
     * NullPointerException.
     */
    public Integer number_rides;
    public Integer sameTradeNum;
    public Integer assessmentNum;
    public Integer sendFlowerNum;
    public Integer sendHighReviewNum;

    public int getIsDisturb() {
        return isDisturb;
    }

    public void setIsDisturb(int isDisturb) {
        this.isDisturb = isDisturb;
    }

    public String getGroupMembers() {
        return groupMembers;
    }

    public void setGroupMembers(String groupMembers) {
        this.groupMembers = groupMembers;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAgeDesc() {
        return ageDesc;
    }

    public void setAgeDesc(String ageDesc) {
        this.ageDesc = ageDesc;
    }

    public String getCarType_name() {
        return carType_name;
    }

    public void setCarType_name(String carType_name) {
        this.carType_name = carType_name;
    }

    /**
     * Returns the boxed value as set, which is null on any contact loaded from the table.
     */
    public Integer getNumber_rides() {
        return number_rides;
    }

    public void setNumber_rides(Integer number_rides) {
        this.number_rides = number_rides;
    }

    public Integer getSameTradeNum() {
        return sameTradeNum;
    }

    public void setSameTradeNum(Integer sameTradeNum) {
        this.sameTradeNum = sameTradeNum;
    }

    public Integer getAssessmentNum() {
        return assessmentNum;
    }

    public void setAssessmentNum(Integer assessmentNum) {
        this.assessmentNum = assessmentNum;
    }

    public Integer getSendFlowerNum() {
        return sendFlowerNum;
    }

    public void setSendFlowerNum(Integer sendFlowerNum) {
        this.sendFlowerNum = sendFlowerNum;
    }

    public Integer getSendHighReviewNum() {
        return sendHighReviewNum;
    }

    public void setSendHighReviewNum(Integer sendHighReviewNum) {
        this.sendHighReviewNum = sendHighReviewNum;
    }
}
