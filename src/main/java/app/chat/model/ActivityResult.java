/*
 * Holds what Android hands back from a started activity: the request code, the result code and the
 * returned Intent. The fields are public and mutable, and the getters and setters read and write
 * the same state.
 */
package app.chat.model;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;

public class ActivityResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int requestCode; // 请求码
    public int resultCode;
    public Intent data; // 返回的数据

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Stores all three values exactly as given, so data can be null.
     */
    public ActivityResult(int requestCode, int resultCode, Intent data) {

        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;

    }


    /**
     * 获取请求码
     */

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * 获取返回码
     */

    public int getResultCode() {
        return resultCode;
    }

    /**
     * 获取传递的数据
     */

    public Intent getData() {
        return data;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setData(Intent data) {
        this.data = data;
    }

}
