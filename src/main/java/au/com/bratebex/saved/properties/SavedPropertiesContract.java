/*
 * Describes what the saved properties view must do: toggle a loading state and show a list of
 * items.
 */
package au.com.bratebex.saved.properties;

import au.com.bratebex.app.ui.models.DisplayRecognizable;

import java.util.List;

public interface SavedPropertiesContract {

  interface View {

    void showLoading(boolean loading);

    void displayItems(List<DisplayRecognizable> itemList);
  }
}
