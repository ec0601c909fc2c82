/*
 * Supplies SearchHomePresenter instances through the Dagger Factory interface: every get() builds
 * a new presenter and runs the stored members injector on it before returning it, so no instance
 * is shared between calls.
 */
package au.com.bratebex.app.ui.presenters;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SearchHomePresenter_Factory implements Factory<SearchHomePresenter> {
  private final MembersInjector<SearchHomePresenter> membersInjector;

  public SearchHomePresenter_Factory(MembersInjector<SearchHomePresenter> membersInjector) {  
    // The assert checks only when assertions are enabled; otherwise a null injector is stored as
    // is.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public SearchHomePresenter get() {  
    return MembersInjectors.injectMembers(membersInjector, new SearchHomePresenter());
  }

  public static Factory<SearchHomePresenter> create(MembersInjector<SearchHomePresenter> membersInjector) {  
    return new SearchHomePresenter_Factory(membersInjector);
  }
}
