// Stand-in for NetEase Qiyu customer service (com.qiyukf.unicorn:unicorn, not on Maven Central):
// the chat theme the server hands out; with no service backend the default applies (theme off).
package com.qiyukf.unicorn.model;

public class UIConfig {
    private int themeSwitch;
    private String themeColor = "#337EFF";

    public int getThemeSwitch() {
        return themeSwitch;
    }

    public String getThemeColor() {
        return themeColor;
    }
}
