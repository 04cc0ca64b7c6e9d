/*
 * Holds an ad's display content: texts, link, deep-link and image URLs, icon, app versions, SDK
 * type, media type, size, and int codes for key, source and operation type. Every String getter
 * substitutes "" for null, while int getters return the raw value, which is 0 when unset.
 * AdEntityVO relies on this for its null-free text getters, equality and hash.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class AdInformation {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The int fields have no unset marker, so a value never assigned reads as 0, the same as an
     * explicit 0.
     */
    public int adKey;
    public String adLinkUrl;
    public int adOperationType;
    public int adSource;
    /**
     * adUrl and imageUrl are among the six fields AdEntityVO compares in equals and hashCode,
     * together with title, description and descriptionv2. Changing these getters changes when two
     * ads are treated as the same.
     */
    public String adUrl;
    public String appVersions;
    public String content;
    public String deepLinkUrl;
    public String description;
    public String descriptionv2;
    /**
     * height and width are raw ints; nothing here checks that they are positive or derives one
     * from the other.
     */
    public int height;
    public String icon;
    public String imageUrl;
    public String imageUrl2;
    public int mediaType;
    public String sdkType;
    public String title;
    public int width;

    public int getAdKey() {
        return this.adKey;
    }

    /**
     * Every String getter follows this pattern: a null field reads as "", so callers cannot tell
     * an unset value from an explicit empty string.
     */
    public String getAdLinkUrl() {
        return this.adLinkUrl == null ? "" : this.adLinkUrl;
    }

    public int getAdOperationType() {
        return this.adOperationType;
    }

    public int getAdSource() {
        return this.adSource;
    }

    public String getAdUrl() {
        return this.adUrl == null ? "" : this.adUrl;
    }

    public String getAppVersions() {
        return this.appVersions == null ? "" : this.appVersions;
    }

    public String getContent() {
        return this.content == null ? "" : this.content;
    }

    public String getDeepLinkUrl() {
        return this.deepLinkUrl == null ? "" : this.deepLinkUrl;
    }

    public String getDescription() {
        return this.description == null ? "" : this.description;
    }

    public String getDescriptionv2() {
        return this.descriptionv2 == null ? "" : this.descriptionv2;
    }

    public int getHeight() {
        return this.height;
    }

    public String getIcon() {
        return this.icon == null ? "" : this.icon;
    }

    public String getImageUrl() {
        return this.imageUrl == null ? "" : this.imageUrl;
    }

    public String getImageUrl2() {
        return this.imageUrl2 == null ? "" : this.imageUrl2;
    }

    public int getMediaType() {
        return this.mediaType;
    }

    public String getSdkType() {
        return this.sdkType == null ? "" : this.sdkType;
    }

    public String getTitle() {
        return this.title == null ? "" : this.title;
    }

    public int getWidth() {
        return this.width;
    }

    public void setAdKey(int adKey) {
        this.adKey = adKey;
    }

    public void setAdLinkUrl(String adLinkUrl) {
        this.adLinkUrl = adLinkUrl;
    }

    public void setAdOperationType(int adOperationType) {
        this.adOperationType = adOperationType;
    }

    public void setAdSource(int adSource) {
        this.adSource = adSource;
    }

    /**
     * Setters store the argument as given, null included; the "" default applies only on read.
     */
    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public void setAppVersions(String appVersions) {
        this.appVersions = appVersions;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeepLinkUrl(String deepLinkUrl) {
        this.deepLinkUrl = deepLinkUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionv2(String descriptionv2) {
        this.descriptionv2 = descriptionv2;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageUrl2(String imageUrl2) {
        this.imageUrl2 = imageUrl2;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
