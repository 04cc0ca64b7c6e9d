package com.tencent.navix.ext;

import com.tencent.navix.api.navigator.NavigatorDrive;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Extra access to a driving navigator: its raw engine messages. The stand-in engine sends none.
 */
public class NavigatorDriveEx {

    public static final Companion Companion = new Companion();

    private final NavigatorDrive navigator;
    private final List<NavigatorRawObserver> observers = new CopyOnWriteArrayList<>();

    NavigatorDriveEx(NavigatorDrive navigator) {
        this.navigator = navigator;
    }

    public NavigatorDrive getNavigator() {
        return navigator;
    }

    public void registerObserver(NavigatorRawObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(NavigatorRawObserver observer) {
        observers.remove(observer);
    }

    public static final class Companion {

        public NavigatorDriveEx from(NavigatorDrive navigator) {
            return new NavigatorDriveEx(navigator);
        }
    }
}
