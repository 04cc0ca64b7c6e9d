// Stand-in for a Shumei SDK id store (not served by Maven Central): the SDK is absent, so it holds
// no id and keeps none.
package com.ishumei.storage.id;

import com.ishumei.device.id.source.IdSource;

public class KeyedIdSource implements IdSource {
    public KeyedIdSource(String prefsName) {
    }

    @Override
    public String readId() {
        return "";
    }

    @Override
    public void saveId(String id) {
    }
}
