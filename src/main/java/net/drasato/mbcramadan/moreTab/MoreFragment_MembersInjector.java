/*
 * A Dagger members injector for MoreFragment. injectMembers takes a MoreViewModelFactory from the
 * provider and assigns it to the fragment's moreViewModelFactory field. The static create and
 * injectMoreViewModelFactory methods let a component build the injector or set the field directly.
 */
package net.drasato.mbcramadan.moreTab;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class MoreFragment_MembersInjector implements MembersInjector<MoreFragment> {
    private final Provider<MoreViewModelFactory> moreViewModelFactoryProvider;

    public MoreFragment_MembersInjector(Provider<MoreViewModelFactory> moreViewModelFactoryProvider) {
        this.moreViewModelFactoryProvider = moreViewModelFactoryProvider;
    }

    public static MembersInjector<MoreFragment> create(
            Provider<MoreViewModelFactory> moreViewModelFactoryProvider) {
        return new MoreFragment_MembersInjector(moreViewModelFactoryProvider);
    }

    @Override
    public void injectMembers(MoreFragment instance) {
        // get is called on every injection, so the provider's scope decides whether fragments
        // share one factory.
        injectMoreViewModelFactory(instance, moreViewModelFactoryProvider.get());
    }

    public static void injectMoreViewModelFactory(MoreFragment instance,
                                                  MoreViewModelFactory moreViewModelFactory) {
        instance.moreViewModelFactory = moreViewModelFactory;
    }
}
