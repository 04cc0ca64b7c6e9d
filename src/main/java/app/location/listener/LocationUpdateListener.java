package app.location.listener;

import androidx.annotation.Nullable;

import com.evterix.didamap.location.entity.DDLocation;

public interface LocationUpdateListener {
    /**
     * location is annotated nullable, so implementations must handle a null update.
     */
    void updateLocation(@Nullable DDLocation location);

    /**
     * Called when the current location has been cleared. Does nothing unless overridden.
     */
    default void onLocationCleared() {
    }
}
