/*
 * Maps two property-detail navigation actions onto the navigation callback and returns whether the
 * command was handled, so a caller can fall through to other handling when it gets false.
 */
package au.com.bratebex.framework.command;

import au.com.bratebex.app.ui.main.NavigationItem;
import au.com.bratebex.listingdetail.PropertyDetailFragment;

public class PropertyDetailCommandDispatcher extends NavigationCommandDispatcher {

    private final NavigationCallback callback;

    public PropertyDetailCommandDispatcher(NavigationCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean dispatch(CommandController.NavigationCommand command) {
        boolean handled = true;
        // A saved-property notification opens the detail screen under the SAVED navigation item.
        if (CommandController.NavigationCommand.NavigationAction.SAVED_PROPERTY_PUSH_NOTIFICATION_CLICKED == command.getAction()) {
            callback.navigate(PropertyDetailFragment.class, command.getArgs(),
                    "PropertyDetailFragment", NavigationItem.SAVED);
        } else if (CommandController.NavigationCommand.NavigationAction.PERFORM_PROPERTY_CLICKED == command.getAction()) {
            // A property click opens the detail screen without clearing previous state.
            callback.navigate(PropertyDetailFragment.class, command.getArgs(),
                    "PropertyDetailFragment", false);
        } else {
            // Every other action is reported as unhandled, and nothing is navigated.
            handled = false;
        }

        return handled;
    }

}
