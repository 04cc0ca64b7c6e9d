package com.evterix.imlib.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.HashMap;
import java.util.Map;
import com.squareup.wire.Wire;
import com.evterix.imlib.impl.impacket.Push;
import com.evterix.imlib.impl.impacket.PushWrapper;

/**
 * A push delivered over the IM connection: push type, title, content, time and the extra
 * key/values the push handlers read.
 */
public class IMPushEntity extends IMBaseEntity {

    private int pushType;
    private String title;
    private String content;
    private long timeStamp;
    private Map<String, String> extraMap;

    public IMPushEntity() {
    }

    protected IMPushEntity(Parcel in) {
        pushType = in.readInt();
        title = in.readString();
        content = in.readString();
        timeStamp = in.readLong();
        extraMap = new HashMap<>();
        in.readMap(extraMap, getClass().getClassLoader());
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public Map<String, String> getExtraMap() {
        return extraMap;
    }

    public void setExtraMap(Map<String, String> extraMap) {
        this.extraMap = extraMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pushType);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeLong(timeStamp);
        dest.writeMap(extraMap);
    }

    public static IMPushEntity create(PushWrapper wrapper) {
        Push push = wrapper.message != null ? wrapper.message : new Push.Builder().build();
        IMPushEntity entity = new IMPushEntity();
        entity.setPushType(Wire.get(push.pushType, Push.DEFAULT_PUSHTYPE));
        entity.setTitle(push.title);
        entity.setContent(push.content);
        entity.setTimeStamp(Wire.get(push.timestamp, Push.DEFAULT_TIMESTAMP));
        entity.setExtraMap(new HashMap<>(push.extras));
        return entity;
    }

    public static final Creator<IMPushEntity> CREATOR = new Creator<IMPushEntity>() {
        @Override
        public IMPushEntity createFromParcel(Parcel in) {
            return new IMPushEntity(in);
        }

        @Override
        public IMPushEntity[] newArray(int size) {
            return new IMPushEntity[size];
        }
    };
}
