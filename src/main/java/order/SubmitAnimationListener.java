package order;

/**
 * Told when the passenger home's submit (order) layer starts and ends its slide animation.
 */
public interface SubmitAnimationListener {

    /**
     * @param animationEnd true once the animation has run to its end
     */
    void onAnimationFinished(boolean animationEnd);

    void onAnimationStarted();
}
