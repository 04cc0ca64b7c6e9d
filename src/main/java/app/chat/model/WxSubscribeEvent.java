package app.chat.model;

/**
 * Result of a WeChat one-time subscribe message request: the WeChat error code, the user's
 * action ("confirm"/"cancel"), the reserved string of the request and the user's openId.
 */
public class WxSubscribeEvent {

    private final int errCode;
    private final String action;
    private final String reserved;
    private final String openId;

    public WxSubscribeEvent(int errCode, String action, String reserved, String openId) {
        this.errCode = errCode;
        this.action = action;
        this.reserved = reserved;
        this.openId = openId;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getAction() {
        return action;
    }

    public String getReserved() {
        return reserved;
    }

    public String getOpenId() {
        return openId;
    }
}
