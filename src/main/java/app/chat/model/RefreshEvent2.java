package app.chat.model;

/**
 * A taxi order changed on the server (from a push): the order id, the push type, and the extra
 * values some types carry.
 */
public class RefreshEvent2 {

    private final long id;
    private final int type;
    private final int source;
    private String newTaxiRideId;
    private int status;
    private int timeout;
    private int driverBalance;
    private int num;

    public RefreshEvent2(long id, int type, int source) {
        this.id = id;
        this.type = type;
        this.source = source;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getSource() {
        return source;
    }

    public String getNewTaxiRideId() {
        return newTaxiRideId;
    }

    public void setNewTaxiRideId(String newTaxiRideId) {
        this.newTaxiRideId = newTaxiRideId;
    }

    public int getStatus() {
        return status;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setStatusAndTimeout(int status, int timeout) {
        this.status = status;
        this.timeout = timeout;
    }

    public int getDriverBalance() {
        return driverBalance;
    }

    public void setDriverBalance(int driverBalance) {
        this.driverBalance = driverBalance;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
