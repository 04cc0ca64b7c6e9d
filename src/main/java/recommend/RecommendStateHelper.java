package recommend;

/**
 * Process-wide flag telling whether a recommend-point card is showing on a map page.
 */
public final class RecommendStateHelper {

    public static final RecommendStateHelper INSTANCE = new RecommendStateHelper();

    private volatile boolean recommendShowing;

    private RecommendStateHelper() {
    }

    public boolean isRecommendShowing() {
        return recommendShowing;
    }

    public void setRecommendShowing(boolean recommendShowing) {
        this.recommendShowing = recommendShowing;
    }
}
