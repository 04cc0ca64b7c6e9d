package com.belralor.booking.tab.model;

import com.belralor.booking.entity.AdNewEntity;

import java.util.List;

/**
 * The bottom tabs of the tab home screen, either built in or read from the server config (a JSON
 * list of TabItem), and the optional ad item between them.
 */
public class TabConfig {

    private List<TabItem> tabs;
    /**
     * True when the tabs come from the server config, whose icons are image URLs.
     */
    private boolean config;
    private AdConfig adConfig;

    public List<TabItem> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabItem> tabs) {
        this.tabs = tabs;
    }

    public boolean isConfig() {
        return config;
    }

    public void setConfig(boolean config) {
        this.config = config;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public static class TabItem {
        private String tabId;
        private String title;
        /**
         * ARouter path of the tab's fragment.
         */
        private String routePath;
        /**
         * Position in the tab bar, from 0.
         */
        private int index;
        /**
         * Icon URLs of a server-configured tab.
         */
        private String normalImage;
        private String selectedImage;
        /**
         * Drawable resources of a built-in tab.
         */
        private int localNormalImage;
        private int localSelectedImage;
        private boolean showRedDot;

        public String getTabId() {
            return tabId;
        }

        public void setTabId(String tabId) {
            this.tabId = tabId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRoutePath() {
            return routePath;
        }

        public void setRoutePath(String routePath) {
            this.routePath = routePath;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getNormalImage() {
            return normalImage;
        }

        public String getSelectedImage() {
            return selectedImage;
        }

        public int getLocalNormalImage() {
            return localNormalImage;
        }

        public void setLocalNormalImage(int localNormalImage) {
            this.localNormalImage = localNormalImage;
        }

        public int getLocalSelectedImage() {
            return localSelectedImage;
        }

        public void setLocalSelectedImage(int localSelectedImage) {
            this.localSelectedImage = localSelectedImage;
        }

        public boolean isShowRedDot() {
            return showRedDot;
        }

        public void setShowRedDot(boolean showRedDot) {
            this.showRedDot = showRedDot;
        }
    }

    /**
     * The ad item of the tab bar, shown at position when enabled.
     */
    public static class AdConfig {
        private boolean enabled;
        private String adId;
        private int position;
        private AdNewEntity adNewEntity;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public AdNewEntity getAdNewEntity() {
            return adNewEntity;
        }

        public void setAdNewEntity(AdNewEntity adNewEntity) {
            this.adNewEntity = adNewEntity;
        }
    }
}
