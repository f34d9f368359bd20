/*
 * Supplies a SharePrayerRepository to Dagger. Each get() takes a fresh Context from its provider
 * and calls the module's provide method through the static proxy. The proxy fails on a null result
 * through Preconditions.checkNotNullFromProvides. This class keeps no instance, so scoping is left
 * to the component.
 */
package net.drasato.mbcramadan.sharePrayer;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ShareModule_ProvideSharePrayerRepository$app_liveReleaseFactory implements Factory<SharePrayerRepository> {
  private final ShareModule module;

  private final Provider<Context> contextProvider;

  public ShareModule_ProvideSharePrayerRepository$app_liveReleaseFactory(ShareModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharePrayerRepository get() {
    // Context is requested anew on every call.
    return provideSharePrayerRepository$app_liveRelease(module, contextProvider.get());
  }

  public static ShareModule_ProvideSharePrayerRepository$app_liveReleaseFactory create(ShareModule module,
      Provider<Context> contextProvider) {
    return new ShareModule_ProvideSharePrayerRepository$app_liveReleaseFactory(module, contextProvider);
  }

  /**
   * Proxies {@link ShareModule#provideSharePrayerRepository$app_liveRelease(Context)}.
   */
  public static SharePrayerRepository provideSharePrayerRepository$app_liveRelease(
      ShareModule instance, Context context) {
    // A null return from the module throws instead of being passed on.
    return Preconditions.checkNotNullFromProvides(
        instance.provideSharePrayerRepository$app_liveRelease(context));
  }
}
