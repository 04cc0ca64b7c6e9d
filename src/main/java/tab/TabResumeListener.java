package tab;

/**
 * A page shown as a tab of the home screen. The tab host tells it when its tab comes to the front
 * (onTabResumed) and when it leaves (onTabPaused); initTabHelper is where a page binds these calls
 * to its own lifecycle (see TabLifecycle).
 */
public interface TabResumeListener {

    default void initTabHelper() {
    }

    default void onTabResumed() {
    }

    default void onTabPaused() {
    }
}
