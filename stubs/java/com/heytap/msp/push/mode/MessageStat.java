// Stand-in for OPPO (HeyTap) push (com.heytap.msp:push, not on Maven Central): one delivery statistic of a message.
package com.heytap.msp.push.mode;

public class MessageStat {
    private int messageType;
    private final String appPackage;
    private String globalID;
    private String taskID;
    private final String messageID;
    private String eventID;
    private String statisticsExtra;
    private String dataExtra;

    public MessageStat(String appPackage, String messageID) {
        this.appPackage = appPackage;
        this.messageID = messageID;
    }

    public MessageStat(int messageType, String appPackage, String globalID, String taskID, String messageID,
            String eventID, String statisticsExtra, String dataExtra) {
        this(appPackage, messageID);
        this.messageType = messageType;
        this.globalID = globalID;
        this.taskID = taskID;
        this.eventID = eventID;
        this.statisticsExtra = statisticsExtra;
        this.dataExtra = dataExtra;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getMessageID() {
        return messageID;
    }
}
