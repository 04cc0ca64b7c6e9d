// Stand-in for the Shumei device-fingerprint SDK's id store type (not served by Maven Central): a
// place an id is read from and saved to.
package com.ishumei.device.id.source;

public interface IdSource {
    String readId();

    void saveId(String id);
}
