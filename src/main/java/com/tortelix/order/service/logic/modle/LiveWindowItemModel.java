/*
 * Serializable holder for the contents of one live window item. It stores a capsule (title, icon,
 * background color), a content title and text, an optional feature section, a prepay flag, an
 * update marker, and extra screen texts with a background color. It only stores values and does no
 * processing. Every field is a primitive, String or Integer, so the object serializes without
 * extra work.
 */
package com.tortelix.order.service.logic.modle;

import java.io.Serializable;

public class LiveWindowItemModel implements Serializable {
    public boolean isShowFeature = false;
    public String capsuleTitle;
    /**
     * Primitive int, so an unset icon reads as 0, whereas the Integer color and picture fields
     * read as null when unset.
     */
    public int capsuleIcon;
    public Integer capsuleBgColor;
    public String contentTitle;
    public String contextText;
    public Integer featureDescPic;
    public String featureTitleText;
    public String featureContentText;
    public Integer featureUnderlineColor;
    public boolean isPrePayStatus = false;
    /**
     * Starts at -1 rather than Java's default 0, so a value that was never set stays
     * distinguishable from 0.
     */
    public int isNeedUpdateContent = -1;
    /**
     * The three extra screen fields have setters but no getters, so they can be read only through
     * the public fields.
     */
    public String extraScreenTitle;
    public String extraScreenContent;
    public Integer extraScreenBgColor;

    public String getCapsuleTitle() {
        return capsuleTitle;
    }

    public void setCapsuleTitle(String capsuleTitle) {
        this.capsuleTitle = capsuleTitle;
    }

    public int getCapsuleIcon() {
        return capsuleIcon;
    }

    public void setCapsuleIcon(int capsuleIcon) {
        this.capsuleIcon = capsuleIcon;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getContextText() {
        return contextText;
    }

    public void setContextText(String contextText) {
        this.contextText = contextText;
    }

    public Integer getFeatureDescPic() {
        return featureDescPic;
    }

    public void setFeatureDescPic(Integer featureDescPic) {
        this.featureDescPic = featureDescPic;
    }

    public String getFeatureTitleText() {
        return featureTitleText;
    }

    public void setFeatureTitleText(String featureTitleText) {
        this.featureTitleText = featureTitleText;
    }

    public Integer getCapsuleBgColor() {
        return capsuleBgColor;
    }

    public void setCapsuleBgColor(Integer capsuleBgColor) {
        this.capsuleBgColor = capsuleBgColor;
    }

    public String getFeatureContentText() {
        return featureContentText;
    }

    public void setFeatureContentText(String featureContentText) {
        this.featureContentText = featureContentText;
    }

    public Integer getFeatureUnderlineColor() {
        return featureUnderlineColor;
    }

    public void setFeatureUnderlineColor(Integer featureUnderlineColor) {
        this.featureUnderlineColor = featureUnderlineColor;
    }

    public boolean isShowFeature() {
        return isShowFeature;
    }

    /**
     * Writes isShowFeature; its default of false keeps the feature section off until this is
     * called with true.
     */
    public void setShowFeature(boolean showFeature) {
        isShowFeature = showFeature;
    }

    public boolean isPrePayStatus() {
        return isPrePayStatus;
    }

    /**
     * Writes isPrePayStatus, which also defaults to false.
     */
    public void setPrePayStatus(boolean prePayStatus) {
        isPrePayStatus = prePayStatus;
    }

    public int getIsNeedUpdateContent() {
        return isNeedUpdateContent;
    }

    public void setIsNeedUpdateContent(int isNeedUpdateContent) {
        this.isNeedUpdateContent = isNeedUpdateContent;
    }

    public void setExtraScreenTitle(String extraScreenTitle) {
        this.extraScreenTitle = extraScreenTitle;
    }

    public void setExtraScreenContent(String extraScreenContent) {
        this.extraScreenContent = extraScreenContent;
    }

    public void setExtraScreenBgColor(Integer extraScreenBgColor) {
        this.extraScreenBgColor = extraScreenBgColor;
    }
}
