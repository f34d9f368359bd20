/*
 * Dagger module that builds a shared bead repository from a Context and passes it into the shared
 * view-model factory; with no scope annotation, each request builds a new repository.
 */
package net.drasato.mbcramadan.sebha.sebhaSharedData

import android.content.Context

import dagger.Module
import dagger.Provides

@Module
internal class SebhaSharedModule {

    @Provides
    internal fun providesSebhaSharedRepository(context: Context): SebhaSharedRepository {
        return SebhaSharedRepository(context)
    }

    @Provides
    internal fun providesSebhaSharedViewModelFactory(sebhaSharedRepository: SebhaSharedRepository): SebhaSharedViewModelFactory {
        return SebhaSharedViewModelFactory(sebhaSharedRepository)
    }
}
