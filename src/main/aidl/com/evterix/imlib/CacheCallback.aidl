package com.evterix.imlib;

// Numbers the IM service keeps in the app's storage (sync keys).
interface CacheCallback {
    void putLong(String key, long value);
    long getLong(String key, long defValue);
}
