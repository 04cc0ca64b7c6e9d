/*
 * Groups a title with a list of items, each item holding bubble text, content, an icon URL and an
 * integer status. The outer class inherits the shared BaseEntity fields, while the nested item
 * class is a plain holder that extends nothing.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.List;

public class QuickTransferDetail extends BaseEntity {

    public String title;
    /**
     * Never initialised here, so it stays null until a setter or direct assignment fills it, and
     * getItems then returns null as well.
     */
    public List<QucikTransferItemEntity> items;

    public List<QucikTransferItemEntity> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public void setItems(List<QucikTransferItemEntity> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * Declared static, so items can be created on their own without an enclosing
     * QuickTransferDetail instance.
     */
    public static class QucikTransferItemEntity {

        public String bubble_text;
        public String content;
        public String icon_url;
        /**
         * A primitive int, so an item whose status is never set reads as 0 rather than null.
         */
        public int status;

        public String getBubble_text() {
            return bubble_text;
        }

        public String getContent() {
            return content;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public int getStatus() {
            return status;
        }

        public void setBubble_text(String bubble_text) {
            this.bubble_text = bubble_text;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
