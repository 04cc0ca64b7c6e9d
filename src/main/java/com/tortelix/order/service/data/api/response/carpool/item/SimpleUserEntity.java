/*
 * Holds a user's profile as plain fields, with identity decided by cid alone. equals and hashCode
 * both look only at cid, so two instances with the same cid count as the same user in sets and
 * maps, whatever their other fields hold.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class SimpleUserEntity implements Serializable {

    /**
     * Pinned so that serialized forms stay readable across compatible changes to the class.
     */
    public static final long serialVersionUID = 4654519561372064216L;

    public String bigLogourl;

    public String cid;

    /**
     * The explicit 0 matches the default that any int field gets; setDriver_state can change it.
     */
    public int driver_state = 0;

    public int friend_state;

    public int gender;

    public String logourl;

    public String name;

    public String phone;

    public String signature;

    public String source_cid;

    public String tags;

    public PersonalityEntity personality;

    public UserStatEntity stats;

    public int industry_id;

    public String industry_name;

    @Override
    public boolean equals(final Object aThat) {
        if (this == aThat) {
            return true;
        }
        // Subclasses are accepted too, since instanceof matches them; a null argument returns
        // false before the cast.
        if (aThat == null || !(aThat instanceof SimpleUserEntity)) {
            return false;
        }

        // This object's cid must be non-null here, because cid.equals is called on it. The other
        // object's cid may be null, which simply gives false.
        return cid.equals(((SimpleUserEntity) aThat).cid);
    }

    public String getBigLogourl() {
        return bigLogourl;
    }

    public String getCid() {
        return cid;
    }

    public int getDriver_state() {
        return driver_state;
    }

    public int getFriend_state() {
        return friend_state;
    }

    public int getGender() {
        return gender;
    }

    public int getIndustry_id() {
        return industry_id;
    }

    public String getIndustry_name() {
        return industry_name;
    }

    public String getLogourl() {
        return logourl;
    }

    public String getName() {
        return name;
    }

    public PersonalityEntity getPersonality() {
        return personality;
    }

    public String getPhone() {
        return phone;
    }

    public String getSignature() {
        return signature;
    }

    public String getSource_cid() {
        return source_cid;
    }

    public UserStatEntity getStats() {
        return stats;
    }

    public String getTags() {
        return tags;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 17;
        // Uses only cid, so the hash stays consistent with equals. For cid "a" (hashCode 97) the
        // result is 31 * 17 + 97 = 624, and larger hashes wrap silently on int overflow. Changing
        // cid while the object sits in a HashSet or HashMap leaves it in the wrong bucket.
        result = prime * result + cid.hashCode();
        return result;
    }

    public void setBigLogourl(String bigLogourl) {
        this.bigLogourl = bigLogourl;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setDriver_state(int driver_state) {
        this.driver_state = driver_state;
    }

    public void setFriend_state(int friend_state) {
        this.friend_state = friend_state;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIndustry_id(int industry_id) {
        this.industry_id = industry_id;
    }

    public void setIndustry_name(String industry_name) {
        this.industry_name = industry_name;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPersonality(PersonalityEntity personality) {
        this.personality = personality;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSource_cid(String source_cid) {
        this.source_cid = source_cid;
    }

    public void setStats(UserStatEntity stats) {
        this.stats = stats;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
