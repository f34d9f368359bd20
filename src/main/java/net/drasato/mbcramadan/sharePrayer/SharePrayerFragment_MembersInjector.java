/*
 * Fills the sharePrayerViewModelFactory field of a SharePrayerFragment after the fragment exists.
 * injectMembers takes one factory from the provider and assigns it through the static helper, so
 * the field is null until injection runs.
 */
package net.drasato.mbcramadan.sharePrayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SharePrayerFragment_MembersInjector implements MembersInjector<SharePrayerFragment> {
  private final Provider<SharePrayerViewModelFactory> sharePrayerViewModelFactoryProvider;

  public SharePrayerFragment_MembersInjector(
      Provider<SharePrayerViewModelFactory> sharePrayerViewModelFactoryProvider) {
    this.sharePrayerViewModelFactoryProvider = sharePrayerViewModelFactoryProvider;
  }

  public static MembersInjector<SharePrayerFragment> create(
      Provider<SharePrayerViewModelFactory> sharePrayerViewModelFactoryProvider) {
    return new SharePrayerFragment_MembersInjector(sharePrayerViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SharePrayerFragment instance) {
    // A new provider lookup happens for each fragment injected.
    injectSharePrayerViewModelFactory(instance, sharePrayerViewModelFactoryProvider.get());
  }

  public static void injectSharePrayerViewModelFactory(
      SharePrayerFragment instance,
      SharePrayerViewModelFactory sharePrayerViewModelFactory) {
    // Direct field write, so the field must not be private.
    instance.sharePrayerViewModelFactory = sharePrayerViewModelFactory;
  }
}
