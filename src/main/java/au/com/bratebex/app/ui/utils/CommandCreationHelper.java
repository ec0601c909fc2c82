/*
 * Packs a property click's listing id, channel, tier and module tag into a Bundle under fixed
 * keys. It then wraps that Bundle with params in a PERFORM_PROPERTY_CLICKED navigation command.
 */
package au.com.bratebex.app.ui.utils;

import android.os.Bundle;

import au.com.bratebex.framework.command.CommandController;

/**
 * Creates {@link au.com.bratebex.framework.command.CommandController.NavigationCommand}s
 */
public class CommandCreationHelper {

  /**
   * Create a {@link au.com.bratebex.framework.command.CommandController.NavigationCommand}
   * for a property click
   */
  public static CommandController.NavigationCommand createPropertyClickCommand(String listingId, int channel, int tier, String moduleTag, String params) {
    Bundle bundle = new Bundle();
    // The keys id, channel, tier and kind form the bundle's layout; note that moduleTag is stored
    // under kind.
    bundle.putString("id", listingId);
    bundle.putInt("channel", channel);
    bundle.putInt("tier", tier);
    bundle.putString("kind", moduleTag);
    return new CommandController.NavigationCommand(CommandController.NavigationCommand.NavigationAction.PERFORM_PROPERTY_CLICKED, bundle, params);
  }
}
