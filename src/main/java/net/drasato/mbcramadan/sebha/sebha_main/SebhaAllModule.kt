/*
 * Supplies the main screen's repository and view-model factory. The Context comes from elsewhere
 * in the Dagger graph, and the new repository is passed straight into the factory.
 */
package net.drasato.mbcramadan.sebha.sebha_main

import android.content.Context

import dagger.Module
import dagger.Provides

@Module
internal class SebhaAllModule {

    @Provides
    internal fun providersSebhaAllRepository(context: Context): SebhaAllRepository {
        return SebhaAllRepository(context)
    }

    @Provides
    internal fun providesSebhaAllViewModelFactory(sebhaAllRepository: SebhaAllRepository): SebhaAllViewModelFactory {
        return SebhaAllViewModelFactory(sebhaAllRepository)
    }
}
