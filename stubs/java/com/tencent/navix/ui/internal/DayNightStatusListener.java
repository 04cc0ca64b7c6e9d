// Stand-in for the Tencent Navigation SDK (navix) listener of day/night theme changes (not served by Maven
// Central), as NavSettingView implements it.
package com.tencent.navix.ui.internal;

import com.tencent.navix.api.model.NavDayNightStatus;

public interface DayNightStatusListener {
    void onDayNightStatusChange(NavDayNightStatus status);
}
