/*
 * Wraps an ARouter Postcard in a fluent builder: each with or use method forwards to the postcard
 * and returns this builder, so calls chain. getPostcard hands back the same postcard for
 * navigation. The builder holds no state of its own, so every setting lands directly on the
 * wrapped postcard.
 */
package app.route;

import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.android.arouter.facade.Postcard;

import java.io.Serializable;

public class RouteBuilder {
    private final Postcard postcard;

    public RouteBuilder(Postcard postcard) {
        this.postcard = postcard;
    }

    public Postcard getPostcard() {
        // Returns the wrapped postcard with every setting applied so far; nothing here calls
        // navigation.
        return postcard;
    }

    // ===== from Postcard =====
    public RouteBuilder useGreenChannel() {
        // greenChannel makes ARouter skip its interceptors for this postcard.
        postcard.greenChannel();
        return this;
    }

    public RouteBuilder withTransition(int enterAnim, int exitAnim) {
        postcard.withTransition(enterAnim, exitAnim);
        return this;
    }

    public RouteBuilder withBundle(Bundle bundle) {
        postcard.with(bundle);
        return this;
    }

    public RouteBuilder withString(String key, String value) {
        postcard.withString(key, value);
        return this;
    }

    public RouteBuilder withInt(String key, int value) {
        postcard.withInt(key, value);
        return this;
    }

    public RouteBuilder withBoolean(String key, boolean value) {
        postcard.withBoolean(key, value);
        return this;
    }

    public RouteBuilder withSerializable(String key, Serializable value) {
        postcard.withSerializable(key, value);
        return this;
    }

    public RouteBuilder withLong(String key, long value) {
        postcard.withLong(key, value);
        return this;
    }

    public RouteBuilder withParcelable(String key, Parcelable value) {
        postcard.withParcelable(key, value);
        return this;
    }
}
