/*
 * Supplies an Android Bundle to whoever holds the provider.
 */
package app.order.passenger.callback;

import android.os.Bundle;

public interface BundleProvider {
    Bundle getBundle();
}
