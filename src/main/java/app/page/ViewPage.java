/*
 * Ad popup task for a view page, with page type 2 and tab type 1, hosted in the container given to
 * setContainer. Its tag is the simple name of ActivityPage, so both page kinds report the same
 * tag, and it keeps the inherited canRun.
 */
package app.page;

import android.view.ViewGroup;

import javax.validation.constraints.NotNull;

import app.ads.AdPopupTask;

public final class ViewPage extends AdPopupTask {
    public ViewGroup container;

    @Override
    public int getPageType() {
        return 2;
    }

    @Override
    public int getTabType() {
        return 1;
    }

    @NotNull
    @Override
    public String getTag() {
        return ActivityPage.class.getSimpleName();
    }

    @Override
    public ViewGroup getContainerView() {
        return container;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

}
