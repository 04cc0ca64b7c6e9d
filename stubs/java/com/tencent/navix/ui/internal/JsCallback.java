// Stand-in for the Tencent Navigation SDK (navix) listener of navigation-mode changes (not served by Maven
// Central), as NavSettingView implements it.
package com.tencent.navix.ui.internal;

import com.tencent.navix.api.model.NavMode;

public interface JsCallback {
    void onNavModeChange(NavMode mode, boolean succeed);
}
