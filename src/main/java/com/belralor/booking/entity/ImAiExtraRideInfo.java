/*
 * Models the extra payload of an AI chat message as a serializable object: text, title, image,
 * voice and content-type fields, plus optional nested cards. Three static nested types describe a
 * carpool ride, a location with coordinates and addresses, and a button with type, link, text and
 * click type. CardLocation is used both for the message's own cardLocation and for the ride's
 * start and end points. Every member is plain storage with no defaults or validation.
 */
package com.belralor.booking.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 该类是ai消息中的extra字段
 * <p>
 * 注：数据结构中不能重命名字段名称，将会导致解析失败
 */
public class ImAiExtraRideInfo implements Serializable {
    /**
     * The fixed serialVersionUID keeps serialized instances readable while the field layout stays
     * compatible. Changing it makes Java deserialization of older data fail. The nested card
     * classes declare none, so their IDs are computed from their structure and shift when their
     * members change.
     */
    private static final long serialVersionUID = 3806880938989678079L;
    /**
     * The timestamp stays a string; nothing here parses it or checks its format.
     */
    private String timestamp;
    private String content;          // 正文
    private String title;            // 标题
    private String imgUrl;
    private String imgLink;
    private String imgContent;
    /**
     * contentType is a primitive, so an unset value reads as 0. voiceDuration is an Integer and
     * stays null when unset.
     */
    private int contentType;
    private Integer voiceDuration;      // 语音长度
    private String voiceUrl;            // 语音链接
    /**
     * The list and the nested card references are returned as stored. Any of them can be null when
     * never set, so callers check before iterating or reading.
     */
    private List<CardButton> buttons;   // 按钮
    private CardRide rideInfo;
    private CardLocation cardLocation;

    public List<CardButton> getButtons() {
        return buttons;
    }

    public CardLocation getCardLocation() {
        return cardLocation;
    }

    public String getContent() {
        return content;
    }

    public int getContentType() {
        return contentType;
    }

    public String getImgContent() {
        return imgContent;
    }

    public String getImgLink() {
        return imgLink;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public CardRide getRideInfo() {
        return rideInfo;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public Integer getVoiceDuration() {
        return voiceDuration;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    /**
     * Stores the given list reference, so later changes to that list show through getButtons.
     */
    public void setButtons(List<CardButton> buttons) {
        this.buttons = buttons;
    }

    public void setCardLocation(CardLocation cardLocation) {
        this.cardLocation = cardLocation;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setImgContent(String imgContent) {
        this.imgContent = imgContent;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setRideInfo(CardRide rideInfo) {
        this.rideInfo = rideInfo;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVoiceDuration(Integer voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    /**
     * 该类为拼车行程数据
     */
    public static class CardRide implements Serializable {
        /**
         * A boxed Long, so a ride without an id holds null rather than 0. Unboxing it into a long
         * without a check throws a NullPointerException.
         */
        private Long rideId;                        // 拼车rideId
        /**
         * The plan times and sameWayPercent stay strings; no parsing or range check happens here.
         */
        private String planStartTime;               // 拼车行程的开始时间
        private String planEndTime;                 // 拼车行程的结束时间
        private String sameWayPercent;              // 相同的路线占比
        /**
         * Both endpoints reuse CardLocation, so changing that class also changes the shape of the
         * ride card.
         */
        private CardLocation startPoint;            // 拼车发布的行程起点
        private CardLocation endPoint;              // 拼车发布的行程终点

        public CardLocation getEndPoint() {
            return endPoint;
        }

        public String getPlanEndTime() {
            return planEndTime;
        }

        public String getPlanStartTime() {
            return planStartTime;
        }

        public Long getRideId() {
            return rideId;
        }

        public String getSameWayPercent() {
            return sameWayPercent;
        }

        public CardLocation getStartPoint() {
            return startPoint;
        }

        public void setEndPoint(CardLocation endPoint) {
            this.endPoint = endPoint;
        }

        public void setPlanEndTime(String planEndTime) {
            this.planEndTime = planEndTime;
        }

        public void setPlanStartTime(String planStartTime) {
            this.planStartTime = planStartTime;
        }

        public void setRideId(Long rideId) {
            this.rideId = rideId;
        }

        public void setSameWayPercent(String sameWayPercent) {
            this.sameWayPercent = sameWayPercent;
        }

        public void setStartPoint(CardLocation startPoint) {
            this.startPoint = startPoint;
        }
    }

    /**
     * 该类为拼车发布的行程的地点信息
     */
    public static class CardLocation implements Serializable {
        /**
         * Primitive coordinates default to 0.0 when unset, and the class cannot tell that apart
         * from a real zero coordinate.
         */
        private double latitude;
        private double longitude;
        private String endAddress;                  // 详细地址
        private String shortAddress;                // 主要地址

        public String getEndAddress() {
            return endAddress;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getShortAddress() {
            return shortAddress;
        }

        public void setEndAddress(String endAddress) {
            this.endAddress = endAddress;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setShortAddress(String shortAddress) {
            this.shortAddress = shortAddress;
        }
    }

    /**
     * 该类为按钮数据
     */
    public static class CardButton implements Serializable {
        private String type;                       // 按钮类型
        private String link;                       // 按钮跳转的url
        private String text;                       // 按钮文案
        /**
         * Kept as a primitive int and passed through untouched; an unset value reads as 0.
         */
        private int clickType;

        public int getClickType() {
            return clickType;
        }

        public String getLink() {
            return link;
        }

        public String getText() {
            return text;
        }

        public String getType() {
            return type;
        }

        public void setClickType(int clickType) {
            this.clickType = clickType;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
