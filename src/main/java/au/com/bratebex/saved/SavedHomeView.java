package au.com.bratebex.saved;

/**
 * SavedHomePresenter calls this from onViewCreated.
 */
public interface SavedHomeView {
    void setupViewPager();
}
