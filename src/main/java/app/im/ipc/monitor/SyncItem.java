package app.im.ipc.monitor;

/**
 * One message of a synced batch: the batch's sender and sync keys, its kind (1 push, 2 chat,
 * 3 other) and its push type, chat message type or proto (subType).
 */
public class SyncItem {

    public String sid;
    public int packageType;
    public int type;
    public int subType;
    public long startSyncKey;
    public long endSyncKey;

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setStartSyncKey(long startSyncKey) {
        this.startSyncKey = startSyncKey;
    }

    public void setEndSyncKey(long endSyncKey) {
        this.endSyncKey = endSyncKey;
    }

    @Override
    public String toString() {
        return "SyncItem{sid=" + sid + ", packageType=" + packageType + ", type=" + type + ", subType=" + subType
                + ", startSyncKey=" + startSyncKey + ", endSyncKey=" + endSyncKey + '}';
    }
}
