package au.com.bratebex.directory.search;

import com.selmelia.regional.common.Result;

public interface DirectorySearchContract {

  /**
   * Screen operations that DirectorySearchPresenter is wired to through the module's view
   * provider. Several calls take featured to target either the featured strip or the main result
   * list.
   */
  interface View {
    void setStatesText(String title, boolean trackChange);

    void setAreasEnabled(boolean enabled);

    void showResult(boolean featured, Result result);

    void setNextPageToken(boolean featured, String pageToken);

    void setLoading(boolean featured, boolean loading);

    void setAreaText(String area, boolean trackChange);

    void showResults(boolean featured);

    void showNoConnectionError(boolean hasResults);

    void showSlowConnectionError(boolean hasResults);

    void showGeneralError(boolean hasResults);

    void showProgress();

    void clearResults(boolean featured);

    int getResultCount(boolean featured);

    String getNextPageToken(boolean featured);
  }
}
