/*
 * Makes JSON building tolerant of bad doubles: the double put stores NaN and infinities as null
 * and swallows any exception, while every other put overload keeps JSONObject's behaviour.
 */
package app.util2;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class SafeJsonObject extends JSONObject {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @NonNull
    public JSONObject put(@NonNull String name, double value) throws JSONException {
        ChangeQuickRedirect changeQuickRedirect = SafeJsonObject.changeQuickRedirect;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name, new Double(value)}, this, changeQuickRedirect, false, 33902, new Class[]{String.class, Double.TYPE}, JSONObject.class);
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        }
        try {
            // JSONObject rejects non-finite numbers with a JSONException. Putting a null value in
            // their place removes any existing mapping for name instead. Any other failure, such
            // as a null name, is caught and the object is returned unchanged.
            if (Double.isNaN(value) || Double.NEGATIVE_INFINITY == value || Double.POSITIVE_INFINITY == value) {
                String str = "\u6570\u503c\u4e0d\u7b26\u5408\uff0c\u5df2\u7f6e\u7a7a\uff0cname:" + name + ",value:" + value;
                return super.put(name, (Object) null);
            }
            return super.put(name, value);
        } catch (Exception e) {
            return this;
        }
    }
}
