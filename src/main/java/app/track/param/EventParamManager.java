/*
 * Keeps a shared table of per-event parameter rules fetched from a remote endpoint, and replays
 * deferred events once a fetch settles. scheduleFetch sets a guard flag and posts a delayed
 * main-thread task that enqueues an OkHttp GET, and the response body is parsed on a separate
 * thread into eventDefinitions, keyed by event id. The failure callback, a body that cannot be
 * read and the end of parsing each call flushPending. flushPending clears the flag and, on the
 * main thread, passes each queued {id, data, listener} entry to sendEvent. The flag is read and
 * written under the singleton's monitor.
 */
package app.track.param;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.setting.develop.track.check.TrackErrorDialog;
import com.belralor.booking.tinker.app.DiDaApplicationContext;

import app.analytics.events.ApiConfig;
import track.check.report.ErrorReport;
import track.check.rule.EnumRule;
import track.check.rule.JsonRule;
import track.check.rule.RangeRule;
import track.check.rule.RegexRule;
import track.check.rule.api.RuleChecker;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.validation.constraints.NotNull;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 埋点参数埋点管理类
 */
public class EventParamManager {
    /**
     * Fetches append a version query string to a copy of this field before use.
     */
    public String url = "https://venus-simu.example/venus/event/param/info";
    /**
     * Created lazily by getInstance, and its monitor also guards fetchScheduled.
     */
    public static EventParamManager instance;
    /**
     * True from the moment scheduleFetch claims a fetch until flushPending clears it.
     */
    public volatile boolean fetchScheduled = false;
    /**
     * Each entry is an array of {event id, data map, listener}, in the order queueEvent builds it
     * and flushPending unpacks it.
     */
    public List<Object[]> pendingEvents = new ArrayList<>();
    /**
     * Bound to the main looper, so the delayed fetch start and the event replay run on the main
     * thread.
     */
    public android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

    /**
     * Written by parseParamJson. A later item with the same event id replaces the earlier
     * definition.
     */
    public Map<String, EventDefinition> eventDefinitions = new HashMap<String, EventDefinition>();

    public static final String ERROR_DETAIL_EVENT_ID = "qckd_eid_error_detail";
    public interface EventListener2 {
        void onEvent(Context context, String eventId, Map<String, Object> eventData);
    }

    /**
     * Synchronized on the class, so concurrent first calls still share one instance.
     */
    public static synchronized EventParamManager getInstance() {
        if (instance == null) {
            instance = new EventParamManager();
        }
        return instance;
    }

