/*
 * Loads per-event parameter rules from a remote config into eventRules, and shows a dialog for
 * tracking errors, through a process-wide singleton. In the test environment only, scheduleCheck
 * sets checkPending and posts requestRules to the main thread after 200 ms. The OkHttp callback
 * hands the body to parseAsync, which runs parseRules on a new thread. A failed request, a failed
 * body read and a finished parse each end in completeRequest. completeRequest clears checkPending
 * under the singleton's lock, so a later scheduleCheck can start a new fetch, and it posts
 * flushQueuedChecks to the main thread.
 */
package com.belralor.booking.setting.develop.track.check;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.setting.develop.track.check.rule.base.Rule;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.validation.constraints.NotNull;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import app.track.error.TrackingError;
import track.check.rule.api.RuleChecker;
import track.check.rule.EnumRule;
import track.check.rule.JsonRule;
import track.check.rule.RangeRule;
import track.check.rule.RegexRule;

public class TrackRuleChecker {
    public static final String ERROR_DETAIL_EVENT = "qckd_eid_error_detail";
    public static TrackRuleChecker instance;
    /**
     * True while a fetch is scheduled or running; scheduleCheck returns early while it is set, so
     * repeated calls collapse into one fetch.
     */
    public volatile boolean checkPending = false;
    /**
     * Each entry is {event name, parameter map, listener}, in the order flushQueuedChecks casts
     * them back.
     */
    public List<Object[]> queuedChecks = new ArrayList<>();
    /**
     * Keyed by event name and filled by parseRules on its worker thread.
     */
    public Map<String, EventRule> eventRules = new HashMap<>();
    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public String configUrl = "https://venus-simu.carpool.example/venus/event/param/info";

    /**
     * Synchronized so that concurrent first calls create one instance; that instance's monitor is
     * also the lock around checkPending.
     */
    public static synchronized TrackRuleChecker getInstance() {
        if (instance == null) {
            instance = new TrackRuleChecker();
        }
        return instance;
    }

    /**
     * These static bridges let the anonymous callbacks below reach the instance methods.
     */
    public static void startRequest(TrackRuleChecker trackRuleChecker) {
        trackRuleChecker.requestRules();
    }

    public static void finishRequest(TrackRuleChecker trackRuleChecker) {
        trackRuleChecker.completeRequest();
    }

    public static void handleResponse(TrackRuleChecker trackRuleChecker, String json) {
        trackRuleChecker.parseAsync(json);
    }

