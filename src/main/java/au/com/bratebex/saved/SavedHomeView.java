package au.com.bratebex.saved;

/**
 * SavedHomePresenter calls this from onViewReady.
 */
public interface SavedHomeView {
    void setupViewPager();
}
