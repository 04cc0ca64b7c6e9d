/*
 * Keeps a map viewport and a floating card shifted together vertically as the card's top moves,
 * and fades the card as it nears the top. Callers pass either raw numbers or live views. Each
 * update computes a target translation and alpha and skips it if nothing changed. The first update
 * jumps straight to the target, and later ones animate over DURATION_MS. suspend and reset cancel
 * any running animation and mark the target stale, so the next update is applied again.
 */
package com.belralor.booking.newpassengerhome.hepler;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;

import app.map3.MapTrace;

public final class ViewportCardController {
    public static final long DURATION_MS = 200L;

    public final View viewport;
    public final View card;
    /**
     * Added to half the card top when placing the viewport, and also used as the fade distance for
     * alpha.
     */
    public final float bubbleOffset;
    /**
     * Optional hook, run only after a frame that actually changed the viewport's translation.
     */
    public final Runnable translationChanged;
    public final int[] viewportLocation = new int[2];
    public final int[] cardLocation = new int[2];
    public ValueAnimator animator;
    /**
     * Stays false until the first target is applied; while false, the next target is set without
     * animation.
     */
    public boolean initialized;
    /**
     * True once the current target is on screen or animating; suspend and reset clear it so the
     * same target is applied again.
     */
    public boolean targetApplied;
    public boolean stationShowing;
    public float targetTranslation;
    public float targetAlpha;

    public ViewportCardController(View viewport, View card, float bubbleOffset) {
        this(viewport, card, bubbleOffset, null);
    }

    public ViewportCardController(View viewport, View card, float bubbleOffset, Runnable translationChanged) {
        this.viewport = viewport;
        this.card = card;
        this.bubbleOffset = bubbleOffset;
        this.translationChanged = translationChanged;
    }

    /**
     * Returns both views to zero offset and the card to full opacity, and forgets the previous
     * target, so the next update jumps instead of animating.
     */
    public void reset() {
        if (initialized) {
            MapTrace.log(this, "viewport.reset", "at=" + viewport.getTranslationY());
        }
        cancelAnimation();
        initialized = false;
        targetApplied = false;
        applyTranslation(0f, 1f);
    }

    /**
     * Stops any animation where it stands but keeps the views' current offset, unlike reset.
     */
    public final void suspend() {
        if (animator != null || targetApplied) {
            MapTrace.log(this, "viewport.suspend", "at=" + viewport.getTranslationY());
        }
        cancelAnimation();
        targetApplied = false;
    }

    public void updateViewport(int mapHeight, float cardTop, boolean stationMode) {
        updateViewportTarget(mapHeight, cardTop, stationMode, false);
    }

    public void updateViewportTarget(int mapHeight, float cardTop, boolean stationMode, boolean targetOutOfSync) {
        if (targetOutOfSync) {
            suspend();
            return;
        }
        if (mapHeight <= 0) return;

        float minimumTop = mapHeight * .1f;
        // Example with mapHeight 1000, bubbleOffset 40 and cardTop 600: the top is clamped to
        // 100..500, so 600/2+40 = 340 stays and target = 340-500 = -160; alpha = (600-100)/40,
        // clamped to 1. With cardTop 120 the top becomes 100, the target -400 and the alpha 0.5.
        float adjustedTop = Math.max(minimumTop, Math.min(mapHeight * .5f, cardTop / 2f + bubbleOffset));
        float target = adjustedTop - mapHeight / 2f;
        float targetAlpha = Math.max(0f, Math.min(1f, (cardTop - minimumTop) / Math.max(1f, bubbleOffset)));

        // A change of station mode forces a new application even when translation and alpha are
        // unchanged.
        boolean modeChanged = initialized && stationShowing != stationMode;
        if (targetApplied && !modeChanged && targetTranslation == target && this.targetAlpha == targetAlpha) {
            return;
        }
        MapTrace.log(this, "viewport.target", "height=" + mapHeight
                + " cardTop=" + cardTop
                + " station=" + stationMode
                + " initialized=" + initialized
                + " from=" + viewport.getTranslationY()
                + " target=" + target
                + " alpha=" + targetAlpha);

        boolean animate = initialized;
        initialized = true;
        targetApplied = true;
        stationShowing = stationMode;
        targetTranslation = target;
        this.targetAlpha = targetAlpha;

        cancelAnimation();
        if (animate) {
            // The animation starts from the viewport's current offset and the card's current
            // alpha, so an interrupted animation carries on from where it stopped.
            float start = viewport.getTranslationY();
            float startAlpha = card.getAlpha();
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(DURATION_MS);
            animator.addUpdateListener(valueAnimator -> applyAnimatedFrame(start, target, startAlpha, targetAlpha, valueAnimator));
            animator.start();
        } else {
            applyTranslation(targetTranslation, targetAlpha);
        }
    }

    public void updateFromViews(View mapView, View passengerCard, View stationPanel, boolean stationMode) {
        updateFromViewsMoving(mapView, passengerCard, stationPanel, stationMode, false);
    }

    public void updateFromViewsMoving(View mapView, View passengerCard, View stationPanel, boolean stationMode,
                               boolean targetOutOfSync) {
        // Station mode measures the station panel, otherwise the passenger card; a missing or
        // hidden card, or a zero-height card in station mode, suspends instead.
        View activeCard = stationMode ? stationPanel : passengerCard;
        if (mapView == null || activeCard == null || !activeCard.isShown()
                || (stationMode && activeCard.getHeight() <= 0)) {
            suspend();
            return;
        }

        mapView.getLocationInWindow(viewportLocation);
        activeCard.getLocationInWindow(cardLocation);
        Animation cardAnimation = activeCard.getAnimation();
        // While the card runs an unfinished view Animation, or the caller marks a passenger-card
        // target as out of sync, the update suspends instead of following the moving position.
        boolean cardInSystemAnimation = cardAnimation != null && !cardAnimation.hasEnded();
        // cardTop is the card's window y minus the map's window y, so it is measured from the
        // map's top.
        updateViewportTarget(mapView.getHeight(), cardLocation[1] - viewportLocation[1], stationMode,
                cardInSystemAnimation
                || (!stationMode && targetOutOfSync));
    }

    private void applyAnimatedFrame(float startTranslation, float endTranslation,
                                    float startAlpha, float endAlpha, ValueAnimator valueAnimator) {
        float animatedValue = (float) valueAnimator.getAnimatedValue();
        applyTranslation(startTranslation + (endTranslation - startTranslation) * animatedValue,
                startAlpha + (endAlpha - startAlpha) * animatedValue);
    }

    public final void applyTranslation(float translation, float alpha) {
        // Each property is written only when it differs, and the callback fires only when the
        // viewport actually moved.
        boolean translationChanged = viewport.getTranslationY() != translation;
        if (translationChanged) viewport.setTranslationY(translation);
        if (card.getTranslationY() != translation) card.setTranslationY(translation);
        if (card.getAlpha() != alpha) card.setAlpha(alpha);
        if (translationChanged && this.translationChanged != null) this.translationChanged.run();
    }

    public final void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator = null;
        }
    }
}
