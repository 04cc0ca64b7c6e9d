/*
 * Holds ETA data for an order: progress, remaining time and distance, and a title string with a
 * boolean flag. The order id, time and distance getters turn null into an empty string. The title
 * string and the primitive fields are returned as they stand.
 */
package imservice;

public class EtaInfo {
    public int etaProgress;
    public boolean optTitle;
    public String optTile;
    public String retainTime;
    public String retainDistance;
    public String etaOrderId;


    /**
     * Never returns null; a missing id comes back as "".
     */
    public String getEtaOrderId() {
        return etaOrderId == null ? "" : etaOrderId;
    }

    public int getEtaProgress() {
        return etaProgress;
    }

    public String getOptTile() {
        return optTile;
    }

    public String getRetainDistance() {
        return retainDistance == null ? "" : retainDistance;
    }

    public String getRetainTime() {
        return retainTime == null ? "" : retainTime;
    }

    public boolean isOptTitle() {
        return optTitle;
    }

    public void setEtaOrderId(String etaOrderId) {
        this.etaOrderId = etaOrderId;
    }

    public void setEtaProgress(int etaProgress) {
        this.etaProgress = etaProgress;
    }

    public void setOptTitle(boolean optTitle) {
        this.optTitle = optTitle;
    }

    public void setOptTile(String optTile) {
        this.optTile = optTile;
    }

    public void setRetainDistance(String retainDistance) {
        this.retainDistance = retainDistance;
    }

    public void setRetainTime(String retainTime) {
        this.retainTime = retainTime;
    }
}
