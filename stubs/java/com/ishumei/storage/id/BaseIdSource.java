// Stand-in for the Shumei SDK's base of stored id sources (SDK not served by Maven Central): the two operations
// SharedPrefsIdSource implements.
package com.ishumei.storage.id;

public abstract class BaseIdSource {
    public abstract String fetchValue();

    public abstract void storeValue(String value);
}
