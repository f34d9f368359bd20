/*
 * Supplies a SebhaBeadsThemeRepository to Dagger by handing a Context from the injected provider
 * to the module's provider method. Each get() call fetches the Context anew and delegates to the
 * static helper, so no repository is cached here. The constructor and create() only store the
 * module and provider.
 */
package net.drasato.mbcramadan.sebha.sebha_theme;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SebhaBeadsThemeModule_ProvidesBeadRepository$app_liveReleaseFactory
        implements Factory<SebhaBeadsThemeRepository> {
    private final SebhaBeadsThemeModule module;

    private final Provider<Context> contextProvider;

    public SebhaBeadsThemeModule_ProvidesBeadRepository$app_liveReleaseFactory(
            SebhaBeadsThemeModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public SebhaBeadsThemeRepository get() {
        return providesBeadRepository$app_liveRelease(
                module, contextProvider.get());
    }

    public static SebhaBeadsThemeModule_ProvidesBeadRepository$app_liveReleaseFactory
    create(
            SebhaBeadsThemeModule module,
            Provider<Context> contextProvider) {
        return new SebhaBeadsThemeModule_ProvidesBeadRepository$app_liveReleaseFactory(
                module, contextProvider);
    }

    public static SebhaBeadsThemeRepository providesBeadRepository$app_liveRelease(
            SebhaBeadsThemeModule instance, Context context) {
        // checkNotNullFromProvides throws if the module method returns null, so callers never
        // receive a null repository.
        return Preconditions.checkNotNullFromProvides(
                instance.providesBeadRepository$app_liveRelease(context));
    }
}
