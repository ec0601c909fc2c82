package au.com.bratebex.app.ui.me;

/**
 * Entry point that fills MeFragment's account, analytics and presenter fields.
 */
public interface MeComponent {

    /**
     * Perform injection on Me Fragment
     *
     * @param fragment
     */
    void inject(MeFragment fragment);
}
