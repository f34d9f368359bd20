/*
 * Gives Dagger a SebhaBeadsViewModelFactory that the module builds from a
 * SebhaBeadsThemeRepository. Each get() call first resolves the repository from its provider, then
 * passes it to the static helper, which calls the module and rejects a null result. The static
 * helper also lets code build the view-model factory from an existing repository without creating
 * this Factory.
 */
package net.drasato.mbcramadan.sebha.sebha_theme;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SebhaBeadsThemeModule_ProvidesSebhaBeadViewModelFactory$app_liveReleaseFactory
        implements Factory<SebhaBeadsViewModelFactory> {
    private final SebhaBeadsThemeModule module;

    private final Provider<SebhaBeadsThemeRepository> sebhaBeadRepositoryProvider;

    public SebhaBeadsThemeModule_ProvidesSebhaBeadViewModelFactory$app_liveReleaseFactory(
            SebhaBeadsThemeModule module,
            Provider<SebhaBeadsThemeRepository> sebhaBeadRepositoryProvider) {
        this.module = module;
        this.sebhaBeadRepositoryProvider = sebhaBeadRepositoryProvider;
    }

    @Override
    public SebhaBeadsViewModelFactory get() {
        // The repository provider is queried on every call, so whether one repository is shared is
        // decided by that provider, not by this class.
        return providesSebhaBeadViewModelFactory$app_liveRelease(
                module, sebhaBeadRepositoryProvider.get());
    }

    public static SebhaBeadsThemeModule_ProvidesSebhaBeadViewModelFactory$app_liveReleaseFactory
    create(
            SebhaBeadsThemeModule module,
            Provider<SebhaBeadsThemeRepository> sebhaBeadRepositoryProvider) {
        return new SebhaBeadsThemeModule_ProvidesSebhaBeadViewModelFactory$app_liveReleaseFactory(
                module, sebhaBeadRepositoryProvider);
    }

    public static SebhaBeadsViewModelFactory providesSebhaBeadViewModelFactory$app_liveRelease(
            SebhaBeadsThemeModule instance, SebhaBeadsThemeRepository sebhaBeadRepository) {
        // Throws when the module method returns null instead of passing null on to the caller.
        return Preconditions.checkNotNullFromProvides(
                instance.providesSebhaBeadViewModelFactory$app_liveRelease(sebhaBeadRepository));
    }
}
