package app.im.ipc.monitor;

/**
 * One synced batch of chat (type 2) or push (type 1) messages: its sender (sid, package type)
 * and its first and last sync key.
 */
public class SyncInfo {

    public String sid;
    public int packageType;
    public int type;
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

    public void setStartSyncKey(long startSyncKey) {
        this.startSyncKey = startSyncKey;
    }

    public void setEndSyncKey(long endSyncKey) {
        this.endSyncKey = endSyncKey;
    }

    @Override
    public String toString() {
        return "SyncInfo{sid=" + sid + ", packageType=" + packageType + ", type=" + type
                + ", startSyncKey=" + startSyncKey + ", endSyncKey=" + endSyncKey + '}';
    }
}
