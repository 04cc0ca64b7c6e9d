package app.chat.model;

/**
 * Result of a WeChat authorization (SendAuth) handed back by the WeChat callback activity: the
 * response type, the auth code, the state string of the request and the WeChat error code.
 */
public class WxLoginEvent {
    private int type;
    private String code;
    private String state;
    private int errCode;

    public WxLoginEvent(int type, String code, String state, int errCode) {
        this.type = type;
        this.code = code;
        this.state = state;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getState() {
        return state;
    }

    public int getErrCode() {
        return errCode;
    }
}
