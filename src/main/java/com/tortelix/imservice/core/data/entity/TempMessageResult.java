package com.tortelix.imservice.core.data.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Answer of the HTTP fallback for IM messages ("IM/temp", invites): the server's sync key and time of
 * the stored message, the IM protocol version, and the text to send on as a chat message.
 */
public class TempMessageResult extends BaseEntity {

    public long sync_key;
    public long timestamp;
    public int im_version;
    public String content;

    public long getSync_key() {
        return sync_key;
    }

    public void setSync_key(long sync_key) {
        this.sync_key = sync_key;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getIm_version() {
        return im_version;
    }

    public void setIm_version(int im_version) {
        this.im_version = im_version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
