/*
 * Plain holder for four string values (token, title, content and extra). Each has a getter and
 * setter, but the fields are public too, so callers can also set them directly; nothing is
 * validated and each starts as null.
 */
package app.config.model;

public class ConfigItem {

    public String token;
    public String title;
    public String content;
    public String extra;

    public String getToken() {
        return token;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getExtra() {
        return extra;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
