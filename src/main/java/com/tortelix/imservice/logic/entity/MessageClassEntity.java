/*
 * Maps one row of the message_class table, keeping a message category's push class, icons, last
 * message and content, update time and unread state for a cid. Its getters and setters only read
 * and write those stored columns. The class is also Serializable with a fixed serialVersionUID, so
 * instances can be passed along as Java objects.
 */
package com.tortelix.imservice.logic.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Does not override equals or hashCode, so two instances loaded for the same row are different
 * objects to any collection.
 */
@DatabaseTable(tableName = "message_class")
public class MessageClassEntity implements Serializable {

    /**
     * Kept fixed so that serialized instances remain readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 4262375110192107710L;

    /**
     * ORMLite assigns this id on create. Every column name is given explicitly and matches its
     * field, so renaming a field here does not rename its column.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;
    @DatabaseField(columnName = "cid")
    private String cid;
    /**
     * The unreadCount and unread columns are stored separately, and each setter changes only its
     * own, so callers have to keep the two in step.
     */
    @DatabaseField(columnName = "unreadCount")
    private int unreadCount;
    @DatabaseField(columnName = "unread")
    private boolean unread;
    @DatabaseField(columnName = "iconUrl")
    private String iconUrl;
    @DatabaseField(columnName = "pushClass")
    private String pushClass;
    @DatabaseField(columnName = "pushClassName")
    private String pushClassName;
    @DatabaseField(columnName = "subcategoryIconUrl")
    private String subcategoryIconUrl;
    @DatabaseField(columnName = "lastMessage")
    private String lastMessage;
    @DatabaseField(columnName = "lastContent")
    private String lastContent;
    /**
     * Stored as a String column rather than a date type.
     */
    @DatabaseField(columnName = "updateTime")
    private String updateTime;

    public String getCid() {
        return this.cid;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public int getId() {
        return this.id;
    }

    public String getLastContent() {
        return this.lastContent;
    }

    public String getLastMessage() {
        return this.lastMessage;
    }

    public String getPushClass() {
        return this.pushClass;
    }

    public String getPushClassName() {
        return this.pushClassName;
    }

    public String getSubcategoryIconUrl() {
        return this.subcategoryIconUrl;
    }

    public int getUnreadCount() {
        return this.unreadCount;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public boolean isUnread() {
        return this.unread;
    }

    public void setCid(final String cid) {
        this.cid = cid;
    }

    public void setIconUrl(final String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setLastContent(final String lastContent) {
        this.lastContent = lastContent;
    }

    public void setLastMessage(final String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setPushClass(final String pushClass) {
        this.pushClass = pushClass;
    }

    public void setPushClassName(final String pushClassName) {
        this.pushClassName = pushClassName;
    }

    public void setSubcategoryIconUrl(final String subcategoryIconUrl) {
        this.subcategoryIconUrl = subcategoryIconUrl;
    }

    public void setUnread(final boolean unread) {
        this.unread = unread;
    }

    public void setUnreadCount(final int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setUpdateTime(final String updateTime) {
        this.updateTime = updateTime;
    }

}
