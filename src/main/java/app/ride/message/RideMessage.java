/*
 * Mutable carrier for a ride message: routing target, sender, connection timing, state and a sync
 * key, with plain getters and setters. Subclasses fix kind in their constructors to TYPE_ONE or
 * TYPE_TWO, and isKindTwo checks for the latter. The STATE_ and EVENT_CODE_ constants are integer
 * codes that the class only declares. Its fields hold whatever value is set, with no checking.
 */
package app.ride.message;

public abstract class RideMessage {

    /***
     * 云信推送消息的第一种格式的类型
     * 客户端之间传递的消息
     */
    public static final int TYPE_ONE = 1;

    /***
     * 云信推送消息的第二种格式的类型
     * 服务端推送到客户端的消息
     */
    public static final int TYPE_TWO = 2;


    /***
     * 状态 运行状态 空闲
     */
    public static final int STATE_IDLE = 1;

    /***
     * 状态 运行状态 连接中
     */
    public static final int STATE_CONNECTING = 2;

    /***
     * 状态 运行状态 已连接
     */
    public static final int STATE_CONNECTED = 3;

    /***
     * 状态 运行状态 已经结束
     */
    public static final int STATE_CLOSED = 4;

    public static final int CODE_BASE = 100;
    /**
     * 设备上线, 1100
     */
    public static final int EVENT_CODE_1100 = 1100;
    /**
     * 设备下线
     */
    public static final int EVENT_CODE_1101 = 1101;
    /**
     * 设备相交，
     */
    public static final int EVENT_CODE_1102 = 1102;
    /**
     * 乘客端点击我已上车
     */
    public static final int EVENT_CODE_1103 = 1103;
    /**
     * 乘客端刷新订单页请求
     */
    public static final int EVENT_CODE_1104 = 1104;
    public static final int EVENT_CODE_1105 = 1105;
    /***
     * 预约定时订单，修改乘客出发地推送到对应司机
     */
    public static final int EVENT_CODE_1106 = 1106;
    /**
     * 打印乘客和司机最终的路线
     */
    public static final int EVENT_CODE_1107 = 1107;
    public static final int EVENT_CODE_1108 = 1108;
    public static final int EVENT_CODE_1109 = 1109;
    /**
     * 暂时废掉的uid
     */
    public static final int EVENT_CODE_1110 = 1110;
    public static final int EVENT_CODE_1111 = 1111;

    /**
     * 连接时长,单位为ms
     */
    public long connectDuration = -1;

    /**
     * 开始连接的时间, 单位为ms
     */
    public long beginConnectTime = -1;

    /**
     * 订单id
     */
    public String targetRideId;

    /**
     * 要发送消息给谁，类型
     * 1是PC台
     * 2是乘客
     * 3是司机
     */
    public int targetType;

    /**
     * 要发送消息给谁，高德ID
     */
    public String targetCid;

    /**
     * 发送此条消息的人的高德ID
     */
    public String orderSenderCid = "";

    /**
     * 类型
     * 1是云信的发送数据类型：type=1
     * 2是服务端推送数据给客户端：type=2
     */
    public int kind = 0;

    /**
     * 状态
     */
    public int state = STATE_IDLE;

    /***
     * 消息的唯一标识
     */
    public long syncKey;

    /**
     * Getters return fields as stored: the timing fields read -1 and targetCid and targetRideId
     * read null until set, while orderSenderCid starts as an empty string.
     */
    public long getBeginConnectTime() {
        return beginConnectTime;
    }

    public long getConnectDuration() {
        return connectDuration;
    }

    public String getOrderSenderCid() {
        return orderSenderCid;
    }

    public int getState() {
        return state;
    }

    public long getSyncKey() {
        return syncKey;
    }

    public String getTargetCid() {
        return targetCid;
    }

    public String getTargetRideId() {
        return targetRideId;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getKind() {
        return kind;
    }

    /**
     * Only kind 2 gives true, so both the default 0 and TYPE_ONE (1) give false.
     */
    public boolean isKindTwo(){
        return kind == TYPE_TWO;
    }

    public void setBeginConnectTime(long beginConnectTime) {
        this.beginConnectTime = beginConnectTime;
    }

    /**
     * Stored as given; nothing here computes it from beginConnectTime.
     */
    public void setConnectDuration(long connectDuration) {
        this.connectDuration = connectDuration;
    }

    public void setOrderSenderCid(String orderSenderCid) {
        this.orderSenderCid = orderSenderCid;
    }

    /**
     * Any int is accepted, not only the four STATE_ constants.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Stored as given; nothing here enforces uniqueness.
     */
    public void setSyncKey(long syncKey) {
        this.syncKey = syncKey;
    }

    public void setTargetCid(String targetCid) {
        this.targetCid = targetCid;
    }

    public void setTargetRideId(String targetRideId) {
        this.targetRideId = targetRideId;
    }

    /**
     * Takes the raw code; the field comment lists 1, 2 and 3, but any other value is stored too.
     */
    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }
}
