/*
 * Maps integer source-type codes to short string source values, checking a redirect hook before
 * the default mapping. toSourceName consults PatchProxy and otherwise delegates to toSourceCode
 * with forUsingName false, while toSourceCode is a plain switch that can also be called directly.
 */
package app.prefs;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 来源常量
 */
public final class SourceCodes {

    /**
     * 来源值
     */
    public static final class SourceNames {
        public static final String SOURCES_KEY = "sources";

        public static final String SOURCE_CODE_0 = "0";
        public static final String SOURCE_CODE_1 = "1";
        public static final String SOURCE_CODE_2 = "2";
        public static final String SOURCE_CODE_3 = "3";
        public static final String SOURCE_CODE_4 = "4";
        public static final String SOURCE_CODE_5 = "5";
        public static final String SOURCE_CODE_8 = "8";
        public static final String EMPTY_SOURCE = "";
        public static final String SOURCE_CODE_10 = "10";
        public static final String SOURCE_CODE_11 = "11";

        /**
         * Redirect target passed to PatchProxy.proxy in toSourceName; its result is used only when
         * it reports isSupported.
         */
        public static ChangeQuickRedirect changeQuickRedirect;


        /**
         * 根据来源类型编码获取来源值
         *
         * @param sourceTypeCode 来源类型编码
         * @return 来源值
         */
        public static String toSourceName(final int sourceTypeCode) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(sourceTypeCode)}, null,
                    changeQuickRedirect, true, 903, new Class[]{int.class}, String.class);
            // When supported, the proxied result replaces the default mapping entirely and
            // toSourceCode is not called.
            if (result.isSupported) {
                return (String) result.result;
            }
            // Always passes false, so type 1 yields "1" and type 4 yields "5"; the "0" and "4"
            // values come only from calling toSourceCode with true.
            return toSourceCode(sourceTypeCode, false);
        }

        /**
         * 根据来源类型编码获取来源值
         *
         * @param sourceTypeCode 来源类型编码
         * @param forUsingName   类型 1、4 时选用另一个来源值
         * @return 来源值，未知类型时为 "unknown"
         */
        public static String toSourceCode(final int sourceTypeCode, final boolean forUsingName) {
            // Only types 1 to 4 are recognised; any other int, such as 0 or -1, returns the
            // literal "unknown" rather than EMPTY_SOURCE.
            switch (sourceTypeCode) {
                case 1:
                    return forUsingName ? SOURCE_CODE_0 : SOURCE_CODE_1;
                case 2:
                    return SOURCE_CODE_2;
                case 3:
                    return SOURCE_CODE_3;
                case 4:
                    return forUsingName ? SOURCE_CODE_4 : SOURCE_CODE_5;
                default:
                    return "unknown";
            }
        }
    }
}
