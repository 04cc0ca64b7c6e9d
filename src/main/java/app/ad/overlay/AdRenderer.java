package app.ad.overlay;

import com.sollazo.ad.model.ATFOAdResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Renders ad content and reports render, click and close events to the host.
 */
public interface AdRenderer {

    /**
     * Renders an ad creative.
     */
    void render(@NotNull ATFOAdResponse.AdData adData, int width, int height);

    /**
     * Sets the callback invoked after rendering completes.
     */
    void setOnRenderFinishCallback(@NotNull Function1<? super Boolean, Unit> onRenderFinishCallback);

    /**
     * Sets the callback that receives ad tap coordinates.
     */
    void setOnAdClickListener(@NotNull Function2<? super Float, ? super Float, Unit> onAdClickListener);

    /**
     * Sets the callback invoked on close.
     */
    void setOnCloseListener(@NotNull Function0<Unit> onCloseListener);

    /**
     * Destroys any active renderer-owned resources.
     */
    void destroy();

}
