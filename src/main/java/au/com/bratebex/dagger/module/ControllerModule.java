/*
 * Creates a new CommandController with its no-argument constructor on every call.
 */
package au.com.bratebex.dagger.module;

import au.com.bratebex.framework.command.CommandController;

public class ControllerModule {
    CommandController createCommandController() {
        return new CommandController();
    }
}
