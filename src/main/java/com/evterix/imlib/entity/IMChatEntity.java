package com.evterix.imlib.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.HashMap;
import java.util.Map;
import com.squareup.wire.Wire;
import com.evterix.imlib.impl.impacket.Chat;
import com.evterix.imlib.impl.impacket.ChatWrapper;

/**
 * A chat message: the client-side key that identifies it until the server acks (entityKey),
 * its text or JSON body, its type, extra fields, and the server sync key and time once known.
 */
public class IMChatEntity extends IMBaseEntity {

    private String entityKey;
    private String message;
    private int messageType;
    private Map<String, String> extras;
    private long syncKey;
    private long timeStamp;

    public IMChatEntity() {
    }

    public IMChatEntity(String entityKey, String message, int messageType, Map<String, String> extras) {
        this.entityKey = entityKey;
        this.message = message;
        this.messageType = messageType;
        this.extras = extras != null ? extras : new HashMap<>();
    }

    protected IMChatEntity(Parcel in) {
        entityKey = in.readString();
        message = in.readString();
        messageType = in.readInt();
        extras = new HashMap<>();
        in.readMap(extras, getClass().getClassLoader());
        syncKey = in.readLong();
        timeStamp = in.readLong();
    }

    public String getEntityKey() {
        return entityKey;
    }

    public void setEntityKey(String entityKey) {
        this.entityKey = entityKey;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public long getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(long syncKey) {
        this.syncKey = syncKey;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(entityKey);
        dest.writeString(message);
        dest.writeInt(messageType);
        dest.writeMap(extras);
        dest.writeLong(syncKey);
        dest.writeLong(timeStamp);
    }

    /**
     * A synced chat as the app reads it; the key is the server's sync key.
     */
    public static IMChatEntity create(ChatWrapper wrapper) {
        Chat chat = wrapper.message != null ? wrapper.message : new Chat.Builder().build();
        IMChatEntity entity = new IMChatEntity(String.valueOf(Wire.get(wrapper.syncKey, ChatWrapper.DEFAULT_SYNCKEY)),
                chat.message, Wire.get(chat.msgType, Chat.DEFAULT_MSGTYPE), new HashMap<>(chat.extras));
        entity.setSyncKey(Wire.get(wrapper.syncKey, ChatWrapper.DEFAULT_SYNCKEY));
        entity.setTimeStamp(Wire.get(chat.timestamp, Chat.DEFAULT_TIMESTAMP));
        return entity;
    }

    /** The chat as it is sent. */
    public Chat convertProto() {
        return new Chat.Builder()
                .msgType(messageType)
                .message(message)
                .extras(extras != null ? extras : new HashMap<>())
                .timestamp(timeStamp)
                .build();
    }

    public static final Creator<IMChatEntity> CREATOR = new Creator<IMChatEntity>() {
        @Override
        public IMChatEntity createFromParcel(Parcel in) {
            return new IMChatEntity(in);
        }

        @Override
        public IMChatEntity[] newArray(int size) {
            return new IMChatEntity[size];
        }
    };
}
