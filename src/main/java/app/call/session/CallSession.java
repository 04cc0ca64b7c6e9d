/*
 * Base record of one call: room id, user id, call type, call time, start and end timestamps, and
 * two separate markers. status uses the STATUS_ constants, starts at STATUS_IDLE and can be
 * changed freely through setStatus. state has no setter and is fixed by a subclass constructor:
 * PendingCallSession sets STATE_DEFAULT and ConnectedCallSession sets STATE_ACTIVE, the value
 * isActive checks. The CODE_ constants are event codes offset from CODE_BASE.
 */
package app.call.session;

/**
 * 一次呼叫的会话信息
 */
public abstract class CallSession {
    /**
     * 等待中
     */
    public static final int STATUS_IDLE = 1;
    /**
     * Shares the value 1 with STATUS_IDLE but applies to the state field, not to status.
     */
    public static final int STATE_DEFAULT = 1;
    /**
     * 通话已建立
     */
    public static final int STATE_ACTIVE = 2;
    public static final int STATUS_BUSY = 2;
    public static final int STATUS_RINGING = 3;
    /**
     * 通话已结束
     */
    public static final int STATUS_ENDED = 4;
    public static final int CODE_BASE = 100;

    /**
     * Event codes run upward from CODE_BASE + 1000; for example, CODE_CALL_START is 1100 and
     * CODE_CALL_NETWORK_POOR is 1111.
     */
    public static final int CODE_CALL_START = CODE_BASE + 1000;
    public static final int CODE_CALL_END = CODE_BASE + 1001;
    public static final int CODE_CALL_FAILED = CODE_BASE + 1002;
    public static final int CODE_CALL_BUSY = CODE_BASE + 1003;
    public static final int CODE_CALL_TIMEOUT = CODE_BASE + 1004;
    // 1105
    public static final int CODE_CALL_REJECTED = CODE_BASE + 1005;
    public static final int CODE_CALL_CANCELED = CODE_BASE + 1006;
    public static final int CODE_CALL_HANGUP = CODE_BASE + 1007;
    public static final int CODE_CALL_MUTED = CODE_BASE + 1008;
    public static final int CODE_CALL_UNMUTED = CODE_BASE + 1009;
    public static final int CODE_CALL_ROUTE_CHANGED = CODE_BASE + 1010;
    public static final int CODE_CALL_NETWORK_POOR = CODE_BASE + 1011;
    public String roomId;
    public long callTime;
    public String userId;
    public int callType;
    public int status = STATUS_IDLE;
    /**
     * A subclass that does not assign state leaves it at 0, so isActive returns false.
     */
    public int state = 0;
    /**
     * Both timestamps start at -1 until setEndTime or setStartTime records one.
     */
    public long endTime = -1;
    public long startTime = -1;

    public CallSession() {
        status = STATUS_IDLE;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRoomId() {
        return roomId;
    }

    public long getCallTime() {
        return callTime;
    }

    public String getUserId() {
        return userId;
    }

    public int getCallType() {
        return callType;
    }

    public int getStatus() {
        return status;
    }


    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * 通话是否已建立
     */
    public boolean isActive() {
        return state == STATE_ACTIVE;
    }

    public int getState() {
        return state;
    }
}
