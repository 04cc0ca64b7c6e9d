// Stand-in for OPPO (HeyTap) push (com.heytap.msp:push, not on Maven Central): a data message and the fields
// its delivery statistics carry.
package com.heytap.msp.push.mode;

public class DataMessage {
    private int messageType;
    private String globalId;
    private String taskID;
    private String statisticsExtra;
    private String dataExtra;

    public int getMessageType() {
        return messageType;
    }

    public String getGlobalId() {
        return globalId;
    }

    public String getTaskID() {
        return taskID;
    }

    public String getStatisticsExtra() {
        return statisticsExtra;
    }

    public String getDataExtra() {
        return dataExtra;
    }
}
