/*
 * Ad popup task for an activity page, with page type 1 and tab type 1. It shows inside the
 * container given to setContainer, which stays null until set, and may run only while the
 * inherited activity is not finishing.
 */
package app.page;

import android.view.ViewGroup;

import app.ads.AdPopupTask;

public final class ActivityPage extends AdPopupTask {

    public ViewGroup container;

    @Override
    public int getPageType() {
        return 1;
    }

    @Override
    public int getTabType() {
        return 1;
    }

    @Override
    public boolean canRun() {
        return !activity.isFinishing();
    }

    @Override
    public ViewGroup getContainerView() {
        return container;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }
}