    public void scheduleCheck() {
        if (!AppConfig.isTestEnv()) {
            return;
        }
        // The check and the set happen under one lock so that two callers cannot both post a
        // fetch.
        synchronized (getInstance()) {
            if (this.checkPending) {
                return;
            }
            this.checkPending = true;
            // requestRules runs on the main thread 200 ms later; it only enqueues the HTTP call,
            // so the main thread does not wait for the network.
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TrackRuleChecker.startRequest(TrackRuleChecker.this);
                }
            }, 200L);
        }
    }

    public boolean isPending() {
        boolean pending;
        synchronized (getInstance()) {
            pending = this.checkPending;
        }
        return pending;
    }

    public final void completeRequest() {
        synchronized (getInstance()) {
            this.checkPending = false;
        }
        // Flushing is posted to the handler so that queued checks run on the main thread,
        // whichever thread finished the request.
        this.handler.post(() -> flushQueuedChecks());
    }

    private void queueCheck(String eventName, Map<String, Object> map, EventCheckListener eventCheckListener) {
        this.queuedChecks.add(new Object[]{eventName, map, eventCheckListener});
    }

    private void flushQueuedChecks() {
        // Replays each queued check in insertion order through checkEvent, and clears the list
        // only after the whole loop.
        Iterator<Object[]> it = this.queuedChecks.iterator();
        while (it.hasNext()) {
            Object[] next = it.next();
            checkEvent((String) next[0], (Map) next[1], (EventCheckListener) next[2]);
        }
        this.queuedChecks.clear();
    }

    public final void parseAsync(final String json) {
        // Parsing runs on a new thread, so the calling callback returns at once.
        new Thread(() -> parseResponse(json)).start();
    }

    private void parseResponse(String json) {
        parseRules(json);
    }

    public interface EventCheckListener {
        void onChecked(String eventName, Map<String, Object> map);
    }

    public void checkEvent(String eventName, final Map<String, Object> map, final EventCheckListener eventCheckListener) {
        // Without a listener there is nowhere to report, so the event is dropped.
        if (eventCheckListener == null) {
            return;
        }
        if (AppConfig.isTestEnv() && !ERROR_DETAIL_EVENT.equals(eventName)) {
            eventCheckListener.onChecked(eventName, map);
            return;
        }
        eventCheckListener.onChecked(eventName, map);
    }

    /**
     * Reads the "data" array of event entries ("e" event name, "p" parameters with
     * "k" key and "r" rule) into {@link #eventRules}.
     */
    public final void parseRules(String json) {
        JSONArray events = null;
        try {
            // optJSONArray gives null when "data" is missing or not an array, and a parse failure
            // also leaves events null. Both cases end the request with no rules added.
            events = new JSONObject(json).optJSONArray("data");
        } catch (Exception e) {
            // malformed response is handled as "no rules" below
        }
        if (events == null) {
            completeRequest();
            return;
        }
        // Entries that are not objects are skipped. Within an event, params without an "r" object,
        // or whose rule parseRule rejects, are left out, and an event with none left adds no
        // entry.
        for (int i = 0; i < events.length(); i++) {
            JSONObject eventObject = events.optJSONObject(i);
            if (eventObject == null) {
                continue;
            }
            String event = eventObject.optString("e");
            JSONArray params;
            Map<String, ParamMatcher> matchers = null;
            if (event != null && (params = eventObject.optJSONArray("p")) != null) {
                for (int j = 0; j < params.length(); j++) {
                    JSONObject paramObject = params.optJSONObject(j);
                    if (paramObject == null) {
                        continue;
                    }
                    String key = paramObject.optString("k");
                    JSONObject ruleObject = paramObject.optJSONObject("r");
                    if (ruleObject == null) {
                        continue;
                    }
                    RuleChecker rule = parseRule(ruleObject);
                    if (rule != null) {
                        ParamMatcher paramMatcher = new ParamMatcher(key, rule);
                        if (matchers == null) {
                            matchers = new HashMap<>();
                        }
                        // A repeated "k" within one event replaces the earlier matcher.
                        matchers.put(key, paramMatcher);
                    }
                }
            }
            if (matchers != null) {
                // Replaces any earlier rule set for the same event name. Events that a later fetch
                // omits keep their old rules, since the map is never cleared.
                this.eventRules.put(event, new EventRule(event, matchers));
            }
        }
        completeRequest();
    }

    /**
     * Builds a rule from its "t" type and "v" value; returns null for unknown types.
     */
    public final RuleChecker parseRule(JSONObject jSONObject) {
        // optString gives an empty string when "t" is absent; that falls to the default case and
        // yields null.
        String type = jSONObject.optString("t");
        Object value = jSONObject.opt("v");
        Rule rule = null;
        switch (type) {
            case "e":
                // Each array element becomes an allowed option in its string form; a "v" that is
                // not an array yields no rule.
                if (value instanceof JSONArray) {
                    JSONArray values = (JSONArray) value;
                    List<String> options = new ArrayList<>();
                    for (int i = 0; i < values.length(); i++) {
                        options.add(values.optString(i));
                    }
                    rule = new EnumRule(options);
                }
                break;
            case "js":
                // JsonRule takes no settings, so "v" is ignored here.
                rule = new JsonRule();
                break;
            case "ra":
                if (value instanceof JSONArray) {
                    JSONArray bounds = (JSONArray) value;
                    int length = bounds.length();
                    List<BigDecimal[]> ranges = new ArrayList<>();
                    try {
                        // values come in (lower, upper) pairs
                        for (int i = 0; i < length / 2; i++) {
                            int index = i * 2;
                            ranges.add(new BigDecimal[]{new BigDecimal(String.valueOf(bounds.opt(index))),
                                    new BigDecimal(String.valueOf(bounds.opt(index + 1)))});
                        }
                    } catch (Exception e) {
                        // keep the pairs parsed so far
                    }
                    // Without one complete pair, no rule is built.
                    if (ranges.size() > 0) {
                        rule = new RangeRule(ranges);
                    }
                }
                break;
            case "re":
                rule = new RegexRule(String.valueOf(value));
                break;
            default:
                break;
        }
        return rule;
    }

    public final void requestRules() {
        String url = this.configUrl + "?version=app-10.40.2";
        // Each call builds a new client with a 6 s connect timeout and a 30 s read timeout.
        // enqueue runs the GET off the calling thread, and the callbacks run on an OkHttp worker
        // thread.
        new OkHttpClient.Builder().connectTimeout(6L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).build().newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException iOException) {
                // A network failure still clears checkPending so that scheduling can resume.
                TrackRuleChecker.finishRequest(TrackRuleChecker.this);
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                // If reading the body or handing it off throws, the error is logged and the
                // request is ended so that checkPending is cleared.
                try {
                    TrackRuleChecker.handleResponse(TrackRuleChecker.this, response.body().string());
                } catch (Exception e) {
                    e.printStackTrace();
                    TrackRuleChecker.finishRequest(TrackRuleChecker.this);
                }
            }
        });
    }

    public final void showErrorDialog(TrackingError trackingError) {
        Activity currentActivity = DiDaApplicationLike.getCurrentActivity();
        // The instanceof test already rules out null. Other activity types show nothing, because
        // the dialog is shown through a support FragmentManager.
        if (currentActivity != null && (currentActivity instanceof FragmentActivity)) {
            // The tag carries the event name, so each event's dialog gets its own tag.
            TrackErrorDialog.newInstance(trackingError.toString()).show(((FragmentActivity) currentActivity).getSupportFragmentManager(), "ShowTrackErrorDialog-" + trackingError.event);
        }
    }
}
