package com.tencent.navix.api.plan;

import com.tencent.navix.api.model.NavDriveRoute;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Receives the result of a driving route search.
 */
public interface DriveRoutePlanRequestCallback extends RoutePlanRequestCallback<NavDriveRoute> {
}
