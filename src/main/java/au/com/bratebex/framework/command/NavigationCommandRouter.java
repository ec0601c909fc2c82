/*
 * Forwards each navigation command to a dispatcher that is built once from the navigation
 * callback; route returns whether that dispatcher handled the command.
 */
package au.com.bratebex.framework.command;

public class NavigationCommandRouter {

    private NavigationCommandDispatcher dispatcher;
    private final NavigationCommandDispatcher.NavigationCallback callback;

    public NavigationCommandRouter(NavigationCommandDispatcher.NavigationCallback callback) {
        this.callback = callback;
        createDispatcher();
    }

    private void createDispatcher() {
        // Only the property detail dispatcher is wired in here.
        dispatcher = new PropertyDetailCommandDispatcher(callback);
    }

    public boolean route(CommandController.NavigationCommand command) {
        return dispatcher.dispatch(command);
    }
}
