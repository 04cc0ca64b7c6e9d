package app.im.ipc.monitor;

/**
 * A synced batch of chat (type 2) or push (type 1) messages from one sender (sid, package type)
 * with its size, and what went wrong with it (errorType: 1 undecodable, 2 empty, 3 older than
 * the kept sync key, 4 nobody to hand it to, 5 a receiver failed).
 */
public class SyncErrorInfo {

    public String sid;
    public int packageType;
    public int type;
    public int count;
    public int errorType;

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public String getSenderCid() {
        return sid;
    }

    public int getSenderPkgType() {
        return packageType;
    }

    public int getLogicCode() {
        return type;
    }

    public int getDataCount() {
        return count;
    }

    public int getErrorType() {
        return errorType;
    }
}
