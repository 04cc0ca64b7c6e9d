/*
 * Carries one clue's details and offers a pair type for two such results. ClueEntity holds a clue
 * id, an int status and a deprecated replacement flag. ZipClueDetailResp bundles a "view"
 * ClueDetailResp and a "replace" ClueDetailResp that are fixed at construction. The constructor
 * does not check its arguments, so either half of the pair can be null.
 */
package com.tortelix.order.service.data.api.response.carpool.common;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.io.Serializable;

public final class ClueDetailResp extends BaseEntity {
    private ClueEntity data;

    public ClueEntity getData() {
        return data;
    }

    public void setData(ClueEntity data) {
        this.data = data;
    }

    public static final class ClueEntity implements Serializable {
        private String clueId;
        /**
         * Still readable and writable through its deprecated accessors, and false when unset.
         */
        @Deprecated
        private boolean hasReplacement;
        private int clueStatus;

        public String getClueId() {
            return clueId;
        }

        public void setClueId(String clueId) {
            this.clueId = clueId;
        }

        @Deprecated
        public boolean isHasReplacement() {
            return hasReplacement;
        }

        @Deprecated
        public void setHasReplacement(boolean hasReplacement) {
            this.hasReplacement = hasReplacement;
        }

        public int getClueStatus() {
            return clueStatus;
        }

        public void setClueStatus(int clueStatus) {
            this.clueStatus = clueStatus;
        }
    }

    public static final class ZipClueDetailResp extends BaseEntity {
        /**
         * Both references are final and set only in the constructor, and there are no setters, so
         * a pair cannot be changed after it is created.
         */
        private final ClueDetailResp viewClueDetailResp, replaceClueDetailResp;

        public ZipClueDetailResp(ClueDetailResp viewClueDetailResp, ClueDetailResp replaceClueDetailResp) {
            this.viewClueDetailResp = viewClueDetailResp;
            this.replaceClueDetailResp = replaceClueDetailResp;
        }

        public ClueDetailResp getReplaceClueDetailResp() {
            return replaceClueDetailResp;
        }

        public ClueDetailResp getViewClueDetailResp() {
            return viewClueDetailResp;
        }
    }


}
