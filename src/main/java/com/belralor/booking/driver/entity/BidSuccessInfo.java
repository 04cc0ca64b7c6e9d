/*
 * Describes a successful bid, either on a single ride or on a pack of rides, together with an
 * image URL for a tips dialog. The constructor used decides which kind it is. The two-argument
 * constructor fills only the ride id and the image URL. The four-argument constructor fills the
 * pack id, the pack's ride ids, the image URL and the seat-overflow flag. The getters hide
 * whichever fields were left unset by returning an empty string for a null string and an empty
 * list for a null list. getPackRideIds alone first goes through Robust's PatchProxy, so a loaded
 * patch can replace its result.
 */
package com.belralor.booking.driver.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BidSuccessInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String bidSuccessRideId;
    public String internshipTipsDialogImgUrl;
    public String packId;
    public List<String> packRideIds;
    public boolean packPersonNumOverSeatNumRemind; //车上总人数超过座位数

    /**
     * Single-ride form. packId and packRideIds stay null, so getPackId returns an empty string and
     * getPackRideIds returns an empty list, while packPersonNumOverSeatNumRemind stays false.
     */
    public BidSuccessInfo(String bidSuccessRideId, String internshipTipsDialogImgUrl) {
        this.bidSuccessRideId = bidSuccessRideId;
        this.internshipTipsDialogImgUrl = internshipTipsDialogImgUrl;
    }

    /**
     * Reads the field into a local once and returns an empty string in place of null. A caller can
     * therefore compare or display the value without a null check.
     */
    public String getBidSuccessRideId() {
        String bidSuccessRideId = this.bidSuccessRideId;
        if (bidSuccessRideId == null) {
            return "";
        }
        return bidSuccessRideId;
    }

    public String getInternshipTipsDialogImgUrl() {
        String internshipTipsDialogImgUrl = this.internshipTipsDialogImgUrl;
        if (internshipTipsDialogImgUrl == null) {
            return "";
        }
        return internshipTipsDialogImgUrl;
    }

    public String getPackId() {
        String packId = this.packId;
        if (packId == null) {
            return "";
        }
        return packId;
    }

    /**
     * If a Robust patch is loaded and reports that it handles this method, the patch's list is
     * returned and the code below is skipped.
     */
    public List<String> getPackRideIds() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6682, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // When no list is stored, a fresh ArrayList is created on each call and is not kept.
        // Adding to it does not change this object, and two calls return different empty lists.
        List<String> packRideIds = this.packRideIds;
        return packRideIds == null ? new ArrayList<>() : packRideIds;
    }

    /**
     * Returns the raw flag with no fallback. It is false unless the pack constructor or the setter
     * set it.
     */
    public boolean isPackPersonNumOverSeatNumRemind() {
        return this.packPersonNumOverSeatNumRemind;
    }

    public void setBidSuccessRideId(String bidSuccessRideId) {
        this.bidSuccessRideId = bidSuccessRideId;
    }

    public void setInternshipTipsDialogImgUrl(String internshipTipsDialogImgUrl) {
        this.internshipTipsDialogImgUrl = internshipTipsDialogImgUrl;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public void setPackPersonNumOverSeatNumRemind(boolean packPersonNumOverSeatNumRemind) {
        this.packPersonNumOverSeatNumRemind = packPersonNumOverSeatNumRemind;
    }

    public void setPackRideIds(List<String> packRideIds) {
        this.packRideIds = packRideIds;
    }

    /**
     * Pack form. bidSuccessRideId stays null, so getBidSuccessRideId returns an empty string. The
     * list is stored by reference, so later changes the caller makes to that list show through
     * getPackRideIds.
     */
    public BidSuccessInfo(String packId, List<String> packRideIds, String internshipTipsDialogImgUrl, boolean packPersonNumOverSeatNumRemind) {
        this.packId = packId;
        this.packRideIds = packRideIds;
        this.internshipTipsDialogImgUrl = internshipTipsDialogImgUrl;
        this.packPersonNumOverSeatNumRemind = packPersonNumOverSeatNumRemind;
    }
}
