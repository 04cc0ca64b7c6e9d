/*
 * Ad popup task that reports a fixed page type of 2 and tab type of 1 and exposes a container view
 * supplied from outside; its page tag is the simple name of UnreachableMoneyTask. getContainerView
 * returns null until setContainerView has been called.
 */
package com.belralor.booking.home.controller.task.driver;

import android.view.ViewGroup;

import app.ads.AdPopupTask;

import javax.validation.constraints.NotNull;

public final class ContainerViewTask extends AdPopupTask {
    public ViewGroup containerView;

    @Override
    public @NotNull String getPageTag() {
        return UnreachableMoneyTask.class.getSimpleName();
    }

    @Override
    public int getPageType() {
        return 2;
    }

    @Override
    public int getTabType() {
        return 1;
    }

    @Override
    public ViewGroup getContainerView() {
        return containerView;
    }

    public void setContainerView(ViewGroup containerView) {
        this.containerView = containerView;
    }
}
