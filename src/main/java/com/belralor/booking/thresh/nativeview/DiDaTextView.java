/*
 * Renders text for Flutter as a native view. The constructor reads the nested "params" map and
 * builds one of two views. One is a transparent BridgeWebView that loads the HTML string. The
 * other is a TextView whose typeface, size, color, gravity, line mode and ellipsizing come from
 * optional keys with defaults, filled with the HTML text through URLSpanStyleUtil. The result is
 * kept in targetView for `getView`. A String view id registers the instance in
 * ThreshNativeViewStore until `dispose`, which also destroys a web view.
 */
package com.belralor.booking.thresh.nativeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belralor.booking.jsbridge.BridgeWebView;
import com.belralor.booking.thresh.LogUtils;
import com.belralor.booking.thresh.ThreshNativeViewStore;
import com.belralor.booking.util.URLSpanStyleUtil;
import com.belralor.booking.util.ResourceUtil;

import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class DiDaTextView implements PlatformView {

    public static final String D_HTML_VIEW = "thresh/d_html_view";
    public static final String PARAMS = "params";

    public static final String NATIVE_VIEW_ID = "__viewId__";
    public static final String HTML_TEXT = "HtmlText";
    public static final String COLOR = "Color";
    public static final String SIZE = "Size";
    public static final String WEIGHT = "weight";
    public static final String IS_TYPE_FACE = "isTypeface";
    public static final String TYPE_FACE = "typeface";
    public static final String IS_GRAVITY = "isGravity";
    public static final String SINGLE_LINE = "singleLine";
    public static final String ELLIPSIZE = "ellipsize";
    public static final String WEB_VIEW = "WebView";
    public static final String NEED_AUTO_SIZE = "needAutoSize";
    public static final String IS_V_CENTER = "isVCenter";

    protected String TAG = "DiDa-" + getClass().getSimpleName();

    private Context mContext;
    private String viewId;
    private int platformViewId;


    /**
     * Holds the BridgeWebView or TextView built by the constructor; this is what getView returns.
     */
    public View targetView;
    /**
     * The public style fields record the values read from the arguments; in web-view mode only
     * isWebView is set and the rest stay null.
     */
    public boolean isWebView = false;
    public Boolean isTypeface;
    public String weight;
    public Boolean needAutoSize;
    public Boolean isVCenter;
    public String typeface;
    public String isGravity;
    public Boolean singleLine;
    public String ellipsize;

    public DiDaTextView(Context context, Map<String, Object> params, int platformViewId) {

        this.platformViewId = platformViewId;
        LogUtils.log(TAG, "create start, platformViewId:" + this.platformViewId);

        this.mContext = context;
        String htmlText;
        Map<String, Object> dataParams = (Map) params.get(PARAMS);

        // When the key is present, its value must be a non-null Boolean, since it is unboxed into
        // a primitive field.
        if (dataParams.containsKey(WEB_VIEW)) {
            isWebView = (Boolean) dataParams.get(WEB_VIEW);
        }

        htmlText = (String) dataParams.get(HTML_TEXT);
        if (isWebView) {
            BridgeWebView bridgeWebView = new BridgeWebView(context);
            // An ARGB value of all zeros is fully transparent, so content behind the view shows
            // through the page's unpainted areas.
            bridgeWebView.setBackgroundColor(0x00000000);
            bridgeWebView.loadDataWithBaseURL(null, htmlText, "text/html", "UTF-8", null);
            targetView = bridgeWebView;
        } else {

            TextView textView = new TextView(context);
            //调整一下文字垂直方向的居中
            textView.setIncludeFontPadding(false);
            // BOTTOM is only the starting gravity. isVCenter and "bottomRight" below replace it,
            // and because bottomRight is applied later it wins when both are given.
            textView.setGravity(Gravity.BOTTOM);

            //默认非字魂信
            if (dataParams.containsKey(IS_TYPE_FACE)) {
                // When present, the value must be a non-null Boolean, because the test below
                // unboxes it.
                isTypeface = (Boolean) dataParams.get(IS_TYPE_FACE);
            } else {
                isTypeface = false;
            }
            // In the custom-typeface branch weight is never read; otherwise only "bold" gives a
            // bold face.
            if (isTypeface) {
                textView.setTypeface(ResourceUtil.getInstance().getZihunxinTypeface());
            } else {
                if (dataParams.containsKey(WEIGHT)) {
                    weight = ((String) dataParams.get(WEIGHT));
                } else {
                    weight = "";
                }
                // weight is null only when the key maps to null; both null and any value other
                // than "bold" give the default typeface.
                if (weight != null) {
                    if ("bold".equals(weight)) {
                        textView.setTypeface(Typeface.DEFAULT_BOLD);
                    } else {
                        textView.setTypeface(Typeface.DEFAULT);
                    }
                } else {
                    textView.setTypeface(Typeface.DEFAULT);
                }
            }
            //默认不开启自动大小
            if (dataParams.containsKey(NEED_AUTO_SIZE)) {
                // Like isTypeface, this must be a non-null Boolean when present, since it is
                // unboxed in the size step below.
                needAutoSize = (Boolean) dataParams.get(NEED_AUTO_SIZE);
            } else {
                needAutoSize = false;
            }

            //默认不以children的高度居中
            if (dataParams.containsKey(IS_V_CENTER)) {
                isVCenter = (Boolean) dataParams.get(IS_V_CENTER);
            } else {
                isVCenter = false;
            }

            if (isVCenter) {
                textView.setGravity(Gravity.CENTER_VERTICAL);
            }

            if (dataParams.containsKey(SIZE)) {

                // SIZE must be an Integer; setTextSize(float) interprets it as scaled pixels (sp).
                Integer size = ((Integer) dataParams.get(SIZE));
                textView.setTextSize(size);
                if (needAutoSize) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Auto-sizing needs API 26, so older devices keep the fixed size. The text
                        // scales uniformly from the given size down to 12 in steps of 1, in unit
                        // 2, which is TypedValue.COMPLEX_UNIT_SP. For example, SIZE 18 lets the
                        // text shrink from 18sp to 12sp. A SIZE of 12 or less makes this call
                        // throw IllegalArgumentException, since the maximum must exceed the
                        // minimum.
                        textView.setAutoSizeTextTypeUniformWithConfiguration(12, size, 1, 2);
                    }
                }
            } else {
                //默认16
                textView.setTextSize(16);
            }
            if (dataParams.containsKey(COLOR)) {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException on a string it cannot parse.
                textView.setTextColor(Color.parseColor((String) dataParams.get(COLOR)));
            } else {
                //默认color
                textView.setTextColor(Color.parseColor("#1c1f21"));
            }
            if (dataParams.containsKey(TYPE_FACE)) {
                typeface = (String) dataParams.get(TYPE_FACE);
            } else {
                typeface = null;
            }
            if (typeface != null) {
                // "BarlowBold" is the only name recognised. Because it is applied last, it
                // overrides both the isTypeface and weight choices above.
                if ("BarlowBold".equals(typeface)) {
                    textView.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
                }
            }

            if (dataParams.containsKey(IS_GRAVITY)) {
                isGravity = (String) dataParams.get(IS_GRAVITY);
            } else {
                isGravity = null;
            }
            if (isGravity != null) {
                if ("bottomRight".equals(isGravity)) {
                    // END rather than RIGHT makes the text follow the layout direction; this
                    // replaces any gravity set earlier.
                    textView.setGravity(Gravity.BOTTOM | Gravity.END);
                }
            }

            if (dataParams.containsKey(SINGLE_LINE)) {
                singleLine = (Boolean) dataParams.get(SINGLE_LINE);
            } else {
                singleLine = false;
            }
            // singleLine is null only when the key maps to null, and then the line mode is left
            // unchanged.
            if (singleLine != null) {
                textView.setSingleLine(singleLine);
            }

            if (dataParams.containsKey(ELLIPSIZE)) {
                ellipsize = ((String) dataParams.get(ELLIPSIZE));
            } else {
                ellipsize = null;
            }
            if (ellipsize != null) {
                // Only "ellipsizeEnd" is recognised; any other string leaves truncation unset.
                if ("ellipsizeEnd".equals(ellipsize)) {
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                }
            }

            // Null or empty text leaves the TextView blank; otherwise the HTML is handed to
            // URLSpanStyleUtil.
            if (!TextUtils.isEmpty(htmlText)) {
                URLSpanStyleUtil.setHtmlText(textView, htmlText);
            }
            targetView = textView;
        }

        // Registration happens after targetView is built, so a view found in the store already has
        // its content.
        Object viewIdObj = dataParams.get(NATIVE_VIEW_ID);
        if (viewIdObj instanceof String) {
            this.viewId = (String) viewIdObj;
            ThreshNativeViewStore.INSTANCE.addNativeView(viewId, this);
        }

        LogUtils.log(TAG, "create end, platformViewId:" + this.platformViewId);
    }

    @Override
    public View getView() {
        LogUtils.log(TAG,"getView, platformViewId:" + platformViewId);
        return targetView;
    }

    @Override
    public void dispose() {
        LogUtils.log(TAG, "dispose start, platformViewId:" + platformViewId);
        // The store entry is removed first; only a web view gets an explicit destroy, and a
        // TextView needs no teardown here.
        ThreshNativeViewStore.INSTANCE.removeNativeView(viewId);
        if (targetView instanceof BridgeWebView) {
            ((BridgeWebView) targetView).destroy();
        }
        LogUtils.log(TAG, "dispose end, platformViewId:" + platformViewId);
    }

    @Override
    public void onFlutterViewAttached(@NonNull View view) {
        LogUtils.log(TAG,"onFlutterViewAttached start, platformViewId:" + platformViewId);
        PlatformView.super.onFlutterViewAttached(view);
        LogUtils.log(TAG,"onFlutterViewAttached end, platformViewId:" + platformViewId);
    }

    @Override
    public void onFlutterViewDetached() {
        LogUtils.log(TAG,"onFlutterViewDetached start, platformViewId:" + platformViewId);
        PlatformView.super.onFlutterViewDetached();
        LogUtils.log(TAG,"onFlutterViewDetached end, platformViewId:" + platformViewId);
    }

    @Override
    public void onInputConnectionLocked() {
        PlatformView.super.onInputConnectionLocked();
    }

    @Override
    public void onInputConnectionUnlocked() {
        PlatformView.super.onInputConnectionUnlocked();
    }

    public Context getContext() {
        return mContext;
    }

    public int getPlatformViewId() {
        return platformViewId;
    }

    public String getViewId() {
        return viewId;
    }

    /**
     * Changing viewId does not update ThreshNativeViewStore, and dispose removes whatever id is
     * current at that time.
     */
    public void setViewId(String viewId) {
        this.viewId = viewId;
    }
}
