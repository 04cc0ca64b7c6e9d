/*
 * Holds one user's IM connection details (base URL, cid, token, type, enabled flag and tag) as a
 * plain bean with getters and setters.
 */
package app.im.message;

public class ImUserInfo {
    private String baseUrl;
    private String cid;
    private String token;
    private int type;
    private boolean enabled;
    private String tag;

    /**
     * The string getters return "" instead of null, except getTag, which returns null until setTag
     * is called.
     */
    public String getBaseUrl() {
        return baseUrl == null ? "" : baseUrl;
    }

    public int getType() {
        return type;
    }

    public ImUserInfo() {

    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCid() {
        return cid == null ? "" : cid;
    }

    public String getToken() {
        return token == null ? "" : token;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
