package app.ad.overlay;

import com.sollazo.ad.model.ATFOAdResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Binds an {@link ATFOAdResponse.AdData} to an interactive ad view and reports interactive
 * events back to the host via the callbacks below.
 */
public interface AdInteractionView {

    /**
     * Binds the interactive widgets to the supplied ad payload.
     */
    void bindAd(@NotNull ATFOAdResponse.AdData adData);


    /**
     * Sets the callback invoked on close.
     */
    void setCloseListener(@NotNull Function0<Unit> closeListener);

    /**
     * Sets the callback invoked when the user taps the ad.
     */
    void setOnAdClickListener(@NotNull Function2<? super Float, ? super Float, Unit> onAdClickListener);

    /**
     * Sets the callback for taps the view does not handle itself.
     */
    void setOnUnhandledTapListener(@Nullable Function2<? super Float, ? super Float, Boolean> listener);

    /**
     * Tells the view whether an alert is currently showing.
     */
    void setAlertShowing(boolean showing);

    /**
     * Sets the callback invoked on a shake interaction.
     */
    void setOnAdShakeListener(@NotNull Function1<? super Integer, Unit> onAdShakeListener);

    /**
     * Sets the callback invoked on a slide interaction.
     */
    void setOnAdSlideListener(@NotNull Function1<? super Integer, Unit> onAdSlideListener);

    /**
     * Sets the callback invoked after the view has finished rendering its content.
     */
    void setOnRenderFinishCallback(@NotNull Function1<? super Boolean, Unit> onRenderFinishCallback);


}
