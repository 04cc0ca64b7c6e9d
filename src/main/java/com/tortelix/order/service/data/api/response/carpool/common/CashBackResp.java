/*
 * Holds a cashback modal. The modal data carries a price, a ride id and a list of link modules,
 * and each module has button text, a link, main and secondary rich text, and a weight. Both nested
 * classes are inner (non-static) classes, so every instance is tied to an enclosing CashBackResp
 * and needs one to be constructed. There is no logic beyond getters and setters.
 */
package com.tortelix.order.service.data.api.response.carpool.common;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class CashBackResp extends BaseEntity {
    private ModalDataEntity modalData;

    public ModalDataEntity getModalData() {
        return modalData;
    }

    public void setModalData(ModalDataEntity modalData) {
        this.modalData = modalData;
    }

    /**
     * This is an inner class, so code must create it as outerInstance.new ModalDataEntity(), and
     * it keeps a reference to that CashBackResp.
     */
    public class ModalDataEntity implements Serializable {
        /**
         * The list is stored by reference and is null when unset; nothing here orders it.
         */
        private List<LinkModuleListItemEntity> linkModuleList;
        private int price;// 价格
        private String rideId;        // 行程ID

        public List<LinkModuleListItemEntity> getLinkModuleList() {
            return linkModuleList;
        }

        public void setLinkModuleList(List<LinkModuleListItemEntity> linkModuleList) {
            this.linkModuleList = linkModuleList;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getRideId() {
            return rideId;
        }

        public void setRideId(String rideId) {
            this.rideId = rideId;
        }
    }

    
    public class LinkModuleListItemEntity implements Serializable {
        private String buttonText;//跳转文案
        private String link;//跳转链接

        private String richText;//主文案（可包含颜色）

        private String subRichText;//副文案（可包含颜色）
        /**
         * This is a plain int that is 0 when unset; nothing in this class sorts or compares
         * modules by it.
         */
        private int weight;//重要性

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getRichText() {
            return richText;
        }

        public void setRichText(String richText) {
            this.richText = richText;
        }

        public String getSubRichText() {
            return subRichText;
        }

        public void setSubRichText(String subRichText) {
            this.subRichText = subRichText;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }
    }
}
