// Stand-in for Bonree APM's com.bonree.sdk.agent.engine.external.ActivityInfo (APM SDK, not served by
// Maven Central). Activity and fragment lifecycle tracing hooks; nothing is traced here.
package com.bonree.sdk.agent.engine.external;

public class ActivityInfo {

    public static void startTraceActivity(String name) {
    }

    public static void endTraceActivity(String name) {
    }

    public static void onStartTrace(String name) {
    }

    public static void endStartTrace(String name) {
    }

    public static void onReStartTrace(String name) {
    }

    public static void endReStartTrace(String name) {
    }

    public static void resumeActivity(String name) {
    }

    public static void endResumeTrace(String name) {
    }

    public static void pauseActivity(String name) {
    }

    public static void endPauseActivity(String name) {
    }

    public static void stopActivity() {
    }

    public static void finishActivity(String name) {
    }

    public static void startTraceFragment(String name) {
    }

    public static void endTraceFragment(String name) {
    }

    public static void startCreateFragment(Object activity, Object fragment) {
    }

    public static void endCreateFragment(Object activity, Object fragment) {
    }

    public static void startOnStartFragment(Object activity, Object fragment) {
    }

    public static void endOnStartFragment(Object activity, Object fragment) {
    }

    public static void startOnResumeFragment(Object activity, Object fragment) {
    }

    public static void endOnResumeFragment(Object activity, Object fragment) {
    }

    public static void startOnPauseFragment(Object activity, Object fragment) {
    }

    public static void endOnPauseFragment(Object activity, Object fragment) {
    }

    public static void startOnHiddenChanged(Object activity, Object fragment, boolean hidden) {
    }

    public static void endOnHiddenChanged(Object activity, Object fragment, boolean hidden) {
    }

    public static void startUserVisibleHint(Object activity, Object fragment, boolean isVisibleToUser) {
    }

    public static void endUserVisibleHint(Object activity, Object fragment, boolean isVisibleToUser) {
    }
}
