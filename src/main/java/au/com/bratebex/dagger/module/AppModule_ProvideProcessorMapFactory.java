/*
 * Dagger factory that assembles the name-to-Processor map. It holds five providers, one per sync
 * processor type, and on each get() resolves all of them and passes the results to
 * AppModule.processorMap, which builds the map. Each get() therefore produces a new map and asks
 * every provider again. The module decides the keys, and this class only supplies the processors
 * in matching parameter order.
 */
package au.com.bratebex.dagger.module;

import au.com.bratebex.sync.processor.Processor;
import au.com.bratebex.sync.processor.SavedSearchDownloadProcessor;
import au.com.bratebex.sync.processor.SavedSearchUploadProcessor;
import au.com.bratebex.sync.processor.ShortlistDownloadProcessor;
import au.com.bratebex.sync.processor.ShortlistMigrationProcessor;
import au.com.bratebex.sync.processor.ShortlistUploadProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class AppModule_ProvideProcessorMapFactory
    implements Factory<Map<String, Processor>> {
  private final AppModule module;
  /**
   * One provider per processor type, and each is resolved on every get(), so a processor that is
   * costly to build is rebuilt per map unless its provider caches it.
   */
  private final Provider<SavedSearchDownloadProcessor> savedSearchDownloadProcessorProvider;
  private final Provider<SavedSearchUploadProcessor> savedSearchUploadProcessorProvider;
  private final Provider<ShortlistDownloadProcessor> shortlistDownloadProcessorProvider;
  private final Provider<ShortlistMigrationProcessor> shortlistMigrationProcessorProvider;
  private final Provider<ShortlistUploadProcessor> shortlistUploadProcessorProvider;

  /**
   * Arguments must arrive in the same order as processorMap's parameters: saved-search download,
   * saved-search upload, shortlist download, shortlist migration, shortlist upload.
   */
  public AppModule_ProvideProcessorMapFactory(
      AppModule module,
      Provider<SavedSearchDownloadProcessor> savedSearchDownloadProcessorProvider,
      Provider<SavedSearchUploadProcessor> savedSearchUploadProcessorProvider,
      Provider<ShortlistDownloadProcessor> shortlistDownloadProcessorProvider,
      Provider<ShortlistMigrationProcessor> shortlistMigrationProcessorProvider,
      Provider<ShortlistUploadProcessor> shortlistUploadProcessorProvider) {
    assert module != null;
    this.module = module;
    // These asserts run only with assertions enabled; with them off, a null provider is stored and
    // throws NullPointerException when get() dereferences it.
    assert savedSearchDownloadProcessorProvider != null;
    this.savedSearchDownloadProcessorProvider = savedSearchDownloadProcessorProvider;
    assert savedSearchUploadProcessorProvider != null;
    this.savedSearchUploadProcessorProvider = savedSearchUploadProcessorProvider;
    assert shortlistDownloadProcessorProvider != null;
    this.shortlistDownloadProcessorProvider = shortlistDownloadProcessorProvider;
    assert shortlistMigrationProcessorProvider != null;
    this.shortlistMigrationProcessorProvider = shortlistMigrationProcessorProvider;
    assert shortlistUploadProcessorProvider != null;
    this.shortlistUploadProcessorProvider = shortlistUploadProcessorProvider;
  }

  @Override
  public Map<String, Processor> get() {
    // Providers are resolved left to right before processorMap runs. For example, a failure in the
    // shortlist download provider stops the build before the migration and upload providers are
    // asked, and a null map throws with this message.
    return Preconditions.checkNotNull(
        module.processorMap(
            savedSearchDownloadProcessorProvider.get(),
            savedSearchUploadProcessorProvider.get(),
            shortlistDownloadProcessorProvider.get(),
            shortlistMigrationProcessorProvider.get(),
            shortlistUploadProcessorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that takes the same five providers in the same order as the constructor and
   * returns the factory typed as Factory.
   */
  public static Factory<Map<String, Processor>> create(
      AppModule module,
      Provider<SavedSearchDownloadProcessor> savedSearchDownloadProcessorProvider,
      Provider<SavedSearchUploadProcessor> savedSearchUploadProcessorProvider,
      Provider<ShortlistDownloadProcessor> shortlistDownloadProcessorProvider,
      Provider<ShortlistMigrationProcessor> shortlistMigrationProcessorProvider,
      Provider<ShortlistUploadProcessor> shortlistUploadProcessorProvider) {
    return new AppModule_ProvideProcessorMapFactory(
        module,
        savedSearchDownloadProcessorProvider,
        savedSearchUploadProcessorProvider,
        shortlistDownloadProcessorProvider,
        shortlistMigrationProcessorProvider,
        shortlistUploadProcessorProvider);
  }
}
