/*
 * Carries the same touch-rate fields as TouchRateBean plus an int state, as plain mutable data.
 * Its public fields are also exposed through direct getters and setters with no checks. There is
 * no toString override, so printing one shows only Object's class name and hash code.
 */
package app.chat;

public class TouchRateStateBean {
    /**
     * state has no range check and stays 0 until setState or a direct write changes it.
     */
    public int state;
    public String senderCid;
    public String receiverCid;
    public int senderPackageType;
    public int receiverPackageType;
    public int logicCode;
    public long syncKey;
    /**
     * endSyncKey and syncKey are independent longs, and nothing here keeps one at or above the
     * other.
     */
    public long endSyncKey;
    public long timestamp;

    public long getEndSyncKey() {
        return endSyncKey;
    }

    public int getLogicCode() {
        return logicCode;
    }

    public int getState() {
        return state;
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

    public long getTimestamp() {
        return timestamp;
    }

    public void setEndSyncKey(long endSyncKey) {
        this.endSyncKey = endSyncKey;
    }

    public void setLogicCode(int logicCode) {
        this.logicCode = logicCode;
    }

    public void setState(int state) {
        this.state = state;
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

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
