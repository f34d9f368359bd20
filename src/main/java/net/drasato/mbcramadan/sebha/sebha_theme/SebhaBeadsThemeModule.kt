/*
 * Dagger bindings for the bead theme: a repository built from a Context supplied by the enclosing
 * graph, and a factory that wraps that repository.
 */
package net.drasato.mbcramadan.sebha.sebha_theme

import android.content.Context

import dagger.Module
import dagger.Provides

@Module
class SebhaBeadsThemeModule {

    @Provides
    internal fun providesBeadRepository(context: Context) = SebhaBeadsThemeRepository(context)

    @Provides
    internal fun providesSebhaBeadViewModelFactory(sebhaBeadRepository: SebhaBeadsThemeRepository) =
            SebhaBeadsViewModelFactory(sebhaBeadRepository)
}
