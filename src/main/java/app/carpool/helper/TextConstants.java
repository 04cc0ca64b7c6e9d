/*
 * Fixed texts for a flight/train arrival note and for three highway-toll sharing options.
 * buildArrivalText wraps a time between the prefix and the suffix. For example, "8:30" gives a
 * string that patternText matches.
 */
package app.carpool.helper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TextConstants {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String prefixText = "赶飞机/火车，需在";
    public static final String suffixText = "到达";
    /**
     * The pattern is anchored only at the start. It needs one or two digits on each side of the
     * colon.
     */
    public static final String patternText = "^赶飞机/火车，需在[0-9]{1,2}:[0-9]{1,2}到达";

    public static final String containHighwayTypeKey = "CONTAIN_HIGHWAY_TYPE";

    public static final String[] optionTexts = {
            "乘客愿意承担全部高速费、过桥费",
            "乘客不承担高速费",
            "愿与车主平摊高速费",
    };

    public static String buildArrivalText(String time) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{time}, null, changeQuickRedirect, true, 27271, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return prefixText + time + suffixText;
    }

    public static String getOptionText(int index) {
        // The bounds match the three entries of optionTexts. Out-of-range indexes return ""
        // instead of throwing.
        if (index >= 0 && index <= 2) {
            return optionTexts[index];
        } else {
            return "";
        }
    }
}
