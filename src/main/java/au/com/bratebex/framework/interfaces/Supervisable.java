package au.com.bratebex.framework.interfaces;

/**
 * Implemented by child fragments of a Supervisor. SupervisorFragment hands itself over on every
 * show and every back stack change.
 */
public interface Supervisable {

    /**
     * Receives the supervisor that manages this fragment.
     *
     * @param supervisor
     */
    void setSupervisor(Supervisor supervisor);

    /**
     * Used on the CURRENT fragment to indicate that the top fragment wants to handle the
     * back event.
     * @return true if the fragment handles the back event itself
     */
    boolean interceptsBack();

}
