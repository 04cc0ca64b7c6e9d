/*
 * Holds one chat record as plain mutable data: a version, a state, a logic code, the sender and
 * receiver cids with their package types, and a sync key. Every field is public and can also be
 * read or written through a matching getter or setter, with no checks. Unset fields keep Java's
 * defaults: 0 for the numbers and null for the cids.
 */
package app.chat;

public class ChatRecordBean {

    public int version;
    public int state;
    public int logicCode;
    public String receiverCid;
    public int receiverPackageType;
    public String senderCid;
    public int senderPackageType;
    /**
     * The sync key is the only long field here, so it can hold values beyond the int range used by
     * the other numbers.
     */
    public long syncKey;

    public int getVersion() {
        return version;
    }

    public int getState() {
        return state;
    }

    public int getLogicCode() {
        return logicCode;
    }

    public String getReceiverCid() {
        return receiverCid;
    }

    public int getReceiverPackageType() {
        return receiverPackageType;
    }

    public String getSenderCid() {
        return senderCid;
    }

    public int getSenderPackageType() {
        return senderPackageType;
    }

    public long getSyncKey() {
        return syncKey;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setLogicCode(int logicCode) {
        this.logicCode = logicCode;
    }

    public void setReceiverCid(String receiverCid) {
        this.receiverCid = receiverCid;
    }

    public void setReceiverPackageType(int receiverPackageType) {
        this.receiverPackageType = receiverPackageType;
    }

    public void setSenderCid(String senderCid) {
        this.senderCid = senderCid;
    }

    public void setSenderPackageType(int senderPackageType) {
        this.senderPackageType = senderPackageType;
    }

    public void setSyncKey(long syncKey) {
        this.syncKey = syncKey;
    }

}
