/*
 * Shared string constants for database column names and other tracker keys.
 */
package tracker.core;

public class TrackerKeys {

    /**
     * ROW_ID through REAL_PAGE_NAME are the column names of all three tables TrackerDatabaseHelper
     * creates; onUpgrade only adds columns, so changing a value here leaves existing databases
     * with the old column name.
     */
    public static final String ROW_ID = "_id";
    public static final String EVENT_ID = "e_id";
    public static final String EVENT_INFO = "e_info";
    public static final String CID = "cid";
    public static final String COLD_ID = "cold_id";
    public static final String HOT_ID = "hot_id";
    public static final String TIMESTAMP = "ts";
    public static final String LATITUDE = "lat";
    public static final String LONGITUDE = "lng";
    public static final String NET = "net";
    public static final String TYPE = "type";
    public static final String EXTRA = "extra";
    /**
     * SESSION_ID through SEQUENCE_ID are the six columns addSessionColumns adds to older tables,
     * with default '' for varchar and 0 for int and long.
     */
    public static final String SESSION_ID = "session_id";
    public static final String CURRENT_PAGE_NAME = "currentPageName";
    public static final String FROM_PAGE_NAME = "fromPageName";
    public static final String IS_CURRENT_PAGE_ADVANCE = "isCurrentPageAdvance";
    public static final String PAGE_ACTION_ID = "pageActionID";
    public static final String SEQUENCE_ID = "sequenceID";
    /**
     * REAL_PAGE_NAME is added separately by addRealPageNameColumn, on every upgrade from versions
     * 1 to 4.
     */
    public static final String REAL_PAGE_NAME = "realPageName";

    /**
     * The constants from here on are not part of the table definitions.
     */
    public static final String SLA_CPU = "sla_cpu";
    public static final String SLA_MEM = "sla_mem";
    public static final String SLA_FPS = "sla_fps";
    public static final String NEED_UPLOAD_PERFORM = "need_upload_perform";


    public static final String AS_KEY = "as";
    public static final String COLD_START_EVENT = "cold_start";
    public static final String ASL_KEY = "asl";
    public static final String HOT_START_EVENT = "hot_start";
    public static final String AAL_KEY = "aal";
    public static final String PAGE_EVENT = "page_event";
    public static final String ARD_KEY = "ard";
    public static final String PAGE_START_EVENT = "page_start";
    public static final String ROOT = "root";
    public static final String PAGE_END_EVENT = "page_end";
    public static final String EXTRA_VERSION = "extra_version";
    public static final String PAGE_TYPE = "page_type";
    public static final String TF = "tf";
    public static final String PAGE_NAME = "page";
    public static final String SF = "sf";
    public static final String ACTIVITY = "aty";
    public static final String OPAQUE_VALUE = "twzlBT6IrF";
    public static final String ERROR = "err";

    public static final String BASE_INFO = "base-info";
    public static final String ENV_INFO = "env_info";
    public static final String UDID = "udid";
    public static final String LAST_UDID = "last_udid";
    
    public static final String PACKAGE = "pkg";
    public static final String USER_AGENT = "ua";
    public static final String SYSTEM = "sys";
    public static final String MODEL = "model";
    public static final String OS = "os";
    public static final String IDFA = "idfa";
    public static final String ANDROID_OS = "android";
    
    public static final String IMEI = "imei";
    public static final String IMSI = "imsi";
    public static final String MAC = "mac";
    public static final String APP_ID = "aid";
    public static final String DEVICE_ID = "deviceId";
    public static final String VERSION = "version";
    public static final String VER = "ver";
    
    public static final String REPORT_NET = "reportNet";
}
