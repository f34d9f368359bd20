/*
 * Fills the two view-model factory fields of a SebhaBeadsTheme instance from their providers.
 * injectMembers asks each provider once per call and assigns the bead factory before the shared
 * one. It writes through the two static setters, which can also be called directly with ready-made
 * values. Because the setters assign the fields directly, those fields cannot be private.
 */
package net.drasato.mbcramadan.sebha.sebha_theme;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.drasato.mbcramadan.sebha.sebhaSharedData.SebhaSharedViewModelFactory;

public final class SebhaBeadsTheme_MembersInjector implements MembersInjector<SebhaBeadsTheme> {
    private final Provider<SebhaBeadsViewModelFactory> sebhaBeadViewModelFactoryProvider;

    private final Provider<SebhaSharedViewModelFactory> sebhaSharedViewModelFactoryProvider;

    public SebhaBeadsTheme_MembersInjector(
            Provider<SebhaBeadsViewModelFactory> sebhaBeadViewModelFactoryProvider,
            Provider<SebhaSharedViewModelFactory> sebhaSharedViewModelFactoryProvider) {
        this.sebhaBeadViewModelFactoryProvider = sebhaBeadViewModelFactoryProvider;
        this.sebhaSharedViewModelFactoryProvider = sebhaSharedViewModelFactoryProvider;
    }

    public static MembersInjector<SebhaBeadsTheme> create(
            Provider<SebhaBeadsViewModelFactory> sebhaBeadViewModelFactoryProvider,
            Provider<SebhaSharedViewModelFactory> sebhaSharedViewModelFactoryProvider) {
        return new SebhaBeadsTheme_MembersInjector(
                sebhaBeadViewModelFactoryProvider, sebhaSharedViewModelFactoryProvider);
    }

    @Override
    public void injectMembers(SebhaBeadsTheme instance) {
        injectSebhaBeadViewModelFactory(instance, sebhaBeadViewModelFactoryProvider.get());
        injectSebhaSharedViewModelFactory(instance, sebhaSharedViewModelFactoryProvider.get());
    }

    public static void injectSebhaBeadViewModelFactory(
            SebhaBeadsTheme instance, SebhaBeadsViewModelFactory sebhaBeadViewModelFactory) {
        // Overwrites any existing value with no check, so a null argument is stored as is.
        instance.sebhaBeadViewModelFactory = sebhaBeadViewModelFactory;
    }

    public static void injectSebhaSharedViewModelFactory(
            SebhaBeadsTheme instance, SebhaSharedViewModelFactory sebhaSharedViewModelFactory) {
        instance.sebhaSharedViewModelFactory = sebhaSharedViewModelFactory;
    }
}
