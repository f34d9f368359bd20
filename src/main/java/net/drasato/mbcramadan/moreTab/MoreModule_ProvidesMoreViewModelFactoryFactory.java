/*
 * A Dagger factory that builds a MoreViewModelFactory. It first gets a MoreRepository from its
 * provider, then passes that repository to MoreModule.providesMoreViewModelFactory.
 * checkNotNullFromProvides rejects a null result from the module by throwing.
 */
package net.drasato.mbcramadan.moreTab;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class MoreModule_ProvidesMoreViewModelFactoryFactory implements Factory<MoreViewModelFactory> {
    private final MoreModule module;

    private final Provider<MoreRepository> moreRepositoryProvider;

    public MoreModule_ProvidesMoreViewModelFactoryFactory(MoreModule module,
                                                          Provider<MoreRepository> moreRepositoryProvider) {
        this.module = module;
        this.moreRepositoryProvider = moreRepositoryProvider;
    }

    @Override
    public MoreViewModelFactory get() {
        // The repository is resolved anew on every get and before the module method runs. Its
        // provider's scope decides sharing, and any failure to build it surfaces here first.
        return providesMoreViewModelFactory(module, moreRepositoryProvider.get());
    }

    public static MoreModule_ProvidesMoreViewModelFactoryFactory create(MoreModule module,
                                                                        Provider<MoreRepository> moreRepositoryProvider) {
        return new MoreModule_ProvidesMoreViewModelFactoryFactory(module, moreRepositoryProvider);
    }

    public static MoreViewModelFactory providesMoreViewModelFactory(MoreModule instance,
                                                                    MoreRepository moreRepository) {
        return Preconditions.checkNotNullFromProvides(instance.providesMoreViewModelFactory(moreRepository));
    }
}
