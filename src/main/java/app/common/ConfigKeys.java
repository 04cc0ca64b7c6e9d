/*
 * Groups configuration constants: integer sort type codes, string keys for client data, and string
 * keys under the "mcs." prefix.
 */
package app.common;

public class ConfigKeys {

    public interface SortTypes {

        /**
         * The codes are not consecutive: 20, 23, 24, 26, 30.
         */
        int SORT_TYPE_1 = 20;
        int SORT_TYPE_2 = 23;
        int SORT_TYPE_3 = 24;
        int SORT_TYPE_4 = 26;
        int SORT_TYPE_5 = 30;

    }

    public interface ClientKeys {
        int VERSION = 3;

        /**
         * key: 是否为MCS模式
         */
        String IS_MCS = "isMcs";


        /**
         * key: 客户端统计数据
         */
        String CLIENT_STATISTIC_DATA = "clientStatisticData";

        //sort_key
        String SORT_ARRAY = "SORT_ARRAY";
    }

    public interface McsKeys {
        String PREFIX = "mcs.";

        /**
         * 模式启用状态前缀
         */
        String ENABLE_PREFIX = PREFIX + "enable.";

        int CACHE_SIZE = 4096;
    }
}
