package com.belralor.booking.home.dynamicicon;

import com.belralor.booking.home.activity.StartActivity;

/**
 * Launcher entry with the alternative (dynamic) app icon. IndexNewActivity enables it and disables
 * StartActivity (or the reverse), so exactly one launcher entry is shown; it starts the app like StartActivity.
 */
public class dynamic01 extends StartActivity {
}
