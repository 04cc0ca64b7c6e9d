// Stand-in for NetEase Qiyu customer service (com.qiyukf.unicorn:unicorn, not on Maven Central):
// the chat screen's look the app may customise; nothing is customised here, so every value keeps its default.
package com.qiyukf.unicorn.api;

public class UICustomization {
    public boolean isFullScreen;
    public int hyperLinkColorLeft;
    public boolean isRobotMessageFold;
    public int robotBtnBack;
    public int robotBtnTextColor;
}
