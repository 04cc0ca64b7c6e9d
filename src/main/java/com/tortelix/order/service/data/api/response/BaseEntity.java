/*
 * Common response base: an int status code, a message, a popup type, button text and a rich
 * message, with isSuccess reading the code. Other responses extend it to add their payload.
 */
package com.tortelix.order.service.data.api.response;

import java.io.Serializable;

public class BaseEntity implements Serializable {
    public int code;    //0代表成功。其余代表错误
    public String message;    //详细描述
    public int message_type;//弹窗ui类型
    public String button;
    public String rich_message;

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMessage_type() {
        return message_type;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }

    /**
     * Only code 0 counts as success, and any other value, negative included, is failure. A fresh
     * object reports success because an int field starts at 0.
     */
    public boolean isSuccess(){
        return code == 0;
    }

    public void setRich_message(String rich_message) {
        this.rich_message = rich_message;
    }

    public String getRich_message() {
        return rich_message;
    }
}
