/*
 * Provides the More repository and a view-model factory built on it. Neither is scoped, so each
 * injection creates new instances.
 */
package net.drasato.mbcramadan.moreTab

import dagger.Module
import dagger.Provides

@Module
class MoreModule {

    @Provides
    internal fun providesMoreRepository(): MoreRepository {
        return MoreRepository()
    }

    @Provides
    fun providesMoreViewModelFactory(moreRepository: MoreRepository): MoreViewModelFactory {
        return MoreViewModelFactory(moreRepository)
    }
}
