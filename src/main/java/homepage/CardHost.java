package homepage;

import android.view.View;

/**
 * A home page that hosts the home card and the order submit panel: shows or hides them, reports
 * their state and hands out their containers.
 */
public interface CardHost {

    void showHomeCard();

    void hideSubmitView();

    boolean isSubmitVisible();

    boolean isTopCollapsed();

    View getSubmitContainer();

    View getRollAdView();

    void onSubmitViewReady();

    void onSubmitViewReset();

    void resetTopBanner();
}
