package app.chat;

/**
 * 生命周期相关的、记录时长的时间戳常量。
 */
public class TimeStampKeys {
    // App 启动时的时间戳
    public static final String APP_START_TIME = "local_app_lifecycle_start_time_stamp";
    // 进入前台时的时间戳
    public static final String FOREGROUND_TIME = "local_app_lifecycle_foreground_time_stamp";
    // 进入后台时的时间戳
    public static final String BACKGROUND_TIME = "local_app_lifecycle_background_time_stamp";
    // IM 连接成功时的时间戳
    public static final String IM_CONNECT_SUCCESS_TIME = "local_im_connect_success_time_stamp";
    // IM 连接首次失败时的时间戳
    public static final String IM_CONNECT_FIRST_FAIL_TIME = "local_im_connect_first_fail_time_stamp";
    // 心跳时的时间戳
    public static final String IM_HEART_BEAT_TIME = "local_im_heart_beat_time_stamp";
    // 进入前台的次数
    public static final String FOREGROUND_COUNT = "local_app_lifecycle_foreground_count";
    // 前台累计时长
    public static final String FOREGROUND_DURATION = "local_app_foreground_duration";
    // IM 连接时长
    public static final String IM_CONNECT_DURATION = "local_im_connect_duration";
    // IM 连接期间的前台时长
    public static final String IM_CONNECT_FOREGROUND_DURATION = "local_im_connect_foreground_duration";
    // IM 有效连接期间的前台时长
    public static final String IM_VALID_CONNECT_FOREGROUND_DURATION = "local_im_valid_connect_foreground_duration";
}