    /**
     * 延迟 200ms 拉取埋点参数规则，拉取期间不重复触发
     */
    public void scheduleFetch() {
        // With checking disabled, no fetch is scheduled and the flag stays untouched.
        if (!ApiConfig.isTrackCheckEnabled()) {
            return;
        }
        // The check-and-set happens under the lock, so only one caller posts a fetch, and later
        // calls do nothing until flushPending resets the flag.
        synchronized (EventParamManager.getInstance()) {
            if (fetchScheduled) return;
            fetchScheduled = true;
        }
        // Runs after 200 ms. fetchParamInfo only enqueues the call, so network I/O stays off the
        // main thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchParamInfo();
            }
        }, 200L);
    }

    public boolean isPending() {
        synchronized (EventParamManager.getInstance()) {
            return fetchScheduled;
        }
    }

    /**
     * Clears the flag before replaying, so a new fetch can be scheduled at once. The list is
     * iterated and cleared inside the posted task, so entries queued before the task runs are
     * included.
     */
    private void flushPending() {
        synchronized (EventParamManager.getInstance()) {
            fetchScheduled = false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Object e : pendingEvents) {
                    Object[] ev = (Object[]) e;
                    // Replays with the application context, whatever context the event first had.
                    sendEvent(DiDaApplicationContext.application, (String) ev[0], (Map<String, Object>) ev[1], (EventListener2) ev[2]);
                }
                pendingEvents.clear();
            }
        });
    }
    private void fetchParamInfo() {
        // A new client is built for each fetch, with a 6 s connect and a 30 s read timeout.
        String requestUrl = url + "?version=app-9.61.0";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(6, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(requestUrl)
                .get()
                .build();
        okhttp3.Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NotNull okhttp3.Call call, @NotNull IOException e) {
                flushPending();
            }

            @Override
            public void onResponse(@NotNull okhttp3.Call call, @NotNull okhttp3.Response response) throws IOException {
                try {
                    // The status code is not inspected. Any body reaches the parser, which flushes
                    // without changes if it finds no data array, and a read error is caught here
                    // and also flushes.
                    String text = response.body().string();
                    parseInBackground(text);
                }catch (Exception e){
                    e.printStackTrace();
                    flushPending();
                }
            }
        });
    }

    private void parseInBackground(final String text) {
        // Parsing moves onto its own thread object, handed to threadStart instead of running on
        // the HTTP callback thread.
        AsynchronousInstrumentation.threadStart(new Thread(new Runnable() {
            @Override
            public void run() {
                parseParamJson(text);
            }
        }));
    }

    /**
     * Expects {"data":[{"e":id,"p":[{"k":key,"r":{"t":type,"v":value}}]}]}. Malformed JSON leaves
     * existing definitions untouched.
     */
    private void parseParamJson(String text) {
        JSONArray data = null;
        try {
            JSONObject root = new JSONObject(text);
            data = root.optJSONArray("data");
        } catch (Exception e) {
        }
        if (data == null) {
            flushPending();
            return;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item == null) continue;
            String eid = item.optString("e");
            JSONArray p = item.optJSONArray("p");
            Map<String, ParamDefinition> rules = null;
            if (eid != null && p != null) {
                for (int k = 0; k < p.length(); k++) {
                    JSONObject rule = p.optJSONObject(k);
                    // Non-object entries and rules whose type is unknown or unparsable are
                    // skipped.
                    if (rule == null) continue;
                    String key = rule.optString("k");
                    JSONObject r = rule.optJSONObject("r");
                    if (r != null) {
                        RuleChecker spec = parseRule(r);
                        if (spec != null) {
                            ParamDefinition pd = new ParamDefinition(key, spec);
                            if (rules == null) {
                                rules = new HashMap<>();
                            }
                            // Within one event, a repeated key keeps the last rule parsed.
                            rules.put(key, pd);
                        }
                    }
                }
            }
            // An event with no usable rule is not stored, so any earlier definition for that id
            // stays.
            if (rules != null) {
                EventDefinition ed = new EventDefinition(eid, rules);
                eventDefinitions.put(eid, ed);
            }
        }
        // Runs after the whole array is processed, so replayed events meet the new definitions.
        flushPending();
    }

    /**
     * Hands the event to the listener on the caller's thread, and a null listener drops it.
     */
    public void sendEvent(Context context, String id, Map<String, Object> eventData, EventListener2 eventListener) {
        if (eventListener == null) return;
        if (ApiConfig.isTrackCheckEnabled() && !ERROR_DETAIL_EVENT_ID.equals(id)) {
            eventListener.onEvent(context, id, eventData);
            return;
        }
        eventListener.onEvent(context, id, eventData);
    }

     private void queueEvent(String id, Map eventData, EventListener2 eventListener) {
        pendingEvents.add(new Object[] {id, eventData, eventListener});
    }

    /**
     * Shows a dialog only when the current activity is a FragmentActivity. The tag carries the
     * event id.
     */
    private void showErrorDialog(ErrorReport errorReport) {
        Activity activity = DiDaApplicationLike.getCurrentActivity();
        if (null != activity && activity instanceof FragmentActivity) {
            String tag="ShowTrackErrorDialog-" + errorReport.event;
            TrackErrorDialog.newInstance(errorReport.toString())
                    .show(((FragmentActivity) activity).getSupportFragmentManager(), tag);
        }
    }

    // t 为规则类型：e 枚举，ra 数值区间，re 正则，js JSON
    private RuleChecker parseRule(JSONObject rule)
    {
        // An unknown or missing type returns null, and the caller then skips the rule.
        String t = rule.optString("t");
        Object v = rule.opt("v");
        RuleChecker spec = null;
        switch (t) {
            case "e":
                if (v instanceof JSONArray) {
                    List<String> values = new ArrayList<>();
                    int length = ((JSONArray) v).length();
                    for (int i = 0; i < length; i++) {
                        // Each enum element is read through optString, so numbers are compared as
                        // their text.
                        values.add(((JSONArray) v).optString(i));
                    }
                    spec = new EnumRule(values);
                }
                break;
            case "ra":
                if (v instanceof JSONArray) {
                    int n = ((JSONArray) v).length();
                    List<BigDecimal[]> dateRange = new ArrayList<>();
                    try {
                        // Elements are taken in pairs, and n/2 rounds down, so [1, 5, 9] yields
                        // only the pair [1, 5]. A non-numeric element throws, and the catch keeps
                        // the pairs built before it, for example [0, 10, "x", 20] keeps [0, 10].
                        for (int j = 0; j < n / 2; j++) {
                            dateRange.add(new BigDecimal[]{
                                    new BigDecimal(String.valueOf(((JSONArray) v).opt(j * 2))),
                                    new BigDecimal(String.valueOf(((JSONArray) v).opt(j * 2 + 1)))});
                        }
                    }catch (Exception e){ }
                    // When no pair was built, no rule is made.
                    if (dateRange.size() > 0) {
                        spec = new RangeRule(dateRange);
                    }
                }
                break;
            case "re":
                spec = new RegexRule(String.valueOf(v));
                break;
            case "js":
                spec = new JsonRule();
                break;
            default:
                break;
        }
        return spec;
    }
}
