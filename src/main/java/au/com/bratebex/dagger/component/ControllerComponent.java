/*
 * Exposes the CommandController; DaggerAppComponent returns one cached instance.
 */
package au.com.bratebex.dagger.component;

import au.com.bratebex.framework.command.CommandController;

public interface ControllerComponent {

    CommandController getCommandController();
}
