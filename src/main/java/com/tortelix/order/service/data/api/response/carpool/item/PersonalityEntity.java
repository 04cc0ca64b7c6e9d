/*
 * Holds a user's personal profile: a nested voice message, an integer marriage status, and strings
 * for profession, age section, company logo and name, style, hometown and area. Accessors only
 * read or assign fields without checks, so unset strings and voice_msg stay null and
 * married_status stays 0.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

/**
 * 个人信息
 */
public class PersonalityEntity implements Serializable {


    /**
     * Fixed serialization id; keep it unchanged so saved instances stay readable.
     */
    public static final long serialVersionUID = 914519538671985929L;
    /**
     * Java serialization of this object fails with NotSerializableException unless a non-null
     * voice message is itself serializable.
     */
    public VoiceMsgEntity voice_msg;
    public int married_status;
    public String profession;
    public String ageSection;
    public String company_logo;
    /**
     * Held as one string, not a list, so any splitting is left to callers.
     */
    public String stylishes;
    public String company_name;
    public String homeTown;
    public String appearArea;

    public String getAgeSection() {
        return ageSection;
    }

    public String getAppearArea() {
        return appearArea;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getHomeTown() {
        return homeTown;
    }

    public int getMarried_status() {
        return married_status;
    }

    public String getProfession() {
        return profession;
    }

    public String getStylishes() {
        return stylishes;
    }

    public VoiceMsgEntity getVoice_msg() {
        return voice_msg;
    }

    public void setAgeSection(String ageSection) {
        this.ageSection = ageSection;
    }

    public void setAppearArea(String appearArea) {
        this.appearArea = appearArea;
    }

    public void setCompany_logo(String company_logo) {
        this.company_logo = company_logo;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setHomeTown(String homeTown) {
        this.homeTown = homeTown;
    }

    public void setMarried_status(int married_status) {
        this.married_status = married_status;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setStylishes(String stylishes) {
        this.stylishes = stylishes;
    }

    public void setVoice_msg(VoiceMsgEntity voice_msg) {
        this.voice_msg = voice_msg;
    }
}
