/*
 * Carries a response's list of candidate ride lines, together with highway fee settings and
 * optional floating window content. Apart from the accessors, it offers two derived checks:
 * whether the highway fee must be asked for, and whether any lines exist.
 */
package com.belralor.booking.passenger.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.home.entity.ContentEntity;

import java.util.List;

public class CandidateLinesEntity extends BaseEntity {

    private List<CandidateLineInfoEntity> candidate_lines;

    private int highwayFeeGrayscale;
    /**
     * Read by isAskHighwayFee; any nonzero value, negatives included, means the fee is not asked
     * for.
     */
    private int pay_highway_fee;
    private int payHighwayFeeType;

    private ContentEntity content_window;//浮窗内容

    public List<CandidateLineInfoEntity> getCandidate_lines() {
        return candidate_lines;
    }

    public void setCandidate_lines(List<CandidateLineInfoEntity> candidate_lines) {
        this.candidate_lines = candidate_lines;
    }

    public ContentEntity getContent_window() {
        return content_window;
    }

    public void setContent_window(ContentEntity content_window) {
        this.content_window = content_window;
    }

    public int getHighwayFeeGrayscale() {
        return highwayFeeGrayscale;
    }

    public void setHighwayFeeGrayscale(int highwayFeeGrayscale) {
        this.highwayFeeGrayscale = highwayFeeGrayscale;
    }

    public int getPayHighwayFeeType() {
        return payHighwayFeeType;
    }

    public void setPayHighwayFeeType(int payHighwayFeeType) {
        this.payHighwayFeeType = payHighwayFeeType;
    }

    public int getPay_highway_fee() {
        return pay_highway_fee;
    }

    public void setPay_highway_fee(int pay_highway_fee) {
        this.pay_highway_fee = pay_highway_fee;
    }

    // pay_highway_fee 为 0 时询问高速费
    public boolean isAskHighwayFee() {
        return pay_highway_fee == 0;
    }

    /**
     * True only when ListUtils.sizeOrZero gives a positive count for candidate_lines; check it
     * before indexing the list.
     */
    public boolean hasDataLines() {
        return ListUtils.sizeOrZero(candidate_lines) > 0;
    }

}
