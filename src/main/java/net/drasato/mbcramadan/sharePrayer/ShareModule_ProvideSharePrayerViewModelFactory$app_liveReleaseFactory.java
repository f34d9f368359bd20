/*
 * Supplies a SharePrayerViewModelFactory to Dagger by passing a Context and a
 * SharePrayerRepository to the module's provide method. On each get() both dependencies are pulled
 * from their providers, so the repository comes from whatever binding backs that provider, such as
 * the repository factory. The static proxy calls the module and throws if it returns null. No
 * instance is kept here.
 */
package net.drasato.mbcramadan.sharePrayer;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ShareModule_ProvideSharePrayerViewModelFactory$app_liveReleaseFactory implements Factory<SharePrayerViewModelFactory> {
  private final ShareModule module;

  private final Provider<Context> contextProvider;

  /**
   * Source of the repository handed to the module on each get().
   */
  private final Provider<SharePrayerRepository> sharePrayerRepositoryProvider;

  public ShareModule_ProvideSharePrayerViewModelFactory$app_liveReleaseFactory(
      ShareModule module,
      Provider<Context> contextProvider,
      Provider<SharePrayerRepository> sharePrayerRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sharePrayerRepositoryProvider = sharePrayerRepositoryProvider;
  }

  @Override
  public SharePrayerViewModelFactory get() {
    // Context is fetched before the repository, and both are fetched on every call.
    return provideSharePrayerViewModelFactory$app_liveRelease(module,
        contextProvider.get(), sharePrayerRepositoryProvider.get());
  }

  public static ShareModule_ProvideSharePrayerViewModelFactory$app_liveReleaseFactory create(
      ShareModule module,
      Provider<Context> contextProvider,
      Provider<SharePrayerRepository> sharePrayerRepositoryProvider) {
    return new ShareModule_ProvideSharePrayerViewModelFactory$app_liveReleaseFactory(
        module, contextProvider, sharePrayerRepositoryProvider);
  }

  /**
   * Proxies {@link ShareModule#provideSharePrayerViewModelFactory$app_liveRelease(Context,
   * SharePrayerRepository)}.
   */
  public static SharePrayerViewModelFactory provideSharePrayerViewModelFactory$app_liveRelease(
      ShareModule instance, Context context, SharePrayerRepository sharePrayerRepository) {
    // Enforces that the module never yields a null view-model factory.
    return Preconditions.checkNotNullFromProvides(
        instance.provideSharePrayerViewModelFactory$app_liveRelease(context, sharePrayerRepository));
  }
}
