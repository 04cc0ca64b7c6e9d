/*
 * Sends a click on an ad to the right place and reads values out of an ad's JSON rich content.
 * handleAdClick tries the deep link first: an http link opens in WebviewActivity, any other scheme
 * goes to an outside VIEW intent, and if that throws it falls back to the plain ad url. With no
 * deep link it opens the ad url, or for ad key 101, while the static enabled flag is on, hands off
 * to AdReporter.launchMiniProgram. Click-tracking urls are reported through AdReporter after a
 * page or intent opens. setTouchAreaLink and its delayed form install a touch listener that uses
 * isInTouchArea to open a url when a press lands in a top band of the screen.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.AdPersonal;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

@Instrumented
public class AdClickHelper {
    /**
     * Shared by every method here: when it holds a redirect that supports the call,
     * PatchProxy.proxy reports isSupported and the method returns that result instead of running
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Global switch read by handleAdClick; while it is false, ads with key 101 open their ad url
     * in the web view instead of launching the mini program.
     */
    public static boolean enabled = true;

    public static boolean getEnabled() {
        return enabled;
    }

    /**
     * Parses the rich content as a JSON object and returns the string form of key's value, or ""
     * when the key is absent. A null adPersonal, unparsable JSON or a value getAsString rejects,
     * such as a nested object, also gives "" once the exception is logged.
     */
    public static String extractRichContent(AdPersonal adPersonal, String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{adPersonal, key}, null, changeQuickRedirect, true, 33452, new Class[]{AdPersonal.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (adPersonal == null) {
            return "";
        }
        try {
            Gson gson = new Gson();
            JsonObject jsonObject = (JsonObject) GsonInstrumentation.fromJson(gson, adPersonal.getRichContent(), JsonObject.class);
            // For rich content {"title":"Sale"} and key "title" this returns "Sale"; for key
            // "price" get returns null, so the result is "".
            return jsonObject.get(key) != null ? jsonObject.get(key).getAsString() : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * A null adEntity returns at once, and so does a redirect result.
     */
    public static void handleAdClick(Activity activity, @Nullable AdEntity adEntity) {
        if (PatchProxy.proxy(new Object[]{activity, adEntity}, null, changeQuickRedirect, true, 33447, new Class[]{Activity.class, AdEntity.class}, Void.TYPE).isSupported || adEntity == null) {
            return;
        }
        Activity activity2 = activity;
        // Every branch below starts a screen from this activity, so a missing or destroyed one
        // ends the click with no navigation and no reporting.
        if (activity2 == null || activity2.isDestroyed()) {
            return;
        }
        String dpl_url = adEntity.getDpl_url();
        // With no deep link the ad url is the only target; if it is empty too, the click does
        // nothing.
        if (TextUtils.isEmpty(dpl_url)) {
            if (TextUtils.isEmpty(adEntity.getAd_url())) {
                return;
            }
            // The mini-program path reports no click url here; only the web view path below calls
            // reportUrlList.
            if (getEnabled() && adEntity.getAd_key() == 101) {
                AdReporter.launchMiniProgram(activity, adEntity.getRich_content(), adEntity.getAd_url());
                return;
            } else {
                WebviewActivity.openWebview(activity, adEntity.getAd_url(), "", false, false, false);
                AdReporter.reportUrlList(activity, null, true, adEntity.getClick_url());
                return;
            }
        }
        // Both launches sit inside the try, so a failure to open the deep link skips the reports
        // below and lands in the fallback.
        try {
            if (dpl_url.startsWith("http")) {
                WebviewActivity.openWebview(activity, dpl_url, "", false, false, false);
            } else {
                // Deep link into another app
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(adEntity.getDpl_url()));
                intent.addFlags(268435456);
                activity.startActivity(intent);
            }
            // The deep-link click url and the general click url are both reported, and only after
            // the launch returned without throwing.
            AdReporter.reportUrlList(activity, null, true, adEntity.getDpl_click_url());
            AdReporter.reportUrlList(activity, null, true, adEntity.getClick_url());
        } catch (Exception e) {
            // The fallback runs only when an ad url exists; otherwise the failed click is dropped
            // with nothing reported.
            if (!TextUtils.isEmpty(adEntity.getAd_url())) {
                WebviewActivity.openWebview(activity, adEntity.getAd_url(), "", false, false, false);
                AdReporter.reportUrlList(activity, null, true, adEntity.getClick_url());
            }
        }
    }

    /**
     * Shorthand for setTouchAreaLinkDelayed with no delay and the touch consumed.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    public static void setTouchAreaLink(final Context context, final View view, final int areaHeight, final String url) {
        if (PatchProxy.proxy(new Object[]{context, view, new Integer(areaHeight), url}, null, changeQuickRedirect, true, 33448, new Class[]{Context.class, View.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        setTouchAreaLinkDelayed(context, view, areaHeight, url, 0, true);
    }

    /**
     * Replaces any touch listener already on the view. Later presses in the top band open url
     * after delayMs, and consumeTouch decides whether the view still sees those presses.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    public static void setTouchAreaLinkDelayed(final Context context, final View view, final int areaHeight, final String url, final int delayMs, final boolean consumeTouch) {
        // A null context or view installs nothing.
        if (PatchProxy.proxy(new Object[]{context, view, new Integer(areaHeight), url, new Integer(delayMs), new Byte(consumeTouch ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 33449, new Class[]{Context.class, View.class, Integer.TYPE, String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported || context == null || view == null) {
            return;
        }
        // Opens the url after the delay when a touch goes down above areaHeight
        view.setOnTouchListener((touchedView, motionEvent) -> {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(areaHeight), url, view, new Integer(delayMs), new Byte(consumeTouch ? (byte) 1 : (byte) 0), touchedView, motionEvent}, null, changeQuickRedirect, true, 33453, new Class[]{Context.class, Integer.TYPE, String.class, View.class, Integer.TYPE, Boolean.TYPE, View.class, MotionEvent.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // Moves, ups and presses below the band return false, so the view handles them as
            // usual.
            if (!isInTouchArea(context, areaHeight, url, motionEvent)) {
                return false;
            }
            // Each qualifying press posts its own delayed open, so two quick presses open the url
            // twice.
            view.postDelayed(() -> {
                if (PatchProxy.proxy(new Object[]{url, context}, null, changeQuickRedirect, true, 33454, new Class[]{String.class, Context.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!TextUtils.isEmpty(url)) {
                    WebviewActivity.openWebview(context, url, "", false, false, false);
                }
            }, delayMs);
            // true hides the press from the view's own handling; false lets it pass through while
            // the url still opens.
            return consumeTouch;
        });
    }

    /**
     * True only for a press (action 0, which is ACTION_DOWN) whose screen-relative rawY is above
     * areaHeight, with a context, a non-empty url and a positive height. With areaHeight 200, a
     * press at rawY 150 gives true; one at rawY 200 or 250 gives false.
     */
    public static boolean isInTouchArea(Context context, int areaHeight, String url, MotionEvent motionEvent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(areaHeight), url, motionEvent}, null, changeQuickRedirect, true, 33450, new Class[]{Context.class, Integer.TYPE, String.class, MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return (context == null || areaHeight <= 0 || TextUtils.isEmpty(url) || motionEvent == null || 0 != motionEvent.getAction() || motionEvent.getRawY() >= ((float) areaHeight) || TextUtils.isEmpty(url)) ? false : true;
    }

    /**
     * Checks the inputs first, so extractRichContent only parses when there is a key and a
     * non-empty rich content string.
     */
    public static String getRichContentValue(AdPersonal adPersonal, String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{adPersonal, key}, null, changeQuickRedirect, true, 33451, new Class[]{AdPersonal.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return (adPersonal == null || TextUtils.isEmpty(adPersonal.getRichContent()) || TextUtils.isEmpty(key)) ? "" : extractRichContent(adPersonal, key);
    }
}
