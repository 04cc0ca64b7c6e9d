package com.belralor.booking.tab.model;

/**
 * One cell of the "my data" strip on the profile tab: its text, its icon and a tag naming what a
 * click opens.
 */
public class PersonalInformationEntity {

    private CharSequence title;
    /**
     * Drawable resource of the cell's icon.
     */
    private int subTitle;
    private String tag;

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public int getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(int subTitle) {
        this.subTitle = subTitle;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
