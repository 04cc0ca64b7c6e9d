package com.belralor.booking.passenger.event;

/**
 * Push (type 612) saying a reward task is finished: task name, dialog background and image,
 * the page to open and its button text. Also cached as JSON so the welfare page can show it
 * later.
 */
public class RewardTaskMsgEvent {
    private String taskName;
    private String backgroundUrl;
    private String imgUrl;
    private String url;
    private String buttonText;

    public RewardTaskMsgEvent(String taskName, String backgroundUrl, String imgUrl, String url, String buttonText) {
        this.taskName = taskName;
        this.backgroundUrl = backgroundUrl;
        this.imgUrl = imgUrl;
        this.url = url;
        this.buttonText = buttonText;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getButtonText() {
        return buttonText;
    }
}
