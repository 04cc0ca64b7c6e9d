package app.chat.model;

/**
 * The other side of a chat (cid, package type) has read the messages up to syncKey.
 */
public class ReadSyncEvent {

    private final String cid;
    private final int pkgType;
    private final long syncKey;

    public ReadSyncEvent(String cid, int pkgType, long syncKey) {
        this.cid = cid;
        this.pkgType = pkgType;
        this.syncKey = syncKey;
    }

    public String getCid() {
        return cid;
    }

    public int getPkgType() {
        return pkgType;
    }

    public long getSyncKey() {
        return syncKey;
    }
}
