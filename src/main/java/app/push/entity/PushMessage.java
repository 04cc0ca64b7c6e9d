package app.push.entity;

/**
 * A push payload as Gson reads it from the push JSON (same keys PushJsonParser reads).
 */
public class PushMessage {
    public long pushId;
    public int pushInfoType;

    public long getPushId() {
        return pushId;
    }

    public int getPushInfoType() {
        return pushInfoType;
    }
}
