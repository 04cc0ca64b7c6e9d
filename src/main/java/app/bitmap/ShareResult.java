/*
 * Mutable pair of an int code and a message, set and read through plain accessors. Neither value
 * is checked, so any code or a null message is stored as given.
 */
package app.bitmap;

import com.meituan.robust.ChangeQuickRedirect;

public final class ShareResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String message;

    public int code;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
