/*
 * Mutable holder for one review tag option: its option id, tag text, a checked flag and an index,
 * exposed through plain getters and setters with no checks between them, and toString prints all
 * four fields.
 */
package com.belralor.booking.taxi.entity;

public class ReviewTagsCommentEntity {
    private String option_id;
    private String tag;
    /**
     * Read through isChecked() and written through setChecked(); nothing here keeps it in step
     * with index or tag.
     */
    private boolean isChecked;
    private int index;

    public int getIndex() {
        return index;
    }

    public String getOption_id() {
        return option_id;
    }

    public String getTag() {
        return tag;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOption_id(String option_id) {
        this.option_id = option_id;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "ReviewTagsCommentEntity{" +
                "option_id='" + option_id + '\'' +
                ", tag='" + tag + '\'' +
                ", isChecked=" + isChecked +
                ", index=" + index +
                '}';
    }
}
