package au.com.bratebex.framework.interfaces;

/**
 * Interface to signify that a fragment needs to reset itself when navigated to
 */
public interface Resetable {

    /**
     * Reset the current fragment state.
     */
    boolean reset();
}
